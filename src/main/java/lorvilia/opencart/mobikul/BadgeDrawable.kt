/*
 * Draws a count badge for an icon: a light grey circle with a red circle on top and the count
 * centred in white, placed near the top-right corner of the drawable's bounds. setCount stores the
 * text, decides visibility and asks for a redraw. draw then sizes the circles from the bounds and
 * screen density. Counts longer than two characters show as 99+.
 */
package lorvilia.opencart.mobikul

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.marvel.orobaCenter.R
import kotlin.math.max

class BadgeDrawable(private val context: Context) : Drawable() {
    private val badgePaint = Paint()
    private val textPaint = Paint()
    private val borderPaint = Paint()
    private val textBounds = Rect()
    private var count = ""
    /**
     * False until setCount receives something other than 0, so a new badge draws nothing.
     */
    private var visible = false
    private var textSize = context.resources.getDimension(R.dimen.badge_text_size_low)
    override fun draw(canvas: Canvas) {
        if (!visible) {
            return
        }
        val bounds = bounds
        val width = (bounds.right - bounds.left).toFloat()
        val height = (bounds.bottom - bounds.top).toFloat()

        // Position the badge in the top-right quadrant of the icon.
        val metrics = context.resources.displayMetrics
        /*Using Max of Width and Height*/
        val radius = max(width, height) / 2 / 2
        var centerX = width - radius - 1 + 5f
        var centerY = radius - 4
        // Below 200 dpi the text is bold and the circles are smaller. These paint settings stay on
        // textPaint for every later draw.
        if (metrics.xdpi < 200.0f) {
            textSize = context.resources.getDimension(R.dimen.badge_text_size_low)
            textPaint.textSize = textSize
            textPaint.typeface = Typeface.DEFAULT_BOLD
            centerX -= 2
            centerY -= 2
            // The grey circle is drawn first and a little larger, so it shows as a ring round the
            // red one.
            if (count.length > 2) { // "99+"
                canvas.drawCircle(centerX, centerY, radius + 5f, borderPaint)
                canvas.drawCircle(centerX, centerY, radius + 4f, badgePaint)
            } else {
                canvas.drawCircle(centerX, centerY, radius + 5f, borderPaint)
                canvas.drawCircle(centerX, centerY, radius + 3, badgePaint)
            }
        } else {
            if (count.length > 2) {
                canvas.drawCircle(centerX, centerY, radius + 10, borderPaint)
                canvas.drawCircle(centerX, centerY, radius + 8, badgePaint)
            } else {
                canvas.drawCircle(centerX, centerY, radius + 9, borderPaint)
                canvas.drawCircle(centerX, centerY, radius + 7, badgePaint)
            }
        }


        // Maybe there is a better way to center text draw
        textPaint.getTextBounds(count, 0, count.length, textBounds)
        // The baseline sits half the text height below the centre so the glyphs centre vertically,
        // while Align.CENTER handles horizontal centring.
        val textY = centerY + (textBounds.bottom - textBounds.top) / 2f
        // A count spelled null is drawn as given rather than as 99+.
        if (count.length > 2 && !count.equals("null", ignoreCase = true)) {
            canvas.drawText("99+", centerX, textY, textPaint)
        } else {
            canvas.drawText(count, centerX, textY, textPaint)
        }
    }

    override fun setAlpha(alpha: Int) {
        // do nothing
    }

    override fun setColorFilter(cf: ColorFilter?) {
        // do nothing
    }

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }

    /**
     * Sets the count (i.e notifications) to display.
     */
    fun setCount(count: String) {
        this.count = count
        // Only draw a badge if there are notifications.
        visible = !count.equals("0", ignoreCase = true)
        invalidateSelf()
    }

    init {
        badgePaint.color = Color.RED
        badgePaint.isAntiAlias = true
        badgePaint.style = Paint.Style.FILL
        borderPaint.color = Color.parseColor("#EEEEEE")
        borderPaint.isAntiAlias = true
        borderPaint.style = Paint.Style.FILL
        textPaint.color = Color.WHITE
        textPaint.typeface = Typeface.DEFAULT
        textPaint.textSize = textSize
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER
    }


}
