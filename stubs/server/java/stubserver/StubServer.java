package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stand-in for the app's servers (the content API http://api.example/, http://api-base.kidsvideo.example/, the ad
 * and log servers, image hosts): one HTTP server on 127.0.0.1 that the app reaches through the JVM's standard proxy
 * settings, never through edited URLs. Requests arrive with absolute URIs and are dispatched by host and path to the
 * handlers that the {@link StubApi} classes of this package register; answers are computed from the request and
 * the {@link Catalogue}. Every request is recorded.
 *
 * <p>In a test: {@code StubServer.start()} in @Before (before the app makes its first request; with
 * {@code @LazyApplication(LazyLoad.ON)} it can start before MainApplication.onCreate), {@code StubServer.reset()} to
 * forget earlier requests, then {@code StubServer.await("/Index/Search", 5000).form("name")} or
 * {@code StubServer.requests("/Ad/Stat")}.
 */
public final class StubServer {
    private static final Object LOCK = new Object();
    private static final List<Request> REQUESTS = new ArrayList<>();
    private static final Map<String, Integer> FAILING = new HashMap<>();
    private static final Catalogue CATALOGUE = new Catalogue();
    private static volatile Routes routes = new Routes();
    private static HttpServer server;
    private static ExecutorService executor;
    private static String oldHost;
    private static String oldPort;
    private static String oldNonProxy;

    private StubServer() {
    }

    /** Starts the server on -Dstubserver.port (default 0: any free port) if not running; see {@link #start(int)}. */
    public static int start() {
        return start(Integer.getInteger("stubserver.port", 0));
    }

