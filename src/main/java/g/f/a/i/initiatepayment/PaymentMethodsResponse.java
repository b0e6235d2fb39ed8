/*
 * Wraps the method list Gson reads from the PaymentMethods key; the getter returns that same list,
 * which is null if the key was absent.
 */
package g.f.a.i.initiatepayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class PaymentMethodsResponse {
    @SerializedName("PaymentMethods")
    @Expose
    private ArrayList<PaymentMethod> paymentMethods;

    public final ArrayList<PaymentMethod> getPaymentMethods() {
        return this.paymentMethods;
    }
}
