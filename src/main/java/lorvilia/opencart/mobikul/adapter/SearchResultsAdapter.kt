/*
 * Builds the search screen as a list of sections, one row per entry in sectionHeaders, with a
 * nested list chosen by the row's position: index 0 shows categories, 1 the search words, 2 the
 * recently viewed items, and every later index the banners plus the latest products. Each bind
 * rebuilds the nested adapter from the lists passed in, which are the same list objects the caller
 * holds. The Clear button empties searchWords in place and rebinds its row, which then hides
 * itself.
 */
package lorvilia.opencart.mobikul.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.CategoryName
import lorvilia.opencart.mobikul.actions.BrandClickHandler
import lorvilia.opencart.mobikul.activity.SearchDialogActivity
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.image.ImageLoader
import lorvilia.opencart.mobikul.model.RecentSearchModel
import lorvilia.opencart.mobikul.model.gethomepage.Product
import lorvilia.opencart.mobikul.models.BannerItem
import lorvilia.opencart.mobikul.models.CategoryItem
import lorvilia.opencart.mobikul.roomdatabase.ProductRepository
import lorvilia.opencart.mobikul.roomdatabase.RecentlyViewedEntity

/**
 * The search screen's list: one row per section header, in the headers' order — the categories,
 * the words searched before (with Clear), the products viewed before, and the home page's banners
 * (at most four) with its latest products. A section with nothing to show is hidden.
 */
class SearchResultsAdapter(
    private val activity: SearchDialogActivity,
    private val sectionHeaders: ArrayList<CategoryName>,
    private val categories: ArrayList<CategoryItem>,
    private val recentlyViewed: ArrayList<RecentSearchModel>,
    private val searchWords: ArrayList<RecentlyViewedEntity>,
    private val banners: ArrayList<BannerItem>,
    private val latestProducts: ArrayList<Product>
) : RecyclerView.Adapter<SearchResultsAdapter.SectionHolder>() {

    /**
     * The row count follows the headers, not the data lists, so with only three headers the banner
     * row never appears.
     */
    override fun getItemCount(): Int = sectionHeaders.size

    /**
     * Each position is its own view type, so a holder bound for one section is never recycled into
     * another, and the banner views built by showBanners stay with their row.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder =
        SectionHolder(LayoutInflater.from(activity).inflate(R.layout.search_section, parent, false))

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        holder.title.text = sectionHeaders[position].categoryName
        // Clear and the banner strip start hidden on every bind; only the search-word branch and
        // showBanners turn them back on.
        holder.clear.visibility = View.GONE
        holder.bannerScroll.visibility = View.GONE
        val empty: Boolean
        when (position) {
            CATEGORIES -> {
                holder.list.layoutManager = LinearLayoutManager(activity)
                holder.list.adapter = SearchCategoryAdapter(activity, categories)
                empty = categories.isEmpty()
            }
            SEARCH_WORDS -> {
                holder.list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                holder.list.adapter = RecentlyViewedAdapter(activity, searchWords)
                holder.clear.visibility = View.VISIBLE
                // Clears the stored words, then the shared list in place, and rebinds position 1;
                // that bind sees an empty list and collapses the row.
                holder.clear.setOnClickListener {
                    ProductRepository.clearSearchWords(activity)
                    searchWords.clear()
                    notifyItemChanged(SEARCH_WORDS)
                }
                empty = searchWords.isEmpty()
            }
            RECENTLY_VIEWED -> {
                holder.list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                holder.list.adapter = RecentSearchAdapter(activity, recentlyViewed)
                empty = recentlyViewed.isEmpty()
            }
            else -> {
                showBanners(holder)
                // Latest products are copied into RecentSearchModel objects so the same
                // RecentSearchAdapter can show them; the last argument is left null.
                val products = latestProducts.map {
                    RecentSearchModel(it.productId, it.name, it.thumb, it.price, it.special, null)
                }
                holder.list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                holder.list.adapter = RecentSearchAdapter(activity, products)
                // The last section stays visible if either banners or products exist; for example,
                // two banners and no products still show the row, holding only the strip.
                empty = banners.isEmpty() && latestProducts.isEmpty()
            }
        }
        // Hidden rows also get height 0 so they take no room; WRAP_CONTENT restores the height
        // when a later bind finds content.
        holder.itemView.visibility = if (empty) View.GONE else View.VISIBLE
        holder.itemView.layoutParams.height = if (empty) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /** The banners in a row, each half the screen wide; a tap opens the brand like the home carousel. */
    private fun showBanners(holder: SectionHolder) {
        // Views from an earlier bind are removed first; without this, each rebind would append
        // another copy of every banner. With no banners the strip stays hidden.
        holder.bannerRow.removeAllViews()
        if (banners.isEmpty()) return
        holder.bannerScroll.visibility = View.VISIBLE
        val handler = BrandClickHandler(activity)
        for (banner in banners) {
            val image = ImageView(activity)
            // Each banner is half the screen wide and half as tall as it is wide: on a 1080-pixel
            // screen, 540 by 270 pixels.
            val side = AppUtils.instance.screenWidth / 2
            image.layoutParams = LinearLayout.LayoutParams(side, side / 2)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.setPadding(4, 4, 4, 4)
            image.contentDescription = banner.title
            ImageLoader.loadImage(image, banner.imgUrl, null)
            // One handler serves all banners, and each click passes its own banner.
            image.setOnClickListener { handler.openBrand(it, banner) }
            holder.bannerRow.addView(image)
        }
    }

    /**
     * Each findViewById result is asserted non-null with !!, so a search_section layout missing
     * any of these ids throws when the holder is created.
     */
    class SectionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById<TextView>(R.id.section_title)!!
        val clear: TextView = view.findViewById<TextView>(R.id.section_clear)!!
        val bannerScroll: View = view.findViewById<View>(R.id.section_banner_scroll)!!
        val bannerRow: LinearLayout = view.findViewById<LinearLayout>(R.id.section_banners)!!
        /**
         * Nested scrolling is off, so the inner list takes no part in the outer list's nested
         * scroll.
         */
        val list: RecyclerView = view.findViewById<RecyclerView>(R.id.section_list)!!.also {
            it.isNestedScrollingEnabled = false
        }
    }

    /**
     * These are the positions of the fixed sections; any position above RECENTLY_VIEWED falls to
     * the banner branch.
     */
    private companion object {
        const val CATEGORIES = 0
        const val SEARCH_WORDS = 1
        const val RECENTLY_VIEWED = 2
    }
}
