/*
 * Each server request the app makes is a one-line function here: it gets an ApiInterface from
 * ApiClient.getClient(context), calls the matching interface method with the arguments passed in,
 * and hands the resulting Call to send, which enqueues it with the caller's callback. Nothing is
 * stored between calls, and every request starts from a fresh api(context) lookup. Each function
 * returns as soon as the call is enqueued, and the result comes back only through the callback,
 * never as a return value. The Call itself isn't returned, so callers hold no handle on it
 * afterwards.
 */
package lorvilia.opencart.mobikul.networkManager

import android.content.Context
import retrofit2.Call
import retrofit2.Callback
import lorvilia.opencart.mobikul.SessionInfo
import lorvilia.opencart.mobikul.model.AppTheme
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.model.gethomepage.getAllCategories.AllCategory
import lorvilia.opencart.mobikul.model.searchproductmodel.SearchProduct
import lorvilia.opencart.mobikul.model.addCustomerModel.AddCustomer
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.model.loginmodel.LoginModel
import lorvilia.opencart.mobikul.model.registermodel.RagisterData

/**
 * The app's server calls: each one builds the call on the current client and enqueues it with the
 * caller's callback (a plain Callback or a RetrofitCustomCallback, of the model or its nullable
 * form).
 */
object RetrofitCallback {

    /**
     * Retrofit's create builds an ApiInterface proxy on every call and none is kept here, so each
     * request uses whatever client getClient returns for that context at that moment.
     */
    private fun api(context: Context): ApiInterface = ApiClient.getClient(context).create(ApiInterface::class.java)

    /**
     * Callers may pass a Callback of the model or of its nullable form, and Callback<out T?>
     * accepts both, but enqueue takes a Callback<T>. The cast only satisfies the compiler:
     * generics are erased at runtime, so the same callback object is enqueued and receives the
     * Response whose body is the model or null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Call<T>.send(callback: Callback<out T?>) = enqueue(callback as Callback<T>)

    /**
     * Takes nothing but a context, and the reply body is read as SessionInfo.
     */
    fun apiLoginCall(context: Context, callback: Callback<out SessionInfo?>) = api(context).apiLogin().send(callback)

    fun getHomePageCall(context: Context, callback: Callback<out HomeDataModel?>) = api(context).getHomepage().send(callback)

    fun getAppTheme(context: Context, callback: Callback<out AppTheme?>) = api(context).getAppTheme().send(callback)

    fun getAllCategories(context: Context, callback: Callback<out AllCategory?>) = api(context).getAllCategories().send(callback)

    /**
     * The search text is passed on exactly as given, with no trimming or checking here.
     */
    fun searchProduct(context: Context, search: String, callback: Callback<out SearchProduct?>) = api(context).searchProduct(search).send(callback)

    /**
     * A null customerId is sent as an empty string rather than as null.
     */
    fun getCustomerInfo(context: Context, customerId: String?, callback: Callback<out lorvilia.opencart.mobikul.model.InforamtionCustomer.InformationCustomerResponse?>) =
        api(context).getCustomerInfo(customerId ?: "").send(callback)

    /**
     * Like the other paged calls here (transactions, orders, reviews, category listings), page is
     * a String passed through unchanged.
     */
    fun getRewardPoint(context: Context, page: String, callback: Callback<out lorvilia.opencart.mobikul.model.rewarddatamodels.RewardData?>) =
        api(context).getRewardPoint(page).send(callback)

    fun getTransactionInfo(context: Context, page: String, callback: Callback<out lorvilia.opencart.mobikul.model.transactionInfo.TransactionInfoDataModel?>) =
        api(context).getTransactionInfo(page).send(callback)

    // address book and dashboard
    fun getAddressCall(context: Context, callback: Callback<out lorvilia.opencart.mobikul.model.getaddressmodel.GetAddress?>) =
        api(context).getAddress().send(callback)

    fun getAddressInfoCall(context: Context, addressId: String, callback: Callback<out lorvilia.opencart.mobikul.model.getaddressmodel.GetAddressInfo?>) =
        api(context).getAddressInfo(addressId).send(callback)

    /**
     * The fields map is forwarded whole; the caller chooses its keys and values, and this function
     * adds none of its own.
     */
    fun saveAddressCall(context: Context, fields: Map<String, String>, callback: Callback<out BaseModel?>) =
        api(context).saveAddress(fields).send(callback)

