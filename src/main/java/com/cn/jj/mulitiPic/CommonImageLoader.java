package com.cn.jj.mulitiPic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册缩略图加载：内存缓存 + 后台解码，解码完成后在主线程回调
 */
public class CommonImageLoader {
    private static CommonImageLoader instance;
    private LruCache<String, Bitmap> mCache;
    private ExecutorService mPool = Executors.newFixedThreadPool(2);
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private CommonImageLoader() {
        // An eighth of the heap, counted in KB.
        mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized CommonImageLoader getInstance() {
        if (instance == null) {
            instance = new CommonImageLoader();
        }
        return instance;
    }

    /**
     * Returns the cached bitmap, or null after starting a background decode scaled to about the
     * given size (a 0 x 0 point, i.e. a view not measured yet, is taken as 200 x 200).
     */
    public Bitmap displayImage(final String path, final Point size, final ImageCallBack callBack) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = mCache.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        final int w = size.x > 0 ? size.x : 200;
        final int h = size.y > 0 ? size.y : 200;
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = decode(path, w, h);
                if (result != null) {
                    mCache.put(path, result);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onImageLoaded(result, path);
                    }
                });
            }
        });
        return null;
    }

    private Bitmap decode(String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public interface ImageCallBack {
        void onImageLoaded(Bitmap bitmap, String path);
    }
}
