/*
 * Handles the actions of a wishlist item: adding the product to the cart, opening its detail
 * screen, and removing it from the wishlist after the user confirms. A product with options goes
 * to the product detail activity. Other products are sent to the server with a fixed quantity
 * through Retrofit. A callback built for each call restores the button views, stores the returned
 * cart total in shared preferences and redraws the cart badge. Several paths cast the context to
 * MyWishlistActivity, so the helper must be built with that activity.
 */
package lorvilia.opencart.mobikul.actions

import android.content.Context
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.github.ybq.android.spinkit.SpinKitView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.BadgeUtils
import lorvilia.opencart.mobikul.Cart
import lorvilia.opencart.mobikul.MyWishlistActivity
import lorvilia.opencart.mobikul.ViewProductSimple
import lorvilia.opencart.mobikul.cartMenuItem
import lorvilia.opencart.mobikul.binding.WishlistItemBinding
import lorvilia.opencart.mobikul.storage.database.CartDatabase
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.editSharedPreferences
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.image.ErrorDialog
import lorvilia.opencart.mobikul.model.addtocart.AddToCartModel
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.models.ProductDetails
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback

class WishlistCartHelper(private val mContext: Context) {

    /**
     * Sent as the quantity string ("1") on every add request. Nothing in this class changes it.
     */
    private var quantity = 1
    /**
     * Replaced on each call to addToCart or addToCartWithProgress, so the request always receives
     * the callback built for its own button views.
     */
    private var addCallback: Callback<AddToCartModel>? = null
    /**
     * Assigned in confirmRemoveFromWishlist. It is read only when the delayed removal request
     * starts, so it is set by the time the user confirms.
     */
    private var removeCallback: Callback<BaseModel>? = null

    fun bindWishlistBinding(wishlistBinding: WishlistItemBinding) {
    }

    // True when the locally cached cart already holds at least the available quantity of this product
    private fun isInCart(data: ProductDetails): Boolean {
        // Any failure while reading the database or parsing the JSON returns false. The add
        // request then goes ahead rather than being blocked.
        return try {
            val db = CartDatabase(mContext)
            val cursorProduct = db.loadData(AppConstants.addToCart, null)
            if (cursorProduct != null && cursorProduct.count != 0) {
                // Only the first row is read. The cursor and database are closed before the JSON
                // is parsed, and on the path without a stored cart.
                cursorProduct.moveToFirst()
                val cartJson = cursorProduct.getString(0)
                cursorProduct.close()
                db.close()
                val cartModel = Gson().fromJson(cartJson.toString(), AddToCartModel::class.java)
                if (cartModel != null && cartModel.products != null && cartModel.products!!.size > 0) {
                    cartModel.products!!.forEach {
                        // Both quantities are compared as integers. If stock is 3 and the cart
                        // holds 3, this returns true and the add is refused; if the cart holds 2,
                        // the loop goes on. A non-numeric value throws and is caught, which gives
                        // false.
                        if (it.productId == data.productId && data.quantity.toString().toInt() <= it.quantity.toString().toInt()) {
                            return true
                        }
                    }
                }
                false
            } else false.also {
                cursorProduct?.close()
                db.close()
            }
        } catch (ignored: Throwable) {
            false
        }
    }

