package stubserver;

import java.util.Arrays;

/**
 * Video download hosts: any .mp4 URL answers with a file of {@link #SIZE} bytes made from its path, so the
 * same URL always gives the same bytes. A "Range: bytes=N-" request gets the rest from byte N (206).
 */
public final class DownloadFilesApi implements StubApi {
    public static final int SIZE = 200 * 1024;

    @Override
    public void register(Routes routes, Catalogue catalogue) {
        Handler file = new Handler() {
            @Override
            public Reply handle(Request request) {
                String type = "video/mp4";
                byte[] body = content(request.path());
                String range = request.header("Range");
                if (range == null || !range.startsWith("bytes=")) {
                    return Reply.bytes(type, body).header("Accept-Ranges", "bytes");
                }
                int from = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
                if (from >= body.length) {
                    return Reply.httpError(416, "range not satisfiable")
                            .header("Content-Range", "bytes */" + body.length);
                }
                return Reply.bytes(206, type, Arrays.copyOfRange(body, from, body.length))
                        .header("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            }
        };
        routes.add("*", "*.mp4", file);
    }

    /** The bytes served for a file path. */
    public static byte[] content(String path) {
        byte[] body = new byte[SIZE];
        int seed = path.hashCode();
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (seed + i * 31 + i / 251);
        }
        return body;
    }
}