    fun deleteAddressCall(context: Context, addressId: String, callback: Callback<out BaseModel?>) =
        api(context).deleteAddress(addressId).send(callback)

    fun dashboardMyOrderCall(context: Context, page: String, callback: Callback<out lorvilia.opencart.mobikul.model.dashboardmyorder.DashboardMyOrder?>) =
        api(context).dashboardMyOrder(page).send(callback)

    fun orderInfoCall(context: Context, orderId: String, callback: Callback<out lorvilia.opencart.mobikul.model.dashboardorderInfo.OrderInfo?>) =
        api(context).orderInfo(orderId).send(callback)

    /**
     * orderId and productId go to returnRequest in this order, and since both are Strings a swap
     * would still compile.
     */
    fun returnDataRequest(context: Context, orderId: String, productId: String, callback: Callback<out lorvilia.opencart.mobikul.model.returnorderrequestmodel.ReturnOrderRequest?>) =
        api(context).returnRequest(orderId, productId).send(callback)

    /**
     * As with saveAddressCall, the whole field map comes from the caller.
     */
    fun addReturnCall(context: Context, fields: Map<String, String>, callback: Callback<out BaseModel?>) = api(context).addReturn(fields).send(callback)

    fun orderReturnViewCall(context: Context, callback: Callback<out lorvilia.opencart.mobikul.model.orderreturnmodel.OrderReturn?>) =
        api(context).orderReturns().send(callback)

    fun returnInfoCall(context: Context, returnId: String, callback: Callback<out lorvilia.opencart.mobikul.model.orderreturnInfomodel.ReturnInfo?>) =
        api(context).returnInfo(returnId).send(callback)

    /**
     * languageCall and currencyCall each send a single code and read the reply only as a
     * BaseModel.
     */
    fun languageCall(context: Context, code: String, callback: Callback<out lorvilia.opencart.mobikul.model.basemodel.BaseModel?>) =
        api(context).language(code).send(callback)

    fun currencyCall(context: Context, code: String, callback: Callback<out lorvilia.opencart.mobikul.model.basemodel.BaseModel?>) =
        api(context).currency(code).send(callback)

    /**
     * The scanned code is passed as it is, and the reply is read only as a BaseModel.
     */
    fun qrCodeLogin(context: Context, qrCode: String, callback: Callback<out lorvilia.opencart.mobikul.model.basemodel.BaseModel?>) =
        api(context).qrCodeLogin(qrCode).send(callback)

    // product page
    fun getProductCall(context: Context, productId: String, option: String?, callback: Callback<out lorvilia.opencart.mobikul.model.getproduct.ProductDetail?>) =
        api(context).getProduct(productId, option).send(callback)

    /**
     * option may be null and is passed on unchanged, as in getProductCall.
     */
    fun addToCartCall(context: Context, productId: String, quantity: String, option: String?,
                      callback: Callback<out lorvilia.opencart.mobikul.model.addtocart.AddToCartModel?>) =
        api(context).addToCart(productId, quantity, option).send(callback)

    /**
     * Builds exactly the same addToCart request as addToCartCall, option included; only the
     * function name differs.
     */
    fun addToCartWithoutOptionCall(context: Context, productId: String, quantity: String, option: String?,
                                   callback: Callback<out lorvilia.opencart.mobikul.model.addtocart.AddToCartModel?>) =
        api(context).addToCart(productId, quantity, option).send(callback)

    /**
     * Adding and removing a wishlist item both take only productId, but adding reads an
     * AddtoWishlist body and removing reads a BaseModel.
     */
    fun addToWishlistCall(context: Context, productId: String, callback: Callback<out lorvilia.opencart.mobikul.model.addtowishlist.AddtoWishlist?>) =
        api(context).addToWishlist(productId).send(callback)

    // cart screen and wishlist screen
    fun viewCartCall(context: Context, callback: Callback<out lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart?>) =
        api(context).viewCart().send(callback)

    /**
     * This call and every cart-changing call after it up to applyRewardCall read a ViewCart body,
     * like viewCartCall; key is the same kind of value removeFromCartCall takes.
     */
    fun updateCartCall(context: Context, key: String, quantity: String, callback: Callback<out lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart?>) =
        api(context).updateCart(key, quantity).send(callback)