    /**
     * Shows the spinner in place of the icon and label while the request runs. The callback puts
     * them back on both failure and response. The local cart check runs before any network call,
     * so a product already in the cart up to its stock never reaches the server.
     */
    fun addToCart(view: View, data: ProductDetails, text: TextView, progress: SpinKitView, icon: ImageView) {
        addCallback = object : Callback<AddToCartModel> {
            override fun onFailure(call: Call<AddToCartModel>, t: Throwable) {
                // A transport failure only restores the views and shows a generic error. The
                // button keeps its previous state.
                progress.visibility = View.GONE
                icon.visibility = View.VISIBLE
                text.visibility = View.VISIBLE
                ErrorDialog().showLong(mContext, mContext.getString(R.string.something_went_wrong), 5)
            }
            override fun onResponse(call: Call<AddToCartModel>, response: Response<AddToCartModel>) {
                progress.visibility = View.GONE
                icon.visibility = View.VISIBLE
                text.visibility = View.VISIBLE
                // error == 0 marks a successful add. Only then are the stored cart count, badge
                // and button updated; a refused add shows the server's message.
                if (response.body()!!.error == 0) {
                    // total is the server's new cart item count. It is stored under cartItemsKey
                    // and then read back to draw the badge.
                    response.body()!!.total!!.let {
                        "TotalITems-------> $it"
                        AppSharedPreference.putString(mContext, AppConstants.customerDataKey, AppConstants.cartItemsKey, it)
                        // Requires the wishlist activity with its cart menu item already inflated;
                        // otherwise the cast or the !! throws.
                        val icon = (mContext as MyWishlistActivity).cartMenuItem!!.icon as LayerDrawable

                        "CartCount-----> " + AppSharedPreference.getString(mContext,
                                AppConstants.cartItemsKey)
                        BadgeUtils.setBadgeCount(mContext, icon, AppSharedPreference.getString(mContext,
                                AppConstants.cartItemsKey))
                        val anim = ScaleAnimation(0f, 1f, 0f, 1f,
                                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
                        anim.duration = 700
                        anim.interpolator = OvershootInterpolator()
                        val parentView = view
                        // The tapped view is the button container. It gets the added-state
                        // background, and its label switches to the added-to-cart text.
                        parentView.background = view.context?.getDrawable(R.drawable.bg_btn_drawable)
                        text?.text = view?.context?.getString(R.string.added_to_cart)
                        DialogHelper().showTimedMessage(mContext,
                                " ${response.body()?.message} ")
                    }
                } else {
                    ErrorDialog().showLong(mContext, response.body()!!.message, 6)
                }
            }
        }
        // Products with options can't be added from the wishlist. The product id and name are
        // passed under the same extra keys that openProduct uses.
        if (data.hasOption) {
            val intent = Intent(this.mContext, ViewProductSimple::class.java)
            intent.putExtra("idOfProduct", data.productId.toString())
            intent.putExtra("nameOfProduct", data.productName)
            this.mContext.startActivity(intent)
            (this.mContext as AppCompatActivity).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)

        } else {
            // Reads the cached cart first. The request is sent only when the product is not
            // already there at its available quantity.
            if (!isInCart(data)) {
                println(" Count == $quantity")
                progress.visibility = View.VISIBLE
                icon.visibility = View.GONE
                text.visibility = View.GONE
                RetrofitCallback.addToCartWithoutOptionCall(mContext, data.productId!!, quantity.toString(), null, RetrofitCustomCallback(addCallback, this.mContext))
            } else {
                // Builds a message from the available stock count and the product name.
                val data =
                        "${mContext.getString(R.string.availble_just)} ${data.quantity} ${mContext.getString(R.string.from_product)} ${data.productName}"
                ErrorDialog().showLong(mContext, data, 6)
            }

        }
    }

    /**
     * Like addToCart, but with no local cart check and no icon view. On success it caches the
     * whole response in CartDatabase and then opens the Cart screen instead of changing the
     * button.
     */
    fun addToCartWithProgress(view: View, data: ProductDetails, text: TextView, progress: SpinKitView) {
        print("gsdgdgdsf ")
        addCallback = object : Callback<AddToCartModel> {
            // Restores the label and hides the spinner before showing the generic error.
            override fun onFailure(call: Call<AddToCartModel>, t: Throwable) {
                print("message " + t.message)
                progress.visibility = View.GONE
                text.visibility = View.VISIBLE
                ErrorDialog().showLong(mContext, mContext.getString(R.string.something_went_wrong), 5)
            }

            override fun onResponse(call: Call<AddToCartModel>, response: Response<AddToCartModel>) {
                progress.visibility = View.GONE
                text.visibility = View.VISIBLE
                // A refused add still restores the views, because that happens before this check.
                // The server message is only printed.
                if (response.body()!!.error == 0) {
                    response.body()!!.total!!.let {
                        "TotalITems-------> $it"
                        val db = CartDatabase(mContext)
                        // The response is stored as JSON of AddToCartModel, the same type that
                        // isInCart parses from the cached cart row.
                        db.saveData("AddToCart", GsonBuilder().create().toJson(response.body() as AddToCartModel), null)
                        db.close()
                        AppSharedPreference.putString(mContext, AppConstants.customerDataKey, AppConstants.cartItemsKey, it)
                        val icon = (mContext as MyWishlistActivity).cartMenuItem!!.icon as LayerDrawable

                        "CartCount-----> " + AppSharedPreference.getString(mContext,
                                AppConstants.cartItemsKey)
                        BadgeUtils.setBadgeCount(mContext, icon, AppSharedPreference.getString(mContext,
                                AppConstants.cartItemsKey))
                        val anim = ScaleAnimation(0f, 1f, 0f, 1f,
                                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
                        anim.duration = 700
                        anim.interpolator = OvershootInterpolator()
                        // Cart activity is started last, after the count and badge have been
                        // updated.
                        progress.visibility =
                                View.GONE
                        (mContext as MyWishlistActivity).startActivity(Intent(mContext,
                                Cart::class.java))
                    }
                } else {
                    print("dddd " + response.message())
                }
            }
        }
        // Same option routing as addToCart. With options, no request is sent and the spinner is
        // never shown.
        if (data.hasOption) {
            val intent = Intent(this.mContext, ViewProductSimple::class.java)
            intent.putExtra("idOfProduct", data.productId.toString())
            intent.putExtra("nameOfProduct", data.productName)
            this.mContext.startActivity(intent)
            (this.mContext as AppCompatActivity).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)

        } else {
            println(" Count == $quantity")
            progress.visibility = View.VISIBLE
            text.visibility = View.GONE
            RetrofitCallback.addToCartWithoutOptionCall(mContext, data.productId!!, quantity.toString(), null, RetrofitCustomCallback(addCallback, this.mContext))
        }
    }

