/*
 * Switches the shop currency to the chosen item's code and restarts the app from the splash screen
 * once the server accepts it. The request runs behind a wait dialog that either outcome dismisses.
 */
package lorvilia.opencart.mobikul.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.SplashScreen
import lorvilia.opencart.mobikul.ViewProductSimple
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.models.CodeTitleItem
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.roomdatabase.AppDataBase
import lorvilia.opencart.mobikul.image.DialogHelper

class CurrencyPresenter(private val context: Context) {

    fun fetchCurrency(view: View, dataholder: CodeTitleItem) {
        val callback: Callback<BaseModel> = object : Callback<BaseModel> {
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                DialogHelper.dismiss()
                // Only error 0 restarts. In that case the calling MainActivity or
                // ViewProductSimple is finished, the table behind appDao is cleared, then
                // SplashScreen starts; any other context is left open. A null body throws at the
                // !!.
                if (response.body()!!.error == 0) {
                    val i: Intent = Intent(context, SplashScreen::class.java)
                    var app: Activity? = null
                    if (context is MainActivity) {
                        app = context
                        app.finish()
                    } else if (context is ViewProductSimple) {
                        app = context
                        app?.finish()
                    }
                    AppDataBase.getInstance(context).appDao().deleteAll()
                    context.startActivity(i)
                }
            }

            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                DialogHelper.dismiss()
            }
        }
        DialogHelper().showWaitDialog(context)
        // The item's code must be non-null, or the !! throws before any request is sent.
        RetrofitCallback.currencyCall(context, dataholder.code!!, RetrofitCustomCallback(callback, context))
    }
}
