/*
 * Shows the server's cart and keeps local copies of it in step. onCreate sends the user to the
 * splash screen when offline. Otherwise onResume requests the cart each time, and cartCallback
 * routes each reply to showCart. showCart builds the line models, binds the adapter and
 * CartClickHandler, and fills the totals, stock warning and reward, coupon and voucher fields. It
 * also stores the item count in preferences and the lines in CartDatabase, and refreshes the
 * toolbar badge.
 */
package lorvilia.opencart.mobikul

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.actions.CartClickHandler
import lorvilia.opencart.mobikul.adapter.CartAdapter
import lorvilia.opencart.mobikul.binding.BaseCartBinding
import lorvilia.opencart.mobikul.binding.CartOptionBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.ErrorDialog
import lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart
import lorvilia.opencart.mobikul.models.ProductCartViewModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.storage.database.CartDatabase

/**
 * The cart screen: the session's cart as the server computes it (lines with options, quantities
 * and line totals; coupon, voucher and reward points; totals), or its empty state. Every cart call
 * answers with the whole cart, which showCart puts on screen; CartClickHandler sends the calls.
 */
class Cart : BaseActivity() {

    /**
     * Set in onCreate only when online; an offline start leaves it unset, which onResume checks
     * for.
     */
    lateinit var binding: BaseCartBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Refreshed here because isAppInitialized only reports the last stored network state.
        updateNetworkState()
        if (!isAppInitialized) {
            redirectToSplash(this)
            // Returns without setting the layout, leaving binding uninitialised.
            return
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cart)
        setupToolbar(binding.toolbar, getString(R.string.cartpage_title), true)
        // presenter stays null until the first cart reply, so a tap before then does nothing.
        binding.errorBStn.setOnClickListener { binding.presenter?.onClickContinueShop(it) }
    }

    /** Asks the store for the cart each time the screen comes to the front (first shown, or back from the wishlist). */
    override fun onResume() {
        super.onResume()
        if (::binding.isInitialized) loadCart()
    }

    fun loadCart() {
        showProgress()
        // Passes false, so a successful load shows no server message; only a refused reply's
        // message appears.
        RetrofitCallback.viewCartCall(this, RetrofitCustomCallback(cartCallback(false), this))
    }

    fun showProgress() {
        binding.mainProgressBar.visibility = View.VISIBLE
    }

    /**
     * The callback of every cart call: an answer with the cart is shown (and its message, when
     * showMessage); a refused one shows the server's message and leaves the cart as it is.
     */
    fun cartCallback(showMessage: Boolean): Callback<ViewCart> = object : Callback<ViewCart> {
        override fun onFailure(call: Call<ViewCart>, t: Throwable) {
            binding.mainProgressBar.visibility = View.GONE
            // On a transport failure nothing is shown and the cart on screen stays as it was.
            t.printStackTrace()
        }

        override fun onResponse(call: Call<ViewCart>, response: Response<ViewCart>) {
            binding.mainProgressBar.visibility = View.GONE
            // Retrofit gives a null body for a non-2xx reply, so that case only hides the
            // progress.
            val viewCart = response.body() ?: return
            if (viewCart.error == 1 || viewCart.cart == null) {
                ErrorDialog.instance.showLong(this@Cart, viewCart.message, 5)
                return
            }
            if (showMessage && viewCart.message.isNotEmpty()) {
                ErrorDialog.instance.showLong(this@Cart, viewCart.message, 7)
            }
            showCart(viewCart)
        }
    }

    fun showCart(viewCart: ViewCart) {
        val cart = viewCart.cart
        val items = ArrayList<ProductCartViewModel>()
        // A null product list counts as empty and leads to the empty state below.
        for (product in cart.products ?: emptyList()) {
            items.add(
                ProductCartViewModel(
                    this, product.thumb, product.name ?: "", product.price, product.productId, product.model,
                    product.key, product.total, null, product.quantity, false, product.option, product.reward,
                    product.dominantColor ?: "", product.wishlistStatus, product.isAr, product.foundQuantity ?: ""
                )
            )
        }
        // A new adapter and presenter are made for every reply, each holding this reply's
        // ViewCart, so later clicks act on the latest cart.
        val adapter = CartAdapter(this, items, viewCart)
        binding.cart = viewCart
        binding.presenter = CartClickHandler(this, viewCart, adapter)
        // 1 = every line is in stock, so checkout is open.
        binding.itemCount = if (items.isNotEmpty() && cart.errorWarning.isNullOrEmpty()) 1 else 0
        // Saved before the empty-state return, so an emptied cart also resets the badge and cache.
        // A null totalItems is stored as "0".
        saveCartCount(cart.totalItems ?: "0", cart.products ?: emptyList())
        if (items.isEmpty()) {
            binding.scrollViewMainContainer.visibility = View.GONE
            binding.applyLayout.visibility = View.GONE
            binding.scrollViewEmptyContainer.visibility = View.VISIBLE
            return
        }
        binding.scrollViewEmptyContainer.visibility = View.GONE
        binding.scrollViewMainContainer.visibility = View.VISIBLE
        binding.applyLayout.visibility = View.VISIBLE
        // The layout manager and adapter are replaced on every reply, not updated in place.
        binding.cartRecycler.layoutManager = LinearLayoutManager(this)
        binding.cartRecycler.adapter = adapter
        binding.itemsOnTop.text = getString(R.string.cartpage_items, cart.totalItems)
        binding.totalAmountOnTop.text = cart.total
        binding.applyButton.text = cart.total
        if (cart.errorWarning.isNullOrEmpty()) {
            binding.outOfStockError.visibility = View.GONE
        } else {
            binding.outOfStockError.text = cart.errorWarning
            binding.outOfStockError.visibility = View.VISIBLE
        }
        // Cleared first because showCart runs on every reply and would otherwise stack duplicate
        // total rows.
        binding.linearLaoyutCartTotals.removeAllViews()
        for (total in cart.totals ?: emptyList()) {
            val row = CartOptionBinding.inflate(LayoutInflater.from(this))
            row.optionName.text = total.title
            row.optionValue.text = total.text
            binding.linearLaoyutCartTotals.addView(row.root)
        }
        // A missing or non-numeric rewardMax counts as 0 and hides the reward card; "150" shows it
        // with 150.
        val rewardMax = cart.rewardMax?.toIntOrNull() ?: 0
        binding.rewardCard.visibility = if (rewardMax > 0) View.VISIBLE else View.GONE
        binding.rewardPointsTv.text = getString(R.string.cartpage_reward_max, rewardMax.toString())
        binding.rewardEdittxt.setText(cart.reward)
        binding.couponEdittxt.setText(cart.coupon)
        binding.voucherEdittxt.setText(cart.voucher)
    }

    /**
     * Keeps the cart's item count (the badge) and its lines in the local cart cache that the
     * product cards and the wishlist read, in the add-to-cart reply's form.
     */
    private fun saveCartCount(count: String, products: List<lorvilia.opencart.mobikul.model.viewcartmodel.Cart.Product>) {
        // Written under the same preferences key that BaseActivity's onCreateOptionsMenu reads for
        // the badge.
        AppSharedPreference.putString(this, AppConstants.customerDataKey, AppConstants.cartItemsKey, count)
        val lines = JsonArray()
        for (product in products) {
            val line = JsonObject()
            line.addProperty("product_id", product.productId)
            line.addProperty("quantity", product.quantity)
            lines.add(line)
        }
        // The stored form is total plus a products array of product_id and quantity pairs. For
        // example, total "3" with one line of quantity 3.
        val cache = JsonObject()
        cache.addProperty("total", count)
        cache.add("products", lines)
        // Opened and closed on each save.
        val db = CartDatabase(this)
        db.saveData(AppConstants.addToCart, cache.toString(), null)
        db.close()
        // The icon is null until the options menu exists. The count is re-read from the
        // preferences just written, so the badge matches the stored value.
        val icon = cartMenuItem?.icon
        if (icon is LayerDrawable) {
            BadgeUtils.setBadgeCount(this, icon, getSharedPreferences(AppConstants.customerDataKey, Context.MODE_PRIVATE)
                .getString(AppConstants.cartItemsKey, "0"))
        }
    }
}
