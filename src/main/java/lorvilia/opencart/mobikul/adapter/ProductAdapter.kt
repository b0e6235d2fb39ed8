/*
 * Shows product cards in a RecyclerView and loads each card's picture twice. A background thread
 * downloads and blurs a copy for the blur view, while Glide loads the main image. Binding a row
 * sets the product and a new ProductActions handler. It then wires the retry view to cartListener
 * and the card itself to clickListener.
 */
package lorvilia.opencart.mobikul.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.marvel.orobaCenter.R
import com.bumptech.glide.DrawableTypeRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import java.net.URL
import lorvilia.opencart.mobikul.ProductItem
import lorvilia.opencart.mobikul.actions.ProductActions
import lorvilia.opencart.mobikul.binding.ProductItemBinding
import lorvilia.opencart.mobikul.helper.BlurHelper

/**
 * items must be non-null once the adapter is counted or bound, cartListener before a retry view is
 * tapped, and clickListener before a card is tapped, since each is dereferenced with !!.
 */
class ProductAdapter(private val items: List<ProductItem>?,
                     private val activity: Activity,
                     private val cartListener: ActionListener?,
                     private val clickListener: ProductClickListener?) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {
    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val productItem = items!![position]
        holder.binding.setData(productItem)
        holder.binding.setHandler(ProductActions(activity))
        val productImage = holder.binding.imvProduct
        val blurImage = holder.binding.blurImage
        loadImage(productImage, blurImage, productItem.image)
        holder.binding.retryView.setOnClickListener { view: View? -> onRetryClick(view) }
        // The product is captured at bind time and passed, with the tapped view, to clickListener.
        holder.binding.itemLayout.setOnClickListener { view: View? -> onProductItemClick(productItem, view!!) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val inflater = LayoutInflater.from(activity)
        val binding: ProductItemBinding = ProductItemBinding.inflate(inflater, parent, false)
        return ProductViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    /**
     * The blur decode thread starts on every call, but the main image is requested only when
     * imageUrl is non-empty. The blur view keeps the URL it was last asked to show, so a late
     * decode for a row bound since then is dropped.
     */
    fun loadImage(imageView: ImageView?, blurImage: ImageView, imageUrl: String?) {
        // The tag is set before the thread starts, so the later UI-thread check compares against
        // the newest URL for this view.
        blurImage.setTag(R.id.explore_blur_image, imageUrl)
        var bitmap: Bitmap? = null
        // The blurred background is decoded off the main thread
        val thread = Thread {
            try {
                // On any failure (a missing or malformed URL as well) the stack trace is printed and
                // the blur view keeps whatever image it already had.
                bitmap = BitmapFactory.decodeStream(URL(imageUrl).openStream())
                activity.runOnUiThread { if (blurImage.getTag(R.id.explore_blur_image) == imageUrl) blurImage.setImageBitmap(BlurHelper.blur(activity, bitmap)) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        thread.start()
        val target = GlideDrawableImageViewTarget(imageView)
        // When imageUrl is null or empty no Glide request is made, so the main image view keeps
        // whatever it showed before.
        if (imageUrl != null && imageUrl != "" && !imageUrl.toString().isEmpty()) {
            // imageView must be non-null here, as its context scopes the Glide request.
            val pBuilder: DrawableTypeRequest<String> = Glide.with(imageView!!.context).load(imageUrl)
            // Because the memory cache is skipped, each bind takes the image from the disk cache
            // or the network, and the listener makes the view visible once it is ready.
            pBuilder.listener(ProductImageListener(imageView))
            pBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE)
            pBuilder.dontAnimate()
            pBuilder.fitCenter()
            pBuilder.skipMemoryCache(true)
            pBuilder.into(target)
        }
    }

    /**
     * Both callbacks return false, so Glide still puts the image into the target or handles the
     * failure itself, and only a successful load changes visibility.
     */
    private class ProductImageListener(private val imageView: ImageView?) : RequestListener<String, GlideDrawable> {
        override fun onException(e: Exception?, s: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
            imageView?.visibility = View.VISIBLE
            return false
        }


    }

    /**
     * Forwards any retry tap to cartListener.onAction, and the tapped view is not used.
     */
    private fun onRetryClick(view: View?) {
        cartListener!!.onAction()
    }

    private fun onProductItemClick(productItem: ProductItem?, view: View) {
        clickListener!!.onProductClick(view, productItem)
    }

    /**
     * Receives the tapped card view and its product.
     */
    interface ProductClickListener {
        fun onProductClick(view: View?, productItem: ProductItem?)
    }

    inner class ProductViewHolder(var binding: ProductItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Called with no arguments when the retry view of any card is tapped.
     */
    interface ActionListener {
        fun onAction()
    }

}
