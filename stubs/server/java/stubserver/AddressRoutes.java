/*
 * STAND-IN (part of StoreServer): each customer's address book.
 * A customer's book starts with the addresses catalog.json seeds for them ("account.customers[]
 * .addresses", the first one or the one marked "default" is the default) or else the address given
 * at sign-up; the app adds, edits and deletes addresses (the default one can't be deleted).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AddressRoutes {
    private static final String[] FIELDS = {"firstname", "lastname", "company", "address_1", "address_2", "city", "postcode", "country_id", "zone_id"};

    /** A customer's addresses by id, and the id of the default one. */
    static class Book {
        final Map<String, JsonObject> addresses = new LinkedHashMap<>();
        String defaultId = "";
    }

    private final StoreServer server;
    private final Map<String, Book> books = new HashMap<>();
    private int lastId;

    AddressRoutes(StoreServer server) {
        this.server = server;
    }

    void routes() {
        server.route("getAddress", this::addresses);
        server.route("getAddressInfo", this::addressInfo);
        server.route("saveAddress", this::saveAddress);
        server.route("deleteAddress", this::deleteAddress);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private JsonObject seededCustomer(String customerId) {
        JsonArray seed = server.catalog().getAsJsonObject("account").getAsJsonArray("customers");
        for (JsonElement e : seed) if (str(e.getAsJsonObject(), "customer_id").equals(customerId)) return e.getAsJsonObject();
        return new JsonObject();
    }

    /** The book of the session's customer, made on first use; null for a guest. */
    synchronized Book book(StoreServer.Call call) {
        AccountRoutes.Customer customer = server.accounts.customerOf(call.session);
        if (customer == null) return null;
        Book book = books.get(customer.id);
        if (book == null) {
            book = new Book();
            books.put(customer.id, book);
            JsonArray seed = seededCustomer(customer.id).getAsJsonArray("addresses");
            if (seed == null && customer.address != null) (seed = new JsonArray()).add(customer.address);
            for (JsonElement e : seed != null ? seed : new JsonArray()) {
                String id = String.valueOf(++lastId);
                book.addresses.put(id, e.getAsJsonObject().deepCopy());
                if (book.defaultId.isEmpty() || e.getAsJsonObject().has("default")) book.defaultId = id;
            }
        }
        return book;
    }

    String place(JsonObject address, String key, StoreServer.Session session) {
        JsonObject country = server.accounts.country(str(address, "country_id"));
        if (country == null) return "";
        if (key.equals("country")) return server.text(country.get("name"), session);
        for (JsonElement z : country.getAsJsonArray("zone")) {
            if (str(z.getAsJsonObject(), "zone_id").equals(str(address, "zone_id"))) return server.text(z.getAsJsonObject().get("name"), session);
        }
        return "";
    }

    /** The address as the book shows it: name, street lines, city and postcode, zone and country. */
    String formatted(JsonObject a, StoreServer.Session session) {
        StringBuilder out = new StringBuilder(str(a, "firstname") + " " + str(a, "lastname"));
        for (String key : new String[]{"company", "address_1", "address_2"}) if (!str(a, key).isEmpty()) out.append("<br/>").append(str(a, key));
        out.append("<br/>").append((str(a, "city") + " " + str(a, "postcode")).trim());
        return out.append("<br/>").append(place(a, "zone", session)).append(", ").append(place(a, "country", session)).toString();
    }

    private JsonObject addresses(StoreServer.Call call) {
        Book book = book(call);
        if (book == null) return StoreServer.error("Please log in to see your address book.");
        JsonArray list = new JsonArray();
        synchronized (this) {
            for (Map.Entry<String, JsonObject> e : book.addresses.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("address_id", e.getKey());
                row.addProperty("value", formatted(e.getValue(), call.session));
                list.add(row);
            }
        }
        JsonObject out = StoreServer.ok();
        out.addProperty("default", book.defaultId);
        out.add("addressData", list);
        return out;
    }

    private JsonObject addressInfo(StoreServer.Call call) {
        Book book = book(call);
        JsonObject address = book == null ? null : book.addresses.get(call.param("address_id"));
        if (address == null) return StoreServer.error("Warning: Address not found!");
        JsonObject out = StoreServer.ok();
        JsonObject copy = address.deepCopy();
        copy.remove("default");
        copy.addProperty("default", call.param("address_id").equals(book.defaultId));
        out.add("address", copy);
        return out;
    }

    /** Adds an address, or edits the one named by address_id; "default"="1" makes it the default. */
    private JsonObject saveAddress(StoreServer.Call call) {
        Book book = book(call);
        if (book == null) return StoreServer.error("Please log in to save an address.");
        String id = call.param("address_id");
        if (!id.isEmpty() && !book.addresses.containsKey(id)) return StoreServer.error("Warning: Address not found!");
        JsonObject address = fields(call);
        String invalid = invalid(address, call.session);
        if (invalid != null) return StoreServer.error(invalid);
        synchronized (this) {
            if (id.isEmpty()) id = String.valueOf(++lastId);
            book.addresses.put(id, address);
            if (book.defaultId.isEmpty() || "1".equals(call.param("default"))) book.defaultId = id;
        }
        JsonObject out = StoreServer.ok();
        out.addProperty("address_id", id);
        out.addProperty("message", call.param("address_id").isEmpty() ? "Your address has been successfully added" : "Your address has been successfully updated");
        return out;
    }

    /** The address the call's fields give. */
    static JsonObject fields(StoreServer.Call call) {
        JsonObject address = new JsonObject();
        for (String key : FIELDS) address.addProperty(key, call.param(key).trim());
        return address;
    }

    /** What is wrong with the address's fields, or null when nothing is. */
    String invalid(JsonObject address, StoreServer.Session session) {
        if (!between(str(address, "firstname"), 1, 32)) return "First Name must be between 1 and 32 characters!";
        if (!between(str(address, "lastname"), 1, 32)) return "Last Name must be between 1 and 32 characters!";
        if (!between(str(address, "address_1"), 3, 128)) return "Address must be between 3 and 128 characters!";
        if (!between(str(address, "city"), 2, 128)) return "City must be between 2 and 128 characters!";
        if (server.accounts.country(str(address, "country_id")) == null) return "Please select a country!";
        if (place(address, "zone", session).isEmpty()) return "Please select a region / state!";
        return null;
    }

    static boolean between(String value, int min, int max) {
        return value.length() >= min && value.length() <= max;
    }

    private JsonObject deleteAddress(StoreServer.Call call) {
        Book book = book(call);
        String id = call.param("address_id");
        synchronized (this) {
            if (book == null || !book.addresses.containsKey(id)) return StoreServer.error("Warning: Address not found!");
            if (id.equals(book.defaultId)) return StoreServer.error("Warning: You can not delete your default address!");
            book.addresses.remove(id);
        }
        JsonObject out = StoreServer.ok();
        out.addProperty("message", "Your address has been successfully deleted");
        return out;
    }

}
