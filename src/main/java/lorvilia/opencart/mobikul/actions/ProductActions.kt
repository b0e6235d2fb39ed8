/*
 * Handles product-card actions for the Activity passed in: add to cart, wishlist toggle, opening
 * details and sharing. addToCart first checks the locally cached cart through isInCart, which
 * reads the JSON saved in CartDatabase and compares quantities, and only then sends an add
 * request. A successful reply overwrites that cached JSON and the stored cart total. Products with
 * options skip the request and open ViewProductSimple instead, the same screen openProductDetail
 * opens. toggleWishlist hands its reply to WishlistCallback, which reads the context back through
 * this instance, and shareProduct runs only while the shared shareFlag equals 1 and clears it
 * before sending.
 */
package lorvilia.opencart.mobikul.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.LoginActivity
import lorvilia.opencart.mobikul.ProductItem
import lorvilia.opencart.mobikul.ViewProductSimple
import lorvilia.opencart.mobikul.activity.ExploreProductActivity
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.launchActivity
import lorvilia.opencart.mobikul.helper.showSnackbar
import lorvilia.opencart.mobikul.model.addtocart.AddToCartModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.storage.database.CartDatabase
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.image.ErrorDialog

class ProductActions(internal val context: Activity) {

    /**
     * Request code for the share intent started in shareProduct.
     */
    private var requestCode = 100

    /**
     * Returns true only when the cached cart already holds this product at a quantity at or above
     * product.quantity. For example, a cart quantity of 3 against product.quantity 3 gives true,
     * and 2 gives false. An empty cache, missing products, no matching id or any exception all
     * give false.
     */
    private fun isInCart(product: ProductItem): Boolean {
        try {
            val database = CartDatabase(context)
            val cursor = database.loadData(AppConstants.getAddToCart(), null)
            // Only the first row's first column is read, because it holds the whole cart as one
            // JSON string.
            if (cursor != null && cursor.count != 0) {
                cursor.moveToFirst()
                val data = cursor.getString(0)
                cursor.close()
                database.close()
                val response = Gson().fromJson(data.toString(), AddToCartModel::class.java)
                if (response != null && response.products != null) {
                    val products = response.products!!
                    if (products.size > 0) {
                        for (i in products) {
                            if (i.productId == product.productId) {
                                if (i.quantity!!.toInt() >= product.quantity
                                        .toString()
                                        .toInt()
                                ) {
                                    return true
                                }
                            }
                        }
                    }
                }
            } else {
                // Closed here too, so the empty-cursor path does not leave the database open.
                cursor?.close()
                database.close()
            }
        } catch (ingored: Throwable) {
        }
        return false
    }

