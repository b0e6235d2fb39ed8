/*
 * Gathers the return request form into one map of named fields and posts it with addReturnCall
 * while a wait dialog shows. The server's message is shown as a toast whatever it answers. Only
 * error 0 opens OrderReturnView and closes this form. Any other answer leaves the typed values in
 * place for another try.
 */
package lorvilia.opencart.mobikul.actions

import android.content.Intent
import android.view.View
import lorvilia.opencart.mobikul.activity.OrderReturnView
import lorvilia.opencart.mobikul.activity.ReturnOrderRequest
import lorvilia.opencart.mobikul.binding.ReturnOrderRequestBinding
import lorvilia.opencart.mobikul.helper.showToast
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Submits the return form; the server's message is shown, and a stored request opens the returns list. */
class ReturnReasonListener(private val activity: ReturnOrderRequest, private val binding: ReturnOrderRequestBinding) {
    fun onSubmit(view: View) {
        // The reason id comes from the reason view's tag and is empty when no tag is set. The
        // opened radio becomes "1" or "0". product_id is taken from the bound request, not from a
        // text field.
        val fields = mapOf(
            "firstname" to binding.firstName.text.toString(), "lastname" to binding.lastName.text.toString(),
            "email" to binding.email.text.toString(), "telephone" to binding.telephone.text.toString(),
            "order_id" to binding.orderId.text.toString(), "date_ordered" to binding.dateField.text.toString(),
            "product_id" to (binding.request?.productId ?: ""), "product" to binding.productName.text.toString(),
            "model" to binding.productModel.text.toString(), "quantity" to binding.quantity.text.toString(),
            "return_reason_id" to (binding.reason.tag?.toString() ?: ""), "opened" to if (binding.openedYes.isChecked) "1" else "0",
            "comment" to binding.comment.text.toString()
        )
        DialogHelper().showWaitDialog(activity)
        RetrofitCallback.addReturnCall(activity, fields, RetrofitCustomCallback(object : Callback<BaseModel> {
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                DialogHelper.dismiss()
                activity.showToast(response.body()!!.message)
                // Finishing the form means back navigation cannot return to a request that was
                // already sent.
                if (response.body()!!.error == 0) {
                    activity.startActivity(Intent(activity, OrderReturnView::class.java))
                    activity.finish()
                }
            }

            // A failure ends the wait without any message and keeps the form as it is.
            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                DialogHelper.dismiss()
            }
        }, activity))
    }
}
