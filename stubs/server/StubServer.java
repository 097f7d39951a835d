/*
 * Stand-in for the app's backend, which cannot be had: one small HTTP/1.1 server that plays the
 * API host (under /v5/), the pack-file host (at the root), the media host (under /media/) and
 * Qiniu's upload host (POST /, see QiniuUpload).
 * It keeps its own data in memory, seeded from stubs/server/seed.json, and computes every answer
 * from the requests it gets and that data (see Store, Accounts, Shop and Sync).
 *
 * The parser is lenient on purpose: the client sends a header named "{Content-Type" (from
 * @Headers("{Content-Type:application/json}")), a JSON User-Agent and Access-Token without
 * "Bearer", which stricter servers refuse. API answers are always HTTP 200 "OK" with a body of
 * {"status":…,"success":…}, as the client reads them.
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=server.StubServer -Dexec.arguments=8080
 *        (no port or 0 = a free one; it prints the base addresses to give the app)
 * Tests: StubServer.start(0) gives the port, StubServer.stop() ends it. Billing is a stand-in
 * too: orders stay unpaid unless a test calls StubServer.markPaid(order); nothing in the app
 * calls that.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    /** API paths: /v5/… (and /v3_1/… of the help page). */
    private static final Pattern API_PATH = Pattern.compile("/v\\d+(_\\d+)?/");
    private static StubServer running;

    private final Store store;
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> clients = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private StubServer(int port) throws IOException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        try {
            store = new Store("http://127.0.0.1:" + socket.getLocalPort() + "/");
        } catch (RuntimeException e) {
            socket.close();
            throw e;
        }
        pool.execute(this::acceptLoop);
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 = a free one) with fresh seed data and returns the
     * port. A running server is stopped first, so start(samePort) resets the data.
     */
    public static synchronized int start(int port) throws IOException {
        stop();
        running = new StubServer(port);
        return running.socket.getLocalPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            try {
                running.socket.close();
            } catch (IOException ignored) {
                // already closed
            }
            for (Socket s : running.clients) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
            running.pool.shutdownNow();
            running = null;
        }
    }

    /**
     * Test-only billing hook: marks the order with this payment_id or out_trade_no paid and grants
     * what it bought. Returns false for an unknown or already settled order.
     */
    public static synchronized boolean markPaid(String order) {
        return running != null && running.store.markPaid(order);
    }

    /** The last SMS code "sent" to a phone (also printed to the server's log), or null. */
    public static synchronized String smsCode(String phone) {
        return running == null ? null : running.store.smsCode(phone);
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        String base = "http://127.0.0.1:" + port + "/";
        System.out.println("stub server listening on " + base);
        System.out.println("  API   " + base + "v5/");
        System.out.println("  files " + base);
        System.out.println("  media " + base + "media/");
        System.out.println("  upload 127.0.0.1:" + port);
        System.out.println("  -Dmemory_butler.api=" + base + "v5/ -Dmemory_butler.files=" + base
                + " -Dmemory_butler.media=" + base + "media/ -Dmemory_butler.upload=127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                clients.add(s);
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Serves requests on one connection until the client closes it (keep-alive). */
    private void serve(Socket s) {
        try (Socket c = s; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
            c.setSoTimeout(120000);
            while (true) {
                Request req = Request.read(in);
                if (req == null) {
                    return;
                }
                Response res;
                try {
                    res = handle(req);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    res = Response.json(Fail.envelope(500, 0, "Internal Server Error", String.valueOf(e)));
                }
                boolean close = "close".equalsIgnoreCase(req.header("connection"));
                res.write(out, close, "HEAD".equals(req.method));
                if (close) {
                    return;
                }
            }
        } catch (IOException ignored) {
            // connection ended
        } finally {
            clients.remove(s);
        }
    }

    private Response handle(Request req) {
        String path = req.path;
        Matcher api = API_PATH.matcher(path);
        if (api.lookingAt()) {
            Object answer;
            synchronized (store) {
                try {
                    answer = route(req, path.substring(api.end()));
                } catch (Fail f) {
                    return Response.json(f.envelope());
                }
            }
            if (answer instanceof byte[]) {
                return new Response(200, "text/html; charset=utf-8", (byte[]) answer);
            }
            return Response.json(answer == null ? Fail.envelope(404, 0, "Not Found", "Page not found.")
                    : Json.o("status", 200, "success", true, "data", answer));
        }
        if ("POST".equals(req.method) && "/".equals(path)) {
            synchronized (store) {
                return QiniuUpload.form(store, req);
            }
        }
        String key = path.startsWith("/media/") ? path.substring(7) : path.substring(1);
        byte[] bytes;
        synchronized (store) {
            bytes = path.startsWith("/media/") ? store.media(key) : store.file(key);
        }
        if (bytes == null) {
            return new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        return new Response(200, contentType(key), bytes);
    }

    /** The answer's data (wrapped in the success envelope), raw bytes, or null for an unknown path. */
    private Object route(Request req, String path) {
        Object answer = Accounts.route(store, req, path);
        if (answer == null) {
            answer = Shop.route(store, req, path);
        }
        if (answer == null) {
            answer = Sync.route(store, req, path);
        }
        return answer;
    }

    private static String contentType(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".png")) {
            return "image/png";
        } else if (k.endsWith(".wav")) {
            return "audio/wav";
        } else if (k.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    /** An error answer: {"status":…,"success":false,"code":…,"name":…,"errors":…}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        Fail(int status, int code, String errors) {
            super(errors);
            this.status = status;
            this.code = code;
        }

        JsonObject envelope() {
            return envelope(status, code, status == 403 ? "Forbidden" : status == 404 ? "Not Found"
                    : status == 429 ? "Too Many Requests" : status == 401 ? "Unauthorized"
                    : status == 422 ? "Data Validation Failed" : "Bad Request", getMessage());
        }

        static JsonObject envelope(int status, int code, String name, String errors) {
            return Json.o("status", status, "success", false, "code", code, "name", name, "errors", errors);
        }
    }

    /** One parsed request; header names are kept as sent (lower-cased), whatever characters they hold. */
    static final class Request {
        String method;
        String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];
        private JsonElement json;

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        String q(String name) {
            return query.get(name);
        }

        int q(String name, int def) {
            try {
                return query.containsKey(name) ? Integer.parseInt(query.get(name).trim()) : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON (null when it is not JSON). */
        JsonElement json() {
            if (json == null) {
                json = Json.parse(text());
            }
            return json;
        }

        JsonObject body() {
            return Json.obj(json());
        }

        static Request read(InputStream in) throws IOException {
            String line = readLine(in);
            while (line != null && line.isEmpty()) {
                line = readLine(in);
            }
            if (line == null) {
                return null;
            }
            String[] parts = line.split(" ");
            if (parts.length < 2) {
                throw new IOException("bad request line: " + line);
            }
            Request r = new Request();
            r.method = parts[0].toUpperCase(Locale.ROOT);
            String target = parts[1];
            int hash = target.indexOf('#');
            if (hash >= 0) {
                target = target.substring(0, hash);
            }
            if (target.startsWith("http://") || target.startsWith("https://")) {
                int slash = target.indexOf('/', target.indexOf("//") + 2);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int qm = target.indexOf('?');
            r.path = decode(qm < 0 ? target : target.substring(0, qm), false);
            if (qm >= 0) {
                for (String pair : target.substring(qm + 1).split("&")) {
                    if (!pair.isEmpty()) {
                        int eq = pair.indexOf('=');
                        r.query.put(decode(eq < 0 ? pair : pair.substring(0, eq), true),
                                eq < 0 ? "" : decode(pair.substring(eq + 1), true));
                    }
                }
            }
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
            }
            String te = r.header("transfer-encoding");
            if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                while (true) {
                    String size = readLine(in);
                    if (size == null) {
                        throw new EOFException();
                    }
                    int semi = size.indexOf(';');
                    int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                    if (n == 0) {
                        for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                            // trailers are ignored
                        }
                        break;
                    }
                    body.write(readFully(in, n));
                    readLine(in);
                }
                r.body = body.toByteArray();
            } else if (r.header("content-length") != null) {
                r.body = readFully(in, Integer.parseInt(r.header("content-length").trim()));
            }
            return r;
        }

        private static byte[] readFully(InputStream in, int n) throws IOException {
            byte[] b = new byte[n];
            int off = 0;
            while (off < n) {
                int got = in.read(b, off, n - off);
                if (got < 0) {
                    throw new EOFException();
                }
                off += got;
            }
            return b;
        }

        /** A line up to LF (a CR before it is dropped); null at end of stream before any byte. */
        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                line.write(c);
            }
            if (c == -1 && line.size() == 0) {
                return null;
            }
            String s = new String(line.toByteArray(), StandardCharsets.UTF_8);
            return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
        }

        /** Percent-decoding as UTF-8; '+' means a space only in the query string. */
        static String decode(String s, boolean plusIsSpace) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                    out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                } else if (c == '+' && plusIsSpace) {
                    out.write(' ');
                } else {
                    byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                    out.write(b, 0, b.length);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }

        private static boolean isHex(char c) {
            return Character.digit(c, 16) >= 0;
        }
    }

    /** An HTTP/1.1 answer, with the reason phrase "OK", "Unauthorized" or "Not Found". */
    static final class Response {
        final int code;
        final String type;
        final byte[] body;
        /** Further header lines, each ending in CRLF. */
        String headers = "";

        Response(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Response json(JsonElement e) {
            return new Response(200, "application/json; charset=utf-8", Json.GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        void write(OutputStream out, boolean close, boolean head) throws IOException {
            String head1 = "HTTP/1.1 " + code
                    + (code == 200 ? " OK" : code == 401 ? " Unauthorized" : " Not Found") + "\r\n"
                    + "Content-Type: " + type + "\r\n" + headers
                    + "Content-Length: " + body.length + "\r\n"
                    + (close ? "Connection: close\r\n" : "")
                    + "\r\n";
            out.write(head1.getBytes(StandardCharsets.US_ASCII));
            if (!head) {
                out.write(body);
            }
            out.flush();
        }
    }
}