    /**
     * Opens the product detail screen with the same extras and slide transition as the option path
     * of the add methods.
     */
    fun openProduct(model: ProductDetails) {
        val intent = Intent(this.mContext, ViewProductSimple::class.java)
        intent.putExtra("idOfProduct", model.productId.toString())
        intent.putExtra("nameOfProduct", model.productName)
        this.mContext.startActivity(intent)
        (this.mContext as AppCompatActivity).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)

    }

    /**
     * The confirm listener is attached to DialogHelper.dialog, which must be non-null right after
     * showConfirmDialog. removeCallback is assigned after the listener but before any click can
     * run it.
     */
    fun confirmRemoveFromWishlist(data: ProductDetails) {
        DialogHelper().showConfirmDialog(mContext, mContext.getString(R.string.delete),
                mContext.getString(R.string.are_you_sure_delete_item_from_wishlist))
        DialogHelper.dialog!!.setConfirmClickListener { sweetAlertDialog ->
            sweetAlertDialog.dismissWithAnimation()
            // Runs on the current thread's looper. The wait dialog and the request start 200 ms
            // after the confirm dialog begins its dismiss animation.
            Handler().postDelayed({
                DialogHelper().showWaitDialog(mContext)
                // removeCallback is read here, when the runnable runs. It reads the field as it
                // stands at that point, not as it was when the listener was created.
                RetrofitCallback.removeFromWishlist(mContext, data.productId!!, RetrofitCustomCallback(removeCallback, mContext))
            }, 200L)
        }
        // Cancelling only closes the dialog; no request is sent.
        DialogHelper.dialog?.setOnCancelListener {
            it.dismiss()
        }
        removeCallback = object : Callback<BaseModel> {
            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                DialogHelper.dismiss()
                ErrorDialog().showLong(mContext, mContext.getString(R.string.something_went_wrong), 5)
            }
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                // The wait dialog is dismissed in every response case. A null body or fault value
                // 1 does nothing else.
                DialogHelper.dismiss()
                // A body with any fault value other than 1 is handled as a successful removal. The
                // item is then recorded locally and the list is refreshed.
                if (response.body() != null && response.body()!!.fault != 1) {
                    ErrorDialog().showLong(mContext, response.body()!!.message,
                            7)
                    persistWishlist(data.productId!!)
                    (mContext as MyWishlistActivity).refreshWishlist()
                }
            }
        }
    }

    /**
     * Requires the wishlist activity as context. It writes a set holding only this product id
     * under AppConstants.wishlistDelete in the AppConstants.wishlistPref preferences.
     */
    private fun persistWishlist(productId: String) {
        val ctx = mContext as MyWishlistActivity
        val toRemove = setOf(productId)
        AppSharedPreference.getWishlistSet(ctx)?.map { wishId ->
            toRemove.minus(wishId)
        }
        // The written set always holds exactly the one id passed in.
        ctx.editSharedPreferences(AppConstants.wishlistPref) {
            putStringSet(AppConstants.wishlistDelete, toRemove)
        }
    }
}
