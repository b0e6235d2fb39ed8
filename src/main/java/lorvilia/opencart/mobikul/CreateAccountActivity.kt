/*
 * Shows a signup form hidden behind a progress bar until registration data comes back from the
 * server. onCreate checks connectivity, inflates the data-bound layout, links the SignupHandler
 * and SignupFormViews to it, and only then calls setupRegisterCallback to send the request.
 * bindRegisterData fills the form from the response. Picking a country passes its id and name to
 * the handler, rebuilds the zone list and installs a zone listener that reports the chosen zone
 * id. The selection fields keep that state between listener calls.
 */
package lorvilia.opencart.mobikul

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.actions.SignupHandler
import lorvilia.opencart.mobikul.binding.SignupFormBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.helper.startActivityWithTransition
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.ErrorDialog
import lorvilia.opencart.mobikul.model.registermodel.RagisterData
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.forms.SignupFormViews

class CreateAccountActivity : BaseActivity() {

    /**
     * Assigned from the binding in onCreate. It stays null when onCreate finds no network, so
     * every use goes through a safe call.
     */
    var zoneSpinner: Spinner? = null
        private set
    private var countryId: String? = null
    private var zoneId: String? = null
    /**
     * Checked id of the isSubscribed radio group, kept in step with what the handler was last
     * given.
     */
    private var subscribedChoice = 0
    private var groupChoice = 0
    /**
     * Row preselected in the country spinner. It stays 0 unless a country's id equals
     * storeCountryId.
     */
    private var countryIndex = 0
    /**
     * Row preselected in the zone spinner. Row 0 is the select-city prompt, and the field is reset
     * to 0 right after each use.
     */
    private var zoneIndex = 0
    /**
     * Copied from the response only when the response carries one, so an earlier value survives a
     * null.
     */
    private  var storeCountryId: String? = null
    public lateinit var mBinding: SignupFormBinding
    private var viewModel: SignupHandler? = null
    private var bindingHandler: SignupFormViews? = null
    companion object

