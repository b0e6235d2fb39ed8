/*
 * Shows a customer's newsletter subscription as a pair of radio buttons and lets them change it.
 * On creation the activity fetches the current status and checks the matching button. A radio
 * group listener keeps a local 0 or 1 choice, which a tap on the title view sends back to the
 * server. Both requests pass the session value stored under the customer data key and are wrapped
 * in the custom callback. A successful update mirrors the returned status, shows the server
 * message and closes the screen.
 */
package lorvilia.opencart.mobikul.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.binding.BaseNewsLetterBinding
import lorvilia.opencart.mobikul.h5.ApiInterfaceBuilder
import lorvilia.opencart.mobikul.h5.ApiFactory
import lorvilia.opencart.mobikul.h5.ContextHolder
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.setupToolbar
import lorvilia.opencart.mobikul.helper.showToast
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.image.AppSharedPreference

/**
 * This activity is responsible for displaying and maintaining newsletter subscription status
 */
class NewsLetter : BaseActivity() {
    /**
     * Assigned in onCreate before either request is started, so the callbacks can rely on it.
     */
    private lateinit var mBinding: BaseNewsLetterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_news_letter)
        // setup content
        setupToolbar(this, mBinding.divider?.findViewById<Toolbar>(R.id.toolbar), getString(R.string.newsletter), true)
        loadNewsLetterStatus()

        // set listener
        var check = 0
        // The first radio button maps to 0 and any other checked id maps to 1; for example,
        // picking the second button sets check to 1.
        mBinding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            check = if (checkedId == mBinding.radioButton.id)
                0
            else
                1
        }

        mBinding.titleView.setOnClickListener {
           // Reads check when the click happens, so the most recent radio selection is what gets
           // submitted.
           submitNewsLetter(check)
        }
    }

    /**
     * load the status of user newsletter subscription
     */
    private fun loadNewsLetterStatus() {
        val callback = object : Callback<BaseModel> {
            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                // Treated as success when neither fault nor error equals 1; a null body also
                // passes, since both safe calls then compare null with 1.
                if (response.body()?.fault != 1 && response.body()?.error != 1) {
                    // A newsLetter value of 0 checks the first button; any other value, or a
                    // missing field or body, checks the second, because null == 0 is false.
                    val check = response.body()?.newsLetter?.toInt() == 0
                    if (check){
                        mBinding.radioButton.isChecked = true
                        mBinding.secondRadioButton.isChecked = false
                    }
                    else{
                        mBinding.radioButton.isChecked = false
                        mBinding.secondRadioButton.isChecked = true
                    }
                }
            }
        }

        val builder = ApiFactory.builder()
        builder.contextHolder(ContextHolder(this))
        builder.apiClient(ApiInterfaceBuilder())
        // If apiInterface is null the block is skipped and no request is sent, leaving both
        // buttons as the layout set them.
        builder.build().apiInterface?.apply {
            getNewLetter(AppSharedPreference.getSessionValue(this@NewsLetter, AppConstants.customerDataKey))?.enqueue(RetrofitCustomCallback(callback, this@NewsLetter))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only delegates to the base class.
        return super.onOptionsItemSelected(item)
    }

    /**
     * update the newsletter subscription status
     */
    private fun submitNewsLetter(check: Int) {
        val callback = object : Callback<BaseModel> {
            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                if (response.body()?.fault != 1 && response.body()?.error != 1) {
                    // Uses the same mapping as the status load, so the buttons show the value the
                    // server returned for the update.
                    val check = response.body()?.newsLetter?.toInt() == 0
                    if (check){
                        mBinding.radioButton.isChecked = true
                        mBinding.secondRadioButton.isChecked = false
                    }
                    else{
                        mBinding.radioButton.isChecked = false
                        mBinding.secondRadioButton.isChecked = true
                    }
                    // The screen closes only on success; a failed call only prints its stack trace
                    // and leaves the screen open.
                    showToast(this@NewsLetter,response.body()?.message)
                    this@NewsLetter.finish()
                }
            }
        }
        val builder = ApiFactory.builder()
        builder.contextHolder(ContextHolder(this))
        builder.apiClient(ApiInterfaceBuilder())
        builder.build().apiInterface?.apply {
            // The choice goes out as the string "0" or "1", alongside the same session value used
            // for loading.
            setNewLetter(check.toString(), AppSharedPreference.getSessionValue(this@NewsLetter, AppConstants.customerDataKey))?.enqueue(RetrofitCustomCallback(callback, this@NewsLetter))
        }
    }
}
