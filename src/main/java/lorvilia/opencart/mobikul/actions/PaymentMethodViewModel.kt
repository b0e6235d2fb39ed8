/*
 * Drives the payment step. The screen attaches its binding and reports the chosen method code.
 * Continue then checks the choice and the terms box and posts the code through confirmCall while a
 * wait dialog shows. If the store accepts, it stacks ConfirmOrderFragment with the answered order
 * and the same code. Each refusal appears in the step's own error area, not in a dialog.
 */
package lorvilia.opencart.mobikul.actions

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.binding.FragmentPaymentMethodBinding
import lorvilia.opencart.mobikul.fragment.ConfirmOrderFragment
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.model.confirmmodel.ConfirmOrder
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The payment step's choice: continue needs a method and the terms ticked, sends the method and
 * opens the confirmation with the order the store answers.
 */
class PaymentMethodViewModel(private val activity: FragmentActivity) {
    /**
     * attachBinding must run before continue, because showError and the terms check both read this
     * binding.
     */
    private lateinit var binding: FragmentPaymentMethodBinding
    /**
     * This stays null until getPaymentMethod is called, and a null code blocks continue.
     */
    private var paymentCode: String? = null

    fun attachBinding(binding: FragmentPaymentMethodBinding) {
        this.binding = binding
    }

    fun getPaymentMethod(code: String) {
        paymentCode = code
    }

    private fun showError(message: String) {
        binding.errorLayout.visibility = View.VISIBLE
        binding.messageText.visibility = View.VISIBLE
        binding.messageText.text = message
    }

    fun onClickedContinue(view: View) {
        // The method is checked before the terms. With neither set, only the select-payment
        // message shows.
        val code = paymentCode ?: return showError(activity.getString(R.string.select_payment_method))
        if (!binding.termsCheckBox.isChecked) return showError(activity.getString(R.string.please_select_gdpr))
        DialogHelper().showWaitDialog(activity)
        RetrofitCallback.confirmCall(activity, code, RetrofitCustomCallback(object : Callback<ConfirmOrder> {
            override fun onResponse(call: Call<ConfirmOrder>, response: Response<ConfirmOrder>) {
                DialogHelper.dismiss()
                // With no body the wait ends and the step stays as it was.
                val order = response.body() ?: return
                // Only error 1 counts as a refusal. Its message replaces whatever text the error
                // area showed before.
                if (order.error == 1) return showError(order.message)
                val fragment = ConfirmOrderFragment()
                fragment.setConfirmOrder(order)
                fragment.setPaymentCode(code)
                activity.supportFragmentManager.beginTransaction()
                    .add(R.id.checkout_container, fragment, ConfirmOrderFragment::class.java.simpleName)
                    .addToBackStack(ConfirmOrderFragment::class.java.simpleName).commit()
            }

            // A failed call only ends the wait and shows no message.
            override fun onFailure(call: Call<ConfirmOrder>, t: Throwable) = DialogHelper.dismiss()
        }, activity))
    }

    fun onPervious(view: View) = activity.onBackPressed()
}
