/*
 * Holds a category's image, path, icon, colour and name, and cleans the name on each read.
 */
package lorvilia.opencart.mobikul.models

import android.text.Html

class CategoryMenu {
    var imageUrl: String? = null
    var path: String? = null
    var icon: String? = null
    var dominantColor: String? = null
    var categoryName: String? = null
        get() {
            // Cuts the name just before the space ahead of the first "(" and decodes HTML, so
            // "Shoes (12)" becomes "Shoes".
            val name = if (field!!.contains("(")) {
                Html.fromHtml(field!!.substring(0, field!!.indexOf("(") - 1)).toString()
            } else {
                field!!
            }
            return name
        }

}
