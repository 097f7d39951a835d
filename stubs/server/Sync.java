/*
 * Part of the backend stand-in (see StubServer): a user's own learning data. Sync down after
 * login (own, shop and dictionary packages with their cards, learn records and settings), card
 * contents by id, every sync-up endpoint of SyncUpDataService (stored, so a later login reads it
 * back), the dictionary packages, and the feed of changes to own packages that other devices pull
 * (sync/pull-modification-neo, empty once pulled up to date).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import server.Store.Card;
import server.Store.Dict;
import server.Store.Group;
import server.Store.Loose;
import server.Store.Mod;
import server.Store.Owned;
import server.Store.Period;
import server.Store.SelfPackage;
import server.Store.ShopPackage;
import server.Store.State;
import server.Store.User;
import server.Store.Version;
import server.StubServer.Fail;
import server.StubServer.Request;

final class Sync {
    private static final int NOT_FOUND = 40400;

    private Sync() {
    }

    static Object route(Store s, Request r, String path) {
        JsonElement value = r.body().get("value");
        switch (path) {
            case "self-package/index": {
                User u = s.auth(r);
                List<JsonObject> list = new ArrayList<>();
                for (SelfPackage sp : u.self.values()) {
                    JsonObject o = stateJson(sp, sp.uuid);
                    o.add("selfPackage", Json.o("uuid", sp.uuid, "name", sp.name, "about", sp.about, "image", sp.image,
                            "fanzhuan", sp.inversion, "updated_at", sp.updated_at));
                    list.add(o);
                }
                return Store.paged(list, 0, 0);
            }
            case "self-package/cards":
                return selfCards(s, s.auth(r), Json.arr(value), r.q("page", 1), r.q("per-page", 20));
            case "package/index": {
                User u = s.auth(r);
                List<JsonObject> list = new ArrayList<>();
                for (Owned o : u.owned.values()) {
                    ShopPackage p = s.packages.get(o.uuid);
                    if (p != null) {
                        JsonObject item = stateJson(o, o.uuid);
                        item.addProperty("package_version", o.version);
                        item.addProperty("cost", o.cost);
                        item.add("shopPackage", s.packageJson(p, s.version(p, o.version)));
                        list.add(item);
                    }
                }
                return Store.paged(list, 0, 0);
            }
            case "package/cards":
                return shopCards(s, s.auth(r), Json.arr(value), r.q("page", 1), r.q("per-page", 20));
            case "package/loose-package": {
                User u = s.auth(r);
                JsonObject data = new JsonObject();
                for (Dict d : s.dicts.values()) {
                    Loose l = u.loose.get(d.type);
                    data.add(d.type, l == null ? JsonNull.INSTANCE : looseJson(d, l));
                }
                return data;
            }
            case "package/create-loose-package": {
                User u = s.auth(r);
                String type = String.valueOf(r.q("type")).replace("_package", "");
                Dict d = s.dicts.get(type);
                if (d == null) {
                    throw new Fail(400, 40002, "Unknown dictionary type.");
                }
                Loose l = u.loose.get(type);
                if (l == null) {
                    l = new Loose();
                    l.uuid = "l" + Store.hex();
                    l.type = type;
                    l.created_at = Store.now();
                    l.period_id = u.defaultPeriod;
                    u.loose.put(type, l);
                }
                return Json.o("uuid", l.uuid, "name", d.name, "image", d.image, "about", d.about);
            }
            case "package/origin-package": {
                User u = s.auth(r);
                String uuid = String.valueOf(r.q("uuid"));
                for (Loose l : u.loose.values()) {
                    if (l.uuid.equals(uuid)) {
                        return Json.o("uuid", s.dicts.get(l.type).uuid, "version_no", s.dicts.get(l.type).version_no);
                    }
                }
                ShopPackage p = Shop.pkg(s, uuid);
                return Json.o("uuid", p.uuid, "version_no", s.latest(p).version_no);
            }
            case "package/loose-card": {
                User u = s.auth(r);
                Loose l = null;
                for (Loose x : u.loose.values()) {
                    if (x.uuid.equals(r.q("package_uuid"))) {
                        l = x;
                    }
                }
                if (l == null) {
                    throw new Fail(404, 0, "Package not found.");
                }
                List<JsonObject> list = new ArrayList<>();
                for (String uuid : l.cards) {
                    list.add(learnJson(u, uuid, 0, 0));
                }
                return Store.paged(list, r.q("page", 1), r.q("per-page", 20));
            }
            case "union-package/user-package-info": {
                User u = s.auth(r);
                List<JsonObject> list = new ArrayList<>();
                for (SelfPackage sp : u.self.values()) {
                    list.add(settingJson(sp.uuid, sp));
                }
                for (Owned o : u.owned.values()) {
                    list.add(settingJson(o.uuid, o));
                }
                for (Loose l : u.loose.values()) {
                    list.add(settingJson(l.uuid, l));
                }
                return Store.paged(list, 0, 0);
            }
            case "package/batch-mixte":
                return cardsById(s, s.auth(r), Json.arr(value));
            case "sync/self-package":
                return selfPackages(s, s.auth(r), s.tokenOf(r), Json.arr(value));
            case "sync/package-group":
                return groups(s, s.auth(r), Json.obj(value));
            case "sync/card-group-relation":
                return cardGroups(s, s.auth(r), Json.obj(value), String.valueOf(r.q("action")));
            case "sync/card-package-relation":
                return movePackage(s, s.auth(r), s.tokenOf(r), Json.arr(value));
            case "user/set-period":
                return curves(s, s.auth(r), Json.obj(value));
            case "package/add-loose-card":
                return addLoose(s, s.auth(r), Json.obj(value));
            case "union-package/set-package-info": {
                User u = s.auth(r);
                JsonObject result = new JsonObject();
                for (Map.Entry<String, JsonElement> e : Json.obj(value).entrySet()) {
                    State st = u.state(e.getKey());
                    JsonObject v = Json.obj(e.getValue());
                    if (st != null) {
                        st.auto_increase = Json.num(v, "auto_increase", st.auto_increase);
                        st.increment = Json.num(v, "increment", st.increment);
                        st.increase_order = Json.num(v, "increase_order", st.increase_order);
                        st.inversion = Json.num(v, "inversion", st.inversion);
                        st.period_id = Json.num(v, "period_id", st.period_id);
                        result.addProperty(e.getKey(), true);
                    }
                }
                return Json.o("code", 0, "result", Json.phpMap(result));
            }
            case "user-card/set-card-info": {
                User u = s.auth(r);
                JsonObject result = new JsonObject();
                for (Map.Entry<String, JsonElement> e : Json.obj(value).entrySet()) {
                    JsonObject v = Json.obj(e.getValue());
                    int period = Json.num(v, "period_id", 0);
                    boolean ok = Json.str(v, "card_uuid") != null && (period == 0 || s.period(u, period) != null);
                    if (ok) {
                        u.cardPeriod.put(Json.str(v, "card_uuid"), period);
                    }
                    result.add(e.getKey(), Json.o("code", ok ? 0 : NOT_FOUND, "card_uuid", Json.str(v, "card_uuid")));
                }
                return Json.o("code", 0, "result", result);
            }
            case "union-package/learn-status-batch": {
                User u = s.auth(r);
                JsonObject data = new JsonObject();
                for (Map.Entry<String, JsonElement> e : Json.obj(value).entrySet()) {
                    State st = u.state(e.getKey());
                    int status = Json.num(Json.obj(e.getValue()), "action", -1);
                    if (st != null && status > 0) {
                        if (st.status == 3 && status == 2) {
                            st.learn_times++;
                        }
                        st.status = status;
                    }
                    data.addProperty(e.getKey(), st != null && status > 0);
                }
                return data;
            }
            case "sync/self-card-flavor": {
                User u = s.auth(r);
                List<JsonObject> cards = new ArrayList<>();
                for (JsonElement e : Json.arr(value)) {
                    JsonObject v = Json.obj(e);
                    String uuid = Json.str(v, "card_uuid");
                    int code = 0;
                    if ("ignore".equals(Json.str(v, "action"))) {
                        u.ignored.add(uuid);
                    } else if (!u.ignored.remove(uuid)) {
                        code = 40015;
                    }
                    cards.add(Json.o("code", code, "card_uuid", uuid));
                }
                return Json.o("code", 0, "cards", cards);
            }
            case "package/delete-with-relations-batch": {
                User u = s.auth(r);
                JsonObject data = new JsonObject();
                for (Map.Entry<String, JsonElement> e : Json.obj(value).entrySet()) {
                    data.addProperty(e.getKey(), dropPackage(s, u, e.getKey()));
                }
                return data;
            }
            case "memory/quit-learn": {
                User u = s.auth(r);
                List<JsonObject> result = new ArrayList<>();
                for (JsonElement e : Json.arr(value)) {
                    String uuid = Json.str(Json.obj(e), "card_uuid");
                    u.memory.remove(uuid);
                    result.add(Json.o("card_uuid", uuid));
                }
                return Json.o("code", 0, "result", result);
            }
            case "memory/cards":
                return memory(s, s.auth(r), Json.obj(value));
            case "sync/pull-modification-neo":
            case "sync/pull-modification": {
                User u = s.auth(r);
                Store.Session session = s.sessions.get(s.tokenOf(r));
                int since = Math.max(r.q("timestamp", 0), Math.max(session.cleared, session.created - 1));
                List<JsonObject> list = new ArrayList<>();
                for (Mod m : s.mods) {
                    if (m.user == u.id && m.action_time > since && !m.token.equals(session.token)) {
                        list.add(Json.o("id", m.id, "action", m.action, "action_time", m.action_time, "type", m.type,
                                "uuid", m.uuid, "package_uuid", m.package_uuid, "attrs", m.attrs, "ext", m.ext));
                    }
                }
                return list;
            }
            case "sync/clear-modification": {
                s.auth(r);
                Store.Session session = s.sessions.get(s.tokenOf(r));
                session.cleared = Math.max(session.cleared, r.q("timestamp", 0));
                return true;
            }
            case "package/update-card-version": {
                s.auth(r);
                JsonObject data = new JsonObject();
                for (Map.Entry<String, JsonElement> e : Json.obj(value).entrySet()) {
                    JsonObject v = Json.obj(e.getValue());
                    Dict d = s.dictOfCard(String.valueOf(Json.str(v, "card_uuid")));
                    JsonElement answer = new com.google.gson.JsonPrimitive(false);
                    if (d != null) {
                        for (int i = 0; i < d.cards.size(); i++) {
                            Card c = d.cards.get(i);
                            if (c.uuid.equals(Json.str(v, "card_uuid")) && c.fingerprint != null && !c.fingerprint.equals(Json.str(v, "fingerprint"))) {
                                answer = s.dictCardJson(c, i + 1);
                            }
                        }
                    }
                    data.add(e.getKey(), answer);
                }
                return data;
            }
            default:
                return null;
        }
    }

    private static JsonObject stateJson(State st, String uuid) {
        return Json.o("package_uuid", uuid, "learn_times", st.learn_times, "status", st.status, "period_id", st.period_id,
                "inversion", st.inversion, "auto_increase", st.auto_increase, "increment", st.increment,
                "increase_order", st.increase_order, "belong", 0, "created_at", st.created_at);
    }

    private static JsonObject settingJson(String uuid, State st) {
        return Json.o("package_uuid", uuid, "inversion", st.inversion, "auto_increase", st.auto_increase,
                "increment", st.increment, "increase_order", st.increase_order, "period_id", st.period_id);
    }

    private static JsonObject looseJson(Dict d, Loose l) {
        JsonObject o = stateJson(l, l.uuid);
        o.addProperty("package_version", String.valueOf(d.version_no));
        o.addProperty("cost", 0);
        o.add("selfPackage", Json.o("uuid", l.uuid, "name", d.name, "about", d.about, "image", d.image,
                "fanzhuan", l.inversion, "updated_at", l.created_at));
        return o;
    }

    /** A card as the user's learning lists show it: uuid, sequence, own curve, ignore flag and latest record. */
    private static JsonObject learnJson(User u, String uuid, int sequence, int group) {
        Integer period = u.cardPeriod.get(uuid);
        JsonObject memory = u.memory.get(uuid);
        return Json.o("sequence", sequence, "uuid", uuid, "period_id", period == null ? 0 : period, "group_id", group,
                "isFavorite", false, "isIgnore", u.ignored.contains(uuid), "latestMemory", memory);
    }

    /**
     * Cards of own packages, and of shop packages read the same way (shared DIY packages, free
     * ones): full contents plus the user's learning state, with the package's groups.
     */
    private static Object selfCards(Store s, User u, JsonArray value, int page, int perPage) {
        List<JsonObject> data = new ArrayList<>();
        for (JsonElement e : value) {
            String uuid = String.valueOf(Json.str(Json.obj(e), "package_uuid"));
            List<Card> cards = null;
            List<Group> groups = new ArrayList<>();
            SelfPackage sp = u.self.get(uuid);
            ShopPackage p = s.packages.get(uuid);
            if (sp != null) {
                cards = sp.cards;
                groups = sp.groups;
            } else if (p != null && u.owned.containsKey(uuid)) {
                cards = s.version(p, u.owned.get(uuid).version).cards;
                SelfPackage source = p.status == 4 ? s.users.get(p.author_id).self.get(uuid.substring(0, uuid.length() - 1)) : null;
                if (source != null) {
                    groups = source.groups;
                }
            }
            List<JsonObject> list = new ArrayList<>();
            for (Card c : cards == null ? new ArrayList<Card>() : cards) {
                JsonObject item = s.cardJson(c);
                for (Map.Entry<String, JsonElement> x : learnJson(u, c.uuid, c.sequence, c.group_id).entrySet()) {
                    item.add(x.getKey(), x.getValue());
                }
                list.add(item);
            }
            List<JsonObject> groupList = new ArrayList<>();
            for (Group g : groups) {
                groupList.add(Json.o("id", g.id, "title", g.title, "created_at", g.created_at, "package_uuid", uuid, "rank", g.rank));
            }
            data.add(Json.o("code", cards == null ? NOT_FOUND : 0, "request_data", Json.o("package_uuid", uuid),
                    "group", groupList, "data", Store.paged(list, page, perPage)));
        }
        return data;
    }

    /** The cards of owned shop packages (in the owned version) with the user's learning state. */
    private static Object shopCards(Store s, User u, JsonArray value, int page, int perPage) {
        List<JsonObject> data = new ArrayList<>();
        for (JsonElement e : value) {
            JsonObject req = Json.obj(e);
            String uuid = String.valueOf(Json.str(req, "package_uuid"));
            ShopPackage p = s.packages.get(uuid);
            JsonObject item = Json.o("code", NOT_FOUND, "request_data", Json.o("package_uuid", uuid, "version", Json.str(req, "version")),
                    "data", null);
            if (p != null && u.owned.containsKey(uuid)) {
                List<JsonObject> list = new ArrayList<>();
                for (Card c : s.version(p, Json.str(req, "version")).cards) {
                    list.add(learnJson(u, c.uuid, c.sequence, 0));
                }
                item.addProperty("code", 0);
                item.add("data", Store.paged(list, page, perPage));
            }
            data.add(item);
        }
        return data;
    }

    /** Card contents for {card_uuid, package_uuid, package_version_no} entries; unknown cards are left out. */
    private static Object cardsById(Store s, User u, JsonArray value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : value) {
            JsonObject req = Json.obj(e);
            String uuid = String.valueOf(Json.str(req, "card_uuid"));
            ShopPackage p = s.packages.get(String.valueOf(Json.str(req, "package_uuid")));
            Card found = null;
            if (p != null) {
                Version v = s.versionNo(p, Json.num(req, "package_version_no", -1));
                for (Card c : (v != null ? v : s.latest(p)).cards) {
                    found = c.uuid.equals(uuid) ? c : found;
                }
            }
            if (found == null) {
                found = s.findCard(uuid);
            }
            if (found != null) {
                list.add(s.cardJson(found));
            }
        }
        return list;
    }

    private static void record(Store s, User u, String token, String action, int type, String uuid, String packageUuid,
                               JsonObject attrs, JsonObject ext) {
        Mod m = new Mod();
        m.id = s.id();
        m.action = action;
        m.action_time = Store.now();
        m.type = type;
        m.uuid = uuid;
        m.package_uuid = packageUuid;
        m.attrs = attrs;
        m.ext = ext;
        m.user = u.id;
        m.token = String.valueOf(token);
        s.mods.add(m);
    }

    private static JsonObject packageAttrs(SelfPackage sp) {
        return Json.o("uuid", sp.uuid, "name", sp.name, "about", sp.about, "image", sp.image, "fanzhuan", sp.inversion,
                "created_at", sp.created_at, "updated_at", sp.updated_at);
    }

    private static void recordCard(Store s, User u, String token, String action, Card c, SelfPackage sp) {
        JsonObject attrs = Json.GSON.toJsonTree(c).getAsJsonObject();
        attrs.remove("key_word");
        attrs.remove("fingerprint");
        record(s, u, token, action, 2, c.uuid, sp.uuid, attrs, Json.o("cards_total", sp.cards.size(), "memory", u.memory.get(c.uuid)));
    }

    /** sync/self-package: own packages and their cards created, changed and deleted; ids echoed, new uuids given. */
    private static Object selfPackages(Store s, User u, String token, JsonArray value) {
        List<JsonObject> packages = new ArrayList<>();
        for (JsonElement e : value) {
            JsonObject item = Json.obj(e);
            String action = String.valueOf(Json.str(item, "action"));
            JsonObject id = Json.obj(item, "id");
            JsonObject attrs = Json.obj(item, "attrs");
            String uuid = Json.str(id, "uuid");
            SelfPackage sp = uuid == null ? null : u.self.get(uuid);
            int code = 0;
            if (action.equals("create")) {
                sp = new SelfPackage();
                sp.uuid = "s" + Store.hex();
                sp.owner = u.id;
                sp.created_at = Store.now();
                sp.period_id = u.defaultPeriod;
                u.self.put(sp.uuid, sp);
                uuid = sp.uuid;
            } else if (sp == null && !action.equals("delete")) {
                code = NOT_FOUND;
            }
            if (sp != null && (action.equals("create") || action.equals("update"))) {
                sp.name = Json.has(attrs, "name") ? Json.str(attrs, "name") : sp.name;
                sp.about = Json.has(attrs, "about") ? Json.str(attrs, "about") : sp.about;
                sp.image = Json.has(attrs, "image") ? Json.str(attrs, "image") : sp.image;
                s.touch(sp);
                record(s, u, token, action, 1, sp.uuid, sp.uuid, packageAttrs(sp), Json.o("cards_total", sp.cards.size()));
            }
            List<JsonObject> cards = new ArrayList<>();
            for (JsonElement c : Json.arr(item, "cards")) {
                cards.add(sp == null ? Json.o("action", Json.str(Json.obj(c), "action"), "code", code, "id", Json.obj(c).get("id"))
                        : card(s, u, token, sp, Json.obj(c), action.equals("delete")));
            }
            if (sp != null && action.equals("delete")) {
                u.self.remove(sp.uuid);
                ShopPackage copy = s.sharedCopy(sp);
                if (copy != null) {
                    s.packages.remove(copy.uuid);
                }
                for (Card c : sp.cards) {
                    forget(u, c.uuid);
                }
                record(s, u, token, action, 1, sp.uuid, sp.uuid, packageAttrs(sp), Json.o("cards_total", 0));
            }
            packages.add(Json.o("action", action, "code", code, "id", Json.o("client_id", Json.str(id, "client_id"), "uuid", uuid),
                    "cards_code", 0, "cards", cards));
        }
        return Json.o("code", 0, "packages", packages);
    }

    private static JsonObject card(Store s, User u, String token, SelfPackage sp, JsonObject item, boolean packageDeleted) {
        String action = String.valueOf(Json.str(item, "action"));
        JsonObject id = Json.obj(item, "id");
        String clientId = Json.str(id, "client_id");
        String uuid = Json.str(id, "uuid");
        JsonObject attrs = Json.obj(item, "attrs");
        Card c = null;
        for (Card x : sp.cards) {
            if (x.uuid.equals(uuid) || (uuid == null && x.uuid.equals(clientId))) {
                c = x;
            }
        }
        int code = 0;
        if (packageDeleted) {
            code = 0;
        } else if (action.equals("create")) {
            c = new Card();
            c.uuid = Store.cardUuid();
            c.sequence = ++s.sequence;
            c.created_at = Store.now();
            set(s, c, attrs);
            sp.cards.add(c);
            uuid = c.uuid;
            recordCard(s, u, token, action, c, sp);
        } else if (c == null) {
            code = action.equals("delete") ? 0 : NOT_FOUND;
        } else if (action.equals("update")) {
            set(s, c, attrs);
            recordCard(s, u, token, action, c, sp);
        } else if (action.equals("delete")) {
            sp.cards.remove(c);
            forget(u, c.uuid);
            recordCard(s, u, token, action, c, sp);
        } else {
            code = NOT_FOUND;
        }
        if (!packageDeleted) {
            s.touch(sp);
        }
        return Json.o("action", action, "code", code, "id", Json.o("client_id", clientId, "uuid", uuid));
    }

    /** The fields the client uploads for an own card (it sends them all; missing means empty). */
    private static void set(Store s, Card c, JsonObject attrs) {
        c.title = Json.str(attrs, "title");
        c.content = Json.str(attrs, "content");
        c.detail = Json.str(attrs, "detail");
        c.refer_url = Json.str(attrs, "refer_url");
        c.image = "".equals(Json.str(attrs, "image")) ? null : Json.str(attrs, "image");
        c.back_image = "".equals(Json.str(attrs, "back_image")) ? null : Json.str(attrs, "back_image");
        c.updated_at = Store.now();
        c.front_html = null;
        c.back_html = null;
        s.fillHtml(c);
    }

    private static void forget(User u, String cardUuid) {
        u.memory.remove(cardUuid);
        u.ignored.remove(cardUuid);
        u.cardPeriod.remove(cardUuid);
    }

    private static Object[] findCard(User u, String uuid) {
        for (SelfPackage sp : u.self.values()) {
            for (Card c : sp.cards) {
                if (c.uuid.equals(uuid)) {
                    return new Object[]{sp, c};
                }
            }
        }
        return null;
    }

    private static Group group(User u, int id) {
        for (SelfPackage sp : u.self.values()) {
            for (Group g : sp.groups) {
                if (g.id == id) {
                    return g;
                }
            }
        }
        return null;
    }

    /** sync/package-group: groups of own packages, keyed as sent; new groups get server ids. */
    private static Object groups(Store s, User u, JsonObject value) {
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> e : value.entrySet()) {
            JsonObject item = Json.obj(e.getValue());
            JsonObject attrs = Json.obj(item, "attrs");
            String action = String.valueOf(Json.str(item, "action"));
            Group g = null;
            if (action.equals("create")) {
                SelfPackage sp = u.self.get(String.valueOf(Json.str(attrs, "package_uuid")));
                if (sp != null) {
                    g = new Group();
                    g.id = s.id();
                    g.package_uuid = sp.uuid;
                    g.created_at = Json.num(attrs, "created_at", Store.now());
                    sp.groups.add(g);
                }
            } else {
                g = group(u, Json.num(Json.obj(item, "id"), "group_id", -1));
            }
            if (g != null && !action.equals("delete")) {
                g.title = Json.has(attrs, "title") ? Json.str(attrs, "title") : g.title;
                g.rank = Json.has(attrs, "rank") ? Integer.valueOf(Json.num(attrs, "rank", 0)) : g.rank;
            } else if (g != null) {
                SelfPackage sp = u.self.get(g.package_uuid);
                sp.groups.remove(g);
                for (Card c : sp.cards) {
                    c.group_id = c.group_id == g.id ? 0 : c.group_id;
                }
            }
            boolean gone = g == null && action.equals("delete");
            result.add(e.getKey(), Json.o("code", g == null && !gone ? NOT_FOUND : 0,
                    "group_id", g == null ? Json.num(Json.obj(item, "id"), "group_id", 0) : g.id));
        }
        return Json.o("code", 0, "value", result);
    }

    /** sync/card-group-relation?action=add|change|del: the value keys answered are the cards taken. */
    private static Object cardGroups(Store s, User u, JsonObject value, String action) {
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> e : value.entrySet()) {
            JsonObject item = Json.obj(e.getValue());
            Object[] found = findCard(u, Json.has(item, "card_uuid") ? Json.str(item, "card_uuid") : e.getKey());
            if (found == null) {
                continue;
            }
            Card c = (Card) found[1];
            if (action.equals("del")) {
                c.group_id = 0;
            } else {
                Group g = group(u, Json.num(item, "group_id", -1));
                if (g == null || !g.package_uuid.equals(((SelfPackage) found[0]).uuid)) {
                    continue;
                }
                c.group_id = g.id;
            }
            result.add(e.getKey(), Json.o("code", 0, "group_id", c.group_id));
        }
        return Json.o("code", 0, "value", Json.phpMap(result));
    }

    /** sync/card-package-relation: own cards moved to another own package. */
    private static Object movePackage(Store s, User u, String token, JsonArray value) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement e : value) {
            JsonObject item = Json.obj(e);
            String uuid = Json.str(item, "card_uuid");
            Object[] found = findCard(u, uuid);
            SelfPackage to = u.self.get(String.valueOf(Json.str(item, "package_uuid")));
            if (found != null && to != null) {
                SelfPackage from = (SelfPackage) found[0];
                Card c = (Card) found[1];
                if (from != to) {
                    from.cards.remove(c);
                    to.cards.add(c);
                    c.group_id = 0;
                    s.touch(from);
                    s.touch(to);
                    recordCard(s, u, token, "update", c, to);
                }
            }
            cards.add(Json.o("code", found != null && to != null ? 0 : NOT_FOUND, "card_uuid", uuid));
        }
        return Json.o("code", 0, "cards", cards);
    }

    /** user/set-period: the user's own curves created, changed, made default or deleted. */
    private static Object curves(Store s, User u, JsonObject value) {
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> e : value.entrySet()) {
            JsonObject item = Json.obj(e.getValue());
            JsonObject attrs = Json.obj(item, "attrs");
            String action = String.valueOf(Json.str(item, "action"));
            int id = Json.num(Json.obj(item, "id"), "period_id", -1);
            Period own = null;
            for (Period p : u.periods) {
                own = p.id == id ? p : own;
            }
            int code = 0;
            if (action.equals("create")) {
                own = new Period();
                own.id = s.id();
                u.periods.add(own);
                id = own.id;
                if (Json.num(item, "set_default", 0) == 1) {
                    u.defaultPeriod = id;
                }
            } else if (action.equals("set_default")) {
                code = s.period(u, id) == null ? NOT_FOUND : 0;
                u.defaultPeriod = code == 0 ? id : u.defaultPeriod;
            } else if (own == null) {
                code = NOT_FOUND;
            } else if (action.equals("delete")) {
                u.periods.remove(own);
                int fallback = s.systemPeriods.isEmpty() ? 0 : s.systemPeriods.get(0).id;
                u.defaultPeriod = u.defaultPeriod == id ? fallback : u.defaultPeriod;
                for (SelfPackage sp : u.self.values()) {
                    sp.period_id = sp.period_id == id ? u.defaultPeriod : sp.period_id;
                }
                for (Owned o : u.owned.values()) {
                    o.period_id = o.period_id == id ? u.defaultPeriod : o.period_id;
                }
                final int gone = id;
                u.cardPeriod.values().removeIf(p -> p == gone);
            }
            if (own != null && (action.equals("create") || action.equals("update"))) {
                own.title = Json.has(attrs, "title") ? Json.str(attrs, "title") : own.title;
                own.detail = Json.has(attrs, "detail") ? Json.str(attrs, "detail") : own.detail;
                own.raw_value = Json.has(attrs, "value") ? Json.str(attrs, "value") : own.raw_value;
            }
            result.add(e.getKey(), Json.o("code", code, "period_id", id));
        }
        return Json.o("code", 0, "value", result);
    }

    /** package/add-loose-card: dictionary cards added to the user's dictionary packages. */
    private static Object addLoose(Store s, User u, JsonObject value) {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> e : value.entrySet()) {
            JsonObject item = Json.obj(e.getValue());
            String card = Json.has(item, "card_uuid") ? Json.str(item, "card_uuid") : e.getKey();
            Loose l = null;
            for (Loose x : u.loose.values()) {
                l = x.uuid.equals(Json.str(item, "package_uuid")) ? x : l;
            }
            Dict d = s.dictOfCard(card);
            if (l == null || d == null || !d.type.equals(l.type)) {
                data.add(e.getKey(), Json.o("errors", l == null ? "The package does not exist!" : "The card does not exist!"));
            } else if (!l.cards.add(card)) {
                data.add(e.getKey(), Json.o("errors", "The card is already exist in this package!"));
            } else {
                data.addProperty(e.getKey(), true);
            }
        }
        return data;
    }

    /** Removes a shop or dictionary package from the user, with the learning data of its cards. */
    private static boolean dropPackage(Store s, User u, String uuid) {
        Owned o = u.owned.remove(uuid);
        if (o != null) {
            ShopPackage p = s.packages.get(uuid);
            if (p != null) {
                for (Card c : s.version(p, o.version).cards) {
                    forget(u, c.uuid);
                }
            }
            return true;
        }
        for (Iterator<Loose> it = u.loose.values().iterator(); it.hasNext(); ) {
            Loose l = it.next();
            if (l.uuid.equals(uuid)) {
                for (String c : l.cards) {
                    forget(u, c);
                }
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** memory/cards: the latest learn record of each card, as the login sync gives it back. */
    private static Object memory(Store s, User u, JsonObject value) {
        List<JsonObject> result = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : value.entrySet()) {
            JsonObject v = Json.obj(e.getValue());
            String uuid = Json.str(v, "card_uuid");
            if (uuid == null) {
                continue;
            }
            JsonObject old = u.memory.get(uuid);
            JsonObject m = Json.o("id", old == null ? s.id() : Json.num(old, "id", 0), "card_uuid", uuid,
                    "package_uuid", Json.str(v, "package_uuid"), "period_id", Json.num(v, "period_id", 0),
                    "package_learn_times", Json.num(v, "package_learn_times", 1), "package_version_no", Json.num(v, "package_version_no", 0),
                    "review_actions", Json.str(v, "review_actions") == null ? "0" : Json.str(v, "review_actions"),
                    "finished_period", Json.num(v, "finished_period", 0), "finished_at", Json.num(v, "finished_at", 0),
                    "created_at", old == null ? Store.now() : Json.num(old, "created_at", 0),
                    "is_finished", Json.num(v, "is_finished", 0), "add_way", Json.num(v, "add_way", 0));
            u.memory.put(uuid, m);
            result.add(Json.o("card_uuid", uuid, "id", Json.num(m, "id", 0)));
        }
        return Json.o("code", 0, "result", result);
    }
}
