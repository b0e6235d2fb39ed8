/*
 * Shows a dashboard screen whose toolbar title is a custom text view and whose body is a tabbed
 * pager of account fragments. onCreate inflates the layout, attaches a ToolbarOffsetListener to
 * the app bar and sets the toolbar as the action bar. It builds the tabs only when a network is
 * available; otherwise it shows a network error. A successful result from a launched activity
 * restarts this screen so the tabs are built again.
 */
package lorvilia.opencart.mobikul.activity

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.binding.DashBoardBinding
import lorvilia.opencart.mobikul.fragment.AddressFragment
import lorvilia.opencart.mobikul.fragment.DashboardMyOrdersFragment
import lorvilia.opencart.mobikul.fragment.MyReviewsFragment

class DashBoard : BaseActivity() {

    private var titleView: android.widget.TextView? = null
    private lateinit var binding: DashBoardBinding

    override fun onPrepareOptionsMenu(menu: android.view.Menu): Boolean {
        // The bell item is hidden each time the menu is prepared, so it stays hidden after any
        // menu invalidation.
        menu.findItem(com.marvel.orobaCenter.R.id.action_bell).isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {

        super.onCreate(savedInstanceState)

        // binding is lateinit, so it must be set here before any other step reads it.
        binding = DataBindingUtil.setContentView<DashBoardBinding>(this, com.marvel.orobaCenter.R.layout.activity_dash_board_new)
        hideSoftKeyboard(binding.root)
        window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        val toolbar = binding.toolbar
        val appBarLayout = binding.appbar
        // The listener is given this activity so it can reach the options menu as the app bar
        // scrolls.
        appBarLayout.addOnOffsetChangedListener(ToolbarOffsetListener(toolbar, this))

        // This must come before the supportActionBar calls below, which are null until a toolbar
        // is set.
        setSupportActionBar(toolbar)
        (supportActionBar)?.setDisplayShowTitleEnabled(false)
        (supportActionBar)?.setDisplayHomeAsUpEnabled(true)
        // The title is shown in this view instead of the default action bar title, which was
        // disabled above; the !! below throws if the toolbar has no view with this id.
        titleView = binding.toolbar.findViewById(com.marvel.orobaCenter.R.id.title)
        titleView!!.text = getString(com.marvel.orobaCenter.R.string.dashboard_action_title)
        titleView!!.setTextColor(ContextCompat.getColor(this, com.marvel.orobaCenter.R.color.white))

        if (!isNetworkAvailable()) {
            showNetworkError(this)
        } else {
            // Tabs are only set up here, so a screen opened offline keeps an empty pager until it
            // is recreated.
            setupTabs()

        }
    }

    private fun setupTabs() {
        val fragments = java.util.ArrayList<androidx.fragment.app.Fragment>()

        val tabLayout = binding.dashboardTablayout
        val viewPager = binding.dashboardPager

        val addressFragment = AddressFragment()
        val myOrdersFragment = DashboardMyOrdersFragment()
        val myReviewsFragment = MyReviewsFragment()

        // The order of this list must match tabTitles, because the adapter indexes both by the
        // same position.
        fragments.add(addressFragment)
        fragments.add(myOrdersFragment)
        fragments.add(myReviewsFragment)

        val tabTitles = arrayOf(resources.getString(com.marvel.orobaCenter.R.string.myaddress),
                resources.getString(com.marvel.orobaCenter.R.string.myorders),
                resources.getString(com.marvel.orobaCenter.R.string.myreviews))
        // The view pager shows the selected fragment and handles switching fragments
        viewPager.adapter = TabPagerAdapter(supportFragmentManager, fragments, tabTitles)

        tabLayout.setupWithViewPager(viewPager)
        // The first color is for unselected tabs and the second for the selected tab.
        tabLayout.setTabTextColors(ContextCompat.getColor(this, com.marvel.orobaCenter.R.color.title_interface_color), ContextCompat.getColor(this, com.marvel.orobaCenter.R.color.white))
        // Clears any soft keyboard that focus in the new views may have raised.
        val view = currentFocus
        if (view != null) {
            val inputManager = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager?
            inputManager!!.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }


    fun isNetworkAvailable(): Boolean {
        val connectivityManager = applicationContext
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager

        val activeNetwork = connectivityManager.activeNetworkInfo
        // A null active network gives false, as does one that is not both connected and available.
        return activeNetwork != null && activeNetwork.isConnected && activeNetwork.isAvailable
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Finishing and then starting the same intent rebuilds the activity, so onCreate runs
        // again with fresh tabs.
        if (resultCode == android.app.Activity.RESULT_OK) {
            val intent = intent
            finish()
            startActivity(intent)
        }
    }

    override fun onBackPressed() {
        overridePendingTransition(com.marvel.orobaCenter.R.anim.nothing, com.marvel.orobaCenter.R.anim.fadeout)
        super.onBackPressed()
        finish()
    }



    /**
     * FragmentPagerAdapter asks getItem for each position in 0 until getCount and getPageTitle for
     * each tab label.
     */
    private inner class TabPagerAdapter internal constructor(fm: androidx.fragment.app.FragmentManager, private val fragments: java.util.ArrayList<androidx.fragment.app.Fragment>, private val tabTitles: Array<String>) : androidx.fragment.app.FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            return fragments.get(position)
        }

        // Only the first two tabs are shown
        override fun getCount(): Int {
            // With a count of 2, positions 0 and 1 are the only ones requested, so index 2 of
            // fragments and tabTitles is never read.
            return 2
        }

        override fun getPageTitle(position: Int): kotlin.CharSequence? {
            return tabTitles[position]
        }
    }
}
