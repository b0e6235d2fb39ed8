/*
 * STAND-IN for the HyperPay (OPPWA) mobile SDK, which the registry does not serve: the checkout's
 * settings, handed to the SDK's checkout screen (dialog.CheckoutActivity) by the intent it makes.
 */
package com.oppwa.mobile.connect.checkout.meta;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity;
import com.oppwa.mobile.connect.provider.Connect;

import java.util.ArrayList;
import java.util.Set;

public class CheckoutSettings {
    private final String checkoutId;
    private final Set<String> paymentBrands;
    private final Connect.ProviderMode providerMode;
    private CheckoutSkipCVVMode skipCVVMode = CheckoutSkipCVVMode.NEVER;
    private String locale;
    private boolean totalAmountRequired;

    public CheckoutSettings(String checkoutId, Set<String> paymentBrands, Connect.ProviderMode providerMode) {
        this.checkoutId = checkoutId;
        this.paymentBrands = paymentBrands;
        this.providerMode = providerMode;
    }

    public CheckoutSettings setSkipCVVMode(CheckoutSkipCVVMode skipCVVMode) {
        this.skipCVVMode = skipCVVMode;
        return this;
    }

    public CheckoutSettings setLocale(String locale) {
        this.locale = locale;
        return this;
    }

    public CheckoutSettings setTotalAmountRequired(boolean totalAmountRequired) {
        this.totalAmountRequired = totalAmountRequired;
        return this;
    }

    /** The SDK's checkout screen for these settings; receiver is told when it is ready. */
    public Intent createCheckoutActivityIntent(Context context, ComponentName receiver) {
        return new Intent(context, CheckoutActivity.class)
                .putExtra(CheckoutActivity.CHECKOUT_ID, checkoutId)
                .putStringArrayListExtra(CheckoutActivity.PAYMENT_BRANDS, new ArrayList<>(paymentBrands))
                .putExtra(CheckoutActivity.PROVIDER_MODE, providerMode.name())
                .putExtra("skip_cvv", skipCVVMode.name()).putExtra("locale", locale).putExtra("total_amount_required", totalAmountRequired)
                .putExtra(CheckoutActivity.RECEIVER, receiver);
    }
}
