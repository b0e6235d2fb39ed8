/*
 * Routes each link the page follows back into the same WebView and marks it handled.
 */
package lorvilia.opencart.mobikul.activity

import android.webkit.WebView
import android.webkit.WebViewClient

internal class PageWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }
}
