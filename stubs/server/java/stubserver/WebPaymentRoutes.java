/*
 * STAND-IN (part of StoreServer) for the payment providers the store hands an order to: the web
 * pages of tamarapay, noonpayments and apgsenangpay, and HyperPay's checkout ids. The confirmation
 * gets the block its method needs, with a new payment reference; the pages are "/pay/<code>/..."
 * on the store stand-in. A provider's page takes no payment: it sends the customer to the store's
 * failure page, so no such payment is ever received.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WebPaymentRoutes {
    private final StoreServer server;
    /** open payment reference -> its method's code */
    private final Map<String, String> payments = new ConcurrentHashMap<>();
    private final AtomicInteger lastReference = new AtomicInteger(5000);

    WebPaymentRoutes(StoreServer server) {
        this.server = server;
    }

    /** Adds to the order to confirm the block its payment method reads, and the payment's reference as orderId. */
    void addTo(JsonObject order, String code) {
        String ref = String.valueOf(lastReference.incrementAndGet()), pages = server.url() + "pay/" + code + "/";
        JsonObject block = new JsonObject();
        switch (code) {
            case "tamarapay":
                block.addProperty("checkout_url", pages + "checkout?ref=" + ref);
                block.addProperty("success_url", pages + "success");
                block.addProperty("failure_url", pages + "failure");
                order.add("tamarh", block);
                break;
            case "noonpayments":
                block.addProperty("is_action", true);
                block.addProperty("action", pages + "checkout?ref=" + ref);
                block.addProperty("returnurl", pages + "success");
                order.add("noonpayments", block);
                break;
            case "apgsenangpay":
                block.addProperty("apgsenangpayUrl", pages + "checkout?ref=" + ref);
                order.add("apgsenangpay", block);
                break;
            case "hyperpay":
            case "hyperpay_mada":
            case "hyperpay_stc":
                block.addProperty("checkoutId", ref);
                block.addProperty("sandbox", true);
                order.add(code.equals("hyperpay_stc") ? "hyperpay_stc" : "hyperpayMada", block);
                break;
            default:
                return;
        }
        order.addProperty("orderId", ref);
        payments.put(ref, code);
    }

    /** "/pay/<code>/checkout?ref=": the provider's page, which ends the payment unpaid and goes to the store's failure page. */
    void serve(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String query = exchange.getRequestURI().getRawQuery(), ref = query == null ? "" : query.replaceFirst("^(.*&)?ref=([^&]*).*$", "$2");
        String text = "Unknown payment.";
        if (path.length == 4 && path[3].equals("checkout") && path[2].equals(payments.remove(ref))) {
            exchange.getResponseHeaders().set("Location", server.url() + "pay/" + path[2] + "/failure?ref=" + ref);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        if (path.length == 4 && !path[3].equals("checkout")) text = "The payment was not received. Your order has not been placed.";
        byte[] page = ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }
}
