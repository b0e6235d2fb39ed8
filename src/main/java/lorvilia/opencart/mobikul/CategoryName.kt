/*
 * Wraps a single mutable category name string.
 */
package lorvilia.opencart.mobikul

class CategoryName(
    var categoryName: String)
