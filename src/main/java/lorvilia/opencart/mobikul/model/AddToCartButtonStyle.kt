/*
 * Gson model pairing the enabled and disabled looks of the add-to-cart button, each defaulting to
 * a newly built style object.
 */
package lorvilia.opencart.mobikul.model

import com.google.gson.annotations.SerializedName

data class AddToCartButtonStyle(@SerializedName("enabledStyle") var enabledStyle: EnabledStyle? = EnabledStyle(),
                                @SerializedName("disabledStyle") var disabledStyle: DisabledStyle? = DisabledStyle())
