/*
 * Shows recently searched products as image rows, each bound to a RecentSearchModel with a
 * ProductClickListener for taps. Images load through Glide with all variants cached on disk. The
 * app logo appears when a product has no image and while its image is loading. Each holder sizes
 * its image as a centred square with padding, so every row has the same footprint.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.marvel.orobaCenter.R

import com.bumptech.glide.DrawableRequestBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import lorvilia.opencart.mobikul.actions.ProductClickListener
import lorvilia.opencart.mobikul.binding.RecentSearchItemBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.model.RecentSearchModel

class RecentSearchAdapter(private val mContext: Context, private val list: List<RecentSearchModel>) :
    RecyclerView.Adapter<RecentSearchAdapter.RecentSearchViewHolder>() {

    override fun onBindViewHolder(holder: RecentSearchViewHolder, position: Int) {
        val model = list[position]
        holder.binding.model = model
        val requestBuilder: DrawableRequestBuilder<*>
        // A null productImage loads the logo itself; otherwise the logo is only the placeholder
        // until the real image is ready.
        if (model.productImage != null) {
            requestBuilder = Glide.with(mContext).load(model.productImage)
            requestBuilder.placeholder(R.drawable.logo)
        } else {
            requestBuilder = Glide.with(mContext).load(R.drawable.logo)
        }
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)
        requestBuilder.dontAnimate()
        requestBuilder.into(holder.productImage)
        holder.binding.clickListener = ProductClickListener(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentSearchViewHolder =
        RecentSearchViewHolder(RecentSearchItemBinding.inflate(LayoutInflater.from(mContext), parent, false))

    override fun getItemCount(): Int = list.size

    inner class RecentSearchViewHolder(val binding: RecentSearchItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val productImage: ImageView = binding.productImage

        init {
            val params = LinearLayout.LayoutParams(
                AppUtils.instance.screenWidth / 3,
                AppUtils.instance.screenWidth / 3
            )
            // The side is screenWidth / 3, so a 1080-pixel-wide screen gives 360-pixel squares,
            // three per screen width.
            productImage.layoutParams = params
            // Sets gravity on the params object already given to the view. This runs in the
            // holder's constructor before any layout pass, so the first layout sees it.
            params.gravity = Gravity.CENTER_HORIZONTAL
            // The padding is eight raw pixels on every side, inside the square.
            productImage.setPadding(8, 8, 8, 8)
        }
    }
}
