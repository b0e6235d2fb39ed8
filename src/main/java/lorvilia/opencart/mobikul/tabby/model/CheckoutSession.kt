package lorvilia.opencart.mobikul.tabby.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The buy-now-pay-later provider's checkout session: its id opens the web checkout. */
class CheckoutSession {
    @Expose
    @SerializedName("id")
    var id: String = ""
}
