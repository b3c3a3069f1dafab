/*
 * Holds app-wide names for the cache folder and SharedPreferences, plus static lists shared across
 * screens; every field is public, static and reassignable.
 */
package com.cn.jj.mulitiPic;

import java.util.ArrayList;

/**
 * 功能描述:系统常量
 */
public class SystemConstants {

    public static String DOWNLOAD_DIR = "jj5688";// 本地缓存文件夹名字
    public static String SHARED_PREFERENCE_NAME = "jj5688.shared";// 本地SharedPreferences名字
    /**
     * Built once when the class loads, so later changes to DOWNLOAD_DIR do not reach it.
     */
    public static String DOWNLOAD_PHOTO = DOWNLOAD_DIR + "/photodownload"; // 存储大图目录
    public static String SHARED_PREFERENCE_LIST_CHOOSEOBJECT = "history_obejct";//对象选择历史
    public static String OBJECT_CHOOSE_TEMP_SAVE = "object_choose_temp_save";//对象选择全局临时变量
    public static ArrayList<String> mRecentlyChoose = new ArrayList<String>();
    public static ArrayList<String> mClassChoose = new ArrayList<String>();
    public static ArrayList<String> mHouseHostChoose = new ArrayList<String>();
    public static ArrayList<String> userName = new ArrayList<String>();
}
