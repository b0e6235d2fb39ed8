/*
 * Fetches one page section from the server and builds it as a vertical stack of views inside the
 * llMainPage container. onCreate reads the section id and title from the intent, binds the layout
 * and starts loadHomeData. A successful response is stored in the shared homeModel, and renderPage
 * walks its home_sequence, adding a view for each carousel, category, recently viewed, banner or
 * product entry. Banner and product entries first add a hidden placeholder tagged with the entry
 * text plus its index; bindBannerSection or bindProductSection later finds it by that tag, fills
 * it and makes it visible.
 */
package lorvilia.opencart.mobikul.activity

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.liveData
import com.marvel.orobaCenter.R
import kotlin.collections.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.adapter.ProductGridAdapter
import lorvilia.opencart.mobikul.binding.BannerSectionBinding
import lorvilia.opencart.mobikul.binding.BannerItemBinding
import lorvilia.opencart.mobikul.binding.CarouselBinding
import lorvilia.opencart.mobikul.binding.CategoryBinding
import lorvilia.opencart.mobikul.binding.ProductSectionBinding
import lorvilia.opencart.mobikul.binding.RecentViewedBinding
import lorvilia.opencart.mobikul.binding.ActivityCustomBinding
import lorvilia.opencart.mobikul.models.BannerItem
import lorvilia.opencart.mobikul.models.ProductItem
import lorvilia.opencart.mobikul.models.HomeBanner
import lorvilia.opencart.mobikul.actions.HomePageController
import lorvilia.opencart.mobikul.actions.BannerClickListener
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.helper.hasError
import lorvilia.opencart.mobikul.helper.setLinearLayout
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.image.ErrorDialog
import lorvilia.opencart.mobikul.roomdatabase.ProductRepository
import lorvilia.opencart.mobikul.ViewIds
import lorvilia.opencart.mobikul.model.gethomepage.BannerSection
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.model.gethomepage.ProductSection
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback

class CustomActivity :  BaseActivity()  {
    private var binding: ActivityCustomBinding? = null
    /**
     * Sent as the section to fetch. It stays empty when the intent has no section_id extra.
     */
    var sectionId : String = ""

