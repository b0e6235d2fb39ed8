/*
 * Wraps a Context in a private field that nothing here reads.
 */
package lorvilia.opencart.mobikul.actions

import android.content.Context

class ContextHolder(private val mcontext: Context)
