/*
 * Describes one home banner's image, type, title, link and width, and holds no logic.
 */
package lorvilia.opencart.mobikul.models

class HomeBanner(
    var imageUrl: String?,
    var type: String?,
    var title: String?,
    var link: String?,
    dominantColor: String?,
    val width: Double
)
