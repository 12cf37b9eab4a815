package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a {@link Handler} answers: status, content type, body bytes and extra headers.
 * The content API's envelope is {@code {"code":0,"message":"success","data":...}}: the public fields code/message/data
 * of the app's core.network.BaseResponse, read by Gson under their own names.
 */
public final class Reply {
    /** The envelope's code for success. */
    public static final int OK_CODE = 0;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final int status;
    private final String contentType;
    private final byte[] body;
    private final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** HTTP 200, the envelope with code {@link #OK_CODE} and the given data (a JsonElement, or any object Gson writes). */
    public static Reply ok(Object data) {
        return json(200, envelope(OK_CODE, "success", data));
    }

    /** HTTP 200, the envelope with a failure code and message and no data (the server refused the request). */
    public static Reply fail(int code, String message) {
        return json(200, envelope(code, message, null));
    }

    /** An HTTP error status with the envelope {code: status, message, data: null} as body. */
    public static Reply httpError(int status, String message) {
        return json(status, envelope(status, message, null));
    }

    /** HTTP 200 with any JSON body (for servers that don't use the envelope). */
    public static Reply json(Object value) {
        return json(200, value);
    }

    public static Reply json(int status, Object value) {
        String text = value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value);
        return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(String text) {
        return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    public static Reply bytes(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body);
    }

    /** Adds a response header; returns this. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public static JsonObject envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE
                : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    int status() {
        return status;
    }

    String contentType() {
        return contentType;
    }

    byte[] body() {
        return body;
    }

    Map<String, String> headers() {
        return headers;
    }
}
