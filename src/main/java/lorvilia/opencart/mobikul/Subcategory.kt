/*
 * Shows one category screen: a banner image, the category's sub-categories and its brands, with a
 * text box that filters the brands. onCreate sets up the layout and toolbar from intent extras.
 * loadSubCategories then reads the cached category tree from the local database or, when nothing
 * is cached, fetches it over the network. Both paths end in showSubCategories, which finds the
 * node matching the id extra and fills the two lists.
 */
package lorvilia.opencart.mobikul

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Menu
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.binding.ActivitySubcategoryBinding
import lorvilia.opencart.mobikul.storage.database.CartDatabase
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.helper.setupToolbar
import androidx.core.widget.doAfterTextChanged
import lorvilia.opencart.mobikul.adapter.ManufacturerAdapter
import lorvilia.opencart.mobikul.image.HomeSections
import lorvilia.opencart.mobikul.model.gethomepage.getAllCategories.AllCategory
import lorvilia.opencart.mobikul.model.gethomepage.getAllCategories.SubCategory
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Subcategory : BaseActivity() {

    lateinit var mBinding: ActivitySubcategoryBinding

    override fun checkConnectivity() {
        val connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // Reports connected only when an active network exists and is both connected and
        // available.
        updateNetworkStatus(activeNetwork != null && activeNetwork.isConnected && activeNetwork.isAvailable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkConnectivity()
        mBinding = DataBindingUtil.setContentView(this@Subcategory, R.layout.activity_subcategory)
        setupToolbar(
            this,
            mBinding.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
            intent.extras?.getString("CATEGORY_NAME"),
            true
        )
        // The banner spans the screen width at half that height, so a 1080-pixel-wide screen gives
        // 1080 by 540.
        mBinding.categoryImage.layoutParams =
            LinearLayout.LayoutParams(AppUtils.screenWidth, AppUtils.screenWidth / 2)
        // The dominant extra must be a colour string that parseColor accepts. That colour fills
        // the banner while Glide loads the image.
        mBinding.categoryImage.setBackgroundColor(Color.parseColor(intent.getStringExtra("dominant")))
        Glide.with(this).load(intent.getStringExtra("image"))
            .into(mBinding.categoryImage)
        loadSubCategories()
    }

    /**
     * Shows the category's sub-category tree and its brands from the category tree that
     * GetHomepageDataService caches at the start ("getAllCategories"); fetched when not cached yet.
     */
    private fun loadSubCategories() {
        val cursor = CartDatabase(this).loadData("getAllCategories", null)
        if (cursor != null && cursor.count != 0) {
            cursor.moveToFirst()
            // The first column of the first row holds the whole tree as JSON.
            showSubCategories(Gson().fromJson(cursor.getString(0), AllCategory::class.java))
            cursor.close()
        } else {
            RetrofitCallback.getAllCategories(this, RetrofitCustomCallback(object : Callback<AllCategory> {
                // A missing body makes findCategory return null, so nothing is shown.
                override fun onResponse(call: Call<AllCategory>, response: Response<AllCategory>) = showSubCategories(response.body())
                override fun onFailure(call: Call<AllCategory>, t: Throwable) = t.printStackTrace()
            }, this))
        }
    }

    /** The node of the tree whose path is this screen's "id" extra, at any depth. */
    private fun findCategory(list: List<SubCategory>?, path: String?): SubCategory? {
        // Searches depth-first: each node is checked before its children. The return inside the
        // inline forEach leaves the function on the first match, so a node nested several levels
        // down is returned as soon as its branch is reached. A null list gives null.
        list?.forEach { (if (it.path == path) it else findCategory(it.sub_category, path))?.let { found -> return found } }
        return null
    }

    private fun showSubCategories(all: AllCategory?) {
        // With no matching node the screen keeps its empty lists.
        val category = findCategory(all?.data, intent.getStringExtra("id")) ?: return
        HomeSections.showSubCategories(mBinding.subCategoryList, category.sub_category, null)
        HomeSections.setupManufacturers(mBinding.brandList, category.manufacturers, null, mBinding.brandsCard)
        // The filter runs only when the brand list's adapter is a ManufacturerAdapter, and it
        // receives the current text each time it changes.
        mBinding.brandFilter.doAfterTextChanged { (mBinding.brandList.adapter as? ManufacturerAdapter)?.filter(it.toString()) }
    }

    override fun onBackPressed() {
        // With more than one back stack entry, the press is consumed and nothing happens.
        if (supportFragmentManager.backStackEntryCount <= 1) {
            super.onBackPressed()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The menu must contain action_bell, since the result of findItem is used without a null
        // check.
        menu.findItem(R.id.action_bell).isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }
}
