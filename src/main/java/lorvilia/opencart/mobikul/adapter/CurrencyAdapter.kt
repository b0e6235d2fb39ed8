/*
 * Shows currency choices from CodeTitleItem entries in a RecyclerView. Each row is a
 * LayoutItemBinding inflated without a parent. Binding a row sets its entry and a new
 * CurrencyPresenter built from the adapter's context, then applies both at once.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import lorvilia.opencart.mobikul.actions.CurrencyPresenter
import lorvilia.opencart.mobikul.binding.LayoutItemBinding
import lorvilia.opencart.mobikul.models.CodeTitleItem

class CurrencyAdapter(private val context: Context, private val items: ArrayList<CodeTitleItem>) : RecyclerView.Adapter<CurrencyAdapter.LayoutItemViewHolder>() {
    override fun onBindViewHolder(holder: LayoutItemViewHolder, position: Int) {
        val item = items[position]
        holder.binding.setData(item)
        // A new presenter is made on every bind, and the presenters share only the context passed
        // in.
        holder.binding.setHandler(CurrencyPresenter(context))
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayoutItemViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val binding: LayoutItemBinding = LayoutItemBinding.inflate(layoutInflater)
        return LayoutItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The binding is mutable, but only the binding created in onCreateViewHolder is ever given to
     * it here.
     */
    inner class LayoutItemViewHolder(var binding: LayoutItemBinding) : RecyclerView.ViewHolder(binding.root)

}
