package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * The video play screen's endpoints, answered from the catalogue sections "albums" and "videos" (each video with its
 * album's "TopicID" and episode "No"):
 * Index/GetTopicDetail (form fields columnID, topicID, deviceH, deviceW): the album's Name, its Desc as Summary and
 * its episodes ordered by No as VideoList (each episode's Url is served by {@link DownloadFilesApi});
 * Stats/PlayRecord and Stats/DownloadRecord (form fields data, platformType): data is the Base64 of a JSON array of
 * count rows, each with a videoId; anything else is refused. What was posted is read back with {@link #records}.
 */
public final class VideoPlayApi implements StubApi {
    @Override
    public void register(Routes routes, final Catalogue catalogue) {
        routes.add("api.example", "/Index/GetTopicDetail", new Handler() {
            @Override
            public Reply handle(Request request) {
                String topicId = String.valueOf(request.param("topicID")).trim();
                JsonObject album = catalogue.find("albums", "ID", topicId);
                if (album == null) {
                    return Reply.fail(1, "no such album");
                }
                List<JsonObject> episodes = new ArrayList<>();
                for (JsonElement e : catalogue.list("videos")) {
                    if (e.getAsJsonObject().get("TopicID").getAsString().equals(topicId)) {
                        JsonObject video = e.getAsJsonObject().deepCopy();
                        video.remove("TopicID");
                        episodes.add(video);
                    }
                }
                episodes.sort(Comparator.comparingInt(v -> v.get("No").getAsInt()));
                JsonArray list = new JsonArray();
                episodes.forEach(list::add);
                JsonObject data = new JsonObject();
                data.add("ID", album.get("ID"));
                data.add("Name", album.get("Name"));
                data.add("Summary", album.get("Desc"));
                data.add("VideoList", list);
                return Reply.ok(data);
            }
        });
        Handler record = new Handler() {
            @Override
            public Reply handle(Request request) {
                JsonArray rows;
                try {
                    rows = records(request);
                } catch (RuntimeException e) {
                    return Reply.fail(1, "data is not an encoded list of records");
                }
                for (JsonElement row : rows) {
                    if (!row.isJsonObject() || !row.getAsJsonObject().has("videoId")) {
                        return Reply.fail(1, "record without videoId");
                    }
                }
                return Reply.ok(String.valueOf(rows.size()));
            }
        };
        routes.add("api.example", "/Stats/PlayRecord", record);
        routes.add("api.example", "/Stats/DownloadRecord", record);
    }

    /** The count rows a Stats request posted (its data field decoded). */
    public static JsonArray records(Request request) {
        String json = new String(Base64.getDecoder().decode(request.param("data")), StandardCharsets.UTF_8);
        return JsonParser.parseString(json).getAsJsonArray();
    }
}
