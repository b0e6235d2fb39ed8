/*
 * Declares the server calls that Retrofit turns into an implementation at run time. Each method's
 * annotations give the HTTP verb, path and parameters, and its return type names the class the
 * reply body is parsed into. Most return a Call that does nothing until the caller runs execute or
 * enqueue; contactUs and getStoreLocation are suspend functions that send when called and return
 * the Response. viewCart and the cart screen's update, remove, empty and apply calls all answer
 * with ViewCart. Five checkout calls share the api/{step} path, so the caller's step string picks
 * the endpoint while the method fixes the reply shape.
 */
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
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import lorvilia.opencart.mobikul.model.addCustomerModel.AddCustomer
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.model.becomeSellerApiModel.BecomeSellerModel
import lorvilia.opencart.mobikul.model.loginmodel.LoginModel
import lorvilia.opencart.mobikul.model.registermodel.RagisterData

/**
 * The store server's API, relative to AppConstants.websiteUrl. Each call is "api/<name>": reads are
 * GET with @Query values, calls that change the session are POST (with @FormUrlEncoded @Field
 * values when they send any). The session goes in the wk_token header (ApiClient).
 */
interface ApiInterface {
    /** Opens a new session; the answer carries its wk_token, language and currency. */
    @POST("api/apiLogin")
    fun apiLogin(): Call<SessionInfo>

    /**
     * Takes no arguments, so its reply depends only on the session it is sent with.
     */
    @GET("api/getHomepage")
    fun getHomepage(): Call<HomeDataModel>

    @GET("api/getAppTheme")
    fun getAppTheme(): Call<AppTheme>

    @GET("api/getAllCategories")
    fun getAllCategories(): Call<AllCategory>

    /**
     * Retrofit URL-encodes the text, so spaces or ampersands in it reach the server as one search
     * value.
     */
    @GET("api/searchProduct")
    fun searchProduct(@Query("search") search: String): Call<SearchProduct>

    /** The logged-in customer's counts for the account tab. */
    @GET("api/getCustomerInfo")
    fun getCustomerInfo(@Query("customer_id") customerId: String): Call<lorvilia.opencart.mobikul.model.InforamtionCustomer.InformationCustomerResponse>

    // downloads, reward points, transactions, newsletter, contact us
    @GET("api/getDownloadInfo")
    fun getDownloadInfo(@Query("page") page: String, @Query("limit") limit: String, @Query("wk_token") token: String?): Call<lorvilia.opencart.mobikul.download.DownloadsModel>?

    @GET("api/getRewardPoint")
    fun getRewardPoint(@Query("page") page: String): Call<lorvilia.opencart.mobikul.model.rewarddatamodels.RewardData>

    /**
     * page is sent as text, for example "1"; the reply carries the balance line as well as this
     * page's rows.
     */
    @GET("api/getTransactionInfo")
    fun getTransactionInfo(@Query("page") page: String): Call<lorvilia.opencart.mobikul.model.transactionInfo.TransactionInfoDataModel>

    @GET("api/getNewsLetter")
    fun getNewLetter(@Query("wk_token") token: String?): Call<BaseModel>?

    @FormUrlEncoded
    @POST("api/setNewsLetter")
    fun setNewLetter(@Field("newsletter") newsletter: String, @Field("wk_token") token: String?): Call<BaseModel>?

    @FormUrlEncoded
    @POST("api/contactUs")
    suspend fun contactUs(@Field("wk_token") token: String?, @Field("name") name: String, @Field("email") email: String, @Field("enquiry") enquiry: String): retrofit2.Response<BaseModel>

    /**
     * Suspends until the reply arrives; a non-2xx status comes back inside the Response rather
     * than as an exception, while a network failure throws.
     */
    @GET("api/getStoreLocation")
    suspend fun getStoreLocation(@Query("wk_token") token: String?): retrofit2.Response<lorvilia.opencart.mobikul.contactus.model.StoreLocation>

    // address book and dashboard
    @GET("api/getAddress")
    fun getAddress(): Call<lorvilia.opencart.mobikul.model.getaddressmodel.GetAddress>

    /**
     * Reads one saved address by its address_id, the same id that deleteAddress and the
     * saveAddress map use.
     */
    @GET("api/getAddressInfo")
    fun getAddressInfo(@Query("address_id") addressId: String): Call<lorvilia.opencart.mobikul.model.getaddressmodel.GetAddressInfo>

