// Stand-in for the Easemob chat SDK 2.x util com.easemob.util.PathUtil (image and voice dirs).
package com.easemob.util;

import java.io.File;

public class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    /** Set by EMChat.init (EMChatManager): the app's private files dir. */
    static volatile File baseDir;

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public static void setBaseDir(File filesDir) {
        baseDir = new File(filesDir, "easemob");
    }

    public File getImagePath() {
        return dir("image");
    }

    File getVoicePath() {
        return dir("voice");
    }

    private File dir(String name) {
        File base = baseDir != null ? baseDir : new File(System.getProperty("java.io.tmpdir"), "easemob");
        File d = new File(base, name);
        d.mkdirs();
        return d;
    }
}
