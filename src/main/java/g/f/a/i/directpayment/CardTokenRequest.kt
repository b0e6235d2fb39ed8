package g.f.a.i.directpayment

import app.payment.client.SdkConfig

class CardTokenRequest(cardToken: String) {

    /**
     * Reading SdkConfig here initialises that object on first use.
     */
    init {
        //get token key from sdkConfig
        SdkConfig.tokenKey
    }

}
