// Part of the local replacement of the app's REST backend, written for this project: reads data.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.BackendServer.obj;

/**
 * The read side of data.json: locales and texts, cities and places, deals with their prices,
 * availability, arrangements and reviews, inspirations, pages and menus, as the app's models read
 * them. Texts in data.json are either plain strings or {"en": …, "nl": …} objects.
 */
final class Catalog {

    final JsonObject data;
    String imageBase = "/images/";
    private final Map<String, Integer> booked = new HashMap<>(); // "dealId|date" -> rooms
    private final Map<String, Integer> stays = new HashMap<>();  // dealId -> stays booked here

    Catalog(JsonObject data) { this.data = data; }

    // ---------------------------------------------------------------------------- languages

    /** The supported locale for a language header: the same key, else the same language, else the default. */
    String locale(String header) {
        String tag = header == null ? "" : header.split(",")[0].split(";")[0].trim().replace('_', '-');
        for (JsonElement l : data.getAsJsonArray("locales"))
            if (l.getAsJsonObject().get("key").getAsString().equalsIgnoreCase(tag)) return l.getAsJsonObject().get("key").getAsString();
        if (tag.length() >= 2) for (JsonElement l : data.getAsJsonArray("locales")) {
            String key = l.getAsJsonObject().get("key").getAsString();
            if (key.regionMatches(true, 0, tag, 0, 2)) return key;
        }
        return data.get("default_locale").getAsString();
    }

    /** The text language of a locale: its language part when data.json has texts for it, else English. */
    String lang(String locale) {
        String lang = locale.substring(0, 2).toLowerCase(Locale.ROOT);
        return data.getAsJsonObject("texts").has(lang) ? lang : "en";
    }

    String loc(JsonElement e, String lang) {
        if (e == null || e.isJsonNull()) return "";
        if (!e.isJsonObject()) return e.getAsString();
        JsonObject o = e.getAsJsonObject();
        return o.has(lang) ? o.get(lang).getAsString() : o.has("en") ? o.get("en").getAsString() : "";
    }

    String text(String lang, String key) {
        JsonObject texts = data.getAsJsonObject("texts");
        JsonElement t = texts.getAsJsonObject(lang).get(key);
        return t != null ? t.getAsString() : texts.getAsJsonObject("en").has(key) ? texts.getAsJsonObject("en").get(key).getAsString() : key;
    }

    JsonArray locales() {
        JsonArray list = new JsonArray();
        for (JsonElement l : data.getAsJsonArray("locales")) {
            JsonObject o = l.getAsJsonObject();
            list.add(obj("id", o.get("key").getAsString(), "type", "locales", "attributes", obj("key", o.get("key").getAsString(), "title", o.get("title").getAsString())));
        }
        return list;
    }

