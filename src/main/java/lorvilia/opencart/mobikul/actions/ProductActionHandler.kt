/*
 * Handles product page actions against the server and keeps two kinds of shared state: the options
 * the shopper has chosen and the wishlist status the server answered. Option clicks write
 * chosenOptions and then request the product again, so the page shows the price for those options.
 * Cart clicks send the same options as JSON with quantity 1. A wishlist tap goes through
 * ProductWishlistCallback, which reaches back into the handler's WishlistPreferences to save the
 * status and redraw. Many paths act only when the context is a ViewProductSimple, and others cast
 * it to Activity.
 */
package lorvilia.opencart.mobikul.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.View
import android.widget.ImageView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.marvel.orobaCenter.R

import androidx.core.content.ContextCompat

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import lorvilia.opencart.mobikul.model.addtowishlist.AddtoWishlist
import lorvilia.opencart.mobikul.image.DialogHelper
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import org.json.JSONObject
import lorvilia.opencart.mobikul.Cart
import lorvilia.opencart.mobikul.LoginActivity
import lorvilia.opencart.mobikul.ProductOption
import lorvilia.opencart.mobikul.ViewProductSimple
import lorvilia.opencart.mobikul.activity.ReviewList
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.showSnackbar
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.ErrorDialog
import lorvilia.opencart.mobikul.model.addtocart.AddToCartModel
import lorvilia.opencart.mobikul.model.getproduct.ImagesOption
import lorvilia.opencart.mobikul.model.getproduct.ProductDetail
import lorvilia.opencart.mobikul.model.getproduct.ProductOptionValue
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.storage.database.CartDatabase

/**
 * Answers a wishlist toggle. The wait dialog turns into a success alert with the server's message
 * and is hidden a second later, and the heart on the tapped view follows the returned status.
 */
class ProductWishlistCallback(private val view: View, private val handler: ProductActionHandler) : Callback<AddtoWishlist> {

    companion object{
        /**
         * Dismisses whatever dialog DialogHelper holds when it runs, which a later call may have
         * replaced.
         */
        private fun hideDialog() {
            if (DialogHelper.getDialog() != null) {
                val snackDialog: SweetAlertDialog? = DialogHelper.getDialog()
                snackDialog!!.dismissWithAnimation()
            }
        }

    }

    override fun onResponse(call: Call<AddtoWishlist>, response: Response<AddtoWishlist>) {
        // Each dialog step is skipped when no dialog is held; a null message is shown as the text
        // null, since it is concatenated into a string.
        val dialog: SweetAlertDialog? = DialogHelper.getDialog()
        if (dialog != null) {
            dialog.hideConfirmButton()
            if (dialog != null) {
                dialog.setContentText(" " + response.body()?.message + " ")
                if (dialog != null) {
                    dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE)
                }
            }
        }
        // Handler() binds to the current thread's looper, and the dialog is hidden 1000 ms later
        // whatever the outcome.
        Handler().postDelayed({ hideDialog() }, 1000)
        // The tapped view must be an ImageView, or the cast throws.
        val imgView = view as ImageView
        // A null or false status counts as not in the wishlist, so false is saved and the empty
        // heart shown. The body must be non-null here.
        if (response.body()!!.getStatus() != null && response.body()!!.getStatus() == true) {
            handler.wishlistPreferences.saveStatus(response.body()?.getStatus()!!)
            // Both branches set the same filled heart; Context.getDrawable exists only from
            // Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                (view as ImageView).background = handler.mcontext.getDrawable(R.drawable.ic_black_heart)
            } else {
                view.background = ContextCompat.getDrawable(handler.mcontext, R.drawable.ic_black_heart)
            }
        } else {
            handler.wishlistPreferences.saveStatus(false)
            (view as ImageView).setBackgroundResource(R.drawable.ic_baseline_favorite_border_24)
        }
    }

    /**
     * A failed request changes neither the heart nor the saved status.
     */
    override fun onFailure(call: Call<AddtoWishlist>, t: Throwable) {
    }

}

/**
 * The product page's actions (ProductDetailBindingImpl and the option lists route their clicks
 * here): add to cart and buy now with the chosen options, the wishlist heart, share, reviews,
 * the web page and the option choices.
 */
class ProductActionHandler(val mcontext: Context) {

    companion object {
        /** 1 while a product may be shared (ProductActions.shareProduct clears it while sharing). */
        var shareFlag: Int = 1
    }

