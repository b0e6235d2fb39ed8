/*
 * Handles the delete and edit actions for one address entry, taking an AddressSelection and the
 * View that fired the action. deleteAddress first shows either a warning or a confirm dialog. On
 * confirmation it shows a wait dialog and sends a Retrofit delete request, whose callback is built
 * fresh on each call and kept in deleteCallback. When the server replies, its message is shown,
 * and if the context is an AddrBookActivity that screen restarts itself with its own intent.
 * editAddress opens NewAddressForm for a result under the fixed requestCode.
 */
package lorvilia.opencart.mobikul.actions

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.AddrBookActivity
import lorvilia.opencart.mobikul.NewAddressForm
import lorvilia.opencart.mobikul.activity.DashBoard
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.models.AddressSelection

class AddressActions(
    private val context: Context
) {

    /**
     * Request code passed to startActivityForResult in editAddress, so the host activity sees 1 in
     * onActivityResult.
     */
    private val requestCode = 1
    /**
     * Replaced on every deleteAddress call before any dialog shows, so the confirm button always
     * sends the callback built for that call's model.
     */
    private var deleteCallback: Callback<BaseModel>? = null

    fun deleteAddress(view: View, model: AddressSelection) {
        deleteCallback = object : Callback<BaseModel> {
            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                // Closes the wait dialog and tells the user the delete failed.
                DialogHelper.dismiss()
                AlertDialog.Builder(this@AddressActions.context, R.style.AlertDialogTheme).setMessage(R.string.something_went_wrong).setPositiveButton(R.string.ok, null).show()
            }

            // Shows the server's message in a dialog that can't be cancelled, so the user must
            // press OK to trigger the reload.
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                DialogHelper.dismiss()
                AlertDialog.Builder(this@AddressActions.context, R.style.AlertDialogTheme).apply {
                    setCancelable(false)
                    setNegativeButton(this@AddressActions.context.resources.getString(R.string.ok)) { dialogMsg, _ ->
                        dialogMsg.dismiss()
                        // Finishing and then starting the activity with its own intent reloads the
                        // address list; any other host just closes the dialog.
                        if (this@AddressActions.context is AddrBookActivity) {
                            val intent = this@AddressActions.context.intent
                            this@AddressActions.context.finish()
                            this@AddressActions.context.startActivity(intent)
                        }
                    }
                    setMessage(response.body()!!.message).show()
                }
            }
        }
        // The default address (its id is the book's default id) is never deleted; only a warning
        // is shown.
        if (model.defaultId.equals(model.addressId!!, ignoreCase = true)) {
            AlertDialog.Builder(context, R.style.AlertDialogTheme).apply {
                setCancelable(false)
                setPositiveButton(this@AddressActions.context.resources.getString(R.string.ok)) { dialogMsg, _ ->
                    dialogMsg.dismiss()
                }
                setMessage(R.string.warning_you_can_not_delete_your_default_address_).show()
            }
        }
        else {
            // For an address that is not the default, the user is asked first; only the OK button
            // sends the delete request, and Cancel leaves everything as it is.
            androidx.appcompat.app.AlertDialog.Builder(context, R.style.AlertDialogTheme).apply {
                setCancelable(false)
                setNegativeButton(this@AddressActions.context.resources.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                setPositiveButton(this@AddressActions.context.resources.getString(R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                    DialogHelper().showWaitDialog(this@AddressActions.context)
                    RetrofitCallback.deleteAddressCall(
                        this@AddressActions.context, model.addressId!!, RetrofitCustomCallback(
                            deleteCallback, this@AddressActions.context
                        )
                    )
                }
                setMessage(this@AddressActions.context.resources.getString(R.string.del_your_address_alert))
                show()
            }
        }
    }

    fun editAddress(view: View, model: AddressSelection) {
        val intent = Intent(context, NewAddressForm::class.java)
        intent.putExtra("mAddressId", model.addressId)
        intent.putExtra("activity_title", context.resources.getString(R.string.add_new_add))

        // Only these two hosts can receive the result; from any other context the intent is built
        // but never started.
        when (context) {
            is AddrBookActivity -> context.startActivityForResult(
                intent,
                requestCode
            )
            is DashBoard -> context.startActivityForResult(intent, requestCode)
        }
    }
}