    private  var registerCallback: Callback<RagisterData>? = null
    /**
     * A failed request (an error status included) hides the progress bar and says so; the form
     * stays hidden, since it has no countries to offer.
     */
    private fun setupRegisterCallback() {
         registerCallback  = object : Callback<RagisterData> {
            override fun onFailure(call: Call<RagisterData>, t: Throwable) {
                t.printStackTrace()
                mBinding.progressBar.visibility = View.GONE
                ErrorDialog().showError(this@CreateAccountActivity, getString(R.string.error_message))
            }
            override fun onResponse(call: Call<RagisterData>, response: Response<RagisterData>) {
                val data = response.body()
                bindRegisterData(data)
            }

        }
        // The non-null assertion holds because the field is assigned just above. The wrapper also
        // receives this activity alongside the callback.
        RetrofitCallback.registerCalling(this, RetrofitCustomCallback(registerCallback!!, this))
    }
    /**
     * A missing becomeSeller leaves the seller option hidden. A null body throws inside this try,
     * so the outer catch swallows it and the form is never revealed.
     */
    fun bindRegisterData(registerData: RagisterData?) {
        try {
            // The comparison with true treats a null flag the same as false.
            if(registerData!!.becomeSeller == true){
                mBinding.becomeSeller.setText(getString(R.string.become_a_seller))
                mBinding.becomeSeller.visibility= View.VISIBLE
            }
            // The listener is attached whether or not the checkbox was revealed. The seller fields
            // show only while it is checked.
            mBinding.becomeSeller.setOnCheckedChangeListener { buttonView, isChecked ->
                mBinding.sellerLayout.visibility =
                    if(mBinding.becomeSeller.isChecked) View.VISIBLE else View.GONE
            }
            if(registerData.storeCountryId!=null) {
                storeCountryId = registerData.storeCountryId

            }
            val getTermCond = resources
                    .getString(R.string.i_have_read_and_agree_to_the_privacy_policy_)
            val ss = SpannableString(getTermCond)

            val clickableSpan = object : ClickableSpan() {
                override fun onClick(textView: View) {
                    // Each tap builds and shows a new dialog. Nothing is cached between taps.
                    val dialog = Dialog(this@CreateAccountActivity)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R.layout.terms_and_conditions_text)
                    val dialogHeaderTitle = dialog.findViewById<TextView>(R.id.title)!!
                    dialogHeaderTitle.setText(R.string.privacy_policy)
                    val mWebView = dialog.findViewById<WebView>(R.id.webView)!!
                    mWebView.getSettings().setDisplayZoomControls(true)
                    val containerLayout = dialog.findViewById<View>(R.id.container)!!
                    containerLayout.layoutParams = RelativeLayout.LayoutParams(
                            AppUtils.getScreenWidth(),
                            AppUtils.getScreenHeight()
                    )
                    val close: View = dialog.findViewById<View>(R.id.close)!!
                    close.setOnClickListener { v -> dialog.dismiss() }
                    // The language code "ar" selects the ar_style string. Any other code, or none,
                    // gets en_style.
                    val styleHtml = if (AppSharedPreference.getLanguageCode(this@CreateAccountActivity)=="ar") {
                        getString(R.string.ar_style)
                    } else {
                        getString(R.string.en_style)
                    }
                    // The description is reached through safe calls. In Kotlin string
                    // concatenation a null value becomes the text "null", so the page then shows
                    // that word.
                    val htmlText = if (AppSharedPreference.getLanguageCode(this@CreateAccountActivity)=="ar")  styleHtml + " <body style=" + "\"font-family: cairo\"" + "> " + registerData.agreeInfo ?.data?.description + " </body>" else "<html>" + styleHtml + "<body style=" + "\"font-family: cairo\"" + ">" + registerData.agreeInfo ?.data?.description + "</body></html>" ;

                    // Returning true after loadUrl keeps tapped links inside this WebView instead
                    // of passing them to another app.
                    mWebView.setWebViewClient(object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                            view.loadUrl(url)
                            return true
                        }
                    })
                    // The base URL lets relative links and resources in the description resolve
                    // against the site.
                    mWebView.loadDataWithBaseURL(AppConstants.websiteUrl,htmlText, "text/html", "utf-8", null)
                    val okay = dialog.findViewById<View>(R.id.button3)!!
                    okay.setOnClickListener { v ->

                            dialog.dismiss()


                    }
                    dialog.show()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }
            // Characters 0 to 2 stay plain text and the rest is clickable. A string shorter than
            // three characters makes setSpan throw, the outer catch takes it, and the form stays
            // hidden.
            ss.setSpan(clickableSpan, 3, getTermCond.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mBinding.tAndC.setText(ss)
            mBinding.tAndC.setTypeface(
                    ResourcesCompat.getFont(
                            this@CreateAccountActivity,
                            R.font.cairo
                    )
            )
            mBinding.tAndC.setTextColor(getColor(R.color.dark_primary_color))
            mBinding.tAndC.setHighlightColor(getColor(R.color.dark_primary_color))
            mBinding.tAndC.setLinkTextColor(getColor(R.color.dark_primary_color))
            // Without LinkMovementMethod, taps never reach the ClickableSpan.
            mBinding.tAndC.setMovementMethod(LinkMovementMethod.getInstance())
            // A failure here is only logged. The steps after this block still hide the progress
            // bar and reveal the form, but the country list may be empty or unwired.
            try {
                // This array runs parallel to countryData, so spinner row i is countryData[i]. A
                // null countryData throws here.
                val countries = arrayOfNulls<String>(registerData.countryData!!.size)
                run {
                    var i = 0
                    while (i < registerData.countryData!!.size) {
                        countries[i] = registerData.countryData!![i].name
                        val itemCountryId = registerData.countryData!![i].countryId
                        // If several countries match, the last one wins. With no match the first
                        // row is selected.
                        if (storeCountryId != null && storeCountryId == itemCountryId) {
                            countryIndex = i
                        }
                        i++
                    }
                }

                val spinnerArrayAdapter =
                        ArrayAdapter(this@CreateAccountActivity, R.layout.item_spinner, countries)
                mBinding.countrySpinner.setAdapter(spinnerArrayAdapter)
                // The listener is attached after setSelection. Spinner reports its selection once
                // it lays out, so the zones for the preselected country are filled the same way as
                // for a later pick.
                mBinding.countrySpinner.setSelection(countryIndex)
                mBinding.countrySpinner.setOnItemSelectedListener(object :
                        AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                            parent: AdapterView<*>,
                            v: View?,
                            position: Int,
                            id: Long
                    ) {
                        try {
                            // The position indexes countryData directly because the adapter was
                            // built from it in the same order.
                            countryId = registerData.countryData!![position].countryId
                            countryId?.let {
                                viewModel!!.getCountryId(
                                    it
                                )
                            }
                            // A country with no name throws here. The catch below takes it, so the
                            // zone list is not rebuilt for that pick.
                            viewModel!!.getCity(registerData.countryData!![position].name!!)
                            if (registerData.countryData!![position].zone!!.size != 0) {
                                val zoneName =
                                    arrayOfNulls<String>(registerData.countryData!![position].zone!!.size + 1)
                                zoneName[0]= getString(R.string.select_city)
                                var j = 0
                                while (j < registerData.countryData!![position].zone!!.size) {
                                    // ++j increments before indexing, so zone j-1 lands in slot j.
                                    // On the first pass j goes from 0 to 1 and zoneName[1] gets
                                    // zone[0].
                                    zoneName[++j] = registerData.countryData!![position].zone!![j - 1].name
                                }

                                // The zone listener is replaced on each country pick. It captures
                                // that pick's position, so zone rows map into that country's
                                // zones.
                                zoneSpinner?.onItemSelectedListener =
                                    object : AdapterView.OnItemSelectedListener {
                                        override fun onItemSelected(
                                            parent: AdapterView<*>,
                                            view: View?,
                                            zoneSelectedItem: Int,
                                            id: Long
                                        ) {
                                            try {
                                                // Row 0 is the prompt. Choosing it leaves zoneId at
                                                // its previous value and tells the handler nothing.
                                                if(zoneSelectedItem!=0 ) {
                                                    // Subtracting 1 undoes the prompt offset. For
                                                    // example, row 2 maps to zone[1].
                                                    zoneId = registerData.countryData!![position].zone!![zoneSelectedItem-1].zoneId
                                                  zoneId?.let {
                                                      viewModel!!.getSateID(
                                                          it
                                                      )
                                                  }
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }

                                        }

                                        override fun onNothingSelected(parent: AdapterView<*>) {

                                        }
                                    }

                                val zoneAdapter =
                                    ArrayAdapter(
                                        this@CreateAccountActivity,
                                        R.layout.item_spinner,
                                        zoneName
                                )
                                zoneSpinner?.setAdapter(zoneAdapter)
                                zoneSpinner?.setSelection(zoneIndex)
                                // The preselection is used once. Later country picks open the zone
                                // list on the prompt.
                                zoneIndex = 0
                            } else {
                                // A country without zones gets a single "None" row, and zoneId
                                // becomes "0". getSateID is not called in this branch.
                                val country = arrayOf("None")
                                val aa = ArrayAdapter(
                                    this@CreateAccountActivity,
                                    R.layout.item_spinner,
                                    country
                                )
                                zoneSpinner?.setAdapter(aa)
                                zoneId = "0"
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {

                    }
                })

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // This runs even when the inner block failed. Only an exception outside it keeps the
            // form hidden.
            mBinding.progressBar.visibility = View.GONE
            mBinding.contentLayout.visibility = View.VISIBLE
           }catch (e: Exception){
                e.printStackTrace()
              }
            }
    /**
     * A null activeNetworkInfo counts as offline. onCreate reads the resulting state right after
     * calling this.
     */
    override fun refreshNetworkState() {
        val connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        setNetworkState(networkInfo != null && networkInfo.isConnected && networkInfo.isAvailable)

    }
    /**
     * When the screen was opened with the "splash" extra, this goes to SplashScreen instead of
     * doing a normal back.
     */
    fun onBackPressed(view: View) {
        if (intent.hasExtra("splash")) {
            startActivityWithTransition(
                this,
                SplashScreen::class.java
            )
        } else {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refreshNetworkState()
        // The offline branch never inflates the layout. mBinding stays uninitialised, so any later
        // access to it throws.
        if (!isNetworkConnected) {
            showNoInternet(this)
        } else {

        mBinding =
            DataBindingUtil.setContentView(this@CreateAccountActivity, R.layout.activity_create_account)
        // The handler is created before it gets the binding through setBinding below. It must not
        // touch the binding until then.
        viewModel = SignupHandler(this@CreateAccountActivity)
        bindingHandler =
            SignupFormViews(
                    this@CreateAccountActivity,

                mBinding
            )
        zoneSpinner = mBinding.zoneSpinner
        mBinding.views = bindingHandler
        mBinding.handler = viewModel
        viewModel!!.setBinding(mBinding)
        // The soft keyboard is asked to show when the window opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        AppUtils.objectAnimator(mBinding.registerTitle)
        mBinding.profileLayout.background = AppCompatResources.getDrawable(this,R.drawable.profile_background)
        // Each radio group's checked id is stored in its field and passed to the handler as soon
        // as it changes.
        mBinding.isSubscribed.setOnCheckedChangeListener { group, checkedId ->
            subscribedChoice = checkedId
            viewModel!!.setGenderOptionId(subscribedChoice)
        }
        mBinding.groupId.setOnCheckedChangeListener { group, checkedId ->
            groupChoice = checkedId
            viewModel!!.setNewsletterOptionId(groupChoice)

        }
        AppSharedPreference.applyTheme(this)
        // The request starts only after mBinding and viewModel are set, because the callback and
        // the listeners it installs use both.
        setupRegisterCallback()
        // This repeats the splash check from onBackPressed(view) for the layout's back button.
        mBinding.backButton.setOnClickListener {
            if (intent.hasExtra("splash")) {
                startActivityWithTransition(
                        this@CreateAccountActivity,
                        SplashScreen::class.java
                )
            } else {
                onBackPressed()
            }
        }
    } }

    /**
     * No menu is inflated. Returning true still lets the options menu be shown, empty.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    /**
     * The home button does a normal back and then finishes the activity. Every item is reported as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            finish()
        }
        return true
    }
}
