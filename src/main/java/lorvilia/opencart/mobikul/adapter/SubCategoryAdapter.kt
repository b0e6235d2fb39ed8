/*
 * Shows CategoryItem entries as small fixed-size tiles whose sizes derive from the screen width.
 * Each holder sets its container size, centring, label text size and image size once when it is
 * created. Each bind then sets the item, tags the container with its position, attaches a new
 * CategoryItemClickHandler built with the context, and applies the binding at once.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lorvilia.opencart.mobikul.actions.CategoryItemClickHandler
import lorvilia.opencart.mobikul.binding.SubCategoryItemBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.models.CategoryItem

class SubCategoryAdapter(private val items: ArrayList<CategoryItem>, private val context: Context, type: Int?) : RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder>() {

    override fun onBindViewHolder(holder: SubCategoryViewHolder, position: Int) {

        val item1 = items[position]
        holder.binding.item = item1
        // Tag holds the adapter position, which a click on the container can read to identify the
        // row.
        holder.binding.subCategoryLayout.tag = position
        holder.binding.handler = CategoryItemClickHandler(context)
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubCategoryViewHolder {
        // Inflated without a parent, so the root gets no layout params from the RecyclerView; the
        // holder's init sets the container's size explicitly.
        val binding = SubCategoryItemBinding.inflate(LayoutInflater.from(context))
        return SubCategoryViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class SubCategoryViewHolder(val binding: SubCategoryItemBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
        private val label: TextView
        private val image: ImageView

        init {
            val container = binding.subCategoryLayout
            // Tile width is screen/4.5 and height is screen/3.0, truncated; 1080 px gives 240 by
            // 360.
            container.layoutParams = RelativeLayout.LayoutParams((AppUtils.getScreenWidth() / 4.5).toInt(), (AppUtils.getScreenWidth() / 3.0).toInt())
            container.gravity = Gravity.CENTER
            // Square image at screen/5.5; 1080 px gives 196.36, truncated to 196 on each side.
            val layoutParams = LinearLayout.LayoutParams((AppUtils.getScreenWidth() / 5.5).toInt(), (AppUtils.getScreenWidth() / 5.5).toInt())
            label = binding.subcategoryTxt
            // setTextSize with a bare float uses sp units, so the label is 9 sp on every screen.
            label.textSize = 9f
            image = binding.subCategoryImage
            image.layoutParams = layoutParams
        }
    }
}
