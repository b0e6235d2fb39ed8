/*
 * Gson model for one product option and its ProductOptionValue list. A Parcel constructor can also
 * rebuild it by reading the fields in a fixed order.
 */
package lorvilia.opencart.mobikul.model.getproduct

import android.os.Parcel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Option {
    @Expose
    @SerializedName("product_option_id")
    var productOptionId: String? = null

    /**
     * Fields are read in the order id, list flag and list, optionId, name, type, value, required;
     * any other order would misalign every later field.
     */
    protected constructor(parcel: Parcel) {
        productOptionId = parcel.readString()
        // A flag byte of 1 means a list follows, and any other value leaves productOptionValue
        // null.
        if (parcel.readByte().toInt() == 1) {
            productOptionValue = ArrayList<ProductOptionValue>()
            parcel.readList(productOptionValue!!, ProductOptionValue::class.java.classLoader)
        } else {
            productOptionValue = null
        }
        optionId = parcel.readString()
        name = parcel.readString()
        type = parcel.readString()
        value = parcel.readString()
        required = parcel.readString()
    }

    @Expose
    @SerializedName("product_option_value")
    var productOptionValue: List<ProductOptionValue>? = null

    @Expose
    @SerializedName("option_id")
    var optionId: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("value")
    var value: String? = null

    @Expose
    @SerializedName("required")
    var required: String? = null


}