    JsonArray translations(String lang) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> t : data.getAsJsonObject("translations").entrySet())
            list.add(obj("id", t.getKey(), "type", "translations", "attributes", obj("identifier", t.getKey(), "value", loc(t.getValue(), lang))));
        return list;
    }

    // -------------------------------------------------------------------------- static content

    JsonObject system() { return data.getAsJsonObject("system"); }

    List<String> countryCodes() {
        List<String> codes = new ArrayList<>();
        for (String group : new String[]{"popular", "all"})
            for (JsonElement c : system().getAsJsonObject("country_codes").getAsJsonArray(group)) codes.add(c.getAsJsonObject().get("code").getAsString());
        return codes;
    }

    JsonObject system(String locale, String lang) {
        JsonObject s = system();
        JsonArray salutations = new JsonArray();
        for (JsonElement k : s.getAsJsonArray("salutations"))
            salutations.add(obj("key", k.getAsString(), "label", text(lang, "salutation_" + k.getAsString())));
        JsonObject codes = new JsonObject();
        for (String group : new String[]{"popular", "all"}) {
            JsonArray list = new JsonArray();
            for (JsonElement c : s.getAsJsonObject("country_codes").getAsJsonArray(group)) {
                JsonObject o = c.getAsJsonObject();
                list.add(obj("code", o.get("code").getAsString(), "flag", o.get("flag").getAsString(), "country", loc(o.get("country"), lang)));
            }
            codes.add(group, list);
        }
        LocalDate first = null, last = null;
        for (JsonElement d : data.getAsJsonArray("deals")) {
            LocalDate f = first(d.getAsJsonObject()), l = last(d.getAsJsonObject());
            if (first == null || f.isBefore(first)) first = f;
            if (last == null || l.isAfter(last)) last = l;
        }
        return obj("id", "system", "type", "system", "attributes", obj("_id", "system", "salutations", salutations, "country_codes", codes,
                "store_urls", s.get("store_urls"), "availability_options", options(first, last), "poll_intervals", s.get("poll_intervals"),
                "development_mode", s.get("development_mode").getAsBoolean()));
    }

    JsonObject page(String section, String lang) {
        JsonObject pages = data.getAsJsonObject("pages");
        if (!pages.has(section) || section.equals("alerts")) return null;
        JsonObject p = pages.getAsJsonObject(section), alerts = new JsonObject();
        for (Map.Entry<String, JsonElement> a : pages.getAsJsonObject("alerts").entrySet()) {
            JsonObject o = a.getValue().getAsJsonObject();
            alerts.add(a.getKey(), obj("id", a.getKey(), "title", loc(o.get("title"), lang), "message", loc(o.get("message"), lang),
                    "allow", loc(o.get("allow"), lang), "deny", loc(o.get("deny"), lang)));
        }
        return obj("id", section, "type", "pages", "attributes", obj("_id", section, "title", loc(p.get("title"), lang), "message", loc(p.get("message"), lang),
                "accept", loc(p.get("accept"), lang), "deny", loc(p.get("deny"), lang), "alerts", alerts));
    }

    JsonArray aboutApp(String lang) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("about_app"))
            list.add(obj("attributes", obj("title", loc(e.getAsJsonObject().get("title"), lang), "value", loc(e.getAsJsonObject().get("value"), lang))));
        return list;
    }

    JsonArray menus(String locale, String lang) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("menus")) {
            JsonObject o = g.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement i : o.getAsJsonArray("items")) {
                JsonObject it = i.getAsJsonObject();
                String type = it.getAsJsonObject("action").get("type").getAsString();
                String icon = type.equals("locales") ? locale : it.get("icon").getAsString(); // the flag of the current language
                items.add(obj("id", it.get("id").getAsString(), "title", loc(it.get("title"), lang), "sub_title", loc(it.get("sub_title"), lang),
                        "icon", icon, "action", it.get("action")));
            }
            groups.add(obj("id", o.get("id").getAsString(), "type", "menus", "attributes",
                    obj("title", loc(o.get("title"), lang), "_id", o.get("id").getAsString(), "items", items)));
        }
        return groups;
    }

    String image(String file) { return imageBase + file; }

    int pageSize(String list) { return data.getAsJsonObject("page_size").get(list).getAsInt(); }

    // ------------------------------------------------------------------------------ places

    JsonArray cities() { return data.getAsJsonArray("cities"); }

    JsonObject city(String slug) {
        for (JsonElement c : cities()) if (c.getAsJsonObject().get("slug").getAsString().equals(slug)) return c.getAsJsonObject();
        return null;
    }

    /** What a search id points at, as {name, city, geo_point}; null for device:location or an unknown id. */
    JsonObject searchTarget(String searchId) {
        if (searchId.startsWith("city:")) {
            JsonObject c = city(searchId.substring(5));
            return c == null ? null : obj("name", c.get("name").getAsString(), "city", c.get("slug").getAsString(), "geo_point", c.get("geo_point"));
        }
        if (searchId.startsWith("place:")) for (JsonElement p : data.getAsJsonArray("places")) {
            JsonObject o = p.getAsJsonObject();
            if (o.get("id").getAsString().equals(searchId.substring(6)))
                return obj("name", o.get("name").getAsString(), "city", o.get("city").getAsString(), "geo_point", o.get("geo_point"));
        }
        return null;
    }

    JsonObject cityGroups(String lang, boolean include) {
        JsonArray groups = new JsonArray(), included = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("city_groups")) {
            JsonObject o = g.getAsJsonObject();
            JsonArray refs = new JsonArray();
            for (JsonElement id : o.getAsJsonArray("cities")) refs.add(obj("type", "cities", "id", id.getAsString()));
            groups.add(obj("id", o.get("id").getAsString(), "type", "city-groups", "attributes", obj("_id", o.get("id").getAsString(), "title", loc(o.get("title"), lang)),
                    "relationships", obj("cities", obj("data", refs))));
        }
        for (JsonElement c : cities()) {
            JsonObject o = c.getAsJsonObject();
            included.add(obj("id", o.get("id").getAsString(), "type", "cities", "attributes", obj("_id", o.get("id").getAsString(), "name", o.get("name").getAsString(),
                    "search_id", "city:" + o.get("slug").getAsString(), "slug", o.get("slug").getAsString(), "geo_point", o.get("geo_point"))));
        }
        JsonObject out = obj("links", obj("self", include ? "/city-groups?include=cities" : "/city-groups"), "meta", obj("totalItems", groups.size()), "data", groups);
        if (include) out.add("included", included);
        return out;
    }

    /** Cities and places whose name contains the query (ignoring case); an empty query lists the cities. */
    JsonArray searchLocations(String query, String lang) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonElement c : cities()) {
            JsonObject o = c.getAsJsonObject();
            if (o.get("name").getAsString().toLowerCase(Locale.ROOT).contains(q) || o.get("slug").getAsString().contains(q))
                list.add(location(query, "city:" + o.get("slug").getAsString(), o.get("name").getAsString(), o.get("geo_point")));
        }
        if (!q.isEmpty()) for (JsonElement p : data.getAsJsonArray("places")) {
            JsonObject o = p.getAsJsonObject();
            if (o.get("name").getAsString().toLowerCase(Locale.ROOT).contains(q))
                list.add(location(query, "place:" + o.get("id").getAsString(), o.get("name").getAsString() + ", " + city(o.get("city").getAsString()).get("name").getAsString(), o.get("geo_point")));
        }
        return list;
    }

    private JsonObject location(String query, String searchId, String title, JsonElement point) {
        return obj("id", searchId, "type", "locations", "attributes", obj("query", title, "search_id", searchId, "search_title", title, "search_geo_point", point));
    }

    /** Resolves a web link's path into the app's target and params (Target, Params in modules/notification/constants). */
    JsonObject deepLink(String link, List<String> bookingIds) {
        String path = link;
        try { path = java.net.URI.create(link.trim()).getPath(); } catch (RuntimeException e) { /* treat as a path */ }
        List<String> seg = new ArrayList<>();
        if (path != null) for (String s : path.toLowerCase(Locale.ROOT).split("/")) if (!s.isEmpty()) seg.add(s);
        String target = "";
        JsonObject params = new JsonObject();
        String first = seg.isEmpty() ? "" : seg.get(0);
        if (seg.isEmpty() || first.equals("home")) target = "home";
        else if (first.equals("discover") || first.equals("menu") || first.equals("contact")) target = first;
        else if ((first.equals("search") || first.equals("deals")) && seg.size() == 1) target = "search";
        else if ((first.equals("inspiration") || first.equals("inspirations") || first.equals("inspiratie")) && seg.size() == 2) {
            for (JsonElement i : data.getAsJsonArray("inspirations")) {
                JsonObject o = i.getAsJsonObject();
                if (o.get("id").getAsString().equals(seg.get(1)) || o.get("slug").getAsString().equals(seg.get(1))) {
                    target = "inspiration";
                    params.addProperty("id", o.get("id").getAsString());
                }
            }
        } else if (first.equals("bookings") || (first.equals("booking") && seg.size() == 1)) target = "booking-list";
        else if (first.equals("booking") && seg.size() == 2 && bookingIds.contains(seg.get(1))) {
            target = "booking";
            params.addProperty("id", seg.get(1));
        } else if ((first.equals("deal") || first.equals("deals")) && seg.size() == 2 && deal(seg.get(1)) != null) {
            target = "deal-detail";
            params.addProperty("id", deal(seg.get(1)).get("id").getAsString());
        } else if (city(first) != null) {
            params.addProperty("city-slug", first);
            if (seg.size() == 1) target = "search";
            else if (seg.size() == 2 && deal(seg.get(1)) != null) {
                target = "deal-detail";
                params.addProperty("id", deal(seg.get(1)).get("id").getAsString());
            }
        }
        if (target.isEmpty()) params = new JsonObject();
        return obj("id", link, "type", "deeplinks", "attributes", obj("view", target, "link", link, "target", target, "params", params));
    }

    // -------------------------------------------------------------------------------- deals

    /** A deal by id or slug. */
    JsonObject deal(String id) {
        for (JsonElement d : data.getAsJsonArray("deals")) {
            JsonObject o = d.getAsJsonObject();
            if (o.get("id").getAsString().equals(id) || o.get("slug").getAsString().equals(id)) return o;
        }
        return null;
    }

    JsonObject arrangement(JsonObject deal, String id) {
        for (JsonElement a : deal.getAsJsonArray("arrangements")) if (a.getAsJsonObject().get("id").getAsString().equals(id)) return a.getAsJsonObject();
        return null;
    }

    LocalDate today() { return LocalDate.now(); }

    LocalDate first(JsonObject deal) { return today().plusDays(deal.getAsJsonObject("availability").get("first_day").getAsInt()); }

    LocalDate last(JsonObject deal) { return first(deal).plusDays(deal.getAsJsonObject("availability").get("days").getAsInt() - 1); }

    /** Per person per night, in cents: the weekend price on Friday and Saturday nights. */
    int nightPrice(JsonObject deal, LocalDate d) {
        JsonObject a = deal.getAsJsonObject("availability");
        DayOfWeek w = d.getDayOfWeek();
        return (w == DayOfWeek.FRIDAY || w == DayOfWeek.SATURDAY ? a.get("weekend_price") : a.get("price")).getAsInt();
    }

    /** Rooms left for the night of d: none outside the window or on a sold-out day, else the rooms less those booked. */
    int freeRooms(JsonObject deal, LocalDate d) {
        JsonObject a = deal.getAsJsonObject("availability");
        long offset = d.toEpochDay() - first(deal).toEpochDay();
        if (offset < 0 || offset >= a.get("days").getAsInt()) return 0;
        for (JsonElement s : a.getAsJsonArray("sold_out_days")) if (s.getAsInt() == offset) return 0;
        return Math.max(0, a.get("rooms").getAsInt() - booked.getOrDefault(deal.get("id").getAsString() + "|" + d, 0));
    }

    /** Takes the rooms for the nights from..till (a completed booking). */
    void book(String dealId, LocalDate from, LocalDate till, int rooms) {
        for (LocalDate d = from; d.isBefore(till); d = d.plusDays(1)) booked.merge(dealId + "|" + d, rooms, Integer::sum);
        stays.merge(dealId, 1, Integer::sum);
    }

    /** The average per person per night over the nights from..till, or null when a night lacks the rooms. */
    Integer stayAverage(JsonObject deal, LocalDate from, LocalDate till, int rooms, int extra) {
        if (from == null || till == null || !till.isAfter(from)) return null;
        long sum = 0, nights = 0;
        for (LocalDate d = from; d.isBefore(till); d = d.plusDays(1), nights++) {
            if (freeRooms(deal, d) < rooms) return null;
            sum += nightPrice(deal, d) + extra;
        }
        return (int) Math.round((double) sum / nights);
    }

    /** The lowest night price with at least this many rooms free, or null when the deal is sold out. */
    Integer lowestPrice(JsonObject deal, int rooms, int extra) {
        Integer min = null;
        for (LocalDate d = first(deal); !d.isAfter(last(deal)); d = d.plusDays(1))
            if (freeRooms(deal, d) >= rooms && (min == null || nightPrice(deal, d) + extra < min)) min = nightPrice(deal, d) + extra;
        return min;
    }

    JsonObject price(long cents, String locale) {
        JsonObject cur = data.getAsJsonObject("currency");
        return obj("amount", cents, "currency", obj("symbol", cur.get("symbol").getAsString(), "code", cur.get("code").getAsString()), "locale", locale);
    }

    JsonObject options(LocalDate first, LocalDate last) {
        return obj("first", first.toString(), "last", last.toString(), "amount_initial_months", system().get("initial_months").getAsInt(),
                "amount_load_more_months", system().get("load_more_months").getAsInt());
    }

    private String discount(int price, int original) {
        return Math.max(0, Math.round(100f * (original - price) / original)) + "%";
    }

    /**
     * DealData. point: the reference for location_with_distance (or null); stay: {from, till, rooms}
     * of the client's search, which prices the deal for those dates (no dates or null: the lowest price).
     */
    JsonObject dealJson(JsonObject d, String locale, String lang, double[] point, Object[] stay) {
        int rooms = stay == null ? 1 : (Integer) stay[2];
        Integer price = stay == null || stay[0] == null ? lowestPrice(d, rooms, 0) : stayAverage(d, (LocalDate) stay[0], (LocalDate) stay[1], rooms, 0);
        boolean soldOut = price == null;
        int shown = soldOut ? d.getAsJsonObject("availability").get("price").getAsInt() : price, original = d.get("original_price").getAsInt();
        JsonArray images = new JsonArray(), badges = new JsonArray(), suggestions = new JsonArray();
        for (JsonElement i : d.getAsJsonArray("images")) images.add(image(i.getAsString()));
        for (JsonElement b : d.getAsJsonArray("badges")) {
            JsonObject o = b.getAsJsonObject().deepCopy();
            o.addProperty("label", loc(o.get("label"), lang));
            badges.add(o);
        }
        for (JsonElement s : d.getAsJsonArray("distance_suggestions"))
            suggestions.add(obj("icon", s.getAsJsonObject().get("icon").getAsString(), "label", loc(s.getAsJsonObject().get("label"), lang)));
        String cityName = city(d.get("city").getAsString()).get("name").getAsString();
        String withDistance = point == null ? cityName : text(lang, "distance").replace("{city}", cityName)
                .replace("{km}", String.format(Locale.forLanguageTag(lang), "%.1f", km(point, point(d.get("geo_point")))));
        JsonObject attrs = obj("_id", d.get("id").getAsString(), "name", loc(d.get("name"), lang), "images", images, "badges", badges,
                "slug", d.get("slug").getAsString(), "company_name", d.get("company_name").getAsString(), "price", price(shown, locale),
                "from_price", price(original, locale), "featured_image", images.size() > 0 ? images.get(0) : null,
                "discount", obj("value", discount(shown, original), "label", text(lang, "discount")),
                "review_summary", reviewSummary(d, lang),
                "location", obj("address", d.get("address"), "geo_point", d.get("geo_point"), "distance_suggestions", suggestions),
                "description", obj("title", loc(d.getAsJsonObject("description").get("title"), lang), "description", loc(d.getAsJsonObject("description").get("description"), lang)),
                "sold_out", soldOut, "location_with_distance", withDistance, "availability_options", options(first(d), last(d)),
                "amount_sold_label", text(lang, "sold").replace("{n}", String.valueOf(d.get("amount_sold").getAsInt() + bookedStays(d))));
        return obj("id", d.get("id").getAsString(), "type", "deals", "attributes", attrs);
    }

    private int bookedStays(JsonObject d) { return stays.getOrDefault(d.get("id").getAsString(), 0); }

    /** Score out of 10 and stars out of 5 (in halves), from the reviews' ratings (1-5). */
    private JsonObject reviewSummary(JsonObject d, String lang) {
        JsonArray reviews = d.getAsJsonArray("reviews");
        double sum = 0;
        for (JsonElement r : reviews) sum += r.getAsJsonObject().get("rating").getAsInt();
        double avg = reviews.size() == 0 ? 0 : sum / reviews.size(), score = Math.round(avg * 20) / 10.0;
        String label = score >= 9 ? text(lang, "rating_9") : score >= 8 ? text(lang, "rating_8") : text(lang, "rating_0");
        return obj("review_rating", obj("value", score, "label", reviews.size() == 0 ? "" : label), "amount_of_reviews", String.valueOf(reviews.size()),
                "stars", String.valueOf(Math.round(avg * 2) / 2.0));
    }

    JsonObject arrangementJson(JsonObject deal, JsonObject a, String locale, String lang, LocalDate from, LocalDate till, int rooms) {
        int extra = a.get("extra").getAsInt(), original = deal.get("original_price").getAsInt() + extra;
        Integer price = from != null && till != null ? stayAverage(deal, from, till, rooms, extra) : lowestPrice(deal, rooms, extra);
        int shown = price == null ? deal.getAsJsonObject("availability").get("price").getAsInt() + extra : price;
        return obj("_id", a.get("id").getAsString(), "title", loc(a.get("title"), lang), "price", price(shown, locale), "from_price", price(original, locale),
                "discount_label", "-" + discount(shown, original), "amount_sold_label", text(lang, "sold").replace("{n}", a.get("amount_sold").getAsString()),
                "sold_out", price == null, "availability_options", options(first(deal), last(deal)));
    }

    JsonObject inspirationJson(JsonObject i, String locale, String lang) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : i.getAsJsonArray("groups")) {
            JsonObject o = g.getAsJsonObject();
            JsonArray deals = new JsonArray();
            for (JsonElement id : o.getAsJsonArray("deals")) deals.add(obj("data", dealJson(deal(id.getAsString()), locale, lang, null, null)));
            groups.add(obj("id", o.get("id").getAsString(), "title", loc(o.get("title"), lang), "deals", deals));
        }
        JsonObject badge = null;
        if (i.has("badge")) {
            badge = i.getAsJsonObject("badge").deepCopy();
            badge.addProperty("label", loc(badge.get("label"), lang));
        }
        JsonObject summary = i.getAsJsonObject("summary");
        return obj("id", i.get("id").getAsString(), "type", "inspirations", "attributes", obj("_id", i.get("id").getAsString(), "title", loc(i.get("title"), lang),
                "image", image(i.get("image").getAsString()), "summary", obj("title", loc(summary.get("title"), lang), "description", loc(summary.get("description"), lang)),
                "badge", badge, "deal_groups", groups, "search_id", i.get("search_id").getAsString()));
    }

    // ------------------------------------------------------------------------------- geometry

    static double[] point(JsonElement geo) {
        JsonObject o = geo.getAsJsonObject();
        return new double[]{o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble()};
    }

    /** Great-circle distance in km. */
    static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
