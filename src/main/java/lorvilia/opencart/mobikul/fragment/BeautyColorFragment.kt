/*
 * Shows a two-column grid of products loaded page by page, using the values passed to accept as
 * request parameters and as the presenter's checked sorts. loadProducts sends the current page,
 * pageSize and two filter entries. Its callback appends the returned products to productList,
 * updates itemCount and totalProducts, and hands any sort options to the presenter. Three paths
 * start a request: the scroll listener moves to the next page when the last item is reached,
 * onResume asks for the first page while no adapter exists, and accept starts over at page 1. The
 * loading flag stops the scroll listener and onResume from sending while a request is out, but
 * accept sends regardless.
 */
package lorvilia.opencart.mobikul.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.NullPointerException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.ArrayConsumer
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.adapter.ProductGridAdapter
import lorvilia.opencart.mobikul.listener.Clearable
import lorvilia.opencart.mobikul.binding.FragmentBeautyColorBinding
import lorvilia.opencart.mobikul.models.ProductItem
import lorvilia.opencart.mobikul.model.productcategory.ProductCategory
import lorvilia.opencart.mobikul.model.productcategory.Sort
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.storage.database.CartDatabase
import lorvilia.opencart.mobikul.actions.BeautyColorPresenter

class BeautyColorFragment : Fragment(), ArrayConsumer, Clearable {
    /**
     * Built from the first answer that has products and kept while the fragment lives, since
     * onDestroyView leaves it set.
     */
    private var adapter: ProductGridAdapter? = null
    private var presenter: BeautyColorPresenter? = null
    private var binding: FragmentBeautyColorBinding? = null
    /**
     * True while a request is out; every sender sets it and both callbacks clear it.
     */
    private var loading: Boolean = false


