package com.cn.jj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * 下拉选择框：点击文字弹出列表，选中项写入文字后回调
 */
public class CustomSinnper extends TextView {
    private ListPopupWindow mPopup;
    private OnItemSeletedListener mListener;

    public CustomSinnper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(String.valueOf(parent.getItemAtPosition(position)));
                mPopup.dismiss();
                if (mListener != null) {
                    mListener.onItemSeleted(parent, view, position, id);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.show();
            }
        });
    }

    public void setAdapter(ArrayAdapter<String> adapter) {
        mPopup.setAdapter(adapter);
    }

    public void setOnItemSeletedListener(OnItemSeletedListener listener) {
        this.mListener = listener;
    }

    public interface OnItemSeletedListener {
        void onItemSeleted(AdapterView<?> parent, View view, int position, long id);
    }
}
