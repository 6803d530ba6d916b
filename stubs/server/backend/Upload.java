// Backend stand-in (for the app's own backend server): a file part of a multipart/form-data request.
package backend;

/**
 * One uploaded file: the form field name, the file name the client sent (only its last path
 * element is kept), its content type and its bytes.
 */
public final class Upload {

    public final String field;
    public final String filename;
    public final String contentType;
    public final byte[] data;

    public Upload(String field, String filename, String contentType, byte[] data) {
        this.field = field;
        this.filename = baseName(filename);
        this.contentType = contentType;
        this.data = data;
    }

    /** The file name's extension in lower case without the dot, or "" when it has none. */
    public String extension() {
        int dot = filename.lastIndexOf('.');
        if (dot < 0 || dot == filename.length() - 1) {
            return "";
        }
        String ext = filename.substring(dot + 1).toLowerCase();
        return ext.matches("[a-z0-9]{1,5}") ? ext : "";
    }

    private static String baseName(String name) {
        if (name == null) {
            return "";
        }
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(slash + 1);
    }
}
