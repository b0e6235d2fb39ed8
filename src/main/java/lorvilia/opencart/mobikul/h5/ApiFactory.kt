/*
 * Builds an ApiInterface from the client ApiClient gives for a context, or null when it gives
 * none; builder() starts an ApiInterfaceBuilder preset with a new factory.
 */
package lorvilia.opencart.mobikul.h5

import android.content.Context
import lorvilia.opencart.mobikul.networkManager.ApiClient
import lorvilia.opencart.mobikul.networkManager.ApiInterface

class ApiFactory {
    fun createApiInterface(mContext: Context): ApiInterface? {
        return ApiClient.getClient(mContext)?.create(ApiInterface::class.java)
    }

    companion object {
        fun builder(): ApiInterfaceBuilder.Builder = ApiInterfaceBuilder.builder().apiFactory(ApiFactory())
    }
}
