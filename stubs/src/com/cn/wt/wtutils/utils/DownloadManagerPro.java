// Stand-in for wtutils' DownloadManagerPro (outside library): status lookups on the system DownloadManager.
package com.cn.wt.wtutils.utils;

import android.app.DownloadManager;
import android.database.Cursor;

public class DownloadManagerPro {

    private final DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /** DownloadManager.STATUS_* of the download, or -1 when it is unknown. */
    public int getStatusById(long downloadId) {
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (c == null) {
            return -1;
        }
        try {
            return c.moveToFirst() ? c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : -1;
        } finally {
            c.close();
        }
    }
}
