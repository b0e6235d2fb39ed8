/*
 * Shows CategoryItem entries as tiles whose tile and image sizes are fractions of
 * AppUtils.instance.screenWidth. The holder picks one of two size sets once, in init, from the
 * adapter's type, so every holder of one adapter has the same geometry. onBindViewHolder only sets
 * the category, the type and a new CategoryItemClickHandler on the binding, and tags the tile with
 * its position.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import lorvilia.opencart.mobikul.binding.CategoryLayoutBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.models.CategoryItem
import lorvilia.opencart.mobikul.actions.CategoryItemClickHandler

class HomeCategoryAdapter(
    private val items: ArrayList<CategoryItem>,
    private val context: Context,
    private val type:Int?
) : RecyclerView.Adapter<HomeCategoryAdapter.CategoryViewHolder>() {

    inner class CategoryViewHolder(val binding: CategoryLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * image and label are assigned in both init branches, as a val without an initializer
         * requires.
         */
        private val image: ImageView
        private val label: TextView
        init {
            // Only type 0 gets the taller tile; null and every other value take the else branch.
            // With screenWidth 1080 the tile is 211 by 308 px and the image is 166 by 158 px, each
            // quotient truncated by toInt.
            if (type != null && type==0) {
                binding.categoryLayout.layoutParams =
                    RelativeLayout.LayoutParams(
                        (AppUtils.instance.screenWidth/5.1).toInt(),
                        (AppUtils.instance.screenWidth/3.5).toInt()
                    )
                binding.categoryLayout.gravity = Gravity.CENTER

                image = binding.subCategoryImage
                label = binding.subcategoryTxt

                label.textSize = 10f
                image.layoutParams =
                    LinearLayout.LayoutParams(
                        (AppUtils.instance.screenWidth/6.5).toInt(),
                        (AppUtils.instance.screenWidth/6.8).toInt()
                    )
            } else {
                // With screenWidth 1080 this tile is 166 by 270 px, the height coming from integer
                // division, and the image is a 122 px square.
                binding.categoryLayout.layoutParams =
                    RelativeLayout.LayoutParams(
                        (AppUtils.instance.screenWidth/6.5).toInt(),
                        AppUtils.instance.screenWidth/4
                    )
                binding.categoryLayout.gravity = Gravity.CENTER

                image = binding.subCategoryImage
                label = binding.subcategoryTxt

                label.textSize = 10f
                image.layoutParams =
                    FrameLayout.LayoutParams(
                        (AppUtils.instance.screenWidth/8.8).toInt(),
                        (AppUtils.instance.screenWidth/8.8).toInt()
                    )
            }
        }
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = items[position]
        holder.binding.setCategory(category)
        holder.binding.setType(type)
        holder.binding.categoryLayout.tag=position
        // A new CategoryItemClickHandler is created on every bind rather than once per holder.
        holder.binding.setHandler(CategoryItemClickHandler(context))
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        // The binding is inflated without a parent, so its root gets no layout params from its XML
        // width and height.
        return CategoryViewHolder(CategoryLayoutBinding.inflate(LayoutInflater.from(context)))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
