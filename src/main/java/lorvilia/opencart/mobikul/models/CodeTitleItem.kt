/*
 * Holds a code with its title, and gives the first character of the trimmed title as titleInitial.
 */
package lorvilia.opencart.mobikul.models

class CodeTitleItem(var defaultCode: String?, var title: String?, var code: String?) {
    val titleInitial: String
        get() = title!!.trim().substring(0, 1)
}
