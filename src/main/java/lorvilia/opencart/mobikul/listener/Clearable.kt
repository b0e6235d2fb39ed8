package lorvilia.opencart.mobikul.listener

/**
 * Marks a screen or adapter that holds a list it can clear. It declares nothing, so implementers
 * override nothing.
 */
interface Clearable
