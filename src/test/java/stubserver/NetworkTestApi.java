package stubserver;

/**
 * Test-only endpoint for the network layer's tests (host network.test, no app code calls it):
 * answers the envelope with the query parameter "v" as data.
 */
public final class NetworkTestApi implements StubApi {
    @Override
    public void register(Routes routes, Catalogue catalogue) {
        routes.add("network.test", "/echo", new Handler() {
            @Override
            public Reply handle(Request request) {
                return Reply.ok(request.query("v"));
            }
        });
    }
}
