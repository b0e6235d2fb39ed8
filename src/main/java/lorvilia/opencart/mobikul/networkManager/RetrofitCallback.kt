package lorvilia.opencart.mobikul.networkManager

import android.content.Context
import retrofit2.Call
import retrofit2.Callback
import lorvilia.opencart.mobikul.SessionInfo
import lorvilia.opencart.mobikul.model.AppTheme
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.model.gethomepage.getAllCategories.AllCategory
import lorvilia.opencart.mobikul.model.searchproductmodel.SearchProduct

/**
 * The app's server calls: each one builds the call on the current client and enqueues it with the
 * caller's callback (a plain Callback or a RetrofitCustomCallback, of the model or its nullable
 * form).
 */
object RetrofitCallback {

    private fun api(context: Context): ApiInteface = ApiClient.getClient(context).create(ApiInteface::class.java)

    @Suppress("UNCHECKED_CAST")
    private fun <T> Call<T>.send(callback: Callback<out T?>) = enqueue(callback as Callback<T>)

    fun apiLoginCall(context: Context, callback: Callback<out SessionInfo?>) = api(context).apiLogin().send(callback)

    fun getHomePageCall(context: Context, callback: Callback<out HomeDataModel?>) = api(context).getHomepage().send(callback)

    fun getAppTheme(context: Context, callback: Callback<out AppTheme?>) = api(context).getAppTheme().send(callback)

    fun getAllCategories(context: Context, callback: Callback<out AllCategory?>) = api(context).getAllCategories().send(callback)

    fun searchProduct(context: Context, search: String, callback: Callback<out SearchProduct?>) = api(context).searchProduct(search).send(callback)
}