    private var pageController: HomePageController? = null
    private var homeCallback: Callback<HomeDataModel>? = null
    companion object{
        /**
         * Lives in the companion, so every instance shares it. Each successful load overwrites it,
         * and renderPage and the banner and product blocks read this shared value rather than a
         * copy owned by one activity.
         */
        var homeModel: HomeDataModel? = null
    }
    private var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom)
        if (intent?.hasExtra("section_id") == true) {
             // getStringExtra gives null when the extra holds a non-string value, and the !! then
             // throws.
             sectionId = intent.getStringExtra("section_id")!!
        }

        // The toolbar, handler and progress bar used below all come from this binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_custom)
        toolbar = binding?.toolbarLayout?.findViewById(R.id.toolbar)
        setupToolbar(toolbar,  intent.getStringExtra("title"), showBack = true)
        // The page's controller: its product sections' "view all" and the carousel's brands.
        pageController = HomePageController(this)
        // The layout's bindings and the carousel built in renderPage reach the controller through
        // this handler.
        binding!!.handler = pageController

        loadHomeData()
    }
    /**
     * The progress bar is hidden when a response has no error; a failed request hides it too and
     * shows an error message.
     */
    private fun loadHomeData() {
        binding!!.progressBar.visibility = View.VISIBLE
        homeCallback = object : Callback<HomeDataModel> {
            override fun onResponse(
                call: Call<HomeDataModel>,
                response: Response<HomeDataModel>?
            ) {
                // Stays null when the response or its body is null. Only an explicit false from
                // hasError lets the page render; true or null does nothing here and leaves the
                // progress bar showing.
                var isError: Boolean? = null
                if (response != null) {
                    val model = response.body()
                    if (model != null) {
                        isError = hasError(model, response.body())
                    }
                }
                if (isError == false) {
                    binding!!.progressBar.visibility = View.GONE
                    // Stored before rendering because renderPage and the deferred section blocks
                    // read homeModel, not the response.
                    homeModel = response?.body()
                    getBinding()?.setHomeData(homeModel)
                    renderPage()
                }
            }

            override fun onFailure(call: Call<HomeDataModel>, t: Throwable) {
                // The page is not rendered; the wait ends and the failure is shown.
                t.printStackTrace()
                binding!!.progressBar.visibility = View.GONE
                ErrorDialog.instance.showError(this@CustomActivity, getString(R.string.something_went_wrog))
            }
        }

        // Results come back through homeCallback, wrapped together with this activity.
        RetrofitCallback.getPageSection(
            this,
            sectionId,
            RetrofitCustomCallback(homeCallback!!, this)
        )
    }
    /**
     * Maps a view id to its view. Entries are never removed, so a cached view stays for the
     * activity's life.
     */
    val viewCache = mutableMapOf<Int, View>()

    fun findViewCached(id: Int): View? =
        viewCache.getOrPut(id) { findViewById(id) ?: return null }
    fun getBinding(): ActivityCustomBinding? {
        return binding
    }
    fun onCategoryClicked(path: String) {
    }
    private fun renderPage() {
        val container = findViewCached(ViewIds.llMainPage) as LinearLayout
        // Cleared before the null check below, so a null homeModel leaves an empty page.
        container.removeAllViews()

        val data = homeModel ?: return
        // Each entry is tested against every kind below, not only the first match. Views added
        // directly stack in the order of their entries.
        data.home_sequence.forEachIndexed { index, item ->
            if (item.contentEquals(AppConstants.carousel) && data.carousel != null && data.carousel!!.size > 0) {
                val t: CarouselBinding = CarouselBinding.inflate(LayoutInflater.from(this))
                t.setData(data)
                t.setHandler(getBinding()!!.handler)
                (findViewCached(ViewIds.llMainPage) as LinearLayout).addView(t.root)
                val list = ArrayList<BannerItem>()
                // The !! on title, image and link throws for any carousel item missing one of
                // them.
                data.carousel!!.forEach {
                    list.add(
                        BannerItem(
                            it.title!!,
                            it.image!!,
                            it.link!!,
                            it.dominantColor
                        )
                    )
                }
                // Gives the controller the same items the carousel shows.
                pageController?.setBannerItems(list)
            }
            if (item.contentEquals(AppConstants.category) && data.categories != null && data.categories!!.size > 0) {
                val u: CategoryBinding = CategoryBinding.inflate(LayoutInflater.from(this))
                u.setData(data)
                (findViewCached(ViewIds.llMainPage) as LinearLayout).addView(u.root)
            }
            if (item.contentEquals(AppConstants.recently)) {
                // getProducts may return null. ?.map keeps the null, and isNullOrEmpty treats it
                // like an empty list, so no section is added.
                val list = ProductRepository.getProducts(this)
                    ?.map { entity ->
                        // in ProductItem's order: thumb, price, name, id, special, formatted special,
                        // has options, wishlisted, colour, arabic, percentage, in cart, quantity,
                        // promotional
                        ProductItem(
                            entity.productImage,
                            entity.price,
                            entity.productName,
                            entity.id,
                            entity.specialPrice,
                            entity.specialPrice,
                            false,
                            entity.isWishlisted!!,
                            null,
                            null,
                            null,
                            entity.inCart,
                            entity.stockStatus,
                            null
                        )
                    }
                if (!list.isNullOrEmpty()) {
                    val recentBinding = RecentViewedBinding.inflate(LayoutInflater.from(this))
                    recentBinding.setActivity(this)
                    // Handler() uses the current thread's looper. The section is appended only
                    // when the 500 ms delay ends, so it lands after the views added by then
                    // instead of at its place in home_sequence.
                    Handler().postDelayed({
                        initRecentViewed(
                            recentBinding,
                            ArrayList(list),
                            this
                        )
                    }, 500)
                }
            }
            if (item.startsWith("banner-")) {
                // The block runs once the LiveData is observed. It first adds a hidden placeholder
                // so the section keeps its place. It then emits every sectionBnrs entry whose
                // section_id equals the text after the first dash, so "banner-7" looks for "7".
                // Each emit reaches the observer, so two matching entries bind the same
                // placeholder twice.
                liveData<BannerSection> {
                    try {
                        val bannerBinding = BannerSectionBinding.inflate(LayoutInflater.from(this@CustomActivity))
                        // For "banner-7" at index 3 the tag is "banner-73". bindBannerSection
                        // finds the placeholder with this same string.
                        bannerBinding.root.tag = item + index
                        (findViewCached(ViewIds.llMainPage) as LinearLayout).addView(bannerBinding.root)
                        bannerBinding.root.visibility = View.GONE
                        val bannerCount = homeModel!!.sectionBnrs.size
                        for (bannerPosition in 0 until bannerCount) {
                            if (homeModel!!.sectionBnrs[bannerPosition].section_id == item.split("-")[1]) {
                                emit(homeModel!!.sectionBnrs[bannerPosition])
                            }
                        }
                    } catch (e: Exception) {
                        Log.i("ccccc11",""+ e.toString())
                        println(e)
                    }
                }.observe(this) { slotModels ->
                    bindBannerSection(this, item, index, slotModels)
                }
            }

            if (item.startsWith("product-")) {
                // Works like the banner block: a hidden, tagged placeholder, then one emit for
                // each sectionProduct entry whose section_id matches the text after the dash.
                liveData<ProductSection> {
                    try {
                        val slotBinding = ProductSectionBinding.inflate(LayoutInflater.from(this@CustomActivity))
                        slotBinding.setActivity(this@CustomActivity)
                        slotBinding.root.tag = item + index
                        (findViewCached(ViewIds.llMainPage) as LinearLayout).addView(slotBinding.root)
                        slotBinding.root.visibility = View.GONE
                        val slotCount = homeModel!!.sectionProduct.size
                        for (slotPosition in 0 until slotCount) {
                            if (homeModel!!.sectionProduct[slotPosition].section_id == item.split("-")[1]) {
                                emit(homeModel!!.sectionProduct[slotPosition])
                            }
                        }
                    } catch (e: Exception) {
                        println(e)
                    }
                }.observe(this) { slotModels ->
                    bindProductSection(this, item, index, slotModels)
                }
            }
        }
    }
    private fun bindProductSection(activity: CustomActivity, item: String, i1: Int, section: ProductSection) {
        val products = section.products
        // This is the placeholder added in renderPage, found by the same entry-plus-index tag.
        val view = (activity.findViewCached(ViewIds.llMainPage) as LinearLayout).findViewWithTag<LinearLayout>(item + i1)
        if (products != null) {
            val viewBinding = ProductSectionBinding.inflate(LayoutInflater.from(activity))
            val productSectionBinding = DataBindingUtil.getBinding<ProductSectionBinding>(view)
            viewBinding.setActivity(activity)
            // A section with no products leaves its placeholder hidden.
            if (products.size > 0) {
                productSectionBinding!!.setSection(section)
                // The click reports the entry text and the section title to the page's handler.
                productSectionBinding.viewAll.setOnClickListener { view -> onProductSectionClick(activity, item, section, view) }
                productSectionBinding.root.visibility = View.VISIBLE
            }
        }
    }

    private fun onProductSectionClick(activity: CustomActivity, item: String, section: ProductSection, view: View) {
        activity.getBinding()?.handler?.onSectionSelected(item, section.title)
    }

    private fun bindBannerSection(activity: CustomActivity, item: String, i1: Int, section: BannerSection) {
        val banners = section.banners
        if (banners != null) {
            val view = activity.findViewCached(ViewIds.llMainPage) as LinearLayout
            // The placeholder's binding is recovered from its tagged root. setSection runs even
            // for an empty list, but the section only becomes visible when it has banners.
            val bannerSectionBinding = DataBindingUtil.getBinding<BannerSectionBinding>(view.findViewWithTag<LinearLayout>(item + i1))
            bannerSectionBinding!!.setSection(section)
            if (banners.size > 0) {
                val mImageSrc = arrayOfNulls<String>(banners.size)
                var hasFullWidthBanner = false
                var i2 = 0
                val length: Int = banners.size
                // A banner of full (100) width switches the section to the slider layout
                while (i2 < length) {
                    // The scan stops at the first full-width banner. So mImageSrc is filled for
                    // every banner only when none is full width, which is the branch that uses it.
                    mImageSrc[i2] = banners[i2].image
                    val width = banners[i2].width
                    if (width != null && width.toInt() == 100) {
                        hasFullWidthBanner = true
                        break
                    } else {
                        i2++
                    }
                }
                if (hasFullWidthBanner) {
                    bannerSectionBinding.slider.visibility = View.VISIBLE
                    val sliderHeight = section.height!!
                    bannerSectionBinding.bannerLayout.visibility = View.GONE
                } else {
                    bannerSectionBinding.sliderContainer.visibility = View.GONE
                    bannerSectionBinding.slider.visibility = View.GONE
                    bannerSectionBinding.bannerLayout.visibility = View.VISIBLE
                    bannerSectionBinding.bannerScrollView.visibility = View.VISIBLE
                    // section.height and banner widths are percentages of the screen width
                    val height = ((AppUtils.instance.screenWidth - 20).toDouble() * section.height!! / 100).toInt()
                    // With screenWidth 1080 and section.height 40, the row is 1060 wide and 1060 *
                    // 40 / 100 = 424 high.
                    val params = FrameLayout.LayoutParams(AppUtils.instance.screenWidth - 20, height)
                    params.setMargins(0, 5, 0, 5)
                    bannerSectionBinding.bannerLayout.layoutParams = params
                    for (i in 0 until mImageSrc.size) {
                        // With screenWidth 1080 and a banner width of 50, v = 1055 * 50 / 100 =
                        // 527 after truncation. A null width throws here.
                        val v = ((AppUtils.instance.screenWidth - 25).toDouble() * banners[i].width!! / 100).toInt()
                        val t: BannerItemBinding = BannerItemBinding.inflate(LayoutInflater.from(activity))
                        t.setClickListener(BannerClickListener(activity))
                        t.setBanner(HomeBanner(
                            section.banners!![i].image,
                            section.banners!![i].type,
                            section.banners!![i].title,
                            section.banners!![i].link,
                            section.banners!![i].dominantColor,
                            section.banners!![i].width!!
                        ))
                        t.setHeight(section.height)
                        t.setViewType(2)
                        // 10 / banners.size is integer division done before the subtraction. With
                        // 2 banners both sides shrink by 5 (527 to 522, 424 to 419); with more
                        // than 10 banners they shrink by 0.
                        val params1 = FrameLayout.LayoutParams(v - 10 / banners.size, height - 10 / banners.size)
                        params1.setMargins(3, 3, 3, 3)
                        t.bannerView.layoutParams = params1
                        // Inserting at index i keeps the banners in list order.
                        bannerSectionBinding.bannerLayout.addView(t.root, i)
                    }
                }
                // Shown for both layouts once the banner list is non-empty.
                bannerSectionBinding.root.visibility = View.VISIBLE
            }
        }
    }
    private fun initRecentViewed(tBinding: RecentViewedBinding, homePageAdapteModels: ArrayList<ProductItem>, thisActivity: CustomActivity) {
        // Builds the horizontal product list from the repository items. The section is appended to
        // the page container only after the adapter and layout are set.
        tBinding.recentViewed.adapter = ProductGridAdapter(thisActivity, homePageAdapteModels, 0)
        setLinearLayout(tBinding.recentViewed, thisActivity, 0)
        (thisActivity.findViewCached(ViewIds.llMainPage) as LinearLayout).addView(tBinding.root)
    }
}
