// Stand-in for com.jalnoren.volley.toolbox.StringRequest, the project's own copy of Volley (not served by Maven
// Central): a request whose reply body is handed to the listener as a String, decoded with the charset of the
// reply's Content-Type (ISO-8859-1 when it names none, as in Volley). Callers override getParams() for a
// form-encoded POST body.
package com.jalnoren.volley.toolbox;

import com.jalnoren.volley.Request;
import com.jalnoren.volley.Response;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request<String> {
    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected String parseResponse(byte[] data, String contentType) {
        String charset = "ISO-8859-1";
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    charset = pair[1].trim();
                }
            }
        }
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
