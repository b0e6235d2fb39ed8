package lorvilia.opencart.mobikul.networkManager

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import lorvilia.opencart.mobikul.SessionInfo
import lorvilia.opencart.mobikul.model.AppTheme
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.model.gethomepage.getAllCategories.AllCategory
import lorvilia.opencart.mobikul.model.searchproductmodel.SearchProduct

/**
 * The store server's API, relative to AppConstants.websiteUrl. Each call is "api/<name>": reads are
 * GET with @Query values, calls that change the session are POST (with @FormUrlEncoded @Field
 * values when they send any). The session goes in the wk_token header (ApiClient).
 */
interface ApiInteface {
    /** Opens a new session; the answer carries its wk_token, language and currency. */
    @POST("api/apiLogin")
    fun apiLogin(): Call<SessionInfo>

    @GET("api/getHomepage")
    fun getHomepage(): Call<HomeDataModel>

    @GET("api/getAppTheme")
    fun getAppTheme(): Call<AppTheme>

    @GET("api/getAllCategories")
    fun getAllCategories(): Call<AllCategory>

    @GET("api/searchProduct")
    fun searchProduct(@Query("search") search: String): Call<SearchProduct>
}
