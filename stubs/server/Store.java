/*
 * Part of the backend stand-in (see StubServer): the server's own data, kept in memory and seeded
 * from stubs/server/seed.json (path overridable with -Dmemory_butler.seed=…): accounts and
 * tokens, the shop (channels, topics, categories, packages with versions of cards), the
 * dictionaries, and per user the own packages, groups, owned shop packages, learn records,
 * curves, settings, orders, feedback and ratings. Also the views several endpoints share, the
 * generated media (PNG and WAV made here) and the pack files in the format the client decodes.
 * Callers hold the Store's lock.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Store {
    static final int TOKEN_DAYS = 30;

    final String base;
    final JsonObject seed;
    private final Random random = new Random();
    private int nextId = 1000;
    int sequence = 1000;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, Session> safeTokens = new HashMap<>();
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    final Map<String, ShopPackage> packages = new LinkedHashMap<>();
    final Map<Integer, JsonObject> topics = new LinkedHashMap<>();
    final List<JsonObject> channels = new ArrayList<>();
    final Map<String, Dict> dicts = new LinkedHashMap<>();
    final List<Period> systemPeriods = new ArrayList<>();
    final List<Rating> ratings = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<String> clientLogs = new ArrayList<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final List<Mod> mods = new ArrayList<>();
    /** Media by key: generated from the seed, or uploaded (QiniuUpload). */
    final Map<String, byte[]> media = new HashMap<>();
    /** Upload tokens handed out by default/create-token, which QiniuUpload takes. */
    final Set<String> uploadTokens = new HashSet<>();

    Store(String base) {
        this.base = base;
        seed = Json.obj(Json.parse(readSeed()));
        for (JsonElement e : Json.arr(seed, "categories")) {
            categories.put(Json.num(e.getAsJsonObject(), "id", 0), e.getAsJsonObject());
        }
        for (JsonElement e : Json.arr(seed, "packages")) {
            ShopPackage p = Json.GSON.fromJson(e, ShopPackage.class);
            for (Version v : p.versions) {
                for (int i = 0; i < v.cards.size(); i++) {
                    Card c = v.cards.get(i);
                    c.sequence = c.sequence == 0 ? i + 1 : c.sequence;
                    c.updated_at = c.updated_at == 0 ? v.updated_at : c.updated_at;
                    fillHtml(c);
                }
            }
            packages.put(p.uuid, p);
        }
        for (JsonElement e : Json.arr(seed, "topics")) {
            topics.put(Json.num(e.getAsJsonObject(), "id", 0), e.getAsJsonObject());
        }
        for (JsonElement e : Json.arr(seed, "channels")) {
            channels.add(e.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : Json.obj(seed, "dictionaries").entrySet()) {
            Dict d = Json.GSON.fromJson(e.getValue(), Dict.class);
            d.type = e.getKey();
            for (Card c : d.cards) {
                fillHtml(c);
            }
            dicts.put(d.type, d);
        }
        for (JsonElement e : Json.arr(seed, "periods")) {
            Period p = Json.GSON.fromJson(e, Period.class);
            p.belong = 1;
            systemPeriods.add(p);
        }
        for (Map.Entry<String, JsonElement> e : Json.obj(seed, "media").entrySet()) {
            JsonObject spec = e.getValue().getAsJsonObject();
            media.put(e.getKey(), Json.has(spec, "wav") ? wav(Json.num(spec, "wav", 440), Json.num(spec, "ms", 500))
                    : png(Json.num(spec, "w", 64), Json.num(spec, "h", 64), Json.str(spec, "png")));
        }
        for (JsonElement e : Json.arr(seed, "accounts")) {
            JsonObject a = e.getAsJsonObject();
            User u = newUser(Json.str(a, "email"), Json.str(a, "phone"), Json.str(a, "password"), Json.str(a, "nickname"));
            u.walnuts = Json.num(a, "walnuts", u.walnuts);
            u.created_at = now() - Json.num(a, "age_days", 30) * 86400;
            if (Json.has(a, "vip_days")) {
                u.vipExpire = now() + Json.num(a, "vip_days", 0) * 86400;
                u.vipGoods = Json.str(a, "vip_goods");
            }
            library(u, Json.obj(a, "library"));
        }
    }

    /** A seeded account's own data: shop packages, own packages, dictionary cards and cards in learning. */
    private void library(User u, JsonObject lib) {
        for (JsonElement e : Json.arr(lib, "shop")) {
            own(u, packages.get(e.getAsString()), 0, 0);
        }
        for (JsonElement e : Json.arr(lib, "own")) {
            SelfPackage sp = Json.GSON.fromJson(e, SelfPackage.class);
            sp.owner = u.id;
            sp.created_at = now();
            sp.updated_at = now();
            sp.period_id = u.defaultPeriod;
            for (Card c : sp.cards) {
                c.sequence = ++sequence;
                c.created_at = now();
                c.updated_at = now();
                fillHtml(c);
            }
            u.self.put(sp.uuid, sp);
        }
        for (Map.Entry<String, JsonElement> e : Json.obj(lib, "dictionary").entrySet()) {
            Loose l = new Loose();
            l.uuid = Json.str(e.getValue().getAsJsonObject(), "uuid");
            l.type = e.getKey();
            l.created_at = now();
            l.period_id = u.defaultPeriod;
            for (JsonElement c : Json.arr(e.getValue().getAsJsonObject(), "cards")) {
                l.cards.add(c.getAsString());
            }
            u.loose.put(l.type, l);
        }
        for (Map.Entry<String, JsonElement> e : Json.obj(lib, "learning").entrySet()) {
            u.memory.put(e.getKey(), Json.o("id", id(), "card_uuid", e.getKey(), "package_uuid", e.getValue().getAsString(),
                    "period_id", u.defaultPeriod, "package_learn_times", 1, "package_version_no", 1, "review_actions", "1",
                    "finished_period", 1, "finished_at", now() - 86400, "created_at", now() - 86400, "is_finished", 0, "add_way", 1));
        }
    }

    private static String readSeed() {
        String[] paths = {System.getProperty("memory_butler.seed", ""), "stubs/server/seed.json", "../stubs/server/seed.json"};
        for (String path : paths) {
            File f = new File(path);
            if (!path.isEmpty() && f.isFile()) {
                try {
                    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + f, e);
                }
            }
        }
        throw new IllegalStateException("seed data not found: run from the project root or set -Dmemory_butler.seed");
    }

    // ------------------------------------------------------------------ ids, time, tokens

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    int id() {
        return ++nextId;
    }

    static String hex() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Card uuids made here start with "c": the client uploads learn records only for such cards. */
    static String cardUuid() {
        return "c" + hex();
    }

    String code6() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** Logs a user in: a new token, and every older token of the user stops working (one device). */
    JsonObject login(User u) {
        sessions.values().removeIf(s -> s.user == u.id);
        Session s = new Session();
        s.token = hex();
        s.user = u.id;
        s.expire = now() + TOKEN_DAYS * 86400;
        s.created = now();
        sessions.put(s.token, s);
        return Json.o("access_token", s.token, "expire_at", s.expire, "user_id", u.id);
    }

    /** The user of the request's Access-Token: 401 without one, 403 "invalid access-token" for a bad one. */
    User auth(StubServer.Request r) {
        String token = r.header("access-token");
        if (token == null || token.isEmpty()) {
            throw new StubServer.Fail(401, 0, "Your request was made with invalid credentials.");
        }
        Session s = sessions.get(token);
        if (s == null || s.expire < now() || !users.containsKey(s.user)) {
            throw new StubServer.Fail(403, 0, "invalid access-token");
        }
        return users.get(s.user);
    }

    /** The user when the request carries a valid token, else null (for pages anyone may see). */
    User optionalAuth(StubServer.Request r) {
        Session s = r.header("access-token") == null ? null : sessions.get(r.header("access-token"));
        return s == null || s.expire < now() ? null : users.get(s.user);
    }

    String tokenOf(StubServer.Request r) {
        return r.header("access-token");
    }

    User newUser(String email, String phone, String password, String nickname) {
        User u = new User();
        u.id = id();
        u.email = email;
        u.phone = phone;
        u.password = password;
        u.nickname = nickname != null ? nickname : email != null ? email.replaceAll("@.*", "") : phone;
        u.created_at = now();
        u.walnuts = Json.num(seed, "new_user_walnuts", 0);
        u.cardQuota = Json.num(seed, "card_quota", 200);
        u.defaultPeriod = systemPeriods.isEmpty() ? 0 : systemPeriods.get(0).id;
        do {
            u.inviteCode = Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase();
        } while (userByInvite(u.inviteCode) != null);
        users.put(u.id, u);
        return u;
    }

    User userByLogin(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (name.equalsIgnoreCase(u.email) || name.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User userByInvite(String code) {
        for (User u : users.values()) {
            if (code != null && code.equalsIgnoreCase(u.inviteCode)) {
                return u;
            }
        }
        return null;
    }

    /** "Sends" an SMS code: it is printed to the log. 429 when the same phone asked within 60 s. */
    String sendSms(String phone, String purpose) {
        Sms last = sms.get(phone);
        if (last != null && now() - last.sent < 60) {
            throw new StubServer.Fail(429, 0, "Too many requests, try again later.");
        }
        Sms s = new Sms();
        s.code = code6();
        s.sent = now();
        s.purpose = purpose;
        sms.put(phone, s);
        System.out.println("[stub-server] SMS to " + phone + " (" + purpose + "): code " + s.code);
        return s.code;
    }

    /** Checks and uses up a code sent within 10 minutes for this purpose. */
    boolean useSms(String phone, String code, String purpose) {
        Sms s = phone == null ? null : sms.get(phone);
        if (s == null || code == null || !s.code.equals(code.trim()) || !s.purpose.equals(purpose) || now() - s.sent > 600) {
            return false;
        }
        sms.remove(phone);
        return true;
    }

    String smsCode(String phone) {
        Sms s = sms.get(phone);
        return s == null ? null : s.code;
    }

    boolean isVip(User u) {
        return u.vipExpire > now();
    }

    Period period(User u, int id) {
        for (Period p : systemPeriods) {
            if (p.id == id) {
                return p;
            }
        }
        for (Period p : u.periods) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ shop lookups and views

    Version latest(ShopPackage p) {
        return p.versions.get(p.versions.size() - 1);
    }

    /** The version with this version string, else the latest ("0" and null ask for the latest). */
    Version version(ShopPackage p, String version) {
        for (Version v : p.versions) {
            if (v.version.equals(version)) {
                return v;
            }
        }
        return latest(p);
    }

    Version versionNo(ShopPackage p, int no) {
        for (Version v : p.versions) {
            if (v.version_no == no) {
                return v;
            }
        }
        return null;
    }

    /** Packages anyone can find in the shop (shared DIY packages are reached by their link only). */
    List<ShopPackage> publicPackages() {
        List<ShopPackage> list = new ArrayList<>();
        for (ShopPackage p : packages.values()) {
            if (p.status != 4) {
                list.add(p);
            }
        }
        return list;
    }

    ShopPackage packageById(int id) {
        for (ShopPackage p : packages.values()) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    int purchasedTimes(ShopPackage p) {
        int n = 0;
        for (User u : users.values()) {
            if (u.owned.containsKey(p.uuid)) {
                n++;
            }
        }
        return n;
    }

    JsonArray categoriesOf(ShopPackage p) {
        JsonArray a = new JsonArray();
        for (int id : p.category) {
            if (categories.containsKey(id)) {
                a.add(categories.get(id));
            }
        }
        return a;
    }

    private static boolean any(List<Card> cards, String what) {
        for (Card c : cards) {
            String v = "video".equals(what) ? c.video : "audio".equals(what) ? c.audio : c.image;
            if (v != null && (!"gif".equals(what) || v.endsWith(".gif"))) {
                return true;
            }
        }
        return false;
    }

    /** The package as the shop lists it (shopPackage objects and flat list items). */
    JsonObject packageJson(ShopPackage p, Version v) {
        List<String> preview = new ArrayList<>();
        for (Card c : v.cards) {
            if (preview.size() < 3) {
                preview.add(c.title != null ? c.title : c.content);
            }
        }
        JsonObject first = p.category.isEmpty() ? null : categories.get(p.category.get(0));
        return Json.o("id", p.id, "package_uuid", p.uuid, "version", v.version, "version_no", v.version_no,
                "name", p.name, "image", p.image, "about", p.about, "price", p.price, "type", p.type, "status", p.status,
                "cards_total", v.cards.size(), "updated_at", Math.max(p.updated_at, v.updated_at), "time_rank", p.time_rank,
                "include_video", any(v.cards, "video") ? 1 : 0, "include_audio", any(v.cards, "audio") ? 1 : 0,
                "include_gif", any(v.cards, "gif") ? 1 : 0, "preview_cards", preview,
                "author", p.author, "author_id", String.valueOf(p.author_id),
                "category_id", first == null ? 0 : Json.num(first, "id", 0), "category_name", first == null ? "" : Json.str(first, "name"));
    }

    /** The flat shape plus stat, pack and category, as search results and package pages read it. */
    JsonObject fullPackageJson(ShopPackage p, Version v) {
        JsonObject o = packageJson(p, v);
        o.add("stat", Json.o("purchased_times", purchasedTimes(p)));
        o.add("pack", packJson(p, v));
        o.add("category", categoriesOf(p));
        return o;
    }

    /** A list item as Utils/JsonUtils_2 reads it: {shopPackage, author, author_id, stat, pack, category}. */
    JsonObject listItem(ShopPackage p) {
        Version v = latest(p);
        return Json.o("shopPackage", packageJson(p, v), "author", p.author, "author_id", String.valueOf(p.author_id),
                "stat", Json.o("purchased_times", purchasedTimes(p)), "pack", packJson(p, v), "category", categoriesOf(p));
    }

    JsonObject packJson(ShopPackage p, Version v) {
        String full = packName(p, v, false);
        String light = packName(p, v, true);
        byte[] fullBytes = pack(full, v.cards, false);
        byte[] lightBytes = pack(light, v.cards, true);
        return Json.o("pack_name", full, "pack_size", fullBytes.length, "pack_md5", md5Hex(fullBytes),
                "pack_simple_name", light, "pack_simple_size", lightBytes.length, "pack_simple_md5", md5Hex(lightBytes));
    }

    static String packName(ShopPackage p, Version v, boolean light) {
        return "packs/" + p.uuid + "-" + v.version_no + (light ? "-light" : "") + ".pack";
    }

    /** A card's content as the card endpoints send it. */
    JsonObject cardJson(Card c) {
        JsonObject o = Json.GSON.toJsonTree(c).getAsJsonObject();
        o.remove("key_word");
        o.remove("fingerprint");
        o.remove("group_id");
        o.remove("created_at");
        return o;
    }

    JsonObject dictCardJson(Card c, int id) {
        JsonObject o = Json.GSON.toJsonTree(c).getAsJsonObject();
        o.remove("group_id");
        o.remove("created_at");
        o.addProperty("id", id);
        o.addProperty("has_detail", c.detail != null && !c.detail.isEmpty());
        return o;
    }

    /** Finds a card by uuid in the shop, the dictionaries and every user's own packages. */
    Card findCard(String uuid) {
        for (ShopPackage p : packages.values()) {
            for (int i = p.versions.size() - 1; i >= 0; i--) {
                for (Card c : p.versions.get(i).cards) {
                    if (c.uuid.equals(uuid)) {
                        return c;
                    }
                }
            }
        }
        for (Dict d : dicts.values()) {
            for (Card c : d.cards) {
                if (c.uuid.equals(uuid)) {
                    return c;
                }
            }
        }
        for (User u : users.values()) {
            for (SelfPackage sp : u.self.values()) {
                for (Card c : sp.cards) {
                    if (c.uuid.equals(uuid)) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    Dict dictOfCard(String uuid) {
        for (Dict d : dicts.values()) {
            for (Card c : d.cards) {
                if (c.uuid.equals(uuid)) {
                    return d;
                }
            }
        }
        return null;
    }

    /** The shop copy of a shared DIY package, or null. */
    ShopPackage sharedCopy(SelfPackage sp) {
        return packages.get(sp.uuid + "c");
    }

    /** Marks an own package changed (and its shared copy, whose receivers compare updated_at). */
    void touch(SelfPackage sp) {
        sp.updated_at = now();
        ShopPackage copy = sharedCopy(sp);
        if (copy != null) {
            copy.updated_at = sp.updated_at;
            copy.name = sp.name;
            copy.about = sp.about;
            copy.image = sp.image;
            latest(copy).updated_at = sp.updated_at;
        }
    }

    static JsonObject meta(int total, int page, int perPage) {
        int pages = perPage <= 0 ? 1 : Math.max(1, (total + perPage - 1) / perPage);
        return Json.o("totalCount", total, "pageCount", pages, "currentPage", page, "perPage", perPage, "hasMore", page < pages);
    }

    /** One page (1-based) of a list; page 0 or less means the whole list in one page. */
    static <T> List<T> page(List<T> all, int page, int perPage) {
        if (page <= 0 || perPage <= 0) {
            return all;
        }
        int from = Math.min(all.size(), (page - 1) * perPage);
        return all.subList(from, Math.min(all.size(), from + perPage));
    }

    /** {"_meta":…,"list":[…]} for one page of items. */
    static JsonObject paged(List<? extends JsonElement> all, int page, int perPage) {
        boolean whole = page <= 0;
        List<? extends JsonElement> part = page(all, page, perPage);
        return Json.o("_meta", meta(all.size(), whole ? 1 : page, whole ? Math.max(20, all.size()) : perPage), "list", part);
    }

    // ------------------------------------------------------------------ billing stand-in

    Payment newPayment(User u, String type, String goods, int cost, int platform) {
        Payment p = new Payment();
        p.id = id();
        p.payment_id = "pay" + p.id + hex().substring(0, 8);
        p.out_trade_no = "T" + now() + p.id;
        p.user = u.id;
        p.type = type;
        p.goods = goods;
        p.cost = cost;
        p.platform = platform;
        p.created_at = now();
        payments.put(p.payment_id, p);
        return p;
    }

    Payment payment(String order) {
        for (Payment p : payments.values()) {
            if (p.payment_id.equals(order) || p.out_trade_no.equals(order)) {
                return p;
            }
        }
        return null;
    }

    /** Settles an order (only tests call this) and grants what it bought. */
    boolean markPaid(String order) {
        Payment p = payment(order);
        if (p == null || p.status != 0) {
            return false;
        }
        p.status = 1;
        p.pay_time = now();
        User u = users.get(p.user);
        if ("0".equals(p.type)) {
            JsonObject goods = goods(p.goods);
            u.vipExpire = Math.max(u.vipExpire, now()) + Json.num(goods, "days", 30) * 86400;
            u.vipGoods = p.goods;
        } else if ("2".equals(p.type)) {
            own(u, packages.get(p.goods), 2, p.cost);
        } else if ("3".equals(p.type)) {
            for (ShopPackage sp : topicPackages(topics.get(Integer.parseInt(p.goods)))) {
                own(u, sp, 2, 0);
            }
        }
        return true;
    }

    JsonObject goods(String name) {
        for (JsonElement e : Json.arr(seed, "goods")) {
            JsonObject g = e.getAsJsonObject();
            if (String.valueOf(name).equals(Json.str(g, "goods")) || String.valueOf(name).equals(Json.str(g, "id"))) {
                return g;
            }
        }
        return null;
    }

    /** Adds a shop package to the user's packages (pay_type 0 free, 1 VIP, 2 paid). */
    Owned own(User u, ShopPackage p, int payType, int cost) {
        Owned o = u.owned.get(p.uuid);
        if (o == null) {
            o = new Owned();
            o.uuid = p.uuid;
            o.version = latest(p).version;
            o.created_at = now();
            o.period_id = u.defaultPeriod;
            u.owned.put(p.uuid, o);
        }
        o.pay_type = payType;
        o.cost = cost;
        o.refundable = payType == 2 && cost > 0;
        return o;
    }

    List<ShopPackage> topicPackages(JsonObject topic) {
        List<ShopPackage> list = new ArrayList<>();
        for (JsonElement e : Json.arr(topic, "elements")) {
            JsonObject el = e.getAsJsonObject();
            if (Json.num(el, "type", 0) == 1 && packageById(Json.num(el, "entity_id", 0)) != null) {
                list.add(packageById(Json.num(el, "entity_id", 0)));
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ media and pack files

    /** A media file by its key; the image style "-premin" (a small copy) is the image itself here. */
    byte[] media(String key) {
        return media.get(key.endsWith("-premin") ? key.substring(0, key.length() - "-premin".length()) : key);
    }

    /** A file of the file host: a pack file, or a media file by its key. */
    byte[] file(String key) {
        if (key.startsWith("packs/")) {
            for (ShopPackage p : packages.values()) {
                for (Version v : p.versions) {
                    for (boolean light : new boolean[]{false, true}) {
                        if (packName(p, v, light).equals(key)) {
                            return pack(key, v.cards, light);
                        }
                    }
                }
            }
            return null;
        }
        return media.get(key);
    }

    /**
     * A pack file as DownloadManager.oprateSetOfCard decodes it: the cards as a JSON array, Base64
     * with = + X y v written as & @ ^ | $, cut in two, the halves swapped around the key
     * K = Base64(md5hex(info_name)), and the whole reversed. One record, so no '#'.
     */
    byte[] pack(String infoName, List<Card> cards, boolean light) {
        JsonArray list = new JsonArray();
        for (Card c : cards) {
            JsonObject o = cardJson(c);
            if (light) {
                for (String k : new String[]{"video", "video_preview", "back_video", "back_video_preview"}) {
                    o.add(k, null);
                }
            }
            list.add(o);
        }
        String payload = Base64.getEncoder().encodeToString(Json.GSON.toJson(list).getBytes(StandardCharsets.UTF_8))
                .replace('=', '&').replace('+', '@').replace('X', '^').replace('y', '|').replace('v', '$');
        String hex = new BigInteger(1, md5(infoName.getBytes(StandardCharsets.UTF_8))).toString(16);
        String key = Base64.getEncoder().encodeToString((hex.length() < 32 ? "0" + hex : hex).getBytes(StandardCharsets.US_ASCII));
        int half = payload.length() / 2;
        String record = payload.substring(half) + key + payload.substring(0, half);
        return new StringBuilder(record).reverse().toString().getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(byte[] data) {
        return String.format("%032x", new BigInteger(1, md5(data)));
    }

    static String sha256Hex(String text) {
        try {
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, String color) {
        int rgb = Integer.parseInt(color == null ? "888888" : color.replace("#", ""), 16);
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    /** A short sine tone as 8 kHz 16-bit mono PCM WAV, faded in and out. */
    static byte[] wav(int freq, int ms) {
        int rate = 8000;
        int n = rate * ms / 1000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int dataLen = n * 2;
        writeAscii(out, "RIFF");
        le(out, 36 + dataLen, 4);
        writeAscii(out, "WAVEfmt ");
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        writeAscii(out, "data");
        le(out, dataLen, 4);
        for (int i = 0; i < n; i++) {
            double fade = Math.min(1.0, Math.min(i, n - i) / (rate * 0.02));
            le(out, (int) (Math.sin(2 * Math.PI * freq * i / rate) * 12000 * fade), 2);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.write(s.getBytes(StandardCharsets.US_ASCII), 0, s.length());
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }

    /** Card sides as HTML, for cards that bring none; images and audio point at this server's media. */
    void fillHtml(Card c) {
        String mediaBase = base + "media/";
        if (c.front_html == null) {
            c.front_html = html(c.title, c.image, c.audio);
        }
        if (c.back_html == null) {
            c.back_html = html(c.content, c.back_image, c.back_audio);
        }
        c.front_html = c.front_html.replace("{media}", mediaBase);
        c.back_html = c.back_html.replace("{media}", mediaBase);
    }

    String html(String text, String image, String audio) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        if (text != null) {
            b.append("<p>").append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</p>");
        }
        if (image != null && !image.isEmpty()) {
            b.append("<img src=\"").append(base).append("media/").append(image).append("\"/>");
        }
        if (audio != null && !audio.isEmpty()) {
            b.append("<audio src=\"").append(base).append("media/").append(audio).append("\"></audio>");
        }
        return b.append("</body></html>").toString();
    }

    // ------------------------------------------------------------------ entities

    static final class Card {
        String uuid;
        String title;
        String content;
        String detail;
        String refer_url;
        String image;
        String audio;
        String video;
        String video_preview;
        String back_image;
        String back_audio;
        String back_video;
        String back_video_preview;
        String front_html;
        String back_html;
        String key_word;
        String fingerprint;
        int sequence;
        int group_id;
        int created_at;
        int updated_at;

        /** Whether the visible content differs, which makes a card "changed" between versions. */
        boolean sameContent(Card o) {
            JsonObject a = Json.GSON.toJsonTree(this).getAsJsonObject();
            JsonObject b = Json.GSON.toJsonTree(o).getAsJsonObject();
            for (String k : new String[]{"sequence", "created_at", "updated_at"}) {
                a.remove(k);
                b.remove(k);
            }
            return a.equals(b);
        }
    }

    static final class Version {
        String version;
        int version_no;
        int updated_at;
        List<Card> cards = new ArrayList<>();
    }

    static final class ShopPackage {
        int id;
        String uuid;
        String name;
        String about;
        String image;
        String author;
        int author_id;
        int price;
        /** 2 = VIP only. */
        int type = 1;
        /** 1 free, 2 paid, 4 a shared DIY package. */
        int status = 1;
        List<Integer> category = new ArrayList<>();
        int time_rank;
        int updated_at;
        List<Version> versions = new ArrayList<>();
    }

    static final class Dict {
        transient String type;
        String uuid;
        String name;
        String about;
        String image;
        int version_no;
        List<Card> cards = new ArrayList<>();
    }

    static final class Period {
        int id;
        String title;
        String detail;
        String raw_value;
        /** 1 for the system's curves, 0 for the user's own. */
        int belong;
    }

    /** Learning state and settings of one package of a user. */
    static class State {
        int status = 2;
        int learn_times = 1;
        int inversion;
        int auto_increase;
        int increment = 5;
        int increase_order;
        int period_id;
        int created_at;
    }

    static final class SelfPackage extends State {
        String uuid;
        int owner;
        String name;
        String about;
        String image;
        int updated_at;
        List<Card> cards = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
    }

    static final class Owned extends State {
        String uuid;
        String version;
        int pay_type;
        int cost;
        boolean refundable;
    }

    static final class Loose extends State {
        String uuid;
        String type;
        Set<String> cards = new LinkedHashSet<>();
    }

    static final class Group {
        int id;
        String title;
        int created_at;
        String package_uuid;
        Integer rank;
    }

    static final class User {
        int id;
        String email;
        String phone;
        String password;
        String nickname;
        String avatar;
        String address;
        Integer gender;
        Integer birthday;
        int education;
        int created_at;
        int walnuts;
        int cardQuota;
        int vipExpire;
        String vipGoods;
        String inviteCode;
        boolean inviteRewarded;
        int invited;
        String social;
        int defaultPeriod;
        final List<Period> periods = new ArrayList<>();
        final Map<String, SelfPackage> self = new LinkedHashMap<>();
        final Map<String, Owned> owned = new LinkedHashMap<>();
        final Map<String, Loose> loose = new LinkedHashMap<>();
        final Map<String, JsonObject> memory = new LinkedHashMap<>();
        final Set<String> ignored = new LinkedHashSet<>();
        final Map<String, Integer> cardPeriod = new HashMap<>();
        final List<JsonObject> journal = new ArrayList<>();
        JsonObject preference = new JsonObject();
        JsonObject options = new JsonObject();

        State state(String packageUuid) {
            State s = self.get(packageUuid);
            if (s == null) {
                s = owned.get(packageUuid);
            }
            if (s == null) {
                for (Loose l : loose.values()) {
                    if (l.uuid.equals(packageUuid)) {
                        s = l;
                    }
                }
            }
            return s;
        }
    }

    static final class Session {
        String token;
        int user;
        int expire;
        int created;
        /** Changes up to this time were pulled by this device and are not sent again. */
        int cleared;
    }

    static final class Sms {
        String code;
        int sent;
        String purpose;
    }

    static final class Payment {
        int id;
        String payment_id;
        String out_trade_no;
        int user;
        /** "0" VIP goods, "1" walnuts, "2" a package, "3" a topic. */
        String type;
        String goods;
        int cost;
        /** 2 Alipay, 3 WeChat. */
        int platform;
        /** 0 waiting, 1 paid, 2 failed, 3 refunded. */
        int status;
        int created_at;
        int pay_time;
    }

    static final class Rating {
        int id;
        int user_id;
        String package_uuid;
        double value;
        String text;
        int created_at;
        int updated_at;
    }

    /** One change of a user's own packages, for other devices to pull (sync/pull-modification-neo). */
    static final class Mod {
        int id;
        String action;
        int action_time;
        /** 1 package, 2 card. */
        int type;
        String uuid;
        String package_uuid;
        JsonObject attrs;
        JsonObject ext;
        int user;
        String token;
    }
}
