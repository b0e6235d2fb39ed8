/*
 * Applies the theme returned by AppSharedPreference.getAppTheme to product views: wishlist and
 * add-to-cart buttons, name, price and discount labels, the view-all link and the header logo.
 * Each styler reads one style block from the theme and parses its colour strings with
 * Color.parseColor. It then builds a GradientDrawable whose corner radius is the theme value times
 * 1.5. When getAppTheme returns null, some stylers fall back to bundled drawables and colours, and
 * the rest leave the view's styling untouched. startCountdown keeps one CountDownTimer per view in
 * a weak map and cancels it when the view is bound again or detached.
 */
package lorvilia.opencart.mobikul.image

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.marvel.orobaCenter.R
import com.squareup.picasso.Picasso
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit

object ThemeViewStyler {
    // The running countdown of each countdown view: binding the view again cancels the one before,
    // and the view leaving its window cancels its own.
    private val countdowns = WeakHashMap<View, CountDownTimer>()
    /**
     * A single stateless listener serves every countdown view; detaching cancels that view's timer
     * and drops its map entry, so timers do not keep running for views that are gone.
     */
    private val countdownDetach = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        override fun onViewDetachedFromWindow(v: View) { countdowns.remove(v)?.cancel() }
    }

    @JvmStatic
    fun setPlaceholderText(view: TextView?, placeholder: String?) {
    }

    @JvmStatic
    fun styleWishlistButton(view: ImageView?, context: Context?, isAdded: Boolean?) {
        // A null theme selects the bundled fallback below; each !! on the theme's style blocks
        // throws NullPointerException if the theme lacks that block.
        val theme = AppSharedPreference.getAppTheme(context!!)
        if (theme != null) {
            val style = theme.sectionProductStyle!!.addToWishlistButtonStyle!!
            val background = GradientDrawable()
            // isAdded picks the enabled or disabled style; the radius is scaled, so a theme
            // cornerRadius of 8 becomes 12 pixels.
            background.cornerRadius =
                (if (isAdded!!) style.enabledStyle!!.cornerRadius else style.disabledStyle!!.cornerRadius)!! * 1.5f
            background.setColor(Color.parseColor(if (isAdded) style.enabledStyle!!.backgroundColor else style.disabledStyle!!.backgroundColor))
            view!!.background = background

            if (isAdded) {
                // A non-empty icon URL is loaded asynchronously by Picasso; otherwise the bundled
                // heart drawable is tinted with the style's title colour.
                if (!TextUtils.isEmpty(style.enabledStyle!!.icon)) {
                    Picasso.with(context).load(style.enabledStyle!!.icon).into(view)
                } else {
                    val drawable =
                        ContextCompat.getDrawable(context, R.drawable.wishlist_selected)!!
                    view.setImageDrawable(tintDrawable(drawable, style.enabledStyle!!.titleColor))
                }
            } else {
                if (!TextUtils.isEmpty(style.disabledStyle!!.icon)) {
                    Picasso.with(context).load(style.disabledStyle!!.icon).into(view)
                } else {
                    val drawable =
                        ContextCompat.getDrawable(context, R.drawable.wishlist_unselected)!!
                    view.setImageDrawable(tintDrawable(drawable, style.enabledStyle!!.titleColor))
                }
            }
        } else {
            // Without a theme, a bundled background and untinted bundled icons are used.
            view!!.background =
                ContextCompat.getDrawable(context, R.drawable.input_field_light_order)
            if (isAdded!!) {
                view.setImageResource(R.drawable.wishlist_selected)
            } else {
                view.setImageResource(R.drawable.wishlist_unselected)
            }
        }
    }

    @JvmStatic
    fun styleViewAll(cardView: LinearLayout?, context: Context?, textView: TextView?, imageView: ImageView?) {
        val theme = AppSharedPreference.getAppTheme(context!!)
        if (theme != null) {
            val style = theme.sectionProductStyle!!.viewAllStyle!!

            // Without an icon URL the image view is hidden rather than left empty.
            if (!TextUtils.isEmpty(style.icon)) {
                Picasso.with(context).load(style.icon).into(imageView)
            } else {
                imageView!!.visibility = View.GONE
            }
            textView!!.setTextColor(Color.parseColor(style.titleColor))
            // The background is replaced only when the style gives a colour, so the layout's own
            // background stays otherwise.
            if (!TextUtils.isEmpty(style.backgroundColor)) {
                val background = GradientDrawable()
                background.cornerRadius = (style.cornerRadius!! * 1.5f)
                background.setColor(Color.parseColor(style.backgroundColor))
                cardView!!.background = background
            }
        }
    }

    @JvmStatic
    fun loadHeaderLogo(view: View?, textView: TextView?, imageView: ImageView?) {
        // The theme is read through the image view's context, while Picasso below uses the outer
        // view's context, so both views must be non-null.
        val theme = AppSharedPreference.getAppTheme(imageView!!.context!!)
        if (theme?.headerStyle != null) {
            // Exactly one of the title text and the logo image is shown: an empty logo shows the
            // text, hides the image and returns before any load.
            textView!!.visibility = if (TextUtils.isEmpty(theme.headerStyle!!.logo)) View.VISIBLE else View.GONE
            imageView.visibility = if (TextUtils.isEmpty(theme.headerStyle!!.logo)) View.GONE else View.VISIBLE
            if (TextUtils.isEmpty(theme.headerStyle!!.logo))
                return
            Picasso.with(view!!.context).load(theme.headerStyle!!.logo).into(imageView)
        } else {
            textView!!.visibility = View.GONE
            imageView.visibility = View.VISIBLE
            // With no header style, the bundled toolbar logo is shown through Picasso.
            Picasso.with(view!!.context).load(R.drawable.toolbar_logo).into(imageView)
        }
    }

    @JvmStatic
    fun styleSpecialPrice(textView: TextView?, context: Context?) {
        val theme = AppSharedPreference.getAppTheme(context!!)
        if (theme != null) {
            // The bare !! throws if textView is null and smart-casts it to non-null for the rest
            // of the block.
            textView!!
            val style = theme.sectionProductStyle!!.productSpecialPriceStyle!!
            // contains is a case-sensitive substring test: "bold" and "semibold" give bold, while
            // "Bold" gives the default typeface.
            textView.typeface = if (style.fontStyle?.contains("bold") == true) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            // The theme's fontSize is read as scaled pixels, so it follows the user's font-size
            // setting.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.fontSize!!.toFloat())
            textView.setTextColor(Color.parseColor(style.titleColor))
            if (!TextUtils.isEmpty(style.backgroundColor)) {
                val background = GradientDrawable()
                background.cornerRadius = (style.cornerRadius!! * 1.5f)
                background.setColor(Color.parseColor(style.backgroundColor))
                textView.background = background
            }
        }
    }

    @JvmStatic
    fun setProductName(textView: TextView?, context: Context?, productName: String?) {
        val theme = AppSharedPreference.getAppTheme(context!!)
        if (theme != null) {
            textView!!
            val style = theme.sectionProductStyle!!.productNameStyle!!
            textView.typeface = if (style.fontStyle?.contains("bold") == true) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.fontSize!!.toFloat())
            textView.setTextColor(Color.parseColor(style.titleColor))
            if (!TextUtils.isEmpty(style.backgroundColor)) {
                val background = GradientDrawable()
                background.cornerRadius = (style.cornerRadius!! * 1.5f)
                background.setColor(Color.parseColor(style.backgroundColor))
                textView.background = background
            }
        }
        // The product name is set whether or not a theme exists, so callers can rely on this
        // method for the text alone.
        textView!!.text = productName
    }

    @JvmStatic
    fun stylePrice(textView: TextView?, context: Context?) {
        val theme = AppSharedPreference.getAppTheme(context!!)
        if (theme != null) {
            textView!!
            // Same steps as styleSpecialPrice, reading the regular price style block instead.
            val style = theme.sectionProductStyle!!.productPriceStyle!!
            textView.typeface = if (style.fontStyle?.contains("bold") == true) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.fontSize!!.toFloat())
            textView.setTextColor(Color.parseColor(style.titleColor))
            if (!TextUtils.isEmpty(style.backgroundColor)) {
                val background = GradientDrawable()
                background.cornerRadius = (style.cornerRadius!! * 1.5f)
                background.setColor(Color.parseColor(style.backgroundColor))
                textView.background = background
            }
        }
    }

    @JvmStatic
    fun styleDiscountLabel(textView: TextView?, context: Context?) {
        val theme = AppSharedPreference.getAppTheme(context!!)
        if (theme != null) {
            textView!!
            val style = theme.sectionProductStyle!!.discountLabelStyle!!
            textView.typeface = if (style.fontStyle?.contains("bold") == true) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.fontSize!!.toFloat())
            textView.setTextColor(Color.parseColor(style.titleColor))
            // Unlike the other label stylers, the background is applied without checking
            // backgroundColor, so this style needs a colour that Color.parseColor accepts.
            val background = GradientDrawable()
            background.cornerRadius = (style.cornerRadius!! * 1.5f)
            background.setColor(Color.parseColor(style.backgroundColor))
            textView.background = background
            // Padding values are raw pixels, not dp.
            textView.setPadding(12, 8, 12, 8)
        }
    }


    @JvmStatic
    fun startCountdown(view: LinearLayout?, context: Context?, hours: TextView?, minutes: TextView?, seconds: TextView?, productSecondToEnd: Double) {
        // toLong truncates the fraction, so 90.7 seconds becomes 90 and the timer runs 90000 ms;
        // the 1 ms interval asks for a tick as often as the timer can deliver.
        val timer = object : CountDownTimer(productSecondToEnd.toLong() * 1000, 1) {
            override fun onTick(millisUntilFinished: Long) {
                // The remaining milliseconds are split into whole units, for example 3725000 ms
                // gives 1 hour, then 125000 ms leaves 2 minutes, then 5000 ms leaves 5 seconds.
                // Values are shown without zero padding, so 5 seconds shows as "5".
                var diff = millisUntilFinished
                val _hours = TimeUnit.MILLISECONDS.toHours(diff)
                diff -= TimeUnit.HOURS.toMillis(_hours)
                val _minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
                diff -= TimeUnit.MINUTES.toMillis(_minutes)
                val _seconds = TimeUnit.MILLISECONDS.toSeconds(diff)
                diff -= TimeUnit.SECONDS.toMillis(_seconds)
                hours!!.text = "" + _hours
                minutes!!.text = "" + _minutes
                seconds!!.text = "" + _seconds
            }

            // Nothing is cleared on finish, so the fields keep whatever the last tick wrote.
            override fun onFinish() {}
        }.start()
        // put returns the timer previously stored for this view, which is cancelled so two timers
        // never write into the same fields.
        countdowns.put(view!!, timer)?.cancel()
        // Removing before adding keeps the listener registered once, however often the view is
        // bound.
        view.removeOnAttachStateChangeListener(countdownDetach)
        view.addOnAttachStateChangeListener(countdownDetach)
    }

    @JvmStatic
    fun setTopRadiusBackground(view: View?, color: String?) {
        // A null or empty colour leaves the current background in place.
        if (!TextUtils.isEmpty(color)) {
            view!!.setBackgroundResource(R.drawable.bg_top_radius)
            // The cast needs bg_top_radius to inflate to a GradientDrawable; any other drawable
            // type throws ClassCastException here.
            val background = view.background as GradientDrawable
            background.setColor(Color.parseColor(color))
        }
    }

    @JvmStatic
    fun setViewBackgroundColor(view: View?, color: String?) {
        if (!TextUtils.isEmpty(color)) {
            view!!.setBackgroundColor(Color.parseColor(color))
        }
    }

    @JvmStatic
    fun styleAddToCartButton(layout: LinearLayout?, context: Context?, addToCart: Boolean?, imageView: ImageView?, textView: TextView?) {
        val theme = AppSharedPreference.getAppTheme(context!!)
        if (theme != null) {
            val style = theme.sectionProductStyle!!.addToCartButtonStyle!!
            // addToCart true, meaning the item is already in the cart, uses the disabled style;
            // false uses the enabled style.
            textView!!.setTextColor(Color.parseColor(if (addToCart!!) style.disabledStyle!!.titleColor else style.enabledStyle!!.titleColor))
            val background = GradientDrawable()
            background.cornerRadius =
                (if (addToCart) style.disabledStyle!!.cornerRadius else style.enabledStyle!!.cornerRadius)!! * 1.5f
            background.setColor(Color.parseColor(if (addToCart) style.disabledStyle!!.backgroundColor else style.enabledStyle!!.backgroundColor))
            layout!!.background = background

            if (addToCart) {
                if (!TextUtils.isEmpty(style.disabledStyle!!.icon)) {
                    Picasso.with(context).load(style.disabledStyle!!.icon).into(imageView)
                } else {
                    val drawable =
                        ContextCompat.getDrawable(context, R.drawable.ic_cart_light)!!
                    imageView!!.setImageDrawable(tintDrawable(drawable, style.disabledStyle!!.titleColor))
                }
            } else if (!addToCart) {
                if (!TextUtils.isEmpty(style.enabledStyle!!.icon)) {
                    Picasso.with(context).load(style.enabledStyle!!.icon).into(imageView)
                } else {
                    val drawable =
                        ContextCompat.getDrawable(context, R.drawable.ic_cart_light)!!
                    imageView!!.setImageDrawable(tintDrawable(drawable, style.enabledStyle!!.titleColor))
                }
            }
        } else {
            // With no theme, the background drawable, text colour and icon tint come from
            // resources chosen by addToCart. The tint is inlined here because tintDrawable takes a
            // colour string, not a resource colour.
            layout!!.background =
                ContextCompat.getDrawable(context, if (addToCart!!) R.drawable.btn_drawable_cart_added else R.drawable.btn_drawable_cart_not_added)
            textView!!.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (addToCart) R.color.cart_text_added else R.color.cart_text_not_added
                )
            )
            val cartIcon = ContextCompat.getDrawable(context, R.drawable.ic_cart_light)!!
            // This uses the same API-level split as tintDrawable: setTint on Lollipop and later,
            // and a mutated colour filter before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cartIcon.setTint(
                    ContextCompat.getColor(
                        context,
                        if (addToCart) R.color.cart_text_added
                        else R.color.cart_text_not_added
                    )
                )
            } else {
                cartIcon.mutate()
                    .setColorFilter(
                        ContextCompat.getColor(
                            context,
                            if (addToCart) R.color.cart_text_added
                            else R.color.cart_text_not_added
                        ), PorterDuff.Mode.SRC_IN
                    )
            }
            imageView!!.setImageDrawable(cartIcon)
        }
        // The label is set on both paths. textView and addToCart are smart-cast to non-null here,
        // because each branch already asserted them.
        textView.text =
            context.getString(if (addToCart) R.string.added_to_cart else R.string.add_to_cart)
    }

    /**
     * Tints the given drawable in place and returns that same instance; Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse.
     */
    fun tintDrawable(drawable: Drawable, color: String?): Drawable {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTint(Color.parseColor(color))
        } else {
            // mutate gives this drawable its own state, so the colour filter does not spread to
            // other drawables loaded from the same resource.
            drawable.mutate()
                .setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN)
        }
        return drawable
    }
}
