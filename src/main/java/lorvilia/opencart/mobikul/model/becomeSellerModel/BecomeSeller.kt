package lorvilia.opencart.mobikul.model.becomeSellerModel

import androidx.databinding.BaseObservable

/** The become-a-seller form: the shop name and its description as typed in the dialog. */
class BecomeSeller : BaseObservable() {
    var shopName: String? = null
    var description: String? = null
}