    /** product_option_id -> the chosen product_option_value_id */
    val chosenOptions = LinkedHashMap<String, String>()

    /** Keeps the wishlist state the server answered (wishlistPref: product id -> in the wishlist) and shows it on the page. */
    inner class WishlistPreferences {
        // Saves nothing unless the context is a ViewProductSimple with a loaded product. In that
        // case it stores the status under the product id, copies it into the product and redraws
        // the page. apply() writes the preference asynchronously.
        fun saveStatus(status: Boolean) {
            val page = mcontext as? ViewProductSimple ?: return
            val product = page.productDetail ?: return
            mcontext.getSharedPreferences(AppConstants.wishlistPref, Context.MODE_PRIVATE).edit()
                .putBoolean(product.productId, status).apply()
            product.wishlistStatus = status
            page.showProduct(product)
        }
    }

    /**
     * One instance per handler, reached by ProductWishlistCallback through
     * handler.wishlistPreferences.
     */
    val wishlistPreferences = WishlistPreferences()

    /**
     * Adds to the cart and stays on the page, which then shows the server's message.
     */
    fun addToCart(view: View, productDetail: ProductDetail?) {
        sendToCart(productDetail, false)
    }

    /** Buy now: adds to the cart, then goes on to the cart. */
    fun onButtonClick(view: View, productDetail: ProductDetail?) {
        sendToCart(productDetail, true)
    }

    /**
     * A null product does nothing. Otherwise one unit is sent with the chosen options as JSON,
     * behind a wait dialog that either outcome dismisses.
     */
    private fun sendToCart(productDetail: ProductDetail?, openCart: Boolean) {
        val product = productDetail ?: return
        DialogHelper.getInstance().showWaitDialog(mcontext)
        RetrofitCallback.addToCartCall(mcontext, product.productId, "1", optionsJson(),
            RetrofitCustomCallback(object : Callback<AddToCartModel> {
                override fun onResponse(call: Call<AddToCartModel>, response: Response<AddToCartModel>) {
                    DialogHelper.dismiss()
                    // With no body nothing else happens; with error 1 the server's message is
                    // shown and the page is left as it was.
                    val body = response.body() ?: return
                    if (body.error == 1) {
                        ErrorDialog.getInstance().showLong(mcontext, " " + body.message, 6)
                        return
                    }
                    // The whole response is stored as JSON under the addToCart key, and the
                    // database is closed right away. The cart count saved next is total, or "0"
                    // when total is absent.
                    val cartDatabase = CartDatabase(mcontext)
                    cartDatabase.saveData(AppConstants.addToCart, Gson().toJson(body), null)
                    cartDatabase.close()
                    AppSharedPreference.putString(mcontext, AppConstants.customerDataKey, AppConstants.cartItemsKey, body.total ?: "0")
                    // The badge and the redraw happen only when the context is a
                    // ViewProductSimple; the product's cart flag is set either way.
                    val page = mcontext as? ViewProductSimple
                    page?.updateCartBadge(body.total)
                    product.setCart(true)
                    page?.showProduct(product)
                    // Buy now opens the cart, while plain add to cart shows a timed alert instead.
                    if (openCart) {
                        mcontext.startActivity(Intent(mcontext, Cart::class.java))
                    } else {
                        DialogHelper().showTimedAlert(mcontext, " " + body.message + " ")
                    }
                }

                override fun onFailure(call: Call<AddToCartModel>, t: Throwable) {
                    DialogHelper.dismiss()
                }
            }, mcontext))
    }

    /** The heart: a customer's wishlist toggles; a guest is asked to log in. */
    fun addToWishlist(view: View, productDetail: ProductDetail?) {
        val product = productDetail ?: return
        if (AppSharedPreference.isLoggedIn(mcontext)) {
            DialogHelper.getInstance().showWaitDialog(mcontext)
            RetrofitCallback.addToWishlistCall(mcontext, product.productId,
                RetrofitCustomCallback(ProductWishlistCallback(view, this), mcontext))
        } else {
            // A guest needs an Activity context for the snackbar, and its login action passes the
            // product id to LoginActivity.
            val activity = mcontext as Activity
            activity.showSnackbar(mcontext.getString(R.string.wishlist_msg), Snackbar.LENGTH_LONG) {
                setAction(mcontext.getString(R.string.login)) {
                    val intent = Intent(mcontext, LoginActivity::class.java)
                    intent.putExtra("productId", product.productId)
                    mcontext.startActivity(intent)
                }
            }
        }
    }

