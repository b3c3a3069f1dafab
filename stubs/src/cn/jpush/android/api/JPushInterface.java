// Stand-in for the JPush SDK's entry point (cn.jpush.android.api.JPushInterface): no push server here, so
// init and setAlias only log (in debug mode), and setAlias answers success (0) on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) { debug = debugMode; }

    public static void init(Context context) {
        if (debug) Log.d("JPush", "init " + context.getPackageName());
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        if (debug) Log.d("JPush", "alias " + newAlias);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (callback != null) callback.gotResult(0, newAlias, null); }
        });
    }
}
