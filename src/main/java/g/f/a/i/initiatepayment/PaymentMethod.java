/*
 * Describes one payment method entry. Gson fills imageUrl from the ImageUrl key, and the getter
 * and setter read and write it. The name, code and currency setters have no backing field.
 */
package g.f.a.i.initiatepayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethod {
    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPaymentMethodEn(String paymentMethodEn) {
    }

    public void setPaymentMethodAr(String paymentMethodAr) {
    }

    public void setPaymentMethodCode(String paymentMethodCode) {
    }

    public void setCurrencyIso(String currencyIso) {
    }

}
