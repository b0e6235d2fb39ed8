package lorvilia.opencart.mobikul.eventbus

/** The return a row opened, posted on the bus as its id (the return screens take String events). */
class ReturnEvent(private val returnId: String) {
    fun build(): String = returnId
}
