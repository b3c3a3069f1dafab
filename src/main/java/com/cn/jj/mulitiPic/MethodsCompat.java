/*
 * Wraps framework calls whose availability depends on the Android API level in static helpers, so
 * callers need not check the version themselves. Calls that appeared in later levels are gated on
 * Build.VERSION.SDK_INT and do nothing on older devices; the rest forward straight to the
 * framework.
 */
package com.cn.jj.mulitiPic;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import java.io.File;

/**
 * 解决不同API等级下方法变更问题
 */
public class MethodsCompat {
    public MethodsCompat() {

    }

    /**
     * 平滑切换页面
     *
     * @param activity
     */
    public static void overridePendingTransition(Activity activity, int top,
                                                 int bottom) {
        activity.overridePendingTransition(top, bottom);
    }

    /**
     * @param kind          Image (MediaStore.Images.Thumbnails.MINI_KIND: 512 x 384,
     *                      MediaStore.Images.Thumbnails.MICRO_KIND:96 x 96)
     */
    public static Bitmap getThumbnail(ContentResolver cr, long origId,
                                      int kind, BitmapFactory.Options options) {

        // Delegates to MediaStore, which finds the thumbnail by the image's row id; kind picks the
        // size class listed above.
        return MediaStore.Images.Thumbnails.getThumbnail(cr, origId, kind,
                options);
    }

    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * 重新启动activity
     */
    public static void recreate(Activity activity) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Activity.recreate exists from API 11 (HONEYCOMB), so on older devices the call is
        // skipped and the activity is not rebuilt.
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            activity.recreate();
        }
    }

    /**
     * 设置视图绘制方式
     */
    public static void setLayerType(View view, int layerType, Paint paint) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(layerType, paint);
        }
    }

    public static void setUiOptions(Window window, int uiOptions) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Window.setUiOptions exists from API 14 (ICE_CREAM_SANDWICH); below that the options are
        // dropped.
        if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            window.setUiOptions(uiOptions);
        }
    }

}
