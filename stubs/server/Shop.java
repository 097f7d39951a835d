/*
 * Part of the backend stand-in (see StubServer): the shop side of the API: channels, topics,
 * categories and package lists, package pages, search, getting free, VIP and shared packages,
 * sharing an own package, ratings and reports, and shop package version updates.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.Store.Card;
import server.Store.Dict;
import server.Store.Rating;
import server.Store.SelfPackage;
import server.Store.ShopPackage;
import server.Store.User;
import server.Store.Version;
import server.StubServer.Fail;
import server.StubServer.Request;

final class Shop {
    private Shop() {
    }

    static Object route(Store s, Request r, String path) {
        JsonObject b = r.body();
        switch (path) {
            case "shop-channel/index": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : s.channels) {
                    list.add(Json.o("id", Json.num(c, "id", 0), "title", Json.str(c, "title"), "image", Json.str(c, "image")));
                }
                return Store.paged(list, 0, 0);
            }
            case "shop-channel/topic-list":
                return topicList(s, channel(s, r.q("id", -1)));
            case "topic/shop-layout-neo":
                return topicList(s, s.channels.get(0));
            case "shop/category": {
                int category = r.q("category_id", -1);
                List<JsonObject> list = new ArrayList<>();
                for (ShopPackage p : s.publicPackages()) {
                    if (p.category.contains(category)) {
                        list.add(s.listItem(p));
                    }
                }
                return Store.paged(list, r.q("page", 1), r.q("per-page", 20));
            }
            case "topic/elements": {
                JsonObject t = topic(s, r.q("topic_id", -1));
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : Json.arr(t, "elements")) {
                    JsonObject el = e.getAsJsonObject();
                    ShopPackage p = Json.num(el, "type", 0) == 1 ? s.packageById(Json.num(el, "entity_id", 0)) : null;
                    if (p != null) {
                        JsonObject item = s.listItem(p);
                        if (Json.has(el, "group")) {
                            JsonObject g = el.getAsJsonObject("group");
                            item.add("group", Json.o("id", Json.num(g, "id", 0), "name", Json.str(g, "name"),
                                    "topic_id", Json.num(t, "id", 0), "rank", Json.num(g, "rank", 0)));
                        }
                        list.add(item);
                    }
                }
                return Store.paged(list, r.q("page", 1), r.q("per-page", 20));
            }
            case "topic/view":
                return topicInfo(s, s.optionalAuth(r), topic(s, r.q("topic_id", -1)));
            case "topic/package-list":
                return packageList(s, r);
            case "purchase/topic":
                return freeTopic(s, s.auth(r), topic(s, Json.num(b, "topic_id", -1)));
            case "shop/view":
                return view(s, s.optionalAuth(r), r);
            case "shop/update-avaliable": {
                s.auth(r);
                JsonObject outOfDate = new JsonObject();
                JsonObject upToDate = new JsonObject();
                JsonObject miss = new JsonObject();
                for (Map.Entry<String, JsonElement> e : Json.obj(b, "packages").entrySet()) {
                    ShopPackage p = s.packages.get(e.getKey());
                    String version = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
                    if (p == null) {
                        miss.addProperty(e.getKey(), version);
                    } else if (s.latest(p).version.equals(version)) {
                        upToDate.addProperty(e.getKey(), version);
                    } else {
                        outOfDate.addProperty(e.getKey(), s.latest(p).version);
                    }
                }
                return Json.o("outofdate", Json.phpMap(outOfDate), "uptodate", Json.phpMap(upToDate), "miss", Json.phpMap(miss));
            }
            case "purchase/package":
                return purchase(s, s.auth(r), s.packages.get(String.valueOf(Json.str(b, "package_uuid"))));
            case "shop/free-package":
                return freePackage(s, s.auth(r), Json.str(b, "package_uuid"));
            case "search/search":
                return search(s, s.auth(r), r);
            case "package-rate/timeline": {
                s.auth(r);
                String uuid = r.q("package_uuid");
                int max = r.q("max", Integer.MAX_VALUE);
                List<JsonObject> list = new ArrayList<>();
                for (int i = s.ratings.size() - 1; i >= 0 && list.size() < r.q("count", 20); i--) {
                    Rating x = s.ratings.get(i);
                    if (x.package_uuid.equals(uuid) && x.id < max) {
                        list.add(ratingJson(s, x));
                    }
                }
                return list;
            }
            case "package-rate/create":
                return rate(s, s.auth(r), b);
            case "package-rate/view": {
                User u = s.auth(r);
                for (Rating x : s.ratings) {
                    if (x.user_id == u.id && x.package_uuid.equals(r.q("package_uuid"))) {
                        return ratingJson(s, x);
                    }
                }
                return com.google.gson.JsonNull.INSTANCE;
            }
            case "report/package":
            case "report/rating": {
                User u = s.auth(r);
                boolean found = path.equals("report/package") ? s.packages.containsKey(String.valueOf(Json.str(b, "package_uuid")))
                        : rating(s, Json.num(b, "rating_id", -1)) != null;
                if (!found) {
                    throw new Fail(404, 0, "Nothing to report with these ids.");
                }
                JsonObject report = b.deepCopy();
                int id = s.id();
                report.addProperty("id", id);
                report.addProperty("reporter", u.id);
                report.addProperty("kind", path.substring(7));
                report.addProperty("created_at", Store.now());
                s.reports.add(report);
                return Json.o("id", id);
            }
            case "self-package/share":
                return share(s, s.auth(r), r);
            case "package/last-updated-at": {
                s.auth(r);
                JsonObject data = new JsonObject();
                for (JsonElement e : Json.arr(b, "package_uuids")) {
                    ShopPackage p = s.packages.get(e.getAsString());
                    data.addProperty(e.getAsString(), p == null ? 0 : Math.max(p.updated_at, s.latest(p).updated_at));
                }
                return data;
            }
            case "package/diff-versions":
                return diff(s, s.auth(r), r);
            case "package-card/batch": {
                s.auth(r);
                ShopPackage p = pkg(s, Json.str(b, "package_uuid"));
                Version v = s.versionNo(p, Json.num(b, "package_version_no", -1));
                if (v == null) {
                    throw new Fail(404, 0, "Version not found.");
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : Json.arr(b, "card_uuids")) {
                    for (Card c : v.cards) {
                        if (c.uuid.equals(e.getAsString())) {
                            list.add(s.cardJson(c));
                        }
                    }
                }
                return list;
            }
            case "package/update-version": {
                User u = s.auth(r);
                Store.Owned o = u.owned.get(String.valueOf(Json.str(b, "package_uuid")));
                if (o == null) {
                    throw new Fail(404, 0, "You do not have this package.");
                }
                ShopPackage p = pkg(s, o.uuid);
                o.version = s.version(p, Json.str(b, "version")).version;
                return Json.o("package_uuid", o.uuid, "version", o.version);
            }
            default:
                return null;
        }
    }

    private static JsonObject channel(Store s, int id) {
        for (JsonObject c : s.channels) {
            if (Json.num(c, "id", 0) == id) {
                return c;
            }
        }
        throw new Fail(404, 0, "Channel not found.");
    }

    private static JsonObject topic(Store s, int id) {
        JsonObject t = s.topics.get(id);
        if (t == null) {
            throw new Fail(404, 0, "Topic not found.");
        }
        return t;
    }

    static ShopPackage pkg(Store s, String uuid) {
        ShopPackage p = uuid == null ? null : s.packages.get(uuid);
        if (p == null) {
            throw new Fail(404, 0, "Package not found.");
        }
        return p;
    }

    /**
     * A channel's page as FindFragment reads it: the banner topic first, then the topics in order,
     * where neighbouring topics of style 2 are put together in one nested array.
     */
    private static JsonArray topicList(Store s, JsonObject channel) {
        JsonArray data = new JsonArray();
        JsonArray row = null;
        List<JsonObject> ordered = new ArrayList<>();
        for (JsonElement e : Json.arr(channel, "topics")) {
            JsonObject t = s.topics.get(e.getAsInt());
            if (t != null) {
                ordered.add(t);
            }
        }
        ordered.sort(Comparator.comparingInt(t -> Json.num(t, "style", 0) == 1 ? 0 : 1));
        for (JsonObject t : ordered) {
            if (Json.num(t, "style", 0) == 2) {
                if (row == null) {
                    row = new JsonArray();
                    data.add(row);
                }
                row.add(topicJson(s, t));
            } else {
                row = null;
                data.add(topicJson(s, t));
            }
        }
        return data;
    }

    private static JsonObject topicJson(Store s, JsonObject t) {
        int id = Json.num(t, "id", 0);
        List<JsonObject> values = new ArrayList<>();
        JsonArray elements = Json.arr(t, "elements");
        for (int i = 0; i < elements.size(); i++) {
            JsonObject el = elements.get(i).getAsJsonObject();
            int type = Json.num(el, "type", 0);
            int entity = Json.num(el, "entity_id", 0);
            JsonObject v = Json.o("id", id * 100 + i, "type", type, "time_rank", i, "entity_id", String.valueOf(entity));
            if (type == 1 && s.packageById(entity) != null) {
                ShopPackage p = s.packageById(entity);
                v.addProperty("name", p.name);
                v.addProperty("view_image", p.image);
                v.add("category", s.categoriesOf(p));
                v.add("shopPackage", s.packageJson(p, s.latest(p)));
            } else if (type == 2 && s.categories.containsKey(entity)) {
                JsonObject c = s.categories.get(entity);
                v.addProperty("name", Json.str(c, "name"));
                v.addProperty("view_image", Json.str(c, "image"));
                v.add("category", Json.a(java.util.Collections.singletonList(c)));
            } else if (type == 3 && s.topics.containsKey(entity)) {
                JsonObject other = s.topics.get(entity);
                v.addProperty("name", Json.str(other, "name"));
                v.addProperty("view_image", Json.str(other, "image"));
                v.add("category", new JsonArray());
            } else {
                continue;
            }
            v.add("i18n", el.has("i18n") ? el.get("i18n") : Json.o("en", Json.str(v, "name")));
            values.add(v);
        }
        int price = Json.num(t, "price", 0);
        int origin = Json.num(t, "origin_price", price);
        return Json.o("id", id, "style", Json.num(t, "style", 4), "name", Json.str(t, "name"), "image", Json.str(t, "image"),
                "bg_color", Json.str(t, "bg_color"), "updated_at", Json.num(t, "updated_at", 0),
                "i18n", t.has("i18n") ? t.get("i18n") : null, "price", price, "origin_price", origin,
                "promotion_price", price, "has_promotion", origin > price, "topicValues", values);
    }

    private static JsonObject topicInfo(Store s, User u, JsonObject t) {
        int price = Json.num(t, "price", 0);
        int origin = Json.num(t, "origin_price", price);
        List<ShopPackage> list = s.topicPackages(t);
        boolean own = u != null && !list.isEmpty();
        boolean vipOnly = !list.isEmpty();
        for (ShopPackage p : list) {
            own = own && u.owned.containsKey(p.uuid);
            vipOnly &= p.type == 2;
        }
        int cost = 0;
        for (Store.Payment p : s.payments.values()) {
            if (u != null && p.user == u.id && "3".equals(p.type) && p.goods.equals(Json.str(t, "id")) && p.status == 1) {
                cost += p.cost;
            }
        }
        return Json.o("id", Json.num(t, "id", 0), "style", Json.num(t, "style", 2), "name", Json.str(t, "name"),
                "image", Json.str(t, "image"), "cover", Json.str(t, "cover"), "detail", Json.str(t, "detail"),
                "bg_color", Json.str(t, "bg_color"), "updated_at", Json.num(t, "updated_at", 0), "origin_price", origin,
                "price", price, "promotion_price", price, "has_promotion", origin > price, "hasOwn", own, "hasCost", cost,
                "fee_type", price > 0 ? 1 : vipOnly ? 2 : 0);
    }

    /** Shop packages by kind ("new", "hot", or all), paged by id with count and since/max cursors. */
    private static Object packageList(Store s, Request r) {
        List<ShopPackage> list = s.publicPackages();
        String type = String.valueOf(r.q("type"));
        if (type.equals("new")) {
            list.sort(Comparator.comparingInt((ShopPackage p) -> p.updated_at).reversed());
        } else if (type.equals("hot")) {
            list.sort(Comparator.comparingInt(s::purchasedTimes).reversed());
        } else {
            list.sort(Comparator.comparingInt((ShopPackage p) -> p.id).reversed());
        }
        List<JsonObject> items = new ArrayList<>();
        int count = r.q("count", 10);
        int matching = 0;
        for (ShopPackage p : list) {
            if (p.id > r.q("since", Integer.MIN_VALUE) && p.id < r.q("max", Integer.MAX_VALUE) && matching++ < count) {
                items.add(s.listItem(p));
            }
        }
        return Json.o("_meta", Json.o("totalCount", matching, "pageCount", 1, "currentPage", 1, "perPage", count,
                "hasMore", matching > count), "list", items);
    }

    private static Object freeTopic(Store s, User u, JsonObject t) {
        if (Json.num(t, "price", 0) > 0) {
            throw new Fail(400, 40015, "This topic has to be paid for.");
        }
        List<String> got = new ArrayList<>();
        for (ShopPackage p : s.topicPackages(t)) {
            if (p.type == 2 && !s.isVip(u)) {
                throw new Fail(400, 40016, "This topic is for VIP members only.");
            }
        }
        for (ShopPackage p : s.topicPackages(t)) {
            if (!u.owned.containsKey(p.uuid)) {
                s.own(u, p, p.type == 2 ? 1 : 0, 0);
                got.add(p.uuid);
            }
        }
        if (got.isEmpty()) {
            throw new Fail(400, 4001, "已拥有此卡包");
        }
        return Json.o("topic_id", Json.num(t, "id", 0), "packages", got);
    }

    private static JsonObject view(Store s, User u, Request r) {
        ShopPackage p = pkg(s, r.q("package_uuid"));
        Version v = s.version(p, r.q("version"));
        JsonObject o = s.fullPackageJson(p, v);
        List<JsonObject> preview = new ArrayList<>();
        for (Card c : v.cards) {
            if (preview.size() < 5) {
                preview.add(Json.o("uuid", c.uuid, "title", c.title, "content", c.content, "image", c.image, "audio", c.audio,
                        "video", c.video, "video_preview", c.video_preview));
            }
        }
        o.add("previewCards", Json.a(preview));
        double sum = 0;
        int n = 0;
        for (Rating x : s.ratings) {
            if (x.package_uuid.equals(p.uuid)) {
                sum += x.value;
                n++;
            }
        }
        o.addProperty("rating", n == 0 ? 0 : Math.round(sum / n * 10) / 10.0);
        o.addProperty("ratingCount", n);
        Store.Owned owned = u == null ? null : u.owned.get(p.uuid);
        o.addProperty("pay_type", owned == null ? 0 : owned.pay_type);
        o.addProperty("can_refund", owned != null && owned.refundable);
        String expand = String.valueOf(r.q("expand"));
        if (expand.contains("versions")) {
            List<JsonObject> versions = new ArrayList<>();
            for (Version x : p.versions) {
                versions.add(Json.o("version", x.version, "version_no", x.version_no, "updated_at", x.updated_at, "cards_total", x.cards.size()));
            }
            o.add("versions", Json.a(versions));
        }
        return o;
    }

    /**
     * Getting a shop package before its pack is downloaded: free ones are granted, VIP-only ones
     * to VIP users, paid ones only once paid. Code 4001 when the user has it already.
     */
    private static Object purchase(Store s, User u, ShopPackage p) {
        if (p == null) {
            throw new Fail(404, 0, "Package not found.");
        }
        if (u.owned.containsKey(p.uuid)) {
            throw new Fail(400, 4001, "已拥有此卡包");
        }
        if (p.type == 2) {
            if (!s.isVip(u)) {
                throw new Fail(400, 40016, "This package is for VIP members only.");
            }
            s.own(u, p, 1, 0);
        } else if (p.price > 0) {
            throw new Fail(400, 40017, "This package has to be paid for first.");
        } else {
            s.own(u, p, 0, 0);
        }
        return Json.o("package_uuid", p.uuid, "version", s.latest(p).version, "pay_type", u.owned.get(p.uuid).pay_type);
    }

    /** Adds a shared DIY package (or a free shop package) to the user's packages. */
    private static Object freePackage(Store s, User u, String uuid) {
        ShopPackage p = pkg(s, uuid);
        if (p.status == 4 && p.author_id == u.id) {
            throw new Fail(400, 40018, "This is your own package.");
        }
        if (p.status != 4 && (p.price > 0 || p.type == 2)) {
            throw new Fail(400, 40017, "This package is not free.");
        }
        if (!u.owned.containsKey(p.uuid)) {
            s.own(u, p, 0, 0);
        }
        return Json.o("package_uuid", p.uuid, "version", s.latest(p).version);
    }

    /**
     * Dictionary cards and shop packages that hold the words; type "" searches all three kinds, and
     * an English dictionary search also answers with the packages, which the search screen lists
     * beside the English cards.
     */
    private static Object search(Store s, User u, Request r) {
        String q = String.valueOf(r.q("q") == null ? "" : r.q("q")).trim().toLowerCase(Locale.ROOT);
        String type = r.q("type") == null ? "" : r.q("type");
        int page = r.q("page", 1);
        int perPage = r.q("per-page", 20);
        JsonObject data = new JsonObject();
        for (Dict d : s.dicts.values()) {
            if (type.isEmpty() || type.equals(d.type)) {
                List<JsonObject> found = new ArrayList<>();
                for (int i = 0; i < d.cards.size() && !q.isEmpty(); i++) {
                    Card c = d.cards.get(i);
                    if (has(c.key_word, q) || has(c.title, q) || has(c.content, q)) {
                        found.add(s.dictCardJson(c, i + 1));
                    }
                }
                data.add(d.type, Store.paged(found, page, perPage));
            }
        }
        if (type.isEmpty() || type.equals("package") || type.equals("dict_en")) {
            List<JsonObject> found = new ArrayList<>();
            for (ShopPackage p : s.publicPackages()) {
                boolean hit = !q.isEmpty() && (has(p.name, q) || has(p.about, q));
                for (Card c : s.latest(p).cards) {
                    hit |= !q.isEmpty() && (has(c.title, q) || has(c.content, q));
                }
                if (hit) {
                    found.add(s.fullPackageJson(p, s.latest(p)));
                }
            }
            data.add("package", Store.paged(found, page, perPage));
        }
        return data;
    }

    private static boolean has(String text, String q) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(q);
    }

    private static Rating rating(Store s, int id) {
        for (Rating x : s.ratings) {
            if (x.id == id) {
                return x;
            }
        }
        return null;
    }

    private static JsonObject ratingJson(Store s, Rating x) {
        User author = s.users.get(x.user_id);
        return Json.o("id", x.id, "user_id", x.user_id, "package_uuid", x.package_uuid, "value", x.value, "text", x.text,
                "created_at", x.created_at, "updated_at", x.updated_at,
                "userDetail", Json.o("nickname", author.nickname, "avatar", author.avatar));
    }

    /** One rating (1 to 10, two points a star) per user and package; rating again replaces it. */
    private static Object rate(Store s, User u, JsonObject b) {
        ShopPackage p = pkg(s, Json.str(b, "package_uuid"));
        double value;
        try {
            value = Double.parseDouble(String.valueOf(Json.str(b, "value")));
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value < 1 || value > 10) {
            throw new Fail(422, 40002, "The rating has to be from 1 to 10.");
        }
        Rating x = null;
        for (Rating y : s.ratings) {
            if (y.user_id == u.id && y.package_uuid.equals(p.uuid)) {
                x = y;
            }
        }
        if (x == null) {
            x = new Rating();
            x.id = s.id();
            x.user_id = u.id;
            x.package_uuid = p.uuid;
            x.created_at = Store.now();
            s.ratings.add(x);
        }
        x.value = value;
        x.text = Json.str(b, "text");
        x.updated_at = Store.now();
        return ratingJson(s, x);
    }

    /** Puts an own package in the shop as a shared package "<uuid>c" (status 4) and returns its link. */
    private static Object share(Store s, User u, Request r) {
        SelfPackage sp = u.self.get(String.valueOf(r.q("uuid")));
        if (sp == null) {
            throw new Fail(404, 0, "Package not found.");
        }
        ShopPackage copy = s.sharedCopy(sp);
        if (copy == null) {
            copy = new ShopPackage();
            copy.id = s.id();
            copy.uuid = sp.uuid + "c";
            copy.status = 4;
            copy.author = u.nickname;
            copy.author_id = u.id;
            Version v = new Version();
            v.version = "1.0";
            v.version_no = 1;
            v.cards = sp.cards;
            copy.versions.add(v);
            s.packages.put(copy.uuid, copy);
            s.touch(sp);
        }
        return "https://share.cardhost.example/share/package?uuid=" + copy.uuid;
    }

    /** Cards of version_a against version_b: unchanged, changed, added, and deleted (by uuid). */
    private static Object diff(Store s, User u, Request r) {
        ShopPackage p = pkg(s, r.q("package_uuid"));
        Version a = s.versionNo(p, r.q("version_a", -1));
        Version b = s.versionNo(p, r.q("version_b", -1));
        if (a == null || b == null) {
            throw new Fail(404, 0, "Version not found.");
        }
        List<String> unchanged = new ArrayList<>();
        List<String> changed = new ArrayList<>();
        List<String> added = new ArrayList<>();
        JsonObject deleted = new JsonObject();
        for (Card c : a.cards) {
            Card old = null;
            for (Card o : b.cards) {
                if (o.uuid.equals(c.uuid)) {
                    old = o;
                }
            }
            (old == null ? added : old.sameContent(c) ? unchanged : changed).add(c.uuid);
        }
        for (Card o : b.cards) {
            boolean kept = false;
            for (Card c : a.cards) {
                kept |= c.uuid.equals(o.uuid);
            }
            if (!kept) {
                deleted.addProperty(o.uuid, o.title == null ? "" : o.title);
            }
        }
        return Json.o("unchanged", unchanged, "changed", changed, "deleted", deleted, "added", added);
    }
}
