package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * The in-house analytics library's log server (com.jalnoren.analytics). Its hosts are hidden in the app (decrypted
 * at run time), so its endpoints are found by path and method only:
 * <ul>
 * <li>POST to any path ending in /index.php/Api/Log/revice: the event batches, track and activation posts. The form
 * field data is gzip JSON in Base64 (with line breaks); the reply is {"status":"1"} when it decodes, else "0".
 * {@link #received()}, {@link #batches()} and {@link #events()} decode what was posted, from the recorded requests.</li>
 * <li>any GET that no other route takes, to a host outside the app's *.example placeholders (the area lookup):
 * {"status":"1","data":"[...]"} from the catalogue section "area" (country, province, city, carrier); without that
 * section {"status":"0"}, a failed lookup. Anything else unrouted still gets 404.</li>
 * </ul>
 */
public final class AnalyticsLogApi implements StubApi {
    static final String LOG_PATH = "/index.php/Api/Log/revice";

    @Override
    public void register(Routes routes, final Catalogue catalogue) {
        routes.add("*", "*" + LOG_PATH, new Handler() {
            @Override
            public Reply handle(Request request) {
                if (!"POST".equals(request.method())) {
                    return Reply.httpError(405, "the log server takes posts");
                }
                return Reply.json(status(decode(request) != null ? "1" : "0"));
            }
        });
        routes.add("*", "*", new Handler() {
            @Override
            public Reply handle(Request request) {
                // The app's own hosts all end in .example: a miss there is a missing endpoint, not the area lookup.
                if (!"GET".equals(request.method()) || request.host().endsWith(".example")) {
                    return Reply.httpError(404, "no stand-in endpoint for " + request.host() + request.path());
                }
                JsonElement area = catalogue.get("area");
                if (area == null) {
                    return Reply.json(status("0"));
                }
                JsonObject reply = status("1");
                reply.addProperty("data", Reply.GSON.toJson(area));
                return Reply.json(reply);
            }
        });
    }

    /** The decoded JSON of every log post so far (event batches, track and activation posts), oldest first. */
    public static List<JsonObject> received() {
        List<JsonObject> found = new ArrayList<>();
        for (Request r : StubServer.requests()) {
            if (r.path().endsWith(LOG_PATH)) {
                JsonObject payload = decode(r);
                if (payload != null) {
                    found.add(payload);
                }
            }
        }
        return found;
    }

    /** The event batches so far (a batch has no "type"; track posts are "1", activation posts "2"). */
    public static List<JsonObject> batches() {
        List<JsonObject> batches = new ArrayList<>();
        for (JsonObject payload : received()) {
            if (!payload.has("type")) {
                batches.add(payload);
            }
        }
        return batches;
    }

    /** The events of every event batch so far, oldest first. */
    public static List<JsonObject> events() {
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject batch : batches()) {
            for (JsonElement e : batch.getAsJsonArray("data")) {
                events.add(e.getAsJsonObject());
            }
        }
        return events;
    }

    /** The posted data field as JSON, or null when it is missing or not Base64 of gzip JSON. */
    static JsonObject decode(Request request) {
        String data = request.form("data");
        if (data == null) {
            return null;
        }
        try (Reader in = new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(
                Base64.getMimeDecoder().decode(data))), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }
}
