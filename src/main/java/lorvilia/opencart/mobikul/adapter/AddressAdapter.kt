package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import lorvilia.opencart.mobikul.actions.AddressActions
import lorvilia.opencart.mobikul.binding.CategoryItemBinding2
import lorvilia.opencart.mobikul.models.AddressSelection

/**
 * Each row gets a fresh AddressActions handler built from the adapter's context.
 */
class AddressAdapter(private val context: Context, private val items: ArrayList<AddressSelection>) : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val selection = items[position]
        holder.binding.setData(selection)
        holder.binding.setHandler(AddressActions(context))
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val from = LayoutInflater.from(context)
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the root's layout params are resolved against it.
        val binding: CategoryItemBinding2 = CategoryItemBinding2.inflate(from, parent, false)
        return AddressViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class AddressViewHolder(val binding: CategoryItemBinding2) : RecyclerView.ViewHolder(binding.root)

}
