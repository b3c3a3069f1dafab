package com.cn.jj.host;

import com.blankj.utilcode.util.ActivityUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host part: the app's exit finishes its activities; the end of the process is the host's, so the test JVM goes on. */
@Implements(className = "com.blankj.utilcode.util.AppUtils", isInAndroidSdk = false)
public class ShadowAppUtils {
    public static boolean exited;

    @Implementation
    protected static void exitApp() {
        ActivityUtils.finishAllActivities();
        exited = true;
    }
}
