package lorvilia.opencart.mobikul

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.binding.ActivityCategoryBinding
import lorvilia.opencart.mobikul.category.CategoryFragment
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.helper.setupToolbar

/**
 * A titled product list in CategoryFragment. What it lists comes from the extras it is started
 * with: a category ("ID", "CATEGORY_NAME"), a search ("search", the text is saved in the search
 * history), a brand ("manufacturer_id", "imageTitle"), a home product section ("type" =
 * "product-<id>", "name") or a custom collection ("type" = "custom", "id", "title"). The fragment
 * asks the server for it by one key: the category id, or "search-<text>", "manufacturer-<id>",
 * "product-<id>", "custom-<id>". Opened from a notification ("isNotification"), Back goes to the
 * home screen.
 */
class CategoryActivity : BaseActivity() {

    companion object {
        /** The filter ids checked in the filter dialog; they outlast the dialog. */
        var selectedFilters: HashSet<String>? = hashSetOf()
    }

    private var activityBinding: ActivityCategoryBinding? = null

    fun getActivityBinding(): ActivityCategoryBinding? = activityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityBinding = DataBindingUtil.setContentView(this, R.layout.activity_category)
        val extras = intent.extras ?: Bundle()
        val type = extras.getString("type") ?: ""
        val key: String
        val title: String?
        when {
            extras.containsKey("search") -> {
                val search = extras.getString("search") ?: ""
                AppUtils.saveSearch(search, this)
                key = "search-$search"
                title = search
            }
            extras.containsKey("manufacturer_id") -> {
                key = "manufacturer-" + extras.getString("manufacturer_id")
                title = extras.getString("imageTitle")
            }
            type.startsWith("product-") -> {
                key = type
                title = extras.getString("name")
            }
            type == "custom" -> {
                key = "custom-" + extras.getString("id")
                title = extras.getString("title")
            }
            else -> {
                key = extras.getString("ID") ?: ""
                title = extras.getString("CATEGORY_NAME")
            }
        }
        setupToolbar(activityBinding!!.toolbar, title, true)
        if (savedInstanceState == null) {
            selectedFilters?.clear()
            supportFragmentManager.beginTransaction()
                .replace(R.id.category_container, CategoryFragment.newInstance(key))
                .commit()
        }
    }

    /** Offline with no cached copy of the list: the progress goes and the no-connection message shows. */
    fun showOfflineMessage(activity: Activity) {
        activityBinding?.progressView?.visibility = View.GONE
        showNetworkError(activity)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (intent.hasExtra("isNotification")) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }
        super.onBackPressed()
    }
}
