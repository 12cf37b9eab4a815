package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ad server https://api.adstat.example/ (reached over https through {@link HttpsTunnel}) and the ad hosts:
 * <ul>
 * <li>POST /ad/GetPlace, body {"PlaceID":n}: the place with that placeID from the catalogue section "adPlaces"
 * (its config and ads), or data null when there is none;</li>
 * <li>POST /Ad/Stat, body [{placeID, adID, materielID, viewCount, clickCount, fillCompanyID}]: adds the counts up
 * per (placeID, adID, materielID, fillCompanyID) and answers the running totals;</li>
 * <li>track.adstat.example/*: the own ads' view and click tracking URLs, answered with {}.</li>
 * </ul>
 * The ads' pictures are served by {@link AssetsApi}.
 */
public final class AdApi implements StubApi {
    private static final String HOST = "api.adstat.example";
    private final Map<String, JsonObject> totals = new LinkedHashMap<>();

    @Override
    public void register(Routes routes, final Catalogue catalogue) {
        routes.add(HOST, "/ad/GetPlace", new Handler() {
            @Override
            public Reply handle(Request request) {
                JsonElement id = request.json().getAsJsonObject().get("PlaceID");
                return Reply.ok(id == null ? null : catalogue.find("adPlaces", "placeID", id.getAsString()));
            }
        });
        routes.add(HOST, "/Ad/Stat", new Handler() {
            @Override
            public Reply handle(Request request) {
                synchronized (totals) {
                    for (JsonElement e : request.json().getAsJsonArray()) {
                        JsonObject row = e.getAsJsonObject();
                        String key = text(row, "placeID") + "/" + text(row, "adID") + "/" + text(row, "materielID")
                                + "/" + text(row, "fillCompanyID");
                        JsonObject total = totals.get(key);
                        if (total == null) {
                            total = row.deepCopy();
                            total.addProperty("viewCount", 0);
                            total.addProperty("clickCount", 0);
                            totals.put(key, total);
                        }
                        total.addProperty("viewCount", count(total, "viewCount") + count(row, "viewCount"));
                        total.addProperty("clickCount", count(total, "clickCount") + count(row, "clickCount"));
                    }
                    JsonArray all = new JsonArray();
                    for (JsonObject total : totals.values()) {
                        all.add(total.deepCopy());
                    }
                    return Reply.ok(all);
                }
            }
        });
        routes.add("track.adstat.example", "*", new Handler() {
            @Override
            public Reply handle(Request request) {
                return Reply.json(new JsonObject());
            }
        });
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int count(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
