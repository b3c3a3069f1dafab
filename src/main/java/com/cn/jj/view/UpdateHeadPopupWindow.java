package com.cn.jj.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cn.jj.R;

/**
 * 底部弹出的拍照/相册选择框，创建即显示。itemsOnClick(1) 拍照，itemsOnClick(2) 相册。
 */
public class UpdateHeadPopupWindow extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private ItemsOnClick mItemsOnClick;

    public UpdateHeadPopupWindow(Activity activity, View parent) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_update_head, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        getContentView().findViewById(R.id.pop_head_camera).setOnClickListener(this);
        getContentView().findViewById(R.id.pop_head_album).setOnClickListener(this);
        getContentView().findViewById(R.id.pop_head_cancel).setOnClickListener(this);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1f);
            }
        });
        setAlpha(0.5f);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void setAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public void setmItemsOnClick(ItemsOnClick itemsOnClick) {
        this.mItemsOnClick = itemsOnClick;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mItemsOnClick == null) {
            return;
        }
        if (v.getId() == R.id.pop_head_camera) {
            mItemsOnClick.itemsOnClick(1);
        } else if (v.getId() == R.id.pop_head_album) {
            mItemsOnClick.itemsOnClick(2);
        }
    }

    public interface ItemsOnClick {
        void itemsOnClick(int type);
    }
}
