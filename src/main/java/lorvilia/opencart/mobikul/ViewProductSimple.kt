/*
 * Shows one product. onCreate binds the layout, gives ProductActionHandler to the binding and
 * calls loadProduct. A good answer is stored locally and clears the handler's chosen options; then
 * the product, its option rows, its HTML description and the related cards are drawn. showProduct
 * can be called again to rebind after a change, and loadProduct to fetch again. Choices made in
 * option rows go into handler.chosenOptions, keyed by product option id.
 */
package lorvilia.opencart.mobikul

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.actions.ProductActionHandler
import lorvilia.opencart.mobikul.adapter.ProductOptionAdapter
import lorvilia.opencart.mobikul.binding.ProductDetailBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.ErrorDialog
import lorvilia.opencart.mobikul.image.ImageLoader
import lorvilia.opencart.mobikul.model.getproduct.ProductDetail
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback

/**
 * The product page. Extras: idOfProduct (the product to show), nameOfProduct (the title until the
 * product arrives) and isNotification (set when a push message opened it: going back then opens
 * the home screen, since the splash screen has finished). The product comes from the server
 * (getProduct) and is bound through ProductDetailBindingImpl; ProductActionHandler does the actions.
 */
class ViewProductSimple : BaseActivity() {

    /**
     * Can be read from outside but is assigned only in onCreate; it is usable only after onCreate.
     */
    lateinit var binding: ProductDetailBinding
        private set
    lateinit var handler: ProductActionHandler
        private set
    /**
     * The product last drawn by showProduct. It is null until the first answer, and showTimeSlots
     * handles that case.
     */
    var productDetail: ProductDetail? = null
        private set
    /**
     * Taken from the idOfProduct extra; empty when that extra is missing, and sent to getProduct
     * anyway.
     */
    private var productId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_view_product_simple)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<TextView>(R.id.title)?.text = intent.getStringExtra("nameOfProduct") ?: ""
        handler = ProductActionHandler(this)
        // The handler goes into the layout before any product exists; the product itself follows
        // in showProduct.
        binding.setProductModel(handler)
        binding.setLng(AppSharedPreference.getLanguage(this))
        productId = intent.getStringExtra("idOfProduct") ?: ""
        loadProduct()
    }

    /** Asks the server for the product; the page shows it when it arrives. */
    fun loadProduct() {
        // The progress spinner shows until the answer or a failure. A null body also hides it and
        // draws nothing.
        binding.spinKitView.visibility = View.VISIBLE
        RetrofitCallback.getProductCall(this, productId, null, RetrofitCustomCallback(object : Callback<ProductDetail> {
            override fun onResponse(call: Call<ProductDetail>, response: Response<ProductDetail>) {
                binding.spinKitView.visibility = View.GONE
                val product = response.body() ?: return
                // An error of 1 shows the server's message in ErrorDialog and leaves any earlier
                // product on screen.
                if (product.error == 1) {
                    ErrorDialog.getInstance().showLong(this@ViewProductSimple, " " + product.message, 6)
                    return
                }
                // Stores the product in the local database before it is drawn.
                lorvilia.opencart.mobikul.roomdatabase.ProductRepository.insertProduct(this@ViewProductSimple, product)
                // Clears choices from an earlier load, so the new option rows start with nothing
                // chosen.
                handler.chosenOptions.clear()
                showProduct(product)
                showOptions(product)
                showDescriptionText(product)
                showRelatedProducts(product)
            }

            override fun onFailure(call: Call<ProductDetail>, t: Throwable) {
                binding.spinKitView.visibility = View.GONE
            }
        }, this))
    }

    /** Binds the product again (after the cart, the wishlist or the chosen options changed). */
    fun showProduct(product: ProductDetail) {
        productDetail = product
        findViewById<TextView>(R.id.title)?.text = product.name
        binding.setProductDetail(product)
        // Applies the binding now instead of on the next frame, so code reading the views right
        // after sees the new product.
        binding.executePendingBindings()
    }

    /** The cart badge follows the count the server answered (stored as cartItems). */
    fun updateCartBadge(total: String?) {
        // Asks the system to rebuild the options menu, so onCreateOptionsMenu runs again.
        invalidateOptionsMenu()
    }

    /** One row of choices per option: its name (with * when required) and its values. */
    private fun showOptions(product: ProductDetail) {
        val container = binding.simpleOptionLayout.optionsContainer
        // Removes rows from an earlier load, so fetching again does not duplicate them.
        container.removeAllViews()
        val language = AppSharedPreference.getLanguage(this) ?: ""
        val currency = AppSharedPreference.getString(this, "currencyCode") ?: ""
        val session = AppSharedPreference.getWkToken(this, AppConstants.customerDataKey)
        product.options?.forEachIndexed { index, option ->
            val title = TextView(this)
            // Required is the string "1"; for example, name "Size" gives "Size *".
            title.text = if (option.required == "1") option.name + " *" else option.name
            title.setTypeface(title.typeface, Typeface.BOLD)
            title.setPadding(0, 12, 0, 4)
            container.addView(title)
            // An option with no values gets a text field. Each edit stores the whole text under
            // the option's id, or under an empty key when there is no id.
            if (option.productOptionValue.isNullOrEmpty()) {
                // text, textarea, date, time, datetime: the customer types the value
                val input = EditText(this)
                input.hint = option.type
                input.doAfterTextChanged { handler.chosenOptions[option.productOptionId ?: ""] = it.toString() }
                container.addView(input)
                return@forEachIndexed
            }
            // Each value becomes a ProductOption holding its value id and the option id (0 when
            // not numeric), the option's position, and the value's images, name, colour and
            // quantity.
            val values = ArrayList<ProductOption>()
            option.productOptionValue?.forEach { value ->
                values.add(ProductOption(0, value.productOptionValueId?.toIntOrNull() ?: 0,
                    option.productOptionId?.toIntOrNull() ?: 0, index, null, null, "", value.images, value.images,
                    null, null, value.name, value.option_color, value.quantity))
            }
            val list = RecyclerView(this)
            list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // The adapter gets the same position index as each ProductOption, along with the
            // session, currency and language read above.
            list.adapter = ProductOptionAdapter(product, this, values, handler, index, session, product.productId,
                currency, language, 0)
            container.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        binding.simpleOptionLayout.executePendingBindings()
    }

    private fun showDescriptionText(product: ProductDetail) {
        // The description is HTML; a null description shows an empty page.
        binding.webView.loadDataWithBaseURL(null, product.description ?: "", "text/html", "utf-8", null)
    }

    /** Related products: picture, name and price; a tap opens that product. */
    private fun showRelatedProducts(product: ProductDetail) {
        val row = findViewById<LinearLayout>(R.id.related_Product_ll) ?: return
        row.removeAllViews()
        val related = product.relatedProducts ?: emptyList()
        // The section around the row is hidden when there are no related products.
        binding.linearLayout11.visibility = if (related.isEmpty()) View.GONE else View.VISIBLE
        // Card width in pixels for 120dp; for example, density 2.0 gives 240.
        val size = (resources.displayMetrics.density * 120).toInt()
        for (item in related) {
            val card = LinearLayout(this)
            card.orientation = LinearLayout.VERTICAL
            card.setPadding(8, 8, 8, 8)
            val image = ImageView(this)
            card.addView(image, LinearLayout.LayoutParams(size, size))
            ImageLoader.loadImage(image, item.thumb, null)
            val name = TextView(this)
            name.text = item.name
            name.maxLines = 2
            card.addView(name, LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.WRAP_CONTENT))
            val price = TextView(this)
            price.text = item.price
            card.addView(price)
            card.setOnClickListener {
                // A tap opens another instance of this screen for the related product; this page
                // is not reloaded.
                val intent = Intent(this, ViewProductSimple::class.java)
                intent.putExtra("idOfProduct", item.productId)
                intent.putExtra("nameOfProduct", item.name)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
            }
            row.addView(card)
        }
    }

    /** The information icon: scrolls to the description. */
    fun showDescription() {
        val description = findViewById<View>(R.id.description_layotu) ?: return
        // Scrolls to the description's top offset, measured in its parent; nothing happens if the
        // layout has no such view.
        binding.nestedScrollView.smoothScrollTo(0, description.top)
    }

    /** The delivery slots link: lists the product's time slots to choose from. */
    fun showTimeSlots() {
        val group = binding.timeSlotsGroup
        group.removeAllViews()
        // Turns each slot into a radio button after the old ones are removed, so repeated taps do
        // not pile them up. With no product or no slots, the group shows empty.
        productDetail?.time_slots?.slots?.forEach { slot ->
            val button = RadioButton(this)
            button.text = slot
            group.addView(button)
        }
        group.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        // Applies only when a push message opened the page and no other screen is below it in the
        // task: the home screen starts before this one closes.
        if (intent.getStringExtra("isNotification") != null && isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.onBackPressed()
    }
}
