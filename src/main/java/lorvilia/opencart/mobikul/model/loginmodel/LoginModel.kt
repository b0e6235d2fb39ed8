/*
 * Holds the customer-login reply; Gson keeps the declared defaults when a key is missing, so a
 * reply without status reads as "0".
 */
package lorvilia.opencart.mobikul.model.loginmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** Answer of the customer login: status "1" when the session is now the customer's. */
class LoginModel : BaseModel() {
    @SerializedName("status")
    @Expose
    var status: String = "0"

    @SerializedName("firstname")
    @Expose
    var firstname: String? = null

    @SerializedName("lastname")
    @Expose
    var lastname: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("customer_id")
    @Expose
    var customerId: String = ""

    /**
     * Typed Any, so Gson keeps the JSON type: a string stays a String, but a JSON number 1 arrives
     * as the Double 1.0.
     */
    @SerializedName("partner")
    @Expose
    var partner: Any = "0"
}