    fun removeFromCartCall(context: Context, key: String, callback: Callback<out lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart?>) =
        api(context).removeFromCart(key).send(callback)

    fun emptyCartCall(context: Context, callback: Callback<out lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart?>) =
        api(context).emptyCart().send(callback)

    fun applyCouponCall(context: Context, coupon: String, callback: Callback<out lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart?>) =
        api(context).applyCoupon(coupon).send(callback)

    fun applyVoucherCall(context: Context, voucher: String, callback: Callback<out lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart?>) =
        api(context).applyVoucher(voucher).send(callback)

    fun applyRewardCall(context: Context, reward: String, callback: Callback<out lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart?>) =
        api(context).applyReward(reward).send(callback)

    fun getWishlistCall(context: Context, callback: Callback<out lorvilia.opencart.mobikul.model.getwishlist.GetWishlist?>) =
        api(context).getWishlist().send(callback)

    fun removeFromWishlist(context: Context, productId: String, callback: Callback<out BaseModel?>) =
        api(context).removeFromWishlist(productId).send(callback)

    /**
     * page and limit are Strings passed through as they are, in the order productId, page, limit.
     */
    fun getReviewList(context: Context, productId: String, page: String, limit: String,
                      callback: Callback<out lorvilia.opencart.mobikul.model.reviewlistmodel.ReviewList?>) =
        api(context).getReviewList(productId, page, limit).send(callback)

    /** A page of a category's products for the beauty colour grid: the listing call (productCategory). */
    fun getAllProduct(context: Context, categoryId: String, page: String, width: String, limit: String, sort: String, order: String,
                      filter: String?, callback: Callback<out lorvilia.opencart.mobikul.model.productcategory.ProductCategory?>) =
        api(context).productCategory(categoryId, page, width, limit, sort, order, filter).send(callback)

    /**
     * Sends the same productCategory request as getAllProduct, with the same arguments in the same
     * order and filter nullable in both.
     */
    fun productCategoryCall(context: Context, categoryId: String, page: String, width: String, limit: String, sort: String, order: String,
                            filter: String?, callback: Callback<out lorvilia.opencart.mobikul.model.productcategory.ProductCategory?>) =
        api(context).productCategory(categoryId, page, width, limit, sort, order, filter).send(callback)

    /**
     * Unlike the two category listings, filter is non-null here and type is passed as an extra
     * last argument; the body is typed as OfferResponse.
     */
    fun getSpecailProduct(context: Context, id: String, page: String, width: String, limit: String, sort: String, order: String,
                          filter: String, type: String, callback: Callback<out lorvilia.opencart.mobikul.OfferResponse?>) =
        api(context).getSpecailProduct(id, page, width, limit, sort, order, filter, type).send(callback)

    fun getInfo(context: Context, id: String, callback: Callback<out lorvilia.opencart.mobikul.model.cmspagemodel.CmsPage?>) =
        api(context).getInfo(id).send(callback)

    /**
     * A page section is read with HomeDataModel, the same model as getHomePageCall.
     */
    fun getPageSection(context: Context, sectionId: String, callback: Callback<out HomeDataModel?>) =
        api(context).getPageSection(sectionId).send(callback)

    // customer account
    fun registerCalling(context: Context, callback: Callback<out RagisterData?>) = api(context).registerData().send(callback)

    /**
     * All nineteen fields are forwarded by position in the order declared here, and all but city
     * are non-null Strings; since they share one type, the compiler won't catch two of them
     * swapped here or in ApiInterface.addCustomer.
     */
    fun addCustomerCall(context: Context, newsletter: String, firstname: String, lastname: String, email: String, telephone: String,
                        fax: String, postcode: String, address1: String, company: String, city: String?, country: String,
                        countryId: String, zoneId: String, password: String, gender: String, agree: String, partner: String,
                        address2: String, confirm: String, callback: Callback<out AddCustomer?>) =
        api(context).addCustomer(newsletter, firstname, lastname, email, telephone, fax, postcode, address1, company, city, country,
            countryId, zoneId, password, gender, agree, partner, address2, confirm).send(callback)

