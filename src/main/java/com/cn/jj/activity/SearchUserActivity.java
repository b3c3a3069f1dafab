/*
 * Searches for a contact by phone number and lists the matching users. The typed number becomes an
 * hxUsernames query of "jjwl_" plus the phone, sent with the stored access token. Matches in the
 * reply's "data" are parsed into UserInfoForHx objects and shown through SearchUserListAdapter.
 * The intent's "type" extra is passed to the adapter, and in share mode the "shareMsg" EMMessage
 * is passed too. The search button stays disabled while a request runs and is re-enabled when
 * input is rejected or the request finishes.
 */
package com.cn.jj.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.adapter.SearchUserListAdapter;
import com.cn.jj.bean.mine.UserInfoForHx;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchUserActivity extends BaseActivity {
    /**
     * Intent extra keys for callers. SHAREMSG has the same value as the literal "shareMsg" read in
     * the click handler.
     */
    public class EXTRAS {
        public static final String TYPE = "type";
        public static final String SHAREMSG = "shareMsg";
    }

    /**
     * Values for the TYPE extra. When the extra is missing, initData falls back to TYPE_SINGLE.
     */
    public class Type {
        public static final int TYPE_SINGLE = 0;
        public static final int TYPE_ADDGROUP = 1;
        public static final int TYPE_SHAREMSG = 2;
    }

    private int type;
    private Button btn_login, title_setting, title_back;
    private TextView title_title;
    private EditText edit_username;
    private ListView ll_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_user);
        initActivity(false);
        initHandler();
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        edit_username = (EditText) findViewById(R.id.edit_username);
        btn_login = (Button) findViewById(R.id.btn_login);
        title_title = (TextView) findViewById(R.id.title_title);
        title_setting = (Button) findViewById(R.id.title_setting);
        title_back = (Button) findViewById(R.id.title_back);
        ll_user = (ListView) findViewById(R.id.ll_user);

        //不能输入空格
        edit_username.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Whenever the text contains a space, it is rebuilt without spaces and the cursor
                // moves to the end. For example, "138 0013" becomes "1380013". The setText call
                // fires this listener again, but that pass finds no space and stops.
                if (!TextUtils.isEmpty(s) && s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    edit_username.setText(str1);
                    edit_username.setSelection(str1.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        // title_setting ends up INVISIBLE after the call below, so it keeps its layout space but
        // is not shown.
        title_setting.setVisibility(View.VISIBLE);
        title_back.setVisibility(Button.VISIBLE);
        title_title.setText("查找联系人");
        title_setting.setVisibility(Button.INVISIBLE);
        type = getIntent().getIntExtra(EXTRAS.TYPE, Type.TYPE_SINGLE);
    }


    @Override
    public void initListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Disabling the button first blocks repeated taps. Each early return and each
                // network callback re-enables it.
                btn_login.setEnabled(false);

                final String phone = edit_username.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    btn_login.setEnabled(true);
                    ToastUtils.show(context, "请先填写对方手机号");
                    return;
                } else if (phone.length() < 11) {
                    btn_login.setEnabled(true);
                    ToastUtils.show(context, "请填写手机号");
                    return;
                } else {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
                    //根据环信名获取用户昵称头像
                    map.put("hxUsernames", "jjwl_" + phone);
                    HttpUtilsAction.getUserInfoForHx(map, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            String result = arg0.result;
                            // An empty reply body is treated as not found. The toast shows the
                            // "info" field or the fallback text.
                            if (TextUtils.isEmpty(result)) {
                                ToastUtils.show(context, JSONUtils.getString(result, "info", "未找到对方，请检查对方手机号"));
                                btn_login.setEnabled(true);

                            } else {
                                SysCommon.print("查找对方账号结果：" + result);
                                if (JSONUtils.getInt(result, "status", 0) == 1) {
                                    // "data" defaults to "[]", so a reply without that field
                                    // parses like an empty array and leads to the not-found
                                    // message.
                                    List<UserInfoForHx> infos = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(result, "data", "[]"),
                                            new TypeToken<List<UserInfoForHx>>() {
                                            });

                                    if (infos != null && infos.size() > 0) {
                                        SearchUserListAdapter adapter = new SearchUserListAdapter(SearchUserActivity.this, infos);

                                        adapter.setType(type);
                                        if (type == Type.TYPE_SHAREMSG) {
                                            // The shared message is attached only in share mode,
                                            // and only when the intent actually carries one.
                                            EMMessage msg = getIntent().getParcelableExtra("shareMsg");
                                            if (msg != null)
                                                adapter.setMessage(msg);
                                        }
                                        ll_user.setAdapter(adapter);

                                    } else {
                                        ToastUtils.show(context, JSONUtils.getString(result, "info", "未找到对方，请检查对方手机号"));
                                    }
                                } else {
                                    ToastUtils.show(context, JSONUtils.getString(result, "info", "网络异常，请重试"));
                                }
                                btn_login.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            ToastUtils.show(context, "请求网络异常，请重试");
                            btn_login.setEnabled(true);

                        }
                    });
                }

            }
        });
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }


    @Override
    protected void initHandler() {
        // Only messages whose what is 10010 do anything: they show a network-failure toast. Other
        // codes are ignored.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 10010:
                        ToastUtils.show(context, "网络连接失败，请检查网络连接");
                        break;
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
    public void initHttp() {

    }

    @Override
    public void initHttp(String url, Map<String, String> params, int functionId, int requestMethod) {

    }

    /**
     * Always passes. The phone number is checked in the search click handler instead.
     */
    @Override
    public boolean validate() {
        return true;
    }
}
