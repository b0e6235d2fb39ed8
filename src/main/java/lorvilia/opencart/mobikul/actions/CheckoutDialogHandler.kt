/*
 * Forwards the checkout dialog's continue tap to the activity's payment submit and its dismiss tap
 * to back handling. The context must be a CheckoutActivity, or the casts throw.
 */
package lorvilia.opencart.mobikul.actions

import android.content.Context
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.CheckoutActivity

class CheckoutDialogHandler(private val context: Context) {

    init {
        AppCompatResources.getDrawable(context,R.drawable.checkout_selected)
        AppCompatResources.getDrawable(context,R.drawable.checkout_unselected)
    }

    fun onClickedContinue(view: View) {
        (context as CheckoutActivity).onPaymentSubmit()
    }


    fun onDissmissDialog(view: View) {
        (context as CheckoutActivity).onBackPressed()
    }
}
