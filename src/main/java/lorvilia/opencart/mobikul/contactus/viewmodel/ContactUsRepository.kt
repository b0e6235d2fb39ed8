/*
 * Makes the two contact-us network calls for ContactUsViewModel: posting the form and fetching the
 * store location. Each builds the API service from the view model's current context, sends the
 * stored customer token, and returns the raw Retrofit Response so the caller handles status.
 */
package lorvilia.opencart.mobikul.contactus.viewmodel

import retrofit2.Response
import lorvilia.opencart.mobikul.contactus.model.StoreLocation
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.networkManager.ApiClient
import lorvilia.opencart.mobikul.networkManager.ApiInterface

object ContactUsRepository {
    /**
     * Needs name, email and enquiry non-null, since each is unwrapped with !!; validateContactForm
     * checks all three before this is reached.
     */
    suspend fun sendContactForm(viewModel: ContactUsViewModel): Response<BaseModel> {
        val retrofit = ApiClient.getClient(viewModel.context)!!.create(ApiInterface::class.java)
        val token = viewModel.context.let { AppSharedPreference.getWkToken(it, AppConstants.customerDataKey) }

        return retrofit.contactUs(
            token = token,
            name = viewModel.contactForm.name!!,
            email = viewModel.contactForm.email!!,
            enquiry = viewModel.contactForm.enquiry!!
        )
    }

    suspend fun fetchStoreLocation(viewModel: ContactUsViewModel): Response<StoreLocation> {
        val retrofit = ApiClient.getClient(viewModel.context)!!.create(ApiInterface::class.java)
        val token = viewModel.context.let { AppSharedPreference.getWkToken(it, AppConstants.customerDataKey) }

        return retrofit.getStoreLocation(token)
    }
}
