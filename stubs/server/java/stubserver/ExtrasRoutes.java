/*
 * STAND-IN (part of StoreServer): the customer's downloadable files (listed a page at a time and
 * served under /download/<id>), reward points and transactions, seeded from catalog.json
 * "account"; the newsletter flag (AccountRoutes.Customer.newsletter); the enquiries sent through
 * contact us, kept in memory; and the store's location ("store.location").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class ExtrasRoutes {

    /** An enquiry received through contact us; customerId "" for a guest. */
    public static class Enquiry {
        public final String customerId, name, email, enquiry;

        Enquiry(String customerId, String name, String email, String enquiry) {
            this.customerId = customerId;
            this.name = name;
            this.email = email;
            this.enquiry = enquiry;
        }
    }

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private final StoreServer server;
    /** The enquiries received, oldest first. */
    public final List<Enquiry> enquiries = new CopyOnWriteArrayList<>();

    ExtrasRoutes(StoreServer server) {
        this.server = server;
    }

    void routes() {
        server.route("getDownloadInfo", this::downloads);
        server.route("getRewardPoint", call -> history(call, true));
        server.route("getTransactionInfo", call -> history(call, false));
        server.route("getNewsLetter", call -> newsletter(call, null));
        server.route("setNewsLetter", call -> newsletter(call, call.param("newsletter")));
        server.route("contactUs", this::contactUs);
        server.route("getStoreLocation", this::storeLocation);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The entries of the catalog's account list [key] that belong to the customer [customerId] ("" = all). */
    private List<JsonObject> of(String key, String customerId) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = server.catalog().getAsJsonObject("account").getAsJsonArray(key);
        if (all != null) for (JsonElement e : all) {
            if (customerId.isEmpty() || str(e.getAsJsonObject(), "customer_id").equals(customerId)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A page ("page" from 1, "limit" a page) of the customer's downloads and their total. */
    private JsonObject downloads(StoreServer.Call call) {
        AccountRoutes.Customer c = server.accounts.customerOf(call.session);
        if (c == null) return StoreServer.error("Please log in to see your downloads");
        List<JsonObject> all = of("downloads", c.id);
        int limit = Math.max(1, number(call.param("limit"), 5));
        int page = Math.max(1, number(call.param("page"), 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            JsonObject d = all.get(i), item = new JsonObject();
            int size = str(d, "text").getBytes(StandardCharsets.UTF_8).length;
            item.addProperty("order_id", str(d, "order_id"));
            item.addProperty("date_added", str(d, "date_added"));
            item.addProperty("name", str(d, "filename"));
            item.addProperty("size", size < 1024 ? size + " B" : String.format(Locale.ROOT, "%.1f KB", size / 1024.0));
            item.addProperty("extension", "text/plain");
            item.addProperty("url", server.url() + "download/" + str(d, "download_id"));
            data.add(item);
        }
        JsonObject out = StoreServer.ok();
        if (all.isEmpty()) out.addProperty("message", "You have not made any previous downloadable orders!");
        out.addProperty("downloadsTotal", String.valueOf(all.size()));
        out.add("downloadData", data);
        return out;
    }

    /** The file of /download/<download id>: its text, or 404 when no download has that id. */
    void serveDownload(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/download/".length());
        byte[] bytes = null;
        for (JsonObject d : of("downloads", "")) if (str(d, "download_id").equals(id)) bytes = str(d, "text").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) out.write(bytes);
        }
    }

    /** The sum of the customer's reward points ([points]) or transactions of the session, 0 for a guest. */
    public double total(StoreServer.Session s, boolean points) {
        AccountRoutes.Customer c = server.accounts.customerOf(s);
        double total = 0;
        if (c != null) for (JsonObject e : of(points ? "rewards" : "transactions", c.id)) total += e.get(points ? "points" : "amount").getAsDouble();
        return total;
    }

    /** The customer's reward points or transactions: a total line, the total and the rows. */
    private JsonObject history(StoreServer.Call call, boolean points) {
        AccountRoutes.Customer c = server.accounts.customerOf(call.session);
        if (c == null) return StoreServer.error(points ? "Please log in to see your reward points" : "Please log in to see your transactions");
        JsonArray rows = new JsonArray();
        for (JsonObject e : of(points ? "rewards" : "transactions", c.id)) {
            JsonObject row = new JsonObject();
            row.addProperty("date_added", str(e, "date_added"));
            row.addProperty("description", str(e, "description"));
            if (points) row.addProperty("points", String.valueOf(e.get("points").getAsInt()));
            else row.addProperty("amount", server.money(e.get("amount").getAsDouble(), call.session));
            rows.add(row);
        }
        JsonObject out = StoreServer.ok();
        double total = total(call.session, points);
        out.addProperty(points ? "rewardText" : "transactionText", points ? "Your total number of reward points is: " : "Your current balance is: ");
        out.addProperty(points ? "totalPoints" : "totalBalance", points ? String.valueOf((int) total) : server.money(total, call.session));
        out.add(points ? "rewardData" : "transactionData", rows);
        return out;
    }

    /** The customer's newsletter flag ("0" or "1"), set first to [value] when one is given. */
    private JsonObject newsletter(StoreServer.Call call, String value) {
        AccountRoutes.Customer c = server.accounts.customerOf(call.session);
        if (c == null) return StoreServer.error("Please log in to change your newsletter subscription");
        JsonObject out = StoreServer.ok();
        if (value != null) {
            if (!value.equals("0") && !value.equals("1")) return StoreServer.error("Choose yes or no");
            c.newsletter = value;
            out.addProperty("message", "Your newsletter subscription has been updated");
        }
        out.addProperty("newsletter", c.newsletter);
        return out;
    }

    /** Keeps an enquiry that has a name, a valid e-mail and some text. */
    private JsonObject contactUs(StoreServer.Call call) {
        String name = call.param("name").trim(), email = call.param("email").trim(), enquiry = call.param("enquiry").trim();
        if (name.isEmpty()) return StoreServer.error("Name is required");
        if (!EMAIL.matcher(email).matches()) return StoreServer.error("E-mail address does not appear to be valid");
        if (enquiry.isEmpty()) return StoreServer.error("Enquiry is required");
        AccountRoutes.Customer c = server.accounts.customerOf(call.session);
        enquiries.add(new Enquiry(c == null ? "" : c.id, name, email, enquiry));
        JsonObject out = StoreServer.ok();
        out.addProperty("message", "Your enquiry has been sent to the store owner");
        return out;
    }

    /** The store's name in the session's language and its location from the catalog. */
    private JsonObject storeLocation(StoreServer.Call call) {
        JsonObject store = server.catalog().getAsJsonObject("store"), out = StoreServer.ok();
        JsonObject names = store.getAsJsonObject("name");
        out.addProperty("store", str(names, "ar".equals(call.session.language) ? "ar" : "en"));
        for (String key : store.getAsJsonObject("location").keySet()) out.add(key, store.getAsJsonObject("location").get(key));
        return out;
    }
}
