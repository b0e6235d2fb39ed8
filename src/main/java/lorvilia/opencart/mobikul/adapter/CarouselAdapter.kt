/*
 * Shows a horizontal list of BannerItem cards. Each bind puts the item and a new BrandClickHandler
 * on the data-binding object and applies them at once, and each holder sizes its brand image from
 * the screen width when it is created.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import lorvilia.opencart.mobikul.actions.BrandClickHandler
import lorvilia.opencart.mobikul.binding.CarouselLayoutBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.models.BannerItem

class CarouselAdapter(private val context: Context, private val items: ArrayList<BannerItem>) : RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder>() {

    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
        val item = items[position]
        holder.binding.item = item
        // A new handler is built on every bind, each holding the adapter's context.
        holder.binding.handler = BrandClickHandler(context)
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
        val binding = CarouselLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return CarouselViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class CarouselViewHolder(val binding: CarouselLayoutBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
        private val brandImage: ImageView

        init {
            brandImage = binding.brandImage
            // Width and height are screen-width fractions truncated to int, so the image is
            // slightly taller than wide; with a 1080 px screen, 1080/4.7 = 229.8 gives 229 and
            // 1080/4.4 = 245.5 gives 245.
            brandImage.layoutParams = LinearLayout.LayoutParams((AppUtils.getScreenWidth() / 4.7).toInt(), (AppUtils.getScreenWidth() / 4.4).toInt())
        }
    }
}
