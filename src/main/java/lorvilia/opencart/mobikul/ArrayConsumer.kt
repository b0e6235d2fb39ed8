/*
 * Callback type that receives an array of address strings through accept.
 */
package lorvilia.opencart.mobikul

interface ArrayConsumer {
    fun accept(addresses: Array<String>)
}
