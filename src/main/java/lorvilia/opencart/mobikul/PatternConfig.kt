/*
 * Holds a pattern string, which throws if read before it is assigned, and a count that is fixed at
 * 0.
 */
package lorvilia.opencart.mobikul

class PatternConfig {

    lateinit var pattern: String

    val count: Int = 0
}
