package lorvilia.opencart.mobikul.actions

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.EditText
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.ViewIds
import lorvilia.opencart.mobikul.model.becomeSellerModel.BecomeSeller

/**
 * Opens the become-a-seller dialog (dialog_become_seller) over the main screen: submit hands the
 * typed shop name and description to BecomeSellerHandler, which checks them, sends the request and
 * closes the dialog on success; cancel closes it.
 */
fun showBecomeSellerDialog(activity: MainActivity): Dialog {
    val dialog = Dialog(activity)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.dialog_become_seller)
    val model = BecomeSeller()
    val handler = BecomeSellerHandler(activity, dialog)
    dialog.findViewById<View>(R.id.seller_submit)!!.setOnClickListener {
        model.shopName = dialog.findViewById<EditText>(ViewIds.shopName)!!.text.toString()
        model.description = dialog.findViewById<EditText>(ViewIds.description)!!.text.toString()
        handler.submitBecomeSeller(model)
    }
    dialog.findViewById<View>(R.id.seller_cancel)!!.setOnClickListener { dialog.dismiss() }
    dialog.show()
    return dialog
}
