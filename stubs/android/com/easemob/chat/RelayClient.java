// Stand-in part of the Easemob chat SDK 2.x: HTTP/JSON client of the project's chat relay (stubs/server backend/ChatRelay).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Package-private helper with no public counterpart in the real SDK: it sends calls as HTTP POSTs
 * of JSON to /chat/<command> on a relay found through system properties and moves attachments by
 * plain HTTP upload and download, where the real SDK connects to the Easemob service.
 */
final class RelayClient {

    interface Progress {
        void onProgress(int percent);
    }

    private RelayClient() {
    }

    /**
     * The one place the server is found: system property chat.server.url, else scheme://host:port
     * of the app's backend URL in date.api.url.
     */
    static String baseUrl() throws IOException {
        String url = System.getProperty("chat.server.url");
        if (url == null || url.isEmpty()) {
            String api = System.getProperty("date.api.url");
            if (api == null || api.isEmpty()) {
                throw new IOException("chat server not configured (chat.server.url / date.api.url)");
            }
            URI u = URI.create(api);
            url = u.getScheme() + "://" + u.getHost() + (u.getPort() == -1 ? "" : ":" + u.getPort());
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** POSTs a JSON request to /chat/&lt;command&gt;; a reply holding "code" becomes an EaseMobException. */
    static JSONObject call(String command, JSONObject request) throws IOException, EaseMobException {
        HttpURLConnection c = open(baseUrl() + "/chat/" + command);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        byte[] body = request.toString().getBytes("UTF-8");
        c.setFixedLengthStreamingMode(body.length);
        OutputStream out = c.getOutputStream();
        out.write(body);
        out.close();
        return reply(c);
    }

    /** Uploads a file; returns the URL the server serves it under. */
    static String upload(File file, String user, String token, Progress progress) throws IOException, EaseMobException {
        HttpURLConnection c = open(baseUrl() + "/chat/upload?user=" + enc(user) + "&token=" + enc(token)
                + "&name=" + enc(file.getName()));
        c.setRequestProperty("Content-Type", "application/octet-stream");
        long total = file.length();
        c.setFixedLengthStreamingMode(total);
        OutputStream out = c.getOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            copy(in, out, total, progress);
        } finally {
            in.close();
            out.close();
        }
        try {
            return reply(c).getString("url");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Fetches a file the relay server serves; URLs of any other host are refused. */
    static void download(String url, File dest, Progress progress) throws IOException {
        if (url == null || !url.startsWith(baseUrl() + "/chat/file/")) {
            throw new IOException("not a file of the chat server: " + url);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(15000);
        if (c.getResponseCode() != 200) {
            throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
        }
        dest.getParentFile().mkdirs();
        File tmp = new File(dest.getPath() + ".part");
        InputStream in = c.getInputStream();
        OutputStream out = new FileOutputStream(tmp);
        try {
            copy(in, out, c.getContentLength(), progress);
        } finally {
            in.close();
            out.close();
        }
        if (!tmp.renameTo(dest)) {
            throw new IOException("cannot write " + dest);
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(15000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        return c;
    }

    private static JSONObject reply(HttpURLConnection c) throws IOException, EaseMobException {
        int http = c.getResponseCode();
        InputStream in = http >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            copy(in, buf, -1, null);
            in.close();
        }
        String text = buf.toString("UTF-8");
        JSONObject o;
        try {
            o = new JSONObject(text.isEmpty() ? "{}" : text);
        } catch (JSONException e) {
            throw new IOException("HTTP " + http + ": not JSON: " + text);
        }
        if (o.has("code")) {
            throw new EaseMobException(o.optInt("code", -1), o.optString("error", "error"));
        }
        if (http >= 400) {
            throw new IOException("HTTP " + http);
        }
        return o;
    }

    private static void copy(InputStream in, OutputStream out, long total, Progress progress) throws IOException {
        byte[] b = new byte[8192];
        long done = 0;
        int lastPercent = -1;
        int n;
        while ((n = in.read(b)) != -1) {
            out.write(b, 0, n);
            done += n;
            if (progress != null && total > 0) {
                int p = (int) (done * 100 / total);
                if (p != lastPercent) {
                    lastPercent = p;
                    progress.onProgress(p);
                }
            }
        }
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
