/*
 * Stand-in for Qiniu's upload host (the SDK's up.qiniup.com and the like, which can't be had): the
 * form upload the Qiniu SDK sends, a multipart POST to / with token, key and file, for a setting
 * memory_butler.upload that names this server. A token that default/create-token handed out is
 * taken and the file kept under its key with the media the media host serves; the answer is
 * Qiniu's {"key":…,"hash":…} (the file's Qiniu etag), a missing or unknown token 401 {"error":…}.
 * Part of the backend stand-in (see StubServer); callers hold the Store's lock.
 */
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class QiniuUpload {
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    private QiniuUpload() {
    }

    static StubServer.Response form(Store s, StubServer.Request r) {
        Map<String, String> parts = parts(r);
        String token = parts.get("token");
        // Only membership in the tokens handed out is checked, unlike Qiniu, which verifies the
        // token's signature, deadline and scope.
        if (token == null || !s.uploadTokens.contains(token)) {
            return answer(401, Json.o("error", token == null ? "token not specified" : "bad token"));
        }
        String key = new String(parts.get("key").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        byte[] file = parts.get("file").getBytes(StandardCharsets.ISO_8859_1);
        s.media.put(key, file);
        return answer(200, Json.o("key", key, "hash", etag(file)));
    }

    /** The parts of the multipart body by name, each byte a char (ISO-8859-1). */
    private static Map<String, String> parts(StubServer.Request r) {
        Map<String, String> parts = new HashMap<>();
        String type = String.valueOf(r.header("content-type"));
        if (!type.contains("boundary=")) {
            return parts;
        }
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find() && part.endsWith("\r\n")) {
                parts.put(name.group(1), part.substring(head + 4, part.length() - 2));
            }
        }
        return parts;
    }

    /** Qiniu's hash of a file up to 4 MB (the SDK's form upload): 0x16 and its SHA-1, URL-safe Base64. */
    private static String etag(byte[] file) {
        try {
            // Every file gets the single-block tag, unlike Qiniu, which tags files over 4 MB with
            // 0x96 and the SHA-1 of their 4 MB block hashes.
            byte[] tag = new byte[21];
            tag[0] = 0x16;
            System.arraycopy(MessageDigest.getInstance("SHA-1").digest(file), 0, tag, 1, 20);
            return Base64.getUrlEncoder().encodeToString(tag);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Qiniu's answers carry a request id, which the SDK takes as a sign that Qiniu answered. */
    private static StubServer.Response answer(int code, JsonObject json) {
        StubServer.Response res = new StubServer.Response(code, "application/json",
                Json.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        res.headers = "X-Reqid: " + Store.hex().substring(0, 16) + "\r\n";
        return res;
    }
}
