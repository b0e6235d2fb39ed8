package lorvilia.opencart.mobikul.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.ProductItem
import lorvilia.opencart.mobikul.actions.ProductActionHandler
import lorvilia.opencart.mobikul.actions.ProductActions
import lorvilia.opencart.mobikul.adapter.ProductAdapter
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.model.productcategory.Product

/**
 * The products of a listing one a page (ProductAdapter), from "position" on: extra
 * "exploreProducts" (ArrayList of model.productcategory.Product). A page opens the product; its
 * buttons add to the cart, toggle the wishlist and share (ProductActions, which shows the cart
 * message here). Retry loads the pictures again.
 */
class ExploreProductActivity : BaseActivity(), ProductAdapter.ActionListener, ProductAdapter.ProductClickListener {

    private var recyclerView: RecyclerView? = null
    private var adapter: ProductAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explore_product)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar), getString(R.string.catalog_explore), true)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val products = intent.getSerializableExtra("exploreProducts") as? ArrayList<Product> ?: ArrayList()
        val items = products.map {
            ProductItem(it.thumb, it.price, it.name, it.productId, it.special ?: "0", it.formattedSpecial,
                it.hasOption ?: false, it.wishlist_status ?: false, it.dominantColor, it.ar, it.percentage,
                it.isCart, it.quantity, it.promotional)
        }
        adapter = ProductAdapter(items, this, this, this)
        recyclerView = findViewById(R.id.explore_recycler)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        recyclerView!!.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView!!.scrollToPosition(intent.getIntExtra("position", 0))
    }

    override fun onAction() {
        adapter?.notifyDataSetChanged()
    }

    override fun onProductClick(view: View?, productItem: ProductItem?) {
        if (view != null && productItem != null) ProductActions(this).openProductDetail(view, productItem)
    }

    /** Back from the share chooser that ProductActions opened (request 100): sharing is allowed again. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) ProductActionHandler.shareFlag = 1
    }
}
