/*
 * Checks the server for a newer app build and, when one is offered, downloads the APK and launches
 * the installer for it. getNewVersion posts the check to a Handler. The check registers a
 * download-complete receiver, posts the stored access token and the current version name, and
 * passes the reply to doBack. doBack then does one of two things: it shows an upgrade popup whose
 * confirm button streams the file with DownloadTask, or it silently enqueues the file with the
 * system DownloadManager, whose completion broadcast CompleteReceiver turns into an install. Each
 * download path writes to, and installs from, one file name built from fileName, the per-instance
 * fileNameTime and fileType, and results reach the caller through the VersionCallBackInterface
 * passed in.
 */
package com.cn.jj;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cn.jj.checkversion.PopWindowCheck;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.MyProgressDialog;
import com.cn.jj.view.VersionCallBackInterface;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.utils.DownloadManagerPro;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PackageUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.maning.updatelibrary.MNUpdateApkFileProvider;
import com.maning.updatelibrary.utils.MNUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class CheckVersion {
    protected Context context;
    protected MygetWebInfo mygetWebInfo;
    private String versionname;
    private VersionCallBackInterface callBackInterface;
    private Timestamp now = new Timestamp(System.currentTimeMillis());//当前时间
    /**
     * The download lands at the app's external Downloads dir plus filePath plus
     * fileName+fileNameTime+fileType; with fileNameTime "123" that is jj5688/jj5688123.apk.
     * doBack, CompleteReceiver and DownloadTask each rebuild this same string.
     */
    final String filePath = "jj5688";
    final String fileName = "jj5688";
    /**
     * Set once per instance in each constructor from the current millisecond clock, so separate
     * CheckVersion instances write separate APK files while one instance's writer and installer
     * agree on the name.
     */
    private String fileNameTime = "";
    final String fileType = ".apk";
    final String appName = "示例快运";
    private CompleteReceiver completeReceiver;
    /**
     * Id returned by DownloadManager.enqueue in the silent path; CompleteReceiver acts only on
     * broadcasts carrying this id. Before enqueue it is 0, which the missing-extra fallback of -1
     * never matches.
     */
    private long downloadId = 0;
    /**
     * Chooses the popup path in doBack (true) or the silent DownloadManager path (false); starts
     * from the constructor argument and is overwritten by the server's isShow flag whenever an
     * update is reported.
     */
    private boolean isShowAlter = false;
    /**
     * When true, getNewVerionAPP shows a MyProgressDialog for the duration of the version request.
     */
    private boolean isShowWaiting = true;
    private DownloadManager downloadManager;
    private PopWindowCheck popWindow;
    /**
     * Bound to the looper of the thread that constructs this object; getNewVersion uses it to run
     * the check on that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getNewVerionAPP();
        }
    };
    //判断是否强制更新
    private boolean isForce = true;
    /**
     * Any message sent here closes the waiting dialog if it is still showing.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (myProgressDialog != null && myProgressDialog.isShowing())
                myProgressDialog.dismiss();
        }
    };

    /**
     * Leaves isShowAlter false and isShowWaiting true, so an update is downloaded silently unless
     * the server sends isShow 1.
     */
    public CheckVersion(Context context) {
        this.context = context;
        versionname = PackageUtils.getAppVersionName(context);
        fileNameTime = "" + System.currentTimeMillis();


    }

    public CheckVersion(Context context, boolean isShowAlter) {
        this.context = context;
        this.isShowAlter = isShowAlter;
        versionname = PackageUtils.getAppVersionName(context);
        fileNameTime = "" + System.currentTimeMillis();
    }

    public CheckVersion(Context context, boolean isShowAlter, boolean isShowWaiting) {
        this.context = context;
        this.isShowAlter = isShowAlter;
        this.isShowWaiting = isShowWaiting;
        versionname = PackageUtils.getAppVersionName(context);
        fileNameTime = "" + System.currentTimeMillis();
    }

    /**
     * The callback is stored before the check is posted, because the reply handlers read
     * callBackInterface. A zero delay still defers getNewVerionAPP until the handler's looper
     * processes the message, so this returns before any network work starts.
     */
    public void getNewVersion(VersionCallBackInterface callBackInterface) {
        this.callBackInterface = callBackInterface;
        handler.postDelayed(runnable, 0);
    }

    private MyProgressDialog myProgressDialog;

    /**
     * Registers the completion receiver before sending the request so it is already listening if
     * doBack enqueues a DownloadManager download; the status-not-1 branch, the no-update and
     * empty-URL branches of doBack, a popup cancel and a successful install each unregister it.
     */
    private void getNewVerionAPP() {
        completeReceiver = new CompleteReceiver();
        /** register download success broadcast **/
        context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Map<String, String> map = new HashMap<String, String>();
        // Request fields: the saved access token (empty string if none), typeId fixed at 1, and
        // the current version name.
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        map.put("typeId", "1");
        map.put("currVersion", PackageUtils.getAppVersionName(context) + "");
        if (isShowWaiting) {
            // The dialog is created once and reused across calls on the same instance.
            if (myProgressDialog == null) {
                myProgressDialog = new MyProgressDialog(context);
            }
            if (!myProgressDialog.isShowing())
                myProgressDialog.show();
        }
        HttpUtilsAction.checkNewVersion(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (myProgressDialog != null && myProgressDialog.isShowing())
                    myProgressDialog.dismiss();
                String response = responseInfo.result;
                SysCommon.print("获取更新返回结果：" + response);
                boolean isUpdate = false;
                // Only status 1 counts as a valid reply; any other status, including a missing
                // field read as 0, unregisters the receiver and calls onFail. Within a valid
                // reply, isShow and isFource are applied only when isUpdate is 1, otherwise the
                // previous values stay.
                if (1 == JSONUtils.getInt(response, "status", 0)) {
                    if (1 == JSONUtils.getInt(response, "isUpdate", 0)) {
                        isUpdate = true;
                        isShowAlter = 1 == JSONUtils.getInt(response, "isShow", 0);
                        // isForce is true before any reply. A non-forced update passes !isForce to
                        // the popup and also reports onSuccess and doCancel to the caller right
                        // after the popup opens.
                        isForce = 1 == JSONUtils.getInt(response, "isFource", 0);
                    }

                    // Read even when isUpdate is 0; doBack ignores the URL in that case.
                    String updateUrl = JSONUtils.getString(response, "updateUrl", "");
                    doBack(isUpdate, updateUrl);
                } else {
                    try {
                        // The catch swallows the exception unregisterReceiver throws when the
                        // receiver is not currently registered.
                        context.unregisterReceiver(completeReceiver);
                    } catch (Exception e) {
                    }
                    callBackInterface.onFail();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (myProgressDialog != null && myProgressDialog.isShowing())
                    myProgressDialog.dismiss();
                callBackInterface.onFail();
            }
        });
    }

    /**
     * Routes a parsed reply: no update, or an update with a null or empty URL, unregisters the
     * receiver and reports onSuccess; otherwise the APK directory is prepared and either the popup
     * (isShowAlter) or a silent enqueue takes over. Example: isUpdate true, URL set, isShowAlter
     * false gives doSure, then enqueue, then onSuccess.
     */
    private void doBack(boolean isUpdate, String url) {
        if (isUpdate) {
            if (url != null && !"".equalsIgnoreCase(url)) {
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // CompleteReceiver queries download status through this wrapper, so it must be set
                // before any broadcast for downloadId can arrive.
                downloadManagerPro = new DownloadManagerPro(downloadManager);

                final String fileNameCheck = fileName + fileNameTime + fileType;
                // Creates filePath under the app's external Downloads dir; DownloadTask opens a
                // FileOutputStream inside it, which fails if the directory is absent.
                File file = new File(context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), filePath);
                if (!file.exists() || !file.isDirectory()) {
                    file.mkdirs();
                }
                if (isShowAlter) {
                    popWindow = new PopWindowCheck(context);
                    // Both branches register the same button behaviour; only the message differs,
                    // warning the user when the device is not on Wi-Fi.
                    if (SysCommon.isNotWifi(context))
                        popWindow.show("版本升级", "发现最新版本，但您未打开无线连接，是否现在更新？", false, true, !isForce, new VersionCallBackInterface() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFail() {

                            }

                            @Override
                            public void doSure() {
                                // The caller hears doSure first. The disabled-download-manager
                                // toast is only a warning: this path still downloads, because
                                // DownloadTask uses HttpURLConnection rather than DownloadManager.
                                callBackInterface.doSure();
                                try {
                                    if (!isDownloadManagerAvailable(context)) {
                                        ToastUtils.show(context, "您的下载管理器被禁用，无法下载更新");
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    // Runs the streamed download on an AsyncTask; its progress
                                    // updates drive popWindow and its completion launches
                                    // installAPK.
                                    new DownloadTask(context).execute(url);
                                    ToastUtils.show(context, "正在更新，请稍后...");
                                } catch (Exception e) {
                                    ToastUtils.show(context, "更新失败,请联系客服");


                                }
                            }

                            @Override
                            public void doCancel() {
                                // Nothing was enqueued with DownloadManager on this path, so the
                                // completion receiver is released when the user declines.
                                callBackInterface.doCancel();
                                try {
                                    context.unregisterReceiver(completeReceiver);
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void doShare(View view) {

                            }
                        });

                    else
                        popWindow.show("版本升级", "发现最新版本，是否现在更新？", false, true, !isForce, new VersionCallBackInterface() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFail() {

                            }

                            @Override
                            public void doSure() {
                                callBackInterface.doSure();
                                try {

                                    if (!isDownloadManagerAvailable(context)) {

                                        ToastUtils.show(context, "您的下载管理器被禁用，无法下载更新");
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    new DownloadTask(context).execute(url);

                                    ToastUtils.show(context, "正在更新，请稍后...");
                                } catch (Exception e) {
                                    ToastUtils.show(context, "更新失败,请联系客服");
                                }
                            }

                            @Override
                            public void doCancel() {
                                callBackInterface.doCancel();
                                try {
                                    context.unregisterReceiver(completeReceiver);
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void doShare(View view) {

                            }
                        });
                    // For a non-forced update the caller receives onSuccess and doCancel as soon
                    // as the popup opens, without waiting for the user's choice; a forced update
                    // leaves the caller to the popup's doSure or doCancel.
                    if (!isForce) {
                        callBackInterface.onSuccess();
                        callBackInterface.doCancel();
                    }
                } else {
                    try {
                        // The silent path reports doSure itself since no user confirmation is
                        // asked.
                        callBackInterface.doSure();
                        try {

                            if (!isDownloadManagerAvailable(context)) {

                                ToastUtils.show(context, "您的下载管理器被禁用，无法下载更新");
                            }
                        } catch (Exception e) {
                        }
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        // Destination matches the path CompleteReceiver rebuilds, so the installer
                        // finds the enqueued file.
                        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, filePath + File.separator + fileNameCheck);
                        request.setTitle("示例快运下载更新");
                        request.setDescription("新版本新气象");
                        // Shows the download notification while running and after completion,
                        // while keeping the file out of the Downloads app list.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setVisibleInDownloadsUi(false);
                        // Stored so CompleteReceiver can tell this download's completion broadcast
                        // from others.
                        downloadId = downloadManager.enqueue(request);
                        ToastUtils.show(context, "正在更新，请稍后...");
                    } catch (Exception e) {
                        ToastUtils.show(context, "更新失败,请联系客服");
                    }
                    // Reached after the try whether the enqueue succeeded or the failure toast was
                    // shown.
                    callBackInterface.onSuccess();
                }
            } else {
                callBackInterface.onSuccess();
                context.unregisterReceiver(completeReceiver);
            }
        } else {
            SysCommon.print("no 新");
            context.unregisterReceiver(completeReceiver);
            callBackInterface.onSuccess();
        }
    }

    /**
     * Makes the file readable for the installer via MNUtils, then starts an ACTION_VIEW intent
     * with the APK MIME type. FLAG_ACTIVITY_NEW_TASK is needed because context may not be an
     * Activity. Any exception, such as no matching activity or a missing provider, is only logged.
     */
    public static void installAPK(Context context, String fileName) {
        try {
            MNUtils.changeApkFileMode(new File(fileName));
            Intent install = new Intent();
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setAction(Intent.ACTION_VIEW);
            File apkFile = new File(fileName);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = MNUpdateApkFileProvider.getUriForFile(context, context.getPackageName() + ".updateFileProvider", apkFile);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(install);

        } catch (Exception e) {
            Log.d("升级", "installAPK: " + e);
        }
    }

    /**
     * Installs the enqueued update once the download manager reports it finished successfully.
     */
    class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the broadcast carries no id, so it never matches an enqueued
            // download.
            long myDownloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            final String fileNameCheck = fileName + fileNameTime + fileType;
            if (downloadId == myDownloadID) {
                // Installs only on STATUS_SUCCESSFUL, and the receiver is unregistered only after
                // the file has been handed to the installer.
                if (downloadManagerPro.getStatusById(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                    // Rebuilds the same path passed to setDestinationInExternalFilesDir in doBack.
                    install(context, new StringBuilder(context
                            .getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                            .append(File.separator).append(filePath)
                            .append(File.separator).append(fileNameCheck).toString());
                    context.unregisterReceiver(completeReceiver);
                }
            }
        }
    }

    private DownloadManagerPro downloadManagerPro;

    private static boolean install(Context context, String filePath) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            return false;
        }

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = MNUpdateApkFileProvider.getUriForFile(context, context.getPackageName() + ".updateFileProvider", file);
        } else {
            uri = Uri.parse("file://" + filePath);
        }
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        return true;
    }

    /**
     * Lets the owner release the completion receiver, for example when its screen closes; the
     * exception from an already unregistered receiver is ignored.
     */
    public void unregisterReceiver() {
        try {
            context.unregisterReceiver(completeReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the enabled setting of the com.android.providers.downloads package and returns true
     * only when it is none of DISABLED_USER, DISABLED or DISABLED_UNTIL_USED, so DEFAULT and
     * ENABLED both give true. Below Gingerbread, or when the lookup throws because the package is
     * absent, it returns false.
     */
    public static boolean isDownloadManagerAvailable(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
                if (state != android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                    int state2 = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
                    if (state2 != android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                        int state3 = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
                        if (state3 != android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                            return true;
                        }
                    }
                }

            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Streams the APK from sUrl[0] into the shared file path, publishes percentage progress to
     * popWindow, and installs the file when doInBackground returns null. A null result means
     * success; any non-null string is an error message.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen is off, from onPreExecute
            // until onPostExecute releases it.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
        }

        @SuppressWarnings("resource")
        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();

                final String fileNameCheck = fileName + fileNameTime + fileType;
                // Same path as the directory prepared in doBack plus fileNameCheck; an existing
                // file with that name is overwritten.
                output = new FileOutputStream(context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + filePath + "/" + fileNameCheck);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Progress is an integer percent computed in long arithmetic: total 500,000 of
                // fileLength 2,000,000 gives 500000*100/2000000 = 25. When the server omits the
                // length (fileLength -1), no progress is published but bytes are still written.
                while ((count = input.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) { // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // The exception text becomes the result, which onPostExecute shows in a toast and
                // treats as failure.
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // popWindow is set in doBack's popup branch, which is the only place this task is
            // started.
            popWindow.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Released before the early return below so an error does not keep the wake lock held.
            mWakeLock.release();
            if (result != null)
                Toast.makeText(context, "下载出错: " + result, Toast.LENGTH_LONG).show();
            else
                Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
            if (result != null)
                return;

            // Rebuilds the path written in doInBackground and hands it to installAPK.
            final String fileNameCheck = fileName + fileNameTime + fileType;
            String fileNameUri = context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + filePath + "/" + fileNameCheck;
            installAPK(context, fileNameUri);
        }
    }
}