    fun addToCart(view: View, product: ProductItem) {
        val handler = object : Callback<AddToCartModel> {
            override fun onFailure(call: Call<AddToCartModel>, t: Throwable) {
                ErrorDialog.getInstance().showLong(
                    context, context.getString(R.string.something_went_wrong), 5)
            }

            override fun onResponse(call: Call<AddToCartModel>, response: Response<AddToCartModel>) {
                // An error value of 1 marks a failed add; any other value with a body counts as
                // success.
                if (response.body() != null && response.body()!!.error != 1) {
                    val total = response.body()!!.total!!
                    val cartDatabase = CartDatabase(context)
                    val data = GsonBuilder().create().toJson(response.body())
                    // The full reply replaces the cached cart, so later isInCart checks see the
                    // new quantities.
                    cartDatabase.saveData("AddToCart", data, null)
                    isInCart(product)
                    // Stores the cart total in the customer-data preferences under the cart-items
                    // key.
                    AppSharedPreference.putString(
                        context,
                        AppConstants.getCustomerDataKey(),
                        AppConstants.getCartItemsKey(),
                        total
                    )
                    // The timed success alert appears only on ExploreProductActivity; other hosts
                    // get no message on success.
                    if(context is ExploreProductActivity){
                        DialogHelper().showTimedAlert(
                            context,
                            " ${response.body()!!.message} "
                        )
                    }

                } else {
                    ErrorDialog.getInstance().showLong(
                        context, " " + response.body()?.message, 6)
                }
            }
        }
        // A null or zero quantity skips the request and shows the availability message instead.
        if (product.quantity != null && 0 != product.quantity.toString()
                .toInt()
        ) {
            if (!product.hasOption!!) {
                if (!isInCart(product)) {
                    // Sends a quantity of one, so each tap adds one unit.
                    RetrofitCallback.addToCartWithoutOptionCall(
                        context, product.productId.toString(), "1",
                        null, RetrofitCustomCallback(handler, context)
                    )
                }
                else {
                    val alertMsg =
                        "${context.getString(R.string.availble_just)} ${product.quantity} ${context.getString(
                            R.string.from_product
                        )} ${product.title}"
                    ErrorDialog().showError(context, alertMsg)
                    // Once the cart holds the full quantity, the button is disabled and hidden so
                    // it can't be pressed again.
                    view.isEnabled = false
                    view.isActivated = false
                    view.isClickable=false
                    view.visibility=View.INVISIBLE
                }
            }
            else {
                (context as AppCompatActivity).launchActivity(ViewProductSimple::class.java, {
                    // Extras handed to ViewProductSimple: the product id as a string, the quantity
                    // and the name.
                    putExtra("idOfProduct", product.productId.toString())
                    putExtra("qty", product.quantity)
                    putExtra("nameOfProduct", product.name)
                })
                // Called right after the launch so the slide-up animation applies to that
                // transition.
                context.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
            }
        }else{
            val alertMsg =
                "${context.getString(R.string.availble_just)} ${product.quantity} ${context.getString(
                    R.string.from_product
                )} ${product.name}"
            ErrorDialog().showLong(context, alertMsg, 6)
        }

    }

    fun toggleWishlist(view: View, product: ProductItem) {
        val sharedPreferences = context.getSharedPreferences(
            AppConstants.getCustomerDataKey(), Context.MODE_PRIVATE
        )
        // Login state comes from the same customer-data preferences file that addToCart writes the
        // cart total to.
        val isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false)
        // the wishlist button is expected to be an ImageView
        val wishlistIcon = view as ImageView
        if (isLoggedIn) {
            val handler = WishlistCallback(product, view, this)

            // With a null productId no request is sent and the icon stays as it is.
            product.productId?.also {productId ->
                RetrofitCallback.addToWishlistCall(
                    context,
                    productId,
                    RetrofitCustomCallback(handler, context)
                )
            }
        } else {
            val message = context.resources.getString(R.string.wishlist_msg)
            // Logged-out users get a snackbar whose login action opens LoginActivity with the
            // product id attached.
            context.showSnackbar(message, Snackbar.LENGTH_LONG) {
                setAction(this@ProductActions.context.resources.getString(R.string.login)) {
                    val intent = Intent(this@ProductActions.context, LoginActivity::class.java)
                    intent.putExtra("productId", product.productId)
                    this@ProductActions.context.startActivity(intent)
                }
            }
        }
    }

    fun openProductDetail(view: View, product: ProductItem) {
        (context as AppCompatActivity).launchActivity(ViewProductSimple::class.java, {
            putExtra("idOfProduct", product.productId.toString())
            putExtra("qty", product.quantity)
            putExtra("nameOfProduct", product.name)
        })
        context.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }

    fun shareProduct(view: View, detail: ProductItem) {
        val shareData = ProductActionHandler.Companion
        // shareFlag lives in the companion, so it gates every instance at once. It is reset to 0
        // before the intent starts, so repeated taps do nothing until it is set to 1 again.
        val check = shareData.shareFlag
        if (check == 1) {
            val i = Intent()
            i.action = Intent.ACTION_SEND
            var url = AppConstants.getWebsiteUrl() + "?name=" + detail.name + "&product_id=" + detail.productId
            // The link is built from the site URL, name and id; for example, name "Red Cap" and id
            // 42 end in "?name=Red%20Cap&product_id=42".
            url = url.replace("@amp;", "")
            url = url.replace(" ".toRegex(), "%20")
            i.putExtra(Intent.EXTRA_TEXT, url)
            i.type = "text/plain"
            val version = Build.VERSION.SDK_INT
            shareData.shareFlag = 0
            // The chooser is used from API 22 up, and below that the plain send intent goes
            // straight out. Both paths need the context to be an ExploreProductActivity.
            if (version >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val chooserIntent = Intent.createChooser(i, "Choose an Action:", null)
                (context as ExploreProductActivity).startActivityForResult(
                    chooserIntent,
                    requestCode
                )
            }
            else {
                (context as ExploreProductActivity).startActivityForResult(
                    i,
                    requestCode
                )
            }
        }
    }
}
