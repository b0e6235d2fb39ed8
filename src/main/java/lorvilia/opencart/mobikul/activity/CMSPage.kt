/*
 * Displays a content page whose id and title arrive as intent extras. onCreate sets the toolbar
 * title, then loadPage fetches the page through RetrofitCallback.getInfo. When the response's
 * error field is not 1, it renders the HTML description in a WebView. The HTML is prefixed with a
 * style string chosen by the stored language ("ar" or any other) and a body tag setting the cairo
 * font. Links tapped inside the page are handled by PageWebViewClient.
 */
package lorvilia.opencart.mobikul.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil.setContentView
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.binding.CmsPageBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.model.cmspagemodel.CmsPage
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.AppSharedPreference

class CMSPage : AppCompatActivity() {

    private lateinit var mBinding: CmsPageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = setContentView(this, R.layout.activity_cmspage)

        val v: View = mBinding.toolbarLayout!!
        val toolbar = v.findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // The action bar's own title is hidden because the page title goes into the toolbar
        // layout's title TextView below.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val v2: View? = mBinding.toolbarLayout
        (v2?.findViewById<View>(R.id.title) as TextView).text =
            intent.getStringExtra("title")

        loadPage(intent.getStringExtra("id"))
    }

    private fun loadPage(id: String?) {
        val callback = object : Callback<CmsPage> {
            override fun onFailure(call: Call<CmsPage>?, t: Throwable?) {
            }

            override fun onResponse(call: Call<CmsPage>?, response: Response<CmsPage>?) {
                // Only an error value of exactly 1 suppresses rendering. In that case the WebView
                // is left empty.
                if (response?.body()?.error != 1) {

                    val language = getString(
                        if (AppSharedPreference.getLanguage(this@CMSPage) == "ar")
                            R.string.ar_style
                        else R.string.en_style
                    )
                    // Example: with stored language "ar", the result is the ar_style text, then
                    // <body style="font-family: cairo">, then the page description. No closing
                    // body tag is appended.
                    val strPaymentInfo =
                        language + "<body style=" + "\"font-family: cairo\"" + ">" +
                                response?.body()?.description!!

                    mBinding.webView?.settings?.javaScriptEnabled = true
                    mBinding.webView.webViewClient = PageWebViewClient()
                    // The base URL makes relative links and resources in the description resolve
                    // against AppConstants.websiteUrl.
                    mBinding.webView?.loadDataWithBaseURL(
                        AppConstants.websiteUrl,
                        strPaymentInfo,
                        "text/html",
                        "utf-8",
                        null
                    )
                }
            }
        }
        RetrofitCallback.getInfo(this, id!!, RetrofitCustomCallback(callback, this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // A tap on the home/up item is treated like the back key before the default handling
            // runs.
            android.R.id.home ->
                onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
