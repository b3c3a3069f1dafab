/*
 * Drop-down menu with edit and delete items that passes each tap to one registered callback. The
 * constructor inflates the layout, sizes the window from the screen width and wires both items,
 * and showPopupWindow toggles the menu under an anchor view.
 */
package com.cn.jj.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.jj.R;

/**
 * 作品更多工具类
 */
public class MyWorkMorePopWindow extends PopupWindow {
	private View contentView;
	private OnMyWorkTextViewClick _onTextViewClick;

	public MyWorkMorePopWindow(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwindow_my_work_info_layout, null);
		context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		setContentView(contentView);
		// For example, a 720 px wide screen gives 720/4+50 = 230 px.
		setWidth(w/4+50);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		TextView tvEdit = (TextView) contentView.findViewById(R.id.tvPopWindowEdit);
		TextView tvDelete = (TextView) contentView.findViewById(R.id.tvPopWindowDelete);
		tvEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires set_onTextViewClick to have been called first, or this throws
				// NullPointerException; the popup stays open after the tap.
				_onTextViewClick.editClick();
			}
		});
		tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_onTextViewClick.deleteClick();
			}
		});
	}

	/**
	 * 显示popupWindow
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// Shows the menu when hidden and dismisses it when shown; the x offset is half the
			// anchor's layout width in integer division, and y is 18 px below it.
			this.showAsDropDown(parent, parent.getLayoutParams().width/2, 18);
		} else {
			this.dismiss();
		}
	}

	public void set_onTextViewClick(OnMyWorkTextViewClick _onTextViewClick) {
		this._onTextViewClick = _onTextViewClick;
	}

	public interface OnMyWorkTextViewClick {
		void editClick();
		void deleteClick();
	}
}