    // Requests the next page once the last loaded item becomes visible.
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // A GridLayoutManager is tried first; if that cast throws, the manager is read as a
            // LinearLayoutManager instead.
            val lastVisibleItem = try {
                val gridLayoutManager =
                    recyclerView.layoutManager as GridLayoutManager
                gridLayoutManager.findLastVisibleItemPosition()
            } catch (e: Exception) {
                val linearLayoutManager =
                    recyclerView.layoutManager as LinearLayoutManager
                linearLayoutManager.findLastVisibleItemPosition()
            }
            try {
                // With itemCount 10, totalProducts 23 and the last visible position 9, page 2 is
                // requested; after page 3 itemCount is 23, and 23 < 23 fails, so paging stops.
                if ((lastVisibleItem == itemCount - 1) && (itemCount < totalProducts) && !loading) {
                    binding!!.progressBar.visibility = View.VISIBLE
                    // Blocks further requests until the answer or its failure clears this flag.
                    loading = true
                    page++
                    loadProducts()
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Wired to the activity's sortByLayout in onCreateView and handed on to the presenter.
     */
    private fun onSortByViewMoreClick(view: View) {
        presenter?.onClickSortByViewMore(view)
    }

    private var page = 1
    /**
     * Starts as three empty strings, so requests sent before any accept carry empty filter values.
     */
    private var filterValues: Array<String> = arrayOf("", "", "")
    private var itemCount = 0
    private var pageSize = 10
    /**
     * Starts equal to pageSize and is replaced by the answer's productTotal after each page with
     * products.
     */
    private var totalProducts = 10

    /**
     * Resets paging and empties the list in place before loading, so results for the new filters
     * replace the old ones; no next page is asked for until they arrive. Entries 0 and 1 of data go
     * into every request.
     */
    override fun accept(data: Array<String>) {
        page = 1
        itemCount = 0
        filterValues = data
        presenter?.updateCheckedSorts(data)
        productList.clear()
        adapter?.notifyDataSetChanged()
        loading = true
        loadProducts()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBeautyColorBinding.inflate(inflater, container, false)
        // A new presenter is made for each view and also set as the binding's handler; setCallback
        // is then given this fragment.
        binding?.handler = BeautyColorPresenter(activity!!, this)
        presenter = binding!!.handler
        presenter?.setCallback(this)
        if (presenter != null) {
            // Re-applies the current values, so a remade view shows the same checked sorts as
            // before.
            presenter!!.updateCheckedSorts(filterValues)
        }
        binding!!.recyclerView.setNestedScrollingEnabled(false)
        binding!!.recyclerView.addOnScrollListener(scrollListener)

        // Set after the scroll listener is added, which is fine because the listener reads the
        // manager only when a scroll happens.
        binding!!.recyclerView.layoutManager = GridLayoutManager(activity!!, 2)
        // A view made again (back from the back stack) shows the list already loaded.
        binding!!.recyclerView.adapter = adapter
        // The CartDatabase instance is built here and not stored.
        CartDatabase(activity!!)
        ((activity) as MainActivity).getBinding()?.sortByLayout?.setOnClickListener { view -> onSortByViewMoreClick(view) }
        ((activity) as MainActivity).getBinding()?.sortByLayout?.visibility = View.VISIBLE
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The first page is asked for on the first show; a return to the screen keeps the list.
        if (adapter == null && !loading) {
            loading = true
            loadProducts()
        }
    }

    public fun loadProducts() {
        // Sends filterValues[1] before filterValues[0]; activity must be attached when this runs,
        // or the activity!! reads throw.
        RetrofitCallback.getAllProduct(activity!!, "7", page.toString(), "", pageSize.toString(), filterValues[1], filterValues[0], "", RetrofitCustomCallback(object : Callback<ProductCategory?> {
            override fun onFailure(call: Call<ProductCategory?>, t: Throwable) {
                t.printStackTrace()
                // The wait ends, and a failed page is asked for again on the next scroll or show.
                loading = false
                // If page 3 fails, page drops back to 2, and the next qualifying scroll raises it
                // to 3 again; page never drops below 1.
                if (page > 1) page--
                binding?.progressBar?.visibility = View.GONE
            }

            override fun onResponse(call: Call<ProductCategory?>, response: Response<ProductCategory?>) {
                // Cleared before the error check, so an answer with a nonzero error ends the wait
                // but leaves the list and progress bar untouched.
                loading = false
                if (response.body()!!.error === 0) {
                    binding!!.progressBar.visibility = View.GONE
                    var categoryData = response.body()?.categoryData!!
                    // Sort options reach the presenter only when the answer has at least one;
                    // otherwise the presenter keeps what it had.
                    if ((if (response.body()?.categoryData?.sorts != null) response.body()?.categoryData?.sorts!!.size > 0 else false)) {
                        val sortList = ArrayList<Sort>()
                        if (!categoryData!!.sorts!!.isNullOrEmpty()) {
                            val sorts = categoryData.sorts
                            if (sorts != null) {
                                for (sort in sorts) {
                                    println(" Value === " + sort.value + " " + sort.order)
                                    sortList.add(sort)
                                }
                            }
                        }
                        if (sortList.size > 0)
                            presenter!!.setSorts(sortList)
                    }
                    if (response.body()?.categoryData != null) {
                        // An answer with no products leaves itemCount, totalProducts and the
                        // adapter as they were.
                        if (if (response.body()?.categoryData?.products != null) response.body()!!.categoryData?.products!!.size > 0 else false) {
                            // If a product lacks any field read with !!, the loop ends here; items
                            // already appended stay in productList, but itemCount, totalProducts
                            // and the adapter are not updated.
                            try {
                                if (!categoryData!!.products!!.isNullOrEmpty()) {
                                    val products = categoryData.products
                                    if (products != null) {
                                        for (product in products) {
                                            // Appended to the shared list, so each page lands
                                            // after the pages before it.
                                            productList.add(ProductItem(product.thumb, product.price!!, product.name!!, product.productId!!, product.special!!.toString(), product.formattedSpecial!!, product.hasOption!!, product.wishlist_status!!, product.dominantColor, product.ar, product.percentage, product.isCart, product.quantity, product.promotional!!))
                                        }
                                    }
                                }
                                itemCount = productList.size
                                totalProducts = response.body()!!.categoryData?.productTotal!!.toInt()
                                // The first page with products builds the adapter on productList
                                // and attaches it; later pages only notify it.
                                if (adapter == null && activity != null) {
                                    adapter = ProductGridAdapter(activity!!, productList, 2)
                                    binding!!.recyclerView.adapter = adapter
                                } else {
                                    adapter?.notifyDataSetChanged()
                                }
                            } catch (e: NullPointerException) {
                            }
                        }
                    }
                }
            }
        }, activity!!))
    }

    /**
     * Shared by every page and handed to the adapter; only accept empties it.
     */
    val productList = ArrayList<ProductItem>()
}
