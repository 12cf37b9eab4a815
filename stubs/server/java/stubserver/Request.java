package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One request as the stand-in server received it: method, host, path, query parameters, form fields, raw body and
 * headers. Handlers read it; {@link StubServer} keeps every one so tests can ask what was sent.
 */
public final class Request {
    private static final Gson GSON = new Gson();

    private final String method;
    private final String scheme;
    private final String host;
    private final String path;
    private final String rawQuery;
    private final Map<String, List<String>> query;
    private final Map<String, List<String>> form;
    private final Map<String, List<String>> headers;
    private final byte[] body;
    private final long time = System.currentTimeMillis();
    private volatile int status;

    private Request(String method, String scheme, String host, String path, String rawQuery,
                    Map<String, List<String>> headers, byte[] body) {
        this.method = method;
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.rawQuery = rawQuery;
        this.headers = headers;
        this.body = body;
        this.query = parseUrlEncoded(rawQuery);
        String type = header("Content-Type");
        this.form = type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")
                ? parseUrlEncoded(new String(body, StandardCharsets.UTF_8))
                : Collections.<String, List<String>>emptyMap();
    }

    static Request from(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            headers.put(e.getKey(), Collections.unmodifiableList(new ArrayList<>(e.getValue())));
        }
        String scheme = uri.getScheme() != null ? uri.getScheme() : HttpsTunnel.isTunnelled(exchange.getRemoteAddress()) ? "https" : "http";
        String host = uri.getHost();
        if (host == null) {   // not an absolute URI (a direct call, not through the proxy): use the Host header
            List<String> h = headers.get("Host");
            host = h == null || h.isEmpty() ? "" : h.get(0).replaceFirst(":\\d+$", "");
        }
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        return new Request(exchange.getRequestMethod(), scheme, host.toLowerCase(), path, uri.getRawQuery(),
                Collections.unmodifiableMap(headers), readAll(exchange.getRequestBody()));
    }

    public String method() {
        return method;
    }

    /** The host the app called (api.example, ...), without port. */
    public String host() {
        return host;
    }

    /** The decoded path, starting with "/". */
    public String path() {
        return path;
    }

    /** The whole URL the app called. */
    public String url() {
        return scheme + "://" + host + path + (rawQuery == null ? "" : "?" + rawQuery);
    }

    /** First value of a query parameter, or null. */
    public String query(String name) {
        return first(query, name);
    }

    public Map<String, List<String>> queryParams() {
        return query;
    }

    /** First value of a form field (application/x-www-form-urlencoded body), or null. */
    public String form(String name) {
        return first(form, name);
    }

    public Map<String, List<String>> formFields() {
        return form;
    }

    /** A form field, else a query parameter of that name, or null. */
    public String param(String name) {
        String value = form(name);
        return value != null ? value : query(name);
    }

    /** First value of a header (name case-insensitive), or null. */
    public String header(String name) {
        return first(headers, name);
    }

    public Map<String, List<String>> headers() {
        return headers;
    }

    public byte[] body() {
        return body.clone();
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body parsed as JSON (for @Body posts). */
    public JsonElement json() {
        return JsonParser.parseString(bodyText());
    }

    /** The body read into a type with Gson. */
    public <T> T json(Type type) {
        return GSON.fromJson(bodyText(), type);
    }

    /** When the request arrived (ms since epoch). */
    public long time() {
        return time;
    }

    /** The HTTP status the server answered with. */
    public int status() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // the path only: some hosts are known to the app only after it decrypts them, and stay unnamed here
        return method + " " + path + (form.isEmpty() ? "" : " " + form) + " -> " + status;
    }

    private static String first(Map<String, List<String>> map, String name) {
        List<String> values = map.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static Map<String, List<String>> parseUrlEncoded(String text) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return Collections.unmodifiableMap(map);
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> values = map.get(name);
            if (values == null) {
                values = new ArrayList<>();
                map.put(name, values);
            }
            values.add(value);
        }
        return Collections.unmodifiableMap(map);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
