package lorvilia.opencart.mobikul

/**
 * The category list's card (CategoryFragment.toProductItems) under its named form: the values the
 * card shows go into models.ProductItem; the fixed display texts the fragment passes are not kept.
 */
@Suppress("UNUSED_PARAMETER")
fun ProductItem(
    title: String?, imageUrl: String?, price: String?, shortDescription: String?, reviews: String?,
    addToCartLabel: String?, addToWishlistLabel: String?, discountLabel: String?, ratingSum: String?,
    stars: String?, ratingCount: String?, discountAmount: String?, specialPrice: String?, brand: String?,
    entityId: String?, hasOptions: Boolean, isInWishlist: Boolean, stockMessage: String?,
    formattedSpecial: String?, dominantColor: String?, ar: Boolean?, percentage: String?, isCart: Boolean?,
    quantity: String, promotional: String, special: String
): ProductItem = ProductItem(
    imageUrl, price, title, entityId, special, formattedSpecial, hasOptions, isInWishlist,
    dominantColor, ar, percentage, isCart, quantity, promotional
)

/** The special price: a value other than empty or "0" marks the card as discounted. */
val ProductItem.stockStatus: String?
    get() = special

/** The stock quantity: the cart may hold at most this many. */
val ProductItem.cartQuantity: String?
    get() = quantity

/** The card carries no product link. */
val ProductItem.href: String?
    get() = null

val ProductItem.isSpecial: Boolean?
    get() = lorvilia.opencart.mobikul.image.BindingValueUtils.hasSpecial(special)

val ProductItem.isFeatured: Boolean?
    get() = isNew

/**
 * The add-to-cart button's flag (ThemeViewStyler.styleAddToCartButton): true shows the product as
 * already in the session's cart, as models.ProductItem.getInStock does.
 */
val ProductItem.isAvailable: Boolean?
    get() = isCart
