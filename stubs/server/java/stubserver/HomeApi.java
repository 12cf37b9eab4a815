package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The home screen's endpoints, answered from the catalogue sections "columns", "albums" (each with the "ColumnIDs"
 * it belongs to), "videos" (each with its album's "TopicID" and episode "No") and "recommendPage" (which banners,
 * scenes, elite columns and media block the recommend page shows):
 * Index/GetColumnList (the columns), Index/GetColumnDetail (one column's albums, paged by the posted pageIndex from
 * 0 and pageSize) and Index/GetRecommendPage (the recommend page assembled from the albums and videos it names).
 */
public final class HomeApi implements StubApi {
    @Override
    public void register(Routes routes, final Catalogue catalogue) {
        routes.add("api.example", "/Index/GetColumnList", new Handler() {
            @Override
            public Reply handle(Request request) {
                return Reply.ok(catalogue.list("columns"));
            }
        });
        routes.add("api.example", "/Index/GetColumnDetail", new Handler() {
            @Override
            public Reply handle(Request request) {
                int columnId = intParam(request, "columnID", -1);
                int pageIndex = intParam(request, "pageIndex", 0);
                int pageSize = intParam(request, "pageSize", 10);
                JsonArray inColumn = new JsonArray();
                for (JsonElement e : catalogue.list("albums")) {
                    JsonObject album = e.getAsJsonObject();
                    if (album.getAsJsonArray("ColumnIDs").contains(new JsonPrimitive(columnId))) {
                        inColumn.add(albumBean(catalogue, album));
                    }
                }
                JsonArray page = new JsonArray();
                for (int i = pageIndex * pageSize; i < Math.min(inColumn.size(), (pageIndex + 1) * pageSize); i++) {
                    page.add(inColumn.get(i));
                }
                return Reply.ok(page);
            }
        });
        routes.add("api.example", "/Index/GetRecommendPage", new Handler() {
            @Override
            public Reply handle(Request request) {
                return Reply.ok(recommendPage(catalogue));
            }
        });
    }

    private static int intParam(Request request, String name, int def) {
        String value = request.param(name);
        return value == null ? def : Integer.parseInt(value.trim());
    }

    /** An album as the column list shows it: its fields without ColumnIDs, plus its VideoCount. */
    private static JsonObject albumBean(Catalogue catalogue, JsonObject album) {
        JsonObject bean = album.deepCopy();
        bean.remove("ColumnIDs");
        bean.addProperty("VideoCount", videosOf(catalogue, album.get("ID").getAsInt()).size());
        return bean;
    }

    private static JsonArray videosOf(Catalogue catalogue, int topicId) {
        JsonArray found = new JsonArray();
        for (JsonElement e : catalogue.list("videos")) {
            if (e.getAsJsonObject().get("TopicID").getAsInt() == topicId) {
                found.add(e);
            }
        }
        return found;
    }

    private static JsonObject recommendPage(Catalogue catalogue) {
        JsonObject page = catalogue.get("recommendPage").getAsJsonObject();
        JsonObject data = new JsonObject();
        data.add("RecommendList", page.get("banners").deepCopy());
        data.add("SubjectList", page.get("scenes").deepCopy());
        JsonArray elite = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("elite")) {
            JsonObject column = e.getAsJsonObject().deepCopy();
            JsonArray list = new JsonArray();
            for (JsonElement id : column.getAsJsonArray("TopicIDs")) {
                JsonObject album = catalogue.find("albums", "ID", id.getAsInt());
                int count = videosOf(catalogue, album.get("ID").getAsInt()).size();
                JsonObject item = new JsonObject();
                item.add("ID", album.get("ID"));
                item.add("Name", album.get("Name"));
                item.add("Img", album.get("Img"));
                item.add("Desc", album.get("Desc"));
                item.add("Type", album.get("Type"));
                item.add("ImgType", album.get("ImgType"));
                item.addProperty("No", 1);
                item.addProperty("SerialInfo", count + " episodes");
                list.add(item);
            }
            column.remove("TopicIDs");
            column.add("List", list);
            elite.add(column);
        }
        data.add("EliteList", elite);
        JsonObject media = page.getAsJsonObject("media").deepCopy();
        JsonArray mediaList = new JsonArray();
        for (JsonElement id : media.getAsJsonArray("VideoIDs")) {
            JsonObject video = catalogue.find("videos", "ID", id.getAsInt()).deepCopy();
            video.remove("TopicID");
            mediaList.add(video);
        }
        media.remove("VideoIDs");
        media.add("List", mediaList);
        data.add("MediaRecommend", media);
        return data;
    }
}
