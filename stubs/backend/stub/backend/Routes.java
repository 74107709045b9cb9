package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The endpoints the backend stand-in answers: one line each, taken from the app's Retrofit services.
 * <pre>
 * METHOD path[?key=value]  op [collection] [field=source ...]  [-> reply template | => raw template]
 * </pre>
 * Ops: me, patchMe (the signed-in student); list, mine (records filtered by path and query values that
 * name record fields, "term" searching title/name, paged by skip/limit; mine only the student's own);
 * get (record by the last path value, 404 when absent); add (a new record from path, query and body);
 * set (the student's record keyed by the path values and key=field args, created or merged); del
 * (removes the student's matching records); inc (adds n to a record's field: field=f n=1);
 * login, loginDetails, otpSend, otpLogin, signup (sign-in against "students").
 * Sources: field=@pathVar, field=?queryKey, field=literal; paid=field sets that field on each reply
 * record to whether the student bought it ({@link BackendServer#markPaid}); mine=field names the owner
 * field (default studentId). In a template "$" is the result, "$count" the matches before paging,
 * "$paid" whether the student bought the record; without one the result is the data.
 */
final class Routes {
    static final String TABLE = """
            # start: language list, sign-in, sign-up
            GET  api/v1/common/data?type=languages   list languages                -> {"languages":"$"}
            POST api/v2/signon/login                 login
            GET  api/v2/signon/login-details         loginDetails
            POST api/v2/otp/send                     otpSend
            POST api/v1/otp/login                    otpLogin
            POST api/v1/mobile/signup                signup
            # student profile
            GET  api/v2/students/me                  me
            PUT  api/v1/students/me                  patchMe
            PATCH api/v2/students/me                 patchMe
            POST api/v2/students/me/partial          patchMe
            POST api/v2/students/session             set sessions
            GET  api/v2/students/me/pass-details     mine passes                   -> {"passes":"$"}
            GET  api/v2/students/me/tbpass           mine passes                   -> {"passes":"$"}
            GET  api/v1/students/premium-info        mine passes                   -> {"isPremium":"$count"}
            GET  api/v2/students/me/test-submissions mine testSubmissions          -> {"tests":"$","count":"$count"}
            GET  api/v2/live-panel/attempted         mine testSubmissions isLive=true -> {"tests":"$","count":"$count"}
            GET  api/v1/doubt/stats/me               mine doubts                   -> {"doubtsAsked":"$count"}
            # onboarding: target super groups, targets, popular targets, exam requests
            GET  api/v1/tsg                          list superGroups              -> {"superGroup":"$"}
            GET  api/v1/search/individual?searchObj=targets list targets           -> {"results":{"targets":"$","totalCount":"$count"}}
            GET  api/v1/search/individual?searchObj=tests   list tests             -> {"results":{"tests":"$","totalCount":"$count"}}
            GET  api/v2/target/popular               list targets isPopular=true   -> {"targets":"$"}
            GET  api/v2_1/target/popular             list targets isPopular=true   -> {"targets":"$"}
            POST api/v2/target/request               add targetRequests
            GET  api/v1/tsg/{targetId}/targets       list targets superGroupId=@targetId -> {"targets":"$","count":"$count"}
            GET  api/v1/target-family-details        list targets                  -> {"targets":"$"}
            POST api/v1/students/targets             set studentTargets            -> {"targets":"$"}
            DELETE api/v1/students/target-suggestion del targetSuggestions
            GET  api/v1/students/target/suggestion/{testId} list targets           -> {"targets":"$"}
            # dashboard
            GET  api/v1/hamburger-menu               list hamburgerMenu            -> {"items":"$"}
            GET  api/v2_1/live-panel/count           list liveTests                -> {"count":"$count"}
            GET  api/v1/common/data?type=entityCount list entityCounts             -> {"entityCount":"$"}
            GET  api/v1/common/data?type=chatEmoji   list chatEmojis               -> {"chatEmoji":"$"}
            GET  api/v1/common/data                  list commonData               -> {"items":"$"}
            GET  api/v2/classUrls                    list classUrls                -> {"urls":"$"}
            GET  api/v1/classes/toast                mine classes mine=enrolledStudents -> {"classes":"$"}
            GET  api/v2/classes/toast                mine classes mine=enrolledStudents -> {"classes":"$"}
            GET  api/v1/super-category               list superCategories          -> {"superCategories":"$"}
            GET  api/v1/superGroup/{tsgid}/customGroups list customGroups superGroupId=@tsgid -> {"customGroups":"$"}
            GET  api/v1/customGroup/{csgid}          get customGroups
            """;

    /** One line of the table. */
    static final class Route {
        final String method;
        final String[] segments;
        final Map<String, String> when = new LinkedHashMap<>();
        final String op;
        final String coll;
        final Map<String, String> args = new LinkedHashMap<>();
        final JsonElement template;
        final boolean raw;

        Route(String line) {
            String reply = null;
            boolean isRaw = false;
            int arrow = line.indexOf("->");
            int rawArrow = line.indexOf("=>");
            if (rawArrow >= 0 && (arrow < 0 || rawArrow < arrow)) {
                arrow = rawArrow;
                isRaw = true;
            }
            if (arrow >= 0) {
                reply = line.substring(arrow + 2).trim();
                line = line.substring(0, arrow);
            }
            String[] t = line.trim().split("\\s+");
            method = t[0];
            String path = t[1];
            int qm = path.indexOf('?');
            if (qm >= 0) {
                when.putAll(BackendServer.parseForm(path.substring(qm + 1)));
                path = path.substring(0, qm);
            }
            segments = BackendServer.trim(path).split("/");
            op = t[2];
            String c = null;
            for (int i = 3; i < t.length; i++) {
                int eq = t[i].indexOf('=');
                if (eq < 0) c = t[i];
                else args.put(t[i].substring(0, eq), t[i].substring(eq + 1));
            }
            coll = c;
            template = reply == null ? null : JsonParser.parseString(reply);
            raw = isRaw;
        }

        boolean matches(String m, String path, Map<String, String> query, Map<String, String> vars) {
            if (!method.equals(m)) return false;
            String[] parts = path.split("/");
            if (parts.length != segments.length) return false;
            for (int i = 0; i < parts.length; i++) {
                String s = segments[i];
                if (s.startsWith("{")) vars.put(s.substring(1, s.length() - 1), parts[i]);
                else if (!s.equals(parts[i])) return false;
            }
            for (Map.Entry<String, String> w : when.entrySet()) {
                if (!w.getValue().equals(query.get(w.getKey()))) return false;
            }
            return true;
        }

        JsonElement run(BackendServer.Call call, Store store) {
            List<JsonObject> found = null;
            int count = 0;
            JsonElement result;
            switch (op) {
                case "me" -> result = Ops.publicStudent(call.student());
                case "patchMe" -> {
                    JsonObject s = call.student();
                    call.input().entrySet().forEach(e -> s.add(e.getKey(), e.getValue()));
                    result = Ops.publicStudent(s);
                }
                case "list", "mine" -> {
                    List<JsonObject> all = filter(call, store);
                    count = all.size();
                    found = page(call, all);
                    result = Store.array(paid(call, found));
                }
                case "get" -> {
                    JsonObject r = byPath(call, store);
                    found = List.of(r);
                    result = paid(call, found).get(0);
                }
                case "add" -> {
                    JsonObject r = call.input();
                    r.addProperty(ownerField(), call.sid());
                    r.addProperty("createdAt", Instant.now().toString());
                    result = store.add(coll, r);
                }
                case "set" -> result = set(call, store);
                case "del" -> {
                    String sid = call.sid();
                    JsonObject in = call.input();
                    int n = store.remove(coll, r -> Store.matches(r, ownerField(), sid) && in.entrySet().stream()
                            .allMatch(e -> !r.has(e.getKey()) || Store.matches(r, e.getKey(), e.getValue().getAsString())));
                    JsonObject o = new JsonObject();
                    o.addProperty("deleted", n);
                    result = o;
                }
                case "inc" -> {
                    JsonObject r = byPath(call, store);
                    String f = args.get("field");
                    r.addProperty(f, (r.has(f) ? r.get(f).getAsInt() : 0) + Integer.parseInt(args.getOrDefault("n", "1")));
                    result = r;
                }
                default -> result = Ops.auth(op, call, store);
            }
            if (template == null) return result;
            boolean isPaid = found != null && found.size() == 1 && call.paid(Store.idOf(found.get(0)));
            return fill(template, result, count, isPaid);
        }

        private String ownerField() {
            return args.getOrDefault("mine", "studentId");
        }

        /** The collection's records that the path values, query values and args select. */
        List<JsonObject> filter(BackendServer.Call call, Store store) {
            List<JsonObject> all = store.all(coll);
            Map<String, String> want = new LinkedHashMap<>();
            call.path.forEach((k, v) -> {
                if (has(all, k)) want.put(k, v);
            });
            call.query.forEach((k, v) -> {
                if (!BackendServer.NOT_FILTERS.contains(k) && !v.isEmpty() && has(all, k)) want.put(k, v);
            });
            for (Map.Entry<String, String> a : args.entrySet()) {
                String k = a.getKey();
                if (k.equals("mine") || k.equals("paid") || k.equals("key")) continue;
                String v = source(call, a.getValue());
                if (v != null) want.put(k, v);
            }
            if (op.equals("mine")) want.put(ownerField(), call.sid());
            String term = call.q("term");
            String needle = term == null ? null : term.toLowerCase(Locale.ROOT);
            return store.where(coll, r -> {
                for (Map.Entry<String, String> w : want.entrySet()) {
                    if (!Store.matches(r, w.getKey(), w.getValue())) return false;
                }
                return needle == null || contains(r, "title", needle) || contains(r, "name", needle);
            });
        }

        private JsonObject byPath(BackendServer.Call call, Store store) {
            String key = args.containsKey("key") ? source(call, args.get("key")) : last(call.path);
            JsonObject r = key == null ? null : store.find(coll, key);
            if (r == null) throw new BackendServer.Reply(404, "No " + coll + " with id " + key);
            return r;
        }

        /** The student's record keyed by the path values (and key=field query values), created or merged. */
        private JsonObject set(BackendServer.Call call, Store store) {
            String sid = call.sid();
            Map<String, String> keys = new LinkedHashMap<>(call.path);
            keys.remove("studentId");
            for (String k : BackendServer.list(args.get("key"))) {
                String v = call.q(k);
                if (v != null) keys.put(k, v);
            }
            List<JsonObject> own = store.where(coll, r -> Store.matches(r, ownerField(), sid)
                    && keys.entrySet().stream().allMatch(e -> Store.matches(r, e.getKey(), e.getValue())));
            JsonObject r = own.isEmpty() ? new JsonObject() : own.get(0);
            call.input().entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
            r.addProperty(ownerField(), sid);
            r.addProperty("updatedAt", Instant.now().toString());
            return own.isEmpty() ? store.add(coll, r) : r;
        }

        private List<JsonObject> page(BackendServer.Call call, List<JsonObject> all) {
            int skip = call.q("skip") == null ? 0 : Integer.parseInt(call.q("skip"));
            int limit = call.q("limit") == null ? Integer.MAX_VALUE : Integer.parseInt(call.q("limit"));
            int from = Math.min(skip, all.size());
            return all.subList(from, (int) Math.min((long) from + limit, all.size()));
        }

        /** Copies for the reply, each with the paid= field set from the student's purchases. */
        private List<JsonObject> paid(BackendServer.Call call, List<JsonObject> records) {
            String field = args.get("paid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : records) {
                JsonObject copy = r.deepCopy();
                if (field != null) copy.addProperty(field, call.paid(Store.idOf(r)));
                out.add(copy);
            }
            return out;
        }

        private static String source(BackendServer.Call call, String spec) {
            if (spec.startsWith("@")) return call.path.get(spec.substring(1));
            if (spec.startsWith("?")) return call.q(spec.substring(1));
            return spec;
        }

        private static String last(Map<String, String> vars) {
            String v = null;
            for (String s : vars.values()) v = s;
            return v;
        }

        private static boolean has(List<JsonObject> records, String field) {
            for (JsonObject r : records) if (r.has(field)) return true;
            return false;
        }

        private static boolean contains(JsonObject r, String field, String needle) {
            String v = Store.str(r, field);
            return v != null && v.toLowerCase(Locale.ROOT).contains(needle);
        }

        private static JsonElement fill(JsonElement t, JsonElement result, int count, boolean isPaid) {
            if (t.isJsonPrimitive() && t.getAsJsonPrimitive().isString()) {
                switch (t.getAsString()) {
                    case "$": return result;
                    case "$count": return new JsonPrimitive(count);
                    case "$paid": return new JsonPrimitive(isPaid);
                    default: return t;
                }
            }
            if (t.isJsonObject()) {
                JsonObject o = new JsonObject();
                t.getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), fill(e.getValue(), result, count, isPaid)));
                return o;
            }
            if (t.isJsonArray()) {
                JsonArray a = new JsonArray();
                t.getAsJsonArray().forEach(e -> a.add(fill(e, result, count, isPaid)));
                return a;
            }
            return t;
        }
    }

    static List<Route> parse(String table) {
        List<Route> out = new ArrayList<>();
        for (String line : table.split("\n")) {
            String l = line.trim();
            if (!l.isEmpty() && !l.startsWith("#")) out.add(new Route(l));
        }
        return out;
    }

    private Routes() {
    }
}