    /** The page's icons: share (toolbar), information (scrolls to the description), delivery slots (shows them). */
    fun onIconClick(view: View, productDetail: ProductDetail?) {
        val product = productDetail ?: return
        when (view.id) {
            R.id.product_share -> {
                // While shareFlag is not 1, the share icon does nothing.
                if (shareFlag != 1) return
                // Only spaces are replaced: a product "Red Cup" with id 42 gives websiteUrl +
                // "?name=Red%20Cup&product_id=42".
                val url = (AppConstants.websiteUrl + "?name=" + product.name + "&product_id=" + product.productId)
                    .replace(" ".toRegex(), "%20")
                val intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_TEXT, url)
                intent.type = "text/plain"
                mcontext.startActivity(Intent.createChooser(intent, mcontext.getString(R.string.product_share_chooser)))
            }
            // These two icons act only on a ViewProductSimple, and any other view id is ignored.
            R.id.product_info -> (mcontext as? ViewProductSimple)?.showDescription()
            R.id.product_delivery_slots -> (mcontext as? ViewProductSimple)?.showTimeSlots()
        }
    }

    /** "See all reviews": the review list of the product. */
    fun onLabelClick(view: View, productDetail: ProductDetail?) {
        val product = productDetail ?: return
        val intent = Intent(mcontext, ReviewList::class.java)
        intent.putExtra("id", product.productId)
        intent.putExtra("title", product.name)
        mcontext.startActivity(intent)
    }

    /** The product's page in the web store. */
    fun onLinkClick(view: View, productDetail: ProductDetail?) {
        val product = productDetail ?: return
        // Builds the same URL as the share text and opens it with ACTION_VIEW.
        val url = (AppConstants.websiteUrl + "?name=" + product.name + "&product_id=" + product.productId)
            .replace(" ".toRegex(), "%20")
        mcontext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Turns chosenOptions into a JSON object of strings: the entry "12" -> "40" gives {"12":"40"},
     * and an empty map gives {}.
     */
    private fun optionsJson(): String {
        val options = JSONObject()
        for ((optionId, value) in chosenOptions) options.put(optionId, value)
        return options.toString()
    }

    /** The price follows the chosen options: the server prices the product with them and the page shows it. */
    private fun followPrice(productDetail: ProductDetail) {
        // Sends nothing unless the context is a ViewProductSimple. The answer is shown as the
        // product; a null body, error 1 or a failure leaves the page unchanged.
        val page = mcontext as? ViewProductSimple ?: return
        RetrofitCallback.getProductCall(mcontext, productDetail.productId, optionsJson(),
            RetrofitCustomCallback(object : Callback<ProductDetail> {
                override fun onResponse(call: Call<ProductDetail>, response: Response<ProductDetail>) {
                    response.body()?.takeIf { it.error != 1 }?.let { page.showProduct(it) }
                }

                override fun onFailure(call: Call<ProductDetail>, t: Throwable) {}
            }, mcontext))
    }

    /** A choice of an option (ProductOptionAdapter): remembered for add to cart; the price follows it. */
    fun onProductOptionClick(productDetail: ProductDetail, languageCode: String, session: String, currencyCode: String,
                             image: String, name: String, option: ProductOption, selectionType: Int) {
        // Keyed by option id, so a second choice for the same option replaces the first.
        chosenOptions[option.optionId.toString()] = option.productOptionValueId.toString()
        followPrice(productDetail)
    }

    /** A value of a chosen option (OptionValueAdapter): remembered for add to cart under its option. */
    fun onOptionValueClick(productDetail: ProductDetail, productId: Int, images: List<ImagesOption>, languageCode: String,
                           productOptionValueId: Int, session: String, storeCode: String, currencyCode: String,
                           value: ProductOptionValue) {
        // The owning option is the first whose values contain this value, and its productOptionId
        // becomes the key. If no option contains it, nothing is stored or priced again.
        val option = productDetail.options?.firstOrNull { o -> o.productOptionValue?.contains(value) == true } ?: return
        chosenOptions[option.productOptionId.toString()] = productOptionValueId.toString()
        followPrice(productDetail)
    }
}
