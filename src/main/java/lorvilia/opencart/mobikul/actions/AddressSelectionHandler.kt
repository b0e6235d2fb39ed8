/*
 * Handles a tap on an address row in the checkout bottom sheet: it highlights the row, closes the
 * sheet and passes the chosen name, address, zip and id to either the payment-address or the
 * shipping-address fragment. The context must be the CheckoutActivity and the view a LinearLayout,
 * or the casts throw.
 */
package lorvilia.opencart.mobikul.actions

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.fragment.PaymentAddress
import lorvilia.opencart.mobikul.fragment.ShippingAddress
import lorvilia.opencart.mobikul.models.AddressInfo

class AddressSelectionHandler(private val context: Context, private val sheetDialog : BottomSheetDialog) {
    fun selectAddress(view: View, model: AddressInfo){
        val drawable = AppCompatResources.getDrawable(context, R.drawable.
            recyclerview_selector)
        (view as LinearLayout).background = drawable
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.accent_color))
        if (sheetDialog.isShowing)
            sheetDialog.dismiss()
        // The model's fragmentTag only picks the branch. The fragment is then fetched by its
        // class's simple name, so it must have been added under that tag. Any other result,
        // including no fragment, goes to the shipping branch.
        if ((context as CheckoutActivity).supportFragmentManager.findFragmentByTag(model.fragmentTag) is PaymentAddress) {
            val paymentAddressFragment = (context as CheckoutActivity).supportFragmentManager.findFragmentByTag(PaymentAddress::class.java.simpleName) as PaymentAddress
            // Each !! throws if the model lacks that field.
            paymentAddressFragment.displayAddress(
                model.name!!,
                "",
                model.address!!,
                "",
                model.zip!!,
                model.addressId!!
            )
        } else {
            val shippingAddressFragment: ShippingAddress = (context as CheckoutActivity).supportFragmentManager.findFragmentByTag(ShippingAddress::class.java.simpleName) as ShippingAddress
            shippingAddressFragment.displayAddress(
                model.name!!,
                "",
                model.address!!,
                "",
                model.zip!!,
                model.addressId!!
            )
        }
    }

}
