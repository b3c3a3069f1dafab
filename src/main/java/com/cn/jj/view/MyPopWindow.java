/*
 * Drop-down menu with send, share and close items that passes each tap to one registered callback.
 * The constructor inflates the layout, sizes the window from the screen width and wires the three
 * items, and showPopupWindow toggles the menu under an anchor view. The callback must be set with
 * set_onTextViewClick before any item is tapped.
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
 * 发送、分享、关闭弹出菜单
 */
public class MyPopWindow extends PopupWindow {
	private View contentView;
	private OnTextViewClick _onTextViewClick;

	public MyPopWindow(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwindow_layout, null);
		context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		setContentView(contentView);
		// A quarter of the screen width plus 50 px; for example, a 1080 px screen gives 1080/4+50
		// = 320 px.
		setWidth(w/4+50);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable with a background drawable lets an outside touch or the
		// back key dismiss the popup.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		TextView tvSend = (TextView) contentView.findViewById(R.id.tvPopWindowSend);
		TextView tvShare = (TextView) contentView.findViewById(R.id.tvPopWindowShare);
		TextView tvClose = (TextView) contentView.findViewById(R.id.tvPopWindowClose);
		tvSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Throws NullPointerException if no callback is set; tapping does not dismiss the
				// popup.
				_onTextViewClick.sendClick();
			}
		});
		tvShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_onTextViewClick.shareClick();
			}
		});
		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_onTextViewClick.closeClick();
			}
		});
	}

	/**
	 * 显示popupWindow
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// Shows the menu when hidden and dismisses it when shown. The x offset is half the
			// anchor's layout width, so a MATCH_PARENT width of -1 gives 0 and WRAP_CONTENT (-2)
			// gives -1; y is 18 px below the anchor.
			this.showAsDropDown(parent, parent.getLayoutParams().width/2, 18);
		} else {
			this.dismiss();
		}
	}

	public void set_onTextViewClick(OnTextViewClick _onTextViewClick) {
		this._onTextViewClick = _onTextViewClick;
	}

	public interface OnTextViewClick {
		void sendClick();
		void shareClick();
		void closeClick();
	}
}
