/*
 * Fills a list with CategoryItem rows from SearchCategoryItemBinding, one row per item. The
 * binding views are inflated from the activity and attached to the parent only by the
 * RecyclerView.
 */
package lorvilia.opencart.mobikul.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lorvilia.opencart.mobikul.actions.CategoryItemClickHandler
import lorvilia.opencart.mobikul.binding.SearchCategoryItemBinding
import lorvilia.opencart.mobikul.models.CategoryItem

/**
 * Binds CategoryItem rows. Each click goes through a CategoryItemClickHandler created with the
 * activity.
 */
class SearchCategoryAdapter(private val activity: Activity, private val items: ArrayList<CategoryItem>) : RecyclerView.Adapter<SearchCategoryAdapter.SearchCategoryViewHolder>() {
    /**
     * Without executePendingBindings here, the new item and handler reach the views on the next
     * frame and not during this call.
     */
    override fun onBindViewHolder(holder: SearchCategoryViewHolder, i: Int) {
        val item1 = items[i]
        holder.itemBinding.item = item1
        // A fresh handler is created on each bind.
        holder.itemBinding.handler = CategoryItemClickHandler(activity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): SearchCategoryViewHolder {
        val itemBinding = SearchCategoryItemBinding.inflate(LayoutInflater.from(activity), parent, false)
        return SearchCategoryViewHolder(itemBinding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class SearchCategoryViewHolder(val itemBinding: SearchCategoryItemBinding) : RecyclerView.ViewHolder(itemBinding.getRoot())
}
