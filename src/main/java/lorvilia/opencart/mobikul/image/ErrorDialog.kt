/*
 * Shows custom-layout toasts through one lazily created ErrorDialog that the companion keeps and
 * hands out through instance or getInstance. Each show call inflates a fresh binding from the
 * given context and sets the message as HTML. It then styles the icon by a numeric type code,
 * wraps the root view in a new Toast and shows it at the bottom of the screen. The fields hold
 * only what the latest call inflated, and the next call overwrites them, so calls share no other
 * state and need no order. The show, showMessage, showDialog and showError names all end in
 * showLong.
 */
package lorvilia.opencart.mobikul.image

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.marvel.orobaCenter.R
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.Glide
import lorvilia.opencart.mobikul.databinding.SimpleToastBinding
import lorvilia.opencart.mobikul.databinding.ToastBinding
import lorvilia.opencart.mobikul.helper.AppUtils

class ErrorDialog {

    companion object {
        /**
         * The companion keeps the instance for the life of the process, and through its fields
         * also the latest toast and views.
         */
        @SuppressLint("StaticFieldLeak")
        private var dialog: ErrorDialog? = null

        val instance: ErrorDialog
            /**
             * Renamed on the JVM because the property getter would otherwise clash with the
             * getInstance() function below.
             */
            @JvmName("instanceValue") get() = when (dialog) {
                // apply stores the new object before returning it, so later reads get the same
                // one.
                null -> ErrorDialog().apply { dialog = this }
                else -> dialog as ErrorDialog
            }

        fun getInstance(): ErrorDialog = instance
    }

    /**
     * These hold the toast and views from the latest call; each show call replaces them.
     */
    private var toast: Toast? = null
    private var layoutInflater: LayoutInflater? = null
    private var toastBinding: ToastBinding? = null
    private var simpleBinding: SimpleToastBinding? = null
    private var messageView: TextView? = null

    // type: 5 error, 6 warning, 7 success, 8 no connection, 9 sign-in error
    fun showLong(context: Context, msg: String, type: Int) {
        layoutInflater = LayoutInflater.from(context)
        toastBinding = ToastBinding.inflate(layoutInflater!!)
        // The width is screenWidth minus 50 here and minus 20 in showShort, so a screenWidth of
        // 1080 gives 1030 here and 1060 there.
        toastBinding?.layout?.layoutParams = FrameLayout.LayoutParams(AppUtils.screenWidth - 50, FrameLayout.LayoutParams.WRAP_CONTENT)
        messageView = toastBinding!!.message
        // Parsed as HTML, so msg may carry markup such as <b> and entities are decoded.
        messageView?.text = Html.fromHtml(msg)
        // Any type other than 5 to 9 leaves the icon as the layout inflates it.
        when (type) {
            5 -> {
                toastBinding?.icon?.setBackgroundColor(context.getColor(R.color.off_white))
                // In showLong the icon drawable is set as the view's background, while showShort
                // loads it with Glide as the image.
                toastBinding?.icon?.setBackgroundResource(R.drawable.icon_information)
                toastBinding?.icon?.imageTintList = context.getColorStateList(R.color.accent_color)
            }
            // Type 6 only changes the background color; no icon drawable is set here.
            6 -> {
                toastBinding?.icon?.setBackgroundColor(context.getColor(R.color.warning_stroke_color))
            }
            7 -> {
                toastBinding?.icon?.setBackgroundColor(context.getColor(R.color.green_font_color))
                toastBinding?.icon?.setBackgroundResource(R.drawable.ic_checked)
                toastBinding?.icon?.imageTintList = context.getColorStateList(R.color.white)
            }
            8 -> {
                toastBinding?.icon?.setBackgroundColor(context.getColor(R.color.red))
                toastBinding?.icon?.setBackgroundResource(R.drawable.ic_wifi)
                toastBinding?.icon?.imageTintList = context.getColorStateList(R.color.white)
            }
            9 -> {
                toastBinding?.icon?.setBackgroundColor(context.getColor(R.color.accent_color))
                // A Glide failure is swallowed, so the toast is still shown without the hand
                // image.
                try {
                    Glide.with(context).load(R.drawable.ic_hand).into(toastBinding?.icon)
                } catch (ignored: Throwable) {

                }
                AppUtils.objectAnimator(toastBinding?.icon!!)
                toastBinding?.icon?.imageTintList = context.getColorStateList(R.color.white)
            }
        }
        // A new Toast is built on each call; the previous one is not cancelled, and only its
        // reference is dropped.
        toast = Toast(context)
        // Anchored to the bottom edge and lifted 50 pixels; showBordered uses 15.
        toast?.setGravity(Gravity.BOTTOM, 0, 50)
        toast?.setView(toastBinding!!.root)
        toast?.duration = Toast.LENGTH_LONG
        toast?.show()
    }

