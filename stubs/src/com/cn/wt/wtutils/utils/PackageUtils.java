// Stand-in for wtutils' PackageUtils (outside library).
package com.cn.wt.wtutils.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    /** versionName of this app, or null when the package manager does not know it. */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
