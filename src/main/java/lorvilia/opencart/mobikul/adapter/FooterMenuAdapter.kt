/*
 * Lists footer menu entries and opens a CMSPage for the one that is tapped. Each row gets the
 * adapter-wide type, the title, its first letter in two views, and a click handler. The handler
 * passes the entry's title and information_id to the new activity as the "title" and "id" extras.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import lorvilia.opencart.mobikul.activity.CMSPage
import lorvilia.opencart.mobikul.binding.FooterItemBinding
import lorvilia.opencart.mobikul.model.gethomepage.FooterMenu

/**
 * viewType is fixed for the whole adapter, so every row gets the same type, whatever viewType
 * RecyclerView passes to onCreateViewHolder.
 */
class FooterMenuAdapter(private val context: Context, private val items: ArrayList<FooterMenu>, private val viewType: Int) : RecyclerView.Adapter<FooterMenuAdapter.FooterViewHolder>() {
    override fun onBindViewHolder(holder: FooterViewHolder, position: Int) {
        holder.binding.setType(viewType)
        holder.binding.setText(items[position].title)
        // Both letter views show the first character of the trimmed title. For example, "  About
        // us" gives "A", and a blank title gives nothing.
        holder.binding.firstLetter.setText(items[position].title?.trim()?.take(1))
        holder.binding.firstLetterAlt.setText(items[position].title?.trim()?.take(1))
        // The click handler captures the position given to this bind and looks the entry up again
        // when the row is tapped.
        holder.binding.itemLayout.setOnClickListener { view: View? -> onItemClick(position, view) }
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding: FooterItemBinding = FooterItemBinding.inflate(inflater, parent, false)
        return FooterViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Builds the intent from the item at the given position and starts CMSPage with the adapter's
     * context.
     */
    private fun onItemClick(position: Int, view: View?) {
        val intent = Intent(context, CMSPage::class.java)
        intent.putExtra("title", items.get(position)?.title)
        intent.putExtra("id", items.get(position).information_id)
        context.startActivity(intent)
    }

    class FooterViewHolder(val binding: FooterItemBinding) : RecyclerView.ViewHolder(binding.root)

}
