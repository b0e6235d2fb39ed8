package lorvilia.opencart.mobikul.mlkit

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The view laid over the camera preview that the frame processors are handed along with each frame. */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs)
