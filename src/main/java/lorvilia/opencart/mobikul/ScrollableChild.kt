package lorvilia.opencart.mobikul

/**
 * A page of an ExtendedViewPager that can scroll horizontally itself. consumeScroll answers
 * whether the page takes a drag of dx pixels; null leaves the choice to the pager.
 */
interface ScrollableChild {
    fun consumeScroll(dx: Int): Boolean?
}
