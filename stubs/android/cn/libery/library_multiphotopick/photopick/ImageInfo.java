// Stand-in for the multi-photo picker's ImageInfo: one picked image, known by its URI string.
package cn.libery.library_multiphotopick.photopick;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String FILE_PREFIX = "file://";

    /** A URI string: "file:///..." for a file, or the image's content URI. */
    public String path;

    public ImageInfo(String path) {
        this.path = path;
    }

    /** Makes a URI string of a file path; a string that already has a scheme is returned as it is. */
    public static String pathAddPreFix(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return FILE_PREFIX + path;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageInfo)) {
            return false;
        }
        String other = ((ImageInfo) o).path;
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
