/*
 * Sizes an ImageView to a store location's image dimensions, converted to pixels by screen
 * density, and loads that image into it with Glide.
 */
package lorvilia.opencart.mobikul.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import lorvilia.opencart.mobikul.contactus.model.StoreLocation

/**
 * A null storeLocation leaves the view untouched.
 */
fun bindImage(imageView: ImageView, storeLocation: StoreLocation?) {
    storeLocation?.let {
        if (it.image != null && !it.image!!.isBlank() && it.image_width.isNotBlank() && it.image_height.isNotBlank()) {
            val scale = imageView.context.resources.displayMetrics.density
            // With density 2.0 and image_width "150", the width becomes 300 pixels; a non-numeric
            // size string makes toInt throw.
            val width = (it.image_width.toInt() * scale).toInt()
            val height = (it.image_height.toInt() * scale).toInt()
            imageView.layoutParams.width = width
            imageView.layoutParams.height = height
            Glide.with(imageView.context).load(it.image)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().into(imageView)
        }
    }
}
