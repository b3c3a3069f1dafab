package com.cn.jj.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 单选列表弹窗，选中的内容写入传入的TextView
 */
public class WheelViewDialog {

    public static void show(Activity activity, final TextView textView, String current, String title, final ArrayList<String> items) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(items.toArray(new String[items.size()]), items.indexOf(current), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textView.setText(items.get(which));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
