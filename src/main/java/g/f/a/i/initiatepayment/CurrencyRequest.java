/*
 * Offers an empty constructor, an amount-and-currency constructor and a currency setter, and
 * declares no fields.
 */
package g.f.a.i.initiatepayment;

public class CurrencyRequest {

    public CurrencyRequest() {
    }

    public CurrencyRequest(Double invoiceAmount, String currencyIso) {
    }

    public void setCurrencyIso(String currencyIso) {
    }


}
