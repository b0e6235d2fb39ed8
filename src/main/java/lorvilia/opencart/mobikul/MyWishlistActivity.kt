/*
 * Shows the signed-in customer's wishlist, or a guest message when nobody is logged in. onCreate
 * checks app state and login, then loadWishlist builds a Retrofit callback, keeps it in a field
 * and sends the request. Its response goes to displayWishlist, which turns each entry into a
 * ProductDetails row for WishlistAdapter or shows the empty layout. refreshWishlist sends the
 * request again with the stored callback, so it only works after loadWishlist. onResume updates
 * the cart badge, and the menu hides the wishlist action.
 */
package lorvilia.opencart.mobikul

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.adapter.WishlistAdapter
import lorvilia.opencart.mobikul.analytics.MobikulApplication
import lorvilia.opencart.mobikul.binding.WishlistBinding
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.helper.startActivityWithTransition
import lorvilia.opencart.mobikul.model.getwishlist.GetWishlist
import lorvilia.opencart.mobikul.model.getwishlist.WishlistDatum
import lorvilia.opencart.mobikul.models.ProductDetails
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.ErrorDialog

/**
 * Kotlin class for "Wishlist Actvity".
 */
class MyWishlistActivity : BaseActivity() {

    /**
     * Replaced with a new adapter on every successful load, so a refresh rebuilds the whole list.
     */
    private var adapter: WishlistAdapter? = null
    /**
     * Set once by loadWishlist and reused by refreshWishlist, which casts it and would fail if it
     * were still null.
     */
    private var wishlistCallback: Callback<GetWishlist>? = null
    private var binding: WishlistBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the initialization check, so the network state is set even when the app goes
        // back to the splash screen.
        updateNetworkState()
        if (!isAppInitialized) {
            redirectToSplash(this)
        } else {
            // Only assigned on this branch, so after a splash redirect binding stays null and the
            // listener set below is skipped.
            binding = DataBindingUtil.setContentView(this, R.layout.activity_my_wishlist) as WishlistBinding

            mobikulApplication = application as MobikulApplication

            setupToolbar(
                this,
                binding?.toolbarContainer?.findViewById(R.id.toolbar) as Toolbar?,
                getString(R.string.mywishlist_action_title),
                true
            )

            // Guests never send a request, so the progress bar is hidden here instead of in
            // displayWishlist.
            if (!AppSharedPreference.isLoggedIn(this)) {
                binding!!.progressBar?.visibility = View.GONE
                binding!!.scrollView?.visibility = View.GONE
                binding!!.emptyLayout?.visibility = View.VISIBLE
                binding?.messageText?.text = getString(R.string.guest_wishlist_msg)
            } else {
                loadWishlist()
                // Marks the user as logged in again after the request has been sent.
                AppSharedPreference.setLoggedIn(this, true)
                binding?.loginButton?.setOnClickListener {
                    finish()
                    startActivityWithTransition(MainActivity::class.java)
                }
            }
        }

        // Runs on both branches and replaces any listener set above with the same action.
        binding?.loginButton?.setOnClickListener {
            finish()
            startActivityWithTransition(MainActivity::class.java)
        }
    }

    private fun loadWishlist() {
        wishlistCallback = object: Callback<GetWishlist> {

            override fun onFailure(call: Call<GetWishlist>, t: Throwable) {
                t.printStackTrace()
                binding?.progressBar?.visibility = View.GONE
                // Only the progress bar is hidden here, so the scroll view and empty layout keep
                // whatever state they had.
                ErrorDialog.instance.showLong(this@MyWishlistActivity, getString(R.string.something_went_wrong), 5)
            }

            override fun onResponse(
                call: Call<GetWishlist>,
                response: Response<GetWishlist>
            ) {
                // A non-successful response reaches onFailure instead, which ends the wait and
                // shows the error.
                displayWishlist(response.body())
            }
        }
        RetrofitCallback.getWishlistCall(
            this,
            RetrofitCustomCallback(wishlistCallback as Callback<GetWishlist>, this)
        )
    }

    /**
     * Suppresses the lint check on the orientation constant passed to LinearLayoutManager below.
     */
    @SuppressLint("WrongConstant")
    private fun displayWishlist(wishlist: GetWishlist?) {
        // An empty list, like a missing one, shows the empty layout with the server's message.
        if (wishlist?.wishlistData != null && wishlist.wishlistData!!.isNotEmpty()) {
            val productsArrayList = ArrayList<ProductDetails>()

            val recyclerView = binding!!.wishlistRecyclerview

            // Rows are copied in server order, so three entries give three ProductDetails at
            // positions 0, 1 and 2.
            val count = wishlist.wishlistData!!.size
            var product: WishlistDatum
            for (i in 0 until count) {
                product = wishlist.wishlistData!![i]

                // The `!!` on name, price, hasOption and quantity throws a NullPointerException if
                // the server leaves any of them null.
                productsArrayList.add(
                    ProductDetails(
                        product.productId,
                        product.name!!, product.thumb, product.price!!,
                        product.formattedSpecial, product.special, product.stock, product.hasOption!!, product.dominantColor, product.isAr, product.model, product.isCart, product.quantity!!
                    )
                )
            }
            binding?.wishlistLayout?.visibility = View.VISIBLE
            adapter = WishlistAdapter(this, productsArrayList)
            recyclerView.adapter = adapter

            recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

            binding!!.progressBar?.visibility = View.GONE
        } else {
            binding?.scrollView?.visibility = View.GONE
            binding?.emptyLayout?.visibility = View.VISIBLE
            // A null message clears the text, so the empty layout can show with no wording.
            binding?.messageText?.text = wishlist?.message
            binding?.messageText?.visibility = View.VISIBLE
        }
        // Runs after both branches, so the spinner is hidden whether or not there were items.
        binding!!.progressBar?.visibility = View.GONE
    }

    fun refreshWishlist() {
        binding!!.progressBar?.visibility = View.VISIBLE
        // Requires loadWishlist to have run first. The progress bar shown above stays visible
        // until displayWishlist or onFailure hides it.
        RetrofitCallback.getWishlistCall(
            this,
            RetrofitCustomCallback(wishlistCallback as Callback<GetWishlist>, this)
        )
    }

    override fun updateNetworkState() {
        // Reports a connection only when there is an active network that is both connected and
        // available.
        val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo

        setNetworkState(
            activeNetwork != null &&
                    activeNetwork.isConnected &&
                    activeNetwork.isAvailable
        )
    }

    override fun onResume() {
        // Stays null until the options menu has been created, and then the badge update is
        // skipped.
        val itemCart = cartMenuItem
        itemCart?.let {
            val sharedPreferences = getSharedPreferences(
                "customerData",
                Context.MODE_PRIVATE
            )

            // The cast throws if the cart icon is not a LayerDrawable.
            val icon = it.icon as LayerDrawable
            BadgeUtils.setBadgeCount(
                this,
                icon,
                sharedPreferences.getString("cartItems", "0")
            )
        }

        super.onResume()
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {

        menu?.let {
            // Hides the wishlist shortcut while this screen is open.
            val item: MenuItem? = it.findItem(R.id.action_wishlist)
            item?.isVisible = false
        }

        return super.onPrepareOptionsMenu(menu)
    }
}
