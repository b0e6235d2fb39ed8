/*
 * STAND-IN (part of StoreServer): the checkout of a logged-in customer or a guest. The chosen
 * address (from the customer's address book, AddressRoutes, or the guest's forms), shipping
 * method, comment and payment method are kept per session; the methods, terms and GDPR text come from catalog.json ("checkout").
 * Placing the order adds it to the customer's orders ("account.orders") and empties the cart. A
 * method marked "online" is paid outside the store: no payment is ever received here, so such an
 * order is refused.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

public class CheckoutRoutes {
    private final StoreServer server;
    private final Map<StoreServer.Session, JsonObject> choices = new WeakHashMap<>();
    private int lastOrderId = 2000;

    CheckoutRoutes(StoreServer server) {
        this.server = server;
    }

    void routes() {
        server.route("guest", this::guest);
        server.route("saveGuest", this::saveGuest);
        server.route("guestShipping", this::guestShipping);
        server.route("shippingAddress", this::shippingAddress);
        server.route("shippingMethod", this::shippingMethod);
        server.route("paymentMethod", this::paymentMethod);
        server.route("confirm", this::confirm);
        server.route("confirmOrder", this::confirmOrder);
    }

    private synchronized JsonObject choices(StoreServer.Session s) {
        return choices.computeIfAbsent(s, k -> new JsonObject());
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private JsonArray methods(String kind) {
        return server.catalog().getAsJsonObject("checkout").getAsJsonArray(kind);
    }

    private JsonObject method(String kind, String code) {
        for (JsonElement e : methods(kind)) if (str(e.getAsJsonObject(), "code").equals(code)) return e.getAsJsonObject();
        return null;
    }

    /** The countries with their zones and the store's country, under key. */
    private JsonObject countries(StoreServer.Call call, String key) {
        JsonObject form = new JsonObject();
        form.addProperty("countryId", str(server.catalog().getAsJsonObject("account"), "store_country_id"));
        form.add("countryData", server.accounts.countryData(call.session));
        JsonObject out = StoreServer.ok();
        out.add(key, form);
        return out;
    }

    /** The guest's billing form, when the store allows guest checkout. */
    private JsonObject guest(StoreServer.Call call) {
        if (!server.catalog().getAsJsonObject("settings").get("guest_checkout").getAsBoolean()) return StoreServer.error("Please log in to check out.");
        return countries(call, "guest");
    }

    /** Takes the guest's billing address, e-mail and telephone; with shipping_address "1" the order goes there too. */
    private JsonObject saveGuest(StoreServer.Call call) {
        JsonObject guest = AddressRoutes.fields(call);
        for (String key : new String[]{"email", "telephone", "fax"}) guest.addProperty(key, call.param(key).trim());
        String invalid = server.addresses.invalid(guest, call.session);
        if (invalid == null && !str(guest, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) invalid = "E-Mail Address does not appear to be valid!";
        if (invalid == null && !AddressRoutes.between(str(guest, "telephone"), 3, 32)) invalid = "Telephone must be between 3 and 32 characters!";
        if (invalid != null) return StoreServer.error(invalid);
        choices(call.session).add("guest", guest);
        if ("1".equals(call.param("shipping_address"))) choices(call.session).add("address", guest);
        else choices(call.session).remove("address");
        return countries(call, "shippingAddress");
    }

    /** Takes the guest's shipping address, after the billing one. */
    private JsonObject guestShipping(StoreServer.Call call) {
        if (!choices(call.session).has("guest")) return StoreServer.error("Warning: Please complete the checkout first!");
        JsonObject address = AddressRoutes.fields(call);
        String invalid = server.addresses.invalid(address, call.session);
        if (invalid != null) return StoreServer.error(invalid);
        choices(call.session).add("address", address);
        return StoreServer.ok();
    }

    /** The customer's addresses, the default first, each with its fields and the book's text. */
    private JsonObject shippingAddress(StoreServer.Call call) {
        AddressRoutes.Book book = server.addresses.book(call);
        if (book == null) return StoreServer.error("Please log in to check out.");
        JsonArray list = new JsonArray();
        synchronized (server.addresses) {
            for (Map.Entry<String, JsonObject> e : book.addresses.entrySet()) {
                JsonObject a = e.getValue(), fields = new JsonObject(), row = new JsonObject();
                for (String key : new String[]{"firstname", "lastname", "city", "postcode"}) fields.addProperty(key, str(a, key));
                fields.addProperty("address1", str(a, "address_1"));
                fields.addProperty("zone", server.addresses.place(a, "zone", call.session));
                fields.addProperty("country", server.addresses.place(a, "country", call.session));
                fields.addProperty("addressId", e.getKey());
                row.addProperty("addressId", e.getKey());
                row.addProperty("formatted", server.addresses.formatted(a, call.session).replace("<br/>", ", "));
                row.add("address", fields);
                if (e.getKey().equals(book.defaultId)) list.asList().add(0, row); else list.add(row);
            }
        }
        JsonObject addresses = new JsonObject();
        addresses.add("addresses", list);
        JsonObject out = StoreServer.ok();
        out.add("shippingAddress", addresses);
        return out;
    }

    /** Takes the address for payment and delivery; answers the shipping quotes and the GDPR terms. */
    private JsonObject shippingMethod(StoreServer.Call call) {
        AddressRoutes.Book book = server.addresses.book(call);
        JsonObject address = "guest".equals(call.param("address_id")) ? choices(call.session).getAsJsonObject("address")
                : book == null ? null : book.addresses.get(call.param("address_id"));
        if (address == null) return StoreServer.error("Warning: Address not found!");
        if (call.session.cartCount() == 0) return StoreServer.error("Your shopping cart is empty!");
        choices(call.session).add("address", address);
        JsonArray quotes = new JsonArray();
        for (JsonElement e : methods("shipping_methods")) {
            JsonObject m = e.getAsJsonObject(), quote = new JsonObject();
            quote.addProperty("code", str(m, "code"));
            quote.addProperty("title", server.text(m.get("title"), call.session));
            quote.addProperty("text", server.money(m.get("cost").getAsDouble(), call.session));
            JsonObject method = new JsonObject();
            method.add("quote", new JsonArray());
            method.getAsJsonArray("quote").add(quote);
            quotes.add(method);
        }
        JsonObject methods = new JsonObject();
        methods.addProperty("gdprStatus", server.catalog().getAsJsonObject("settings").get("gdpr_status").getAsInt());
        methods.addProperty("gdprContent", server.text(server.catalog().getAsJsonObject("checkout").get("gdpr"), call.session));
        methods.add("shippingMethods", quotes);
        JsonObject out = StoreServer.ok();
        out.add("shippingMethods", methods);
        return out;
    }

    /** Takes the shipping method and comment; answers the payment methods and the store's terms. */
    private JsonObject paymentMethod(StoreServer.Call call) {
        if (method("shipping_methods", call.param("shipping_method")) == null) return StoreServer.error("Warning: Shipping method required!");
        choices(call.session).addProperty("shipping_method", call.param("shipping_method"));
        choices(call.session).addProperty("comment", call.param("comment"));
        JsonArray list = new JsonArray();
        for (JsonElement e : methods("payment_methods")) {
            JsonObject row = new JsonObject();
            row.addProperty("code", str(e.getAsJsonObject(), "code"));
            row.addProperty("title", server.text(e.getAsJsonObject().get("title"), call.session));
            list.add(row);
        }
        JsonObject methods = new JsonObject();
        methods.addProperty("textAgreeInfo", server.text(server.catalog().getAsJsonObject("checkout").get("terms"), call.session));
        methods.add("paymentMethods", list);
        JsonObject out = StoreServer.ok();
        out.add("paymentMethods", methods);
        return out;
    }

    /** Takes the payment method; answers the order to confirm: addresses, methods, products, totals. */
    private JsonObject confirm(StoreServer.Call call) {
        StoreServer.Session s = call.session;
        JsonObject chosen = choices(s), payment = method("payment_methods", call.param("payment_method"));
        JsonObject shipping = method("shipping_methods", str(chosen, "shipping_method"));
        if (payment == null) return StoreServer.error("Warning: Payment method required!");
        if (shipping == null || !chosen.has("address")) return StoreServer.error("Warning: Shipping method required!");
        if (s.cartCount() == 0) return StoreServer.error("Your shopping cart is empty!");
        chosen.addProperty("payment_method", str(payment, "code"));
        JsonObject a = chosen.getAsJsonObject("address"), details = new JsonObject();
        for (String side : new String[]{"payment", "shipping"}) {
            if (chosen.has("guest")) a = chosen.getAsJsonObject(side.equals("payment") ? "guest" : "address");
            for (String key : new String[]{"Firstname", "Lastname", "City", "Postcode"}) details.addProperty(side + key, str(a, key.toLowerCase()));
            details.addProperty(side + "Address1", str(a, "address_1"));
            details.addProperty(side + "Address2", str(a, "address_2"));
            details.addProperty(side + "Zone", server.addresses.place(a, "zone", s));
        }
        AccountRoutes.Customer customer = server.accounts.customerOf(s);
        details.addProperty("telephone", customer == null ? str(chosen.getAsJsonObject("guest"), "telephone") : Objects.toString(customer.telephone, ""));
        details.addProperty("email", customer == null ? str(chosen.getAsJsonObject("guest"), "email") : Objects.toString(customer.email, ""));
        details.addProperty("firstname", str(details, "paymentFirstname"));
        details.addProperty("lastname", str(details, "paymentLastname"));
        details.addProperty("shippingMethod", server.text(shipping.get("title"), s));
        details.addProperty("paymentMethod", server.text(payment.get("title"), s));
        JsonArray products = new JsonArray();
        for (JsonElement e : server.cartView(s, "").getAsJsonObject("cart").getAsJsonArray("products")) {
            JsonObject line = e.getAsJsonObject(), p = new JsonObject();
            p.addProperty("image", str(line, "thumb"));
            p.addProperty("priceText", str(line, "price"));
            p.addProperty("totalText", str(line, "total"));
            for (String key : new String[]{"name", "model", "quantity"}) p.addProperty(key, str(line, key));
            p.addProperty("productId", str(line, "product_id"));
            p.addProperty("price", String.format(java.util.Locale.ROOT, "%.2f", server.cartUnitPrice(server.product(str(line, "product_id")), s.cartOptions.get(str(line, "product_id")))));
            p.add("option", line.get("option"));
            products.add(p);
        }
        details.add("products", products);
        JsonObject order = new JsonObject();
        order.add("orderDetails", details);
        order.add("totals", totals(s, shipping));
        if (payment.has("pay_later")) {
            JsonArray totals = order.getAsJsonArray("totals");
            synchronized (this) {
                order.addProperty("orderId", String.valueOf(lastOrderId + 1));
            }
            order.addProperty("amount", String.format(java.util.Locale.ROOT, "%.2f", totals.get(totals.size() - 1).getAsJsonObject().get("value").getAsDouble()));
            order.add("is_tabby_mode", payment.getAsJsonObject("pay_later").get("test_mode"));
            order.add("merchant_code", payment.getAsJsonObject("pay_later").get("merchant_code"));
        }
        if (payment.has("instruction")) order.addProperty("bank_instruction", server.text(payment.get("instruction"), s));
        server.webPayments.addTo(order, str(payment, "code"));
        JsonObject out = StoreServer.ok();
        out.add("continue", order);
        return out;
    }

    /** The cart's totals with the shipping cost before the last (grand) total. */
    private JsonArray totals(StoreServer.Session s, JsonObject shipping) {
        JsonArray out = new JsonArray();
        java.util.List<Object[]> totals = server.cartTotals(s);
        double cost = shipping.get("cost").getAsDouble();
        for (int i = 0; i < totals.size(); i++) {
            boolean last = i == totals.size() - 1;
            if (last) out.add(total(server.text(shipping.get("title"), s), server.money(cost, s), cost));
            out.add(total((String) totals.get(i)[0], server.money((Double) totals.get(i)[1] + (last ? cost : 0), s), (Double) totals.get(i)[1] + (last ? cost : 0)));
        }
        return out;
    }

    private static JsonObject total(String title, String text, double value) {
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        t.addProperty("text", text);
        t.addProperty("value", value);
        return t;
    }

    /** Places the confirmed order: one more order of the customer, and the cart emptied. */
    private JsonObject confirmOrder(StoreServer.Call call) {
        StoreServer.Session s = call.session;
        AccountRoutes.Customer customer = server.accounts.customerOf(s);
        JsonObject chosen = choices(s), payment = method("payment_methods", str(chosen, "payment_method"));
        JsonObject shipping = method("shipping_methods", str(chosen, "shipping_method"));
        if ((customer == null && !chosen.has("guest")) || payment == null || shipping == null || s.cartCount() == 0) return StoreServer.error("Warning: Please complete the checkout first!");
        if (payment.has("online")) return StoreServer.error("Warning: The payment was not received.");
        JsonObject order = new JsonObject();
        JsonArray lines = new JsonArray();
        synchronized (s) {
            for (Map.Entry<String, Integer> line : s.cart.entrySet()) {
                JsonObject p = new JsonObject(), option = new JsonObject();
                p.addProperty("product_id", line.getKey());
                p.addProperty("quantity", line.getValue());
                p.addProperty("price", server.cartUnitPrice(server.product(line.getKey()), s.cartOptions.get(line.getKey())));
                Map<String, String> chosenOptions = s.cartOptions.get(line.getKey());
                if (chosenOptions != null) chosenOptions.forEach(option::addProperty);
                p.add("option", option);
                lines.add(p);
            }
            java.util.List<Object[]> totals = server.cartTotals(s);
            order.addProperty("total", (Double) totals.get(totals.size() - 1)[1] + shipping.get("cost").getAsDouble());
            s.cart.clear();
            s.cartOptions.clear();
        }
        JsonObject address = chosen.getAsJsonObject("address");
        synchronized (this) {
            order.addProperty("order_id", String.valueOf(++lastOrderId));
        }
        order.addProperty("customer_id", customer == null ? "0" : customer.id);
        order.addProperty("name", str(address, "firstname") + " " + str(address, "lastname"));
        JsonObject pending = new JsonObject();
        pending.addProperty("en", "Pending");
        pending.addProperty("ar", "قيد الانتظار");
        order.add("status", pending);
        order.addProperty("date_added", LocalDate.now().toString());
        order.add("products", lines);
        order.add("address", address);
        order.add("payment_method", payment.get("title"));
        order.add("shipping_method", shipping.get("title"));
        order.add("shipping_cost", shipping.get("cost"));
        order.addProperty("comment", str(chosen, "comment"));
        order.add("history", new JsonArray());
        synchronized (server.catalog()) {
            server.catalog().getAsJsonObject("account").getAsJsonArray("orders").add(order);
        }
        choices.remove(s);
        boolean en = !"ar".equals(s.language);
        JsonObject success = new JsonObject();
        success.addProperty("headingTitle", en ? "Your order has been placed!" : "تم تقديم طلبك!");
        success.addProperty("textMessage", (en ? "Your order number is " : "رقم طلبك ") + str(order, "order_id") + ". "
                + (payment.has("instruction") ? server.text(payment.get("instruction"), s) : en ? "Thank you for shopping with us!" : "شكرا لتسوقك معنا!"));
        JsonObject out = StoreServer.ok();
        out.add("success", success);
        return out;
    }
}
