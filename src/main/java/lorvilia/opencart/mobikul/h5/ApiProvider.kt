package lorvilia.opencart.mobikul.h5

import lorvilia.opencart.mobikul.networkManager.ApiInteface

/**
 * Exposes a ready-made ApiInteface so callers do not have to build one themselves.
 */
interface ApiProvider {
    val apiInterface: ApiInteface
}
