/*
 * STAND-IN (part of StoreServer): the customer's orders and returns. The orders are the ones
 * catalog.json seeds for the customer ("account.orders": lines, address, methods, shipping cost,
 * history); amounts are computed from the lines. Return requests are kept per customer in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderRoutes {
    private final StoreServer server;
    /** customer id -> the customer's returns, oldest first */
    private final Map<String, List<JsonObject>> returns = new HashMap<>();
    private int lastReturnId;

    OrderRoutes(StoreServer server) {
        this.server = server;
    }

    void routes() {
        server.route("dashboardMyOrder", this::orders);
        server.route("orderInfo", this::orderInfo);
        server.route("returnRequest", this::returnRequest);
        server.route("addReturn", this::addReturn);
        server.route("orderReturns", this::orderReturns);
        server.route("returnInfo", this::returnInfo);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private JsonObject account() {
        return server.catalog().getAsJsonObject("account");
    }

    /** The orders of the session's customer, oldest first (none for a guest). */
    public JsonArray customerOrders(StoreServer.Session session) {
        AccountRoutes.Customer customer = server.accounts.customerOf(session);
        JsonArray mine = new JsonArray();
        JsonArray seed = account().getAsJsonArray("orders");
        for (JsonElement e : seed != null && customer != null ? seed : new JsonArray()) {
            if (str(e.getAsJsonObject(), "customer_id").equals(customer.id)) mine.add(e);
        }
        return mine;
    }

    private JsonObject order(StoreServer.Call call) {
        for (JsonElement e : customerOrders(call.session)) if (str(e.getAsJsonObject(), "order_id").equals(call.param("order_id"))) return e.getAsJsonObject();
        return null;
    }

    private static double subTotal(JsonObject order) {
        double sum = 0;
        for (JsonElement l : order.getAsJsonArray("products")) sum += l.getAsJsonObject().get("price").getAsDouble() * l.getAsJsonObject().get("quantity").getAsInt();
        return sum;
    }

    private static double total(JsonObject order) {
        return subTotal(order) + order.get("shipping_cost").getAsDouble();
    }

    /** The customer's orders, newest first, 10 a page. */
    private JsonObject orders(StoreServer.Call call) {
        if (server.accounts.customerOf(call.session) == null) return StoreServer.error("Please log in to see your orders.");
        JsonArray mine = customerOrders(call.session);
        int page = Math.max(1, Integer.parseInt("0" + call.param("page").replaceAll("\\D", "")));
        JsonArray list = new JsonArray();
        for (int i = mine.size() - 1 - (page - 1) * 10; i >= 0 && list.size() < 10; i--) {
            JsonObject o = mine.get(i).getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"order_id", "name", "date_added"}) row.addProperty(key, str(o, key));
            row.addProperty("status", server.text(o.get("status"), call.session));
            int count = 0;
            for (JsonElement l : o.getAsJsonArray("products")) count += l.getAsJsonObject().get("quantity").getAsInt();
            row.addProperty("products", count);
            row.addProperty("total", server.money(total(o), call.session));
            list.add(row);
        }
        JsonObject out = StoreServer.ok();
        out.add("orderData", list);
        return out;
    }

    /** A history of date, status and comment, in the session's language. */
    private JsonArray histories(JsonArray history, StoreServer.Session s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : history) {
            JsonObject h = new JsonObject();
            h.addProperty("date_added", str(e.getAsJsonObject(), "date_added"));
            h.addProperty("status", server.text(e.getAsJsonObject().get("status"), s));
            h.addProperty("comment", server.text(e.getAsJsonObject().get("comment"), s));
            out.add(h);
        }
        return out;
    }

    /** One order: status, addresses, methods, its lines with their options, totals and history. */
    private JsonObject orderInfo(StoreServer.Call call) {
        JsonObject o = order(call);
        if (o == null) return StoreServer.error("Warning: Order not found!");
        StoreServer.Session s = call.session;
        JsonObject info = StoreServer.ok();
        for (String key : new String[]{"order_id", "date_added"}) info.addProperty(key, str(o, key));
        info.addProperty("status", server.text(o.get("status"), s));
        info.addProperty("address", server.addresses.formatted(o.getAsJsonObject("address"), s));
        info.addProperty("payment_method", server.text(o.get("payment_method"), s));
        info.addProperty("shipping_method", server.text(o.get("shipping_method"), s));
        JsonArray lines = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("products")) {
            JsonObject l = e.getAsJsonObject(), p = server.product(str(l, "product_id"));
            JsonArray options = new JsonArray();
            for (JsonElement oe : p.getAsJsonArray("options")) {
                JsonObject po = oe.getAsJsonObject();
                String chosen = l.has("option") ? str(l.getAsJsonObject("option"), str(po, "product_option_id")) : "";
                for (JsonElement v : po.has("values") ? po.getAsJsonArray("values") : new JsonArray()) {
                    if (!chosen.equals(str(v.getAsJsonObject(), "product_option_value_id"))) continue;
                    JsonObject option = new JsonObject();
                    option.addProperty("name", server.text(po.get("name"), s));
                    option.addProperty("value", server.text(v.getAsJsonObject().get("name"), s));
                    options.add(option);
                }
            }
            double price = l.get("price").getAsDouble();
            int quantity = l.get("quantity").getAsInt();
            JsonObject line = new JsonObject();
            line.addProperty("product_id", str(l, "product_id"));
            line.addProperty("name", server.text(p.get("name"), s));
            line.addProperty("model", str(p, "model"));
            line.addProperty("image", server.image(str(p, "image")));
            line.addProperty("quantity", String.valueOf(quantity));
            line.addProperty("price", server.money(price, s));
            line.addProperty("total", server.money(price * quantity, s));
            line.add("option", options);
            lines.add(line);
        }
        info.add("products", lines);
        boolean en = !"ar".equals(s.language);
        JsonArray totals = new JsonArray();
        Object[][] rows = {{en ? "Sub-Total" : "المجموع الفرعي", subTotal(o)}, {server.text(o.get("shipping_method"), s), o.get("shipping_cost").getAsDouble()}, {en ? "Total" : "الإجمالي", total(o)}};
        for (Object[] row : rows) {
            JsonObject t = new JsonObject();
            t.addProperty("title", (String) row[0]);
            t.addProperty("text", server.money((Double) row[1], s));
            totals.add(t);
        }
        info.add("totals", totals);
        info.add("histories", histories(o.getAsJsonArray("history"), s));
        return info;
    }

    private JsonObject line(JsonObject order, String productId) {
        for (JsonElement e : order.getAsJsonArray("products")) if (str(e.getAsJsonObject(), "product_id").equals(productId)) return e.getAsJsonObject();
        return null;
    }

    private JsonArray reasons(StoreServer.Session s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : account().getAsJsonArray("return_reasons")) {
            JsonObject r = new JsonObject();
            r.addProperty("return_reason_id", str(e.getAsJsonObject(), "return_reason_id"));
            r.addProperty("name", server.text(e.getAsJsonObject().get("name"), s));
            out.add(r);
        }
        return out;
    }

    /** The return form of an order's product, filled from the order and the customer, with the reasons. */
    private JsonObject returnRequest(StoreServer.Call call) {
        JsonObject o = order(call);
        JsonObject l = o == null ? null : line(o, call.param("product_id"));
        if (l == null) return StoreServer.error("Warning: Order not found!");
        AccountRoutes.Customer c = server.accounts.customerOf(call.session);
        JsonObject p = server.product(str(l, "product_id"));
        JsonObject out = StoreServer.ok();
        String[][] fields = {{"order_id", str(o, "order_id")}, {"date_ordered", str(o, "date_added")}, {"product_id", str(l, "product_id")},
                {"product", server.text(p.get("name"), call.session)}, {"model", str(p, "model")}, {"quantity", str(l, "quantity")},
                {"firstname", c.firstname}, {"lastname", c.lastname}, {"email", c.email}, {"telephone", c.telephone}};
        for (String[] f : fields) out.addProperty(f[0], f[1]);
        out.add("return_reasons", reasons(call.session));
        return out;
    }

    /** Stores a return request; the first missing or wrong field is refused with its message. */
    private JsonObject addReturn(StoreServer.Call call) {
        AccountRoutes.Customer c = server.accounts.customerOf(call.session);
        if (c == null) return StoreServer.error("Please log in to request a return.");
        String[][] required = {{"firstname", "First Name must be between 1 and 32 characters!"}, {"lastname", "Last Name must be between 1 and 32 characters!"},
                {"email", "E-Mail Address does not appear to be valid!"}, {"telephone", "Telephone must be between 3 and 32 characters!"},
                {"order_id", "Order ID required!"}, {"product", "Product Name must be greater than 3 and less than 255 characters!"},
                {"model", "Product Model must be greater than 3 and less than 64 characters!"}, {"return_reason_id", "You must select a return product reason!"}};
        for (String[] f : required) if (call.param(f[0]).trim().isEmpty()) return StoreServer.error(f[1]);
        if (!call.param("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return StoreServer.error(required[2][1]);
        JsonObject o = order(call);
        if (o == null) return StoreServer.error("Warning: Order not found!");
        JsonObject reason = null;
        for (JsonElement e : account().getAsJsonArray("return_reasons")) if (str(e.getAsJsonObject(), "return_reason_id").equals(call.param("return_reason_id"))) reason = e.getAsJsonObject();
        if (reason == null) return StoreServer.error(required[7][1]);
        JsonObject r = new JsonObject();
        for (String key : new String[]{"order_id", "product", "model", "quantity", "opened", "comment", "firstname", "lastname"}) r.addProperty(key, call.param(key).trim());
        r.addProperty("date_ordered", str(o, "date_added"));
        r.addProperty("date_added", LocalDate.now().toString());
        r.add("reason", reason.get("name"));
        JsonObject pending = new JsonObject();
        pending.addProperty("date_added", LocalDate.now().toString());
        pending.add("status", account().get("return_status"));
        pending.addProperty("comment", call.param("comment").trim());
        JsonArray history = new JsonArray();
        history.add(pending);
        r.add("history", history);
        synchronized (this) {
            r.addProperty("return_id", String.valueOf(++lastReturnId));
            returns.computeIfAbsent(c.id, k -> new ArrayList<>()).add(r);
        }
        JsonObject out = StoreServer.ok();
        out.addProperty("message", "Thank you for submitting your return request. Your request has been sent to the relevant department for processing.");
        return out;
    }

    private synchronized List<JsonObject> returnsOf(StoreServer.Session session) {
        AccountRoutes.Customer c = server.accounts.customerOf(session);
        return c == null ? null : new ArrayList<>(returns.getOrDefault(c.id, new ArrayList<>()));
    }

    private static JsonElement lastStatus(JsonObject r) {
        JsonArray history = r.getAsJsonArray("history");
        return history.get(history.size() - 1).getAsJsonObject().get("status");
    }

    /** The customer's returns, newest first. */
    private JsonObject orderReturns(StoreServer.Call call) {
        List<JsonObject> mine = returnsOf(call.session);
        if (mine == null) return StoreServer.error("Please log in to see your returns.");
        JsonArray list = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject r = mine.get(i), row = new JsonObject();
            for (String key : new String[]{"return_id", "order_id", "date_added"}) row.addProperty(key, str(r, key));
            row.addProperty("name", str(r, "firstname") + " " + str(r, "lastname"));
            row.addProperty("status", server.text(lastStatus(r), call.session));
            list.add(row);
        }
        JsonObject out = StoreServer.ok();
        out.add("returnData", list);
        return out;
    }

    /** One return of the customer with its history. */
    private JsonObject returnInfo(StoreServer.Call call) {
        List<JsonObject> mine = returnsOf(call.session);
        for (JsonObject r : mine != null ? mine : new ArrayList<JsonObject>()) {
            if (!str(r, "return_id").equals(call.param("return_id"))) continue;
            JsonObject out = StoreServer.ok();
            for (String key : new String[]{"return_id", "order_id", "date_added", "date_ordered", "product", "model", "quantity", "comment"}) out.addProperty(key, str(r, key));
            out.addProperty("reason", server.text(r.get("reason"), call.session));
            boolean en = !"ar".equals(call.session.language);
            out.addProperty("opened", "1".equals(str(r, "opened")) ? (en ? "Yes" : "نعم") : (en ? "No" : "لا"));
            out.add("histories", histories(r.getAsJsonArray("history"), call.session));
            return out;
        }
        return StoreServer.error("Warning: Return not found!");
    }
}
