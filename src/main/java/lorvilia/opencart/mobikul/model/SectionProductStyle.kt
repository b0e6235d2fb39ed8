/*
 * Groups the style blocks for a product section, each read by Gson from the key it names.
 */
package lorvilia.opencart.mobikul.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to a newly built style object, so the class also has a no-argument
 * constructor; when Gson builds it that way, a key absent from the JSON keeps its default rather
 * than null.
 */
data class SectionProductStyle(

    @SerializedName("productPriceStyle")
    var productPriceStyle: ProductPriceStyle? = ProductPriceStyle(),

    @SerializedName("discountLabelStyle")
    var discountLabelStyle: DiscountLabelStyle? = DiscountLabelStyle(),

    @SerializedName("addToWishlistButtonStyle")
    var addToWishlistButtonStyle: AddToWishlistButtonStyle? = AddToWishlistButtonStyle(),

    @SerializedName("titleStyle")
    var titleStyle: TitleStyle? = TitleStyle(),

    @SerializedName("productSpecialPriceStyle")
    var productSpecialPriceStyle: ProductSpecialPriceStyle? = ProductSpecialPriceStyle(),

    @SerializedName("productNameStyle")
    var productNameStyle: ProductNameStyle? = ProductNameStyle(),

    @SerializedName("addToCartButtonStyle")
    var addToCartButtonStyle: AddToCartButtonStyle? = AddToCartButtonStyle(),

    @SerializedName("viewAllStyle")
    var viewAllStyle : ViewAllStyle? = ViewAllStyle()
)
