// Stand-in for wtutils' log.LogUtils (outside library): debug log tagged with the calling class.
package com.cn.wt.wtutils.log;

import android.util.Log;

public class LogUtils {

    public static void d(String content) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String name = caller.getClassName();
        Log.d(name.substring(name.lastIndexOf('.') + 1), content);
    }
}
