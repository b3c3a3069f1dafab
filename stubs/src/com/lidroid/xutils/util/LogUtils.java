// Stand-in for xUtils 2.6 (com.lidroid.xutils) util.LogUtils: debug log tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void d(String content) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String name = caller.getClassName();
        Log.d(name.substring(name.lastIndexOf('.') + 1), content);
    }
}
