package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The settings area's endpoints: the feedback post (Index/Feedback, form fields content/contact/type; recorded like
 * every request, refused when the content is empty) and the HTML pages the in-app web views open: copyright
 * (Index/CopyRight), contact (Index/Aboutus) and the prize page (Index/Prize), from the catalogue section "pages"
 * (host + path -> HTML).
 */
public final class SettingApi implements StubApi {
    @Override
    public void register(Routes routes, final Catalogue catalogue) {
        routes.add("api.example", "/Index/Feedback", new Handler() {
            @Override
            public Reply handle(Request request) {
                String content = request.param("content");
                if (content == null || content.trim().isEmpty()) {
                    return Reply.fail(1, "feedback content is empty");
                }
                return Reply.json(Reply.envelope(Reply.OK_CODE, catalogue.get("feedbackReply").getAsString(), null));
            }
        });
        Handler page = new Handler() {
            @Override
            public Reply handle(Request request) {
                JsonObject pages = catalogue.get("pages").getAsJsonObject();
                String key = request.host() + request.path();
                if (!pages.has(key)) {
                    return Reply.httpError(404, "no page " + key);
                }
                return Reply.bytes("text/html; charset=utf-8", pages.get(key).getAsString().getBytes(StandardCharsets.UTF_8));
            }
        };
        for (String path : new String[]{"/Index/CopyRight", "/Index/Aboutus", "/Index/Prize"}) {
            routes.add("api.example", path, page);
        }
    }
}