    /** Adds an address (address_id "") or edits one: the address form's fields and "default". */
    @FormUrlEncoded
    @POST("api/saveAddress")
    fun saveAddress(@retrofit2.http.FieldMap fields: Map<String, String>): Call<BaseModel>

    /**
     * The reply is a plain BaseModel, so an updated address list needs another getAddress call.
     */
    @FormUrlEncoded
    @POST("api/deleteAddress")
    fun deleteAddress(@Field("address_id") addressId: String): Call<BaseModel>

    /**
     * page goes out as text in the query, for example page=2.
     */
    @GET("api/dashboardMyOrder")
    fun dashboardMyOrder(@Query("page") page: String): Call<lorvilia.opencart.mobikul.model.dashboardmyorder.DashboardMyOrder>

    // orders and returns
    @GET("api/orderInfo")
    fun orderInfo(@Query("order_id") orderId: String): Call<lorvilia.opencart.mobikul.model.dashboardorderInfo.OrderInfo>

    /**
     * Both ids are needed: the reply prefills the return form for that one product of that order.
     */
    @GET("api/returnRequest")
    fun returnRequest(@Query("order_id") orderId: String, @Query("product_id") productId: String): Call<lorvilia.opencart.mobikul.model.returnorderrequestmodel.ReturnOrderRequest>

    /** The return form's fields (order_id, product, model, return_reason_id, opened, comment ...). */
    @FormUrlEncoded
    @POST("api/addReturn")
    fun addReturn(@retrofit2.http.FieldMap fields: Map<String, String>): Call<BaseModel>

    /**
     * Takes no parameters; only the session decides whose returns come back.
     */
    @GET("api/orderReturns")
    fun orderReturns(): Call<lorvilia.opencart.mobikul.model.orderreturnmodel.OrderReturn>

    /**
     * Takes a return_id such as ReturnDatum.returnId from orderReturns and answers with that
     * return and its histories.
     */
    @GET("api/returnInfo")
    fun returnInfo(@Query("return_id") returnId: String): Call<lorvilia.opencart.mobikul.model.orderreturnInfomodel.ReturnInfo>

    /** Switches the session's language; unknown codes answer error 1. */
    @retrofit2.http.FormUrlEncoded
    @POST("api/language")
    fun language(@retrofit2.http.Field("code") code: String): Call<lorvilia.opencart.mobikul.model.basemodel.BaseModel>

    /** Switches the session's currency; unknown codes answer error 1. */
    @retrofit2.http.FormUrlEncoded
    @POST("api/currency")
    fun currency(@retrofit2.http.Field("code") code: String): Call<lorvilia.opencart.mobikul.model.basemodel.BaseModel>

    // QR code login: the code scanned from the website's login page; the website signs in as this session's customer
    @retrofit2.http.FormUrlEncoded
    @POST("api/qrCodeLogin")
    fun qrCodeLogin(@retrofit2.http.Field("qr_code") qrCode: String): Call<lorvilia.opencart.mobikul.model.basemodel.BaseModel>

    // product page: details, add to cart (options as a JSON object of product_option_id -> value), wishlist toggle, reviews
    @GET("api/getProduct")
    fun getProduct(@Query("product_id") productId: String, @Query("option") option: String?): Call<lorvilia.opencart.mobikul.model.getproduct.ProductDetail>

    @FormUrlEncoded
    @POST("api/addToCart")
    fun addToCart(@retrofit2.http.Field("product_id") productId: String, @retrofit2.http.Field("quantity") quantity: String,
                  @retrofit2.http.Field("option") option: String?): Call<lorvilia.opencart.mobikul.model.addtocart.AddToCartModel>

    /**
     * Posts only product_id; the reply type AddtoWishlist differs from the BaseModel that
     * removeFromWishlist answers with.
     */
    @FormUrlEncoded
    @POST("api/addToWishlist")
    fun addToWishlist(@retrofit2.http.Field("product_id") productId: String): Call<lorvilia.opencart.mobikul.model.addtowishlist.AddtoWishlist>

    // cart screen (key = the cart line's key) and wishlist screen
    @GET("api/viewCart")
    fun viewCart(): Call<lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart>

    /**
     * key is the cart line's key, not a product id; the reply is the whole cart as the server
     * computed it, so the screen can redraw from it without a viewCart call.
     */
    @FormUrlEncoded
    @POST("api/updateCart")
    fun updateCart(@retrofit2.http.Field("key") key: String, @retrofit2.http.Field("quantity") quantity: String): Call<lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart>

