/*
 * STAND-IN for the payment gateway that the embedded payment SDK calls at Environment's base URL
 * (a billing service that can't be had here). A small working HTTP server on the loopback address:
 * sessions, invoices and payment attempts live in memory; it takes no payment, so every invoice
 * stays unpaid and each attempt is reported failed. Calls without an API key (Authorization) are
 * refused with 401, unknown invoices or sessions answer 404, a request naming neither a payment
 * method nor a session 400. Tests: PaymentGatewayServer.shared() sets "payment.url", which
 * PaymentAPIs.baseUrl() reads. Alone: java stubserver.PaymentGatewayServer [port].
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PaymentGatewayServer extends LoopbackServer {

    public static final String URL_PROPERTY = "payment.url";
    private static PaymentGatewayServer shared;

    /** The payment methods the gateway offers: code and English name. */
    private static final String[][] METHODS = {{"1", "knet", "KNET"}, {"2", "vm", "Visa / Mastercard"}, {"3", "ap", "Apple Pay"}};

    /** Session id -> country code of the session. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Invoice id -> the execute request it was made from, with its one failed payment attempt ("Payments"). */
    public final Map<Integer, JsonObject> invoices = new ConcurrentHashMap<>();
    private final AtomicInteger nextInvoice = new AtomicInteger(1001);
    private final AtomicInteger nextPayment = new AtomicInteger(1);
    private final Gson gson = new Gson();

    public static synchronized PaymentGatewayServer shared() {
        if (shared == null) shared = start(new PaymentGatewayServer(), URL_PROPERTY);
        return shared;
    }

    @Override
    protected void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        Object data;
        try {
            if (path.equals("/callback")) {
                data = query(exchange.getRequestURI().getRawQuery());
            } else if (exchange.getRequestHeaders().getFirst("Authorization") == null
                    || exchange.getRequestHeaders().getFirst("Authorization").isEmpty()) {
                // Only the presence of the Authorization header is checked, so any non-empty value
                // passes; a live payment gateway refuses an API key it does not know.
                throw new GatewayError(401, "The API key is missing");
            } else {
                String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject body = raw.isEmpty() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
                switch (path) {
                    case "/v2/InitiateSession": data = initiateSession(); break;
                    case "/v2/InitiatePayment": data = paymentMethods(); break;
                    case "/v2/ExecutePayment": data = execute(body); break;
                    case "/v2/GetPaymentStatus": data = status(body); break;
                    default: throw new GatewayError(404, "No such call: " + path);
                }
            }
        } catch (GatewayError e) {
            status = e.status;
            data = e.getMessage();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("IsSuccess", status == 200);
        answer.addProperty("Message", status == 200 ? "" : (String) data);
        if (status == 200) answer.add("Data", gson.toJsonTree(data));
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonObject initiateSession() {
        String id = UUID.randomUUID().toString();
        sessions.put(id, "KWT");
        JsonObject data = new JsonObject();
        data.addProperty("SessionId", id);
        data.addProperty("CountryCode", sessions.get(id));
        return data;
    }

    private JsonObject paymentMethods() {
        JsonArray methods = new JsonArray();
        for (String[] method : METHODS) {
            JsonObject m = new JsonObject();
            m.addProperty("PaymentMethodId", Integer.parseInt(method[0]));
            m.addProperty("PaymentMethodCode", method[1]);
            m.addProperty("PaymentMethodEn", method[2]);
            m.addProperty("ImageUrl", url() + "/images/" + method[1] + ".png");
            methods.add(m);
        }
        JsonObject data = new JsonObject();
        data.add("PaymentMethods", methods);
        return data;
    }

    private JsonObject execute(JsonObject request) {
        boolean bySession = request.has("SessionId");
        if (!bySession && !request.has("PaymentMethodId")) throw new GatewayError(400, "PaymentMethodId or SessionId is required");
        if (bySession && !sessions.containsKey(request.get("SessionId").getAsString())) throw new GatewayError(404, "Unknown session");
        int id = nextInvoice.getAndIncrement();
        JsonObject invoice = request.deepCopy();
        JsonObject attempt = new JsonObject();
        attempt.addProperty("PaymentId", String.valueOf(nextPayment.getAndIncrement()));
        attempt.addProperty("TransactionStatus", "Failed");
        attempt.addProperty("Error", "Not paid: this gateway takes no payments");
        JsonArray payments = new JsonArray();
        payments.add(attempt);
        invoice.add("Payments", payments);
        invoices.put(id, invoice);
        JsonObject data = new JsonObject();
        data.addProperty("InvoiceId", id);
        data.addProperty("IsDirectPayment", false);
        data.addProperty("PaymentURL", url() + "/pay/" + id);
        return data;
    }

    /** An invoice's status with its payment attempts, found by "InvoiceId" or "PaymentId". */
    private JsonObject status(JsonObject query) {
        String key = query.has("key") ? query.get("key").getAsString() : "";
        String type = query.has("keyType") ? query.get("keyType").getAsString() : "";
        Integer id = null;
        if (type.equals("InvoiceId") && key.matches("\\d+")) id = Integer.valueOf(key);
        if (type.equals("PaymentId")) {
            for (Map.Entry<Integer, JsonObject> e : invoices.entrySet()) {
                for (var p : e.getValue().getAsJsonArray("Payments")) {
                    if (p.getAsJsonObject().get("PaymentId").getAsString().equals(key)) id = e.getKey();
                }
            }
        }
        JsonObject invoice = id == null ? null : invoices.get(id);
        if (invoice == null) throw new GatewayError(404, "Invoice not found");
        JsonObject data = new JsonObject();
        data.addProperty("InvoiceId", id);
        data.addProperty("invoiceStatus", "Unpaid");
        data.add("InvoiceTransactions", invoice.getAsJsonArray("Payments"));
        return data;
    }

    private static JsonObject query(String raw) {
        Map<String, String> fields = new HashMap<>();
        StoreServer.parseForm(raw, fields);
        JsonObject values = new JsonObject();
        fields.forEach(values::addProperty);
        return values;
    }

    private static class GatewayError extends RuntimeException {
        final int status;

        GatewayError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static void main(String[] args) throws Exception {
        run(new PaymentGatewayServer(), args);
    }
}