    // type: 5 error, 6 warning, 7 success, 8 no connection, 9 sign-in error
    fun showShort(context: Context, msg: String, type: Int) {
        layoutInflater = LayoutInflater.from(context)
        toastBinding = ToastBinding.inflate(layoutInflater!!)
        toastBinding?.layout?.layoutParams = FrameLayout.LayoutParams(AppUtils.screenWidth - 20, FrameLayout.LayoutParams.WRAP_CONTENT)
        messageView = toastBinding!!.message
        messageView?.text = Html.fromHtml(msg)
        // Unlike showLong, every type here loads its icon through Glide inside a try block, and
        // type 6 gets an icon too.
        when (type) {
            5 -> {
                toastBinding?.icon?.setBackgroundColor(context.getColor(R.color.off_white))
                try {
                    Glide.with(context).load(R.drawable.ic_error_red).into(toastBinding?.icon)
                } catch (ignored: Throwable) {

                }
                toastBinding?.icon?.imageTintList = context.getColorStateList(R.color.accent_color)
            }
            6 -> {
                toastBinding?.icon?.setBackgroundColor(context.getColor(R.color.warning_stroke_color))
                try {
                    Glide.with(context).load(R.drawable.icon_information).into(toastBinding?.icon)
                } catch (ignored: Throwable) {

                }
            }
            7 -> {
                toastBinding?.icon?.setBackgroundColor(context.getColor(R.color.green_font_color))
                try {
                    Glide.with(context).load(R.drawable.ic_checked).into(toastBinding?.icon)
                } catch (ignored: Throwable) {

                }
                toastBinding?.icon?.imageTintList = context.getColorStateList(R.color.white)
            }
            8 -> {
                toastBinding?.icon?.setBackgroundColor(context.getColor(R.color.red))
                try {
                    Glide.with(context).load(R.drawable.ic_wifi).into(toastBinding?.icon)
                } catch (ignored: Throwable) {

                }
                toastBinding?.icon?.imageTintList = context.getColorStateList(R.color.white)
            }
            9 -> {
                toastBinding?.icon?.setBackgroundColor(context.getColor(R.color.accent_color))
                try {
                    Glide.with(context).load(R.drawable.ic_hand).into(toastBinding?.icon)
                } catch (ignored: Throwable) {

                }
                AppUtils.objectAnimator(toastBinding?.icon!!)
                toastBinding?.icon?.imageTintList = context.getColorStateList(R.color.white)
            }
        }
        toast = Toast(context)
        toast?.setGravity(Gravity.BOTTOM, 0, 50)
        toast?.setView(toastBinding!!.root)
        toast?.duration = Toast.LENGTH_SHORT
        toast?.show()
    }

    /**
     * Error messages use the type 6 styling in a long toast.
     */
    fun showError(context: Context, msg: String) {
        showLong(context, msg, 6)
    }

    // Other names: with a type they are showLong, without one showError.
    fun show(context: Context, msg: String, type: Int) = showLong(context, msg, type)

    fun show(context: Context, msg: String) = showError(context, msg)

    fun showMessage(context: Context, msg: String, type: Int) = showLong(context, msg, type)

    fun showMessage(context: Context, msg: String) = showError(context, msg)

    fun showDialog(context: Context, msg: String, type: Int) = showLong(context, msg, type)

    /**
     * A null message shows nothing. Otherwise the SimpleToastBinding layout gets the bordered
     * background and is shown as a short toast 15 pixels above the bottom.
     */
    fun showBordered(context: Context, message: String?) {
        layoutInflater = LayoutInflater.from(context)
        if (message != null) {
            val drawable: Drawable? = AppCompatResources.getDrawable(context, R.drawable.toast_border)
            simpleBinding = SimpleToastBinding.inflate(layoutInflater!!)
            messageView = simpleBinding!!.message
            messageView?.text = Html.fromHtml(message)
            // getDrawable may return null, and in that case the layout's background is removed.
            simpleBinding?.layout?.background = drawable
            toast = Toast(context)
            toast?.setGravity(Gravity.BOTTOM, 0, 15)
            toast?.setView(simpleBinding!!.root)
            toast?.duration = Toast.LENGTH_SHORT
            toast?.show()
        }
    }
}
