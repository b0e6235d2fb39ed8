package lorvilia.opencart.mobikul.model.registermodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.addressBookModel.CountryDatum
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The sign-up form's data: the seller option, the store's country, the policy text and the countries with their zones. */
class RagisterData : BaseModel() {
    @SerializedName("becomeSeller")
    @Expose
    var becomeSeller: Boolean? = null

    @SerializedName("storeCountryId")
    @Expose
    var storeCountryId: String? = null

    @SerializedName("agreeInfo")
    @Expose
    var agreeInfo: AgreeInfo? = null

    @SerializedName("countryData")
    @Expose
    var countryData: List<CountryDatum>? = null
}

/** The information page the customer agrees to. */
class AgreeInfo {
    @SerializedName("data")
    @Expose
    var data: AgreeInfoData? = null
}

class AgreeInfoData {
    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null
}
