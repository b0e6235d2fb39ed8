/*
 * Exposes one process-wide object holding an array with a single tag string.
 */
package lorvilia.opencart.mobikul.constants

object GlobalKeys {

    val tags = arrayOf("globalAndroid")
}
