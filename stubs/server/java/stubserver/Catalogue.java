package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The data the stand-in server answers from: the JSON object in stubs/server/data/catalogue.json, merged with
 * every stubs/server/data/catalogue/*.json (one file per area if it likes; a top-level key in two files is an error).
 * Each top-level key is a section ("columns", "albums", "videos", ...). Tests may replace a section with
 * {@link #put}; {@link StubServer#reset()} reloads the files.
 */
public final class Catalogue {
    private volatile JsonObject root = new JsonObject();

    synchronized void load(ClassLoader loader, Iterable<String> extraFiles) throws IOException {
        JsonObject merged = new JsonObject();
        merge(merged, loader, "catalogue.json");
        for (String name : extraFiles) {
            merge(merged, loader, name);
        }
        root = merged;
    }

    private static void merge(JsonObject into, ClassLoader loader, String name) throws IOException {
        InputStream in = loader.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("stand-in server data not on the class path: " + name);
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                if (into.has(e.getKey())) {
                    throw new IOException("catalogue section '" + e.getKey() + "' defined twice (again in " + name + ")");
                }
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    /** The whole catalogue (read it, don't change it: use {@link #put}). */
    public JsonObject root() {
        return root;
    }

    /** A section, or null. */
    public JsonElement get(String section) {
        return root.get(section);
    }

    /** A section read into a type with Gson (null when absent). */
    public <T> T get(String section, Type type) {
        JsonElement e = root.get(section);
        return e == null ? null : Reply.GSON.<T>fromJson(e, type);
    }

    /** A section that is an array; an empty array when absent. */
    public JsonArray list(String section) {
        JsonElement e = root.get(section);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The first object of an array section whose field has the given value (compared as text), or null. */
    public JsonObject find(String section, String field, Object value) {
        for (JsonElement e : list(section)) {
            if (e.isJsonObject()) {
                JsonElement v = e.getAsJsonObject().get(field);
                if (v != null && v.isJsonPrimitive() && v.getAsString().equals(String.valueOf(value))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Replaces (or adds) a section: a JsonElement, or any object Gson writes. */
    public synchronized void put(String section, Object value) {
        JsonObject copy = root.deepCopy();
        copy.add(section, value instanceof JsonElement ? (JsonElement) value : Reply.GSON.toJsonTree(value));
        root = copy;
    }
}
