/*
 * Drives the contact-us screen: it prefills the form with the saved customer name and email,
 * fetches the store location on construction, and submits the form after checking it. Both
 * requests run in viewModelScope through ContactUsRepository, show a wait dialog before launching
 * and report failures through ErrorHandler. contactForm is the same instance the repository reads
 * when sending, and storeLocation carries the fetched result.
 */
package lorvilia.opencart.mobikul.contactus.viewmodel

import android.content.Context
import android.util.Patterns
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.marvel.orobaCenter.R
import kotlinx.coroutines.launch
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.contactus.model.ContactForm
import lorvilia.opencart.mobikul.contactus.model.StoreLocation
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.ErrorHandler
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.DialogHelper

/**
 * context must be a BaseActivity, because the error paths cast it to one. The model outlives a
 * rotation, so the activity sets itself as context each time it is created.
 */
class ContactUsViewModel(var context: Context) : ViewModel() {

    val storeLocation = MutableLiveData<StoreLocation>()
    val contactForm = ContactForm()

    /**
     * Runs once per model instance, so the prefill and the store-location fetch use the context
     * given at construction.
     */
    init {
        contactForm.name = context.let { AppSharedPreference.getCustomerName(it, AppConstants.customerDataKey) }
        contactForm.email = context.let { AppSharedPreference.getCustomerEmail(it, AppConstants.customerDataKey) }
        loadStoreLocation()
    }

    private fun submitContactForm(){
        // The wait dialog stays until the request has finished
        DialogHelper().showWaitDialog(context)
        viewModelScope.launch{
            try {
                val res = ContactUsRepository.sendContactForm(this@ContactUsViewModel)
                if(res.isSuccessful){
                    res.body()?.apply {
                        // The server message is shown whatever error holds; only an error of 0
                        // clears the enquiry, keeping name and email for the next message.
                        Toast.makeText(context, res.body()?.message, Toast.LENGTH_SHORT).show()
                        if (this.error == 0){
                            contactForm.enquiry = ""
                        }
                    }
                }
                else{
                    ErrorHandler.showErrorMessage(res.body(), context as BaseActivity)
                }
            }
            catch (e: Exception){
                println(e)
                // Here this is the launched coroutine's scope, not the view model.
                ErrorHandler.handleError(this, null, context as BaseActivity, e)
            }
            finally {
                // finally is reached after success, an error response and a caught exception
                // alike.
                DialogHelper.dismiss()
            }
        }
    }

    private fun loadStoreLocation(){
        // The wait dialog stays until the request has finished
        DialogHelper().showWaitDialog(context)
        viewModelScope.launch{
            try {
                val res = ContactUsRepository.fetchStoreLocation(this@ContactUsViewModel)
                if(res.isSuccessful){
                    // viewModelScope runs on the main dispatcher, so value can be assigned
                    // directly instead of posted.
                    res.body()?.apply { storeLocation.value = this }
                }
                else{
                    ErrorHandler.showErrorMessage(res.body(), context as BaseActivity)
                }
            }
            catch (e: Exception){
                println(e)
                ErrorHandler.handleError(this, null, context as BaseActivity, e)
            }
            finally {
                DialogHelper.dismiss()
            }
        }
    }

    fun validateContactForm(){
        val name   = contactForm.name
        val email  = contactForm.email
        val enquiry = contactForm.enquiry

        // Checks run in order and only the first failure is reported: an empty name with a bad
        // email shows just the name message.
        val msg: Int = when{
            name.isNullOrEmpty() -> R.string.valid_contact_us_name
            email.isNullOrEmpty() -> R.string.fill_email_address
            !(Patterns.EMAIL_ADDRESS.matcher(email.toString()).matches()) -> R.string.enter_valid_email
            enquiry.isNullOrEmpty() -> R.string.valid_contact_us_enquiry
            else -> {
                // return skips the toast below, which only the failure branches reach.
                submitContactForm()
                return
            }
        }

        Toast.makeText(context, context.getString(msg), Toast.LENGTH_SHORT).show()
    }
}
