/*
 * STAND-IN for the HyperPay (OPPWA) mobile SDK's checkout screen, which the registry does not
 * serve. No payment can be taken here: it answers every checkout as not paid (RESULT_ERROR, with
 * the checkout id it was given).
 */
package com.oppwa.mobile.connect.checkout.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CheckoutActivity extends Activity {
    public static final String CHECKOUT_ID = "com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_ID";
    public static final String PAYMENT_BRANDS = "com.oppwa.mobile.connect.checkout.dialog.PAYMENT_BRANDS";
    public static final String PROVIDER_MODE = "com.oppwa.mobile.connect.checkout.dialog.PROVIDER_MODE";
    public static final String RECEIVER = "com.oppwa.mobile.connect.checkout.dialog.RECEIVER";
    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_ERROR, new Intent().putExtra(CHECKOUT_ID, getIntent().getStringExtra(CHECKOUT_ID)));
        finish();
    }
}
