/*
 * Runs the login screen: it collects a username and password, requires the privacy checkbox, and
 * sends device details and the last stored location to HttpUtilsAction.login. onCreate wires the
 * handler, views, intent data and listeners in that order, and the listeners read the `from` field
 * that initData fills from the launching intent. A successful reply is written into
 * PreferencesUtils under many keys, announced on EventBus, and then routed by `from`: a version
 * check followed by enterSys, a CityEvent, or simply finishing. onResume refills the fields from
 * the same stored username and password, so a saved login survives across launches.
 */
package com.cn.jj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.cn.jj.BaseActivity;
import com.cn.jj.CheckVersion;
import com.cn.jj.Misdeeds;
import com.cn.jj.R;
import com.cn.jj.bean.UserInfoBean;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.event.CommonEvent;
import com.cn.jj.bean.event.HxEvent;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.VersionCallBackInterface;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PackageUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    private TextView title_title, tv_title_btn, tv_version;
    private EditText edit_username, edit_userpassword;
    private Button btn_login;
    private Button title_back;
    private TextView btn_password, lin_service1, tv_xy, tv_cns;
    private Button title_setting;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    /**
     * Agreement checkbox; validate blocks every login attempt while it is unchecked, and onResume
     * ticks it automatically whenever a stored username exists.
     */
    private CheckBox cbAgree;
    // 登录页面来源
    String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The order matters: initView must run before initData and initListener, because both
        // dereference the view fields it assigns.
        initActivity(false);
        initHandler();
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        edit_username = (EditText) findViewById(R.id.edit_username);
        edit_userpassword = (EditText) findViewById(R.id.edit_userpassword);
        btn_login = (Button) findViewById(R.id.btn_login);
        title_title = (TextView) findViewById(R.id.title_title);
        title_setting = (Button) findViewById(R.id.title_setting);
        title_back = (Button) findViewById(R.id.title_back);
        btn_password = (TextView) findViewById(R.id.btn_password);

        tv_title_btn = (TextView) findViewById(R.id.tv_title_btn);

        lin_service1 = (TextView) findViewById(R.id.lin_service1);
        tv_xy = (TextView) findViewById(R.id.tv_xy);
        tv_cns = (TextView) findViewById(R.id.tv_cns);
        tv_version = (TextView) findViewById(R.id.tv_version);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        // Ticking the box turns the button background to enabled only when both trimmed fields are
        // non-empty, and unticking leaves the background alone. The background is visual only,
        // since the click handler's validate call is what actually gates the request.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    String userName = edit_username.getText().toString().trim();
                    String password = edit_userpassword.getText().toString().trim();
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                        btn_login.setBackgroundResource(R.drawable.shape_btn_enable);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        title_setting.setVisibility(View.VISIBLE);
        title_back.setVisibility(View.VISIBLE);
        title_title.setText("登录");
        title_setting.setText("新用户注册");
        title_setting.setTextColor(getResources().getColor(R.color.holo_red_light));
        try {
            // If the intent has no "from" extra, getStringExtra returns null and switching on a
            // null String throws NullPointerException. The catch block logs that case and leaves
            // `from` null, which later comparisons must tolerate.
            from = getIntent().getStringExtra("from");
            // The cases do nothing here; the values "1" to "4" only take effect in the login
            // success callback and the back button.
            switch (from) {
                case "1":
                    break;
                case "2":
                    break;
                case "3":
                    break;
                case "4":
                    break;
            }
        } catch (Exception e) {
            SysCommon.print("登录获取登录页面来源出错：" + e.getMessage());
        }
        tv_version.setText("当前版本   " + PackageUtils.getAppVersionName(context));

    }

    /**
     * The login request is sent directly from the button listener through HttpUtilsAction.login,
     * so neither initHttp override has a body.
     */
    @Override
    public void initHttp() {

    }

    @Override
    public void initHttp(String fun, Map<String, String> params, int tag, int flag) {

    }

    @Override
    public void initListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent unless validate passes: a non-empty username, the agreement box
                // ticked, and a non-empty password, checked in that order.
                if (validate()) {
                    // These fallbacks are sent as deviceName and opeVersion only if reading the
                    // Build fields throws.
                    String model = "android";
                    String phoneSystem = "4.0";
                    try {
                        model = android.os.Build.MODEL;// 手机型号
                        phoneSystem = android.os.Build.VERSION.RELEASE;// 手机系统版本
                        SysCommon.print(android.os.Build.VERSION.RELEASE);// 手机系统版本
                        SysCommon.print(android.os.Build.MODEL);
                    } catch (Exception e) {
                        SysCommon.print("获取手机型号失败:" + e.getMessage());
                    }
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("username", edit_username.getText().toString().trim());// 用户名,电话号码
                    param.put("password", edit_userpassword.getText().toString().trim());// 密码
                    param.put("series", DeviceUtils.getAndroidID());// 设备号
                    param.put("deviceType", "android");
                    param.put("deviceName", model);
                    param.put("opeVersion", phoneSystem);
                    // The coordinates come from preferences written elsewhere and default to the
                    // string "0" when none are stored.
                    param.put("lat", PreferencesUtils.getString(LoginActivity.this, "lat", "0"));
                    param.put("lng", PreferencesUtils.getString(LoginActivity.this, "lng", "0"));
                    // The button is disabled for the whole request so a second tap cannot send a
                    // duplicate login, and both callbacks re-enable it.
                    btn_login.setEnabled(false);
                    btn_login.setBackgroundResource(R.drawable.shape_btn_disable);
                    HttpUtilsAction.login(param, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(com.lidroid.xutils.exception.HttpException arg0,
                                              String arg1) {
                            ToastUtils.show(context, "请求网络异常，请重试");
                            // On a transport failure the stored expiry is cleared to an empty
                            // string, so a stale expireDat does not outlive a failed login.
                            PreferencesUtils.putString(context,
                                    "expireDat", "");
                            btn_login.setEnabled(true);
                            btn_login.setBackgroundResource(R.drawable.shape_btn_enable);
                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            btn_login.setEnabled(true);
                            btn_login.setBackgroundResource(R.drawable.shape_btn_enable);
                            String result = arg0.result;
                            // A missing status reads as 0, so only an explicit status of 1 counts
                            // as success and everything else goes to the info branch.
                            int status = JSONUtils.getInt(result, "status", 0);
                            if (status == 1) {
                                // When userInfo is absent the "{}" default is parsed, giving a
                                // bean whose fields are empty rather than skipping parsing.
                                UserInfoBean userInfoBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(
                                        JSONUtils.getString(result, "userInfo", "{}"), UserInfoBean.class);
                                // An address of "writeoff" marks a closed account: a dialog is
                                // shown and the method returns before any preference is written or
                                // any event is posted.
                                if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getAddress()) && userInfoBean.getAddress().equals("writeoff")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                    builder.setTitle("提示");
                                    builder.setMessage("账号已注销。如有问题可拨打客服电话10000000000。");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();

                                        }
                                    });
                                    builder.create().show();
                                    return;
                                }
                                // Alias registration with the push library is wrapped so that any
                                // exception is swallowed and login continues; the callback only
                                // logs the result string.
                                try {
                                    String userName = userInfoBean.getUsername();
                                    JPushInterface.setAlias(LoginActivity.this, userName, new TagAliasCallback() {
                                        @Override
                                        public void gotResult(int i, String s, Set<String> set) {
                                            LogUtils.eTag("设置别名", s);
                                        }
                                    });
                                } catch (Exception e) {
                                }
                                // The whole bean is stored as JSON under "userinfo", and selected
                                // fields are also stored under their own keys for direct reads.
                                PreferencesUtils.putString(context, "userinfo", new Gson().toJson(userInfoBean));//用户的信息保存

                                PreferencesUtils.putString(context,
                                        "RegProv", userInfoBean.getRegProv());//用户的信息保存
                                PreferencesUtils.putString(context,
                                        "RegCity", userInfoBean.getRegCity());//用户的信息保存
                                PreferencesUtils.putString(context,
                                        "RegCounty", userInfoBean.getRegCounty());//用户的信息保存
                                PreferencesUtils.putString(context,
                                        "UserNameTxt", userInfoBean.getName());//用户的信息保存
                                PreferencesUtils.putString(context,
                                        "UserPhone1", userInfoBean.getPhone1());//用户的信息保存
                                PreferencesUtils.putString(context,
                                        "UserPhone2", userInfoBean.getPhone2());//用户的信息保存
                                PreferencesUtils.putString(context,
                                        "UserPhone2", userInfoBean.getPhone2());//用户的信息保存
                                PreferencesUtils.putString(context,
                                        "UserPhone3", userInfoBean.getPhone3());//用户的信息保存
                                PreferencesUtils.putString(context,
                                        "UserShortPhone", userInfoBean.getShortPhone());//用户的信息保存
                                PreferencesUtils.putString(context,
                                        "UserSignedPhoto", userInfoBean.getSignedPhoto());//用户的信息保存
                                PreferencesUtils.putString(context,
                                        "isvip", userInfoBean.getIsvip());//用户的信息保存

                                PreferencesUtils.putString(context,
                                        "agentID", userInfoBean.getAgentID());//用户的信息保存

                                // The username and password are saved exactly as typed, without
                                // trimming, and onResume reads these keys back into the fields.
                                PreferencesUtils.putString(context,
                                        "username", edit_username.getText().toString());// 用户名
                                PreferencesUtils.putString(context,
                                        "access_token", JSONUtils.getString(result, "access_token", ""));// 用户token
                                PreferencesUtils.putString(context,
                                        "hxAccount", JSONUtils.getString(result, "hxAccount", ""));// 环信账号
                                PreferencesUtils.putString(context,
                                        "hxPassword", JSONUtils.getString(result, "hxPassword", ""));// 环信密码
                                PreferencesUtils.putString(context,
                                        "socketServerIP", JSONUtils.getString(result, "socketServerIP", ""));
                                PreferencesUtils.putString(context,
                                        "socketPort", JSONUtils.getString(result, "socketPort", ""));
                                PreferencesUtils
                                        .putString(context,
                                                "userpassword", edit_userpassword
                                                        .getText().toString());
                                PreferencesUtils
                                        .putString(context,
                                                "expireDat", userInfoBean.getExpireDat() + "");//用户到期时间
                                PreferencesUtils
                                        .putString(context,
                                                "limitCity", userInfoBean.getLimitCity());//查看区域
                                PreferencesUtils
                                        .putString(context,
                                                "isSearch", userInfoBean.getIsSearch() + "");//能否查找货源
                                ToastUtils.show(context, "登录成功");
                                // Only an isvip value equal to "1", ignoring case, stores the
                                // outApps list and passes it to Misdeeds.CheckMisdeedsApps, and
                                // any exception there is ignored.
                                if (!TextUtils.isEmpty(userInfoBean.getIsvip()) && "1".equalsIgnoreCase(userInfoBean.getIsvip())) {
                                    try {
                                        String outApps = userInfoBean.getOutApps();
                                        PreferencesUtils
                                                .putString(context,
                                                        "MisdeedsAPPS", outApps);
                                        Misdeeds.CheckMisdeedsApps(context, outApps);
                                    } catch (Exception e) {
                                    }
                                }
                                // These events are posted before the routing below, so listeners
                                // elsewhere react to the login even when this screen stays open.
                                EventBus.getDefault().post(new HxEvent("loginInitHx"));
                                EventBus.getDefault().post(new CommonEvent("login"));
                                try {
                                    // If `from` is null, this switch throws NullPointerException,
                                    // and the catch block logs it and finishes the activity. A
                                    // value outside "1" to "4" matches no case, so the screen
                                    // stays open after a successful login.
                                    switch (from) {
                                        case "1":
                                            // Source "1" forces the identity to "car" and sets the
                                            // install flag before the version check, so enterSys
                                            // always opens MainActivity in this path.
                                            PreferencesUtils.putString(context, "Identity", "car");
                                            PreferencesUtils.putBoolean(context, "install", true);
                                            new CheckVersion(context, true, false).getNewVersion(new VersionCallBackInterface() {
                                                @Override
                                                public void onSuccess() {
                                                    // The main screen is opened and this activity
                                                    // finished only from onSuccess; onFail, doCancel,
                                                    // doSure and doShare are empty, so in those outcomes
                                                    // the login screen remains.
                                                    enterSys();
                                                    finish();
                                                }

                                                @Override
                                                public void onFail() {

                                                }

                                                @Override
                                                public void doCancel() {

                                                }

                                                @Override
                                                public void doSure() {

                                                }

                                                @Override
                                                public void doShare(View share) {

                                                }
                                            });
                                            break;
                                        case "2":
                                            // Source "2" keeps whatever Identity was stored
                                            // earlier, so enterSys picks the main screen from that
                                            // stored value, defaulting to "car" if none is stored.
                                            new CheckVersion(context, true, false).getNewVersion(new VersionCallBackInterface() {
                                                @Override
                                                public void onSuccess() {
                                                    enterSys();
                                                    finish();
                                                }

                                                @Override
                                                public void onFail() {

                                                }

                                                @Override
                                                public void doCancel() {

                                                }

                                                @Override
                                                public void doSure() {

                                                }

                                                @Override
                                                public void doShare(View share) {

                                                }
                                            });
                                            break;
                                        case "3":
                                            // Source "3" reports the login back with a CityEvent
                                            // carrying "isLogin" and closes the screen without
                                            // opening a main activity.
                                            EventBus.getDefault().post(new CityEvent("isLogin", "", "", ""));
                                            finish();
                                            break;
                                        case "4":
                                            // Source "4" just closes the screen and returns to the
                                            // caller.
                                            finish();
                                            break;
                                    }
                                } catch (Exception e) {
                                    SysCommon.print("登录获取登录页面来源出错：" + e.getMessage());
                                    finish();
                                }
                            } else {
                                // Any non-success reply shows the server's info text, or the
                                // default message when info is missing.
                                String info = JSONUtils.getString(result, "info", "网络异常，请重试");
                                // A message containing "不存在" ("does not exist") also opens
                                // registration prefilled with the typed username. The toast is
                                // still shown after startActivity.
                                if (info.contains("不存在")) {
                                    Intent mIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                                    mIntent.putExtra("type", "register");
                                    mIntent.putExtra("username", edit_username.getText().toString());
                                    startActivity(mIntent);
                                }
                                ToastUtils.show(context, info);
                            }

                        }
                    });
                }
            }
        });

        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving from source "3" posts a CityEvent with "isLoginOut", the counterpart of
                // the "isLogin" event posted after a successful login. equalsIgnoreCase on the
                // literal tolerates a null `from`.
                if ("3".equalsIgnoreCase(from)) {
                    EventBus.getDefault().post(new CityEvent("isLoginOut", "", "", ""));
                }
                finish();
            }
        });

        title_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Registration and password recovery both open RegisterActivity and differ only in
                // the "type" extra ("register" or "find"), each passing the untrimmed username.
                Intent mIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                mIntent.putExtra("type", "register");
                mIntent.putExtra("username", edit_username.getText().toString());
                startActivity(mIntent);
            }
        });

        btn_password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                mIntent.putExtra("type", "find");
                mIntent.putExtra("username", edit_username.getText().toString());

                startActivity(mIntent);
            }
        });

        //密码框监听
        edit_userpassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Lengths are checked without trimming here, unlike validate. For example, a
                // username of two spaces turns the background enabled, yet validate trims it to ""
                // and refuses the login. The checkbox is not consulted in this listener.
                if (edit_username.getText().toString().length() > 0
                        && edit_userpassword.getText().toString().length() > 0) {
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
        //手机号框监听
        edit_username.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Mirrors the password watcher, so the background follows whichever field changed
                // last. onResume's setText calls also fire both watchers.
                if (edit_username.getText().toString().length() > 0
                        && edit_userpassword.getText().toString().length() > 0) {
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

        tv_xy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both agreement links open WebViewActivityV2 with the same isNet, isShowBack and
                // needLocation extras and differ only in the url and title.
                Intent mIntent = new Intent(context, WebViewActivityV2.class);
                mIntent.putExtra("url", "http://www.app-host.example/xieyi.htm");
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("isNet", 1);
                mIntent.putExtra("isShowBack", 1);
                mIntent.putExtra("needLocation", 0);
                context.startActivity(mIntent);

            }
        });

        tv_cns.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivityV2.class);
                intent.putExtra("url", "http://www.app-host.example/chengnuo.htm");
                intent.putExtra("title", "《用户协议》");
                intent.putExtra("isNet", 1);
                intent.putExtra("isShowBack", 1);
                intent.putExtra("needLocation", 0);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public boolean validate() {
        // The empty-field branches fail silently with no message, so only the unticked-checkbox
        // case tells the user why nothing happened. Example: username "abc", box unticked, gives
        // the toast and false before the password is even checked.
        if (edit_username.getText().toString().trim().equalsIgnoreCase("")) {
            return false;
        } else if (!cbAgree.isChecked()) {
            com.blankj.utilcode.util.ToastUtils.showShort("请阅读并同意《隐私政策》和《用户协议》");
            return false;
        } else if (edit_userpassword.getText().toString().trim()
                .equalsIgnoreCase("")) {
            return false;
        }

        return true;
    }

    @Override
    protected void initHandler() {
        // Only a message whose what is 10010 produces a toast, and any other what is ignored. The
        // handler is stored in the inherited myHandler field.
        myHandler = new Handler() {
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
        // Runs on every resume, including a return from RegisterActivity, so a stored non-empty
        // username overwrites whatever the user typed with the saved username and password.
        if (!StringUtils.isEmpty(PreferencesUtils.getString(context, "username", ""))) {
            edit_username.setText(PreferencesUtils.getString(context, "username", ""));
            edit_userpassword.setText(PreferencesUtils.getString(context, "userpassword", ""));
            // setChecked fires the checkbox listener only when the state actually changes from
            // unchecked to checked.
            cbAgree.setChecked(true);
        }
    }

    private void enterSys() {
        // Maps the stored identity to a main screen: "good" opens MainGoodActivity, "driver" opens
        // MainDriverActivity and "car" opens MainActivity. Any other non-empty value matches no
        // case and leaves the inherited myIntent as it was before startActivity.
        String currentIdentity = PreferencesUtils.getString(context, "Identity", "car");
        if (!StringUtils.isEmpty(currentIdentity)) {
            switch (currentIdentity) {
                case "good":
                    myIntent = new Intent(context, MainGoodActivity.class);
                    break;
                case "driver":
                    myIntent = new Intent(context, MainDriverActivity.class);
                    break;
                case "car":
                    myIntent = new Intent(context, MainActivity.class);
                    break;
            }
            startActivity(myIntent);
        }
    }

    @Override
    protected void onPause() {
        // Only delegates to the base class; no login state is saved or cleared on pause.
        super.onPause();
    }

}
