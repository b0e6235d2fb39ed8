/*
 * Collects R.id values in one object so screens can use these names. Each one is a compile-time
 * constant equal to its R.id field.
 */
package lorvilia.opencart.mobikul

import com.marvel.orobaCenter.R

/**
 * View ids the screens look up by name. These alias R.id fields rather than holding literal
 * numbers.
 */
object ViewIds {
    const val llMainPage = R.id.llMainPage
    const val emptyText = R.id.emptyText
    const val historyContainer = R.id.historyContainer
    const val historyCard = R.id.historyCard
    const val actionLabel = R.id.actionLabel
    const val actionValue = R.id.actionValue
    const val scanButton = R.id.scanButton
    const val toolbar = R.id.toolbar
    const val toolbarTitle = R.id.toolbarTitle
    /**
     * webView and webview are two separate ids; use the one the layout declares.
     */
    const val webView = R.id.webView
    const val webview = R.id.webview
    const val shopName = R.id.shopName
    const val description = R.id.description
    const val scrollView = R.id.scrollView
    const val shippingMethodScrollView = R.id.shippingMethodScrollView
    const val scannerContainer = R.id.scannerContainer
    const val instructionText = R.id.instructionText
    const val noAddressText = R.id.noAddressText
}
