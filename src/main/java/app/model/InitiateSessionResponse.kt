/*
 * Gson fills data from the JSON "Data" field and leaves it null when that field is absent.
 */
package app.model

import g.f.a.i.base.MessageInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InitiateSessionResponse : MessageInfo() {

    @SerializedName("Data")
    @Expose
    val data: MFInitiateSessionResponse? = null

}
