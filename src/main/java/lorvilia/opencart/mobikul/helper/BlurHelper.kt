/*
 * Makes a small, soft copy of a bitmap. It shrinks each side to a quarter and box-blurs in two
 * passes: along rows into a scratch array, then along columns back into the pixel array. The
 * result is a new ARGB_8888 bitmap.
 */
package lorvilia.opencart.mobikul.helper

import android.app.Activity
import android.graphics.Bitmap

/** A blurred copy of a picture, for the background behind a product image. */
object BlurHelper {
    private const val SCALE = 0.25f
    private const val RADIUS = 6

    /** A quarter-size copy of bitmap, box-blurred across and down; null for a null bitmap. */
    fun blur(activity: Activity, bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        // Each side is floored at 1, so a 400x3 bitmap becomes 100x1 rather than 100x0.
        val width = Math.max(1, (bitmap.width * SCALE).toInt())
        val height = Math.max(1, (bitmap.height * SCALE).toInt())
        val small = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val pixels = IntArray(width * height)
        small.getPixels(pixels, 0, width, 0, 0, width, height)
        val across = IntArray(pixels.size)
        for (y in 0 until height) for (x in 0 until width) across[y * width + x] = average(pixels, width, height, x, y, true)
        for (y in 0 until height) for (x in 0 until width) pixels[y * width + x] = average(across, width, height, x, y, false)
        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, width, 0, 0, width, height)
        return out
    }

    /**
     * Averages up to 13 pixels (RADIUS 6 on each side) along one line; neighbours outside the
     * bitmap are skipped, so edge pixels average fewer, and n is at least 1 because d = 0 is
     * always in range.
     */
    private fun average(pixels: IntArray, width: Int, height: Int, x: Int, y: Int, horizontal: Boolean): Int {
        var a = 0
        var r = 0
        var g = 0
        var b = 0
        var n = 0
        for (d in -RADIUS..RADIUS) {
            val px = if (horizontal) x + d else x
            val py = if (horizontal) y else y + d
            if (px < 0 || py < 0 || px >= width || py >= height) continue
            val c = pixels[py * width + px]
            // ushr keeps the alpha byte unsigned; shr would carry the sign bit into the sum.
            a += c ushr 24
            r += (c shr 16) and 0xff
            g += (c shr 8) and 0xff
            b += c and 0xff
            n++
        }
        return ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
    }
}
