/*
 * Part of the backend stand-in (see StubServer): accounts and the "me" side of the API:
 * register and log in (e-mail, phone, SMS code, social), tokens, password reset and change,
 * phone binding, profile and curves list, walnuts, card quota, VIP, VIP notices, invites,
 * preferences, feedback, orders and refunds, the Alipay/WeChat billing stand-in (orders stay
 * unpaid unless a test calls StubServer.markPaid), app version, error logs and static pages.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import server.Store.Payment;
import server.Store.Period;
import server.Store.ShopPackage;
import server.Store.User;
import server.StubServer.Fail;
import server.StubServer.Request;

final class Accounts {
    private Accounts() {
    }

    static Object route(Store s, Request r, String path) {
        JsonObject b = r.body();
        switch (path) {
            case "user/login":
            case "user/phone-login": {
                User u = s.userByLogin(Json.str(b, path.equals("user/login") ? "email" : "phone"));
                if (u == null || u.password == null || !u.password.equals(Json.str(b, "password"))) {
                    throw new Fail(400, 40001, "Incorrect account or password.");
                }
                return s.login(u);
            }
            case "user/register": {
                String email = Json.str(b, "email");
                String password = Json.str(b, "password");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+") || password == null || password.length() < 6) {
                    throw new Fail(422, 40002, "A valid email and a password of at least 6 characters are required.");
                }
                if (s.userByLogin(email) != null) {
                    throw new Fail(400, 40003, "This account already exists.");
                }
                return s.login(s.newUser(email, null, password, null));
            }
            case "user/social-login": {
                String platform = Json.str(b, "platformName");
                String usid = Json.str(b, "usid");
                if (platform == null || usid == null) {
                    throw new Fail(400, 40002, "platformName and usid are required.");
                }
                String key = platform + ":" + usid;
                for (User u : s.users.values()) {
                    if (key.equals(u.social)) {
                        return s.login(u);
                    }
                }
                User u = s.newUser(null, null, null, Json.str(b, "userName"));
                u.social = key;
                u.avatar = Json.str(b, "iconURL");
                return s.login(u);
            }
            case "user/view":
                return userJson(s, s.auth(r), r.q("expand"));
            case "user/period":
                return periods(s, s.auth(r));
            case "user/detail": {
                User u = s.auth(r);
                if (b.has("nickname")) {
                    u.nickname = Json.str(b, "nickname");
                }
                if (b.has("avatar")) {
                    u.avatar = Json.str(b, "avatar");
                }
                if (b.has("address")) {
                    u.address = Json.str(b, "address");
                }
                if (b.has("gender")) {
                    u.gender = Json.has(b, "gender") ? Json.num(b, "gender", 0) : null;
                }
                if (b.has("birthday")) {
                    u.birthday = Json.has(b, "birthday") ? Json.num(b, "birthday", 0) : null;
                }
                u.education = Json.num(b, "education", u.education);
                return userJson(s, u, "detail").get("detail");
            }
            case "user/send-reset-password-captcha": {
                String phone = Json.str(b, "phone");
                if (s.userByPhone(phone) == null) {
                    throw new Fail(400, 40004, "This phone number is not registered.");
                }
                return Store.sha256Hex(s.sendSms(phone, "reset"));
            }
            case "user/validate-phone":
                return Json.o("phone", Json.str(b, "phone"), "for", s.userByPhone(Json.str(b, "phone")) == null ? 3 : 4);
            case "user/reset-password": {
                String phone = Json.str(b, "phone");
                User u = s.userByPhone(phone);
                Store.Sms sms = phone == null ? null : s.sms.get(phone);
                if (u == null || sms == null || !"reset".equals(sms.purpose) || !sms.code.equals(Json.str(b, "code"))
                        || Store.now() - sms.sent > 600) {
                    throw new Fail(400, 40041, "Invalid or expired verification code.");
                }
                setPassword(u, Json.str(b, "password"));
                s.sms.remove(phone);
                return true;
            }
            case "user/safe-token": {
                User u = s.auth(r);
                if (u.password == null || !u.password.equals(Json.str(b, "password"))) {
                    throw new Fail(400, 40005, "Incorrect password.");
                }
                Store.Session safe = new Store.Session();
                safe.token = Store.hex();
                safe.user = u.id;
                safe.expire = Store.now() + 600;
                s.safeTokens.put(safe.token, safe);
                return Json.o("safe_token", safe.token, "expire_at", safe.expire);
            }
            case "user/password": {
                User u = s.auth(r);
                Store.Session safe = s.safeTokens.get(String.valueOf(Json.str(b, "safe_token")));
                if (safe == null || safe.user != u.id || safe.expire < Store.now()) {
                    throw new Fail(400, 40006, "Invalid safe token.");
                }
                setPassword(u, Json.str(b, "password"));
                s.safeTokens.remove(safe.token);
                return true;
            }
            case "user/phone-captcha-login": {
                String phone = phone(b);
                s.sendSms(phone, "login");
                return Json.o("phone", phone, "registered", s.userByPhone(phone) != null);
            }
            case "user/validate-captcha-login": {
                String phone = phone(b);
                if (!s.useSms(phone, Json.str(b, "code"), "login")) {
                    throw new Fail(400, 40041, "Invalid or expired verification code.");
                }
                User u = s.userByPhone(phone);
                boolean isNew = u == null;
                if (isNew) {
                    u = s.newUser(null, phone, null, null);
                }
                JsonObject login = s.login(u);
                login.addProperty("is_new", isNew ? 1 : 0);
                login.addProperty("has_password", u.password != null);
                return login;
            }
            case "user/phone-captcha": {
                User u = s.auth(r);
                String phone = phone(b);
                User other = s.userByPhone(phone);
                if (other != null && other != u) {
                    throw new Fail(400, 40007, "This phone number is bound to another account.");
                }
                s.sendSms(phone, "bind");
                return Json.o("phone", phone);
            }
            case "user/validate-captcha": {
                User u = s.auth(r);
                String phone = phone(b);
                User other = s.userByPhone(phone);
                if (other != null && other != u) {
                    throw new Fail(400, 40007, "This phone number is bound to another account.");
                }
                if (!s.useSms(phone, Json.str(b, "code"), "bind")) {
                    throw new Fail(400, 40041, "Invalid or expired verification code.");
                }
                u.phone = phone;
                return Json.o("phone", phone);
            }
            case "user/init-password": {
                User u = s.auth(r);
                if (u.password != null) {
                    throw new Fail(400, 40008, "The password is already set.");
                }
                setPassword(u, Json.str(b, "password"));
                return true;
            }
            case "user/has-password":
                return s.auth(r).password != null;
            case "coin/user":
                return Json.o("amount", s.auth(r).walnuts);
            case "self-card-amount/user":
                return Json.o("card_count", s.auth(r).cardQuota);
            case "vip/info": {
                User u = s.auth(r);
                if (u.vipExpire == 0) {
                    return JsonNull.INSTANCE;
                }
                List<Object> payment = new ArrayList<>();
                if (u.vipGoods != null) {
                    payment.add(Json.o("goods", u.vipGoods));
                }
                return Json.o("status", s.isVip(u) ? 1 : 2, "expire_at", u.vipExpire, "payment", payment);
            }
            case "vip-journal/get-notice": {
                List<JsonObject> unread = new ArrayList<>();
                for (JsonObject j : s.auth(r).journal) {
                    if (Json.num(j, "is_noticed", 0) == 0) {
                        unread.add(j);
                    }
                }
                return unread;
            }
            case "vip-journal/is-noticed": {
                int id = r.q("id", -1);
                for (JsonObject j : s.auth(r).journal) {
                    if (Json.num(j, "id", 0) == id) {
                        j.addProperty("is_noticed", 1);
                        return true;
                    }
                }
                return false;
            }
            case "user-option/record": {
                User u = s.auth(r);
                for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                    u.options.add(e.getKey(), e.getValue());
                }
                return u.options;
            }
            case "preference/user":
                return s.auth(r).preference;
            case "preference/save": {
                User u = s.auth(r);
                JsonObject values = b.has("value") && b.get("value").isJsonObject() ? b.getAsJsonObject("value") : b;
                for (Map.Entry<String, JsonElement> e : values.entrySet()) {
                    u.preference.add(e.getKey(), e.getValue());
                }
                return u.preference;
            }
            case "invite/user": {
                User u = s.auth(r);
                return Json.o("code", u.inviteCode, "invited_count", u.invited, "reward_days", Json.num(s.seed, "invite_reward_days", 7),
                        "rewarded", u.inviteRewarded);
            }
            case "invite/invited-reward":
                return invite(s, s.auth(r), Json.str(b, "code"));
            case "purchase/goods":
                return exchange(s, s.auth(r), b);
            case "default/create-token": {
                s.auth(r);
                String policy = Json.GSON.toJson(Json.o("scope", "memory-butler", "deadline", Store.now() + 3600));
                String token = "stub-ak:" + Store.hex().substring(0, 16) + ":"
                        + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
                s.uploadTokens.add(token);
                return Json.o("upload_token", token);
            }
            case "goods/index":
                return Json.arr(s.seed, "goods");
            case "static/bg-img-review":
                return Json.arr(s.seed, "backgrounds");
            case "misc/vip-agreement":
            case "misc/vip-order-explain":
            case "misc/license":
            case "misc/help": {
                String page = Json.str(Json.obj(s.seed, "misc"), path.substring(5));
                return page == null ? null : page.getBytes(StandardCharsets.UTF_8);
            }
            case "feedback/get-records-upgrade":
                return feedbackRecords(s, s.auth(r), r);
            case "feedback/record":
                return postFeedback(s, s.auth(r), b);
            case "order/index":
                return orderIndex(s, s.auth(r));
            case "order/mix-index":
                return mixIndex(s, s.auth(r));
            case "order/refund-cash":
                return refund(s, s.auth(r), r.q("package_uuid"));
            case "client-log/record":
                s.clientLogs.add(r.text());
                System.out.println("[stub-server] client log: " + r.text());
                return Json.o("id", s.clientLogs.size());
            case "app-version/get-version":
                return appVersion(s, r.q("version"), r.q("os", 1));
            case "payment/order": {
                Payment p = s.payment(String.valueOf(r.q("out_trade_no")));
                if (p == null) {
                    throw new Fail(404, 0, "Order not found.");
                }
                return paymentJson(p);
            }
            case "alipay/sign":
            case "alipay/package-sign":
            case "alipay/topic-sign":
                return alipayOrder(order(s, s.auth(r), path, b, 2));
            case "weixin-pay/sign":
            case "weixin-pay/package-sign":
            case "weixin-pay/topic-sign":
                return weixinOrder(order(s, s.auth(r), path, b, 3));
            case "weixin-pay/order":
            case "weixin-pay/package-order": {
                User u = s.auth(r);
                Payment p = s.payment(String.valueOf(r.q("payment_id")));
                if (p == null || p.user != u.id) {
                    throw new Fail(404, 0, "Order not found.");
                }
                return Json.o("payment_id", p.payment_id, "status", p.status);
            }
            default:
                return null;
        }
    }

    private static String phone(JsonObject b) {
        String phone = Json.str(b, "phone");
        if (phone == null || !phone.trim().matches("\\+?[0-9]{5,20}")) {
            throw new Fail(422, 40002, "A valid phone number is required.");
        }
        return phone.trim();
    }

    private static void setPassword(User u, String password) {
        if (password == null || password.length() < 6) {
            throw new Fail(422, 40002, "The password needs at least 6 characters.");
        }
        if (password.equals(u.password)) {
            throw new Fail(400, 40040, "The new password is the same as the old one.");
        }
        u.password = password;
    }

    static JsonObject userJson(Store s, User u, String expand) {
        JsonObject detail = Json.o("nickname", u.nickname, "avatar", u.avatar, "gender", u.gender, "birthday", u.birthday,
                "education", String.valueOf(u.education), "address", u.address);
        JsonObject o = Json.o("user_id", u.id, "email", u.email, "phone", u.phone == null ? "" : u.phone,
                "created_at", u.created_at, "detail", detail, "period", periods(s, u));
        if (expand != null && expand.contains("isNewUser")) {
            o.addProperty("isNewUser", Store.now() - u.created_at < 86400 ? 1 : 0);
        }
        return o;
    }

    static List<JsonObject> periods(Store s, User u) {
        List<Period> all = new ArrayList<>(s.systemPeriods);
        all.addAll(u.periods);
        List<JsonObject> list = new ArrayList<>();
        for (Period p : all) {
            list.add(Json.o("id", p.id, "title", p.title, "detail", p.detail, "default", p.id == u.defaultPeriod ? 1 : 0,
                    "belong", p.belong, "raw_value", p.raw_value));
        }
        return list;
    }

    /** Both users get the invite reward in VIP days, with a notice each. */
    private static Object invite(Store s, User u, String code) {
        User inviter = s.userByInvite(code);
        if (inviter == null || inviter == u) {
            throw new Fail(400, 40009, "Invalid invitation code.");
        }
        if (u.inviteRewarded) {
            throw new Fail(400, 40010, "An invitation code can be used only once.");
        }
        int days = Json.num(s.seed, "invite_reward_days", 7);
        for (User x : new User[]{u, inviter}) {
            x.vipExpire = Math.max(x.vipExpire, Store.now()) + days * 86400;
            x.journal.add(Json.o("id", s.id(), "rewards_for", 2, "increment", String.valueOf(days),
                    "created_at", Store.now(), "is_noticed", 0));
        }
        u.inviteRewarded = true;
        inviter.invited++;
        return Json.o("reward_days", days, "expire_at", u.vipExpire);
    }

    /** Spends walnuts on walnut goods (goods 1: more cards that can be made). */
    private static Object exchange(Store s, User u, JsonObject b) {
        JsonObject g = s.goods(Json.str(b, "goods_id"));
        int times = Json.num(b, "purchase_times", 0);
        if (g == null || !"walnut".equals(Json.str(g, "currency")) || times < 1) {
            throw new Fail(400, 40011, "Unknown goods or count.");
        }
        int cost = Json.num(g, "price", 1) * times;
        if (u.walnuts < cost) {
            throw new Fail(400, 40012, "Not enough walnuts.");
        }
        u.walnuts -= cost;
        u.cardQuota += Json.num(g, "cards", 0) * times;
        return Json.o("amount", u.walnuts, "card_count", u.cardQuota);
    }

    private static Object feedbackRecords(Store s, User u, Request r) {
        int max = r.q("max", Integer.MAX_VALUE);
        int since = r.q("since", 0);
        int count = r.q("count", 10);
        List<JsonObject> list = new ArrayList<>();
        for (int i = s.feedback.size() - 1; i >= 0 && list.size() < count; i--) {
            JsonObject f = s.feedback.get(i);
            int id = Json.num(f, "id", 0);
            if (Json.num(f, "user_id", 0) == u.id && id < max && id > since) {
                list.add(Json.o("id", id, "sender", Json.str(f, "sender"), "is_read", Json.num(f, "is_read", 1),
                        "created_at", Json.str(f, "created_at"), "entity", Json.str(f, "entity"),
                        "content", Json.str(f, "content"), "image", Json.str(f, "image")));
            }
        }
        return list;
    }

    private static Object postFeedback(Store s, User u, JsonObject b) {
        String text = Json.str(b, "text");
        String image = Json.str(b, "image");
        if ((text == null || text.trim().isEmpty()) && (image == null || image.isEmpty())) {
            throw new Fail(422, 40002, "Feedback needs text or an image.");
        }
        JsonObject extra = Json.obj(b, "extra");
        String entity = "";
        if ("2".equals(Json.str(b, "type"))) {
            ShopPackage p = s.packages.get(String.valueOf(Json.str(extra, "package_uuid")));
            entity = "卡包：" + (p != null ? p.name : String.valueOf(Json.str(extra, "package_uuid")));
        } else if ("3".equals(Json.str(b, "type"))) {
            Store.Card c = s.findCard(String.valueOf(Json.str(extra, "card_uuid")));
            entity = "卡片：" + (c != null && c.title != null ? c.title : String.valueOf(Json.str(extra, "card_uuid")));
        }
        JsonObject f = b.deepCopy();
        int id = s.id();
        f.addProperty("id", id);
        f.addProperty("user_id", u.id);
        f.addProperty("sender", u.nickname);
        f.addProperty("is_read", 1);
        f.addProperty("created_at", String.valueOf(Store.now()));
        f.addProperty("entity", entity);
        f.addProperty("content", text == null ? "" : text);
        s.feedback.add(f);
        return Json.o("id", id);
    }

    /**
     * The user's shop packages with how they were got: each item has the package's fields (as a
     * package page has them) plus pay_type, cost and can_refund, and shopPackage and pack.
     */
    private static Object orderIndex(Store s, User u) {
        List<JsonObject> list = new ArrayList<>();
        for (Store.Owned o : u.owned.values()) {
            ShopPackage p = s.packages.get(o.uuid);
            if (p != null) {
                Store.Version v = s.version(p, o.version);
                JsonObject item = s.fullPackageJson(p, v);
                item.addProperty("pay_type", o.pay_type);
                item.addProperty("cost", o.cost);
                item.addProperty("can_refund", o.refundable);
                item.addProperty("created_at", o.created_at);
                item.add("shopPackage", s.packageJson(p, v));
                list.add(item);
            }
        }
        return Store.paged(list, 0, 0);
    }

    private static Object mixIndex(Store s, User u) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject packages = new JsonObject();
        JsonObject topics = new JsonObject();
        for (Payment p : s.payments.values()) {
            if (p.user != u.id) {
                continue;
            }
            list.add(0, Json.o("payment_id", p.payment_id, "type", p.type, "goods", p.goods, "cost", String.valueOf(p.cost),
                    "platform", p.platform, "status", p.status, "created_at", String.valueOf(p.created_at)));
            if ("2".equals(p.type) && s.packages.containsKey(p.goods)) {
                ShopPackage sp = s.packages.get(p.goods);
                packages.add(p.goods, Json.o("package_uuid", sp.uuid, "name", sp.name, "version_no", s.latest(sp).version_no));
            } else if ("3".equals(p.type)) {
                JsonObject t = s.topics.get(Integer.parseInt(p.goods));
                topics.add(p.goods, Json.o("name", t == null ? "" : Json.str(t, "name")));
            }
        }
        return Json.o("payments", list, "packages", Json.phpMap(packages), "topics", Json.phpMap(topics));
    }

    private static Object refund(Store s, User u, String uuid) {
        Store.Owned o = uuid == null ? null : u.owned.get(uuid);
        Payment paid = null;
        for (Payment p : s.payments.values()) {
            if (p.user == u.id && "2".equals(p.type) && p.goods.equals(uuid) && p.status == 1) {
                paid = p;
            }
        }
        if (o == null || !o.refundable || paid == null) {
            throw new Fail(400, 40013, "This package cannot be refunded.");
        }
        u.owned.remove(uuid);
        paid.status = 3;
        return true;
    }

    /** The newest release for the os; is_important 2 below its force_below version, 1 when older, 0 when current. */
    private static Object appVersion(Store s, String current, int os) {
        JsonObject latest = null;
        for (JsonElement e : Json.arr(s.seed, "releases")) {
            if (Json.num(e.getAsJsonObject(), "os", 1) == os) {
                latest = e.getAsJsonObject();
            }
        }
        if (latest == null) {
            throw new Fail(404, 0, "No release for this platform.");
        }
        String version = Json.str(latest, "version");
        int important = compare(current, Json.str(latest, "force_below")) < 0 ? 2 : compare(current, version) < 0 ? 1 : 0;
        return Json.o("version", version, "is_important", important, "title", Json.str(latest, "title"),
                "content", Json.str(latest, "content"), "update_url", s.base + Json.str(latest, "update_url"));
    }

    static int compare(String a, String b) {
        String[] x = String.valueOf(a).split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject paymentJson(Payment p) {
        return Json.o("id", p.id, "user_id", p.user, "payment_id", p.payment_id, "goods", p.goods, "platform", p.platform,
                "order_no", p.out_trade_no, "cost", p.cost, "pay_time", p.pay_time, "created_at", p.created_at, "status", p.status);
    }

    /** Opens an unpaid order for VIP goods, a paid package or a paid topic. */
    private static Payment order(Store s, User u, String path, JsonObject b, int platform) {
        if (path.endsWith("package-sign")) {
            ShopPackage p = s.packages.get(String.valueOf(Json.str(b, "package_uuid")));
            if (p == null || p.price <= 0) {
                throw new Fail(400, 40014, p == null ? "Package not found." : "This package is free.");
            }
            if (u.owned.containsKey(p.uuid)) {
                throw new Fail(400, 4001, "已拥有此卡包");
            }
            return s.newPayment(u, "2", p.uuid, p.price, platform);
        } else if (path.endsWith("topic-sign")) {
            JsonObject t = s.topics.get(Json.num(b, "topic_id", -1));
            if (t == null || Json.num(t, "price", 0) <= 0) {
                throw new Fail(400, 40014, t == null ? "Topic not found." : "This topic is free.");
            }
            boolean all = true;
            for (ShopPackage p : s.topicPackages(t)) {
                all &= u.owned.containsKey(p.uuid);
            }
            if (all) {
                throw new Fail(400, 4001, "已拥有此卡包");
            }
            return s.newPayment(u, "3", Json.str(t, "id"), Json.num(t, "price", 0), platform);
        }
        JsonObject g = s.goods(Json.has(b, "goods") ? Json.str(b, "goods") : Json.str(b, "goods_id"));
        if (g == null || !"CNY".equals(Json.str(g, "currency"))) {
            throw new Fail(400, 40011, "Unknown goods.");
        }
        return s.newPayment(u, "0", Json.str(g, "goods"), Json.num(g, "price", 0), platform);
    }

    /** An Alipay app-pay order string; the Alipay SDK stand-in hands out_trade_no back from it. */
    private static Object alipayOrder(Payment p) {
        String biz = Json.GSON.toJson(Json.o("out_trade_no", p.out_trade_no, "total_amount", p.cost + ".00",
                "subject", p.goods, "product_code", "QUICK_MSECURITY_PAY"));
        try {
            // app_id is a placeholder and sign is the fixed word unsigned, where Alipay needs the
            // merchant's app id and an RSA2 signature over the sorted parameters.
            return "app_id=stub&biz_content=" + URLEncoder.encode(biz, "UTF-8") + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + p.created_at + "&version=1.0&sign=unsigned";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object weixinOrder(Payment p) {
        String nonce = Store.hex().substring(0, 16);
        // The sign is an MD5 of appid, noncestr and prepayid alone, with no key, and the prepay id
        // is built from the payment id; WeChat Pay signs every sent field, sorted, with the
        // merchant key appended, and issues the prepay id itself.
        String sign = Store.md5Hex(("appid=stub&noncestr=" + nonce + "&prepayid=wx" + p.payment_id).getBytes(StandardCharsets.UTF_8));
        return Json.o("payment", Json.o("payment_id", p.payment_id, "goods", p.goods, "cost", p.cost, "status", p.status),
                "send_data", Json.o("appid", "stub", "partnerid", "stub", "prepayid", "wx" + p.payment_id, "package", "Sign=WXPay",
                        "noncestr", nonce, "timestamp", p.created_at, "sign", sign.toUpperCase()));
    }
}
