/*
 * Describes one product option value: its ids, type, image, image lists, summed price text, master
 * option values, name, colour and quantity. Two constructors fill it. The first takes an explicit
 * optionId. The second leaves optionId at 0, so callers that need a real option id must use the
 * first.
 */
package lorvilia.opencart.mobikul

import lorvilia.opencart.mobikul.model.getproduct.ImagesOption
import lorvilia.opencart.mobikul.model.getproduct.ProductOptionValue

class ProductOption {
    /**
     * Declared without an initializer, so every constructor must assign this and optionTypeId.
     */
    val productOptionValueId: Int
    /**
     * Only the constructors assign this, so its value after construction never changes.
     */
    var optionId: Int = 0
        private set
    val optionTypeId: Int
    /**
     * Mutable and nullable, so the image can be replaced or cleared after construction, unlike the
     * two image lists.
     */
    var image: String?
    val images: List<ImagesOption>?
    val imagesOption: List<ImagesOption>?
    var sumPrice: String?
    val masterOptionValue: List<ProductOptionValue>?
    var name: String?
    var optionColor: String?
    var quantity: String?

    // id, defaultPrice and priceType are accepted but not stored
    constructor(id: Int, productOptionValueId: Int, optionId: Int, optionTypeId: Int, defaultPrice: Double?,
                priceType: String?, image: String?, images: List<ImagesOption>?,
                imagesOption: List<ImagesOption>?, sumPrice: String?,
                masterOptionValue: List<ProductOptionValue>?, name: String?, optionColor: String?,
                quantity: String?) {
        // Each argument is assigned as passed, so lists are shared by reference with the caller
        // and later changes to them show here.
        this.productOptionValueId = productOptionValueId
        this.optionId = optionId
        this.optionTypeId = optionTypeId
        this.image = image
        this.images = images
        this.imagesOption = imagesOption
        this.sumPrice = sumPrice
        this.masterOptionValue = masterOptionValue
        this.name = name
        this.optionColor = optionColor
        this.quantity = quantity
    }

    // optionId keeps its default of 0; defaultPrice and priceType are not stored
    constructor(productOptionValueId: Int, optionTypeId: Int, defaultPrice: Double?, priceType: String,
                image: String?, images: List<ImagesOption>?, imagesOption: List<ImagesOption>?,
                sumPrice: String?, masterOptionValue: List<ProductOptionValue>?, name: String?,
                optionColor: String?, quantity: String?) {
        this.productOptionValueId = productOptionValueId
        this.optionTypeId = optionTypeId
        this.image = image
        this.images = images
        this.imagesOption = imagesOption
        this.sumPrice = sumPrice
        this.masterOptionValue = masterOptionValue
        this.name = name
        this.optionColor = optionColor
        this.quantity = quantity
    }

    fun setPriceType(prefix: String?) {

    }
}
