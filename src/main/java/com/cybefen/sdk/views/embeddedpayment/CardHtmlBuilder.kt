/*
 * Builds the card form as one HTML string. The CSS comes from the config's colours and converted
 * sizes, followed by four inputs and a script. The script's check() tests, in order, the name,
 * number, expiry month, expiry year and CVV, and returns the first failing field id with its
 * message. Error messages and the session id are embedded as JSON string literals.
 */
package com.cybefen.sdk.views.embeddedpayment

import android.content.Context
import android.text.TextUtils
import app.model.PaymentCardViewConfig
import app.payment.client.PaymentError
import org.json.JSONObject

/**
 * The card form's page: holder name, number, expiry (MM/YY) and CVV, styled from the view's
 * attributes. Its submit() checks the fields on the device and answers the bridge (window.Android):
 * callExecutePayment(sessionId) when all are valid, else returnPaymentFailed(message).
 */
class CardHtmlBuilder(private val context: Context) {

    /**
     * In the script, value() removes whitespace from the number, expiry and CVV but turns each
     * whitespace character of the name into a space. luhn() doubles every second digit from the
     * right, so "4111 1111 1111 1111" is checked as 16 digits and passes. Expiry MM/YY is read as
     * year 2000+YY and stays valid through its own month.
     */
    fun build(config: PaymentCardViewConfig): String = with(config) {
        val density = context.resources.displayMetrics.density
        // Divides by density and truncates. For example, fontSize 42 at density 3.0 gives "14px",
        // and 5 at 3.0 gives "1px".
        fun px(value: Int) = "${(value / density).toInt()}px"
        // Label and hint are HTML-escaped. The label appears only when showLabels is set and the
        // label is non-null, and a null hint gives an empty placeholder.
        fun field(id: String, label: String?, hint: String?, type: String) =
            (if (showLabels && label != null) "<label for=\"$id\">${TextUtils.htmlEncode(label)}</label>" else "") +
                "<input id=\"$id\" type=\"$type\" placeholder=\"${TextUtils.htmlEncode(hint ?: "")}\">"
        // JSONObject.quote returns a quoted, escaped literal, so a message containing quotes or
        // slashes is still a valid script string.
        fun message(error: PaymentError) = JSONObject.quote(error.message)
        """<!DOCTYPE html><html><head><meta name="viewport" content="width=device-width,initial-scale=1"><style>
body{margin:0;height:${cardHeight}px;font-size:${px(fontSize)}}label{display:block;color:#$labelColor}
input{box-sizing:border-box;width:100%;margin:2px 0;padding:4px;color:#$inputColor;border:${px(borderWidth)} solid #$borderColor;border-radius:${px(borderRadius)};font-size:${px(fontSize)}}
input.error{border-color:#$errorColor}</style></head><body>
${field("name", cardHolderNameLabel, cardHolderNameHint, "text")}${field("number", cardNumberLabel, cardNumberHint, "tel")}${field("expiry", expiryDateLabel, expiryDateHint, "tel")}${field("cvv", cvvLabel, cvvHint, "tel")}
<script>
function value(id){return document.getElementById(id).value.replace(/\s/g,id=='name'?' ':'').trim();}
function luhn(n){var s=0;for(var i=0;i<n.length;i++){var d=+n[n.length-1-i];if(i%2){d*=2;if(d>9)d-=9;}s+=d;}return s%10==0;}
function check(){
 var name=value('name'),number=value('number'),expiry=value('expiry').split('/'),cvv=value('cvv'),now=new Date();
 if(!/^[^\d]{2,}$/.test(name))return ['name',${message(PaymentError.INVALID_CARD_HOLDER_NAME_ERROR)}];
 if(!/^\d{12,19}$/.test(number)||!luhn(number))return ['number',${message(PaymentError.INVALID_CARD_NUMBER_ERROR)}];
 var month=+expiry[0],year=2000+(+expiry[1]);
 if(expiry.length!=2||!/^\d{1,2}$/.test(expiry[0])||month<1||month>12)return ['expiry',${message(PaymentError.INVALID_CARD_EXPIRY_MONTH_ERROR)}];
 if(!/^\d{2}$/.test(expiry[1])||year<now.getFullYear()||(year==now.getFullYear()&&month<now.getMonth()+1))return ['expiry',${message(PaymentError.INVALID_CARD_EXPIRY_YEAR_ERROR)}];
 if(!/^\d{3,4}$/.test(cvv))return ['cvv',${message(PaymentError.INVALID_CARD_SECURITY_CODE_ERROR)}];
 return null;
}
function submit(){
 var inputs=document.getElementsByTagName('input');for(var i=0;i<inputs.length;i++)inputs[i].className='';
 var error=check();
 if(error){document.getElementById(error[0]).className='error';Android.returnPaymentFailed(error[1]);}
 else Android.callExecutePayment(${JSONObject.quote(sessionId)});
}
</script></body></html>"""
    }
}
