// Stand-in for wtutils' FileUtils (outside library).
package com.cn.wt.wtutils.utils;

import java.io.File;

public class FileUtils {

    /** Creates the folder and its parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