    /**
     * Removes the line named by key and answers with the cart that remains.
     */
    @FormUrlEncoded
    @POST("api/removeFromCart")
    fun removeFromCart(@retrofit2.http.Field("key") key: String): Call<lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart>

    @POST("api/emptyCart")
    fun emptyCart(): Call<lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart>

    /**
     * Answers with ViewCart like the other cart calls, so the totals come back in the same reply.
     */
    @FormUrlEncoded
    @POST("api/applyCoupon")
    fun applyCoupon(@retrofit2.http.Field("coupon") coupon: String): Call<lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart>

    /**
     * The same shape as applyCoupon, with the code sent as voucher.
     */
    @FormUrlEncoded
    @POST("api/applyVoucher")
    fun applyVoucher(@retrofit2.http.Field("voucher") voucher: String): Call<lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart>

    /**
     * The reward value goes out as text; the answered Cart also carries reward and reward_max.
     */
    @FormUrlEncoded
    @POST("api/applyReward")
    fun applyReward(@retrofit2.http.Field("reward") reward: String): Call<lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart>

    /**
     * Takes no parameters; a missing or null wishlist_data comes back as a null list, not an empty
     * one.
     */
    @GET("api/getWishlist")
    fun getWishlist(): Call<lorvilia.opencart.mobikul.model.getwishlist.GetWishlist>

    /**
     * Answers with a bare BaseModel that carries no wishlist, unlike getWishlist.
     */
    @FormUrlEncoded
    @POST("api/removeFromWishlist")
    fun removeFromWishlist(@retrofit2.http.Field("product_id") productId: String): Call<BaseModel>

    /**
     * All three values go out as query text, for example page=1 and limit=5; the reply's total
     * lets a pager tell whether more pages remain.
     */
    @GET("api/getReviewList")
    fun getReviewList(@Query("product_id") productId: String, @Query("page") page: String,
                      @Query("limit") limit: String): Call<lorvilia.opencart.mobikul.model.reviewlistmodel.ReviewList>

    /** One page of a product listing: a category id, or "search-<text>", "manufacturer-<id>", "product-<section id>". */
    @GET("api/productCategory")
    fun productCategory(@Query("category_id") categoryId: String, @Query("page") page: String, @Query("width") width: String,
                        @Query("limit") limit: String, @Query("sort") sort: String, @Query("order") order: String,
                        @Query("filter") filter: String?): Call<lorvilia.opencart.mobikul.model.productcategory.ProductCategory>

    /** One page of the offer products (type "offer_products") or the latest products ("latest_products"). */
    @GET("api/getSpecailProduct")
    fun getSpecailProduct(@Query("id") id: String, @Query("page") page: String, @Query("width") width: String, @Query("limit") limit: String,
                          @Query("sort") sort: String, @Query("order") order: String, @Query("filter") filter: String,
                          @Query("type") type: String): Call<lorvilia.opencart.mobikul.OfferResponse>

    /** An information page (its HTML description). */
    @GET("api/getInfo")
    fun getInfo(@Query("information_id") id: String): Call<lorvilia.opencart.mobikul.model.cmspagemodel.CmsPage>

    /** A custom page: home-page sections in the page's own order. */
    @GET("api/getPageSection")
    fun getPageSection(@Query("section_id") sectionId: String): Call<HomeDataModel>

    // customer account: sign-up, code check, login, password, seller request
    @GET("api/registerData")
    fun registerData(): Call<RagisterData>

    /**
     * Sends nineteen form fields; only city may be null and is then left out, while every other
     * value goes out even when empty, as in fax=.
     */
    @FormUrlEncoded
    @POST("api/addCustomer")
    fun addCustomer(@Field("newsletter") newsletter: String, @Field("firstname") firstname: String, @Field("lastname") lastname: String,
                    @Field("email") email: String, @Field("telephone") telephone: String, @Field("fax") fax: String,
                    @Field("postcode") postcode: String, @Field("address_1") address1: String, @Field("company") company: String,
                    @Field("city") city: String?, @Field("country") country: String, @Field("country_id") countryId: String,
                    @Field("zone_id") zoneId: String, @Field("password") password: String, @Field("gender") gender: String,
                    @Field("agree") agree: String, @Field("partner") partner: String, @Field("address_2") address2: String,
                    @Field("confirm") confirm: String): Call<AddCustomer>

