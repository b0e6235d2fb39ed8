/*
 * STAND-IN for the online store's server that the app calls at AppConstants.websiteUrl (the real
 * server can't be had). A small working HTTP server on the JDK's com.sun.net.httpserver: every
 * answer is computed from the catalog data file (catalog.json: categories, products with prices,
 * specials and options, banners, languages, currencies, information pages, splash and theme) and
 * from each session's state, kept in memory.
 *
 * - Calls are "/api/<name>" (see routes()); query values and urlencoded form values are merged.
 * - A session is opened by apiLogin and named by its wk_token; the app sends it back in the
 *   "wk_token" / "Wk-Token" headers (networkManager/ApiClient.kt). Any other call whose token is
 *   missing or unknown answers fault=1, and the app then logs in again.
 * - Texts follow the session's language, prices its currency.
 * - "/image/<path>" draws a plain PNG for any catalog image path, so pictures load offline.
 * - The HTTP status is always 200 (the app drops other bodies).
 *
 * Tests: StoreServer.shared() starts one server for the JVM and sets the system property
 * "store.url" that AppConstants.websiteUrl reads. Start command: java stubserver.StoreServer [port]
 * prints the URL and serves until killed.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StoreServer {

    /** The system property AppConstants.websiteUrl reads. */
    public static final String URL_PROPERTY = "store.url";

    private static StoreServer shared;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject catalog;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Customer accounts: sign-up, codes, login, password, seller request (AccountRoutes). */
    public final AccountRoutes accounts = new AccountRoutes(this);
    /** Each customer's address book (AddressRoutes). */
    public final AddressRoutes addresses = new AddressRoutes(this);
    /** The customer's orders and returns (OrderRoutes). */
    public final OrderRoutes orders = new OrderRoutes(this);
    /** Downloads, reward points, transactions, newsletter, contact us (ExtrasRoutes). */
    public final ExtrasRoutes extras = new ExtrasRoutes(this);
    /** The customer's checkout: address, methods, confirmation, placing the order (CheckoutRoutes). */
    public final CheckoutRoutes checkout = new CheckoutRoutes(this);
    /** The web payment providers' pages and HyperPay's checkout ids (WebPaymentRoutes). */
    public final WebPaymentRoutes webPayments = new WebPaymentRoutes(this);
    /** QR login codes of the website already signed in -> the app session that scanned them. */
    private final Map<String, String> qrLogins = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    /** One call's handler: it returns the JSON body. */
    public interface Route {
        JsonObject handle(Call call);
    }

    /** A session: its token, language and currency, cart and wishlist. */
    public static class Session {
        public final String token;
        public volatile String language;
        public volatile String currency;
        /** product id -> quantity */
        public final Map<String, Integer> cart = new LinkedHashMap<>();
        /** A guest session's wishlist; a customer's is kept with the customer (see StoreServer.wishlist). */
        public final Set<String> wishlist = new LinkedHashSet<>();
        /** The customer the session is logged in as ("" = guest); accounts.customerOf(session) gives it. */
        public volatile String customerId = "";
        /** product id -> the options chosen when it was last added (product_option_id -> value) */
        public final Map<String, Map<String, String>> cartOptions = new LinkedHashMap<>();
        /** The cart's coupon and gift voucher codes ("" = none) and the reward points to use. */
        public volatile String coupon = "";
        public volatile String voucher = "";
        public volatile int reward;

        Session(String token, String language, String currency) {
            this.token = token;
            this.language = language;
            this.currency = currency;
        }

        public synchronized int cartCount() {
            int n = 0;
            for (int q : cart.values()) n += q;
            return n;
        }
    }

    /** A request: the call's name, its values, its headers and its session (null when unknown). */
    public static class Call {
        public final String name;
        public final Map<String, String> params;
        public final Headers headers;
        public final Session session;

        Call(String name, Map<String, String> params, Headers headers, Session session) {
            this.name = name;
            this.params = params;
            this.headers = headers;
            this.session = session;
        }

        public String param(String key) {
            return params.getOrDefault(key, "");
        }
    }

    public StoreServer() {
        this(loadCatalog());
    }

    public StoreServer(JsonObject catalog) {
        this.catalog = catalog;
        routes();
    }

    /** The calls the app makes, by name. A later call is one more line here and a handler below. */
    private void routes() {
        open("apiLogin", this::apiLogin);
        open("getAppTheme", this::appTheme);
        // In place of the app store's listing: the newest published version of the app
        open("getAppVersion", call -> {
            JsonObject out = ok();
            out.add("version", catalog.getAsJsonObject("settings").get("app_version"));
            return out;
        });
        route("getHomepage", this::homepage);
        route("getAllCategories", this::allCategories);
        route("searchProduct", this::searchProduct);
        accounts.routes();
        addresses.routes();
        orders.routes();
        extras.routes();
        checkout.routes();
        route("qrCodeLogin", this::qrCodeLogin);
        route("getCustomerInfo", this::customerInfo);
        route("language", call -> switchTo(call, "languages", code -> call.session.language = code));
        route("currency", call -> switchTo(call, "currencies", code -> call.session.currency = code));
        route("getProduct", this::getProduct);
        route("addToCart", this::addToCart);
        route("addToWishlist", this::addToWishlist);
        route("viewCart", this::viewCart);
        route("updateCart", this::updateCart);
        route("removeFromCart", this::removeFromCart);
        route("emptyCart", this::emptyCart);
        route("applyCoupon", this::applyCoupon);
        route("applyVoucher", this::applyVoucher);
        route("applyReward", this::applyReward);
        route("getWishlist", this::getWishlist);
        route("removeFromWishlist", this::removeFromWishlist);
        route("getReviewList", this::getReviewList);
        route("productCategory", this::productCategory);
        route("getSpecailProduct", this::specialProducts);
        route("getInfo", this::information);
        route("getPageSection", this::pageSection);
    }

    /** A call that needs a session: without one it answers fault=1. */
    protected void route(String name, Route route) {
        routes.put(name, call -> call.session == null ? fault() : route.handle(call));
    }

    /** A call that needs no session. */
    protected void open(String name, Route route) {
        routes.put(name, route);
    }

    // ---------------------------------------------------------------------------------------------
    // life cycle
    // ---------------------------------------------------------------------------------------------

    /** Starts a server on the port (0 = any free port) of the loopback address. */
    public static StoreServer start(int port) throws IOException {
        StoreServer server = new StoreServer();
        server.listen(port);
        return server;
    }

    /** One server for the whole JVM, started on first use; sets "store.url" to its URL. */
    public static synchronized StoreServer shared() {
        if (shared == null) {
            try {
                shared = start(0);
            } catch (IOException e) {
                throw new IllegalStateException("store stand-in did not start", e);
            }
            System.setProperty(URL_PROPERTY, shared.url());
        }
        return shared;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "store-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/api/", this::serveApi);
        http.createContext("/image/", this::serveImage);
        http.createContext("/download/", extras::serveDownload);
        http.createContext("/pay/", webPayments::serve);
        http.start();
    }

    /** The base URL, with the trailing "/" Retrofit needs. */
    /** The catalog data the answers are computed from. */
    public JsonObject catalog() {
        return catalog;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The session of a token, or null. */
    public Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    public static void main(String[] args) throws Exception {
        StoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP
    // ---------------------------------------------------------------------------------------------

    private void serveApi(HttpExchange exchange) throws IOException {
        JsonObject body;
        try {
            String name = exchange.getRequestURI().getPath().substring("/api/".length());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] raw = exchange.getRequestBody().readAllBytes();
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(raw, StandardCharsets.UTF_8), params);
            }
            String token = exchange.getRequestHeaders().getFirst("wk_token");
            if (token == null || token.isEmpty()) token = exchange.getRequestHeaders().getFirst("Wk-Token");
            Call call = new Call(name, params, exchange.getRequestHeaders(), session(token));
            Route route = routes.get(name);
            body = route == null ? error("Unknown call: " + name) : route.handle(call);
        } catch (RuntimeException e) {
            body = error(String.valueOf(e));
        }
        send(exchange, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** A PNG filled with a color taken from the path, with a lighter band: a stand-in picture. */
    private void serveImage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int hash = path.hashCode();
        BufferedImage image = new BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color color = new Color(0x40 + (hash & 0x7f), 0x40 + ((hash >> 8) & 0x7f), 0x40 + ((hash >> 16) & 0x7f));
        g.setColor(color);
        g.fillRect(0, 0, 320, 320);
        g.setColor(color.brighter());
        g.fillRect(0, 120, 320, 80);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // calls
    // ---------------------------------------------------------------------------------------------

    /** Opens a new session in the store's default language and currency. */
    private JsonObject apiLogin(Call call) {
        JsonObject store = catalog.getAsJsonObject("store");
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""),
                store.get("default_language").getAsString(), store.get("default_currency").getAsString());
        sessions.put(session.token, session);
        JsonObject out = ok();
        out.addProperty("wk_token", session.token);
        out.addProperty("language", session.language);
        out.addProperty("currency", session.currency);
        return out;
    }

    /** The app theme as stored in the catalog; the logo gets the full image URL. */
    private JsonObject appTheme(Call call) {
        JsonObject theme = catalog.getAsJsonObject("theme").deepCopy();
        JsonObject header = theme.getAsJsonObject("headerStyle");
        if (header != null && header.has("logo")) header.addProperty("logo", image(header.get("logo").getAsString()));
        return theme;
    }

    /** The home page of the session, built from the catalog. */
    private JsonObject homepage(Call call) {
        Session s = call.session;
        JsonObject out = ok();
        out.add("home_sequence", catalog.getAsJsonArray("home_sequence").deepCopy());

        JsonArray carousel = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("carousel")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("title", text(c.get("title"), s));
            item.addProperty("image", image(c.get("image").getAsString()));
            item.addProperty("link", c.get("link").getAsString());
            item.addProperty("dominant_color", str(c, "dominant_color"));
            carousel.add(item);
        }
        out.add("carousel", carousel);

        JsonArray categories = new JsonArray();
        for (JsonObject c : children("0")) {
            JsonObject item = new JsonObject();
            item.addProperty("name", text(c.get("name"), s));
            item.addProperty("path", c.get("category_id").getAsString());
            item.addProperty("thumb", image(str(c, "image")));
            item.addProperty("image", image(str(c, "image")));
            item.addProperty("icon", image(str(c, "icon")));
            item.addProperty("dominant_color", str(c, "dominant_color"));
            item.addProperty("dominant_color_icon", str(c, "dominant_color_icon"));
            item.addProperty("child_status", !children(c.get("category_id").getAsString()).isEmpty());
            categories.add(item);
        }
        out.add("categories", categories);

        JsonArray bannerSections = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("banner_sections")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject section = new JsonObject();
            section.addProperty("section_id", b.get("section_id").getAsString());
            section.addProperty("height", b.get("height").getAsDouble());
            JsonArray banners = new JsonArray();
            for (JsonElement be : b.getAsJsonArray("banners")) {
                JsonObject banner = be.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("image", image(banner.get("image").getAsString()));
                item.addProperty("type", str(banner, "type"));
                item.addProperty("title", text(banner.get("title"), s));
                item.addProperty("link", str(banner, "link"));
                item.addProperty("dominant_color", str(banner, "dominant_color"));
                item.addProperty("width", banner.get("width").getAsDouble());
                banners.add(item);
            }
            section.add("banners", banners);
            bannerSections.add(section);
        }
        out.add("section_banners", bannerSections);

        JsonArray productSections = new JsonArray();
        JsonArray modules = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("product_sections")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray cards = new JsonArray();
            for (JsonObject product : sectionProducts(p)) cards.add(productCard(product, s));
            JsonObject section = new JsonObject();
            section.addProperty("section_id", p.get("section_id").getAsString());
            section.addProperty("title", text(p.get("title"), s));
            section.addProperty("display", str(p, "display"));
            section.addProperty("has_period_special", false);
            section.addProperty("up_time_sec", 0);
            section.addProperty("promotion_reset_title", "");
            section.add("products", cards);
            productSections.add(section);
            JsonObject module = new JsonObject();
            module.addProperty("title", text(p.get("title"), s));
            module.add("product_list", cards.deepCopy());
            modules.add(module);
        }
        out.add("section_products", productSections);
        out.add("modules", modules);

        JsonArray latest = new JsonArray();
        for (JsonObject product : latestProducts(8)) {
            JsonObject item = new JsonObject();
            item.addProperty("product_id", product.get("product_id").getAsString());
            item.addProperty("name", text(product.get("name"), s));
            item.addProperty("thumb", image(str(product, "image")));
            item.addProperty("price", money(product.get("price").getAsDouble(), s));
            item.addProperty("special", hasSpecial(product) ? money(special(product), s) : "0");
            latest.add(item);
        }
        JsonObject latestHolder = new JsonObject();
        latestHolder.add("products", latest);
        out.add("latest_products", latestHolder);

        JsonArray manufacturers = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("manufacturers")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("manufacturer_id", m.get("manufacturer_id").getAsString());
            item.addProperty("name", text(m.get("name"), s));
            item.addProperty("image", image(str(m, "image")));
            manufacturers.add(item);
        }
        out.add("manufacturers", manufacturers);

        JsonObject languages = new JsonObject();
        languages.addProperty("code", s.language);
        JsonArray languageList = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("languages")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("code", l.get("code").getAsString());
            item.addProperty("name", l.get("name").getAsString());
            item.addProperty("image", image(str(l, "image")));
            languageList.add(item);
        }
        languages.add("languages", languageList);
        out.add("languages", languages);

        JsonObject currencies = new JsonObject();
        currencies.addProperty("code", s.currency);
        JsonArray currencyList = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("currencies")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("title", text(c.get("title"), s));
            item.addProperty("code", c.get("code").getAsString());
            currencyList.add(item);
        }
        currencies.add("currencies", currencyList);
        out.add("currencies", currencies);

        JsonArray footer = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("information")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("title", text(i.get("title"), s));
            item.addProperty("information_id", i.get("information_id").getAsString());
            footer.add(item);
        }
        out.add("footer_menu", footer);

        JsonArray social = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("social")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("image", image(str(item, "image")));
            social.add(item);
        }
        out.add("social", social);

        JsonObject settings = catalog.getAsJsonObject("settings");
        out.addProperty("cart", s.cartCount());
        out.addProperty("guest_status", settings.get("guest_checkout").getAsBoolean());
        out.addProperty("gdpr_status", settings.get("gdpr_status").getAsInt());
        out.addProperty("update_alert", settings.get("update_alert").getAsBoolean());
        JsonObject theme = catalog.getAsJsonObject("theme");
        out.addProperty("theme_app_status", theme.get("status").getAsBoolean());
        out.addProperty("theme_app_version", theme.get("version").getAsString());
        JsonObject splash = catalog.getAsJsonObject("splash");
        out.addProperty("splash_type", splash.get("type").getAsString());
        out.addProperty("splash_url", image(splash.get("url").getAsString()));
        out.addProperty("splash_time", splash.get("time").getAsInt());
        return out;
    }

    /** The category tree: each category with its sub-categories and the brands sold in it. */
    private JsonObject allCategories(Call call) {
        JsonObject out = ok();
        out.add("data", categoryTree("0", "", call.session));
        return out;
    }

    private JsonArray categoryTree(String parentId, String parentPath, Session s) {
        JsonArray list = new JsonArray();
        for (JsonObject c : children(parentId)) {
            String id = c.get("category_id").getAsString();
            String path = parentPath.isEmpty() ? id : parentPath + "_" + id;
            JsonObject item = new JsonObject();
            item.addProperty("name", text(c.get("name"), s));
            item.addProperty("path", path);
            item.addProperty("image", image(str(c, "image")));
            item.addProperty("icon", image(str(c, "icon")));
            item.addProperty("dominant_color", str(c, "dominant_color"));
            item.add("sub_category", categoryTree(id, path, s));
            Set<String> brandIds = new LinkedHashSet<>();
            for (JsonObject p : products()) {
                if (inCategory(p, id) && p.has("manufacturer_id")) brandIds.add(p.get("manufacturer_id").getAsString());
            }
            JsonArray brands = new JsonArray();
            for (JsonElement e : catalog.getAsJsonArray("manufacturers")) {
                JsonObject m = e.getAsJsonObject();
                if (!brandIds.contains(m.get("manufacturer_id").getAsString())) continue;
                JsonObject brand = new JsonObject();
                brand.addProperty("manufacturer_id", m.get("manufacturer_id").getAsString());
                brand.addProperty("name", text(m.get("name"), s));
                brand.addProperty("image", image(str(m, "image")));
                brands.add(brand);
            }
            item.add("manufacturers", brands);
            list.add(item);
        }
        return list;
    }

    /**
     * One page of a product listing. category_id names it: a category id or path ("20_26"; the
     * products of the category and its sub-categories), "search-<text>" (names containing the text),
     * "manufacturer-<id>" (a brand's products), "product-<section id>" (a home product section) or
     * "custom-<page id>" (the products of a custom page's product sections).
     * The chosen filters (comma-joined ids of moduleData.filter_groups) narrow it: ids of one group
     * are alternatives, groups all apply. Then it is sorted (sort/order of categoryData.sorts) and
     * cut to the page (page from 1, limit per page).
     */
    private JsonObject productCategory(Call call) {
        Session s = call.session;
        String key = call.param("category_id");
        List<JsonObject> listed = new ArrayList<>();
        if (key.startsWith("search-")) {
            String search = key.substring("search-".length()).trim().toLowerCase(Locale.ROOT);
            for (JsonObject p : products()) {
                if (!search.isEmpty() && text(p.get("name"), s).toLowerCase(Locale.ROOT).contains(search)) listed.add(p);
            }
        } else if (key.startsWith("manufacturer-")) {
            String brand = key.substring("manufacturer-".length());
            for (JsonObject p : products()) if (brand.equals(str(p, "manufacturer_id"))) listed.add(p);
        } else if (key.startsWith("product-")) {
            List<JsonObject> section = wholeSection(key.substring("product-".length()));
            if (section == null) return error("No such product section");
            listed.addAll(section);
        } else if (key.startsWith("custom-")) {
            JsonObject page = customPage(key.substring("custom-".length()));
            if (page == null) return error("No such page");
            for (JsonElement step : page.getAsJsonArray("home_sequence")) {
                if (!step.getAsString().startsWith("product-")) continue;
                List<JsonObject> section = wholeSection(step.getAsString().substring("product-".length()));
                if (section != null) for (JsonObject p : section) if (!listed.contains(p)) listed.add(p);
            }
        } else {
            String id = key.contains("_") ? key.substring(key.lastIndexOf('_') + 1) : key;
            boolean known = false;
            for (JsonElement e : catalog.getAsJsonArray("categories")) known |= e.getAsJsonObject().get("category_id").getAsString().equals(id);
            if (!known) return error("No such category");
            for (JsonObject p : products()) if (inCategory(p, id)) listed.add(p);
        }

        // The filter groups offered: the brands and the offers among the listed products.
        JsonArray brandFilters = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("manufacturers")) {
            JsonObject m = e.getAsJsonObject();
            String mid = m.get("manufacturer_id").getAsString();
            boolean used = false;
            for (JsonObject p : listed) used |= mid.equals(str(p, "manufacturer_id"));
            if (used) brandFilters.add(listingFilter("brand_" + mid, text(m.get("name"), s)));
        }
        JsonArray offerFilters = new JsonArray();
        for (JsonObject p : listed) {
            if (hasSpecial(p)) {
                offerFilters.add(listingFilter("offer_special", "ar".equals(s.language) ? "عروض خاصة" : "Special offers"));
                break;
            }
        }
        JsonArray groups = new JsonArray();
        if (brandFilters.size() > 0) groups.add(listingFilterGroup("ar".equals(s.language) ? "العلامة التجارية" : "Brand", brandFilters));
        if (offerFilters.size() > 0) groups.add(listingFilterGroup("ar".equals(s.language) ? "العروض" : "Offers", offerFilters));

        Set<String> chosen = new LinkedHashSet<>();
        for (String f : call.param("filter").split(",")) if (!f.trim().isEmpty()) chosen.add(f.trim());
        Set<String> brands = new LinkedHashSet<>();
        for (String f : chosen) if (f.startsWith("brand_")) brands.add(f.substring("brand_".length()));
        boolean offersOnly = chosen.contains("offer_special");
        List<JsonObject> filtered = new ArrayList<>();
        for (JsonObject p : listed) {
            if (!brands.isEmpty() && !brands.contains(str(p, "manufacturer_id"))) continue;
            if (offersOnly && !hasSpecial(p)) continue;
            filtered.add(p);
        }

        String sort = call.param("sort");
        Comparator<JsonObject> order = null;
        if (sort.equals("pd.name")) order = Comparator.comparing((JsonObject p) -> text(p.get("name"), s).toLowerCase(Locale.ROOT));
        if (sort.equals("p.price")) order = Comparator.comparingDouble((JsonObject p) -> hasSpecial(p) ? special(p) : p.get("price").getAsDouble());
        if (sort.equals("p.date_added")) order = Comparator.comparing((JsonObject p) -> p.get("date_added").getAsString());
        if (order != null) filtered.sort(call.param("order").equalsIgnoreCase("DESC") ? order.reversed() : order);

        int limit = Math.max(1, listingInt(call.param("limit"), 20));
        int page = Math.max(1, listingInt(call.param("page"), 1));
        JsonArray cards = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(filtered.size(), page * limit); i++) {
            JsonObject p = filtered.get(i);
            JsonObject card = productCard(p, s);
            card.addProperty("description", text(p.get("description"), s));
            card.addProperty("rating", p.has("rating") ? p.get("rating").getAsString() : "0");
            cards.add(card);
        }

        JsonArray sorts = new JsonArray();
        boolean ar = "ar".equals(s.language);
        sorts.add(listingSort(ar ? "الافتراضي" : "Default", "p.sort_order", "ASC"));
        sorts.add(listingSort(ar ? "الاسم (أ - ي)" : "Name (A - Z)", "pd.name", "ASC"));
        sorts.add(listingSort(ar ? "الاسم (ي - أ)" : "Name (Z - A)", "pd.name", "DESC"));
        sorts.add(listingSort(ar ? "السعر (من الأقل)" : "Price (Low > High)", "p.price", "ASC"));
        sorts.add(listingSort(ar ? "السعر (من الأعلى)" : "Price (High > Low)", "p.price", "DESC"));
        sorts.add(listingSort(ar ? "الأحدث" : "Newest", "p.date_added", "DESC"));

        JsonObject categoryData = new JsonObject();
        categoryData.addProperty("product_total", String.valueOf(filtered.size()));
        categoryData.add("products", cards);
        categoryData.add("sorts", sorts);
        JsonObject moduleData = new JsonObject();
        moduleData.add("filter_groups", groups);
        JsonObject out = ok();
        out.add("categoryData", categoryData);
        out.add("moduleData", moduleData);
        return out;
    }

    /**
     * One page of the offers (type "offer_products", and any type other than "latest_products":
     * the products with a special price) or of the latest products (newest first unless a sort is
     * given), sorted by sort/order as productCategory sorts.
     */
    private JsonObject specialProducts(Call call) {
        Session s = call.session;
        boolean latest = call.param("type").equals("latest_products");
        List<JsonObject> listed = new ArrayList<>();
        if (latest) {
            listed.addAll(latestProducts(Integer.MAX_VALUE));
        } else {
            for (JsonObject p : products()) if (hasSpecial(p)) listed.add(p);
        }
        String sort = call.param("sort");
        Comparator<JsonObject> order = null;
        if (sort.equals("pd.name")) order = Comparator.comparing((JsonObject p) -> text(p.get("name"), s).toLowerCase(Locale.ROOT));
        if (sort.equals("p.price")) order = Comparator.comparingDouble((JsonObject p) -> hasSpecial(p) ? special(p) : p.get("price").getAsDouble());
        if (sort.equals("p.date_added")) order = Comparator.comparing((JsonObject p) -> p.get("date_added").getAsString());
        if (order != null) listed.sort(call.param("order").equalsIgnoreCase("DESC") ? order.reversed() : order);

        int limit = Math.max(1, listingInt(call.param("limit"), 10));
        int page = Math.max(1, listingInt(call.param("page"), 1));
        JsonArray cards = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(listed.size(), page * limit); i++) cards.add(productCard(listed.get(i), s));
        JsonArray sorts = new JsonArray();
        boolean ar = "ar".equals(s.language);
        sorts.add(listingSort(ar ? "الاسم (أ - ي)" : "Name (A - Z)", "pd.name", "ASC"));
        sorts.add(listingSort(ar ? "الاسم (ي - أ)" : "Name (Z - A)", "pd.name", "DESC"));
        sorts.add(listingSort(ar ? "السعر (من الأقل)" : "Price (Low > High)", "p.price", "ASC"));
        sorts.add(listingSort(ar ? "السعر (من الأعلى)" : "Price (High > Low)", "p.price", "DESC"));
        sorts.add(listingSort(ar ? "الأحدث" : "Newest", "p.date_added", "DESC"));
        JsonObject out = ok();
        out.add("sorts", sorts);
        out.add("latest_products", cards);
        out.addProperty("product_total", listed.size());
        return out;
    }

    /**
     * A custom page (catalog "custom_pages", by section_id): the home page's data with the page's own
     * home_sequence, so only its sections show, in its order.
     */
    private JsonObject pageSection(Call call) {
        JsonObject page = customPage(call.param("section_id"));
        if (page == null) return error("No such page");
        JsonObject out = homepage(call);
        out.add("home_sequence", page.getAsJsonArray("home_sequence").deepCopy());
        out.addProperty("title", text(page.get("title"), call.session));
        return out;
    }

    /** The catalog's custom page of that section_id, or null when there is none. */
    private JsonObject customPage(String id) {
        for (JsonElement e : catalog.getAsJsonArray("custom_pages")) {
            if (e.getAsJsonObject().get("section_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** An information page of the catalog in the session's language. */
    private JsonObject information(Call call) {
        for (JsonElement e : catalog.getAsJsonArray("information")) {
            JsonObject i = e.getAsJsonObject();
            if (!i.get("information_id").getAsString().equals(call.param("information_id"))) continue;
            JsonObject out = ok();
            out.addProperty("title", text(i.get("title"), call.session));
            out.addProperty("description", text(i.get("description"), call.session));
            return out;
        }
        return error("No such page");
    }

    private static JsonObject listingFilter(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("filter_id", id);
        o.addProperty("name", name);
        return o;
    }

    private static JsonObject listingFilterGroup(String name, JsonArray filters) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.add("filter", filters);
        return o;
    }

    private static JsonObject listingSort(String text, String value, String order) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        o.addProperty("order", order);
        return o;
    }

    private static int listingInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The product page: details in the session's language and currency, options, review count and rating, related products. */
    private JsonObject getProduct(Call call) {
        Session s = call.session;
        JsonObject p = product(call.param("product_id"));
        if (p == null) return error(productEnglish(s) ? "Product not found" : "المنتج غير موجود");
        String id = p.get("product_id").getAsString();
        double optionsExtra = optionsPrice(p, call.param("option"));
        double price = p.get("price").getAsDouble() + optionsExtra;
        int quantity = p.get("quantity").getAsInt();
        JsonObject out = ok();
        out.addProperty("product_id", id);
        out.addProperty("name", text(p.get("name"), s));
        out.addProperty("thumb", image(str(p, "image")));
        JsonArray images = new JsonArray();
        images.add(image(str(p, "image")));
        out.add("images", images);
        out.addProperty("description", text(p.get("description"), s));
        out.addProperty("price", money(price, s));
        if (hasSpecial(p)) {
            out.addProperty("special", amount(special(p) + optionsExtra, s));
            out.addProperty("formatted_special", money(special(p) + optionsExtra, s));
        } else {
            out.addProperty("special", "0");
            out.addProperty("formatted_special", "");
        }
        out.addProperty("tax", money(hasSpecial(p) ? special(p) + optionsExtra : price, s));
        out.addProperty("reward", "");
        out.addProperty("stock", quantity > 0 ? (productEnglish(s) ? "In stock" : "متوفر") : (productEnglish(s) ? "Out of stock" : "غير متوفر"));
        out.addProperty("quantity", String.valueOf(quantity));
        out.addProperty("minimum", "1");
        out.addProperty("model", str(p, "model"));
        String manufacturer = "";
        for (JsonElement e : catalog.getAsJsonArray("manufacturers")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("manufacturer_id").getAsString().equals(str(p, "manufacturer_id"))) manufacturer = text(m.get("name"), s);
        }
        out.addProperty("manufacturer", manufacturer);
        out.addProperty("seo", "");
        List<JsonObject> reviews = reviews(id);
        int sum = 0;
        for (JsonObject r : reviews) sum += r.get("rating").getAsInt();
        out.addProperty("rating", reviews.isEmpty() ? 0 : Math.round((float) sum / reviews.size()));
        out.addProperty("reviews", reviews.size());
        synchronized (s) {
            out.addProperty("wishlist_status", wishlist(s).contains(id));
            out.addProperty("is_cart", s.cart.containsKey(id));
        }
        out.addProperty("is_speciasl_peroid", false);
        out.addProperty("variant_products_title", "");
        JsonArray options = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject option = new JsonObject();
            option.addProperty("product_option_id", o.get("product_option_id").getAsString());
            option.addProperty("option_id", o.get("product_option_id").getAsString());
            option.addProperty("name", text(o.get("name"), s));
            option.addProperty("type", str(o, "type"));
            option.addProperty("value", "");
            option.addProperty("required", o.get("required").getAsBoolean() ? "1" : "0");
            JsonArray values = new JsonArray();
            for (JsonElement ve : o.getAsJsonArray("values")) {
                JsonObject v = ve.getAsJsonObject();
                JsonObject value = new JsonObject();
                value.addProperty("product_option_value_id", v.get("product_option_value_id").getAsString());
                double extra = v.get("price").getAsDouble();
                value.addProperty("name", text(v.get("name"), s) + (extra > 0 ? " (" + str(v, "price_prefix") + money(extra, s) + ")" : ""));
                value.addProperty("quantity", String.valueOf(quantity));
                value.addProperty("option_color", str(v, "option_color"));
                value.add("images", new JsonArray());
                values.add(value);
            }
            option.add("product_option_value", values);
            options.add(option);
        }
        out.add("options", options);
        JsonArray related = new JsonArray();
        for (JsonObject other : products()) {
            if (other == p || related.size() >= 4) continue;
            boolean shared = false;
            for (JsonElement c : p.getAsJsonArray("categories")) shared |= inCategory(other, c.getAsString());
            if (shared || str(other, "manufacturer_id").equals(str(p, "manufacturer_id"))) related.add(productCard(other, s));
        }
        out.add("related_products", related);
        return out;
    }

    /** What the chosen options (JSON: product_option_id -> product_option_value_id) add to the price; prefix "-" takes off. */
    private double optionsPrice(JsonObject p, String raw) {
        if (raw.trim().isEmpty() || raw.trim().equals("null")) return 0;
        JsonObject chosen = JsonParser.parseString(raw).getAsJsonObject();
        double extra = 0;
        for (JsonElement e : p.getAsJsonArray("options")) {
            JsonElement value = chosen.get(e.getAsJsonObject().get("product_option_id").getAsString());
            if (value == null || value.isJsonNull()) continue;
            for (JsonElement ve : e.getAsJsonObject().getAsJsonArray("values")) {
                JsonObject v = ve.getAsJsonObject();
                if (!v.get("product_option_value_id").getAsString().equals(value.getAsString())) continue;
                extra += ("-".equals(str(v, "price_prefix")) ? -1 : 1) * v.get("price").getAsDouble();
            }
        }
        return extra;
    }

    /**
     * Adds a quantity of a product to the session cart. The options come as a JSON object
     * (product_option_id -> product_option_value_id, or the text of a text/date/time option): a
     * required option left out, or a value the option doesn't have, is refused with its message, and
     * so is more than the stock. Answers the cart's item count (total) and its lines.
     */
    private JsonObject addToCart(Call call) {
        Session s = call.session;
        JsonObject p = product(call.param("product_id"));
        if (p == null) return error(productEnglish(s) ? "Product not found" : "المنتج غير موجود");
        String id = p.get("product_id").getAsString();
        int quantity;
        try {
            quantity = Integer.parseInt(call.param("quantity").trim());
        } catch (NumberFormatException e) {
            quantity = 1;
        }
        if (quantity < 1) quantity = 1;
        JsonObject chosen = new JsonObject();
        String raw = call.param("option").trim();
        if (!raw.isEmpty() && !raw.equals("null")) {
            try {
                chosen = JsonParser.parseString(raw).getAsJsonObject();
            } catch (RuntimeException e) {
                return error("Bad options: " + raw);
            }
        }
        Map<String, String> options = new LinkedHashMap<>();
        for (JsonElement e : p.getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            String optionId = o.get("product_option_id").getAsString();
            String value = chosen.has(optionId) && !chosen.get(optionId).isJsonNull() ? chosen.get(optionId).getAsString().trim() : "";
            String name = text(o.get("name"), s);
            if (value.isEmpty()) {
                if (o.get("required").getAsBoolean()) {
                    JsonObject out = error(productEnglish(s) ? name + " required!" : name + " مطلوب!");
                    out.addProperty("redirect", "");
                    return out;
                }
                continue;
            }
            String type = str(o, "type");
            if (type.equals("select") || type.equals("radio") || type.equals("checkbox") || type.equals("image")) {
                boolean known = false;
                for (JsonElement ve : o.getAsJsonArray("values")) {
                    known |= ve.getAsJsonObject().get("product_option_value_id").getAsString().equals(value);
                }
                if (!known) return error((productEnglish(s) ? "Not a choice of " : "ليس من خيارات ") + name + ": " + value);
            }
            options.put(optionId, value);
        }
        int stock = p.get("quantity").getAsInt();
        synchronized (s) {
            int inCart = s.cart.getOrDefault(id, 0);
            if (inCart + quantity > stock) {
                return error(productEnglish(s)
                        ? "Only " + stock + " left of " + text(p.get("name"), s) + (inCart > 0 ? " (" + inCart + " in your cart)" : "")
                        : "متبقي " + stock + " فقط من " + text(p.get("name"), s));
            }
            s.cart.put(id, inCart + quantity);
            s.cartOptions.put(id, options);
        }
        JsonObject out = ok();
        out.addProperty("message", (productEnglish(s) ? "Added to cart: " : "تمت الإضافة إلى السلة: ") + text(p.get("name"), s));
        out.add("products", cartLines(s));
        out.addProperty("total", String.valueOf(s.cartCount()));
        return out;
    }

    /** The session cart's lines: product id and quantity. */
    private JsonArray cartLines(Session s) {
        JsonArray lines = new JsonArray();
        synchronized (s) {
            for (Map.Entry<String, Integer> line : s.cart.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("product_id", line.getKey());
                item.addProperty("quantity", String.valueOf(line.getValue()));
                lines.add(item);
            }
        }
        return lines;
    }

    /** The wishlist of the session's customer, or of the session itself for a guest. */
    public Set<String> wishlist(Session s) {
        AccountRoutes.Customer customer = accounts.customerOf(s);
        return customer != null ? customer.wishlist : s.wishlist;
    }

    /** Puts the product in the customer's wishlist, or takes it out when it is there: status = now in the wishlist. */
    private JsonObject addToWishlist(Call call) {
        Session s = call.session;
        JsonObject p = product(call.param("product_id"));
        if (p == null) return error(productEnglish(s) ? "Product not found" : "المنتج غير موجود");
        String id = p.get("product_id").getAsString();
        boolean now;
        synchronized (s) {
            now = wishlist(s).add(id);
            if (!now) wishlist(s).remove(id);
        }
        JsonObject out = ok();
        out.addProperty("status", now);
        out.addProperty("message", now ? (productEnglish(s) ? "Added to your wishlist" : "تمت الإضافة إلى قائمة الأمنيات")
                : (productEnglish(s) ? "Removed from your wishlist" : "تمت الإزالة من قائمة الأمنيات"));
        return out;
    }

    /** A page (1-based, "limit" a page) of the product's reviews, newest first, and their total. */
    private JsonObject getReviewList(Call call) {
        List<JsonObject> all = reviews(call.param("product_id"));
        int page = Math.max(1, reviewInt(call.param("page"), 1));
        int limit = Math.max(1, reviewInt(call.param("limit"), 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            JsonObject r = all.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("author", str(r, "author"));
            item.addProperty("date_added", str(r, "date_added"));
            item.addProperty("rating", String.valueOf(r.get("rating").getAsInt()));
            item.addProperty("text", str(r, "text"));
            list.add(item);
        }
        JsonObject out = ok();
        out.add("reviews", list);
        out.addProperty("total", String.valueOf(all.size()));
        return out;
    }

    /** The catalog's reviews of a product, newest first. */
    private List<JsonObject> reviews(String productId) {
        List<JsonObject> list = new ArrayList<>();
        if (catalog.has("reviews")) {
            for (JsonElement e : catalog.getAsJsonArray("reviews")) {
                if (e.getAsJsonObject().get("product_id").getAsString().equals(productId)) list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparing((JsonObject r) -> r.get("date_added").getAsString()).reversed());
        return list;
    }

    private static int reviewInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private boolean productEnglish(Session s) {
        return s == null || !"ar".equals(s.language);
    }

    /**
     * The account tab's counts for the session: its orders, reward points, wishlist items and
     * transactions' balance.
     */
    private JsonObject customerInfo(Call call) {
        JsonObject information = new JsonObject();
        information.add("ordercount", single("number_of_orders", String.valueOf(orders.customerOrders(call.session).size())));
        information.add("totalpoints", single("sum_of_points", String.valueOf((int) extras.total(call.session, true))));
        information.add("wishlistcount", single("number_of_wishlist", String.valueOf(wishlist(call.session).size())));
        information.add("totaltransaction", single("sum_of_amount", amount(extras.total(call.session, false), call.session)));
        JsonObject out = ok();
        out.add("information", information);
        return out;
    }

    private static JsonObject single(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    /** Sets the session's language or currency to a code the catalog lists under listKey. */
    private JsonObject switchTo(Call call, String listKey, java.util.function.Consumer<String> set) {
        String code = call.param("code").trim();
        for (JsonElement item : catalog.getAsJsonArray(listKey)) {
            if (item.getAsJsonObject().get("code").getAsString().equals(code)) {
                set.accept(code);
                return ok();
            }
        }
        return error("Unknown code " + code);
    }

    /**
     * A QR code scanned from the website's login page: the website's login that shows it is
     * signed in as this app session's customer. A guest session, a blank code, or one already
     * used, is refused.
     */
    private JsonObject qrCodeLogin(Call call) {
        String code = call.param("qr_code").trim();
        // Any non-blank code not used before is accepted. It is not matched against a code the
        // website has issued, whereas a working QR login has to tie the code to the login page
        // that showed it.
        if (call.session.customerId.isEmpty()) return error("Please log in first");
        if (code.isEmpty()) return error("Invalid QR code");
        if (qrLogins.putIfAbsent(code, call.session.token) != null) return error("This QR code has already been used");
        JsonObject out = ok();
        out.addProperty("message", "Logged in");
        return out;
    }

    /** Products whose name in the session's language contains the text (any case); none for blank text. */
    private JsonObject searchProduct(Call call) {
        String search = call.param("search").trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        if (!search.isEmpty()) {
            for (JsonObject p : products()) {
                String name = text(p.get("name"), call.session);
                if (!name.toLowerCase(Locale.ROOT).contains(search)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("name", name);
                item.addProperty("product_id", p.get("product_id").getAsString());
                found.add(item);
            }
        }
        JsonObject out = ok();
        out.add("search_data", found);
        return out;
    }

    // ---------------------------------------------------------------------------------------------
    // cart and wishlist screens
    // ---------------------------------------------------------------------------------------------

    /** The session's cart with the totals computed from the catalog (see cartView). */
    private JsonObject viewCart(Call call) {
        return cartView(call.session, "");
    }

    /** Sets the quantity of a cart line (key = product id); more than the stock is refused. */
    private JsonObject updateCart(Call call) {
        Session s = call.session;
        String key = call.param("key");
        JsonObject p = product(key);
        int quantity;
        try {
            quantity = Integer.parseInt(call.param("quantity").trim());
        } catch (NumberFormatException e) {
            return error(productEnglish(s) ? "Please enter a quantity" : "يرجى إدخال الكمية");
        }
        synchronized (s) {
            if (p == null || !s.cart.containsKey(key)) return error(productEnglish(s) ? "This product is not in your cart" : "هذا المنتج ليس في سلتك");
            if (quantity < 1) {
                s.cart.remove(key);
                s.cartOptions.remove(key);
            } else {
                int stock = p.get("quantity").getAsInt();
                if (quantity > stock) {
                    return error(productEnglish(s) ? "Only " + stock + " left of " + text(p.get("name"), s) : "متبقي " + stock + " فقط من " + text(p.get("name"), s));
                }
                s.cart.put(key, quantity);
            }
        }
        return cartView(s, productEnglish(s) ? "Your cart has been updated" : "تم تحديث سلتك");
    }

    /** Takes a line (key = product id) out of the cart. */
    private JsonObject removeFromCart(Call call) {
        Session s = call.session;
        String key = call.param("key");
        synchronized (s) {
            if (s.cart.remove(key) == null) return error(productEnglish(s) ? "This product is not in your cart" : "هذا المنتج ليس في سلتك");
            s.cartOptions.remove(key);
        }
        return cartView(s, productEnglish(s) ? "The product has been removed from your cart" : "تمت إزالة المنتج من سلتك");
    }

    /** Empties the cart and drops its coupon, voucher and reward points. */
    private JsonObject emptyCart(Call call) {
        Session s = call.session;
        synchronized (s) {
            s.cart.clear();
            s.cartOptions.clear();
            s.coupon = "";
            s.voucher = "";
            s.reward = 0;
        }
        return cartView(s, productEnglish(s) ? "Your cart is now empty" : "سلتك فارغة الآن");
    }

    /** Applies a coupon of the catalog; an unknown code, or a sub-total below the coupon's least total, is refused. */
    private JsonObject applyCoupon(Call call) {
        Session s = call.session;
        String code = call.param("coupon").trim();
        if (code.isEmpty()) return error(productEnglish(s) ? "Please enter a coupon code!" : "يرجى إدخال رمز القسيمة!");
        JsonObject coupon = discount("coupons", code);
        // Only the code and the coupon's least total are checked here. Expiry dates and usage
        // limits, which the refusal message names, are not looked at.
        if (coupon == null || cartSubTotal(s) < coupon.get("total").getAsDouble()) {
            return error(productEnglish(s) ? "Coupon is either invalid, expired or reached its usage limit!" : "القسيمة غير صالحة أو منتهية الصلاحية!");
        }
        s.coupon = coupon.get("code").getAsString();
        return cartView(s, productEnglish(s) ? "Success: Your coupon discount has been applied!" : "تم تطبيق خصم القسيمة!");
    }

    /** Applies a gift voucher of the catalog; an unknown code is refused. */
    private JsonObject applyVoucher(Call call) {
        Session s = call.session;
        String code = call.param("voucher").trim();
        if (code.isEmpty()) return error(productEnglish(s) ? "Please enter a gift voucher code!" : "يرجى إدخال رمز قسيمة الهدية!");
        JsonObject voucher = discount("vouchers", code);
        // Only the code is checked. No voucher balance is looked at here, though the refusal
        // message speaks of a used-up balance.
        if (voucher == null) return error(productEnglish(s) ? "Gift voucher is either invalid or the balance has been used up!" : "قسيمة الهدية غير صالحة أو تم استخدام رصيدها!");
        s.voucher = voucher.get("code").getAsString();
        return cartView(s, productEnglish(s) ? "Success: Your gift voucher discount has been applied!" : "تم تطبيق خصم قسيمة الهدية!");
    }

    /** Uses reward points: at most the points the cart's products may be bought with. */
    private JsonObject applyReward(Call call) {
        Session s = call.session;
        int points;
        try {
            points = Integer.parseInt(call.param("reward").trim());
        } catch (NumberFormatException e) {
            return error(productEnglish(s) ? "Please enter the amount of reward points to use!" : "يرجى إدخال عدد النقاط!");
        }
        int max = cartRewardMax(s);
        if (points < 1) return error(productEnglish(s) ? "Please enter the amount of reward points to use!" : "يرجى إدخال عدد النقاط!");
        if (points > max) {
            return error(productEnglish(s) ? "The maximum number of points that can be applied is " + max + "!" : "أقصى عدد من النقاط يمكن استخدامه هو " + max + "!");
        }
        s.reward = points;
        return cartView(s, productEnglish(s) ? "Success: Your reward points discount has been applied!" : "تم تطبيق خصم النقاط!");
    }

    /** A coupon or voucher of the catalog by its code (any case), or null. */
    private JsonObject discount(String kind, String code) {
        JsonObject discounts = catalog.getAsJsonObject("cart_discounts");
        for (JsonElement e : discounts.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The unit price of a cart line in the default currency: the special or the price, plus or minus its options' prices. */
    double cartUnitPrice(JsonObject p, Map<String, String> chosen) {
        double price = hasSpecial(p) ? special(p) : p.get("price").getAsDouble();
        for (JsonElement e : p.getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            String value = chosen == null ? null : chosen.get(o.get("product_option_id").getAsString());
            if (value == null || !o.has("values")) continue;
            for (JsonElement ve : o.getAsJsonArray("values")) {
                JsonObject v = ve.getAsJsonObject();
                if (!v.get("product_option_value_id").getAsString().equals(value)) continue;
                double extra = v.get("price").getAsDouble();
                price += "-".equals(str(v, "price_prefix")) ? -extra : extra;
            }
        }
        return price;
    }

    /** The sum of the cart's lines, in the default currency. */
    public double cartSubTotal(Session s) {
        double sum = 0;
        synchronized (s) {
            for (Map.Entry<String, Integer> line : s.cart.entrySet()) {
                JsonObject p = product(line.getKey());
                if (p != null) sum += cartUnitPrice(p, s.cartOptions.get(line.getKey())) * line.getValue();
            }
        }
        return sum;
    }

    /** The most reward points the cart's products may be bought with (product points x quantity). */
    public int cartRewardMax(Session s) {
        int max = 0;
        synchronized (s) {
            for (Map.Entry<String, Integer> line : s.cart.entrySet()) {
                JsonObject p = product(line.getKey());
                if (p != null && p.has("points")) max += p.get("points").getAsInt() * line.getValue();
            }
        }
        return max;
    }

    /**
     * The cart's totals, in order, as [title, amount in the default currency] pairs: sub-total,
     * coupon, reward points, gift voucher (each taken off what is left, never below 0) and total.
     * A coupon whose least total the cart no longer reaches gives nothing.
     */
    public List<Object[]> cartTotals(Session s) {
        boolean en = productEnglish(s);
        List<Object[]> totals = new ArrayList<>();
        double subTotal = cartSubTotal(s);
        double left = subTotal;
        totals.add(new Object[]{en ? "Sub-Total" : "المجموع الفرعي", subTotal});
        JsonObject coupon = s.coupon.isEmpty() ? null : discount("coupons", s.coupon);
        if (coupon != null && subTotal >= coupon.get("total").getAsDouble()) {
            double off = "P".equals(str(coupon, "type")) ? subTotal * coupon.get("discount").getAsDouble() / 100 : coupon.get("discount").getAsDouble();
            off = Math.min(off, left);
            left -= off;
            totals.add(new Object[]{(en ? "Coupon (" : "القسيمة (") + coupon.get("code").getAsString() + ")", -off});
        }
        int points = Math.min(s.reward, cartRewardMax(s));
        if (points > 0) {
            double off = Math.min(points * catalog.getAsJsonObject("cart_discounts").get("reward_point_value").getAsDouble(), left);
            left -= off;
            totals.add(new Object[]{(en ? "Reward Points (" : "نقاط المكافأة (") + points + ")", -off});
        }
        JsonObject voucher = s.voucher.isEmpty() ? null : discount("vouchers", s.voucher);
        if (voucher != null) {
            double off = Math.min(voucher.get("amount").getAsDouble(), left);
            left -= off;
            totals.add(new Object[]{(en ? "Gift Voucher (" : "قسيمة هدية (") + voucher.get("code").getAsString() + ")", -off});
        }
        totals.add(new Object[]{en ? "Total" : "الإجمالي", left});
        return totals;
    }

    /**
     * The cart as the cart screen reads it (model ViewCart): each line (key = product id) with its
     * options, unit price, quantity, line total and stock; the totals; the item count; the codes
     * in use; the most reward points usable; a warning when a line asks for more than the stock.
     */
    public JsonObject cartView(Session s, String message) {
        boolean en = productEnglish(s);
        JsonArray lines = new JsonArray();
        boolean short_ = false;
        synchronized (s) {
            for (Map.Entry<String, Integer> line : s.cart.entrySet()) {
                JsonObject p = product(line.getKey());
                if (p == null) continue;
                Map<String, String> chosen = s.cartOptions.get(line.getKey());
                JsonArray options = new JsonArray();
                for (JsonElement e : p.getAsJsonArray("options")) {
                    JsonObject o = e.getAsJsonObject();
                    String value = chosen == null ? null : chosen.get(o.get("product_option_id").getAsString());
                    if (value == null) continue;
                    String shown = value;
                    if (o.has("values")) {
                        for (JsonElement ve : o.getAsJsonArray("values")) {
                            JsonObject v = ve.getAsJsonObject();
                            if (v.get("product_option_value_id").getAsString().equals(value)) shown = text(v.get("name"), s);
                        }
                    }
                    JsonObject option = new JsonObject();
                    option.addProperty("name", text(o.get("name"), s));
                    option.addProperty("value", shown);
                    options.add(option);
                }
                int quantity = line.getValue();
                int stock = p.get("quantity").getAsInt();
                short_ |= quantity > stock;
                double unit = cartUnitPrice(p, chosen);
                JsonObject item = new JsonObject();
                item.addProperty("key", line.getKey());
                item.addProperty("product_id", line.getKey());
                item.addProperty("name", text(p.get("name"), s) + (quantity > stock ? " ***" : ""));
                item.addProperty("model", str(p, "model"));
                item.addProperty("thumb", image(str(p, "image")));
                item.add("option", options);
                item.addProperty("quantity", String.valueOf(quantity));
                item.addProperty("found_quantity", String.valueOf(stock));
                item.addProperty("stock", quantity <= stock);
                item.addProperty("price", money(unit, s));
                item.addProperty("total", money(unit * quantity, s));
                item.addProperty("reward", p.has("points") ? String.valueOf(p.get("points").getAsInt() * quantity) : "");
                item.addProperty("dominant_color", str(p, "dominant_color"));
                item.addProperty("wishlist_status", wishlist(s).contains(line.getKey()));
                item.addProperty("isAr", "ar".equals(s.language));
                lines.add(item);
            }
        }
        JsonArray totals = new JsonArray();
        List<Object[]> computed = cartTotals(s);
        for (Object[] t : computed) {
            JsonObject total = new JsonObject();
            total.addProperty("title", (String) t[0]);
            total.addProperty("text", money((Double) t[1], s));
            totals.add(total);
        }
        JsonObject empty = new JsonObject();
        empty.addProperty("title", en ? "Your shopping cart is empty!" : "سلة التسوق فارغة!");
        JsonObject cart = new JsonObject();
        cart.add("products", lines);
        cart.add("totals", totals);
        cart.add("products_empty_cart", empty);
        cart.addProperty("total_items", String.valueOf(s.cartCount()));
        cart.addProperty("total", money((Double) computed.get(computed.size() - 1)[1], s));
        cart.addProperty("coupon", s.coupon);
        cart.addProperty("voucher", s.voucher);
        cart.addProperty("reward", s.reward > 0 ? String.valueOf(s.reward) : "");
        cart.addProperty("reward_max", String.valueOf(cartRewardMax(s)));
        cart.addProperty("error_warning", short_ ? (en ? "Products marked with *** are not available in the desired quantity or not in stock!"
                : "المنتجات المعلمة بـ *** غير متوفرة بالكمية المطلوبة!") : "");
        JsonObject out = ok();
        out.addProperty("message", message);
        out.add("cart", cart);
        return out;
    }

    /** The customer's wishlist: each product with its price and stock; without products, a message instead of the list. */
    private JsonObject getWishlist(Call call) {
        Session s = call.session;
        boolean en = productEnglish(s);
        JsonArray list = new JsonArray();
        synchronized (s) {
            for (String id : wishlist(s)) {
                JsonObject p = product(id);
                if (p == null) continue;
                JsonObject card = productCard(p, s);
                int stock = p.get("quantity").getAsInt();
                JsonObject item = new JsonObject();
                item.addProperty("product_id", id);
                item.addProperty("name", str(card, "name"));
                item.addProperty("thumb", str(card, "thumb"));
                item.addProperty("price", str(card, "price"));
                item.addProperty("special", str(card, "special"));
                item.addProperty("formatted_special", str(card, "formatted_special"));
                item.addProperty("stock", stock > 0 ? (en ? "In stock" : "متوفر") : (en ? "Out of stock" : "غير متوفر"));
                item.addProperty("hasOption", card.get("hasOption").getAsBoolean());
                item.addProperty("dominant_color", str(card, "dominant_color"));
                item.addProperty("isAr", "ar".equals(s.language));
                item.addProperty("model", str(p, "model"));
                item.addProperty("isCart", s.cart.containsKey(id));
                item.addProperty("quantity", String.valueOf(stock));
                list.add(item);
            }
        }
        JsonObject out = ok();
        if (list.size() == 0) {
            out.addProperty("message", en ? "Your wishlist is empty." : "قائمة أمنياتك فارغة.");
        } else {
            out.add("wishlist_data", list);
        }
        return out;
    }

    /** Takes a product out of the customer's wishlist. */
    private JsonObject removeFromWishlist(Call call) {
        Session s = call.session;
        boolean removed;
        synchronized (s) {
            removed = wishlist(s).remove(call.param("product_id"));
        }
        if (!removed) return error(productEnglish(s) ? "This product is not in your wishlist" : "هذا المنتج ليس في قائمة أمنياتك");
        JsonObject out = ok();
        out.addProperty("message", productEnglish(s) ? "Removed from your wishlist" : "تمت الإزالة من قائمة الأمنيات");
        return out;
    }

    // ---------------------------------------------------------------------------------------------
    // catalog helpers
    // ---------------------------------------------------------------------------------------------

    public List<JsonObject> products() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalog.getAsJsonArray("products")) list.add(e.getAsJsonObject());
        return list;
    }

    public JsonObject product(String productId) {
        for (JsonObject p : products()) if (p.get("product_id").getAsString().equals(productId)) return p;
        return null;
    }

    /** The categories under a parent ("0" = top level), in catalog order. */
    public List<JsonObject> children(String parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalog.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("parent_id").getAsString().equals(parentId)) list.add(c);
        }
        return list;
    }

    /** True when the product is in the category or in one of its sub-categories. */
    public boolean inCategory(JsonObject product, String categoryId) {
        for (JsonElement e : product.getAsJsonArray("categories")) {
            String id = e.getAsString();
            if (id.equals(categoryId)) return true;
        }
        for (JsonObject child : children(categoryId)) {
            if (inCategory(product, child.get("category_id").getAsString())) return true;
        }
        return false;
    }

    public List<JsonObject> latestProducts(int limit) {
        List<JsonObject> list = products();
        list.sort(Comparator.comparing((JsonObject p) -> p.get("date_added").getAsString()).reversed());
        return list.subList(0, Math.min(limit, list.size()));
    }

    /** All the products of the home product section of that id, not cut to its limit; null when there is none. */
    private List<JsonObject> wholeSection(String id) {
        for (JsonElement e : catalog.getAsJsonArray("product_sections")) {
            if (!e.getAsJsonObject().get("section_id").getAsString().equals(id)) continue;
            JsonObject all = e.getAsJsonObject().deepCopy();
            all.addProperty("limit", Integer.MAX_VALUE);
            return sectionProducts(all);
        }
        return null;
    }

    /** The products of a home product section: its source ("special", "latest", "category"), cut to its limit. */
    private List<JsonObject> sectionProducts(JsonObject section) {
        int limit = section.has("limit") ? section.get("limit").getAsInt() : 8;
        String source = str(section, "source");
        List<JsonObject> list = new ArrayList<>();
        if (source.equals("latest")) return latestProducts(limit);
        for (JsonObject p : products()) {
            if (source.equals("special") && hasSpecial(p)) list.add(p);
            if (source.equals("category") && inCategory(p, str(section, "category_id"))) list.add(p);
        }
        return list.subList(0, Math.min(limit, list.size()));
    }

    public static boolean hasSpecial(JsonObject product) {
        return product.has("special") && product.get("special").isJsonObject();
    }

    public static double special(JsonObject product) {
        return product.getAsJsonObject("special").get("price").getAsDouble();
    }

    /** A product card (model Featured): prices in the session's currency, cart and wishlist state of the session. */
    public JsonObject productCard(JsonObject p, Session s) {
        String id = p.get("product_id").getAsString();
        double price = p.get("price").getAsDouble();
        JsonObject card = new JsonObject();
        card.addProperty("product_id", id);
        card.addProperty("name", text(p.get("name"), s));
        card.addProperty("thumb", image(str(p, "image")));
        card.addProperty("price", money(price, s));
        if (hasSpecial(p)) {
            card.addProperty("special", amount(special(p), s));
            card.addProperty("formatted_special", money(special(p), s));
            card.addProperty("percentage", Math.round((price - special(p)) * 100 / price) + "%");
        } else {
            card.addProperty("special", "0");
            card.addProperty("formatted_special", "");
            card.addProperty("percentage", "");
        }
        card.addProperty("hasOption", p.getAsJsonArray("options").size() > 0);
        synchronized (s) {
            card.addProperty("wishlist_status", wishlist(s).contains(id));
            card.addProperty("isCart", s.cart.containsKey(id));
        }
        card.addProperty("dominant_color", str(p, "dominant_color"));
        card.addProperty("isAr", "ar".equals(s.language));
        card.addProperty("quantity", String.valueOf(p.get("quantity").getAsInt()));
        card.addProperty("promotional", text(p.get("promotional"), s));
        return card;
    }

    /** A text of the catalog in the session's language: an object keyed by language, or a plain string. */
    public String text(JsonElement value, Session s) {
        if (value == null || value.isJsonNull()) return "";
        if (!value.isJsonObject()) return value.getAsString();
        JsonObject texts = value.getAsJsonObject();
        String language = s != null ? s.language : catalog.getAsJsonObject("store").get("default_language").getAsString();
        if (texts.has(language)) return texts.get(language).getAsString();
        String fallback = catalog.getAsJsonObject("store").get("default_language").getAsString();
        return texts.has(fallback) ? texts.get(fallback).getAsString() : "";
    }

    private JsonObject currency(Session s) {
        for (JsonElement e : catalog.getAsJsonArray("currencies")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(s.currency)) return e.getAsJsonObject();
        }
        return catalog.getAsJsonArray("currencies").get(0).getAsJsonObject();
    }

    /** An amount of the default currency in the session's currency, as a plain number ("449.00"). */
    public String amount(double value, Session s) {
        JsonObject c = currency(s);
        return String.format(Locale.ROOT, "%." + c.get("decimals").getAsInt() + "f", value * c.get("value").getAsDouble());
    }

    /** An amount of the default currency, formatted in the session's currency ("$1,049.00"). */
    public String money(double value, Session s) {
        JsonObject c = currency(s);
        String number = String.format(Locale.ROOT, "%,." + c.get("decimals").getAsInt() + "f", value * c.get("value").getAsDouble());
        return str(c, "symbol_left") + number + str(c, "symbol_right");
    }

    /** The full URL of a catalog image path (served by /image/). */
    public String image(String path) {
        if (path == null || path.isEmpty()) return "";
        return url() + "image/" + path;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        o.addProperty("fault", 0);
        o.addProperty("message", "");
        return o;
    }

    public static JsonObject error(String message) {
        JsonObject o = ok();
        o.addProperty("error", 1);
        o.addProperty("message", message);
        return o;
    }

    public static JsonObject fault() {
        JsonObject o = ok();
        o.addProperty("fault", 1);
        o.addProperty("message", "Session expired");
        return o;
    }

    /** catalog.json from the class path, or from the file named by the system property "store.catalog". */
    public static JsonObject loadCatalog() {
        try {
            String file = System.getProperty("store.catalog");
            if (file != null) {
                return JsonParser.parseString(Files.readString(Path.of(file))).getAsJsonObject();
            }
            try (InputStream in = StoreServer.class.getResourceAsStream("/catalog.json")) {
                if (in == null) throw new IllegalStateException("catalog.json is not on the class path");
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("catalog.json could not be read", e);
        }
    }
}
