/*
 * Turns home-page response models into bound views. Each entry point takes a RecyclerView,
 * ViewPager or SliderLayout plus a nullable model list, maps the models to the item class its
 * adapter expects, and installs that adapter with a layout. Banners take two paths:
 * setupBannerSlider registers this object as the click listener of every slide, so taps come back
 * through onBannerClicked into handleBannerAction, which picks a screen from the banner's type and
 * link. Several setups post their work to a Handler after 100 to 400 ms, so their adapter appears
 * only after the call has returned.
 */
package lorvilia.opencart.mobikul.image

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.marvel.orobaCenter.R
import androidx.core.view.ViewCompat
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.ViewProductSimple
import lorvilia.opencart.mobikul.activity.CustomActivity
import lorvilia.opencart.mobikul.activity.OfferActivity
import lorvilia.opencart.mobikul.adapter.BannerPagerAdapter
import lorvilia.opencart.mobikul.adapter.CarouselAdapter
import lorvilia.opencart.mobikul.adapter.ProductGridAdapter
import lorvilia.opencart.mobikul.adapter.HomeCategoryAdapter
import lorvilia.opencart.mobikul.adapter.FooterMenuAdapter
import lorvilia.opencart.mobikul.adapter.CurrencyAdapter
import lorvilia.opencart.mobikul.adapter.LeftNavAdapter
import lorvilia.opencart.mobikul.adapter.ManufacturerAdapter
import lorvilia.opencart.mobikul.adapter.LanguageAdapter
import lorvilia.opencart.mobikul.adapter.SocialAdapter
import lorvilia.opencart.mobikul.adapter.SubCategoryAdapter
import lorvilia.opencart.mobikul.adapter.ExpandableSubCategoryAdapter
import lorvilia.opencart.mobikul.androidSlider.Indicators.PagerIndicator
import lorvilia.opencart.mobikul.androidSlider.SliderLayout
import lorvilia.opencart.mobikul.androidSlider.Tricks.PageTransformers
import lorvilia.opencart.mobikul.androidSlider.views.BaseSliderView
import lorvilia.opencart.mobikul.androidSlider.views.TextSliderView
import lorvilia.opencart.mobikul.helper.setGridLayout
import lorvilia.opencart.mobikul.helper.setLinearLayout
import lorvilia.opencart.mobikul.helper.startActivityWithTransition
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.models.BannerItem
import lorvilia.opencart.mobikul.models.CategoryItem
import lorvilia.opencart.mobikul.models.CodeTitleItem
import lorvilia.opencart.mobikul.models.HomeBanner
import lorvilia.opencart.mobikul.models.ProductItem
import lorvilia.opencart.mobikul.models.SelectOption
import lorvilia.opencart.mobikul.models.SocialItem
import lorvilia.opencart.mobikul.model.gethomepage.Banner
import lorvilia.opencart.mobikul.model.gethomepage.Carousel
import lorvilia.opencart.mobikul.model.gethomepage.Category
import lorvilia.opencart.mobikul.model.gethomepage.Currencies
import lorvilia.opencart.mobikul.model.gethomepage.Currency
import lorvilia.opencart.mobikul.model.gethomepage.Featured
import lorvilia.opencart.mobikul.model.gethomepage.FooterMenu
import lorvilia.opencart.mobikul.model.gethomepage.Language
import lorvilia.opencart.mobikul.model.gethomepage.Languages
import lorvilia.opencart.mobikul.model.gethomepage.Manufactorer
import lorvilia.opencart.mobikul.model.gethomepage.SocialModel
import lorvilia.opencart.mobikul.model.gethomepage.getAllCategories.SubCategory

object HomeSections : BaseSliderView.OnSliderClickListener, PageTransformers.OnPageTransformListener {
    /**
     * Both arguments are force-unwrapped, so a slide that reports a null banner or a null context
     * throws NullPointerException before any navigation happens.
     */
    override fun onBannerClicked(banner: HomeBanner?, mcontext: Context?) {
        handleBannerAction(banner!!, mcontext!!)
    }

