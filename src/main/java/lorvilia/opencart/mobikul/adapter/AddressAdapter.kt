/*
 * Shows a list of AddressSelection entries in a RecyclerView, one data-bound row per entry.
 * onCreateViewHolder inflates the row against its parent without attaching it. onBindViewHolder
 * then binds the entry at that position, together with a new AddressActions handler built from the
 * same context.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import lorvilia.opencart.mobikul.actions.AddressActions
import lorvilia.opencart.mobikul.binding.AddressBookItemBinding
import lorvilia.opencart.mobikul.models.AddressSelection

/**
 * The adapter keeps the caller's list, not a copy, and reads it by index, so changes to the list
 * show only after the adapter is notified.
 */
class AddressAdapter(private val context: Context, private val items: ArrayList<AddressSelection>) : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val selection = items[position]
        holder.binding.setData(selection)
        holder.binding.setHandler(AddressActions(context))
        // Applies the data and handler right away, so the row has its final content before it is
        // measured instead of on the next frame.
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val from = LayoutInflater.from(context)
        val binding: AddressBookItemBinding = AddressBookItemBinding.inflate(from, parent, false)
        return AddressViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class AddressViewHolder(val binding: AddressBookItemBinding) : RecyclerView.ViewHolder(binding.root)

}