    /**
     * verify_codeMobile and resendCodeMobile share AddCustomer as their body model with
     * addCustomerCall; one sends the code, the other a uuid.
     */
    fun verify_codeMobile(context: Context, code: String, callback: Callback<out AddCustomer?>) = api(context).verifyCode(code).send(callback)

    fun resendCodeMobile(context: Context, uuid: String, callback: Callback<out AddCustomer?>) = api(context).resendCode(uuid).send(callback)

    fun userLoginCall(context: Context, email: String, password: String, callback: Callback<out LoginModel?>) =
        api(context).customerLogin(email, password).send(callback)

    /**
     * The reset flow here goes by phone: forgotPasswordCall sends the phone number, and
     * changePassword sends password, phone and otp in that order.
     */
    fun forgotPasswordCall(context: Context, phone: String, callback: Callback<out BaseModel?>) = api(context).forgotPassword(phone).send(callback)

    fun changePassword(context: Context, password: String, phone: String, otp: String, callback: Callback<out BaseModel?>) =
        api(context).changePassword(password, phone, otp).send(callback)

    // checkout
    fun guestCheckoutCall(context: Context, step: String, callback: Callback<out lorvilia.opencart.mobikul.model.guestcheckoutmodel.GuestCheckout?>) =
        api(context).guestCheckout(step).send(callback)

    /**
     * Only step travels as its own argument; the other thirteen values are packed into one map
     * whose keys are fixed here, such as address_1 for address1 and zone_id for zoneId. Each
     * parameter is a non-null String, so a map value is never null.
     */
    fun guestCheckoutForShippingAddress(context: Context, shippingAddress: String, step: String, firstName: String, lastName: String, email: String,
                                        telephone: String, fax: String, company: String, address1: String, address2: String, city: String,
                                        postcode: String, countryId: String, zoneId: String,
                                        callback: Callback<out lorvilia.opencart.mobikul.model.guestshippingaddressmodel.GuestShippingAddress?>) =
        api(context).saveGuest(step, mapOf("shipping_address" to shippingAddress, "firstname" to firstName, "lastname" to lastName, "email" to email,
            "telephone" to telephone, "fax" to fax, "company" to company, "address_1" to address1, "address_2" to address2, "city" to city,
            "postcode" to postcode, "country_id" to countryId, "zone_id" to zoneId)).send(callback)

    /**
     * shippingAddress and shippingMethod take the same two arguments, step and then addressId, but
     * read different body models.
     */
    fun shippingAddressCheckoutCall(context: Context, step: String, addressId: String, callback: Callback<out lorvilia.opencart.mobikul.model.shippingaddressmodel.ShippingAddress?>) =
        api(context).shippingAddress(step, addressId).send(callback)

    fun shippingMethodCheckoutCall(context: Context, step: String, addressId: String, callback: Callback<out lorvilia.opencart.mobikul.model.shippingmethodmodel.ShippingMethod?>) =
        api(context).shippingMethod(step, addressId).send(callback)

    /**
     * Arguments go in as step, comment, shippingMethod, the order used by paymentMethod here.
     */
    fun paymentMethodCheckoutCall(context: Context, step: String, comment: String, shippingMethod: String,
                                  callback: Callback<out lorvilia.opencart.mobikul.model.paymentmethodmodel.PaymentMethod?>) =
        api(context).paymentMethod(step, comment, shippingMethod).send(callback)

    /**
     * confirmCall and confirmOrderCall use two different classes that are both named ConfirmOrder,
     * from the confirmmodel and confirmordermodel packages, so the callback's type decides which
     * one applies.
     */
    fun confirmCall(context: Context, paymentMethod: String, callback: Callback<out lorvilia.opencart.mobikul.model.confirmmodel.ConfirmOrder?>) =
        api(context).confirm(paymentMethod).send(callback)

    /**
     * data is sent as the JSON text from JSONObject.toString, and a null data or confirm is passed
     * on as null.
     */
    fun confirmOrderCall(context: Context, confirm: String?, checkoutId: String, code: String, data: org.json.JSONObject?,
                         callback: Callback<out lorvilia.opencart.mobikul.model.confirmordermodel.ConfirmOrder?>) =
        api(context).confirmOrder(confirm, checkoutId, code, data?.toString()).send(callback)
}
