package lorvilia.opencart.mobikul.session

/**
 * True when the text holds an emoji: a code point in the pictograph and emoticon planes
 * (U+1F000 to U+1FAFF) or among the miscellaneous symbols and dingbats (U+2600 to U+27BF).
 */
fun String.isEmoji(): Boolean =
    codePoints().anyMatch { it in 0x1F000..0x1FAFF || it in 0x2600..0x27BF }
