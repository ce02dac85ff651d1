/*
 * The four do* methods all end in request, which opens an HttpURLConnection, sends an optional
 * JSON body and reads the whole answer as UTF-8 text. GET puts its parameters in the query string,
 * while POST and PUT serialize the map as one JSON object. Before connecting, serverUrl rewrites
 * the target when the property is set, and the tests use this to aim the client at a local server.
 */
package com.ralnolia.framework.data.util;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP calls to the server. Each returns the answer's body, error answers included. The system
 * property ralnolia.server (for example http://127.0.0.1:8080) replaces the scheme, host and port
 * of every URL.
 */
public class UrlUtil {

    public static final String SERVER_PROPERTY = "ralnolia.server";

    public static String doGet(String url, Map<String, String> params) throws IOException {
        return request("GET", buildUrl(url, params), null);
    }

    public static String doPost(String url, Map<String, Object> params) throws IOException {
        return request("POST", url, new JSONObject(params).toString());
    }

    public static String doPut(String url, Map<String, Object> params) throws IOException {
        return request("PUT", url, new JSONObject(params).toString());
    }

    public static String doDelete(String url) throws IOException {
        return request("DELETE", url, null);
    }

    /**
     * Appends the parameters as a query string, after any query the URL already has.
     */
    public static String buildUrl(String url, Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder(url);
        // For "a?x=1" with {y: "2 3"} the result is "a?x=1&y=2+3". For "a" with the same map it is
        // "a?y=2+3".
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is skipped, not sent as an empty parameter.
            if (entry.getValue() == null)
                continue;
            sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            // Only the first appended pair uses the separator chosen above.
            separator = '&';
        }
        return sb.toString();
    }

    private static String request(String method, String url, String body) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
        con.setRequestMethod(method);
        // Allows 15 seconds to connect and 30 to read; exceeding either throws an IOException out
        // of the do* call.
        con.setConnectTimeout(15000);
        con.setReadTimeout(30000);
        con.setRequestProperty("Accept", "application/json");
        if (body != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = con.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        try {
            // Codes of 400 and above are read from the error stream, so the caller gets the
            // server's error body instead of an exception. A null error stream gives an empty
            // string.
            InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            return bytes.toString("UTF-8");
        } finally {
            // Runs whether reading succeeded or threw.
            con.disconnect();
        }
    }

    private static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty())
            return url;
        // Only the path and query after the host are kept: a URL whose path is /api/users?x=1
        // becomes the property value followed by /api/users?x=1. A URL without a scheme, or with
        // nothing after the host, becomes the bare property value.
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }
}
