/*
 * Hides a view as GONE, which frees its layout space, or shows it.
 */
package lorvilia.opencart.mobikul

import android.view.View

fun View.hide() { this.visibility = View.GONE }
fun View.show() { this.visibility = View.VISIBLE }
