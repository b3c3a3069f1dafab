package com.cn.jj.mulitiPic;

import android.os.Environment;

import java.io.File;

/**
 * 照片存储目录
 */
public class MediaUtil {

    /**
     * Creates (if needed) the photo folder jj5688/photo on external storage and returns its path.
     */
    public static String createPhotoFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), SystemConstants.DOWNLOAD_DIR + "/photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
