package lorvilia.opencart.mobikul

/** The product card model, under the name the category list and product actions import. */
typealias ProductItem = lorvilia.opencart.mobikul.models.ProductItem
