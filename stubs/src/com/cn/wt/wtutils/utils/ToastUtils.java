// Stand-in for wtutils' ToastUtils (outside library): a short toast.
package com.cn.wt.wtutils.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
