package com.cn.jj.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.cn.jj.R;

import java.text.DecimalFormat;

/**
 * 求援信息弹窗：求援人、内容、与我的距离，可直接拨打求援电话
 */
public class PopSOS {
    private Context context;

    public PopSOS(Context context) {
        this.context = context;
    }

    /**
     * @param isMe 自己发出的求援，标题为"我的求援信息"
     */
    public void popSOS(String driverName, String msg, double lat, double lng, final String phone1, double myLat, double myLng, boolean isMe) {
        float distance = AMapUtils.calculateLineDistance(new LatLng(lat, lng), new LatLng(myLat, myLng));
        // Same format as the near list: whole metres up to 1000 m, else km with two decimals.
        String far = Math.rint(distance) + "m";
        if (distance > 1000) {
            far = new DecimalFormat(".00").format(distance / 1000.0F) + "km";
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
        ((TextView) view.findViewById(R.id.pop_title)).setText(isMe ? "我的求援信息" : "求援信息");
        ((TextView) view.findViewById(R.id.pop_content)).setText("求援人：" + driverName + "\n求援内容：" + msg
                + "\n距离您：" + far + "\n电话：" + phone1);
        view.findViewById(R.id.pop_share).setVisibility(View.GONE);
        Button dial = (Button) view.findViewById(R.id.pop_sure);
        Button close = (Button) view.findViewById(R.id.pop_cancel);
        dial.setText("拨打电话");
        close.setText("关闭");
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone1)));
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
