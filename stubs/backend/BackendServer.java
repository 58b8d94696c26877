// A local replacement of the app's REST backend, written for this project: serves data.json and keeps what clients send in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local replacement of the app's REST backend (MainEndpoint + DiagnosticEndpoint), for tests.
 * The catalogue comes from data.json (see {@link Catalog}); clients, settings, accounts, carts,
 * bookings, messages and analytics payloads are kept in memory, each scoped by the bearer token
 * that POST /client issues. A cart in payment_pending is completed when {@link #payments} answers
 * that it is paid, as the backend reads it.
 */
public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String LOCATION = "device:location";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Catalog cat;
    private final Path imageDir;
    private final String base;
    private final Map<String, Client> clients = new HashMap<>();          // by reference
    private final Map<String, Cart> carts = new LinkedHashMap<>();         // by id
    private final Map<String, Booking> bookings = new LinkedHashMap<>();   // by id
    private int counter = 1000;

    static final class Client {
        String ref, token, pushToken;
        JsonObject settings = new JsonObject();
        JsonObject account = new JsonObject();
        List<JsonObject> analytics = new ArrayList<>();
    }

    static final class Cart {
        String id, owner, dealId, arrangementId, state;
        LocalDate from, till;
        int persons, rooms, total;
        long created;
    }

    static final class Booking {
        String id, owner, dealId, arrangementId, paymentReference;
        LocalDate from, till;
        int persons, rooms;
        List<JsonObject> messages = new ArrayList<>();
    }

    /** A request as the router sees it. */
    static final class Req {
        String method, path, locale, lang;
        Map<String, String> query = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        Client client;
        List<String> params = new ArrayList<>();

        boolean is(String m, String pattern) {
            if (!method.equals(m)) return false;
            String[] want = pattern.split("/"), have = path.split("/");
            if (want.length != have.length) return false;
            List<String> found = new ArrayList<>();
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("*")) { if (have[i].isEmpty()) return false; found.add(have[i]); }
                else if (!want[i].equals(have[i])) return false;
            }
            params = found;
            return true;
        }

        String p(int i) { return params.get(i); }

        String q(String name) { return query.get(name); }

        Integer qi(String name) {
            try { return query.containsKey(name) ? Integer.valueOf(query.get(name).trim()) : null; }
            catch (NumberFormatException e) { return null; }
        }
    }

    /** A reply: a status, a JSON body (or raw bytes) and extra headers. */
    static final class Res {
        int status;
        JsonElement json;
        byte[] raw;
        String type = "application/json; charset=UTF-8";
        Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, JsonElement json) { this.status = status; this.json = json; }
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Res res;
        Fail(Res res) { super(null, null, false, false); this.res = res; }
    }

    private BackendServer(int port, Path dataFile) throws IOException {
        cat = new Catalog(JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject());
        imageDir = dataFile.toAbsolutePath().getParent().resolve("images");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        cat.imageBase = base + "/images/";
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        String prop = System.getProperty("backend.data");
        Path data = prop != null ? Paths.get(prop) : Paths.get("stubs", "backend", "data.json");
        try {
            return new BackendServer(port, data);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the backend with " + data.toAbsolutePath(), e);
        }
    }

    /** The base URL the app uses: scheme, host and port, no path and no trailing slash. */
    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    /** For tests: the client settings ask the app for a soft update (a newer version in the store) while this is on. */
    public static void softUpdateForTest(boolean on) {
        softUpdate = on;
    }

    private static volatile boolean softUpdate;

    /** The billing service, asked each time a cart in payment_pending is read; tests may hand in their own. */
    public volatile PaymentService payments = new PaymentService();

    // ------------------------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = read(ex);
            synchronized (this) {
                res = route(r);
            }
        } catch (Fail f) {
            res = f.res;
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = error(500, "en", "error_title", "bad_request");
        }
        byte[] out = res.raw != null ? res.raw : res.json != null ? GSON.toJson(res.json).getBytes(StandardCharsets.UTF_8) : null;
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if (out != null) ex.getResponseHeaders().set("Content-Type", res.type);
        res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(res.status, out == null ? -1 : out.length);
        if (out != null) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        ex.close();
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath();
        StringBuilder sb = new StringBuilder();
        for (String seg : path.split("/")) if (!seg.isEmpty()) sb.append('/').append(URLDecoder.decode(seg, "UTF-8"));
        r.path = sb.length() == 0 ? "/" : sb.toString();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            r.query.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String language = ex.getRequestHeaders().getFirst("Accept-Language");
        if (language == null) language = ex.getRequestHeaders().getFirst("Content-Language");
        r.locale = cat.locale(language);
        r.lang = cat.lang(r.locale);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                try { r.body = JsonParser.parseString(text); }
                catch (RuntimeException e) { throw new Fail(error(400, r.lang, "error_title", "bad_request")); }
            }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            synchronized (this) { r.client = clientFor(auth.substring(7).trim()); }
        }
        return r;
    }

    private Res route(Req r) {
        // unauthenticated: service, images, the client itself and the payment page
        if (r.is("GET", "/ping")) return ok(obj("response", true));
        if (r.is("POST", "/status/warning")) return statusWarning(r);
        if (r.is("GET", "/images/*")) return image(r.p(0));
        if (r.is("POST", "/client")) return createClient();
        if (r.is("GET", "/payments/*")) return paymentPage(r, r.p(0));
        // the catalogue: a token is optional (it only personalises /deals)
        if (r.is("GET", "/system")) return ok(data(cat.system(r.locale, r.lang)));
        if (r.is("GET", "/locales")) return ok(data(cat.locales()));
        if (r.is("GET", "/translations")) return ok(data(cat.translations(r.lang)));
        if (r.is("GET", "/pages/*")) return page(r, r.p(0));
        if (r.is("GET", "/about-app-infos")) return ok(data(cat.aboutApp(r.lang)));
        if (r.is("GET", "/menus")) return ok(data(cat.menus(r.locale, r.lang)));
        if (r.is("GET", "/discover")) return ok(data(obj("id", "discover", "attributes", obj("image", cat.image(cat.data.get("discover_image").getAsString())))));
        if (r.is("GET", "/city-groups")) return ok(cat.cityGroups(r.lang, "cities".equals(r.q("include"))));
        if (r.is("POST", "/location/search")) return ok(data(cat.searchLocations(str(r.body, "query"), r.lang)));
        if (r.is("GET", "/search-examples")) return searchExamples(r);
        if (r.is("GET", "/inspirations/*")) return inspiration(r, r.p(0));
        if (r.is("GET", "/markers")) return markers(r);
        if (r.is("GET", "/deals")) return deals(r);
        if (r.is("GET", "/deals/*")) return ok(data(cat.dealJson(deal(r, r.p(0)), r.locale, r.lang, null, null)));
        if (r.is("GET", "/deals/*/arrangements")) return arrangements(r, deal(r, r.p(0)));
        if (r.is("GET", "/deals/*/availability")) return availability(r, deal(r, r.p(0)));
        if (r.is("POST", "/deals/*/average-price")) return averagePrice(r, deal(r, r.p(0)));
        if (r.is("GET", "/deals/*/reviews")) return reviews(r, deal(r, r.p(0)));
        // per client: the bearer token is required from here on
        if (r.client == null) {
            boolean known = r.path.matches("/(client-settings|devices|carts|accounts|bookings|analytics-payloads|deeplink)(/.*)?");
            return known ? error(401, r.lang, "error_title", "unauthorized") : notFound(r);
        }
        Client c = r.client;
        if (r.is("GET", "/client-settings")) return ok(data(arr(settingsJson(c, r.lang))));
        if (r.is("PATCH", "/client-settings/*")) return patchSettings(r, c);
        if (r.is("POST", "/devices")) return registerDevice(r, c);
        if (r.is("POST", "/deeplink")) return ok(data(cat.deepLink(str(r.body, "link"), bookingIds(c))));
        if (r.is("GET", "/carts") || r.is("GET", "/carts/*") || r.is("GET", "/bookings")) settlePayments(c);
        if (r.is("GET", "/carts")) return listCarts(r, c);
        if (r.is("POST", "/carts")) return createCart(r, c);
        if (r.is("GET", "/carts/*")) return ok(data(cartJson(cart(r, c, r.p(0)), r.locale, r.lang, false)));
        if (r.is("DELETE", "/carts/*")) return deleteCart(r, c);
        if (r.is("POST", "/carts/*/pay")) return payCart(r, c);
        if (r.is("GET", "/accounts/*")) return ok(data(accountJson(account(r, c, r.p(0)))));
        if (r.is("PATCH", "/accounts/*")) return patchAccount(r, c);
        if (r.is("GET", "/bookings")) return listBookings(r, c);
        if (r.is("GET", "/bookings/*/messages")) return messages(r, c);
        if (r.is("POST", "/bookings/*/messages")) return sendMessage(r, c);
        if (r.is("GET", "/analytics-payloads")) return analytics(r, c);
        if (r.is("PATCH", "/analytics-payloads/*")) return processAnalytics(r, c);
        return notFound(r);
    }

    // ----------------------------------------------------------------------------- clients

    private Res createClient() {
        Client c = new Client();
        c.ref = "client-" + (++counter) + "-" + Long.toHexString(System.nanoTime() & 0xffffff);
        c.token = sign(c.ref);
        initClient(c);
        return new Res(201, data(obj("attributes", obj("reference", c.ref, "token", c.token))));
    }

    private void initClient(Client c) {
        JsonObject city = cat.cities().get(0).getAsJsonObject();
        c.settings = obj("search_id", "city:" + city.get("slug").getAsString(), "search_num_rooms", 1, "search_num_people", 2);
        c.account = obj("email", "", "salutation", "", "birthdate", "", "name", "", "phone_number", obj("country_code", "", "number", ""));
        clients.put(c.ref, c);
    }

    /** The token is a JWT (HS256) whose subject is the client reference, so it stays valid across restarts. */
    private String sign(String ref) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(GSON.toJson(obj("sub", ref, "iat", System.currentTimeMillis() / 1000)).getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + b64.encodeToString(hmac(head + "." + body));
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(cat.data.get("signing_key").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Client clientFor(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        if (!Base64.getUrlEncoder().withoutPadding().encodeToString(hmac(parts[0] + "." + parts[1])).equals(parts[2])) return null;
        String ref;
        try {
            ref = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject().get("sub").getAsString();
        } catch (RuntimeException e) {
            return null;
        }
        Client c = clients.get(ref);
        if (c == null) { // issued by an earlier run: the client starts over with default data
            c = new Client();
            c.ref = ref;
            c.token = token;
            initClient(c);
        }
        return c;
    }

    private JsonObject settingsJson(Client c, String lang) {
        JsonObject s = c.settings, a = new JsonObject();
        String searchId = s.get("search_id").getAsString();
        a.addProperty("_id", c.ref);
        a.addProperty("search_id", searchId);
        JsonObject target = cat.searchTarget(searchId);
        a.addProperty("search_title", target == null ? cat.text(lang, "current_location") : target.get("name").getAsString());
        if (target != null) a.add("search_geo_point", target.get("geo_point"));
        a.add("search_num_rooms", s.get("search_num_rooms"));
        a.add("search_num_people", s.get("search_num_people"));
        if (s.has("search_date_range")) a.add("search_date_range", s.get("search_date_range"));
        a.addProperty("force_update", cat.system().has("force_update") && cat.system().get("force_update").getAsBoolean());
        a.addProperty("soft_update", softUpdate);
        return obj("id", c.ref, "type", "client-settings", "attributes", a);
    }

    private Res patchSettings(Req r, Client c) {
        if (!r.p(0).equals(c.ref)) return notFound(r);
        if (!r.body.isJsonObject()) return error(422, r.lang, "error_title", "bad_request");
        JsonObject b = r.body.getAsJsonObject(), next = new JsonObject();
        String searchId = str(b, "search_id");
        if (searchId.isEmpty()) searchId = c.settings.get("search_id").getAsString();
        if (searchId.startsWith(LOCATION)) searchId = LOCATION;
        if (!searchId.equals(LOCATION) && cat.searchTarget(searchId) == null) return error(422, r.lang, "error_title", "bad_request");
        next.addProperty("search_id", searchId);
        Integer rooms = intOf(b, "search_num_rooms"), people = intOf(b, "search_num_people");
        next.addProperty("search_num_rooms", rooms != null ? rooms : c.settings.get("search_num_rooms").getAsInt());
        next.addProperty("search_num_people", people != null ? people : c.settings.get("search_num_people").getAsInt());
        if (next.get("search_num_rooms").getAsInt() < 1 || next.get("search_num_people").getAsInt() < next.get("search_num_rooms").getAsInt())
            return error(422, r.lang, "error_title", "bad_request");
        if (b.has("search_date_range") && b.get("search_date_range").isJsonObject()) {
            LocalDate from = date(str(b.get("search_date_range"), "from")), till = date(str(b.get("search_date_range"), "till"));
            if (from == null || till == null || !till.isAfter(from)) return error(422, r.lang, "error_title", "bad_request");
            next.add("search_date_range", obj("from", from.toString(), "till", till.toString()));
        }
        c.settings = next;
        return ok(data(settingsJson(c, r.lang)));
    }

    private Res registerDevice(Req r, Client c) {
        c.pushToken = str(r.body, "token");
        return ok(data(obj("id", c.ref, "type", "devices", "attributes", obj("reference", c.ref))));
    }

    // ------------------------------------------------------------------------------- catalogue

    private JsonObject deal(Req r, String id) {
        JsonObject d = cat.deal(id);
        if (d == null) throw new Fail(notFound(r));
        return d;
    }

    private Res page(Req r, String section) {
        JsonObject p = cat.page(section, r.lang);
        if (p == null) return notFound(r);
        Res res = ok(data(p));
        res.headers.put("Content-Language", r.locale);
        return res;
    }

    private Res searchExamples(Req r) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement i : cat.data.getAsJsonArray("inspirations")) all.add(cat.inspirationJson(i.getAsJsonObject(), r.locale, r.lang));
        return ok(paged(all, "/search-examples", "", r.qi("page"), cat.pageSize("search_examples"), true));
    }

    private Res inspiration(Req r, String id) {
        for (JsonElement i : cat.data.getAsJsonArray("inspirations")) {
            JsonObject o = i.getAsJsonObject();
            if (o.get("id").getAsString().equals(id) || o.get("slug").getAsString().equals(id))
                return ok(data(cat.inspirationJson(o, r.locale, r.lang)));
        }
        return notFound(r);
    }

    private Res markers(Req r) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement d : cat.data.getAsJsonArray("deals")) {
            JsonObject o = d.getAsJsonObject();
            all.add(obj("id", o.get("id").getAsString(), "attributes", obj("geo_point", o.get("geo_point"), "type", "deal")));
        }
        JsonObject page = paged(all, "/markers", "", r.qi("page"), cat.pageSize("markers"), false);
        page.remove("meta");
        return ok(page);
    }

    /** /deals: the client's search (place, dates, rooms, people); with order-geopoint: every deal by distance. */
    private Res deals(Req r) {
        String order = r.q("order-geopoint");
        JsonObject s = r.client != null ? r.client.settings : null;
        LocalDate from = null, till = null;
        int rooms = 1;
        if (s != null) {
            rooms = s.get("search_num_rooms").getAsInt();
            if (s.has("search_date_range")) {
                from = date(str(s.get("search_date_range"), "from"));
                till = date(str(s.get("search_date_range"), "till"));
            }
        }
        double[] point = null;
        String city = null;
        if (order != null) {
            String[] ll = order.split(",");
            try { point = new double[]{Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())}; }
            catch (RuntimeException e) { return error(422, r.lang, "error_title", "bad_request"); }
        } else if (s != null) {
            JsonObject target = cat.searchTarget(s.get("search_id").getAsString());
            if (target != null) {
                city = target.get("city").getAsString();
                point = Catalog.point(target.get("geo_point"));
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement d : cat.data.getAsJsonArray("deals")) {
            JsonObject o = d.getAsJsonObject();
            if (city != null && !city.equals(o.get("city").getAsString())) continue;
            if (order == null && from != null && cat.stayAverage(o, from, till, rooms, 0) == null) continue;
            found.add(o);
        }
        if (point != null) {
            final double[] p = point;
            found.sort((a, b) -> Double.compare(Catalog.km(p, Catalog.point(a.get("geo_point"))), Catalog.km(p, Catalog.point(b.get("geo_point")))));
        }
        List<JsonElement> all = new ArrayList<>();
        for (JsonObject o : found) all.add(cat.dealJson(o, r.locale, r.lang, point, new Object[]{from, till, rooms}));
        String extra = order == null ? "" : "&order-geopoint=" + order;
        return ok(paged(all, "/deals", extra, r.qi("page"), cat.pageSize("deals"), true));
    }

    private Res arrangements(Req r, JsonObject deal) {
        Integer rooms = r.qi("rooms[gte]");
        LocalDate from = date(r.q("date_range[from]")), till = date(r.q("date_range[till]"));
        JsonArray list = new JsonArray();
        for (JsonElement a : deal.getAsJsonArray("arrangements"))
            list.add(obj("attributes", cat.arrangementJson(deal, a.getAsJsonObject(), r.locale, r.lang, from, till, rooms == null ? 1 : Math.max(1, rooms))));
        JsonObject attrs = obj("drawer_title", cat.text(r.lang, "arrangements_title"),
                "drawer_subtitle", cat.text(r.lang, "arrangements_subtitle").replace("{n}", String.valueOf(list.size())),
                "arrangements", obj("data", list));
        return ok(data(obj("attributes", attrs)));
    }

    private Res availability(Req r, JsonObject deal) {
        int extra = extra(r, deal, r.q("arrangement"));
        Integer roomsQ = r.qi("rooms[gte]"), limitQ = r.qi("month[limit]");
        int rooms = roomsQ == null ? 1 : Math.max(1, roomsQ);
        int months = limitQ == null || limitQ < 1 ? cat.system().get("initial_months").getAsInt() : limitQ;
        List<LocalDate> dates = new ArrayList<>();
        LocalDate start = date(r.q("consecutive_date_start"));
        if (r.q("consecutive_date_start") != null) {
            // the start night and every later day that can end a stay begun on it
            if (start == null) return error(422, r.lang, "error_title", "bad_request");
            LocalDate end = start.withDayOfMonth(1).plusMonths(months);
            LocalDate d = start;
            while (d.isBefore(end) && cat.freeRooms(deal, d) >= rooms) { dates.add(d); d = d.plusDays(1); }
            if (!dates.isEmpty()) dates.add(d);
        } else {
            Integer year = r.qi("year[eq]"), month = r.qi("month[eq]");
            LocalDate first = cat.first(deal);
            LocalDate from;
            try { from = LocalDate.of(year == null ? first.getYear() : year, month == null ? first.getMonthValue() : month, 1); }
            catch (RuntimeException e) { return error(422, r.lang, "error_title", "bad_request"); }
            for (LocalDate d = from; d.isBefore(from.plusMonths(months)); d = d.plusDays(1))
                if (cat.freeRooms(deal, d) >= rooms) dates.add(d);
        }
        JsonArray list = new JsonArray();
        for (LocalDate d : dates)
            list.add(obj("id", deal.get("id").getAsString() + "-" + d, "type", "availability",
                    "attributes", obj("date", d.toString(), "price", cat.price(cat.nightPrice(deal, d) + extra, r.locale), "locale", r.locale)));
        return ok(data(list));
    }

    private Res averagePrice(Req r, JsonObject deal) {
        Object[] stay = stay(r, deal, r.body, "persons");
        Integer avg = cat.stayAverage(deal, (LocalDate) stay[0], (LocalDate) stay[1], (Integer) stay[3], (Integer) stay[4]);
        if (avg == null) return error(422, r.lang, "error_title", "not_available");
        return ok(data(obj("id", deal.get("id").getAsString(), "type", "average-price", "attributes", obj("price", cat.price(avg, r.locale)))));
    }

    /** Reads and checks {date_range, persons|people, rooms, arrangement}: [from, till, persons, rooms, extra, arrangementId]. */
    private Object[] stay(Req r, JsonObject deal, JsonElement body, String personsKey) {
        if (!body.isJsonObject()) throw new Fail(error(422, r.lang, "error_title", "bad_request"));
        JsonObject b = body.getAsJsonObject();
        LocalDate from = date(str(b.get("date_range"), "from")), till = date(str(b.get("date_range"), "till"));
        Integer persons = intOf(b, personsKey), rooms = intOf(b, "rooms");
        if (from == null || till == null || !till.isAfter(from) || persons == null || rooms == null || rooms < 1 || persons < rooms)
            throw new Fail(error(422, r.lang, "error_title", "bad_request"));
        String arrangement = str(b, "arrangement");
        if (arrangement.isEmpty()) arrangement = deal.getAsJsonArray("arrangements").get(0).getAsJsonObject().get("id").getAsString();
        return new Object[]{from, till, persons, rooms, extra(r, deal, arrangement), arrangement};
    }

    private int extra(Req r, JsonObject deal, String arrangementId) {
        if (arrangementId == null || arrangementId.isEmpty()) return 0;
        JsonObject a = cat.arrangement(deal, arrangementId);
        if (a == null) throw new Fail(notFound(r));
        return a.get("extra").getAsInt();
    }

    private Res reviews(Req r, JsonObject deal) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : deal.getAsJsonArray("reviews")) {
            JsonObject v = e.getAsJsonObject();
            String name = v.get("name").getAsString();
            JsonObject attrs = obj("_id", v.get("id").getAsString(), "date_time", v.get("date").getAsString(), "rating", v.get("rating").getAsString(),
                    "remark", obj("initial", name.substring(0, 1).toUpperCase(Locale.ROOT), "name", name, "remark", cat.loc(v.get("remark"), r.lang)));
            if (v.has("reply")) attrs.add("reply", obj("name", v.getAsJsonObject("reply").get("name").getAsString(), "reply", cat.loc(v.getAsJsonObject("reply").get("reply"), r.lang)));
            all.add(obj("id", v.get("id").getAsString(), "type", "reviews", "attributes", attrs));
        }
        return ok(paged(all, "/deals/" + deal.get("id").getAsString() + "/reviews", "", r.qi("page"), cat.pageSize("reviews"), true));
    }

    private Res statusWarning(Req r) {
        System.err.println("backend: status/warning " + r.body);
        return ok(new JsonObject());
    }

    private Res image(String name) {
        if (!name.matches("[a-z0-9-]+\\.png")) return new Res(404, null);
        Path file = imageDir.resolve(name);
        if (!Files.isRegularFile(file)) return new Res(404, null);
        Res res = new Res(200, null);
        try { res.raw = Files.readAllBytes(file); } catch (IOException e) { return new Res(404, null); }
        res.type = "image/png";
        return res;
    }

    private Res paymentPage(Req r, String id) {
        Cart cart = carts.get(id);
        if (cart == null) return notFound(r);
        Res res = new Res(200, null);
        String text = cat.text(r.lang, "payment_page").replace("{id}", id);
        res.raw = ("<!DOCTYPE html><html><body><p>" + text + "</p><p>" + cart.state + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        res.type = "text/html; charset=UTF-8";
        return res;
    }

    // ------------------------------------------------------------------------------------ carts

    private Cart cart(Req r, Client c, String id) {
        Cart cart = carts.get(id);
        if (cart == null || !cart.owner.equals(c.ref)) throw new Fail(notFound(r));
        return cart;
    }

    private Res createCart(Req r, Client c) {
        if (str(r.body, "deal_id").isEmpty()) return error(422, r.lang, "error_title", "bad_request");
        JsonObject deal = deal(r, str(r.body, "deal_id"));
        Object[] stay = stay(r, deal, r.body, "people");
        Cart cart = new Cart();
        cart.from = (LocalDate) stay[0];
        cart.till = (LocalDate) stay[1];
        cart.persons = (Integer) stay[2];
        cart.rooms = (Integer) stay[3];
        cart.arrangementId = (String) stay[5];
        Integer avg = cat.stayAverage(deal, cart.from, cart.till, cart.rooms, (Integer) stay[4]);
        if (avg == null) return error(422, r.lang, "error_title", "not_available");
        cart.id = "cart-" + (++counter);
        cart.owner = c.ref;
        cart.dealId = deal.get("id").getAsString();
        cart.state = accountComplete(c) ? "open" : "need_account_data";
        cart.created = System.nanoTime();
        cart.total = cartItems(cart, deal, r.locale, r.lang, new JsonArray());
        carts.put(cart.id, cart);
        return new Res(201, data(cartJson(cart, r.locale, r.lang, false)));
    }

    /** Fills the items (stay, tourist tax) and answers their total in cents. */
    private int cartItems(Cart cart, JsonObject deal, String locale, String lang, JsonArray items) {
        JsonObject arrangement = cat.arrangement(deal, cart.arrangementId);
        int nights = (int) (cart.till.toEpochDay() - cart.from.toEpochDay()), stay = 0;
        for (LocalDate d = cart.from; d.isBefore(cart.till); d = d.plusDays(1))
            stay += (cat.nightPrice(deal, d) + arrangement.get("extra").getAsInt()) * cart.persons;
        int tax = deal.get("tourist_tax").getAsInt() * cart.persons * nights;
        items.add(obj("id", cart.id + "-1", "label", cat.text(lang, "stay").replace("{n}", String.valueOf(nights))
                .replace("{arrangement}", cat.loc(arrangement.get("title"), lang)), "price", cat.price(stay, locale)));
        items.add(obj("id", cart.id + "-2", "label", cat.text(lang, "tourist_tax"), "price", cat.price(tax, locale)));
        return stay + tax;
    }

    private JsonObject cartJson(Cart cart, String locale, String lang, boolean withId) {
        JsonArray items = new JsonArray();
        cartItems(cart, cat.deal(cart.dealId), locale, lang, items);
        JsonObject a = obj("_id", cart.id, "state", cart.state, "price", cat.price(cart.total, locale), "rooms", cart.rooms, "persons", cart.persons,
                "date_range", obj("from", cart.from.toString(), "till", cart.till.toString(), "amount_of_nights", (int) (cart.till.toEpochDay() - cart.from.toEpochDay())),
                "cart_items", items, "external_url", cart.state.equals("payment_pending") ? base + "/payments/" + cart.id : "");
        return withId ? obj("id", cart.id, "attributes", a) : obj("attributes", a);
    }

    private Res listCarts(Req r, Client c) {
        List<Cart> mine = new ArrayList<>();
        for (Cart cart : carts.values()) if (cart.owner.equals(c.ref)) mine.add(cart);
        mine.sort((a, b) -> Long.compare(b.created, a.created));
        JsonArray list = new JsonArray();
        for (Cart cart : mine) {
            boolean active = cart.state.equals("open") || cart.state.equals("need_account_data") || cart.state.equals("payment_pending");
            if ("last-active-cart".equals(r.q("filter"))) {
                if (active) { list.add(cartJson(cart, r.locale, r.lang, true)); break; }
            } else list.add(cartJson(cart, r.locale, r.lang, true));
        }
        return ok(data(list));
    }

    private Res deleteCart(Req r, Client c) {
        Cart cart = cart(r, c, r.p(0));
        if (cart.state.equals("complete")) return error(422, r.lang, "error_title", "cart_state");
        carts.remove(cart.id);
        return new Res(204, null);
    }

    private Res payCart(Req r, Client c) {
        Cart cart = cart(r, c, r.p(0));
        if (cart.state.equals("need_account_data") && accountComplete(c)) cart.state = "open";
        if (!cart.state.equals("open") && !cart.state.equals("payment_pending")) return error(422, r.lang, "error_title", "cart_state");
        if (cat.stayAverage(cat.deal(cart.dealId), cart.from, cart.till, cart.rooms, 0) == null) return error(422, r.lang, "error_title", "not_available");
        cart.state = "payment_pending";
        return ok(data(cartJson(cart, r.locale, r.lang, false)));
    }

    /** Completes each of the client's carts in payment_pending that the billing service reports as paid. */
    private void settlePayments(Client c) {
        for (Cart cart : carts.values())
            if (cart.owner.equals(c.ref) && cart.state.equals("payment_pending") && payments.isPaid(cart.id)) complete(cart);
    }

    /** The billing service's confirmation: complete the cart, book the rooms, open the chat, queue analytics. */
    private void complete(Cart cart) {
        Client c = clients.get(cart.owner);
        JsonObject deal = cat.deal(cart.dealId);
        String lang = cat.lang(cat.data.get("default_locale").getAsString());
        cart.state = "complete";
        Booking b = new Booking();
        b.id = "booking-" + (++counter);
        b.owner = cart.owner;
        b.dealId = cart.dealId;
        b.arrangementId = cart.arrangementId;
        b.paymentReference = "PR" + counter + cart.id.replaceAll("\\D", "");
        b.from = cart.from;
        b.till = cart.till;
        b.persons = cart.persons;
        b.rooms = cart.rooms;
        cat.book(cart.dealId, cart.from, cart.till, cart.rooms);
        JsonObject welcome = new JsonObject(); // in every language, picked per request
        for (String l : cat.data.getAsJsonObject("texts").keySet())
            welcome.addProperty(l, cat.text(l, "welcome").replace("{company}", deal.get("company_name").getAsString()).replace("{ref}", b.paymentReference));
        b.messages.add(message(b, "system", "text", welcome, new JsonObject()));
        b.messages.add(message(b, "system", "map", "", obj("geo_point", deal.get("geo_point"))));
        bookings.put(b.id, b);
        c.analytics.add(obj("_id", "payload-" + (++counter), "transaction_id", b.paymentReference, "deal_name", cat.loc(deal.get("name"), lang),
                "category", "hotel", "quantity", String.format(Locale.ROOT, "%.2f", cart.total / 100.0), "_type", "purchase",
                "currency", cat.data.getAsJsonObject("currency").get("code").getAsString(), "processed", false));
    }

    // --------------------------------------------------------------------------------- accounts

    private Client account(Req r, Client c, String id) {
        if (!id.equals(c.ref)) throw new Fail(notFound(r));
        return c;
    }

    private JsonObject accountJson(Client c) { return obj("id", c.ref, "attributes", c.account); }

    private boolean accountComplete(Client c) { return validate(c.account, "en").size() == 0; }

    private Res patchAccount(Req r, Client c) {
        account(r, c, r.p(0));
        JsonObject b = r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        JsonArray violations = validate(b, r.lang);
        if (violations.size() > 0) {
            Res res = error(422, r.lang, "account_title", "bad_request");
            res.json.getAsJsonObject().add("violations", violations);
            return res;
        }
        c.account = obj("email", str(b, "email").trim(), "salutation", str(b, "salutation"), "birthdate", str(b, "birthdate"), "name", str(b, "name").trim(),
                "phone_number", obj("country_code", str(b.get("phone_number"), "country_code").trim(), "number", str(b.get("phone_number"), "number").replaceAll("[\\s-]", "")));
        for (Cart cart : carts.values()) if (cart.owner.equals(c.ref) && cart.state.equals("need_account_data")) cart.state = "open";
        return ok(data(accountJson(c)));
    }

    private JsonArray validate(JsonObject b, String lang) {
        JsonArray v = new JsonArray();
        String name = str(b, "name").trim(), email = str(b, "email").trim(), salutation = str(b, "salutation"), birth = str(b, "birthdate");
        String number = str(b.get("phone_number"), "number").replaceAll("[\\s-]", ""), code = str(b.get("phone_number"), "country_code").trim();
        if (name.isEmpty()) violation(v, "name", lang, "required");
        if (email.isEmpty()) violation(v, "email", lang, "required");
        else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) violation(v, "email", lang, "email_invalid");
        if (salutation.isEmpty()) violation(v, "salutation", lang, "required");
        else if (!cat.system().getAsJsonArray("salutations").contains(new com.google.gson.JsonPrimitive(salutation))) violation(v, "salutation", lang, "salutation_invalid");
        LocalDate born = date(birth);
        if (birth.isEmpty()) violation(v, "date_of_birth", lang, "required");
        else if (born == null || born.isAfter(cat.today())) violation(v, "date_of_birth", lang, "date_invalid");
        else if (born.plusYears(18).isAfter(cat.today())) violation(v, "date_of_birth", lang, "too_young");
        if (number.isEmpty()) violation(v, "phone_number", lang, "required");
        else if (!number.matches("\\+?[0-9]{6,15}")) violation(v, "phone_number", lang, "phone_invalid");
        if (code.isEmpty()) violation(v, "country_code", lang, "required");
        else if (!cat.countryCodes().contains(code)) violation(v, "country_code", lang, "country_code_invalid");
        return v;
    }

    private void violation(JsonArray v, String path, String lang, String text) {
        v.add(obj("property_path", path, "title", cat.text(lang, text)));
    }

    // --------------------------------------------------------------------------------- bookings

    private List<String> bookingIds(Client c) {
        List<String> ids = new ArrayList<>();
        for (Booking b : bookings.values()) if (b.owner.equals(c.ref)) ids.add(b.id);
        return ids;
    }

    private Booking booking(Req r, Client c, String id) {
        Booking b = bookings.get(id);
        if (b == null || !b.owner.equals(c.ref)) throw new Fail(notFound(r));
        return b;
    }

    private Res listBookings(Req r, Client c) {
        List<JsonElement> all = new ArrayList<>();
        List<String> ids = bookingIds(c);
        for (int i = ids.size() - 1; i >= 0; i--) all.add(bookingJson(bookings.get(ids.get(i)), r.locale, r.lang));
        JsonObject page = paged(all, "/bookings", "", r.qi("page"), cat.pageSize("bookings"), false);
        return ok(data(page.get("data")));
    }

    private JsonObject bookingJson(Booking b, String locale, String lang) {
        JsonObject deal = cat.deal(b.dealId);
        JsonObject point = deal.getAsJsonObject("geo_point");
        String phone = deal.get("phone").getAsString();
        String route = "https://maps.google.com/?q=" + point.get("latitude").getAsString() + "," + point.get("longitude").getAsString();
        JsonArray items = new JsonArray();
        items.add(obj("icon", "phone", "label", cat.text(lang, "drawer_call"), "target", "call-number", "number", phone, "params", obj("type", "", "number", phone)));
        items.add(obj("icon", "navigation", "label", cat.text(lang, "drawer_route"), "target", "external", "link", route, "params", obj("type", "", "link", route)));
        items.add(obj("icon", "hotel", "label", cat.text(lang, "drawer_info"), "target", "message-create",
                "params", obj("id", b.id, "type", "text", "message", cat.text(lang, "drawer_info_message"))));
        JsonObject last = b.messages.get(b.messages.size() - 1);
        JsonObject conversation = obj("name", deal.get("company_name").getAsString(), "avatar", cat.image(deal.getAsJsonArray("images").get(0).getAsString()),
                "last_seen_label", cat.text(lang, "last_seen"), "last_message", messageAttributes(last, lang, true));
        return obj("id", b.id, "type", "bookings", "attributes", obj("_id", b.id, "payment_reference", b.paymentReference,
                "date_range", obj("from", b.from.toString(), "till", b.till.toString()), "rooms", b.rooms, "persons", b.persons,
                "conversation", conversation, "drawer", obj("items", items)));
    }

    private JsonObject message(Booking b, String origin, String type, Object text, JsonObject params) {
        return obj("id", b.id + "-" + (++counter), "origin", origin, "type", type, "message", text, "params", params, "at", LocalDateTime.now().withNano(0).toString());
    }

    private JsonObject messageAttributes(JsonObject m, String lang, boolean showTime) {
        return obj("origin", m.get("origin").getAsString(), "type", m.get("type").getAsString(), "params", m.get("params"),
                "message", cat.loc(m.get("message"), lang), "time_label", m.get("at").getAsString().substring(11, 16), "show_time_label", showTime);
    }

    /** The chat grouped by day; `date` is the app's today, used for the day labels. */
    private JsonArray messageGroups(Booking b, String lang, LocalDate today, LocalDate only) {
        Map<String, List<JsonObject>> days = new LinkedHashMap<>();
        for (JsonObject m : b.messages) days.computeIfAbsent(m.get("at").getAsString().substring(0, 10), k -> new ArrayList<>()).add(m);
        JsonArray groups = new JsonArray();
        DateTimeFormatter label = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.forLanguageTag(lang));
        for (Map.Entry<String, List<JsonObject>> day : days.entrySet()) {
            LocalDate d = LocalDate.parse(day.getKey());
            if (only != null && !only.equals(d)) continue;
            JsonArray list = new JsonArray();
            List<JsonObject> ms = day.getValue();
            for (int i = 0; i < ms.size(); i++) {
                boolean show = i == ms.size() - 1 || !ms.get(i + 1).get("origin").equals(ms.get(i).get("origin"));
                list.add(obj("data", obj("id", ms.get(i).get("id").getAsString(), "attributes", messageAttributes(ms.get(i), lang, show))));
            }
            groups.add(obj("id", b.id + "-" + day.getKey(), "attributes",
                    obj("date_label", d.equals(today) ? cat.text(lang, "today") : label.format(d), "messages", list)));
        }
        return groups;
    }

    private Res messages(Req r, Client c) {
        Booking b = booking(r, c, r.p(0));
        LocalDate today = date(r.q("date"));
        return ok(data(messageGroups(b, r.lang, today == null ? cat.today() : today, null)));
    }

    private Res sendMessage(Req r, Client c) {
        Booking b = booking(r, c, r.p(0));
        String text = str(r.body, "message").trim(), type = str(r.body, "type");
        if (text.isEmpty()) {
            Res res = error(422, r.lang, "error_title", "bad_request");
            violation(res.json.getAsJsonObject().getAsJsonArray("violations"), "message", r.lang, "required");
            return res;
        }
        JsonObject m = message(b, "customer", type.isEmpty() ? "text" : type, text, new JsonObject());
        b.messages.add(m);
        LocalDate day = LocalDate.parse(m.get("at").getAsString().substring(0, 10));
        return ok(data(messageGroups(b, r.lang, day, day).get(0)));
    }

    // -------------------------------------------------------------------------------- analytics

    private Res analytics(Req r, Client c) {
        JsonArray list = new JsonArray();
        String processed = r.q("processed");
        for (JsonObject p : c.analytics) {
            if (processed != null && p.get("processed").getAsBoolean() != Boolean.parseBoolean(processed)) continue;
            JsonObject a = p.deepCopy();
            a.remove("processed");
            list.add(obj("attributes", a));
        }
        return ok(data(list));
    }

    private Res processAnalytics(Req r, Client c) {
        for (JsonObject p : c.analytics) if (p.get("_id").getAsString().equals(r.p(0))) {
            p.addProperty("processed", true);
            return new Res(204, null);
        }
        return notFound(r);
    }

    // ---------------------------------------------------------------------------------- helpers

    /** One page of a list with links (relative paths) and meta; the last page has no next link. */
    static JsonObject paged(List<JsonElement> all, String path, String extra, Integer page, int size, boolean meta) {
        int pages = Math.max(1, (all.size() + size - 1) / size), p = page == null || page < 1 ? 1 : page;
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * size; i < Math.min(all.size(), p * size); i++) list.add(all.get(i));
        JsonObject links = obj("first", path + "?page=1" + extra, "last", path + "?page=" + pages + extra);
        if (p < pages) links.addProperty("next", path + "?page=" + (p + 1) + extra);
        if (p > 1) links.addProperty("prev", path + "?page=" + (p - 1) + extra);
        JsonObject out = obj("data", list, "links", links);
        if (meta) out.add("meta", obj("totalItems", all.size(), "itemsPerPage", size, "currentPage", p));
        return out;
    }

    static Res ok(JsonElement body) { return new Res(200, body); }

    static JsonObject data(JsonElement e) { return obj("data", e); }

    private Res notFound(Req r) { return error(404, r.lang, "error_title", "not_found"); }

    private Res error(int status, String lang, String title, String detail) {
        return new Res(status, obj("title", cat.text(lang, title), "detail", cat.text(lang, detail), "violations", new JsonArray()));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) continue;
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static String str(JsonElement o, String key) {
        if (o == null || !o.isJsonObject()) return "";
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() || !v.isJsonPrimitive() ? "" : v.getAsString();
    }

    static Integer intOf(JsonObject o, String key) {
        try { return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : null; }
        catch (RuntimeException e) { return null; }
    }

    static LocalDate date(String s) {
        try { return s == null || s.isEmpty() ? null : LocalDate.parse(s); }
        catch (RuntimeException e) { return null; }
    }
}
