/*
 * Wraps a Retrofit callback with app-wide response handling. onResponse drops results for
 * finishing Activities, turns non-2xx responses into failures, and reads the body as BaseModel. A
 * fault sets the token to "1", logs in again, stores the new session values and re-enqueues a
 * clone of the faulted call under a fresh wrapper. onFailure shows an offline message when there
 * is no connection and passes the failure on. mOldCall links the faulted call to the later retry
 * or failure report.
 */
package lorvilia.opencart.mobikul.networkManager

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import cn.pedant.SweetAlert.SweetAlertDialog
import com.marvel.orobaCenter.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import lorvilia.opencart.mobikul.Cart
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.SessionInfo
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.DialogHelper
import lorvilia.opencart.mobikul.image.ErrorDialog
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/**
 * Wraps a caller's callback. Session faults trigger a fresh login and a retry, and cart redirects
 * and empty bodies are handled here. Only the remaining responses reach mCallback.onResponse;
 * failures and non-2xx responses reach its onFailure. mCallback may be null.
 */
class RetrofitCustomCallback<Z>(private val mCallback: Callback<Z>?, private val mContext: Context) : Callback<Z> {
    /**
     * Set on every onResponse; the re-login callbacks read it to clone the call or to report the
     * failure against it.
     */
    private var mOldCall: Call<Z>? = null


    // alert dialog
    private fun somethingWentWrong() {
        val pDialog = SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
        pDialog.setTitleText(mContext.getString(R.string.warning))
        pDialog.setTitleText(mContext.getString(R.string.warning))
        pDialog.setContentText(mContext.getResources().getString(R.string.something_went_wrong))
        pDialog.setConfirmText(mContext.getResources().getString(R.string.ok))
        pDialog.setConfirmClickListener { sweetAlertDialog ->
            sweetAlertDialog.dismissWithAnimation()
            // The confirm button leaves the current screen for MainActivity.
            val i = Intent(mContext, MainActivity::class.java)
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            mContext.startActivity(i)
        }
        pDialog.show()
        // Buttons are a seventh of the screen width tall; on a 1080-pixel-wide screen that is 154
        // pixels.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                AppUtils.instance.screenWidth / 7)
        params.setMargins(8, 8, 8, 8)
        // Looked up after show so the dialog's views exist; the !! throws if either id is absent.
        val confirmButton = pDialog.findViewById<Button>(R.id.confirm_button)!!
        val cancelButton = pDialog.findViewById<Button>(R.id.cancel_button)!!
        confirmButton.setLayoutParams(params)
        cancelButton.setLayoutParams(params)
        pDialog.setCancelable(false)
    }

    fun checkConn(context: Context): Boolean {
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.getActiveNetworkInfo()
        // True only when an active network exists and is both connected and available.
        return !(networkInfo == null || !networkInfo.isConnected() || !networkInfo.isAvailable())
    }

    override fun onFailure(call: Call<Z>, t: Throwable) {
        DialogHelper.getInstance()

        // The offline message comes before the destroyed check, so it can show even when the
        // callback then stops.
        if (!checkConn(mContext)) {
            if (mContext is Activity) {
                val errorDialog = ErrorDialog()
                var message: String = mContext.getString(R.string.intenet_unavailable)
                errorDialog.showLong(mContext, message, 8)
            }
        }

        // Once the Activity is destroyed, the caller is not told of the failure.
        if (mContext is Activity && mContext.isDestroyed) {
            call.cancel()
            return
        }

        // The error dialog shows only when offline; the caller hears of every failure.
        if (!checkConn(mContext)) {
            NetworkErrorHandler.showErrorDialog(mContext, t)
        }
        if (mCallback != null) {
            mCallback.onFailure(call, t)
        }
    }

    override fun onResponse(call: Call<Z>, response: Response<Z>) {
        mOldCall = call



        // A finishing Activity gets no callback at all, even for a successful response.
        if (mContext is Activity && mContext.isFinishing) {
            call.cancel()
            return
        }


        // A non-2xx response has no body: the caller hears of it as a failure.
        if (!response.isSuccessful) {
            DialogHelper.getInstance()
            mCallback?.onFailure(call, HttpException(response))
            return
        }

        if (response.body() != null) {
            // Z must be a BaseModel subtype; any other body type throws ClassCastException here.
            if ((response.body() as BaseModel).fault==1) {
                // Storing "1" makes ApiClient's interceptor send the login call without token
                // headers.
                AppSharedPreference.putString(mContext, AppConstants.customerDataKey, AppConstants.wkTokenKey, "1")

                RetrofitCallback.apiLoginCall(mContext, object : Callback<SessionInfo> {
                    override fun onResponse(call: Call<SessionInfo>, response: Response<SessionInfo>) {
                        // A login answer with no body, a fault or an error reaches the caller as a failure.
                        if (response.body()?.fault != 0 || response.body()?.error == 1) {

                            Log.e("1wwwwww", "api login failed")
                            this@RetrofitCustomCallback.onFailure(mOldCall!!, HttpException(response))

                        }else{


                            // The !! calls throw if the login body lacks a token, language or
                            // currency.
                            AppSharedPreference.putString(mContext, AppConstants.customerDataKey, AppConstants.wkTokenKey, response.body()!!.wkToken!!.toString())

                            AppSharedPreference.setLanguageCode(mContext, response.body()!!.language!!)
                            AppSharedPreference.setCurrencyCode(mContext, response.body()!!.currency!!)

                            if (mOldCall != null) {

                                // A Retrofit Call runs only once, so a clone is sent. The new
                                // wrapper gives the retry the same handling, including another
                                // re-login if it faults again.
                                val newCall = mOldCall!!.clone()
                                newCall.enqueue(RetrofitCustomCallback(mCallback, mContext))
                            }
                            Log.e("2wwwwww", "api login token refreshed")
                        }
                    }

                    override fun onFailure(call: Call<SessionInfo>, t: Throwable) {
                        t.printStackTrace()
                        this@RetrofitCustomCallback.onFailure(mOldCall!!, t)
                    }
                })

            } else if ((response.body() as BaseModel).error == 1 && (response.body() as BaseModel).redirect != null && (response.body() as BaseModel).redirect!!.equals("cart", ignoreCase = true)) {
                (mContext as? Activity)?.finish()
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an Activity.
                mContext.startActivity(Intent(mContext, Cart::class.java).apply { if (mContext !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })

            } else if (mCallback != null) {
                // Only here does the caller get the response, after every check above has passed.
                mCallback.onResponse(call, response)
            }
        } else {
            // A null body on a successful response never reaches the caller. A finishing Activity
            // or a Service drops it silently, and any other context gets the warning dialog.
            if (mContext is Activity && mContext.isFinishing) {
                return
            }

            if (mContext is Service) {
                return
            }

            somethingWentWrong()
        }
    }
}
