/*
 * Shows brand banner items in a RecyclerView by binding each BannerItem to a data-bound row. Each
 * row's image is sized as a square derived from the screen width. Every bind attaches a new
 * BrandClickHandler built from the adapter's context. The list passed in is read directly, so its
 * current size is the row count.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import lorvilia.opencart.mobikul.actions.BrandClickHandler
import lorvilia.opencart.mobikul.binding.BrandItemBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.models.BannerItem

class BrandAdapter(private val context: Context, private val items: ArrayList<BannerItem>) :
    RecyclerView.Adapter<BrandAdapter.BrandViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BrandViewHolder {
        return BrandViewHolder(
            BrandItemBinding.inflate(
                LayoutInflater.from(context),
                viewGroup,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: BrandViewHolder, i: Int) {
        val b1 = items[i]
        holder.binding.model = b1
        holder.binding.clickListener = BrandClickHandler(context)
        // Applies the new model and listener now instead of on the next frame, so a recycled row
        // does not briefly show the previous brand.
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class BrandViewHolder(brandsBinding: BrandItemBinding) : RecyclerView.ViewHolder(brandsBinding.root) {
        val brandImage: ImageView
        val binding: BrandItemBinding

        init {
            binding = brandsBinding
            brandImage = brandsBinding.brandImage
            // The square side is screenWidth / 2.2, truncated. On a 1080-pixel-wide screen that
            // gives 490 pixels, so just over two images fit across.
            brandImage.setLayoutParams(
                LinearLayout.LayoutParams(
                    ((AppUtils.instance.screenWidth / 2.2).toInt()),
                    ((AppUtils.instance.screenWidth / 2.2).toInt())
                )
            )
        }
    }
}
