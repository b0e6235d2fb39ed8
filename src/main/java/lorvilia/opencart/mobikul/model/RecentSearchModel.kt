/*
 * Holds one recent search entry; its six nullable fields have no defaults, so each must be passed.
 */
package lorvilia.opencart.mobikul.model

data class RecentSearchModel (
    var productId: String?,
    var prouductName: String?,
    var productImage: String?,
    var productPrice: String?,
    var productSpecialPrice: String?,
    var productHasOption: Boolean?
)