    /**
     * Starts the server on the given port (0: any free port) if it is not running yet, and (every call) points the
     * JVM's http proxy properties at it. Returns the port.
     */
    public static int start(int port) {
        synchronized (LOCK) {
            if (server == null) {
                try {
                    reloadCatalogue();
                    loadAreas();
                    HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                    s.createContext("/", new Dispatcher());
                    executor = Executors.newCachedThreadPool(new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "stubserver");
                            t.setDaemon(true);
                            return t;
                        }
                    });
                    s.setExecutor(executor);
                    s.start();
                    server = s;
                } catch (IOException e) {
                    throw new IllegalStateException("stand-in server could not start", e);
                }
                oldHost = System.getProperty("http.proxyHost");
                oldPort = System.getProperty("http.proxyPort");
                oldNonProxy = System.getProperty("http.nonProxyHosts");
            }
            // Set on every call: each Robolectric sandbox loads its own copy of this class, and the JVM-wide
            // properties must point at the copy whose records the current test reads.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port()));
            System.setProperty("http.nonProxyHosts", "");
            HttpsTunnel.start();   // https: CONNECT tunnel, TLS and trust store (HttpsTunnel)
            return port();
        }
    }

    /** Stops the server and restores the proxy properties. */
    public static void stop() {
        synchronized (LOCK) {
            if (server == null) {
                return;
            }
            server.stop(0);
            executor.shutdownNow();
            server = null;
            HttpsTunnel.stop();
            restore("http.proxyHost", oldHost);
            restore("http.proxyPort", oldPort);
            restore("http.nonProxyHosts", oldNonProxy);
        }
    }

    public static int port() {
        synchronized (LOCK) {
            return server == null ? -1 : server.getAddress().getPort();
        }
    }

    /** Forgets the recorded requests and failures and reloads the catalogue files. */
    public static void reset() {
        synchronized (LOCK) {
            REQUESTS.clear();
            FAILING.clear();
            reloadCatalogue();
        }
    }

    public static Catalogue catalogue() {
        return CATALOGUE;
    }

    /** Until {@link #reset()}, requests to this path (any host) get this HTTP error status. */
    public static void fail(String path, int status) {
        synchronized (LOCK) {
            FAILING.put(normalize(path), status);
        }
    }

    /** Every request so far, oldest first. */
    public static List<Request> requests() {
        synchronized (LOCK) {
            return new ArrayList<>(REQUESTS);
        }
    }

    /** The requests to this path on any host ("/Index/Search" or "Index/Search"), oldest first. */
    public static List<Request> requests(String path) {
        String p = normalize(path);
        List<Request> found = new ArrayList<>();
        for (Request r : requests()) {
            if (r.path().equals(p)) {
                found.add(r);
            }
        }
        return found;
    }

    /** The latest request to this path, or null. */
    public static Request last(String path) {
        List<Request> found = requests(path);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Waits up to timeoutMs for a request to this path (any host); returns the newest one, or null. */
    public static Request await(String path, long timeoutMs) {
        return await(path, 0, timeoutMs);
    }

    /** Waits until more than {@code seen} requests to this path have arrived; returns the newest one, or null. */
    public static Request await(String path, int seen, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (LOCK) {
            while (true) {
                List<Request> found = requests(path);
                if (found.size() > seen) {
                    return found.get(found.size() - 1);
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                try {
                    LOCK.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
    }

    /** For manual use: starts the server on args[0] (default 0) and serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        System.setProperty("stubserver.log", "true");
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server listening on 127.0.0.1:" + port
                + " (an HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port
                + ", or curl -x 127.0.0.1:" + port + " http://api.example/...)");
        Thread.currentThread().join();
    }

    private static final class Dispatcher implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                Request request = Request.from(exchange);
                Reply reply = answer(request);
                request.setStatus(reply.status());
                synchronized (LOCK) {
                    REQUESTS.add(request);
                    LOCK.notifyAll();
                }
                if (reply.status() == 404 || Boolean.getBoolean("stubserver.log")) {
                    System.out.println("[stubserver] " + request);
                }
                send(exchange, reply);
            } finally {
                exchange.close();
            }
        }
    }

    private static Reply answer(Request request) {
        Integer failing;
        synchronized (LOCK) {
            failing = FAILING.get(request.path());
        }
        if (failing != null) {
            return Reply.httpError(failing, "failure set by StubServer.fail");
        }
        Handler handler = routes.find(request.host(), request.path());
        if (handler == null) {
            return Reply.httpError(404, "no stand-in endpoint for " + request.host() + request.path());
        }
        try {
            Reply reply = handler.handle(request);
            return reply != null ? reply : Reply.httpError(500, "handler gave no reply");
        } catch (Throwable e) {
            e.printStackTrace();
            return Reply.httpError(500, String.valueOf(e));
        }
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        for (Map.Entry<String, String> h : reply.headers().entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        byte[] body = reply.body();
        boolean noBody = body.length == 0 || "HEAD".equals(exchange.getRequestMethod())
                || reply.status() == 204 || reply.status() == 304;
        exchange.sendResponseHeaders(reply.status(), noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String normalize(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private static void reloadCatalogue() {
        try {
            CATALOGUE.load(StubServer.class.getClassLoader(), resourcesIn("catalogue.json", "catalogue", ".json"));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server data could not be read", e);
        }
    }

    /** Instantiates every StubApi of this package and lets it register its routes. */
    private static void loadAreas() throws IOException {
        ClassLoader loader = StubServer.class.getClassLoader();
        Routes table = new Routes();
        for (String name : resourcesIn("stubserver/StubServer.class", "stubserver", ".class")) {
            String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
            if (className.contains("$")) {
                continue;
            }
            try {
                Class<?> c = Class.forName(className, true, loader);
                if (StubApi.class.isAssignableFrom(c) && !c.isInterface()
                        && !java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
                    table.setOwner(c.getSimpleName());
                    ((StubApi) c.getConstructor().newInstance()).register(table, CATALOGUE);
                }
            } catch (ReflectiveOperationException e) {
                throw new IOException("stand-in area " + className + " could not be loaded", e);
            }
        }
        routes = table;
    }

    /**
     * Names of the class-path resources in folder {@code dir} ending with {@code suffix}, found next to the resource
     * {@code anchor} (same class-path entry: a folder or a jar). Sorted, so areas load in a fixed order.
     */
    private static List<String> resourcesIn(String anchor, String dir, String suffix) throws IOException {
        URL url = StubServer.class.getClassLoader().getResource(anchor);
        List<String> names = new ArrayList<>();
        if (url == null) {
            throw new IOException("not on the class path: " + anchor);
        }
        if ("file".equals(url.getProtocol())) {
            try {
                File root = new File(url.toURI());
                for (int i = anchor.split("/").length; i > 0; i--) {
                    root = root.getParentFile();
                }
                File[] files = new File(root, dir).listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (f.isFile() && f.getName().endsWith(suffix)) {
                            names.add(dir + "/" + f.getName());
                        }
                    }
                }
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        } else if ("jar".equals(url.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) url.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    if (n.startsWith(dir + "/") && n.endsWith(suffix) && n.indexOf('/', dir.length() + 1) < 0) {
                        names.add(n);
                    }
                }
            }
        }
        Collections.sort(names);
        return names;
    }
}
