/*
 * Handles the reply to an add-to-wishlist request started by ProductActions.toggleWishlist,
 * holding the product, the tapped icon and the ProductActions whose context it uses. A reply with
 * status true marks the product as in the wishlist and sets the selected background. Any other
 * reply, including a missing body, marks it false and sets the unselected background.
 */
package lorvilia.opencart.mobikul.actions

import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.ProductItem
import lorvilia.opencart.mobikul.model.addtowishlist.AddtoWishlist
import lorvilia.opencart.mobikul.image.DialogHelper

class WishlistCallback(
    private val product: ProductItem,
    private val view: View,
    private val productActions: ProductActions
) : Callback<AddtoWishlist> {

    /**
     * A network failure only logs the stack trace; the icon and the product flag stay unchanged.
     */
    override fun onFailure(call: Call<AddtoWishlist>, t: Throwable) {
        t.printStackTrace()
    }

    override fun onResponse(call: Call<AddtoWishlist>, response: Response<AddtoWishlist>) {
        val version = Build.VERSION.SDK_INT
        if (DialogHelper.dialog != null) {
            DialogHelper.dismiss()
        }
        if (response.body()?.status == true) {
            product.inWishlist = true
            // Both API branches set the same drawable; only the call used to look it up differs.
            if (version >= Build.VERSION_CODES.LOLLIPOP) {
                (view as ImageView).background =
                    productActions.context.getDrawable(R.drawable.wishlist_selected)
            }
            else {
                view.background = ContextCompat.getDrawable(productActions.context, R.drawable.wishlist_selected)
            }
        }
        else {
            product.inWishlist = false
            if (version < Build.VERSION_CODES.LOLLIPOP) {
                view.background =
                    ContextCompat.getDrawable(productActions.context, R.drawable.wishlishv3_product_page)
            }
            else {
                (view as ImageView).background =
                    productActions.context.getDrawable(R.drawable.wishlishv3_product_page)
            }
        }
        // The server message is shown for both outcomes, padded with a space on each side.
        DialogHelper().showTimedAlert(productActions.context,  " " + response.body()?.message + " ")
    }
}
