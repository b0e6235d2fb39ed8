package lorvilia.opencart.mobikul.actions

import android.os.Build
import android.os.Handler
import android.view.View
import android.widget.ImageView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.marvel.orobaCenter.R

import f.h.e.a

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import lorvilia.opencart.mobikul.model.addtowishlist.AddtoWishlist
import lorvilia.opencart.mobikul.image.DialogHelper

/**
 * Shows the server message in the shared dialog and sets the heart icon from the returned status.
 */
class WishlistCallback(private val view: View, private val handler: ProductActionHandler) : Callback<AddtoWishlist> {

    companion object{
        private fun hideDialog() {
            // Guarded because no dialog may be open when the delayed hide runs.
            if (DialogHelper.getDialog() != null) {
                val snackDialog: SweetAlertDialog? = DialogHelper.getDialog()
                snackDialog!!.h()
            }
        }

    }

    override fun onResponse(call: Call<AddtoWishlist>, response: Response<AddtoWishlist>) {
        val dialog: SweetAlertDialog? = DialogHelper.getDialog()
        if (dialog != null) {
            dialog.j()
            if (dialog != null) {
                dialog.q(" " + response.body()?.getMessage() + " ")
                if (dialog != null) {
                    dialog.f(2)
                }
            }
        }
        // Hides the dialog one second after the response. It is posted to the current thread's
        // looper.
        Handler().postDelayed({ hideDialog() }, 1000)
        val imgView = view as ImageView
        // The body must be non-null. Only a status of true saves true and fills the heart; null or
        // false saves false and shows the outline.
        if (response.body()!!.getStatus() != null && response.body()!!.getStatus() == true) {
            handler.wishlistPreferences.saveStatus(response.body()?.getStatus()!!)
            // Context.getDrawable(int) needs API 21. Older versions take the other branch.
            if (Build.VERSION.SDK_INT >= 21) {
                (view as ImageView).background = handler.mcontext.getDrawable(R.drawable.ic_black_heart)
            } else {
                view.background = a.f(handler.mcontext, R.drawable.ic_black_heart)
            }
        } else {
            handler.wishlistPreferences.saveStatus(false)
            (view as ImageView).setBackgroundResource(R.drawable.ic_baseline_favorite_border_24)
        }
    }

    /**
     * A failure leaves the dialog and the icon as they were.
     */
    override fun onFailure(call: Call<AddtoWishlist>, t: Throwable) {
    }

}
