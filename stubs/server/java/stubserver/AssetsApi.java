package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Image hosts: any picture URL the catalogue or the code names answers with one small placeholder PNG. */
public final class AssetsApi implements StubApi {
    @Override
    public void register(Routes routes, Catalogue catalogue) {
        final byte[] png = read("placeholder.png");
        Handler image = new Handler() {
            @Override
            public Reply handle(Request request) {
                return Reply.bytes("image/png", png);
            }
        };
        // Every matched URL, .jpg or .webp too, gets these same PNG bytes, where a real image host
        // serves each URL's own image.
        for (String suffix : new String[]{"*.png", "*.jpg", "*.jpeg", "*.gif", "*.webp"}) {
            routes.add("*", suffix, image);
        }
    }

    private static byte[] read(String name) {
        InputStream stream = AssetsApi.class.getClassLoader().getResourceAsStream(name);
        if (stream == null) {
            throw new IllegalStateException("stand-in server data missing: " + name);
        }
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server data missing: " + name, e);
        }
    }
}
