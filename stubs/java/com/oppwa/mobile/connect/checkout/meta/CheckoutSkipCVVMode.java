/* STAND-IN for the HyperPay (OPPWA) mobile SDK, which the registry does not serve: when the card form asks no CVV. */
package com.oppwa.mobile.connect.checkout.meta;

public enum CheckoutSkipCVVMode { NEVER, FOR_STORED_CARDS, ALWAYS }
