/*
 * Shows language options from SelectOption entries in a RecyclerView. Rows are SimpleItemBinding
 * views inflated without a parent. Each bind sets the option and a new LanguageChanger made from
 * the adapter's context, then applies the bindings at once, so the row is complete before layout.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import lorvilia.opencart.mobikul.actions.LanguageChanger
import lorvilia.opencart.mobikul.binding.SimpleItemBinding
import lorvilia.opencart.mobikul.models.SelectOption

class LanguageAdapter(private val context: Context, private val items: ArrayList<SelectOption>) : RecyclerView.Adapter<LanguageAdapter.SimpleItemViewHolder>() {
    override fun onBindViewHolder(holder: SimpleItemViewHolder, position: Int) {
        // items is only read here, so its size and order alone decide the rows.
        val option = items[position]
        holder.binding.setData(option)
        holder.binding.setHandler(LanguageChanger(context))
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleItemViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val binding: SimpleItemBinding = SimpleItemBinding.inflate(layoutInflater)
        return SimpleItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The holder only carries the binding, and all per-row work happens in onBindViewHolder.
     */
    inner class SimpleItemViewHolder(var binding: SimpleItemBinding) : RecyclerView.ViewHolder(binding.root)

}