    /**
     * Posts code alone and parses the reply as AddCustomer, the same type that addCustomer and
     * resendCode use.
     */
    @FormUrlEncoded
    @POST("api/verifyCode")
    fun verifyCode(@Field("code") code: String): Call<AddCustomer>

    /**
     * Takes a uuid rather than a code; its reply again parses as AddCustomer.
     */
    @FormUrlEncoded
    @POST("api/resendCode")
    fun resendCode(@Field("uuid") uuid: String): Call<AddCustomer>

    @FormUrlEncoded
    @POST("api/customerLogin")
    fun customerLogin(@Field("username") email: String, @Field("password") password: String): Call<LoginModel>

    /**
     * Sends the telephone number alone; the reply is a bare BaseModel.
     */
    @FormUrlEncoded
    @POST("api/forgotPassword")
    fun forgotPassword(@Field("telephone") phone: String): Call<BaseModel>

    /**
     * Posts the new password together with the telephone and the otp value in one form.
     */
    @FormUrlEncoded
    @POST("api/changePassword")
    fun changePassword(@Field("password") password: String, @Field("telephone") phone: String, @Field("otp") otp: String): Call<BaseModel>

    /**
     * All three values are nullable; Retrofit leaves out any that are null, so a null shopName
     * posts no shop_name field at all.
     */
    @FormUrlEncoded
    @POST("api/becomeSeller")
    fun becomeSeller(@Field("wk_token") token: String?, @Field("shop_name") shopName: String?, @Field("description") description: String?): Call<BecomeSellerModel>?

    // checkout: each step posts its choice to api/<step> and gets the next step's data
    @GET("api/{step}")
    fun guestCheckout(@retrofit2.http.Path("step") step: String): Call<lorvilia.opencart.mobikul.model.guestcheckoutmodel.GuestCheckout>

    /**
     * Posts every entry of the map as a form field to the caller's step; the reply parses as
     * GuestShippingAddress whichever step was named.
     */
    @FormUrlEncoded
    @POST("api/{step}")
    fun saveGuest(@retrofit2.http.Path("step") step: String, @retrofit2.http.FieldMap fields: Map<String, String>): Call<lorvilia.opencart.mobikul.model.guestshippingaddressmodel.GuestShippingAddress>

    /**
     * Uses the same path and field as shippingMethod; only the reply type differs, so the named
     * step must answer in the addresses shape.
     */
    @FormUrlEncoded
    @POST("api/{step}")
    fun shippingAddress(@retrofit2.http.Path("step") step: String, @Field("address_id") addressId: String): Call<lorvilia.opencart.mobikul.model.shippingaddressmodel.ShippingAddress>

    /**
     * Posts the chosen address_id and parses the quotes and GDPR terms of ShippingMethod.
     */
    @FormUrlEncoded
    @POST("api/{step}")
    fun shippingMethod(@retrofit2.http.Path("step") step: String, @Field("address_id") addressId: String): Call<lorvilia.opencart.mobikul.model.shippingmethodmodel.ShippingMethod>

    /**
     * Sends the order comment and the chosen shipping method's value together; an empty comment
     * still goes out as comment=.
     */
    @FormUrlEncoded
    @POST("api/{step}")
    fun paymentMethod(@retrofit2.http.Path("step") step: String, @Field("comment") comment: String, @Field("shipping_method") shippingMethod: String): Call<lorvilia.opencart.mobikul.model.paymentmethodmodel.PaymentMethod>

    /**
     * Uses a fixed path, unlike the step calls; its reply type is confirmmodel.ConfirmOrder, not
     * the confirmordermodel class that confirmOrder uses.
     */
    @FormUrlEncoded
    @POST("api/confirm")
    fun confirm(@Field("payment_method") paymentMethod: String): Call<lorvilia.opencart.mobikul.model.confirmmodel.ConfirmOrder>

    /**
     * confirm and data are nullable and left out when null; checkoutId and code are always sent.
     */
    @FormUrlEncoded
    @POST("api/confirmOrder")
    fun confirmOrder(@Field("confirm") confirm: String?, @Field("checkout_id") checkoutId: String, @Field("code") code: String,
                     @Field("data") data: String?): Call<lorvilia.opencart.mobikul.model.confirmordermodel.ConfirmOrder>
}
