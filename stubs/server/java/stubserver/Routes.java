package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's table of endpoints, keyed by host and path (the method is left to the handler).
 * <ul>
 * <li>host: "api.example", ... or "*" for any host (e.g. for hosts the app only knows after decrypting them);</li>
 * <li>path: "/Index/GetColumnList" (exact), "/Index/GetSearchWordInfo/*" (prefix), "*.png" (suffix) or "*".
 * A leading "/" may be left out.</li>
 * </ul>
 * A named host beats "*", an exact path beats a pattern, a longer pattern beats a shorter one. Registering the same
 * host and path twice is an error naming both areas.
 */
public final class Routes {
    private static final class Route {
        final String host;
        final String path;
        final Handler handler;
        final String owner;

        Route(String host, String path, Handler handler, String owner) {
            this.host = host;
            this.path = path;
            this.handler = handler;
            this.owner = owner;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private String owner = "?";

    public synchronized Routes add(String host, String path, Handler handler) {
        String h = host.toLowerCase();
        String p = path.startsWith("/") || path.startsWith("*") ? path : "/" + path;
        for (Route r : routes) {
            if (r.host.equals(h) && r.path.equals(p)) {
                throw new IllegalStateException("route " + h + p + " registered by both " + r.owner + " and " + owner);
            }
        }
        routes.add(new Route(h, p, handler, owner));
        return this;
    }

    void setOwner(String owner) {
        this.owner = owner;
    }

    synchronized Handler find(String host, String path) {
        Route best = null;
        int bestScore = -1;
        for (Route r : routes) {
            int score = score(r, host, path);
            if (score > bestScore) {
                best = r;
                bestScore = score;
            }
        }
        return best == null ? null : best.handler;
    }

    private static int score(Route r, String host, String path) {
        boolean anyHost = r.host.equals("*");
        if (!anyHost && !r.host.equals(host)) {
            return -1;
        }
        int score;
        if (r.path.equals(path)) {
            score = 100000;
        } else if (r.path.equals("*")) {
            score = 0;
        } else if (r.path.endsWith("/*") && path.startsWith(r.path.substring(0, r.path.length() - 1))) {
            score = r.path.length();
        } else if (r.path.startsWith("*") && path.endsWith(r.path.substring(1))) {
            score = r.path.length();
        } else {
            return -1;
        }
        return score + (anyHost ? 0 : 1000000);
    }
}
