/*
 * Carries a read-only price and PatternConfig, both starting as null, plus setters taking product
 * text fields; setSpecialPrice is callable only within the same module.
 */
package lorvilia.opencart.mobikul

class ProductDetail2 {

    val price: Double? = null
    val config: PatternConfig? = null

    fun setAvailability(availability: String) {

    }

    fun setDescription(description: String) {

    }

    fun setFormatedPrice(formatedPrice: String) {

    }

    fun setProductName(productName: String) {

    }

    fun setShortDescription(shortDescription: String) {

    }

    internal fun setSpecialPrice(specialPrice: String) {

    }

}
