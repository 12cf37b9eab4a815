package stubserver;

import com.google.gson.JsonObject;

/**
 * The video download-URL endpoint that the app's VideoApiManager calls: Video/GetDownloadUrl (form fields videoID,
 * definitionKey, token, policyID, appKey, appSecret). The video is looked up in the catalogue section "videos"; the
 * answer is its download policy with "Url" the video's media URL (files served by {@link DownloadFilesApi}). An
 * unknown video, or a policy id, app key or secret that isn't the video's, is refused.
 */
public final class VideoDownloadUrlApi implements StubApi {
    @Override
    public void register(Routes routes, final Catalogue catalogue) {
        routes.add("api.example", "/Video/GetDownloadUrl", new Handler() {
            @Override
            public Reply handle(Request request) {
                JsonObject video = catalogue.find("videos", "ID", String.valueOf(request.param("videoID")).trim());
                if (video == null) {
                    return Reply.fail(1, "no such video");
                }
                if (!same(video, "DownloadPolicyID", request.param("policyID")) || !same(video, "AppKey", request.param("appKey"))
                        || !same(video, "AppSecret", request.param("appSecret"))) {
                    return Reply.fail(2, "download policy mismatch");
                }
                JsonObject data = new JsonObject();
                data.add("PolicyID", video.get("DownloadPolicyID"));
                data.addProperty("DefinitionKey", request.param("definitionKey"));
                data.add("AppKey", video.get("AppKey"));
                data.add("AppSecret", video.get("AppSecret"));
                data.add("Url", video.get("Url"));
                return Reply.ok(data);
            }
        });
    }

    private static boolean same(JsonObject video, String field, String value) {
        return video.has(field) && video.get(field).getAsString().equals(value);
    }
}
