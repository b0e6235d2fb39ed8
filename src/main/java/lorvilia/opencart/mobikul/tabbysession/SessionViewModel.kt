/*
 * Holds one confirmed order, sends it as a Tabby checkout call on an IO coroutine and publishes
 * the outcome through LiveData. setOrder has to run before requestCheckout, because the order is
 * read with !!. The result arrives as TabbyResult.Success with the session or as TabbyResult.Error
 * with the exception.
 */
package lorvilia.opencart.mobikul.tabbysession

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lorvilia.opencart.mobikul.model.confirmmodel.ConfirmOrder
import lorvilia.opencart.mobikul.tabby.model.Api
import lorvilia.opencart.mobikul.tabby.model.NetworkService

class SessionViewModel : ViewModel() {

    private var order: ConfirmOrder? = null
    private var api: Api

    private val _state = MutableLiveData<TabbyResult>()

    init {
        api = NetworkService.retrofitService()
    }

    fun setOrder(confirm: ConfirmOrder) {
        order = confirm
    }

    fun getState(): LiveData<TabbyResult> = _state

    fun requestCheckout() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Tabby mode uses the configurable token, otherwise the fixed public key
                val authToken = if (order!!.`continue`?.is_tabby_mode!!) AUTH_TOKEN_TEST else "Bearer <TABBY_PUBLIC_KEY>"
                val requestBody = buildRequestBody(order!!)
                val session = api.checkout(authToken, requestBody)
                // postValue is used because this runs off the main thread, and observers of
                // getState receive the value on the main thread.
                _state.postValue(TabbyResult.Success(session))
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception ends here, including the NullPointerException from an unset order
                // or a null flag.
                _state.postValue(TabbyResult.Error("error", e))
            }
        }
    }

}
