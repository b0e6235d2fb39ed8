/*
 * Binds SubCategory entries into rows that each hold a title, an arrow icon and a nested
 * RecyclerView that can be expanded and collapsed. onCreateViewHolder inflates
 * SubCategoryGridBinding, and the holder gives the arrow its own toggle. onBindViewHolder fills
 * the binding variables, decides whether the arrow shows, and attaches a title listener that
 * either toggles the nested list or opens the entry through CategoryClickHandler. The open or
 * closed state lives only in the nested list's visibility and the arrow drawable, and binding does
 * not reset either of them.
 */
package lorvilia.opencart.mobikul.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.marvel.orobaCenter.R

import lorvilia.opencart.mobikul.binding.SubCategoryGridBinding
import lorvilia.opencart.mobikul.model.gethomepage.getAllCategories.SubCategory
import lorvilia.opencart.mobikul.actions.CategoryClickHandler

class ExpandableSubCategoryAdapter(private val categories: ArrayList<SubCategory>, private val context: Context,catId:String) : RecyclerView.Adapter<ExpandableSubCategoryAdapter.SubCategoryViewHolder>() {

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: SubCategoryViewHolder, position: Int) {
        holder.binding.setSubCategory(categories[position])
        // A new CategoryClickHandler is made on each bind, and the same instance goes to the
        // binding and to the title listener below.
        val clickHandler = CategoryClickHandler(context)
        holder.parentLayout.tag=position
        holder.binding.setHandler(clickHandler)
        holder.binding.setType(1)
        // The three checks below run in order, and the last one that matches wins. An empty list
        // or a "View All" name hides the arrow, and a non-empty list shows it, so a "View All"
        // entry with children keeps its arrow. With a null list and any other name, none of the
        // checks match and the arrow keeps the visibility it had before this bind.
        val subCategories = categories[position]?.sub_category
        if (categories[position] == null || (subCategories != null && subCategories.size == 0)) {
            holder.arrowIcon.visibility = View.GONE
        }
        if (categories[position] != null && categories[position].name == context.getString(R.string.view_all)) {
            holder.arrowIcon.visibility = View.GONE
        }
        if (subCategories != null && subCategories.size > 0) {
            holder.arrowIcon.visibility = View.VISIBLE
        }
        holder.titleText.setOnClickListener {
            // Null and empty child lists both take the else branch, which opens the entry instead
            // of toggling.
            if (subCategories != null && subCategories.size > 0) {
                // The toggle keys on the nested list being GONE; any other visibility collapses it
                // and points the arrow down.
                if (holder.subCategoryList.visibility == View.GONE) {
                    holder.subCategoryList.visibility = View.VISIBLE
                    holder.arrowIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_arrow__up
                        )
                    )
                } else {
                    holder.subCategoryList.visibility = View.GONE
                    holder.arrowIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_arrow_down
                        )
                    )
                }
            } else {
                clickHandler.openSubCategory(it, categories[position])
            }

            // "View All" entries also open the category directly
            if (categories[position] != null && categories[position].name == context.getString(R.string.view_all)){
                clickHandler.openSubCategory(it,categories[position])
            }
        }
        holder.binding.root.tag = position
        // executePendingBindings applies the variables set above now instead of on the next frame,
        // so the row is drawn with this position's data.
        holder.binding.executePendingBindings()

    }

    override fun onCreateViewHolder(group: ViewGroup, viewtype: Int): SubCategoryViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val binding = SubCategoryGridBinding.inflate(layoutInflater, group, false)
        return SubCategoryViewHolder(binding, categories, context)
    }

    override fun getItemCount(): Int = categories.size

    class SubCategoryViewHolder(
        val binding: SubCategoryGridBinding, categories: ArrayList<SubCategory>, activity: Context
    ) : RecyclerView.ViewHolder(binding.root), View.OnLongClickListener, View.OnClickListener {
        private val context: Context = activity
        val titleText: TextView = binding.subcategoryTxt
        val parentLayout: RelativeLayout = binding.rlParent
        val subCategoryList: RecyclerView = binding.recySubCat
        val arrowIcon: ImageView = binding.imgCloseOpen
        init {
            CategoryClickHandler(binding.root.context)
            // Each new holder starts with the down arrow, and after that only clicks change the
            // drawable.
            arrowIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_down))
            // The arrow toggles the nested list without checking for children, unlike the title
            // listener.
            arrowIcon.setOnClickListener {
                if (subCategoryList.visibility == View.GONE) {
                    subCategoryList.visibility = View.VISIBLE
                    arrowIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow__up))
                } else {
                    subCategoryList.visibility = View.GONE
                    arrowIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_down))

                }
            }
        }

        override fun onLongClick(v: View?): Boolean {
            return false
        }

        override fun onClick(v: View?) {
        }
    }
}
