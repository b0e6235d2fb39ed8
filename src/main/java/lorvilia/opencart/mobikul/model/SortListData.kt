/*
 * Holds one sort choice: label text, value and order, each a non-null mutable string.
 */
package lorvilia.opencart.mobikul.model

class SortListData(var text: String, var value: String, var order: String)
