/*
 * App-wide debug and session flags plus download folder names; DOWNLOAD_PHOTO resolves to
 * jinyou/photodownload.
 */
package com.cn.jj.data;

public interface MyConfig {
    String NUMBER_INDEX = "20";

    /**
     * 调试信息
     */
    boolean LOG_STATE = true;
    boolean SESSION_STATE = false;
    boolean SHOW_GUIDE_NEWVERSION = false;

    String DOWNLOAD_DIR = "jinyou";
    String DOWNLOAD_PHOTO = DOWNLOAD_DIR + "/" + "photodownload";
}
