/*
 * STAND-IN for the buy-now-pay-later provider (a billing service that can't be had here): its
 * session API, which SessionViewModel calls through tabby.model.NetworkService, and its checkout
 * page, which CheckoutTabbyFragment opens. A small HTTP server on the loopback address.
 * - POST /api/v2/checkout needs "Authorization: Bearer <key>" (else 401) and a session body with
 *   the payment's amount (above 0), currency, buyer email and phone and the order's reference id
 *   (else 400). The session is kept and answered: id, status "created", its unpaid payment.
 * - GET /checkout/?apiKey=&sessionId=&product= is the page: once the app has set Tabby.onChange it
 *   reports the session; launching the offer ends rejected (no credit is granted here, so no payment
 *   is ever authorized); its close button calls Tabby.onClose.
 * Tests: TabbyServer.shared() sets "tabby.url", which NetworkService reads. Alone: java stubserver.TabbyServer [port].
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TabbyServer extends LoopbackServer {
    public static final String URL_PROPERTY = "tabby.url";
    private static TabbyServer shared;

    /** Session id -> {"request": the body sent, "session": the answer}. */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    public static synchronized TabbyServer shared() {
        if (shared == null) shared = start(new TabbyServer(), URL_PROPERTY);
        return shared;
    }

    @Override
    protected void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), type = "application/json", body;
        int status = 200;
        if (path.equals("/checkout/")) {
            JsonObject s = sessions.get(query(exchange.getRequestURI().getRawQuery(), "sessionId"));
            type = "text/html";
            if (s == null) status = 404;
            body = s == null ? "<html><body>Unknown session</body></html>" : page(s.getAsJsonObject("session"), query(exchange.getRequestURI().getRawQuery(), "product"));
        } else if (path.equals("/api/v2/checkout") && exchange.getRequestMethod().equals("POST")) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            JsonObject request = null;
            try {
                request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            String refused = auth == null || !auth.matches("Bearer \\S+") ? "401 Unauthorized: no API key" : refusal(request);
            if (refused == null) {
                body = create(request).toString();
            } else {
                status = Integer.parseInt(refused.substring(0, 3));
                JsonObject error = new JsonObject();
                error.addProperty("status", "error");
                error.addProperty("error", refused.substring(4));
                body = error.toString();
            }
        } else {
            status = 404;
            body = "{\"status\":\"error\",\"error\":\"Not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Why the session body is refused ("400 ..."), or null when it holds what a session needs. */
    private static String refusal(JsonObject request) {
        JsonObject payment = request != null && request.has("payment") ? request.getAsJsonObject("payment") : null;
        if (payment == null) return "400 payment is required";
        double amount;
        try {
            amount = Double.parseDouble(text(payment, "amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) return "400 payment.amount must be above 0";
        if (text(payment, "currency").isEmpty()) return "400 payment.currency is required";
        JsonObject buyer = payment.has("buyer") ? payment.getAsJsonObject("buyer") : new JsonObject();
        if (!text(buyer, "email").contains("@") || text(buyer, "phone").isEmpty()) return "400 payment.buyer needs email and phone";
        if (!payment.has("order") || text(payment.getAsJsonObject("order"), "reference_id").isEmpty()) return "400 payment.order.reference_id is required";
        return null;
    }

    private JsonObject create(JsonObject request) {
        JsonObject session = new JsonObject(), payment = new JsonObject(), kept = new JsonObject();
        String id = UUID.randomUUID().toString();
        payment.addProperty("id", UUID.randomUUID().toString());
        payment.addProperty("amount", text(request.getAsJsonObject("payment"), "amount"));
        payment.addProperty("currency", text(request.getAsJsonObject("payment"), "currency"));
        payment.addProperty("status", "CREATED");
        session.addProperty("id", id);
        session.addProperty("status", "created");
        session.add("payment", payment);
        kept.add("request", request);
        kept.add("session", session);
        sessions.put(id, kept);
        return session;
    }

    private static String page(JsonObject session, String product) {
        return "<!DOCTYPE html><html><body><h3>" + product + "</h3><p id=\"state\"></p>"
                + "<input type=\"file\" accept=\"image/*\"><button onclick=\"Tabby.close()\">Close</button><script>\n"
                + "var session = " + session + ";\n"
                + "var Tabby = {\n"
                + "  report: function(status, text) { session.status = status; document.getElementById('state').textContent = text;\n"
                + "    Tabby.onChange({status: status, payment: session.payment}); },\n"
                + "  launch: function(options) { session.payment.status = 'REJECTED';\n"
                + "    Tabby.report('rejected', 'Sorry, ' + options.product + ' is not available for this purchase.'); },\n"
                + "  close: function() { if (Tabby.onClose) Tabby.onClose(); }\n"
                + "};\n"
                + "(function wait() { if (Tabby.onChange) Tabby.report('created', session.payment.amount + ' ' + session.payment.currency); else setTimeout(wait, 100); })();\n"
                + "</script></body></html>";
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static String query(String raw, String key) {
        Map<String, String> values = new HashMap<>();
        StoreServer.parseForm(raw, values);
        return values.getOrDefault(key, "");
    }

    public static void main(String[] args) throws Exception {
        run(new TabbyServer(), args);
    }
}
