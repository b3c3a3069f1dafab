package com.cn.jj.checkversion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.view.VersionCallBackInterface;

/**
 * 版本升级弹窗。确定后按钮隐藏、显示下载进度（setProgress），到100%关闭；取消（或返回键）回调 doCancel。
 * 没有取消按钮时（强制升级）返回键也不能关闭。showShare 显示分享按钮（回调 doShare）。
 */
public class PopWindowCheck {
    private Context context;
    private AlertDialog dialog;
    private TextView content;
    private ProgressBar progress;

    public PopWindowCheck(Context context) {
        this.context = context;
    }

    public void show(String title, String text, boolean showShare, boolean showSure, boolean showCancel, final VersionCallBackInterface callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
        ((TextView) view.findViewById(R.id.pop_title)).setText(title);
        content = (TextView) view.findViewById(R.id.pop_content);
        content.setText(text);
        progress = (ProgressBar) view.findViewById(R.id.pop_progress);
        final View buttons = view.findViewById(R.id.pop_buttons);
        View sure = view.findViewById(R.id.pop_sure);
        View cancel = view.findViewById(R.id.pop_cancel);
        View share = view.findViewById(R.id.pop_share);
        sure.setVisibility(showSure ? View.VISIBLE : View.GONE);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        share.setVisibility(showShare ? View.VISIBLE : View.GONE);
        dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.setCancelable(showCancel);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                callBack.doCancel();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttons.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                content.setText("正在下载，请稍候...");
                // The download runs on; closing the progress now is no cancel.
                dialog.setOnCancelListener(null);
                callBack.doSure();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.doShare(v);
            }
        });
        dialog.show();
    }

    public void setProgress(int value) {
        progress.setProgress(value);
        content.setText("正在下载：" + value + "%");
        if (value >= 100) {
            dialog.dismiss();
        }
    }
}