    @JvmStatic
    fun setupBannerSlider(
        sliderLayout: SliderLayout,
        bannerList: ArrayList<Banner>?,
        ratio: Double,
        delay: Int,
        slideEffect: String?
    ) {
        // A null or empty list returns before the slider is touched, so any slides, cycling or
        // layout it already had stay as they were.
        if (bannerList == null || bannerList.size == 0) return
        val bannersParsed = ArrayList<HomeBanner>()
        cachedBanners?.addAll(bannerList)
        // First, parse all banners
        for (b in bannerList) {
            bannersParsed.add(
                HomeBanner(
                    b.image,
                    b.type,
                    b.title,
                    b.link,
                    b.dominantColor,
                    b.width!!
                )
            )
        }
        // The slider height is a percentage of the screen width, truncated to an int. For example,
        // a 1080 px wide screen with ratio 50.0 gives 1080 * 50 / 100 = 540 px.
        val height = (AppUtils.getScreenWidth().toDouble() * ratio / 100).toInt()
        for (banner in bannerList) {
            val textSliderView = TextSliderView(sliderLayout.context)
            textSliderView.description(banner.title)
            textSliderView.image(banner.image)
            textSliderView.setScaleType(BaseSliderView.ScaleType.Fit)
            // Each slide carries its own HomeBanner built from the same fields, and width is
            // force-unwrapped, so a banner without a width throws here. Clicks are routed to
            // onBannerClicked on this object.
            textSliderView.setOnSliderClickListener(this, HomeBanner(
                    banner.image,
                    banner.type,
                    banner.title,
                    banner.link,
                    banner.dominantColor,
                    banner.width!!
                )
            )
            // The banner title is also stored in the slide's bundle under the key "extra".
            textSliderView.bundle(Bundle())
            textSliderView.bundle.putString("extra", banner.title)
            sliderLayout.addSlider(textSliderView)
            // The list size does not change inside the loop, so every pass takes the same branch.
            // With more than one banner the indicator shows and auto cycling starts; with exactly
            // one banner cycling stops and the indicator is hidden.
            if (bannerList.size > 1) {
                sliderLayout.setIndicatorVisibility(PagerIndicator.ShowMode.Visible)
                sliderLayout.startAutoCycle()
            } else {
                sliderLayout.stopAutoCycle()
                sliderLayout.setIndicatorVisibility(PagerIndicator.ShowMode.Invisible)
            }
        }
        // The delay arrives in seconds and the slider takes milliseconds, so 5 becomes 5000.
        sliderLayout.duration = delay.toLong() * 1000


        sliderLayout.setPresetTransformer(slideEffect)
        // The width wraps its content and the height is the computed value. Margins on
        // LayoutParams are raw pixels, not dp, and these params assume the slider sits inside a
        // LinearLayout.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, height
        )
        params.gravity = Gravity.CENTER_HORIZONTAL
        params.marginStart = 10
        params.marginEnd = 10
        sliderLayout.clipToPadding = true
        sliderLayout.layoutParams = params


    }


    /**
     * Chooses a destination from the banner type and passes the link as that destination's id.
     * Every branch except external_url and home_category hands the link to a screen of this app.
     */
    fun handleBannerAction(
        dataHolder: HomeBanner,
        mcontext: Context
    ) {
        // A null link, an empty link or a single space ends the action silently, so a banner with
        // a type but no link does nothing when tapped.
        if (dataHolder.link == null || dataHolder.link.toString() == "" || dataHolder.link.toString() == " " || !(dataHolder.link.toString()
                .length > 0)
        ) return

        // Types are compared case-sensitively against fixed strings. Any other type, including
        // null, matches no branch and the click does nothing. Section_Products and custom_page
        // cast the context to AppCompatActivity, so they throw ClassCastException from a context
        // that is not one.
        if (dataHolder.type == "product") {
            // The product screen receives the link as the product id and the banner title as the
            // name. This branch also casts the context for the transition after starting the
            // activity.
            val intent1 = Intent(mcontext, ViewProductSimple::class.java)
            intent1.putExtra("idOfProduct", dataHolder.link.toString())
            intent1.putExtra("nameOfProduct", dataHolder.title)
            mcontext.startActivity(intent1)
            (mcontext as AppCompatActivity).overridePendingTransition(
                R.anim.slide_in_up, R.anim.slide_out_up
            )
         } else if (dataHolder.type == "category") {

             // The category screen reads upper-case keys ID and CATEGORY_NAME here, while the
             // custom branch below uses lower-case id, title and type. A receiving screen must
             // check the keys of each branch.
             val intent1 = Intent(mcontext, CategoryActivity::class.java)
            intent1.putExtra("ID", dataHolder.link)
            intent1.putExtra("CATEGORY_NAME", dataHolder.title)
            intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mcontext.startActivity(intent1)
        } else if (dataHolder.type == "custom") {
            val intent = Intent(mcontext, CategoryActivity::class.java)
            intent.putExtra("id", dataHolder.link)
            intent.putExtra("title", dataHolder.title)
            intent.putExtra("type", dataHolder.type)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mcontext.startActivity(intent)
        } else if (dataHolder.type == "manufacturer") {

            // Manufacturer banners send the link as manufacturer_id, the title as imageTitle and
            // an empty drawerData string.
            val intent1 = Intent(mcontext, CategoryActivity::class.java)
            intent1.putExtra("manufacturer_id", dataHolder.link)
            intent1.putExtra("imageTitle", dataHolder.title)
            intent1.putExtra("drawerData", "")
            intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mcontext.startActivity(intent1)
        } else if (dataHolder.type == "home_category") {
            // No new screen is opened here. The link goes to the host screen's onCategoryClicked,
            // and a context of any other class does nothing.
            if (mcontext is MainActivity) {
                mcontext.onCategoryClicked(dataHolder.link.toString())
            }
            if (mcontext is CustomActivity) {
                mcontext.onCategoryClicked(dataHolder.link.toString())
            }
        } else if (dataHolder.type == "custom_page") {
            (mcontext as AppCompatActivity).startActivityWithTransition(
            CustomActivity::class.java, { putExtra("section_id", dataHolder.link.toString()).flags = Intent.FLAG_ACTIVITY_NEW_TASK })
        } else if (dataHolder.type == "latest_products" || dataHolder.type == "offer_products") {
            // Latest and offer banners share OfferActivity. The offer title comes from the offers
            // string resource, while latest products keep the banner's own title.
            val intent = Intent(mcontext, OfferActivity::class.java)
            intent.putExtra("id", dataHolder.link)
            intent.putExtra(
                "title",
                if (dataHolder.type == "offer_products") mcontext.resources.getString(
                    R.string.offers
                ) else dataHolder.title
            )
            intent.putExtra("type", dataHolder.type)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mcontext.startActivity(intent)
        } else if (dataHolder.type == "external_url") {


            // The link is parsed as a URI and opened with ACTION_VIEW. If no installed app can
            // handle it, startActivity throws ActivityNotFoundException.
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(dataHolder.link)
            ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mcontext.startActivity(intent)
        } else if (dataHolder.type == "Section_Products") {

            (mcontext as AppCompatActivity).startActivityWithTransition(
                CategoryActivity::class.java, { putExtra("type","product-"+dataHolder.link.toString() ).putExtra("section","section").putExtra("name",dataHolder.title).flags = Intent.FLAG_ACTIVITY_NEW_TASK })

        }
    }

    private val cachedBanners: ArrayList<Banner>? = null



    // Unused listeners (required by implementations)
    override fun onPageScrollStateChanged(p0: Int) {
        TODO("Not yet implemented")
    }

    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
           TODO("Not yet implemented")
    }

    override fun onPageSelected(p0: Int) {
        TODO("Not yet implemented")
    }


    /**
     * The work is posted to a Handler created on the calling thread, so that thread must have a
     * Looper. The adapter is set 400 ms later, after the other delayed setups in this object.
     */
    @JvmStatic
    fun setupCategories(recyclerview: RecyclerView, categories: List<Category>?) {
        Handler().postDelayed({
            // A null list still installs an empty adapter, which clears any earlier items. Every
            // category needs a name, or the delayed block throws.
            val list = ArrayList<CategoryItem>()
            if (categories != null) {
                for (c in categories) {
                    // This vertical list uses dominantColorIcon, while the grid below uses
                    // dominantColor for the same field of CategoryItem.
                    list.add(
                        CategoryItem(
                            c.name!!,
                            c.path,
                            c.image,
                            c.icon,
                            c.dominantColorIcon,
                            c.childStatus
                        )
                    )
                }
            }
        recyclerview.adapter = LeftNavAdapter(recyclerview.context, list)
            recyclerview.setLinearLayout(recyclerview.context, RecyclerView.VERTICAL)
        }, 400)
    }

    @JvmStatic
    fun setupCategoryGrid(recyclerview: RecyclerView, categories: List<Category>?) {

        // Same mapping as setupCategories, but shown as a horizontal strip through
        // HomeCategoryAdapter in mode 0, after 100 ms.
        Handler().postDelayed({
            val list = ArrayList<CategoryItem>()
            if (categories != null) {
                for (c in categories) {
                    list.add(
                        CategoryItem(
                            c.name!!,
                            c.path,
                            c.image,
                            c.icon,
                            c.dominantColor, c.childStatus
                        )
                    )
                }
            }

            recyclerview.adapter = HomeCategoryAdapter(list, recyclerview.context, 0)
            recyclerview.setLinearLayout(recyclerview.context, RecyclerView.HORIZONTAL)
        }, 100)
    }


    @JvmStatic
    fun setupCarousel(recyclerview: RecyclerView, carouselList: ArrayList<Carousel>?) {
        Handler().postDelayed({
            // Unlike the category setups, a null or empty carousel sets no adapter, so the
            // recycler keeps whatever it showed before.
            if (carouselList != null && carouselList.size != 0) {
                val list = ArrayList<BannerItem>()
                for (c in carouselList) {
                    // Title, image and link are force-unwrapped, so one incomplete carousel entry
                    // throws inside the delayed block and no adapter is set.
                    list.add(
                        BannerItem(
                            c.title!!,
                            c.image!!,
                            c.link!!,
                            c.dominantColor
                        )
                    )
                }
                recyclerview.adapter = CarouselAdapter(recyclerview.context, list)
                recyclerview.setLinearLayout(recyclerview.context, RecyclerView.HORIZONTAL)
            }
        }, 100)
    }


    /**
     * The three featured setups share this mapping and differ only in adapter mode and layout. A
     * change to ProductItem's constructor must be made in all three.
     */
    @JvmStatic
    fun setupFeaturedList(recyclerview: RecyclerView, featuredData: ArrayList<Featured>?) {
        // Only a non-null empty list returns early. A null list goes on and installs an empty
        // adapter.
        if (featuredData != null && featuredData.size == 0) return
        val featuredProducts = ArrayList<ProductItem>()
        if (featuredData != null) {
            for (t in featuredData) {
                // name, formattedSpecial, hasOption and wishlist_status are force-unwrapped, so a
                // product missing any of them throws before the adapter is built.
                featuredProducts.add(
                    ProductItem(
                        t.thumb,
                        t.price,
                        t.name!!,
                        t.productId,
                        t.special,
                        t.formattedSpecial!!,
                        t.hasOption!!,
                        t.wishlist_status!!,
                        t.dominantColor,
                        t.isAr,t.percentage,t.isCart,t.quantity,t.promotional
                    )
                )
            }
        }
        val featuredAdapter =
            ProductGridAdapter(
                recyclerview.context!!,
                featuredProducts,
                0
            )

        // The horizontal layout comes from the setLinearLayout helper and is applied before the
        // adapter, which runs synchronously.
        recyclerview.setLinearLayout(recyclerview.context, RecyclerView.HORIZONTAL)
        recyclerview.adapter = featuredAdapter
    }

    @JvmStatic
    fun setupFeaturedRow(recyclerview: RecyclerView, featuredData: ArrayList<Featured>?) {
        if (featuredData != null && featuredData.size == 0) return
        val featuredProducts = ArrayList<ProductItem>()
        if (featuredData != null) {
            for (t in featuredData) {
                featuredProducts.add(
                    ProductItem(
                        t.thumb,
                        t.price,
                        t.name!!,
                        t.productId,
                        t.special,
                        t.formattedSpecial!!,
                        t.hasOption!!,
                        t.wishlist_status!!,
                        t.dominantColor,
                        t.isAr,t.percentage,t.isCart,t.quantity,t.promotional
                    )
                )
            }
        }
        val featuredAdapter =
            ProductGridAdapter(
                recyclerview.context!!,
                featuredProducts,
                0
            )

        // This row builds its own horizontal LinearLayoutManager instead of using the helper.
        // Otherwise it is the same as setupFeaturedList.
        val layoutManager = LinearLayoutManager(
            recyclerview.context
        )
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerview.layoutManager = layoutManager
        recyclerview.adapter = featuredAdapter
        recyclerview.hasFixedSize()
    }



    @JvmStatic
    fun setupFeaturedGrid(recyclerview: RecyclerView, featuredData: ArrayList<Featured>?) {
        if (featuredData != null && featuredData.size == 0) return
        val featuredProducts = ArrayList<ProductItem>()
        if (featuredData != null) {
            for (t in featuredData) {
                featuredProducts.add(
                    ProductItem(
                        t.thumb,
                        t.price,
                        t.name!!,
                        t.productId,
                        t.special,
                        t.formattedSpecial!!,
                        t.hasOption!!,
                        t.wishlist_status!!,
                        t.dominantColor,
                        t.isAr,t.percentage,t.isCart,t.quantity,t.promotional
                    )
                )
            }
        }
        // Mode 3 of ProductGridAdapter is used with a two-column grid.
        val featuredAdapter =
            ProductGridAdapter(
                recyclerview.context!!,
                featuredProducts,
                3
            )

        recyclerview.setGridLayout(recyclerview.context, 2)
        recyclerview.adapter = featuredAdapter
    }
    /**
     * This is the ViewPager form of the banner slider. Parsed banners and the computed height go
     * to BannerPagerAdapter, and no click listener is attached here.
     */
    @JvmStatic
    fun setupBannerPager(pager: ViewPager, bannerList: ArrayList<Banner>?, ratio: Double) {
        if (bannerList == null || bannerList.size == 0) return
        val bannersParsed = ArrayList<HomeBanner>()
        // First, parse all banners
        for (b in bannerList) {
            bannersParsed.add(
                HomeBanner(
                    b.image,
                    b.type,
                    b.title,
                    b.link,
                    b.dominantColor,
                    b.width!!
                )
            )
        }

        // Same height rule as the slider: screen width times ratio over 100. For example, a 720 px
        // screen with ratio 40.0 gives 288 px.
        val height = (AppUtils.getScreenWidth().toDouble() * ratio / 100).toInt()
        pager.adapter =
            BannerPagerAdapter(ratio, height,bannersParsed,pager.context )

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, height
        )
        params.gravity = Gravity.CENTER_HORIZONTAL
        pager.clipToPadding = true
        // The page margin is in pixels, and the height set below matches the height given to the
        // adapter.
        pager.pageMargin = 10
        pager.layoutParams = params
        Log.i("1ccccc", height.toString() + "")
    }

