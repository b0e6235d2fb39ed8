/*
 * Small predicates and formatters for values that arrive as text, such as prices, flags, language
 * codes and emails, plus a check on whether the app's process is in the foreground. The top-level
 * functions do the work. The BindingValueUtils object exposes them again as JVM static methods,
 * sometimes adding a null guard or a different rule, so Java code and binding expressions can call
 * them without an instance. Nothing is cached, so each call compiles the email and emoji patterns
 * again.
 */
package lorvilia.opencart.mobikul.image

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Log
import java.util.regex.Pattern

/**
 * Logs both values at error level on every call, then compares with Kotlin ==, so two nulls count
 * as equal.
 */
fun logEquals(str1: String?, str2: String?): Boolean {
    Log.e("cccccc", "$str1 ** $str2")
    return str1 == str2
}

/**
 * Blank counts as empty: null, "" and "   " all give true.
 */
fun isNullOrEmptyText(value: String?): Boolean {
    return value.isNullOrBlank()
}

/**
 * Gives false only for exactly 0; null and negative values give true.
 */
fun isNullOrNotZero(value: Int?): Boolean {
    return value == null || value != 0
}

/**
 * Exact, case-sensitive match, so "AR" or "ar-SA" give false.
 */
fun isArabic(lng: String): Boolean {
    return lng == "ar"
}

/**
 * Only null and the exact text "false" give false; "False" and "" both give true.
 */
fun isNotNullAndNotFalse(value: String?): Boolean {
    return value != null && value != "false"
}

// Returns positiveText for a positive price, otherText otherwise
fun textForPrice(value: String?, positiveText: String?, otherText: String?): String? {
    if (value != null) {
        // A dot selects float parsing: "0.00" gives otherText, "12" gives positiveText. Text must be
        // numeric.
        if (if (value.contains(".")) value.toFloat() > 0 else value.toInt() > 0) {
            return positiveText
        }
    }
    return otherText
}

fun notNullOrNotZeroPrice(value: String?): Boolean {
    // Parses the same way as textForPrice, so "0.00" gives false and "5" gives true; text with a
    // currency sign such as "$449.00" throws NumberFormatException, which isSet avoids by scanning
    // for digits instead.
    return value != null && (if (value.contains(".")) value.toFloat() > 0 else value.toInt() > 0)
}

@Suppress("DEPRECATION")
fun isAppInBackground(context: Context): Boolean {
    var isInBackground = true
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // From Lollipop on, the running processes are scanned and the app counts as foreground when
    // any foreground-importance process lists its package; older releases compare the package of
    // the top activity in the most recent task instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val runningProcesses = am.runningAppProcesses
        for (processInfo in runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (activeProcess in processInfo.pkgList) {
                    if (activeProcess == context.packageName) {
                        isInBackground = false
                    }
                }
            }
        }
    } else {
        val taskInfo = am.getRunningTasks(1)
        val componentInfo = taskInfo[0].topActivity
        if (componentInfo?.packageName == context.packageName) {
            isInBackground = false
        }
    }
    return isInBackground
}

fun isValidEmail(email: String): Boolean {
    return Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$",
            Pattern.CASE_INSENSITIVE)
            .matcher(email)
            .matches()
}

fun containsEmoji(message: String): Boolean {
    // Gives true when any run of characters from the listed ranges appears anywhere in the
    // message.
    return Regex("(?:[\ud83c\udf00-\ud83d\uddff]|[\ud83e\udd00-\ud83e\uddff]|[\ud83d\ude00-\ud83d\ude4f]|[\ud83d\ude80-\ud83d\udeff]|[\u2600-\u26ff]\ufe0f?|[\u2700-\u27bf]\ufe0f?|\u24c2\ufe0f?|[\ud83c\udde6-\ud83c\uddff]{1,2}|[\ud83c\udd70\ud83c\udd71\ud83c\udd7e\ud83c\udd7f\ud83c\udd8e\ud83c\udd91-\ud83c\udd9a]\ufe0f?|[#*0-9]\ufe0f?\u20e3|[\u2194-\u2199\u21a9-\u21aa]\ufe0f?|[\u2b05-\u2b07\u2b1b\u2b1c\u2b50\u2b55]\ufe0f?|[\u2934\u2935]\ufe0f?|[\u3030\u303d]\ufe0f?|[\u3297\u3299]\ufe0f?|[\ud83c\ude01\ud83c\ude02\ud83c\ude1a\ud83c\ude2f\ud83c\ude32-\ud83c\ude3a\ud83c\ude50\ud83c\ude51]\ufe0f?|[\u203c\u2049]\ufe0f?|[\u25aa\u25ab\u25b6\u25c0\u25fb-\u25fe]\ufe0f?|[\u00a9\u00ae]\ufe0f?|[\u2122\u2139]\ufe0f?|\ud83c\udc04\ufe0f?|\ud83c\udccf\ufe0f?|[\u231a\u231b\u2328\u23cf\u23e9-\u23f3\u23f8-\u23fa]\ufe0f?)+")
            .containsMatchIn(message)
}

/**
 * Unlike isNullOrBlankCheck, whitespace counts as text, so "  " gives true.
 */
fun hasText(text: String?): Boolean {
    return text != null && text.isNotEmpty()
}

fun isNullOrBlankCheck(text: String?): Boolean {
    return text.isNullOrBlank()
}

/** The functions above under the names the bindings and adapters call them by. */
object BindingValueUtils {
    @JvmStatic fun areEqual(str1: String?, str2: String?): Boolean = logEquals(str1, str2)
    /**
     * isArabic takes a non-null String, so a null code is answered false here first.
     */
    @JvmStatic fun checkLanguage(lng: String?): Boolean = lng != null && isArabic(lng)
    @JvmStatic fun isEmpty(value: String?): Boolean = isNullOrEmptyText(value)
    @JvmStatic fun isBlank(text: String?): Boolean = isNullOrBlankCheck(text)
    @JvmStatic fun hasValue(text: String?): Boolean = hasText(text)
    @JvmStatic fun checkSpecial(value: String?): Boolean = isNotNullAndNotFalse(value)
    @JvmStatic fun hasSpecial(value: String?): Boolean = notNullOrNotZeroPrice(value)
    /** A special price that is not zero, plain ("449.00") or formatted ("$449.00", as a recently viewed product keeps it). */
    @JvmStatic fun isSet(value: String?): Boolean = value != null && value.any { it in '1'..'9' }
    @JvmStatic fun isDiscounted(value: String?): Boolean = notNullOrNotZeroPrice(value)
    /**
     * Returns formattedSpecial when special parses above zero, else price: ("12", "$12.00",
     * "$15.00") gives "$12.00".
     */
    @JvmStatic fun formatSpecialPrice(special: String?, formattedSpecial: String?, price: String?): String? =
        textForPrice(special, formattedSpecial, price)
    @JvmStatic fun hasRating(value: Int?): Boolean = isNullOrNotZero(value)
    /**
     * Fully qualified so the call reaches the top-level function; an unqualified name would
     * resolve to this member and recurse forever.
     */
    @JvmStatic fun isValidEmail(email: String): Boolean = lorvilia.opencart.mobikul.image.isValidEmail(email)
    @JvmStatic fun toLogText(text: String): String = text
}
