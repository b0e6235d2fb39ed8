/*
 * Pairs an address id and default id with a value that may contain HTML, and exposes that value as
 * plain text.
 */
package lorvilia.opencart.mobikul.models

import android.text.Html

class AddressSelection(var addressId: String?, value: String, var defaultId: String?) {
    var value: String? = value
    /**
     * Decodes the HTML again on every read, so later changes to value show up here.
     */
    val valueText: String
        get() = Html.fromHtml(value).toString()
}
