/*
 * Loads images from URL strings into Android image views with Glide, with one entry point for each
 * mix of sizing, scaling, animation and progress handling. Each method checks the URL first. If
 * the check fails, it makes no request and, where a progress view is passed in, hides that view.
 * Otherwise it builds a Glide request on the image view's context and attaches a RequestListener.
 * The listener usually shows the image view and hides the progress view when the load ends, then
 * returns false so Glide still puts the result into a GlideDrawableImageViewTarget wrapping the
 * view. Every request caches its source data on disk and skips the memory cache, and
 * AppUtils.screenWidth is the only outside value the methods read.
 */
package lorvilia.opencart.mobikul.image

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.github.ybq.android.spinkit.SpinKitView
import com.marvel.orobaCenter.R
import com.rishabhharit.roundedimageview.RoundedImageView
import com.wang.avi.AVLoadingIndicatorView
import com.bumptech.glide.DrawableTypeRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import lorvilia.opencart.mobikul.helper.AppUtils

/**
 * Holds no state of its own, so each call is independent. Two calls on the same view each start
 * their own request, and their listeners each change the visibility of the views that call was
 * given.
 */
object ImageLoader {

    /**
     * Starts a load only for a URL longer than one character and keeps the progress view in step
     * with it. The caller is expected to have shown the progress view, and perhaps hidden the
     * image view, before the call, since this method only reverses those settings. Here the target
     * is built before the URL is checked, so it is created even when nothing loads.
     */
    @JvmStatic
    fun loadImageIfNotEmpty(
        view: ImageView?,
        url: String?,
        placeholder: String? = null,
        progress: SpinKitView
    ) {
        val target = GlideDrawableImageViewTarget(view)
        if(!placeholder.isNullOrEmpty() && placeholder!="")
        {
            // placeholder is currently unused
        }
        // For "ab" the request starts. For null, "" or "x" the else branch runs, which hides the
        // spinner but leaves the image view's visibility as the caller set it.
        if (!url.isNullOrEmpty() && url != "" && url.toString().length > 1) {
            // The view's context is reached through !!, so a null view throws here instead of
            // being skipped. The options below keep the original bytes on disk, turn off Glide's
            // fade and read past the memory cache, so each call decodes again.
            Glide
                .with(view?.context!!).load(url)
                .listener(object : RequestListener<String, GlideDrawable> {
                    override fun onException(
                        e: Exception?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A failed load ends the wait as a loaded one does.
                        view?.visibility = View.VISIBLE
                        progress.visibility = View.GONE
                        // Returning false tells Glide the event is not consumed, so it still
                        // handles the failure on the target itself.
                        return false
                    }

                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        // For a started request, this and onException make the view visible and
                        // hide the spinner.
                        view?.visibility = View.VISIBLE
                        progress.visibility = View.GONE
                        // Returning false lets Glide set the drawable on the target as usual after
                        // the visibility changes above.
                        return false

                    }
                })
                .diskCacheStrategy(SOURCE)
                .dontAnimate()
                .skipMemoryCache(true)
                .into(target)
        } else {
            // With no request, neither callback will ever run, so this is the only place the
            // spinner can be hidden for a rejected URL.
            progress.visibility = View.GONE
        }
    }


    /**
     * Loads the URL with no progress view and no visibility changes. A null, empty or
     * one-character URL returns at once and leaves the view as it was. A null view with an
     * acceptable URL throws at the !! below.
     */
    @JvmStatic
    fun loadImage(view: ImageView?, url: String?, placeholder: String? = null) {
        if (!url.isNullOrEmpty() && url.toString().length > 1) {
            val target = GlideDrawableImageViewTarget(view)

            Glide.with(view?.context!!).load(url)
                .listener(object : RequestListener<String, GlideDrawable> {
                    // Both callbacks only return false, so Glide handles success and failure on
                    // the target by itself. They are kept as places to hook in later work.
                    override fun onException(
                        e: Exception?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {

                        return false
                    }

                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false

                    }
                })
                .diskCacheStrategy(SOURCE)
                .dontAnimate()
                .skipMemoryCache(true)
                .into(target)
        }

    }

    /**
     * Like loadImage, but the request also asks for the zoom_out animation, and that call comes
     * after dontAnimate() in the chain. It takes no progress view, so nothing but the target
     * reacts to the result.
     */
    @JvmStatic
    fun loadImageZoomOut(view: ImageView?, url: String?, placeholder: String? = null) {
        if (!url.isNullOrEmpty() && url.toString().length > 1) {
            val target = GlideDrawableImageViewTarget(view)
            if(!placeholder.isNullOrEmpty() && placeholder!="")
            {
                // placeholder is currently unused
            }
            // Any URL reaching this line has already passed the outer test, which is at least as
            // strict.
            if (!url.isNullOrEmpty() && url != "") {
                Glide
                    .with(view?.context!!).load(url)
                    .listener(object : RequestListener<String, GlideDrawable> {
                        override fun onException(
                            e: Exception?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean
                        ): Boolean {

                            return false
                        }

                        override fun onResourceReady(
                            resource: GlideDrawable?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFromMemoryCache: Boolean,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .diskCacheStrategy(SOURCE)
                    .dontAnimate()
                    .animate(R.anim.zoom_out)
                    .skipMemoryCache(true)
                    .into(target)
            }
        }
    }

    /**
     * Loads a fixed-size, fit-centred copy of the image and hides the spinner when the load ends.
     * A rejected URL hides the spinner at once, as in loadImageIfNotEmpty.
     */
    @JvmStatic
    fun loadImageZoomOutResized(
        view: ImageView?,
        url: String?,
        placeholder: String? = null,
        progress: SpinKitView
    ) {
        if (!url.isNullOrEmpty() && url.toString().length > 1) {
            val target = GlideDrawableImageViewTarget(view)
            if(!placeholder.isNullOrEmpty() && placeholder!="")
            {
                // placeholder is currently unused
            }
            if (!url.isNullOrEmpty() && url != "") {
                // The size comes from override(screenWidth / 2, screenWidth / 2). On a screen 1080
                // pixels wide that is a 540 by 540 box, and fitCenter scales the image to fit
                // inside it with its aspect ratio kept. Both animate(zoom_out) and dontAnimate()
                // are in the chain, in that order.
                Glide
                    .with(view?.context!!).load(url)
                    .listener(object : RequestListener<String, GlideDrawable> {
                        override fun onException(
                            e: Exception?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean
                        ): Boolean {

                            view?.visibility = View.VISIBLE
                            progress.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: GlideDrawable?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFromMemoryCache: Boolean,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The view becomes visible and the spinner goes away from here, or from
                            // onException when the load fails.
                            view?.visibility = View.VISIBLE
                            progress.visibility = View.GONE
                            return false
                        }
                    })
                    .diskCacheStrategy(SOURCE)
                    .animate(R.anim.zoom_out)
                    .dontAnimate().override(
                        AppUtils
                            .screenWidth / 2, AppUtils
                            .screenWidth / 2
                    ).fitCenter()
                    .skipMemoryCache(true)
                    .into(target)
            }
        } else {
            // Covers null, empty and one-character URLs. Without this line the spinner would stay
            // visible with no request behind it.
            progress.visibility = View.GONE
        }
    }

    /**
     * Same flow as loadImageIfNotEmpty, but the callbacks reach the view through !!. That holds
     * because a request only exists once the !! below has found a non-null view.
     */
    @JvmStatic
    fun loadImageShowOnLoad(
        view: ImageView?,
        url: String?,
        placeholder: String? = null,
        progress: SpinKitView
    ) {
        if (!url.isNullOrEmpty() && url.toString().length > 1) {
            val target = GlideDrawableImageViewTarget(view)

            Glide
                .with(view?.context!!).load(url)
                .listener(object : RequestListener<String, GlideDrawable> {
                    override fun onException(
                        e: Exception?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {

                        // A failed load shows the view again and hides the spinner too.
                        view!!.visibility = View.VISIBLE
                        progress.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The image view is shown only when the load ends, so a caller that hid it
                        // first sees no half-loaded state.
                        view!!.visibility = View.VISIBLE
                        progress.visibility = View.GONE
                        return false
                    }
                })
                .diskCacheStrategy(SOURCE)
                .dontAnimate()
                .skipMemoryCache(true)
                .into(target)
        } else {
            progress.visibility = View.GONE
        }
    }


    /**
     * Unlike most methods here, this accepts a one-character URL: the test is length > 0, so "x"
     * is requested. The image is centre-cropped to fill the view.
     */
    @JvmStatic
    fun loadImageHideProgress(
        view: ImageView?,
        url: String?,
        placeholder: String? = null,
        progress: SpinKitView
    ) {
        val target = GlideDrawableImageViewTarget(view)

        // Once isNullOrEmpty has passed, length is always above zero, so the second test never
        // changes the outcome.
        if (!url.isNullOrEmpty() && url.toString().length > 0) {
            Glide
                .with(view?.context!!).load(url)
                .listener(object : RequestListener<String, GlideDrawable> {
                    override fun onException(
                        e: Exception?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        view?.visibility = View.VISIBLE
                        progress.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        view?.visibility = View.VISIBLE
                        progress.visibility = View.GONE
                        return false

                    }
                })
                .diskCacheStrategy(SOURCE)
                .dontAnimate()
                .centerCrop()

                .skipMemoryCache(true)
                .into(target)
        } else {
            progress.visibility = View.GONE
        }
    }


    /**
     * Works with an AVLoadingIndicatorView instead of a SpinKitView. Its callbacks hide only the
     * indicator and never touch the image view's visibility, so the caller must keep the image
     * view visible.
     */
    @JvmStatic
    fun loadImageWithIndicator(
        imageView: ImageView?,
        url: String?,
        placeholder: String? = null,
        progress: AVLoadingIndicatorView
    ) {

        var target = GlideDrawableImageViewTarget(imageView)

        // There is no length test, so a one-character URL such as "x" is requested too.
        if (!url.isNullOrEmpty() && url != "") {
            Glide
                .with(imageView?.context!!).load(url)
                .listener(object : RequestListener<String, GlideDrawable> {
                    // Failure and success both end the wait, so the indicator is hidden either way
                    // and Glide handles the result.
                    override fun onException(
                        e: Exception?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        progress.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        progress.visibility = View.GONE
                        return false
                    }

                })
                .diskCacheStrategy(SOURCE)
                .dontAnimate()
                .fitCenter()
                .dontTransform()
                .skipMemoryCache(true)
                .into(target)
        } else {
            // No request is made, so the indicator is hidden here.
            progress.visibility = View.GONE
        }

    }

    /**
     * Loads a centre-cropped image sized from the screen width and fades the view in when it
     * arrives. It takes no progress view, and a null or empty URL does nothing at all.
     */
    @JvmStatic
    fun loadImageFadeIn(roundedImageView: RoundedImageView?, url: String?) {
        if (!url.isNullOrEmpty() && url != "") {
            val target = GlideDrawableImageViewTarget(roundedImageView)

            // The width is the screen width less that width divided by 4.2, cut to an integer. For
            // 1080 pixels: 1080 - 257.14 = 822.86, giving 822. The height passed to override is
            // half of that, 411.
            val targetWidth = (AppUtils.screenWidth
                .toDouble() - AppUtils.screenWidth
                .toDouble() / 4.2)
                .toInt()
            // The animation is loaded once per call, before the request starts, and is reused by
            // the ready callback below.
            val fadeIn = AnimationUtils.loadAnimation(
                roundedImageView?.context,
                R.anim.fadein
            )
            Glide
                .with(roundedImageView?.context).load(url)
                .listener(object : RequestListener<String, GlideDrawable> {
                    override fun onException(
                        e: Exception?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A failed load makes no visibility change and runs no fade, so a view the
                        // caller hid stays hidden.
                        return false
                    }

                    override fun onResourceReady(
                        resource: GlideDrawable?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The view must be visible before the fade starts, or the animation would
                        // run on a view that cannot be seen.
                        roundedImageView?.visibility = View.VISIBLE
                        roundedImageView?.startAnimation(fadeIn)
                        return false

                    }
                })
                .diskCacheStrategy(SOURCE)
                .dontTransform()
                .dontAnimate()
                .centerCrop()
                .override(targetWidth, targetWidth / 2)
                .skipMemoryCache(true)
                .into(target)
        }
    }


    /**
     * Loads a centre-cropped image into a rounded view and hides the spinner when the load ends.
     * Only scaleType equal to 1 changes which branch builds the request.
     */
    @JvmStatic
    fun loadRoundedImageWithProgress(
        imageView: RoundedImageView?,
        url: String?,
        progress: SpinKitView,
        aspectRatioHeight: Double? = 1.0,
        aspectRatioWidth: Double? = 1.0,
        scaleType: Int? = 0
    ) {
        // For null, "", or a one-character URL, no request is made and the else branch hides the
        // spinner.
        if (!url.isNullOrEmpty() && url != "" && url.toString().length > 1) {
            val target = GlideDrawableImageViewTarget(imageView)
            // A null scaleType, or any value other than 1, takes the first branch. The two
            // branches register the same callback and differ only in the order of centerCrop() and
            // skipMemoryCache(true).
            val request: DrawableTypeRequest<String> =
                if (scaleType != 1) {
                    // apply hands back the DrawableTypeRequest itself, so the listener and option
                    // calls inside act on that builder. The builder, not their return values, is
                    // what gets assigned to request.
                    Glide
                        .with(imageView?.context)
                        .load(url)
                        .apply {
                            listener(object : RequestListener<String, GlideDrawable> {
                                override fun onException(
                                    e: Exception?,
                                    model: String?,
                                    target: Target<GlideDrawable>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // A failed load ends the wait as a loaded one does.
                                    imageView?.visibility = View.VISIBLE
                                    progress.visibility = View.GONE
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: GlideDrawable?,
                                    model: String?,
                                    target: Target<GlideDrawable>?,
                                    isFromMemoryCache: Boolean,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // This runs for a loaded request; onException does the same
                                    // for a failed one. The same holds in the other branch.
                                    imageView?.visibility = View.VISIBLE
                                    progress.visibility = View.GONE
                                    return false

                                }
                            })
                            // Same options as the other methods: source-data disk caching, no
                            // Glide animation, and a memory-cache bypass, with centerCrop filling
                            // the view.
                            diskCacheStrategy(SOURCE)
                            dontAnimate()
                            centerCrop()
                            skipMemoryCache(true)
                        }

                } else {
                    Glide
                        .with(imageView?.context)
                        .load(url)
                        .apply {
                            listener(object : RequestListener<String, GlideDrawable> {
                                override fun onException(
                                    e: Exception?,
                                    model: String?,
                                    target: Target<GlideDrawable>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    imageView?.visibility = View.VISIBLE
                                    progress.visibility = View.GONE
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: GlideDrawable?,
                                    model: String?,
                                    target: Target<GlideDrawable>?,
                                    isFromMemoryCache: Boolean,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    imageView?.visibility = View.VISIBLE
                                    progress.visibility = View.GONE
                                    return false

                                }
                            })
                            // These are the same four options as the other branch, in a different
                            // order.
                            diskCacheStrategy(SOURCE)
                            dontAnimate()
                            skipMemoryCache(true)
                            centerCrop()
                        }
                }

            // The load starts only here, once, after either branch has finished configuring the
            // builder.
            request.into(target)
        } else {
            // Hides the spinner when no request is made, since neither callback will run to do it.
            progress.visibility = View.GONE
        }

    }

}
