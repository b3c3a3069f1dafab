/*
 * One screen that either creates an account or resets a password, depending on the "type" intent
 * extra ("register" or "find"). onCreate registers with EventBus, then binds views, applies the
 * mode in initData and wires listeners. The code label asks the server for an SMS code through
 * initHttp(String, Map, int, int), which picks the endpoint by type; a successful reply starts a
 * 60-second countdown on myHandler. The main button runs validate() and then initHttp(), which
 * picks modifyPassword or register. agentId is shared state: it starts at a default, is replaced
 * by the first agent from the list fetch in register mode, and is replaced again by any
 * "select_agent" CommonEvent.
 */
package com.cn.jj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.activity.start.AgentSelectActivity;
import com.cn.jj.bean.event.CommonEvent;
import com.cn.jj.bean.start.AgentSelectBean;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.wt.wtutils.http.RequestParams;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {

    /**
     * Mode flag read from the intent; initHttp and the code-request dispatcher act only on "find"
     * or "register" and do nothing for any other value.
     */
    private String type = "";// find register
    private String username = "";
    private EditText edit_username, edit_userpassword, edit_code;
    private Button title_back, btn_login, title_setting;
    private MygetWebInfo mygetWebInfo;
    private TextView txt_code, tv_city, tv_title_btn, tv_xy, tv_cns, title_title;
    private LinearLayout ll_xy, ll_city;
    private CheckBox cbAgree;
    /**
     * Sent unchanged as both "sysAgent" and "agentId" in register() unless the agent list or a
     * select_agent event replaces it.
     */
    private String agentId = "9999";// 默认运营商id，选择运营商后更新

    /*------------------------------------系统方法---------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // CommonEvent instances on the main thread.
        EventBus.getDefault().register(this);

        // Order matters: myHandler must exist before any countdown posts to it, and the views must
        // be bound before initData writes to them.
        initActivity(false);
        initHandler();
        initView();
        initData();
        initListener();

    }

    /*------------------------------------自定义方法---------------------------*/

    @Override
    public void initView() {

        title_back = (Button) findViewById(R.id.title_back);
        title_setting = (Button) findViewById(R.id.title_setting);
        /** 标题 */
        title_title = (TextView) findViewById(R.id.title_title);
        // 用户名编辑框
        edit_username = (EditText) findViewById(R.id.edit_username);
        // 用户密码编辑框
        edit_userpassword = (EditText) findViewById(R.id.edit_userpassword);
        txt_code = (TextView) findViewById(R.id.txt_code);
        tv_city = (TextView) findViewById(R.id.tv_city);
        // 标题的注册或者找回密码
        tv_title_btn = (TextView) findViewById(R.id.tv_title_btn);
        // 隐私政策
        tv_xy = (TextView) findViewById(R.id.tv_xy);
        // 用户协议
        tv_cns = (TextView) findViewById(R.id.tv_cns);
        // 协议linear
        ll_xy = (LinearLayout) findViewById(R.id.ll_xy);

        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        // 验证码编辑框
        edit_code = (EditText) findViewById(R.id.edit_code);
        // 注册或找回密码按钮
        btn_login = (Button) findViewById(R.id.btn_login);
        cbAgree = findViewById(R.id.cb_agree);


    }

    @Override
    public void initData() {
        title_setting.setVisibility(View.INVISIBLE);
        try {
            // Any exception while reading the extras is swallowed, so the screen still opens with
            // whatever values were assigned before it.
            type = getIntent().getStringExtra("type");
            username = getIntent().getStringExtra(
                    "username");
            edit_username.setText(username);
        } catch (Exception e) {
            ;
        }
        // 区分显示效果
        if (type.equalsIgnoreCase("find")) {
            title_title.setText("找回密码");
            btn_login.setText("找 回");
            ll_city.setVisibility(View.GONE);
            ll_xy.setVisibility(View.GONE);
        } else {
            title_title.setText("新用户注册");
            btn_login.setText("注 册");
            tv_title_btn.setText("注册");
            ll_city.setVisibility(View.VISIBLE);
            ll_xy.setVisibility(View.VISIBLE);

            // Register mode loads the operator list right away so a default agent and city are
            // filled in before the user picks one.
            getSellerType();
        }

    }

    /**
     * Countdown for the code label. The tag holds the seconds left and the text mirrors it. Each
     * tick runs 1000 ms after the last one and lowers the tag by one. Tracing from tag 60: after 1
     * s the text reads "还剩59秒" and the tag is 59. When a tick reads tag 1, i becomes 0, the text
     * returns to "获取验证码" and nothing is posted again. The label is enabled during the count, but
     * clicks request nothing because the click listener only acts when the text equals that reset
     * text.
     */
    private void initYXM() {
        txt_code.setEnabled(true);
        txt_code.setText("还剩60秒");
        txt_code.setTag(60);
        myHandler.postDelayed(new Runnable() {

            public void run() {
                // 倒计时已结束，不再继续
                if (txt_code.getText().toString()
                        .equalsIgnoreCase("获取验证码")) {
                    return;
                } else {
                    int j = Integer.parseInt(String.valueOf(txt_code
                            .getTag()));
                    int i = j - 1;
                    if (i == 0) {
                        txt_code.setText("获取验证码");
                    } else {
                        String textString = "还剩"
                                + String.valueOf(Integer.parseInt(String
                                .valueOf(txt_code.getTag())) - 1)
                                + "秒";
                        txt_code.setText(textString);
                        txt_code.setTag(Integer.parseInt(String
                                .valueOf(txt_code.getTag())) - 1);
                        // Re-posts this same Runnable, so only one countdown chain runs per
                        // initYXM call.
                        myHandler.postDelayed(this, 1000);
                    }
                }

            }
        }, 1000);

    }

    @Override
    public void initListener() {
        txt_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A phone number is required because both code endpoints take only "username".
                if (edit_username.getText().toString().trim()
                        .equalsIgnoreCase("")) {
                    ToastUtils.show(context, "用户手机号不能为空!");
                    return;
                }
                // 获取验证码
                if (txt_code.getText().toString().trim()
                        .equalsIgnoreCase("获取验证码")) {
                    // The label stays disabled until the reply arrives. The failure paths of both
                    // code requests re-enable it, and on success initYXM does, which stops double
                    // requests while one is in flight.
                    txt_code.setEnabled(false);
                    // The arguments are unused by the override; only type decides which code
                    // endpoint is called.
                    initHttp("", null, 1, 0);
                }

            }
        });
        // btn_login为注册或者找回密码按钮
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(RegisterActivity.this);
                if (validate()) {
                    initHttp();
                }
            }
        });
        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This watcher and the two below share the same rule. The button background turns enabled
        // only when username and password are non-empty and the code has exactly 6 characters.
        // Example: a code of length 5 keeps the disabled look. The rule is only visual, because
        // the click handler still runs validate() whatever the background is.
        edit_userpassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (edit_username.getText().toString().length() > 0
                        && edit_userpassword.getText().toString().length() > 0
                        && edit_code.getText().toString().length() == 6) {
                    btn_login.setBackgroundResource(R.drawable.shape_btn_enable);
                } else {
                    btn_login.setBackgroundResource(R.drawable.shape_btn_disable);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // Same enable rule, re-checked when the username changes.
        edit_username.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (edit_username.getText().toString().length() > 0
                        && edit_userpassword.getText().toString().length() > 0
                        && edit_code.getText().toString().length() == 6) {
                    btn_login.setBackgroundResource(R.drawable.shape_btn_enable);
                } else {
                    btn_login.setBackgroundResource(R.drawable.shape_btn_disable);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // Same enable rule, re-checked when the code changes; this also fires when a reply
        // auto-fills the code.
        edit_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (edit_username.getText().toString().length() > 0
                        && edit_userpassword.getText().toString().length() > 0
                        && edit_code.getText().toString().length() == 6) {
                    btn_login.setBackgroundResource(R.drawable.shape_btn_enable);
                } else {
                    btn_login.setBackgroundResource(R.drawable.shape_btn_disable);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // Opens the agent picker. agentId and the city label change only when a "select_agent"
        // CommonEvent reaches onEventMainThread.
        ll_city.setOnClickListener(v -> {
            Intent intent = new Intent(this, AgentSelectActivity.class);
            startActivity(intent);
        });

        // Opens the privacy policy page in WebViewActivityV2, passing the page address, a title
        // and integer flags as extras.
        tv_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivityV2.class);
                String mUrl = "http://www.service.example/xieyi.htm";
                intent.putExtra("url", mUrl);
                intent.putExtra("title", "《隐私政策》");
                intent.putExtra("isNet", 1);
                intent.putExtra("isShowBack", 1);
                intent.putExtra("needLocation", 0);
                context.startActivity(intent);
            }
        });
        // Same launch pattern as the privacy link, but for the user agreement page.
        tv_cns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivityV2.class);
                String mUrl = "http://www.service.example/chengnuo.htm";
                intent.putExtra("url", mUrl);
                intent.putExtra("title", "《用户协议》");
                intent.putExtra("isNet", 1);
                intent.putExtra("isShowBack", 1);
                intent.putExtra("needLocation", 0);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Posts the username, new password and SMS code. The reply counts as success only when its
     * JSON "status" is 1; a missing status reads as 0, which is failure. On success it stores the
     * returned access_token and the new password in preferences and closes the screen. Otherwise
     * it shows the server's "info" or the fallback text.
     */
    private void modifyPassword() {
        Map<String, String> params = new HashMap<>();
        params.put("username", edit_username.getText().toString());//用户名
        params.put("password", edit_userpassword.getText().toString());//新密码
        params.put("telCode", edit_code.getText().toString());//验证码

        HttpUtilsAction.modifyPassword(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                int status = JSONUtils.getInt(result, "status", 0);
                if (1 == status) {
                    PreferencesUtils.putString(context, "access_token",
                            JSONUtils.getString(result, "access_token", ""));
                    PreferencesUtils.putString(
                            context,
                            "userpassword",
                            edit_userpassword.getText()
                                    .toString());
                    ToastUtils.show(context, "找回密码成功");
                    finish();
                } else {
                    ToastUtils.show(
                            context,
                            JSONUtils.getString(result, "info",
                                    "失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtils.show(context, "请求失败，请稍后重试！");
            }
        });

    }

    /**
     * The agreement checkbox is checked before any request is built, so an unchecked box sends
     * nothing and only shows a toast.
     */
    private void register() {
        if (!cbAgree.isChecked()) {
            com.blankj.utilcode.util.ToastUtils.showShort("请阅读并同意《隐私政策》和《用户协议》");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("username", edit_username.getText().toString());//用户名
        params.put("password", edit_userpassword.getText().toString());//密码
        params.put("telCode", edit_code.getText().toString());//验证码
        params.put("sysAgent", agentId);//运营商id
        // The same agent id goes under two keys.
        params.put("agentId", agentId);//运营商id

        HttpUtilsAction.register(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                int status = JSONUtils.getInt(result, "status", 0);
                // A successful registration stores the username and password but no access token,
                // unlike the password-reset path.
                if (1 == status) {
                    PreferencesUtils.putString(context, "username",
                            edit_username.getText().toString());
                    PreferencesUtils.putString(
                            context,
                            "userpassword",
                            edit_userpassword.getText()
                                    .toString());
                    ToastUtils.show(context, "注册成功");
                    finish();
                } else {
                    ToastUtils.show(
                            context,
                            JSONUtils.getString(result, "info",
                                    "注册失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtils.show(context, "请求失败，请稍后重试！");
            }
        });
    }

    /**
     * Called by the main button only after validate() passes; type is trimmed before the match.
     */
    @Override
    public void initHttp() {
        switch (type.trim()) {
            case "find":
                modifyPassword();
                break;

            case "register":
                register();
                break;

            default:
                break;
        }
    }

    private void psw_mod_get_code() {
        new RequestParams();
        // The only field sent is the trimmed phone number, under "username".
        Map<String, String> map = new HashMap<>();
        map.put("username", edit_username.getText().toString().trim());

        HttpUtilsAction.psw_mod_get_code(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                int status = JSONUtils.getInt(result, "status", 0);
                if (1 == status) {
                    String isShow = JSONUtils.getString(result, "isShow",
                            "");
                    // When the reply's isShow is "1", the returned telCode is written straight
                    // into the code field, which fires the code watcher.
                    if ("1".equalsIgnoreCase(isShow)) {
                        String telCode = JSONUtils.getString(result,
                                "telCode", "");
                        edit_code.setText(telCode);
                    }
                    // The countdown starts only after the server accepts the request, so a failed
                    // request leaves the label ready for a retry.
                    initYXM();
                } else {
                    txt_code.setEnabled(true);
                    ToastUtils.show(context,
                            JSONUtils.getString(result, "info", "获取验证码失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                txt_code.setEnabled(true);
                ToastUtils.show(context, "请求失败，请稍后重试！");
            }
        });

    }

    /**
     * Same flow as psw_mod_get_code but against the registration code endpoint; success and
     * failure handling are the same.
     */
    private void reg_user_get_code() {
        Map<String, String> params = new HashMap<>();
        params.put("username", edit_username.getText().toString().trim());

        HttpUtilsAction.reg_user_get_code(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                int status = JSONUtils.getInt(result, "status", 0);
                if (1 == status) {
                    String isShow = JSONUtils.getString(result, "isShow", "");
                    if ("1".equalsIgnoreCase(isShow)) {
                        String telCode = JSONUtils
                                .getString(result, "telCode", "");
                        edit_code.setText(telCode);
                    }
                    initYXM();
                } else {
                    txt_code.setEnabled(true);
                    ToastUtils.show(context,
                            JSONUtils.getString(result, "info", "获取验证码失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                txt_code.setEnabled(true);
                ToastUtils.show(context, "请求失败，请稍后重试！");
            }
        });
    }

    /**
     * Requests an SMS code for the current mode.
     */
    @Override
    public void initHttp(String actionName, Map<String, String> bizParams,
                         int mEapage, int more) {
        switch (type.trim()) {
            case "find":
                // 获取找回密码的验证码
                psw_mod_get_code();
                break;
            case "register":
                // 获取注册的验证码
                reg_user_get_code();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean validate() {

        // The username is compared untrimmed, so spaces alone count as content, while the password
        // and code are trimmed before the empty check. The first failing check shows its toast and
        // returns false, so only one message appears.
        if (edit_username.getText().toString().equalsIgnoreCase("") || edit_userpassword.getText().toString().trim().equalsIgnoreCase("")) {
            ToastUtils.show(context, "用户名和密码不能为空!");
            return false;
        } else if (edit_code.getText().toString().trim().equals("")) {
            ToastUtils.show(context, "验证码不能为空!");
            return false;
        }

        return true;
    }

    @Override
    protected void initHandler() {
        // Messages get no extra handling; the handler is used only as the postDelayed timer for
        // the countdown.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering events to this finished screen.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CommonEvent event) {
        String key = event.getKey();
        // Only "select_agent" is handled. Its value becomes agentId and value1 becomes the city
        // label, so a later register() sends the picked agent. Other keys are ignored.
        switch (key) {
            case "select_agent":
                agentId = event.getValue();
                String value1 = event.getValue1();
                tv_city.setText(value1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 获取运营商列表
     */
    private void getSellerType() {
        // The agent list request sends no parameters.
        Map<String, String> params = new HashMap<>();
        HttpUtilsAction.getAgentList(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                System.out.println("运营商列表：" + result);
                // An empty body is skipped without any message, leaving the default agentId.
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    AgentSelectBean mAgentBean = gson.fromJson(result, AgentSelectBean.class);
                    // Status 1 with a non-empty list takes the first entry as the default agent
                    // and city. An empty list keeps "9999". Any other status shows the reply's
                    // error text.
                    if (mAgentBean.getStatus() == 1) {
                        if (mAgentBean.getData() != null && mAgentBean.getData().size() > 0) {
                            agentId = mAgentBean.getData().get(0).getAgentID();
                            tv_city.setText(mAgentBean.getData().get(0).getCity());
                        }
                    } else {
                        ToastUtils.show(RegisterActivity.this, mAgentBean.getError());
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // A network failure keeps the default agentId; only a toast is shown.
                ToastUtils.show(RegisterActivity.this, "请求失败，请稍后重试！");
            }
        });
    }

}
