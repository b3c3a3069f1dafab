package com.cn.jj.mulitiPic;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描手机相册中的图片，最新的在前。结果的第0项是拍照按钮。
 */
public class AlbumScanner extends AsyncTask<Void, Void, List<ImageItem>> {
    private Activity activity;
    private ImageCallback callback;

    public AlbumScanner(Activity activity) {
        this.activity = activity;
    }

    public AlbumScanner setCallback(ImageCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected List<ImageItem> doInBackground(Void... params) {
        List<ImageItem> result = new ArrayList<ImageItem>();
        ImageItem camera = new ImageItem();
        camera.setCameraPhoto(android.R.drawable.ic_menu_camera);
        result.add(camera);
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.setOriginalPath(cursor.getString(0));
                item.setName(cursor.getString(1));
                item.setDegree(cursor.getInt(2));
                result.add(item);
            }
        } catch (Exception e) {
            // No permission or no media provider: only the camera tile is offered.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<ImageItem> result) {
        if (callback != null) {
            callback.onComplete(result);
        }
    }

    public interface ImageCallback {
        void onComplete(List<ImageItem> result);
    }
}
