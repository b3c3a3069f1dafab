// Stand-in for wtutils' http.test.MygetWebInfo (outside library): a POST whose reply text comes back as a Handler message.
package com.cn.wt.wtutils.http.test;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.cn.wt.wtutils.http.RequestParams;
import com.cn.wt.wtutils.log.LogUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class MygetWebInfo {

    private static final int TIMEOUT = 15 * 1000;

    private final Handler handler;
    private final Context context;
    private final String url;
    private final boolean showDialog;
    private final boolean showLog;
    private final String label;

    /** showDialog: a progress dialog with the label while the request runs; showLog: log the reply under the label. */
    public MygetWebInfo(Handler handler, Context context, String url, boolean showDialog, boolean showLog, String label) {
        this.handler = handler;
        this.context = context;
        this.url = url;
        this.showDialog = showDialog;
        this.showLog = showLog;
        this.label = label;
    }

    /** Sends what=okWhat with obj = the reply text, or what=failWhat with obj = the error text. */
    public void initPost(RequestParams params, final int okWhat, final int failWhat) {
        final ProgressDialog dialog = showDialog ? ProgressDialog.show(context, null, label) : null;
        new HttpUtils(TIMEOUT).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                finish(dialog, okWhat, responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                finish(dialog, failWhat, msg);
            }
        });
    }

    private void finish(ProgressDialog dialog, int what, String text) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (showLog) {
            LogUtils.d(label + " " + url + " -> " + text);
        }
        handler.sendMessage(handler.obtainMessage(what, text));
    }
}
