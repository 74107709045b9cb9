package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The backend stand-in's in-memory store: named collections of JSON records, loaded from the data
 * file a run supplies ({"students": [...], "targets": [...], ...}). A record is found by its
 * "_id", "id" or "slug". Whatever the app posts is kept here, so later reads reflect it.
 */
public final class Store {
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private long nextId = 1;

    public static Store load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return of(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    public static Store of(JsonObject data) {
        Store store = new Store();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            for (JsonElement record : e.getValue().getAsJsonArray()) {
                store.all(e.getKey()).add(record.getAsJsonObject());
            }
        }
        return store;
    }

    public synchronized List<JsonObject> all(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> where(String collection, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject record : all(collection)) {
            if (test.test(record)) out.add(record);
        }
        return out;
    }

    /** The record whose _id, id or slug is the given key, or null. */
    public synchronized JsonObject find(String collection, String key) {
        for (JsonObject record : all(collection)) {
            if (key.equals(idOf(record)) || key.equals(str(record, "id")) || key.equals(str(record, "slug"))) {
                return record;
            }
        }
        return null;
    }

    /** Adds the record, giving it an "_id" when it has none; returns it. */
    public synchronized JsonObject add(String collection, JsonObject record) {
        if (idOf(record) == null) record.addProperty("_id", collection + "-" + nextId++);
        all(collection).add(record);
        return record;
    }

    public synchronized int remove(String collection, Predicate<JsonObject> test) {
        List<JsonObject> list = all(collection);
        int before = list.size();
        list.removeIf(test);
        return before - list.size();
    }

    public static String idOf(JsonObject record) {
        String id = str(record, "_id");
        return id != null ? id : str(record, "id");
    }

    public static String str(JsonObject record, String field) {
        JsonElement e = record.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** True when the record's field equals the value, or holds it in an array, or is one of a comma list. */
    public static boolean matches(JsonObject record, String field, String value) {
        JsonElement e = record.get(field);
        if (e == null || e.isJsonNull()) return false;
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (item.isJsonPrimitive() && oneOf(item.getAsString(), value)) return true;
            }
            return false;
        }
        return e.isJsonPrimitive() && oneOf(e.getAsString(), value);
    }

    private static boolean oneOf(String actual, String value) {
        if (actual.equals(value)) return true;
        for (String part : value.split(",")) {
            if (actual.equals(part.trim())) return true;
        }
        return false;
    }

    public static JsonArray array(List<JsonObject> records) {
        JsonArray out = new JsonArray();
        records.forEach(out::add);
        return out;
    }
}
