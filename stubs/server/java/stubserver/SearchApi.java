package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * The search screen's endpoints: Index/GetSearchWordInfo/2 (the default word and hot words of the catalogue section
 * "searchWords") and Index/Search (the albums and videos of the catalogue sections "albums" and "videos" whose names
 * hold the posted name, ignoring case, as topicList and mediaList).
 */
public final class SearchApi implements StubApi {
    @Override
    public void register(Routes routes, final Catalogue catalogue) {
        routes.add("api.example", "/Index/GetSearchWordInfo/2", new Handler() {
            @Override
            public Reply handle(Request request) {
                return Reply.ok(catalogue.get("searchWords"));
            }
        });
        routes.add("api.example", "/Index/Search", new Handler() {
            @Override
            public Reply handle(Request request) {
                String name = request.param("name");
                if (name == null || name.trim().isEmpty()) {
                    return Reply.fail(1, "no search word");
                }
                String word = name.trim().toLowerCase(Locale.ROOT);
                JsonArray topics = new JsonArray();
                for (JsonElement e : catalogue.list("albums")) {
                    JsonObject album = e.getAsJsonObject();
                    if (matches(album, word)) {
                        JsonObject topic = new JsonObject();
                        for (String field : new String[]{"ID", "Name", "Img", "ImgType", "IsComplete", "Type"}) {
                            topic.add(field, album.get(field));
                        }
                        topic.addProperty("VideoCount", videoCount(catalogue, album.get("ID").getAsInt()));
                        topics.add(topic);
                    }
                }
                JsonArray media = new JsonArray();
                for (JsonElement e : catalogue.list("videos")) {
                    JsonObject video = e.getAsJsonObject();
                    if (matches(video, word)) {
                        JsonObject album = catalogue.find("albums", "ID", video.get("TopicID").getAsInt());
                        JsonObject item = new JsonObject();
                        item.add("MediaID", video.get("ID"));
                        item.add("Name", video.get("Name"));
                        item.add("No", video.get("No"));
                        item.add("TopicID", video.get("TopicID"));
                        item.add("TopicName", album.get("Name"));
                        item.add("Img", video.get("Img"));
                        item.add("ImgType", album.get("ImgType"));
                        item.add("MediaType", video.get("MediaType"));
                        media.add(item);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("topicList", topics);
                data.add("mediaList", media);
                return Reply.ok(data);
            }
        });
    }

    private static boolean matches(JsonObject item, String word) {
        return item.get("Name").getAsString().toLowerCase(Locale.ROOT).contains(word);
    }

    private static int videoCount(Catalogue catalogue, int topicId) {
        int count = 0;
        for (JsonElement e : catalogue.list("videos")) {
            if (e.getAsJsonObject().get("TopicID").getAsInt() == topicId) {
                count++;
            }
        }
        return count;
    }
}
