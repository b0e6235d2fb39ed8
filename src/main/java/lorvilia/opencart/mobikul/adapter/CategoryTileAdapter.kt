/*
 * Shows a grid of CategoryTile items. Each bind puts the tile and a new CategoryOpener, built with
 * the context, on the binding and applies it at once. Each holder fixes its image size and its
 * container layout when it is created, so these do not change on rebinding.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import lorvilia.opencart.mobikul.actions.CategoryOpener
import lorvilia.opencart.mobikul.binding.CategoryItemBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.models.CategoryTile

class CategoryTileAdapter(private val models: ArrayList<CategoryTile>, private val context: Context) : RecyclerView.Adapter<CategoryTileAdapter.CategoryViewHolder>() {

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val model = models[position]
        holder.binding.item = model
        // Handler is rebuilt on every bind and holds the adapter's context.
        holder.binding.handler = CategoryOpener(context)
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val binding = CategoryItemBinding.inflate(layoutInflater, parent, false)
        return CategoryViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return models.size
    }

    inner class CategoryViewHolder(val binding: CategoryItemBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
        private val image: ImageView
        private val container: RelativeLayout
        /**
         * One params object per holder, used only for the container below.
         */
        private val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        init {
            image = binding.image
            // Image is half the screen wide and a quarter high, 2:1; 1080 px gives 540 by 270.
            image.layoutParams = RelativeLayout.LayoutParams(AppUtils.getScreenWidth() / 2, AppUtils.getScreenWidth() / 4)
            container = binding.lnrCats
            // Zero margins with a width that matches the parent, so the container fills its cell
            // with no gaps.
            layoutParams.setMargins(0, 0, 0, 0)
            container.layoutParams = layoutParams
        }
    }

}
