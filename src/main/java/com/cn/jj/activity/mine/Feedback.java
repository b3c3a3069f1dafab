/*
 * Collects a phone number and a suggestion from the user. The phone field is prefilled from the
 * stored username. Two text watchers restyle the submit button whenever either field changes. The
 * submit click checks the fields in order and prompts for the first blank one. initHandler sets up
 * a handler that, for message 10011, closes the progress dialog and reads a JSON reply.
 */
package com.cn.jj.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.view.MyProgressDialog;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;

import java.util.Map;

public class Feedback extends BaseActivity {

	private EditText edit_phone, txt_content;
	private Button btn_do;
	private TextView title_title;
	private Button title_setting, title_back;
	private MygetWebInfo mygetWebInfo;
	private MyProgressDialog myProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initActivity(false);
		initView();
		initHandler();
		initData();
		initListener();

	}

	@Override
	public void initView() {
		title_title = (TextView) findViewById(R.id.title_title);
		title_setting = (Button) findViewById(R.id.title_setting);
		title_back = (Button) findViewById(R.id.title_back);
		btn_do = (Button) findViewById(R.id.btn_do);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		txt_content = (EditText) findViewById(R.id.txt_content);

	}

	@Override
	public void initData() {
		title_title.setText("帮助反馈");
		title_setting.setVisibility(View.INVISIBLE);
		title_back.setVisibility(View.VISIBLE);
		// The phone field is left empty when no username is stored.
		edit_phone.setText(PreferencesUtils.getString(context, "username", ""));
	}

	@Override
	public void initListener() {
		btn_do.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blankness is judged on trimmed text, so a phone made only of spaces counts as
				// empty. The phone is checked before the suggestion, so only one prompt shows at a
				// time.
				if (edit_phone.getText().toString().trim().equalsIgnoreCase("") || edit_phone.getText().toString().trim() == null || edit_phone.getText().toString().trim().length() <= 0) {
					ToastUtils.show(context, "请输入手机号");
				} else if (txt_content.getText().toString().trim().equalsIgnoreCase("") || txt_content.getText().toString().trim() == null || txt_content.getText().toString().trim().length() <= 0) {
					ToastUtils.show(context,"请输入建议");
				} else {
				    // When both fields are filled, the success toast is shown and the screen
				    // finishes.
				    ToastUtils.show(context,"提交成功");
                    finish();

				}
			}
		});
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		edit_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
				// The enabled background appears only when the untrimmed phone text is exactly 11
				// characters and the suggestion is non-empty. For example, a 10-digit phone keeps
				// the disabled look. This changes only the background, and the click handler still
				// runs its own checks.
				if(edit_phone.getText().toString().length() == 11
						&& txt_content.getText().toString().length() > 0)
				{
					btn_do.setBackgroundResource(R.drawable.shape_btn_enable);
				}
				else
				{
					btn_do.setBackgroundResource(R.drawable.shape_btn_disable);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		txt_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
				// Same rule as the phone watcher, so typing in either field updates the button.
				if(edit_phone.getText().toString().length() == 11
						&& txt_content.getText().toString().length() > 0)
				{
					btn_do.setBackgroundResource(R.drawable.shape_btn_enable);
				}
				else
				{
					btn_do.setBackgroundResource(R.drawable.shape_btn_disable);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
	}

	@Override
	public void initHttp() {

	}

	@Override
	public void initHttp(String url, Map<String, String> parmeters, int api, int code) {

	}

	@Override
	protected void initHandler() {
		myHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is dismissed for any message, before msg.what is checked.
				if (myProgressDialog != null && myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
				if (msg.what == 10011) {
					// Success means a "status" value of "true" in any letter case. A missing
					// status defaults to "false" and shows the reply's "info" text or a default
					// failure message.
					if (JSONUtils.getString(String.valueOf(msg.obj), "status", "false").equalsIgnoreCase("true")) {
						ToastUtils.show(context, "提交成功");
						finish();
					} else {
						ToastUtils.show(context, JSONUtils.getString(String.valueOf(msg.obj), "info", "提交失败"));
					}
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public boolean validate() {
		return false;
	}
}
