// Backend stand-in (for the app's own backend server): reads query strings and form bodies
// (application/x-www-form-urlencoded and multipart/form-data).
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds the fields it reads to a field map (name to values, in order) and the file parts to an
 * upload map.
 */
final class FormParser {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private FormParser() {
    }

    /** Reads "a=1&b=2" (URL-encoded in the given charset). */
    static void parseUrlEncoded(String text, String charset, Map<String, List<String>> fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(fields, decode(name, charset), decode(value, charset));
        }
    }

    /**
     * Reads a multipart/form-data body. Parts with a filename become Uploads, the others fields
     * (text in the part's charset, UTF-8 by default).
     */
    static void parseMultipart(byte[] body, String boundary, Map<String, List<String>> fields,
                               Map<String, Upload> uploads) {
        byte[] delimiter = ("--" + boundary).getBytes(UTF8);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int after = pos + delimiter.length;
            if (startsWith(body, after, "--")) {
                return; // closing delimiter
            }
            int headersStart = skipLineEnd(body, after);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), headersStart);
            if (headersEnd < 0) {
                return;
            }
            int contentStart = headersEnd + 4;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(UTF8), contentStart);
            if (next < 0) {
                return;
            }
            byte[] content = new byte[next - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            addPart(new String(body, headersStart, headersEnd - headersStart, UTF8), content, fields, uploads);
            pos = next + 2;
        }
    }

    private static void addPart(String headerText, byte[] content, Map<String, List<String>> fields,
                                Map<String, Upload> uploads) {
        String disposition = null;
        String contentType = null;
        for (String line : headerText.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (name.equalsIgnoreCase("Content-Disposition")) {
                disposition = value;
            } else if (name.equalsIgnoreCase("Content-Type")) {
                contentType = value;
            }
        }
        if (disposition == null) {
            return;
        }
        Map<String, String> params = headerParams(disposition);
        String name = params.get("name");
        if (name == null) {
            return;
        }
        String filename = params.get("filename");
        if (filename != null) {
            uploads.put(name, new Upload(name, filename, contentType, content));
        } else {
            String charset = contentType == null ? null : headerParams(contentType).get("charset");
            add(fields, name, new String(content, charsetOr(charset)));
        }
    }

    /**
     * The parameters of a header value such as {@code form-data; name="a"; filename="b.jpg"}
     * (names in lower case; quoted values may hold ';').
     */
    static Map<String, String> headerParams(String value) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        int i = value.indexOf(';');
        while (i >= 0 && i < value.length()) {
            i++;
            int eq = value.indexOf('=', i);
            if (eq < 0) {
                break;
            }
            String name = value.substring(i, eq).trim().toLowerCase();
            int j = eq + 1;
            while (j < value.length() && value.charAt(j) == ' ') {
                j++;
            }
            StringBuilder v = new StringBuilder();
            if (j < value.length() && value.charAt(j) == '"') {
                j++;
                while (j < value.length() && value.charAt(j) != '"') {
                    if (value.charAt(j) == '\\' && j + 1 < value.length()) {
                        j++;
                    }
                    v.append(value.charAt(j++));
                }
                j = value.indexOf(';', j);
            } else {
                int end = value.indexOf(';', j);
                v.append(value.substring(j, end < 0 ? value.length() : end).trim());
                j = end;
            }
            params.put(name, v.toString());
            i = j;
        }
        return params;
    }

    static Charset charsetOr(String name) {
        if (name != null) {
            try {
                return Charset.forName(name);
            } catch (RuntimeException e) {
                // unknown charset name: fall back to UTF-8
            }
        }
        return UTF8;
    }

    private static String decode(String s, String charset) {
        try {
            return URLDecoder.decode(s, charsetOr(charset).name());
        } catch (IllegalArgumentException e) {
            return s; // a stray '%': keep the text as sent
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static void add(Map<String, List<String>> fields, String name, String value) {
        List<String> values = fields.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            fields.put(name, values);
        }
        values.add(value);
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (startsWith(b, i, "\r\n")) {
            return i + 2;
        }
        if (i < b.length && b[i] == '\n') {
            return i + 1;
        }
        return i;
    }

    private static boolean startsWith(byte[] b, int at, String ascii) {
        if (at + ascii.length() > b.length) {
            return false;
        }
        for (int k = 0; k < ascii.length(); k++) {
            if (b[at + k] != ascii.charAt(k)) {
                return false;
            }
        }
        return true;
    }

    static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - what.length; i++) {
            for (int k = 0; k < what.length; k++) {
                if (b[i + k] != what[k]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
