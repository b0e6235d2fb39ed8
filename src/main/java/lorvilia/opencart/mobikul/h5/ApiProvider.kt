package lorvilia.opencart.mobikul.h5

import lorvilia.opencart.mobikul.networkManager.ApiInterface

/**
 * Exposes a ready-made ApiInterface so callers do not have to build one themselves.
 */
interface ApiProvider {
    val apiInterface: ApiInterface
}
