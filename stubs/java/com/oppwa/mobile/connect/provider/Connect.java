/* STAND-IN for the HyperPay (OPPWA) mobile SDK, which the registry does not serve: the provider mode. */
package com.oppwa.mobile.connect.provider;

public class Connect {
    public enum ProviderMode { TEST, LIVE }
}
