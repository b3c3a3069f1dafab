/*
 * Builds and shows two dialogs from layout resources: a centred alert whose two buttons report
 * back through a DialogOperaListener, and a full-width sheet pinned to the bottom of the screen
 * whose options start the system share flow. Each method inflates its view, wires click handlers
 * that capture the dialog built in the same call, then sizes the window and shows it. No state is
 * kept between calls.
 */
package com.cn.jj.factory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.cn.jj.R;
import com.cn.jj.common.common;

/** 管理Dialog
 */

public class DialogFactory {

    /**
     * Neither button closes this dialog itself; each only hands the dialog to the listener, so the
     * caller owns dismissal. With a null listener both buttons do nothing and only a touch outside
     * closes it.
     */
    public static void showRomDialog(final Context context, DialogOperaListener dialogOperaListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_hw, null);
        TextView tvAlreadySetting = (TextView) view.findViewById(R.id.tv_alreadysetting);
        ScrollView svContainer = (ScrollView) view.findViewById(R.id.sv_container);
        ViewGroup.LayoutParams layoutParams = svContainer.getLayoutParams();
        // Integer division runs first, so on a 1920-pixel-tall screen the scroll area gets 1920 /
        // 11 = 174, times 7 = 1218 pixels, slightly under seven elevenths.
        layoutParams.height = ScreenUtils.getScreenHeight() / 11 * 7;
        svContainer.setLayoutParams(layoutParams);
        TextView gotoSetting = (TextView) view.findViewById(R.id.tv_gotosetting);
        builder.setView(view);
        // The dialog is created before the listeners are attached so the click handlers can
        // capture this final instance and pass it on.
        final AlertDialog alertDialog = builder.create();
        gotoSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogOperaListener != null) {
                    dialogOperaListener.onClickOk(alertDialog);
                }
            }
        });
        tvAlreadySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogOperaListener != null) {
                    dialogOperaListener.onClickCancle(alertDialog);
                }
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // Width is set after show(), when the window exists; on a 1080-pixel-wide screen it
        // becomes 1080 / 6 * 5 = 900 pixels.
        alertDialog.getWindow().setLayout(ScreenUtils.getScreenWidth() / 6 * 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the inflated layout's own background show instead
        // of the dialog's default one.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Callbacks for the two buttons of showRomDialog; each receives the open dialog so the
     * implementer decides whether to dismiss it.
     */
    public interface DialogOperaListener {
        void onClickOk(Dialog d);

        void onClickCancle(Dialog d);
    }

    /** 选择分享方式Dialog
     */
    public static void showShareDialog(final Context context){
        View view = View.inflate(context, R.layout.dialog_bootm_share, null);
        final Dialog bottomDialog = new Dialog(context, R.style.dialog_bottom_full);
        view.findViewById(R.id.tv_my_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera row passes 1 and the album row passes 2 to common.showSysShareReal;
                // the sheet is dismissed after either choice.
                common.showSysShareReal(context, 1);
                bottomDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_my_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.showSysShareReal(context, 2);
                bottomDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_my_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        // The view is set on the window itself, after gravity and animation, and the MATCH_PARENT
        // width that follows stretches it edge to edge.
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
    }

}
