/*
 * Switches the store language: it saves the chosen code, asks the server to switch, and on success
 * wipes the local database and restarts the app at SplashScreen. The caller's context must be an
 * Activity, because the failure and error paths cast it to one. On an error reply, the server's
 * message is shown instead.
 */
package lorvilia.opencart.mobikul.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.SplashScreen
import lorvilia.opencart.mobikul.ViewProductSimple
import lorvilia.opencart.mobikul.helper.ErrorHandler
import lorvilia.opencart.mobikul.models.SelectOption
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.roomdatabase.AppDataBase
import lorvilia.opencart.mobikul.image.AppSharedPreference
import lorvilia.opencart.mobikul.image.DialogHelper

/**
 * The context is kept for dialogs, preferences, the database and starting activities.
 */
class LanguageChanger(mcontext: Context) {
    /**
     * This is assigned anew on each changeLanguage call before the request goes out.
     */
    private lateinit var callback: Callback<BaseModel>
    private val context: Context = mcontext

    /**
     * dataholder.code must be non-null; the !! below throws otherwise.
     */
    public fun changeLanguage(dataholder: SelectOption) {
        Log.e("wwwwwwwwwwww", Gson().toJson(dataholder))
        // Every callback path dismisses this dialog.
        DialogHelper().showWaitDialog(context)
        callback = object : Callback<BaseModel> {
            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                DialogHelper.dismiss()
                ErrorHandler.showErrorMessage(null, context as Activity)
            }

            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                // A reply with no body throws here.
                val responseObj = response.body()!!
                if (responseObj.error == 0) {
                    // Clear locally stored data so it is reloaded in the new language
                    AppDataBase.getInstance(context).appDao().deleteAll()
                    DialogHelper.dismiss()
                    // CLEAR_TASK with the new-task start drops the current back stack, so no
                    // screen built in the old language stays.
                    val intent = Intent(context, SplashScreen::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    // Only these two activity types are restarted. With any other context the
                    // database is still cleared but nothing is started.
                    if (context is MainActivity) {
                        context.startActivity(intent)
                        context.finish()
                    } else if (context is ViewProductSimple) {
                        context.startActivity(intent)
                        context.finish()
                    }
                } else {
                    // The store kept its language: the wait ends and its message shows.
                    DialogHelper.dismiss()
                    ErrorHandler.showErrorMessage(responseObj, context as Activity)
                }
            }
        }
        // The code is saved before the request is sent, and no callback path reverts it.
        AppSharedPreference.setLanguageCode(context, dataholder.code!!)
        RetrofitCallback.languageCall(context, dataholder.code!!, RetrofitCustomCallback(callback, context))
    }
}
