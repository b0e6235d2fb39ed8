/*
 * Holds a single Context, fixed at construction, in a read-only property.
 */
package lorvilia.opencart.mobikul.h5

import android.content.Context

class ContextHolder(val mContext: Context)