@JvmStatic
fun setupFooterMenu(recyclerview: RecyclerView?, footerMenu: ArrayList<FooterMenu>?) {
    // A null recycler, a null menu or an empty menu returns with nothing bound. The two footer
    // setups differ only in the adapter mode, 0 here and 1 in setupFooterMenuList.
    if (recyclerview == null || footerMenu == null || footerMenu.size == 0) return

   /* creating new adapter instance and setting it to footerMenu Recycler view */
    val footerMenuAdapter =
        FooterMenuAdapter(
            recyclerview.context!!,
            footerMenu,
            0
        )
    recyclerview.adapter = footerMenuAdapter
    recyclerview.setLinearLayout(recyclerview.context, RecyclerView.VERTICAL)
}

    @JvmStatic
    fun setupFooterMenuList(recyclerview: RecyclerView?, footerMenu: ArrayList<FooterMenu>?) {
        if (recyclerview == null || footerMenu == null || footerMenu.size == 0) return

       /* creating new adapter instance and setting it to footerMenu Recycler view */
        val footerMenuAdapter =
            FooterMenuAdapter(
                recyclerview.context!!,
                footerMenu,
                1
            )
        recyclerview.adapter = footerMenuAdapter
        recyclerview.setLinearLayout(recyclerview.context, RecyclerView.VERTICAL)
    }

    /**
     * Runs synchronously, unlike showSubCategories. A null list installs an empty adapter in a
     * three-column grid.
     */
    @JvmStatic
    fun setupSubCategories(
        recycler: RecyclerView,
        categories: ArrayList<SubCategory>?
    ) {

        val subCategory = ArrayList<CategoryItem>()
        if (categories != null) {
            for (c in categories) {
                // Every sub-category item is marked as having no children, whatever the source
                // data holds.
                subCategory.add(
                    CategoryItem(
                        c.name!!,
                        c.path,
                        c.image,
                        c.icon,
                        c.dominantColor, false
                    )
                )
            }
        }
        recycler.adapter = SubCategoryAdapter(subCategory, recycler.context,1)
        recycler.setGridLayout(recycler.context, 3)
    }

    @JvmStatic
    fun showSubCategories(
        recycler: RecyclerView,
        subCategory: ArrayList<SubCategory>?,
        rckarrow: LottieAnimationView?
    ) {

        // After 100 ms, and only for a non-empty list, the arrow animation is hidden and the
        // recycler is shown with an expandable vertical list. An empty or null list leaves both
        // views' visibility unchanged.
        Handler().postDelayed({



            try {
                if (subCategory != null && subCategory!!.size > 0) {

                    if (rckarrow != null) {
                        rckarrow!!.visibility = View.GONE
                    }
                    recycler.visibility = View.VISIBLE
                    val subCategoryAdapter2 =
                        ExpandableSubCategoryAdapter(
                            subCategory!!, recycler.context, "1"
                        )

                    recycler.adapter = subCategoryAdapter2
                    recycler.setLinearLayout(recycler.context, RecyclerView.VERTICAL)
                }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }, 100)




    }

    @JvmStatic
    fun setupManufacturers(
        recycler: RecyclerView,
        manufacturerData: ArrayList<Manufactorer>?,
        progressAni: LottieAnimationView?,
        lnr: CardView
    ) {
        // The early return comes before any visibility change, so with no manufacturers the
        // progress animation and card keep their current state.
        if (manufacturerData == null || manufacturerData.size == 0) return

        progressAni?.visibility = View.GONE
        lnr.visibility = View.VISIBLE
        recycler.visibility = View.VISIBLE
        // Manufacturers use a three-column grid with fixed size, and ManufacturerAdapter in mode
        // 2. The adapter is bound immediately, not posted.
        recycler.setGridLayout(recycler.context, 3)
        recycler.setHasFixedSize(true)

        recycler.adapter = ManufacturerAdapter(manufacturerData, recycler.context,2
        )
    }

    @JvmStatic
    fun setupCurrencies(recycler: RecyclerView, data: Currencies?) {
        // Bound after 300 ms. The outer code of Currencies is copied onto every item next to that
        // currency's own title and code.
        Handler().postDelayed({
        val list = ArrayList<CodeTitleItem>()
        if (data != null) {
            if (data.currencies != null) {
                for (sp in data.currencies) {
                    list.add(
                        CodeTitleItem(
                            data.code!!,
                            sp.title,
                            sp.code
                        )
                    )
                }
            }
            }
        recycler.adapter = CurrencyAdapter(recycler.context, list)
        recycler.setLinearLayout(recycler.context, RecyclerView.VERTICAL)
        },300)
    }

    @JvmStatic
    fun setupLanguages(recycler: RecyclerView, data: Languages?) {
        // Same pattern as currencies with a 200 ms delay. Each option pairs the outer code with
        // the language's name, code and image.
        Handler().postDelayed({
            val list = ArrayList<SelectOption>()
            if (data != null) {
                if (data.languages != null) {
                    for (lang in data.languages) {
                        list.add(SelectOption(data.code!!, lang.name,lang.code,lang.image))
                    }
                }
            }
            recycler.adapter = LanguageAdapter(recycler.context, list)
            recycler.setLinearLayout(recycler.context, RecyclerView.VERTICAL)
        },200)
    }

    @JvmStatic
    fun setupSocialLinks(recyclerview: RecyclerView, socialLinks: ArrayList<SocialModel>?) {
        // All links are shown in a five-column grid after 100 ms. A missing title throws, and a
        // null list installs an empty adapter.
        Handler().postDelayed({
            val list = ArrayList<SocialItem>()
            if (socialLinks != null) {
                for (sl in socialLinks) {
                    list.add(SocialItem(sl.title!!, sl.link, sl.image, sl.dominantColor))
                }
            }
            recyclerview.adapter = (SocialAdapter(list, recyclerview.context, 1))
            recyclerview.setGridLayout(recyclerview.context, 5)
        },100)
    }
    // Shows at most the first eight social links
    @JvmStatic
    fun setupSocialLinksLimited(recyclerview: RecyclerView, socialLinks: ArrayList<SocialModel>?) {
        Handler().postDelayed({
            val list = ArrayList<SocialItem>()
            // The first eight entries are taken by index only when there are more than eight. For
            // example, ten links give indices 0 to 7, while exactly eight links take the else
            // branch and all eight are shown.
            if (socialLinks != null && socialLinks.size >8) {
                for (sl in 0..7) {
                    list.add(SocialItem(socialLinks[sl].title!!, socialLinks[sl].link, socialLinks[sl].image, socialLinks[sl].dominantColor))
                }
            } else {
                if (socialLinks != null) {
                    for (sl in socialLinks) {
                        list.add(SocialItem(sl.title!!, sl.link, sl.image, sl.dominantColor))
                    }
                }
                }
            recyclerview.adapter = (SocialAdapter(list, recyclerview.context, 1))
            recyclerview.setGridLayout(recyclerview.context, 5)
            // With nested scrolling off, the grid does not scroll on its own, and an enclosing
            // scrolling parent moves it instead.
            recyclerview.setHasFixedSize(false)
            ViewCompat.setNestedScrollingEnabled(recyclerview, false)
        },100)
    }

}
