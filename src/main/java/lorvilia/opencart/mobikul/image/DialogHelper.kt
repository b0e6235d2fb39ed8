/*
 * Builds, styles and shows SweetAlertDialog popups for questions, errors, timed notices, a
 * post-action redirect, a progress wait and a rating prompt, and closes them again. Every show
 * method creates a new dialog, stores it in the companion's shared dialog field, shows it and then
 * restyles its title, content and button views, which it looks up by ID. That one field is the
 * only state: dismiss() closes whatever it holds, and showWaitDialog reads it to avoid stacking a
 * second progress dialog. The timed methods close their own dialog later through a posted Handler
 * callback, and the redirect dialog's confirm click starts another Activity and finishes the
 * caller.
 */
package lorvilia.opencart.mobikul.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import cn.pedant.SweetAlert.SweetAlertDialog
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.helper.AppUtils

/**
 * Instances hold no fields of their own, and every method reads and writes the companion's dialog
 * field, so a dialog shown through any instance is the one dismiss() closes. Storing a new dialog
 * does not close the one it replaces, so the earlier one can still be on screen.
 */
class DialogHelper {

    /**
     * Asks a yes/no question, using the no and yes strings as button labels. No click listener is
     * attached here; the new dialog stays in the shared field, so a caller can reach it through
     * getDialog() after this returns and add one.
     */
    fun showConfirmDialog(context: Context, title: String, message: String) {
        dialog = SweetAlertDialog(context, -1)
        getDialog()!!.setTitleText(title)
        getDialog()!!.setContentText(message)
        getDialog()!!.setCancelText(context.getString(R.string.no))
        getDialog()!!.setConfirmText(context.getString(R.string.yes))
        // All the styling below comes after show(). Each step looks the view up again and checks
        // it for null, so an ID the dialog's layout does not contain skips that step instead of
        // throwing on the cast.
        getDialog()!!.show()
        if (getDialog()!!.findViewById<View?>(R.id.title_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.title_text) as TextView).setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.dark_primary_color
                )
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.title_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.title_text) as TextView).setTextSize(18.0f)
        }
        if (getDialog()!!.findViewById<View?>(R.id.content_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.content_text) as TextView).setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.primary_color
                )
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.content_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.content_text) as TextView).setTextSize(14.0f)
        }
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.dark_primary_color
                )
            )
        }
        // The cancel button's background is set three times in a row: first the off_white tint,
        // then a plain off_white color, then btn_drawable. The drawable replaces the plain color,
        // and the view keeps the tint list and applies it to the new drawable, so the result is
        // btn_drawable tinted off_white.
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setBackgroundTintList(
                ContextCompat.getColorStateList(
                    context,
                    R.color.off_white
                )
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setBackgroundColor(
                context.getResources().getColor(R.color.off_white)
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setBackground(
                context.getResources().getDrawable(R.drawable.btn_drawable)
            )
        }
        // setTextSize with a single float argument uses scaled pixels, so these 12 sp labels grow
        // with the user's font size setting.
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setTextSize(12.0f)
        }
        // The confirm button gets the same btn_drawable, which the next step tints primary_color,
        // so the two buttons share a shape and differ in tint.
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setBackground(
                context.getResources().getDrawable(R.drawable.btn_drawable)
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setBackgroundTintList(
                ContextCompat.getColorStateList(
                    context,
                    R.color.primary_color
                )
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setTextColor(
                AppCompatResources.getColorStateList(context, R.color.white)
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setTextSize(12.0f)
        }
        // Buttons size to their text in width (WRAP_CONTENT) and
        // get a height of one eighth of the screen width. For example, a 1080 px wide screen gives
        // a 135 px tall button. Margins are in pixels.
        val layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppUtils.getScreenWidth() / 8)
        layoutParams.setMargins(8, 8, 8, 8)
        // One LayoutParams object is handed to both buttons, so they get the same width rule,
        // height and margins.
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setLayoutParams(
                layoutParams
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setLayoutParams(
                layoutParams
            )
        }
        // Padding is cleared after the layout params are set, which leaves the whole fixed height
        // for the label.
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setPadding(
                0,
                0,
                0,
                0
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setPadding(
                0,
                0,
                0,
                0
            )
        }
    }

    /**
     * Uses the error alert type with a single OK button. message is nullable and goes to
     * setContentText unchanged.
     */
    fun showInfoDialog(context: Context, title: String, message: String?) {
        dialog = SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
        getDialog()!!.setTitleText(title)
        getDialog()!!.setContentText(message)
        getDialog()!!.setConfirmText(context.getString(R.string.ok))
        getDialog()!!.show()
        if (getDialog()!!.findViewById<View?>(R.id.title_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.title_text) as TextView).setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.dark_primary_color
                )
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.title_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.title_text) as TextView).setTextSize(18.0f)
        }
        if (getDialog()!!.findViewById<View?>(R.id.content_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.content_text) as TextView).setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.primary_color
                )
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.content_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.content_text) as TextView).setTextSize(14.0f)
        }
        // The layout and padding steps match showConfirmDialog, but here they come before the
        // button colors rather than after them.
        val layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppUtils.getScreenWidth() / 8)
        layoutParams.setMargins(8, 8, 8, 8)
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setLayoutParams(
                layoutParams
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setLayoutParams(
                layoutParams
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setPadding(
                0,
                0,
                0,
                0
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setPadding(
                0,
                0,
                0,
                0
            )
        }
        // No cancel text is set for this dialog, yet its cancel button is still styled; the null
        // check only guards against the view being absent from the layout, not against it being
        // hidden.
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setBackgroundColor(
                context.getResources().getColor(R.color.accent_color2)
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setTextColor(
                AppCompatResources.getColorStateList(context, R.color.dark_primary_color)
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setTextSize(12.0f)
        }
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setTextColor(
                AppCompatResources.getColorStateList(context, R.color.white)
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setTextSize(12.0f)
        }
    }

    /**
     * Shows a brief error-type notice with no title and no buttons, and it closes itself after
     * 2500 ms.
     */
    fun showTimedMessage(context: Context, msg: String) {
        dialog = SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
        // A space is put in front of msg, so "Done" is shown as " Done".
        getDialog()!!.setContentText(" $msg")
        // With the confirm button hidden and its listener cleared, no button can close this
        // dialog; the callback posted below does.
        getDialog()!!.hideConfirmButton()
        getDialog()!!.setConfirmClickListener(null)
        getDialog()!!.show()
        // Handler() binds to the calling thread's Looper, so this must run on a thread with one,
        // normally the main thread. After 2500 ms the callback closes this message, even if
        // another dialog was stored in the meantime; that newer dialog stays.
        val message = getDialog()!!
        Handler().postDelayed({ dismissLongDelayed(message) }, 2500)
    }

    /**
     * Reports a finished action and moves on. title becomes the confirm button's label,
     * headerTitle the dialog title and message the body. context must be an Activity because the
     * confirm click finishes it.
     */
    fun showRedirectDialog(
        context: Activity,
        title: String,
        message: String,
        headerTitle: String,
        isCheckout: Boolean
    ) {
        // Created without a type argument and switched to SUCCESS_TYPE before show(), so it
        // appears as a success alert.
        dialog = SweetAlertDialog(context)
        getDialog()!!.setTitleText(headerTitle)
        getDialog()!!.changeAlertType(SweetAlertDialog.SUCCESS_TYPE)
        getDialog()!!.setConfirmText(title)
        getDialog()!!.showCancelButton(false)
        // The listener receives the clicked dialog itself and passes that on, so the right dialog
        // is closed even if the shared field has since changed. This click path never clears the
        // shared field.
        getDialog()!!
            .setConfirmClickListener { sweetAlertDialog -> openActivityAndDismiss(isCheckout, context, sweetAlertDialog) }
        getDialog()!!.setContentText(message)
        getDialog()!!.show()
        if (getDialog()!!.findViewById<View?>(R.id.title_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.title_text) as TextView).setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.dark_primary_color
                )
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.title_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.title_text) as TextView).setTextSize(18.0f)
        }
        if (getDialog()!!.findViewById<View?>(R.id.content_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.content_text) as TextView).setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.primary_color
                )
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.content_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.content_text) as TextView).setTextSize(14.0f)
        }
        val layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppUtils.getScreenWidth() / 8)
        layoutParams.setMargins(8, 8, 8, 8)
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setLayoutParams(
                layoutParams
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setLayoutParams(
                layoutParams
            )
        }
        // The confirm button keeps 50 px of side padding, i.e. padding (50, 0, 50, 0), only when
        // its label equals the continue2 string; any other label gets zero padding, as in the
        // other dialogs. The text size set in that branch is set again below for every case.
        if (title.equals(context.getString(R.string.continue2))) {
            if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
                (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setPadding(
                    50,
                    0,
                    50,
                    0
                )
            }
            if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
                (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setTextSize(12.0f)
            }
        } else if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setPadding(0, 0, 0, 0)
        }
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setPadding(0, 0, 0, 0)
        }
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setTextSize(12.0f)
        }
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setTextColor(
                AppCompatResources.getColorStateList(context, R.color.white)
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setTextSize(12.0f)
        }
        // These plain background colors are the last background steps in this method:
        // accent_color2 for cancel and dark_primary_color for confirm.
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setBackgroundColor(
                context.getResources().getColor(R.color.accent_color2)
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setBackgroundColor(
                context.getResources().getColor(R.color.dark_primary_color)
            )
        }
    }

    // Shows the progress dialog, or keeps the one already showing; dismiss() closes it.
    fun showWaitDialog(context: Context) {
        // The cast runs first, so a Context that is not an Activity throws ClassCastException
        // before any dialog is touched. The Activity is needed for the isFinishing check below.
        val activity = context as Activity
        val sweetAlertDialog: SweetAlertDialog?
        if (getDialog() != null) {
            sweetAlertDialog = getDialog()!!

            // A wait dialog already showing is kept for the caller's dismiss() to close. Any other
            // stored dialog (not showing, or a message or question still on screen) is left as it
            // is and a new wait dialog is shown below.
            if (sweetAlertDialog.isShowing && sweetAlertDialog.alertType == SweetAlertDialog.PROGRESS_TYPE) {
                return
            }
        }
        // Reached when nothing is stored, when the stored dialog is not showing, or when it is
        // showing but is not a progress dialog. The new dialog replaces the stored one without
        // dismissing it, so a question still on screen stays there.
        dialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
        getDialog()!!.setContentText(context.getResources().getString(R.string.wait_for_a_moment))
        // Unlike the other show methods, these lookups run before show(); the null checks mean any
        // view not yet available is left unstyled.
        if (getDialog()!!.findViewById<View?>(R.id.title_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.title_text) as TextView).setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.dark_primary_color
                )
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.title_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.title_text) as TextView).setTextSize(18.0f)
        }
        if (getDialog()!!.findViewById<View?>(R.id.content_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.content_text) as TextView).setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.primary_color
                )
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.content_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.content_text) as TextView).setTextSize(12.0f)
        }
        // The dialog cannot be closed by back press or an outside touch. Only dismiss() closes
        // it.
        getDialog()!!.setCancelable(false)

        // If the Activity is finishing, nothing is shown but the new dialog is still stored.
        // dismiss() then leaves it in the field because it is not showing, and the next
        // showWaitDialog call replaces it with a fresh one.
        if (!activity.isFinishing) {
            getDialog()!!.show()
        }
    }

    /**
     * Prompts for a rating, with the logo drawable as a custom image and the rate_dialog strings
     * as button labels; as in showConfirmDialog, no click listener is attached here.
     */
    fun showRateDialog(context: Context, title: String, message: String) {
        dialog = SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
        getDialog()!!.setCustomImage(AppCompatResources.getDrawable(context, R.drawable.logo))
        getDialog()!!.setTitleText(title)
        getDialog()!!.setContentText(message)
        getDialog()!!.setCancelText(context.getString(R.string.rate_dialog_no))
        getDialog()!!.setConfirmText(context.getString(R.string.rate_dialog_ok))
        getDialog()!!.show()
        if (getDialog()!!.findViewById<View?>(R.id.title_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.title_text) as TextView).setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.dark_primary_color
                )
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.title_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.title_text) as TextView).setTextSize(18.0f)
        }
        if (getDialog()!!.findViewById<View?>(R.id.content_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.content_text) as TextView).setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.primary_color
                )
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.content_text) != null) {
            (getDialog()!!.findViewById<View?>(R.id.content_text) as TextView).setTextSize(14.0f)
        }
        // The cancel label color is set twice, dark_primary_color here and black further down, and
        // the later call is the one that stays.
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.dark_primary_color
                )
            )
        }
        // As in showConfirmDialog, btn_drawable is set first and the off_white tint that follows
        // is applied to it.
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setBackgroundDrawable(
                ContextCompat.getDrawable(context, R.drawable.btn_drawable)
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setBackgroundTintList(
                ContextCompat.getColorStateList(
                    context,
                    R.color.off_white
                )
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setTextSize(12.0f)
        }
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setTextColor(
                AppCompatResources.getColorStateList(context, R.color.black)
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setBackgroundTintList(
                ContextCompat.getColorStateList(
                    context,
                    R.color.primary_color
                )
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setTextColor(
                AppCompatResources.getColorStateList(context, R.color.white)
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setTextSize(12.0f)
        }
        val layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppUtils.getScreenWidth() / 8)
        layoutParams.setMargins(8, 8, 8, 8)
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setLayoutParams(
                layoutParams
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setLayoutParams(
                layoutParams
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.confirm_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.confirm_button) as Button).setPadding(
                0,
                0,
                0,
                0
            )
        }
        if (getDialog()!!.findViewById<View?>(R.id.cancel_button) != null) {
            (getDialog()!!.findViewById<View?>(R.id.cancel_button) as Button).setPadding(
                0,
                0,
                0,
                0
            )
        }
    }

    // Other names: showDialog for showWaitDialog, showMessageDialog for
    // showTimedMessage, dismissWaitDialog for dismiss().
    fun showDialog(context: Context) = showWaitDialog(context)

    fun showMessageDialog(context: Context, msg: String) = showTimedMessage(context, msg)

    fun dismissWaitDialog() = dismiss()

    /**
     * Success-type counterpart of showTimedMessage: no title, no buttons, and the same leading
     * space before msg.
     */
    fun showTimedAlert(context: Context, msg: String) {
        dialog = SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
        getDialog()!!.setContentText(" $msg")
        getDialog()!!.hideConfirmButton()
        getDialog()!!.setConfirmClickListener(null)
        getDialog()!!.show()
        // This mirrors showTimedMessage with a shorter 1500 ms delay. It closes the dialog created
        // here, not whatever the shared field holds when the delay fires.
        val alert = getDialog()!!
        Handler().postDelayed({ dismissShortDelayed(alert) }, 1500)
    }

    /**
     * Holds all the state the helper uses, the shared dialog field and the lazily created
     * instance. Both are static, so every caller and every DialogHelper instance see the same
     * values.
     */
    companion object {
        /**
         * Null until the first getInstance() call.
         */
        private var sharedInstance: DialogHelper? = null
        @JvmField var dialog: SweetAlertDialog? = null

        /**
         * Its body is the same as dismissShortDelayed; the two differ only in which timed method
         * schedules them. The shared field is cleared only while it still holds the timed dialog,
         * so a dialog shown since stays tracked.
         */
        private fun dismissLongDelayed(message: SweetAlertDialog) {
            if (dialog === message) {
                dialog = null
            }
            // The timed dialog is dismissed whether or not it was still stored, because the
            // reference was captured when the callback was posted.
            message.dismissWithAnimation()
        }

        private fun dismissShortDelayed(alert: SweetAlertDialog) {
            if (dialog === alert) {
                dialog = null
            }
            alert.dismissWithAnimation()
        }

        /**
         * The order is start target, finish caller, then dismiss the dialog from the listener.
         * The calling Activity is always finished, so the user cannot go back to it.
         */
        @JvmStatic
        private fun openActivityAndDismiss(
            isCheckout: Boolean,
            context: Activity,
            sweetAlertDialog: SweetAlertDialog
        ) {
            val intent: Intent?

            if (isCheckout) {
                // Checkout is started with no flags, so it goes on top of the current task's back
                // stack.
                intent = Intent(context, CheckoutActivity::class.java)
            } else {
                // For the main screen, CLEAR_TOP with SINGLE_TOP means that if MainActivity is
                // already in the back stack, the activities above it are closed and that existing
                // instance receives the intent through onNewIntent instead of being recreated.
                intent = Intent(context, MainActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            context.startActivity(intent)
            context.finish()
            sweetAlertDialog.dismissWithAnimation()
        }

        /**
         * Closes whatever dialog is stored, of any type and not only wait dialogs; after
         * showConfirmDialog it closes the question. A stored dialog that is no longer showing is
         * neither dismissed nor cleared, so it stays in the field.
         */
        fun dismiss() {
            if (getDialog() != null) {
                if (getDialog()!!.isShowing) {
                    getDialog()!!.dismissWithAnimation()
                    setDialog(null)
                }
            }
        }

        /**
         * Creates the helper on the first call and returns that same object afterwards. Because a
         * DialogHelper has no fields of its own, any instance would behave the same.
         */
        fun getInstance(): DialogHelper {
            if (sharedInstance == null) {
                sharedInstance = DialogHelper()
            }
            return sharedInstance!!
        }

        val instance: DialogHelper
            @JvmName("instanceValue") get() = getInstance()

        // Other names for dismiss().
        fun dismissDialog() = dismiss()

        fun dismissWaitDialog() = dismiss()

        /**
         * Returns null before any show call, after dismiss() has closed a showing dialog, or after
         * a timed dialog's callback has cleared it.
         */
        fun getDialog(): SweetAlertDialog? {
            return dialog
        }

        /**
         * Passing null makes the next showWaitDialog call create a new dialog rather than keep the
         * one showing.
         */
        fun setDialog(sweetAlertDialog: SweetAlertDialog?) {
            dialog = sweetAlertDialog
        }
    }
}
