/*
 * Holds fixed keys and result codes: each key is the package name plus a suffix, and the result
 * codes are 1 for success and 0 for failure, exposed only through read-only getters.
 */
package lorvilia.opencart.mobikul

object AppConstants {

    private val RESULT_SUCCESS = 1
    private val RESULT_FAILURE = 0
    private val RECEIVER_KEY = "lorvilia.opencart.mobikul" + ".RECEIVER"
    private val RESULT_DATA_KEY_NAME = "lorvilia.opencart.mobikul" + ".RESULT_DATA_KEY"
    private val LOCATION_DATA_EXTRA_KEY = "lorvilia.opencart.mobikul" + ".LOCATION_DATA_EXTRA"

    val resultSuccess: Int
        get() = RESULT_SUCCESS

    val locationDataExtraKey: String
        get() = LOCATION_DATA_EXTRA_KEY

    val receiverKey: String
        get() = RECEIVER_KEY

    val resultDataKey: String
        get() = RESULT_DATA_KEY_NAME

    val resultFailure: Int
        get() = RESULT_FAILURE
}
