/*
 * Maps each of the two environments, TEST and LIVE, to a fixed base URL returned by getBaseUrl().
 */
package app.payment.client;

public enum Environment {
    TEST("https://apitest.cybefen.com"),
    LIVE("https://api.cybefen.com"),
    ;
    private final String baseUrl;

    Environment(String baseUrl) {
        this.baseUrl = baseUrl;

    }

    public final String getBaseUrl() {
        return this.baseUrl;
    }
}
