package lorvilia.opencart.mobikul.model.confirmmodel;

/** The payment page of the apgsenangpay method. */
public class Apgsenangpay {
    private String apgsenangpayUrl = "";

    public String getApgsenangpayUrl() {
        return apgsenangpayUrl;
    }
}
