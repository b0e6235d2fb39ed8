/*
 * Lists manufacturers in a RecyclerView with a text filter over their names, and loads each logo
 * through Glide. Rows are bound from filteredItems, while items keeps the full list. filter()
 * rebuilds filteredItems from items and then redraws every row. Each bind sets the model and a new
 * BrandClickHandler on the binding, then starts an image load. That load's ImageLoadListener keeps
 * the image view visible once the drawable arrives.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.util.Locale

import lorvilia.opencart.mobikul.actions.BrandClickHandler
import lorvilia.opencart.mobikul.binding.ManufacturerItemBinding
import lorvilia.opencart.mobikul.model.gethomepage.Manufactorer

class ManufacturerAdapter(list: ArrayList<Manufactorer>, private val context: Context, type: Int?) :
    RecyclerView.Adapter<ManufacturerAdapter.ManufacturerViewHolder>() {
    /**
     * Holds the caller's list itself, so changes the caller makes to it appear the next time
     * filter() runs.
     */
    private val items: ArrayList<Manufactorer> = list
    // Starts out as a copy of items, so filter() can clear it and refill it from items
    private var filteredItems: ArrayList<Manufactorer>? = ArrayList(list)

    override fun onBindViewHolder(holder: ManufacturerViewHolder, i: Int) {
        val item = filteredItems?.get(i)
        holder.binding.model = item
        holder.binding.clickListener = BrandClickHandler(context)
        holder.imageView.visibility = View.VISIBLE
        // The model's image value is the load source. The item fetched from filteredItems must be
        // non-null here.
        val requestBuilder = Glide.with(context).load(item!!.image)
        requestBuilder.listener(ImageLoadListener(holder))
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)
        requestBuilder.dontAnimate()
        requestBuilder.fitCenter()
        requestBuilder.dontTransform()
        // Skips the memory cache but caches all variants on disk, so repeat loads of a logo are
        // read from disk.
        requestBuilder.skipMemoryCache(true)
        requestBuilder.into(holder.imageView)
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes are not resolved against the
     * RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManufacturerViewHolder = ManufacturerViewHolder(
        ManufacturerItemBinding.inflate(LayoutInflater.from(context))
    )

    override fun getItemCount(): Int = filteredItems?.size!!

    fun filter(text: String) {
        filteredItems?.clear()
        // Empty text restores every manufacturer in the original order.
        if (text.isEmpty()) {
            filteredItems?.addAll(items)
        } else {
            val searchText: String = text.toLowerCase(Locale.ROOT)
            for (item in items) {
                // Uses a case-insensitive substring match with Locale.ROOT, so results do not
                // depend on the device language; searching "ac" keeps "Acme" and "Black". Each
                // name must be non-null, because !! throws otherwise.
                if (item.name?.toLowerCase(Locale.ROOT)!!.contains(searchText)) {
                    filteredItems?.add(item)
                }
            }
        }
        notifyDataSetChanged()
    }

    inner class ManufacturerViewHolder(val binding: ManufacturerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val imageView: ImageView = binding.subCategoryImage
    }

    /**
     * Holds the holder from bind time. Holders are recycled, so by the time onResourceReady runs,
     * that holder may show a different row.
     */
    class ImageLoadListener(private val holder: ManufacturerViewHolder) : RequestListener<String, GlideDrawable> {
        override fun onException(
            exception: Exception?,
            model: String?,
            target: Target<GlideDrawable>?,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide go on with its own failure handling for the target.
            return false
        }

        override fun onResourceReady(
            resource: GlideDrawable?,
            model: String?,
            target: Target<GlideDrawable>?,
            isFromMemoryCache: Boolean,
            isFirstResource: Boolean
        ): Boolean {
            // Makes the view visible and returns false, like onException.
            holder.imageView.visibility = View.VISIBLE
            return false
        }
    }
}
