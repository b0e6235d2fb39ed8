/*
 * Checks a become-seller form shown in a dialog. If both the shop name and the description are
 * filled, it sends them, along with the stored customer data, through the built API interface. The
 * Retrofit callback shows the server message, hides the progress indicator and, on success,
 * refreshes the screen and closes the dialog. The context passed in must be an Activity that is
 * both a BaseActivity and a MainActivity, because the callback casts it to each.
 */
package lorvilia.opencart.mobikul.actions

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.EditText
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.ViewIds
import lorvilia.opencart.mobikul.h5.ApiInterfaceBuilder
import lorvilia.opencart.mobikul.h5.ApiFactory
import lorvilia.opencart.mobikul.h5.ContextHolder
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.showToast
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.model.becomeSellerApiModel.BecomeSellerModel
import lorvilia.opencart.mobikul.model.becomeSellerModel.BecomeSeller
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback

class BecomeSellerHandler(val mContext: Context, val dialog: Dialog) {

    fun submitBecomeSeller(model: BecomeSeller){
        // A blank or whitespace-only name fails too, since trim() leaves an empty string; the
        // error and the focus go to the dialog's field, and nothing is sent.
        if(model.shopName == null || model.shopName!!.trim()==""){
            dialog.findViewById<EditText>(ViewIds.shopName)!!.error = mContext.getString(R.string.shop_name_validation)
            dialog.findViewById<EditText>(ViewIds.shopName)!!.requestFocus()
            return
        }
        if(model.description == null || model.description!!.trim()==""){
            dialog.findViewById<EditText>(ViewIds.description)!!.error = mContext.getString(R.string.desciption_validation)
            dialog.findViewById<EditText>(ViewIds.description)!!.requestFocus()
            return
        }
        val builder = ApiInterfaceBuilder.builder()
        builder.apiFactory(ApiFactory())
        builder.contextHolder(ContextHolder(mContext))
        // If no API interface is built, the method returns without sending anything or telling the
        // user.
        val api = builder.build().apiInterface ?: return
        api.becomeSeller(
                AppSharedPreference.getStringValue(mContext, AppConstants.getCustomerDataKey()),
                model.shopName, model.description)?.enqueue(RetrofitCustomCallback(object : Callback<BecomeSellerModel> {
            override fun onFailure(call: Call<BecomeSellerModel>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<BecomeSellerModel>, response: Response<BecomeSellerModel>) {
                val activity = mContext as Activity
                showToast(activity, response.body()?.message)
                (mContext as BaseActivity).dismissProgress(mContext as Activity)
                // Only a body whose error equals 1 keeps the dialog open; any other body, or a
                // missing body, closes it after the refresh.
                if(!(response.body() != null && response.body()?.error==1)) {
                    (mContext as MainActivity).refreshIfUpdateRequested()
                    dialog.dismiss()
                }
            }
        },mContext))
    }
}
