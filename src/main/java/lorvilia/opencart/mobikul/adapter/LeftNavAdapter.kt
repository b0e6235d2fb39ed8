/*
 * Fills the side navigation list with category rows, each showing a CategoryItem and its image.
 * Each view holder sets up its layout once, in init. It sizes the image to one ninth of the screen
 * width and picks the image's side margin from the home data's language code. onBindViewHolder
 * then binds the category and stores the position as the row tag. It also attaches a
 * CategoryItemClickHandler that receives this binding, and loads the category image with Glide
 * into the holder's image view.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.util.ArrayList
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.actions.CategoryItemClickHandler
import lorvilia.opencart.mobikul.binding.LeftNavBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.models.CategoryItem

class LeftNavAdapter(private val context: Context,
                     private val categories: ArrayList<CategoryItem>) : RecyclerView.Adapter<LeftNavAdapter.LeftNavViewHolder>() {
    override fun onBindViewHolder(holder: LeftNavViewHolder, position: Int) {
        val category = categories.get(position)
        holder.binding.setData(category)
        // The tag is rewritten on every bind, because holders are reused for other positions.
        holder.binding.leftNavLl.tag = position
        holder.binding.setHandler(CategoryItemClickHandler(context, holder.binding))
        // The downloaded source is cached on disk but the memory cache is skipped, so each bind
        // decodes the image again, and the image appears without a fade.
        val pBuilder = Glide.with(context).load(category.image)
        pBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE)
        pBuilder.dontAnimate()
        pBuilder.listener(DefaultImageListener())
        pBuilder.skipMemoryCache(true)
        pBuilder.into(holder.getImage())
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeftNavViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated without a parent, so the holder's init sets the row's layout params itself.
        val binding: LeftNavBinding = LeftNavBinding.inflate(layoutInflater)
        return LeftNavViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Sizing that depends only on screen width and language runs once per holder, not on each
     * bind.
     */
    inner class LeftNavViewHolder(val binding: LeftNavBinding) : RecyclerView.ViewHolder(binding.root) {
        private val layout: LinearLayout
        private val image: ImageView

        init {
            // The row fills the width and wraps its
            // height, with 4 px above and below.
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            layout = binding.leftNavLl
            image = binding.image
            // Example: a screen width of 1080 gives an image 120 px square.
            val imageParams = LinearLayout.LayoutParams(AppUtils.getScreenWidth() / 9, AppUtils.getScreenWidth() / 9)
            image.setLayoutParams(imageParams)
            val model = MainActivity.getHomeData()
            // The 20 px margin goes on the right for the "ar" language code and on the left
            // otherwise, including when the home data is null. The view already holds these
            // params, so the margin still applies at the next layout.
            if (model?.languages?.code.equals("ar")) imageParams.setMargins(0, 0, 20, 0) else imageParams.setMargins(20, 0, 0, 0)
            layout.setLayoutParams(params)
            params.setMargins(0, 4, 0, 4)
        }

        fun getImage(): ImageView {
            return image
        }
    }

    /**
     * Returns false from both callbacks, so Glide keeps its default handling and sets the loaded
     * image or failure itself.
     */
    class DefaultImageListener : RequestListener<String, GlideDrawable> {
        override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
            return false
        }
    }

}
