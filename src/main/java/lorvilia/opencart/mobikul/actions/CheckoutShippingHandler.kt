/*
 * Handles the continue and back buttons of the shipping-method checkout step. setBinding must be
 * called before continue is tapped, and setShippingInfo once a method is picked. Continue checks
 * that a method is set and that any visible GDPR box is ticked; on failure it shows an animated
 * error text. Otherwise it pushes a PaymentMethodFragment, carrying the method and comment, onto
 * the back stack.
 */
package lorvilia.opencart.mobikul.actions

import android.content.Context
import android.view.View
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.binding.FragmentShippingMethodBinding
import lorvilia.opencart.mobikul.fragment.PaymentMethodFragment
import lorvilia.opencart.mobikul.helper.AppUtils

class CheckoutShippingHandler(private val context: Context) {
    /**
     * Declared lateinit, but it is read only when shippingMethod is non-null, and setShippingInfo
     * sets both together.
     */
    private lateinit var comment: String
    private var shippingMethod: String? = null
    /**
     * Stays null until setBinding. Continue dereferences it with !!, so tapping continue before
     * setBinding throws.
     */
    private var binding : FragmentShippingMethodBinding? = null

    fun setShippingInfo(shippingMethod: String, comment: String) {
        this.shippingMethod = shippingMethod
        this.comment = comment
    }

    fun setBinding(binding: FragmentShippingMethodBinding) {
        this.binding = binding
    }

    fun onClickedContinue(view: View) {
        if (shippingMethod != null) {
            // A visible GDPR checkbox has to be ticked before moving on
            if (binding!!.gdprCheckBox.visibility == View.VISIBLE) {
                if (!binding!!.gdprCheckBox.isChecked) {
                    binding?.errorLayout?.visibility = View.VISIBLE
                    AppUtils.objectAnimator(binding?.toastTxt!!)
                    binding?.toastTxt?.text = context.resources.getString(R.string.please_select_gdpr)
                    return
                }
            }
            val paymentMethodFragment = PaymentMethodFragment()
            paymentMethodFragment.setShippingInfo(shippingMethod!!, comment)
            val fragmentTransaction = (context as CheckoutActivity).supportFragmentManager.beginTransaction()
            // The tag and the back-stack name are both the class's simple name, so
            // findFragmentByTag with that name returns this fragment.
            fragmentTransaction.add(R.id.checkout_container, paymentMethodFragment, PaymentMethodFragment::class.java.simpleName)
            fragmentTransaction.addToBackStack(PaymentMethodFragment::class.java.simpleName)
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
            fragmentTransaction.commit()
        } else {
            binding?.errorLayout?.visibility = View.VISIBLE
            AppUtils.objectAnimator(binding?.toastTxt!!)
            binding?.toastTxt?.text = context.resources.getString(R.string.select_shipping_method)
        }
    }

    fun onPervious(view: View) {
        (context as CheckoutActivity).onBackPressed()
    }
}
