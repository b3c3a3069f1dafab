package com.cn.jj.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.jj.R;
import com.squareup.picasso.Picasso;

/**
 * 通知、广告和切换城市弹窗。确定和取消关闭弹窗后回调 doSure/doCancel；分享回调 doShare，弹窗保留。
 */
public class PopWindow {
    private Context context;
    private AlertDialog dialog;

    public PopWindow(Context context) {
        this.context = context;
    }

    /**
     * 通知：只有"知道了"
     */
    public void show(String title, String content) {
        show(title, content, null, "知道了", false, true, false, null);
    }

    public void show(String title, String content, String imgUrl, String btnName, boolean showSure, boolean showCancel,
                     VersionCallBackInterface callBack) {
        show(title, content, imgUrl, btnName, false, showSure, showCancel, callBack);
    }

    /**
     * @param imgUrl  广告图片，空则不显示
     * @param btnName 确定按钮的文字，空则为"确定"
     */
    public void show(String title, String content, String imgUrl, String btnName, boolean showShare, boolean showSure,
                     boolean showCancel, final VersionCallBackInterface callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
        ((TextView) view.findViewById(R.id.pop_title)).setText(title);
        ((TextView) view.findViewById(R.id.pop_content)).setText(content);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageView img = (ImageView) view.findViewById(R.id.pop_img);
            img.setVisibility(View.VISIBLE);
            Picasso.with(context).load(imgUrl).into(img);
        }
        Button sure = (Button) view.findViewById(R.id.pop_sure);
        if (!TextUtils.isEmpty(btnName)) {
            sure.setText(btnName);
        }
        View cancel = view.findViewById(R.id.pop_cancel);
        View share = view.findViewById(R.id.pop_share);
        sure.setVisibility(showSure ? View.VISIBLE : View.GONE);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        share.setVisibility(showShare ? View.VISIBLE : View.GONE);
        dialog = new AlertDialog.Builder(context).setView(view).create();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.pop_share) {
                    if (callBack != null) {
                        callBack.doShare(v);
                    }
                    return;
                }
                dialog.dismiss();
                if (callBack != null) {
                    if (v.getId() == R.id.pop_sure) {
                        callBack.doSure();
                    } else {
                        callBack.doCancel();
                    }
                }
            }
        };
        sure.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        share.setOnClickListener(listener);
        dialog.show();
    }
}
