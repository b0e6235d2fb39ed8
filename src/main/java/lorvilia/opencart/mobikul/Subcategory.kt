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
import com.google.gson.reflect.TypeToken
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.binding.ActivitySubcategoryBinding
import lorvilia.opencart.mobikul.database.offline.CartDatabase
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.model.subcategoryModel.Category

class Subcategory : BaseActivity() {

    private var categories: ArrayList<Category>? = ArrayList()
    lateinit var mBinding: ActivitySubcategoryBinding

    override fun checkConnectivity() {
        val connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // A network counts as up only when an active network exists and is both connected and
        // available. A null value means there is no active network.
        updateNetworkStatus(activeNetwork != null && activeNetwork.isConnected && activeNetwork.isAvailable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkConnectivity()
        // The binding must be set before the toolbar and image views below are touched.
        mBinding = DataBindingUtil.setContentView(this@Subcategory, R.layout.activity_subcategory)
        setupToolbar(
            this,
            mBinding.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
            intent.extras?.getString("CATEGORY_NAME"),
            true
        )
        val appUtils = AppUtils
        // The image fills the screen width at half that height. For example, a width of 1080 gives
        // 1080x540.
        mBinding.categoryImage.layoutParams =
            LinearLayout.LayoutParams(appUtils.screenWidth, appUtils.screenWidth / 2)
        // The "dominant" extra must be a parseable colour string. Color.parseColor throws
        // otherwise.
        mBinding.categoryImage.setBackgroundColor(Color.parseColor(intent.getStringExtra("dominant")))
        Glide.with(this).load(intent.getStringExtra("image"))
            .into(mBinding.categoryImage)
        loadSubCategories()
    }

    /** Reads the cached sub-category list for the current category id. */
    private fun loadSubCategories() {
        try {
            val cartDatabase = CartDatabase(this)
            // Cached rows are looked up by the "getSubCategory" key plus this category's id extra.
            val cursor = cartDatabase.getCachedData("getSubCategory", intent.getStringExtra("id"))
            // A null or empty cursor leaves categories as the initial empty list.
            if (cursor != null && cursor.count != 0) {
                cursor.moveToFirst()
                // Only the first column of the first row is read. It holds the JSON array of
                // categories.
                categories = Gson().fromJson<ArrayList<Category>?>(cursor.getString(0).toString(), object :
                    TypeToken<List<Category>?>() {}.type)
                System.out.print("mCategor size " + categories!!.size)
            }
        } catch (e: Exception) {

        }
    }

    override fun onBackPressed() {
        // The activity closes only when the fragment back stack has at most one entry. Otherwise
        // the press is ignored.
        if (supportFragmentManager.backStackEntryCount <= 1) {
            super.onBackPressed()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // This screen's menu must contain action_bell, because findItem returns null otherwise.
        menu.findItem(R.id.action_bell).isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }
}
