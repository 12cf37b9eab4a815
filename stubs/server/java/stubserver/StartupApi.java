package stubserver;

import com.google.gson.JsonObject;

/**
 * The two endpoints the splash's startup work calls: the common config (Product/GetCommonConfig on the base-config
 * host) and the play policy (System/GetPlayPolicyV3, chosen by the posted platformType).
 */
public final class StartupApi implements StubApi {
    @Override
    public void register(Routes routes, final Catalogue catalogue) {
        routes.add("api-base.kidsvideo.example", "/Product/GetCommonConfig", new Handler() {
            @Override
            public Reply handle(Request request) {
                return Reply.ok(catalogue.get("commonConfig"));
            }
        });
        routes.add("api.example", "/System/GetPlayPolicyV3", new Handler() {
            @Override
            public Reply handle(Request request) {
                JsonObject policy = catalogue.find("playPolicies", "platformType", request.param("platformType"));
                return policy == null ? Reply.fail(1, "no play policy for this platform") : Reply.ok(policy.get("policy"));
            }
        });
    }
}
