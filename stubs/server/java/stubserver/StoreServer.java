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
        public final Set<String> wishlist = new LinkedHashSet<>();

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
        route("getHomepage", this::homepage);
        route("getAllCategories", this::allCategories);
        route("searchProduct", this::searchProduct);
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
        http.start();
    }

    /** The base URL, with the trailing "/" Retrofit needs. */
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

    private static void parseForm(String raw, Map<String, String> into) {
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
            item.addProperty("special", hasSpecial(product) ? amount(special(product), s) : "0");
            latest.add(item);
        }
        JsonObject latestHolder = new JsonObject();
        latestHolder.add("products", latest);
        out.add("latest_products", latestHolder);

        JsonArray manufacturers = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("manufacturers")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject item = new JsonObject();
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
                brand.addProperty("name", text(m.get("name"), s));
                brand.addProperty("image", image(str(m, "image")));
                brands.add(brand);
            }
            item.add("manufacturers", brands);
            list.add(item);
        }
        return list;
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
            card.addProperty("wishlist_status", s.wishlist.contains(id));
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
