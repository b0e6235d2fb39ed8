package lorvilia.opencart.mobikul.helper

/** The screen sizes of AppUtils, under the name MainActivity uses. */
typealias ScreenHelper = AppUtils
