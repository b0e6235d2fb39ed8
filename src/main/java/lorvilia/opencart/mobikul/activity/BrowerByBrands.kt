/*
 * Shows brand banners in a two-column grid. The banners come from the launching screen as a
 * parcelable list under the "data" extra, and the title is set through the shared setupToolbar
 * helper.
 */
package lorvilia.opencart.mobikul.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil.setContentView
import androidx.recyclerview.widget.GridLayoutManager
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.adapter.BrandAdapter
import lorvilia.opencart.mobikul.binding.BrowerByBrandsBinding
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.models.BannerItem

class BrowerByBrands : BaseActivity() {

    private lateinit var binding: BrowerByBrandsBinding

    /**
     * Filled only from the "data" extra in onCreate, then handed to BrandAdapter as the grid's
     * content.
     */
    private var brands: ArrayList<BannerItem>? = null

    override fun onBackPressed() {
        super.onBackPressed()
        // Replaces the default exit transition with a fade-out. It is set right after
        // super.onBackPressed, which begins closing this screen.
        overridePendingTransition(R.anim.fadeout, R.anim.nothing)
        finish()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = setContentView(this, R.layout.activity_brower_by_brands)

        val v: View = binding.toolbarLayout
        val toolbar = v.findViewById<View>(R.id.toolbar) as Toolbar
        setupToolbar(this, toolbar, resources.getString(R.string.browse_by_brands), true)

        if (intent.hasExtra("data")) {
            brands = intent.getParcelableArrayListExtra("data")
        }

        binding.brandsRecyclerView.adapter = BrandAdapter(this, brands!!)
        // Two columns per row, so the banners fill the grid left to right in pairs.
        binding.brandsRecyclerView.layoutManager = GridLayoutManager(this, 2)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // This screen hides the bell action before the base class handles the menu. findItem
        // expects action_bell to exist in the menu already inflated for this activity.
        menu.findItem(R.id.action_bell).isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }
}
