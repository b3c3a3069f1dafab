// Stand-in for the MNUpdateAPK library's helpers (com.maning.updatelibrary.utils.MNUtils).
package com.maning.updatelibrary.utils;

import java.io.File;

public class MNUtils {
    /** Makes the downloaded APK readable by the package installer (the library's chmod 777). */
    public static void changeApkFileMode(File file) {
        file.setReadable(true, false);
        file.setWritable(true, false);
        file.setExecutable(true, false);
    }
}
