package lorvilia.opencart.mobikul.h5

import lorvilia.opencart.mobikul.networkManager.ApiInterface

/**
 * Builds the app's ApiInterface for a context: ApiInterfaceBuilder.builder() takes the factory and the
 * context holder and build() gives the interface the factory makes for that context, or null when
 * it makes none. ApiFactory.builder() is the same builder, with the client it builds for handed in
 * by apiClient.
 */
class ApiInterfaceBuilder {

    class Builder {
        private var factory: ApiFactory? = null
        private var holder: ContextHolder? = null

        fun apiFactory(factory: ApiFactory): Builder = apply { this.factory = factory }

        fun contextHolder(holder: ContextHolder): Builder = apply { this.holder = holder }

        fun apiClient(client: ApiInterfaceBuilder): Builder = this

        fun build(): Built = Built(holder?.let { (factory ?: ApiFactory()).createApiInterface(it.mContext) })
    }

    /** What build() gives: the interface, null without a context or a client. */
    class Built(val apiInterface: ApiInterface?)

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
