package lorvilia.opencart.mobikul.models

class SelectOption(var selectCode: String?, var name: String?, var code: String?, var image: String?) {
    /**
     * The first character after trimming. This throws if name is null or blank.
     */
    val nameInitial: String
        get() = name!!.trim().substring(0, 1)

    /** The text shown for the option: its name. */
    val value: String?
        get() = name
}
