package lorvilia.opencart.mobikul.actions

import android.content.Context
import android.content.Intent
import android.view.View
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.Cart
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.LoginActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.MyWishlistActivity
import lorvilia.opencart.mobikul.adapter.CartAdapter
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.image.ErrorDialog
import lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart
import lorvilia.opencart.mobikul.models.ProductCartViewModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback

/**
 * The cart screen's actions (CartBinding and the cart lines of CartAdapter). The context is the
 * Cart screen; each call's answer is the new cart, which the screen shows.
 */
class CartClickHandler(private val context: Context, private val viewCart: ViewCart, private val adapter: CartAdapter) {

    private val cart: Cart
        get() = context as Cart

    /** Asks, then empties the whole cart. */
    fun onClickEmptyCart(view: View) {
        DialogHelper().showConfirmDialog(context, context.getString(R.string.cartpage_empty_cart),
            context.getString(R.string.cartpage_confirm_empty))
        DialogHelper.dialog?.setConfirmClickListener { dialog ->
            dialog.dismissWithAnimation()
            cart.showProgress()
            RetrofitCallback.emptyCartCall(context, RetrofitCustomCallback(cart.cartCallback(true), context))
        }
    }

    /** Leaves the cart, back to the screen it was opened from. */
    fun onClickHeaderAction() {
        cart.onBackPressed()
    }

    /** Back to the home screen to go on shopping. */
    fun onClickContinueShop(view: View) {
        val intent = Intent(context, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        context.startActivity(intent)
        cart.finish()
    }

    /** The wishlist, whose products can be moved to the cart. */
    fun onClickAddFromWishlist() {
        context.startActivity(Intent(context, MyWishlistActivity::class.java))
    }

    fun onClickCouponCode(view: View) {
        cart.showProgress()
        RetrofitCallback.applyCouponCall(context, cart.binding.couponEdittxt.text.toString(),
            RetrofitCustomCallback(cart.cartCallback(true), context))
    }

    fun onClickVoucherCode(view: View) {
        cart.showProgress()
        RetrofitCallback.applyVoucherCall(context, cart.binding.voucherEdittxt.text.toString(),
            RetrofitCustomCallback(cart.cartCallback(true), context))
    }

    fun onClickReward(view: View) {
        cart.showProgress()
        RetrofitCallback.applyRewardCall(context, cart.binding.rewardEdittxt.text.toString(),
            RetrofitCustomCallback(cart.cartCallback(true), context))
    }

    /**
     * itemCount 1 = every line can be bought. A logged-in customer goes to checkout; a guest
     * chooses between logging in and guest checkout (when the store allows it; else log in).
     */
    fun onClickCheckout(view: View, itemCount: Int?) {
        if (itemCount != 1) {
            ErrorDialog.instance.showLong(context, viewCart.cart?.errorWarning ?: "", 6)
            return
        }
        if (AppSharedPreference.isLoggedIn(context)) {
            context.startActivity(Intent(context, CheckoutActivity::class.java))
            return
        }
        if (!context.getSharedPreferences(AppConstants.customerDataKey, Context.MODE_PRIVATE).getBoolean(AppConstants.isGuestKey, false)) {
            ErrorDialog.instance.showLong(context, context.getString(R.string.cartpage_login_required), 6)
            context.startActivity(Intent(context, LoginActivity::class.java))
            return
        }
        DialogHelper().showConfirmDialog(context, context.getString(R.string.cartpage_checkout_title),
            context.getString(R.string.cartpage_checkout_message))
        DialogHelper.dialog?.setConfirmText(context.getString(R.string.login))
        DialogHelper.dialog?.setCancelText(context.getString(R.string.cartpage_guest_checkout))
        DialogHelper.dialog?.setConfirmClickListener { dialog ->
            dialog.dismissWithAnimation()
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
        DialogHelper.dialog?.setCancelClickListener { dialog ->
            dialog.dismissWithAnimation()
            context.startActivity(Intent(context, CheckoutActivity::class.java))
        }
    }

    /** + of a cart line (its tag is the line's position): one more, up to the stock. */
    fun onClickIncreaseQty(view: View) {
        val item = adapter.getItem(view.tag as Int)
        changeQuantity(item, (item.quantity?.toIntOrNull() ?: 0) + 1)
    }

    /** - of a cart line: one less, down to 1. */
    fun onClickDecreaseQty(view: View) {
        val item = adapter.getItem(view.tag as Int)
        val quantity = item.quantity?.toIntOrNull() ?: 1
        if (quantity > 1) {
            changeQuantity(item, quantity - 1)
        }
    }

    private fun changeQuantity(item: ProductCartViewModel, quantity: Int) {
        cart.showProgress()
        RetrofitCallback.updateCartCall(context, item.productKey ?: "", quantity.toString(),
            RetrofitCustomCallback(cart.cartCallback(false), context))
    }

    /** Asks, then takes the line out of the cart. */
    fun onClickRemoveItem(item: ProductCartViewModel?) {
        if (item == null) return
        DialogHelper().showConfirmDialog(context, context.getString(R.string.cartpage_remove),
            context.getString(R.string.cartpage_confirm_remove))
        DialogHelper.dialog?.setConfirmClickListener { dialog ->
            dialog.dismissWithAnimation()
            cart.showProgress()
            RetrofitCallback.removeFromCartCall(context, item.productKey ?: "",
                RetrofitCustomCallback(cart.cartCallback(true), context))
        }
    }
}
