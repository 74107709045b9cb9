package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's REST server, for tests and the start command (the real server can't be had).
 * It runs in-process on a free 127.0.0.1 port and answers only the endpoints listed in {@link Routes},
 * computing every reply from a {@link Store} loaded from the data file the run supplies. Replies use the
 * app's envelope {"success", "message", "curTime", "data"}; an unknown id or endpoint gets
 * success=false with an HTTP error status. Sign-in issues a token that later calls carry as
 * "Authorization: Bearer <token>" (network/ApiHeaderInterceptor); the student is read from it.
 * Nothing here grants a purchase, pass or course access: only {@link #markPaid} does, which only
 * tests call.
 *
 * <pre>
 * BackendServer server = BackendServer.start(Path.of("stubs/backend/sample-data.json"));
 * System.setProperty("api.base.url", server.url());
 * </pre>
 */
public final class BackendServer implements AutoCloseable {
    /** Query values that steer a reply but never filter records. */
    static final Set<String> NOT_FILTERS = Set.of("skip", "limit", "__projection", "_projection", "language",
            "client", "aaid", "showAllResults", "isStudentFilter", "term", "searchObj", "type", "searchId");

    private static final Gson GSON = new Gson();
    private final Store store;
    private final HttpServer http;
    private final List<Routes.Route> routes = Routes.parse(Routes.TABLE);
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Set<String>> paid = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private BackendServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(Path dataFile) throws IOException {
        BackendServer server = new BackendServer(Store.load(dataFile));
        server.serveMedia(dataFile.toAbsolutePath().normalize().getParent().resolve("media"));
        return server;
    }

    /**
     * Serves the files of the data file's media folder at media/<name>, and points the records' relative
     * addresses of them ("media/<name>", e.g. a class's video) at this server.
     */
    private void serveMedia(Path dir) {
        http.createContext("/media/", ex -> {
            Path file = dir.resolve(ex.getRequestURI().getPath().substring("/media/".length())).normalize();
            if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
                send(ex, 404, envelope(false, "No such file: " + file.getFileName()));
                return;
            }
            byte[] bytes = Files.readAllBytes(file);
            ex.getResponseHeaders().set("Content-Type", file.toString().endsWith(".wav") ? "audio/wav" : "application/octet-stream");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        });
        for (JsonObject r : store.all("entities")) {
            for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().startsWith("media/")) {
                    e.setValue(new JsonPrimitive(url() + e.getValue().getAsString()));
                }
            }
        }
    }

    public static BackendServer start(Store store) throws IOException {
        return new BackendServer(store);
    }

    /** Base URL for the app's "api.base.url" setting, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    /** Test-only: records that the student has bought the product (course, test series or pass). */
    public synchronized void markPaid(String studentId, String productId) {
        paid.computeIfAbsent(studentId, k -> new HashSet<>()).add(productId);
    }

    /** The OTP last sent to the mobile number or email (what the SMS would carry). */
    public synchronized String lastOtp(String emailOrMobile) {
        return otps.get(emailOrMobile);
    }

    /** Issues a token for an existing student, as a successful sign-in would. */
    public synchronized String signIn(String studentId) {
        if (store.find("students", studentId) == null) throw new IllegalArgumentException("no student " + studentId);
        String token = UUID.randomUUID().toString();
        tokens.put(token, studentId);
        return token;
    }

    /** Runs the stand-in on its own: {@code BackendServer <data file>}; prints its URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(start(Path.of(args.length > 0 ? args[0] : "stubs/backend/sample-data.json")).url());
    }

    @Override
    public void close() {
        http.stop(0);
    }

    // ---- request handling ----

    /** One request: its route's path values, query values, body and caller. */
    final class Call {
        final Map<String, String> path = new LinkedHashMap<>();
        final Map<String, String> query;
        final JsonObject body;
        final String token;

        Call(Map<String, String> query, JsonObject body, String token) {
            this.query = query;
            this.body = body;
            this.token = token;
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        /** The signed-in student, or a 401 reply. */
        JsonObject student() {
            String id;
            synchronized (BackendServer.this) {
                id = token == null ? null : tokens.get(token);
            }
            JsonObject s = id == null ? null : store.find("students", id);
            if (s == null) throw new Reply(401, "Please log in again");
            return s;
        }

        String sid() {
            return Store.idOf(student());
        }

        Store store() {
            return store;
        }

        /** Whether the signed-in student bought the product; false when no one is signed in. */
        boolean paid(String productId) {
            synchronized (BackendServer.this) {
                Set<String> mine = token == null ? null : paid.get(tokens.get(token));
                return mine != null && productId != null && mine.contains(productId);
            }
        }

        /** Path values, query values (outside NOT_FILTERS) and body fields as one record. */
        JsonObject input() {
            JsonObject r = new JsonObject();
            path.forEach(r::addProperty);
            query.forEach((k, v) -> {
                if (!NOT_FILTERS.contains(k) && !v.isEmpty()) r.addProperty(k, v);
            });
            if (body != null) body.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
            return r;
        }

        String token(String studentId) {
            String t = UUID.randomUUID().toString();
            synchronized (BackendServer.this) {
                tokens.put(t, studentId);
            }
            return t;
        }

        String newOtp(String to) {
            String code = String.format("%06d", random.nextInt(1_000_000));
            synchronized (BackendServer.this) {
                otps.put(to, code);
            }
            return code;
        }

        boolean otpMatches(String to, String code) {
            synchronized (BackendServer.this) {
                return code != null && code.equals(otps.get(to));
            }
        }

        void otpUsed(String to) {
            synchronized (BackendServer.this) {
                otps.remove(to);
            }
        }
    }

    /** A reply other than success: an HTTP status with the envelope's message. */
    static final class Reply extends RuntimeException {
        final int status;

        Reply(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject out;
        try {
            String path = trim(ex.getRequestURI().getRawPath());
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            JsonObject body = readBody(ex);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
            Call call = new Call(query, body, token);
            Routes.Route route = null;
            for (Routes.Route r : routes) {
                Map<String, String> vars = new LinkedHashMap<>();
                // the first matching line wins, unless a later one names more query values
                if (r.matches(ex.getRequestMethod(), path, query, vars) && (route == null || r.when.size() > route.when.size())) {
                    route = r;
                    call.path.clear();
                    call.path.putAll(vars);
                }
            }
            if (route == null) throw new Reply(404, "No such endpoint: " + ex.getRequestMethod() + " /" + path);
            JsonElement data;
            synchronized (store) {
                data = route.run(call, store);
            }
            if (route.raw) {
                send(ex, 200, data);
                return;
            }
            out = envelope(true, "");
            if (data != null) out.add("data", data);
        } catch (Reply r) {
            status = r.status;
            out = envelope(false, r.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            out = envelope(false, "Bad request: " + e.getMessage());
        }
        send(ex, status, out);
    }

    private static JsonObject envelope(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        o.addProperty("curTime", Instant.now().toString());
        return o;
    }

    private static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            // A repeated key (Retrofit sends a list query so) becomes one comma list.
            out.merge(k, v, (a, b) -> a + "," + b);
        }
        return out;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        String text;
        try (InputStream in = ex.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (text.isEmpty()) return null;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("x-www-form-urlencoded")) {
            JsonObject o = new JsonObject();
            parseForm(text).forEach(o::addProperty);
            return o;
        }
        JsonElement e = JsonParser.parseString(text);
        if (e.isJsonObject()) return e.getAsJsonObject();
        JsonObject o = new JsonObject();
        o.add("items", e);
        return o;
    }

    static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(v -> a.add(new JsonPrimitive(v)));
        return a;
    }

    static List<String> list(String commaList) {
        List<String> out = new ArrayList<>();
        if (commaList != null) {
            for (String s : commaList.split(",")) if (!s.isBlank()) out.add(s.trim());
        }
        return out;
    }
}
