/*
 * Combines payment status data with a direct payment response into one value. Both parts are set
 * in the constructor and never change afterwards. Equals, hashCode and toString depend on the
 * equals, hashCode and toString of PaymentStatusData and DirectPaymentResponse.
 */
package g.f.a.i.directpayment;

import g.f.a.i.paymentstatus.PaymentStatusData;

import kotlin.jvm.internal.Intrinsics;

public final class MFDirectPaymentResponse {
    private DirectPaymentResponse cardInfo;
    private PaymentStatusData paymentStatusResponse;

    /**
     * The argument order is status data first and card response second, the reverse of the field
     * declarations.
     */
    public MFDirectPaymentResponse(PaymentStatusData paymentStatusData, DirectPaymentResponse directPaymentResponse) {
        this.paymentStatusResponse = paymentStatusData;
        this.cardInfo = directPaymentResponse;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MFDirectPaymentResponse) {
                MFDirectPaymentResponse mFDirectPaymentResponse = (MFDirectPaymentResponse) obj;
                if (Intrinsics.areEqual(this.paymentStatusResponse, mFDirectPaymentResponse.paymentStatusResponse) && Intrinsics.areEqual(this.cardInfo, mFDirectPaymentResponse.cardInfo)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PaymentStatusData paymentStatusData = this.paymentStatusResponse;
        int i2 = 0;
        // The status data is hashed first; with both parts null the result is 0 * 31 + 0 = 0.
        int hashCode = (paymentStatusData != null ? paymentStatusData.hashCode() : 0) * 31;
        DirectPaymentResponse directPaymentResponse = this.cardInfo;
        if (directPaymentResponse != null) {
            i2 = directPaymentResponse.hashCode();
        }
        return hashCode + i2;
    }

    @Override
    public String toString() {
        // The labels differ from the field names: the status field prints as
        // mfPaymentStatusResponse and cardInfo prints as cardInfoResponse, which matters when
        // searching printed output.
        return "MFDirectPaymentResponse(mfPaymentStatusResponse=" + this.paymentStatusResponse + ", cardInfoResponse=" + this.cardInfo + ")";
    }
}
