/*
 * STAND-IN (part of StoreServer): the store's customer accounts. Customers live in memory, seeded
 * from catalog.json "account.customers"; each has an e-mail, a password (compared as the app sends
 * it), a phone number, a name, an address and a seller flag. Sign-up can ask for a 4-digit code
 * sent to the phone ("account.signup_otp"); the forgot-password path sends one too. A code "sent"
 * is printed on stdout and kept for tests (lastCode). A login ties the customer to the session's
 * wk_token (Session.customerId).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountRoutes {

    /** A customer of the store. */
    public static class Customer {
        public final String id;
        public volatile String firstname = "";
        public volatile String lastname = "";
        public volatile String email = "";
        public volatile String telephone = "";
        public volatile String password = "";
        public volatile String newsletter = "0";
        public volatile String gender = "0";
        /** False while the sign-up code has not been entered. */
        public volatile boolean verified = true;
        /** Names the customer's pending sign-up for a resend. */
        public volatile String uuid;
        /** Asked to sell in the store (becomeSeller), with the shop's name and description. */
        public volatile boolean seller;
        public volatile String shopName = "";
        public volatile String shopDescription = "";
        /** The address given at sign-up (the form's values), or null. */
        public volatile JsonObject address;
        /** The customer's wishlist (product ids), kept across sessions (StoreServer.wishlist). */
        public final java.util.Set<String> wishlist = new java.util.LinkedHashSet<>();

        Customer(String id) {
            this.id = id;
        }
    }

    private final StoreServer server;
    private final SecureRandom random = new SecureRandom();
    /** customer id -> customer, in sign-up order */
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    /** customer id -> the sign-up code it waits for */
    private final Map<String, String> signupCodes = new ConcurrentHashMap<>();
    /** session token -> the customer it signed up, until the code is entered */
    private final Map<String, String> pendingSignups = new ConcurrentHashMap<>();
    /** phone -> the password code sent to it */
    private final Map<String, String> passwordCodes = new ConcurrentHashMap<>();
    /** phone -> the last code sent to it (for tests) */
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private boolean seeded;

    AccountRoutes(StoreServer server) {
        this.server = server;
    }

    /** The calls of this part, added to the server's routes. */
    void routes() {
        server.route("registerData", this::registerData);
        server.route("addCustomer", this::addCustomer);
        server.route("verifyCode", this::verifyCode);
        server.route("resendCode", this::resendCode);
        server.route("customerLogin", this::customerLogin);
        server.route("forgotPassword", this::forgotPassword);
        server.route("changePassword", this::changePassword);
        server.route("becomeSeller", this::becomeSeller);
    }

    private JsonObject settings() {
        JsonObject account = server.catalog().getAsJsonObject("account");
        return account != null ? account : new JsonObject();
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The customers of the catalog, loaded on first use. */
    private synchronized Map<String, Customer> customers() {
        if (!seeded) {
            seeded = true;
            JsonArray seed = settings().getAsJsonArray("customers");
            if (seed != null) {
                for (JsonElement e : seed) {
                    JsonObject c = e.getAsJsonObject();
                    Customer customer = new Customer(str(c, "customer_id"));
                    customer.firstname = str(c, "firstname");
                    customer.lastname = str(c, "lastname");
                    customer.email = str(c, "email");
                    customer.telephone = str(c, "telephone");
                    customer.password = str(c, "password");
                    customer.newsletter = c.has("newsletter") ? str(c, "newsletter") : "0";
                    customer.seller = flag(c, "seller");
                    customers.put(customer.id, customer);
                }
            }
        }
        return customers;
    }

    /** The customer with this e-mail (any case), or null. */
    public synchronized Customer byEmail(String email) {
        for (Customer c : customers().values()) if (c.email.equalsIgnoreCase(email.trim())) return c;
        return null;
    }

    /** The customer with this phone number, or null. */
    public synchronized Customer byPhone(String phone) {
        for (Customer c : customers().values()) if (c.telephone.equals(phone.trim())) return c;
        return null;
    }

    /** The customer a session is logged in as, or null. */
    public synchronized Customer customerOf(StoreServer.Session session) {
        return session == null || session.customerId.isEmpty() ? null : customers().get(session.customerId);
    }

    /** The last code sent to this phone (sign-up or password), or null. */
    public String lastCode(String phone) {
        return sentCodes.get(phone);
    }

    private String sendCode(String phone) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        sentCodes.put(phone, code);
        System.out.println("[store stand-in] code for " + phone + ": " + code);
        return code;
    }

    // ---------------------------------------------------------------------------------------------
    // calls
    // ---------------------------------------------------------------------------------------------

    /** The sign-up form's data: seller option, store country, the policy page, countries and zones. */
    private JsonObject registerData(StoreServer.Call call) {
        JsonObject settings = settings();
        JsonObject out = StoreServer.ok();
        out.addProperty("becomeSeller", flag(settings, "become_seller"));
        out.addProperty("storeCountryId", str(settings, "store_country_id"));
        String termsId = str(settings, "terms_information_id");
        for (JsonElement e : server.catalog().getAsJsonArray("information")) {
            JsonObject page = e.getAsJsonObject();
            if (str(page, "information_id").equals(termsId)) {
                JsonObject data = new JsonObject();
                data.addProperty("title", server.text(page.get("title"), call.session));
                data.addProperty("description", server.text(page.get("description"), call.session));
                JsonObject agree = new JsonObject();
                agree.add("data", data);
                out.add("agreeInfo", agree);
            }
        }
        out.add("countryData", countryData(call.session));
        return out;
    }

    /** The catalog's countries with their zones, named in the session's language. */
    JsonArray countryData(StoreServer.Session session) {
        JsonArray countries = new JsonArray();
        JsonArray list = settings().getAsJsonArray("countries");
        if (list != null) {
            for (JsonElement e : list) {
                JsonObject c = e.getAsJsonObject();
                JsonObject country = new JsonObject();
                country.addProperty("country_id", str(c, "country_id"));
                country.addProperty("name", server.text(c.get("name"), session));
                JsonArray zones = new JsonArray();
                for (JsonElement z : c.getAsJsonArray("zone")) {
                    JsonObject zone = new JsonObject();
                    zone.addProperty("zone_id", str(z.getAsJsonObject(), "zone_id"));
                    zone.addProperty("name", server.text(z.getAsJsonObject().get("name"), session));
                    zones.add(zone);
                }
                country.add("zone", zones);
                countries.add(country);
            }
        }
        return countries;
    }

    /** The country of the catalog with this id, or null. */
    JsonObject country(String countryId) {
        JsonArray list = settings().getAsJsonArray("countries");
        if (list != null) {
            for (JsonElement e : list) if (str(e.getAsJsonObject(), "country_id").equals(countryId)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Creates the customer from the sign-up form. With "signup_otp" the customer waits for the
     * code sent to the phone (otp_status true, uuid for a resend) and can't log in before it.
     */
    private JsonObject addCustomer(StoreServer.Call call) {
        String firstname = call.param("firstname").trim();
        String lastname = call.param("lastname").trim();
        String email = call.param("email").trim();
        String telephone = call.param("telephone").trim();
        String password = call.param("password");
        if (firstname.isEmpty() || firstname.length() > 32) return StoreServer.error("First name must be between 1 and 32 characters!");
        if (lastname.isEmpty() || lastname.length() > 32) return StoreServer.error("Last name must be between 1 and 32 characters!");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || email.length() > 96) return StoreServer.error("E-Mail Address does not appear to be valid!");
        if (telephone.length() < 3 || telephone.length() > 32) return StoreServer.error("Telephone must be between 3 and 32 characters!");
        if (password.length() < 4 || password.length() > 32) return StoreServer.error("Password must be between 4 and 32 characters!");
        if (!password.equals(call.param("confirm"))) return StoreServer.error("Password confirmation does not match password!");
        if (!"1".equals(call.param("agree"))) return StoreServer.error("You must agree to the Privacy Policy!");
        JsonObject country = country(call.param("country_id"));
        if (country == null) return StoreServer.error("Please select a country!");
        boolean zoneFound = false;
        JsonArray zones = country.getAsJsonArray("zone");
        for (JsonElement z : zones) zoneFound |= str(z.getAsJsonObject(), "zone_id").equals(call.param("zone_id"));
        if (!zoneFound && !(zones.size() == 0 && "0".equals(call.param("zone_id")))) return StoreServer.error("Please select a region / state!");
        boolean otp = flag(settings(), "signup_otp");
        Customer customer;
        synchronized (this) {
            if (byEmail(email) != null) return StoreServer.error("Warning: E-Mail Address is already registered!");
            if (byPhone(telephone) != null) return StoreServer.error("Warning: Telephone is already registered!");
            int next = 1;
            for (String id : customers().keySet()) next = Math.max(next, Integer.parseInt(id) + 1);
            customer = new Customer(String.valueOf(next));
            customer.firstname = firstname;
            customer.lastname = lastname;
            customer.email = email;
            customer.telephone = telephone;
            customer.password = password;
            customer.newsletter = "1".equals(call.param("newsletter")) ? "1" : "0";
            customer.gender = call.param("gender");
            customer.verified = !otp;
            JsonObject address = new JsonObject();
            for (String key : new String[]{"firstname", "lastname", "company", "address_1", "address_2", "city", "postcode", "country_id", "zone_id"}) {
                address.addProperty(key, call.param(key));
            }
            address.addProperty("country", server.text(country.get("name"), call.session));
            customer.address = address;
            customers().put(customer.id, customer);
        }
        JsonObject out = StoreServer.ok();
        out.addProperty("customer_id", customer.id);
        if (otp) {
            customer.uuid = UUID.randomUUID().toString();
            signupCodes.put(customer.id, sendCode(telephone));
            pendingSignups.put(call.session.token, customer.id);
            out.addProperty("otp_status", true);
            out.addProperty("uuid", customer.uuid);
            out.addProperty("message", "A code was sent to " + telephone + ".");
        } else {
            out.addProperty("otp_status", false);
            out.addProperty("message", "Your account has been created.");
        }
        return out;
    }

    /** The sign-up code of the customer this session signed up. */
    private JsonObject verifyCode(StoreServer.Call call) {
        String customerId = pendingSignups.get(call.session.token);
        if (customerId == null) return StoreServer.error("No account is waiting for a code.");
        String code = signupCodes.get(customerId);
        if (code == null || !code.equals(call.param("code").trim())) return StoreServer.error("The code is not correct.");
        Customer customer = customers().get(customerId);
        customer.verified = true;
        signupCodes.remove(customerId);
        pendingSignups.remove(call.session.token);
        JsonObject out = StoreServer.ok();
        out.addProperty("otp_status", false);
        out.addProperty("message", "Your phone number is verified.");
        return out;
    }

    /** A new sign-up code for the pending customer named by uuid. */
    private JsonObject resendCode(StoreServer.Call call) {
        Customer customer = null;
        synchronized (this) {
            for (Customer c : customers().values()) if (c.uuid != null && c.uuid.equals(call.param("uuid"))) customer = c;
        }
        if (customer == null || customer.verified) return StoreServer.error("No account is waiting for a code.");
        signupCodes.put(customer.id, sendCode(customer.telephone));
        JsonObject out = StoreServer.ok();
        out.addProperty("uuid", customer.uuid);
        out.addProperty("message", "A new code was sent to " + customer.telephone + ".");
        return out;
    }

    /** Logs the session in as the customer with this e-mail and password. */
    private JsonObject customerLogin(StoreServer.Call call) {
        Customer customer = byEmail(call.param("username"));
        if (customer == null || !customer.password.equals(call.param("password"))) {
            return StoreServer.error("Warning: No match for E-Mail Address and/or Password.");
        }
        if (!customer.verified) return StoreServer.error("Warning: Your phone number is not verified yet.");
        call.session.customerId = customer.id;
        return loginAnswer(customer, "Welcome back, " + customer.firstname + "!");
    }

    private static JsonObject loginAnswer(Customer customer, String message) {
        JsonObject out = StoreServer.ok();
        out.addProperty("status", "1");
        out.addProperty("customer_id", customer.id);
        out.addProperty("firstname", customer.firstname);
        out.addProperty("lastname", customer.lastname);
        out.addProperty("email", customer.email);
        out.addProperty("telephone", customer.telephone);
        out.addProperty("partner", customer.seller ? "1" : "0");
        out.addProperty("message", message);
        return out;
    }

    /** Sends a password code to the phone of an account. */
    private JsonObject forgotPassword(StoreServer.Call call) {
        String phone = call.param("telephone").trim();
        if (byPhone(phone) == null) return StoreServer.error("Warning: No account has this phone number.");
        passwordCodes.put(phone, sendCode(phone));
        JsonObject out = StoreServer.ok();
        out.addProperty("message", "A code was sent to " + phone + ".");
        return out;
    }

    /** Sets the password of the account with this phone when the code sent to it is given. */
    private JsonObject changePassword(StoreServer.Call call) {
        String phone = call.param("telephone").trim();
        Customer customer = byPhone(phone);
        String code = passwordCodes.get(phone);
        if (customer == null || code == null || !code.equals(call.param("otp").trim())) {
            return StoreServer.error("The code is not correct.");
        }
        String password = call.param("password");
        if (password.length() < 4 || password.length() > 32) return StoreServer.error("Password must be between 4 and 32 characters!");
        customer.password = password;
        passwordCodes.remove(phone);
        JsonObject out = StoreServer.ok();
        out.addProperty("message", "Your password has been changed.");
        return out;
    }

    /** The logged-in customer asks to sell in the store, with a shop name and description. */
    private JsonObject becomeSeller(StoreServer.Call call) {
        Customer customer = customerOf(call.session);
        if (customer == null) return StoreServer.error("Please log in first.");
        String shopName = call.param("shop_name").trim();
        String description = call.param("description").trim();
        if (shopName.isEmpty()) return StoreServer.error("Shop name is required.");
        if (description.isEmpty()) return StoreServer.error("Shop description is required.");
        if (customer.seller) return StoreServer.error("You are already a seller.");
        customer.seller = true;
        customer.shopName = shopName;
        customer.shopDescription = description;
        JsonObject out = StoreServer.ok();
        out.addProperty("message", "Your request to become a seller has been sent.");
        return out;
    }
}
