/*
 * Groups stateless helpers: HTML parsing chosen by API level, system screen size, MD5 hex digests,
 * saving a search term into the stored history, and a shake animation for invalid input. Only
 * saveSearch touches shared state, through AppSharedPreference.
 */
package lorvilia.opencart.mobikul.helper

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashSet
import java.util.LinkedHashSet
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.image.AppSharedPreference

object AppUtils {
    /** The object itself, for callers that reach it as AppUtils.instance. */
    val instance: AppUtils
        get() = this

    // Property forms of getScreenWidth() and getScreenHeight(), under other JVM names.
    val screenWidth: Int
        /**
         * An explicit JVM name is needed because the default getter name would clash with the
         * getScreenWidth() function.
         */
        @JvmName("screenWidthValue") get() = getScreenWidth()

    val screenHeight: Int
        @JvmName("screenHeightValue") get() = getScreenHeight()

    fun fromHtml(source: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(source)
        }
    }

    fun getScreenWidth(): Int {
        // Reads the system Resources' display metrics, so no Context is needed.
        return Resources.getSystem().displayMetrics.widthPixels
    }

    fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    fun getScreenWidthText(): String {
        return getScreenWidth().toString()
    }

    fun md5(s: String): String {
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(s.toByteArray())
            val messageDigest = digest.digest()

            val hexString = StringBuilder()
            for (aMessageDigest in messageDigest) {
                // Masking with 0xFF undoes sign extension, so byte -1 becomes 255 and gives ff.
                // Byte 10 gives a, which the loop below pads to 0a, so each byte yields two
                // lowercase hex digits.
                var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                while (h.length < 2)
                    h = "0$h"
                hexString.append(h)
            }
            return hexString.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        // Reached only when MD5 is unavailable, so callers get an empty string instead of a
        // digest.
        return ""
    }

    fun saveSearch(search: String, categoryActivity: CategoryActivity) {
            var searchStr = AppSharedPreference.getSearchHistory(categoryActivity)
            // An existing history gets the term added, and a duplicate leaves the set unchanged.
            // Otherwise a new insertion-ordered set starts with the term, and both paths write the
            // set back.
            if (searchStr != null) {
                searchStr = AppSharedPreference.getSearchHistory(categoryActivity)
                (searchStr as HashSet<String>).add(search)
            } else {
                searchStr = LinkedHashSet()
                searchStr.add(search)
            }
            AppSharedPreference.setSearchHistory(categoryActivity, searchStr)


    }
    /**
     * This method will play the in-valid shake on edit text view
     * @param view that which view object will be animate.
     */
    fun objectAnimator(view: View) {
        // Offsets are in pixels, swinging 25, then 15, then 6 each way before settling at 0.
        val objectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f)
        objectAnimator.duration = 1400
        objectAnimator.start()
    }
}
