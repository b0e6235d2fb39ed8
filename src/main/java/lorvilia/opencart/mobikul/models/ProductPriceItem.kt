/*
 * Pairs a price title with its text for display, and holds no logic.
 */
package lorvilia.opencart.mobikul.models

class ProductPriceItem(var productPriceTitle: String?, var productPriceText: String?)
