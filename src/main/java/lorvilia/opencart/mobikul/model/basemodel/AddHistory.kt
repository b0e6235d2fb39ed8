/*
 * Response model adding a string data field, empty by default, to the inherited BaseModel fields.
 */
package lorvilia.opencart.mobikul.model.basemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddHistory : BaseModel() {
    @SerializedName("data")
    @Expose

    var data: String = ""
}
