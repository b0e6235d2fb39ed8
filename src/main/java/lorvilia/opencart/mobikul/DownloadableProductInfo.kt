/*
 * Holds one downloadable file's order, date, name, size, extension and link.
 */
package lorvilia.opencart.mobikul

data class DownloadableProductInfo(
    var orderId: String,
    var dateAdded: String,
    var fileName: String,
    var size: String,
    var extension: String,
    var url: String
)
