/*
 * Progress dialog that swaps in its own view_dialog layout and dims what is behind it by half. It
 * applies no progress values or info text: the setters store nothing, and getMax and getProgress
 * return 0.
 */
package com.cn.jj.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.cn.jj.R;

import java.text.DecimalFormat;

public class MyProgressDialog extends ProgressDialog{

	private DecimalFormat decimalFormat;
	private ProgressBar progerss;
	private Context context = null;

	public MyProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 重写显示样式
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog);
		progerss = (ProgressBar) findViewById(R.id.progerss);
		// Always two decimals; for example, 3.5 becomes 3.50.
		decimalFormat = new DecimalFormat("#0.00");
		setScreenBrightness();
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 设置进度条格式
	 * @param downloadSize
	 * @param totalSize
     */
	public void setBarInfoFormat(long downloadSize, long totalSize) {

	}

	/**
	 * 设置进度条内部信息
	 * @param str
	 */
	public void setBarInfo(String str) {

	}

	@Override
	public int getMax() {
		return 0;
	}

	@Override
	public int getProgress() {
		return 0;
	}

	@Override
	public void setMax(int max) {

	}

	@Override
	public void setProgress(int progress) {

	}

	/**
	 * 设置灰度等级
	 */
	private void setScreenBrightness() {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		float level = 0.5f;
		// dimAmount runs from 0, no dimming, to 1, fully dark, so 0.5 darkens the content behind
		// the dialog halfway.
		layoutParams.dimAmount = level;
		window.setAttributes(layoutParams);
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence); a call with a String argument picks this empty
	 * method, so the title does not change.
	 */
	public void setTitle(String title) {

	}
}
