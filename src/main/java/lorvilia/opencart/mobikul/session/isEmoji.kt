package lorvilia.opencart.mobikul.session

import lorvilia.opencart.mobikul.image.containsEmoji

/** True when the text holds an emoji (containsEmoji). */
fun String.isEmoji(): Boolean = containsEmoji(this)
