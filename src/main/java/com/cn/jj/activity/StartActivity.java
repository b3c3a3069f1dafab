/*
 * Runs the launch screen and decides where the app goes next. On first launch an agreement popup
 * must be confirmed; after that the chain is permission check, then location prompt, then version
 * check, then login by the saved account, and finally a move to the login or home screen. Each
 * destination is posted on myHandler to open after 30 seconds, and an enter button appears after 1
 * second so the user can go sooner; startType tells that button which destination was chosen.
 * canEnter, once cleared by the version dialog, blocks every route out. Advert data is fetched
 * alongside and written to preferences for later screens.
 */
package com.cn.jj.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.cn.jj.AppContext;
import com.cn.jj.BaseActivity;
import com.cn.jj.CallBackInterface;
import com.cn.jj.CheckVersion;
import com.cn.jj.Misdeeds;
import com.cn.jj.R;
import com.cn.jj.bean.UserInfoBean;
import com.cn.jj.bean.start.AdvertBean;
import com.cn.jj.utils.CityUtils;
import com.cn.jj.utils.DateTimeUtils;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.AgreementPop;
import com.cn.jj.view.VersionCallBackInterface;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 启动动画
 *
 */
public class StartActivity extends BaseActivity {
    /**
     * Shown only when the saved "isInstall" flag is false; its confirm button continues startup
     * and its cancel button closes the activity.
     */
    private AgreementPop agreementPop; // 协议

    /**
     * Hidden at first; showEnterBtn makes it visible one second after a destination has been
     * chosen.
     */
    private TextView tv_enter;
    /**
     * Set by enterLogin and enterMain just before the enter button is shown, so a tap matches the
     * screen the timer would open.
     */
    private int startType = 1; //1 引导页，2 登录页，3主页
    /**
     * runnable opens the chosen screen after 30 seconds and runnable2 reveals the enter button;
     * both are kept so they can be removed from myHandler later.
     */
    private Runnable runnable, runnable2;
    /**
     * Cleared only by the version check's doSure callback; after that neither the timer nor the
     * button leaves this screen.
     */
    private boolean canEnter = true;

    //权限申请
    private static final int PERMISSON_REQUESTCODE = 0;
    /**
     * Kept apart from PERMISSON_REQUESTCODE and GPS_REQUEST_CODE so onActivityResult can tell the
     * app-settings return from the location-settings return.
     */
    private static final int SETTING_REQUESTCODE = 1;
    /**
     * Replaced with an empty array in onCreate, so checkPermissions finds nothing to request and
     * goes straight to openGPSSettings.
     */
    private String[] needPermissions = {//所需权限
            Manifest.permission.ACCESS_COARSE_LOCATION,//获取粗略定位
            Manifest.permission.ACCESS_FINE_LOCATION,//获取精确定位
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//写入
            Manifest.permission.READ_EXTERNAL_STORAGE,//读取
            Manifest.permission.READ_PHONE_STATE,//主板版本等信息
            Manifest.permission.CAMERA,//相机
            Manifest.permission.RECORD_AUDIO,//录制
    };
    /**
     * Counts permissions already granted; once it equals needPermissions.length, isNeedCheck is
     * turned off.
     */
    private int permissionsCount = 0;//通过授权的数量
    /**
     * Gates checkPermissions in initData and in the agreement confirm handler; it is turned off
     * when every permission is granted or when a request is denied.
     */
    private boolean isNeedCheck = true;//是否需要检测权限
    /**
     * Request code for the system location settings screen; its result is handled in
     * onActivityResult.
     */
    private int GPS_REQUEST_CODE = 10;
    /**
     * Copy of the saved "isInstall" flag, set to true when the agreement is confirmed;
     * doVersionSuccess and the location-settings return only proceed while it is true.
     */
    private boolean isInstall = false;
    private String richText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so the title and fullscreen
        // flags are set before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star);
        // With an empty list, findDeniedPermissions returns no entries and permissionsCount (0)
        // equals length (0), so isNeedCheck becomes false and the permission step falls through to
        // openGPSSettings.
        needPermissions = new String[]{};
        // initHandler must run before any enter method posts runnables on myHandler, and initView
        // must run before initListener attaches to tv_enter.
        initActivity(false);
        initHandler();
        initView();
        initData();
        initListener();
        /*在sp中初始化所有省份、城市、地区数据，方便选择地址时调用*/
        CityUtils.initRegion((AppContext) getApplication(), new CallBackInterface() {
            @Override
            public void doSome() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }


        });
        // The advert request runs alongside the startup chain and only writes preferences, so it
        // never affects navigation.
        getAdvert();
    }

    /**
     * 判断当前APP是否 系统的电源优化的白名单中, 防止app被回收
     */
    private boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*判断版本*/
    private void checkVersion() {
        try {
            // Whatever the check reports, success or failure, the code goes on to
            // doVersionSuccess. Only doSure stops the launch flow.
            new CheckVersion(context, true, false).getNewVersion(new VersionCallBackInterface() {
                @Override
                public void onFail() {
                    doVersionSuccess();
                }

                @Override
                public void onSuccess() {
                    doVersionSuccess();
                }

                @Override
                public void doSure() {
                    // After the user accepts the version dialog, navigation is disabled and both
                    // pending runnables are removed, so neither the timer nor the enter button
                    // leaves this screen.
                    canEnter = false;
                    try {
                        myHandler.removeCallbacks(runnable);
                        myHandler.removeCallbacks(runnable2);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void doCancel() {


                }

                @Override
                public void doShare(View schemeUrl) {

                }
            });
        } catch (Exception e) {
            // If building or running the check throws, startup continues as though the check had
            // passed.
            doVersionSuccess();
        }
    }

    /**
     * Picks the next step once the version check is done. Nothing happens unless isInstall is
     * true. A true "install" preference with no saved username goes to login. Any other case tries
     * auto-login, including a false "install" flag, which calls autoLogin even when the username
     * is empty.
     */
    private void doVersionSuccess() {
        if (isInstall) {
            boolean isSuccess = PreferencesUtils.getBoolean(context, "install", false);
            if (isSuccess) {
                //检查是否保存到sp中了用户数据
                String phone = PreferencesUtils.getString(context, "username", "");
                if (StringUtils.isEmpty(phone)) {
                    enterLogin(); // 登录
                } else {
                    autoLogin();

                }
            } else {
                autoLogin();
            }
        }
    }

    @Override
    public void initHttp(String methodName, Map<String, String> params, int httpType, int tag) {

    }

    @Override
    public void initHttp() {

    }

    @Override
    protected void initHandler() {
        // Messages are not handled here; the handler is only used to post the delayed navigation
        // and button runnables.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void initView() {
        tv_enter = (TextView) findViewById(R.id.tv_enter);
    }


    @Override
    public void initData() {
        // 将sp中vip状态改为不是vip;
        PreferencesUtils.putString(context, "isvip", "0");
        // 检查是否安装过
        isInstall = PreferencesUtils.getBoolean(context, "isInstall");
        // A first launch waits for the agreement popup, while later launches go straight to the
        // permission step; either way the chain then reaches openGPSSettings.
        if (!isInstall) {
            // 弹出协议
            agreementPop = new AgreementPop(this);
            agreementPop.show();
            initPopClick(); //  弹出框点击事件
        } else {
            if (isNeedCheck) {
                checkPermissions(needPermissions);
            }
        }
    }

    /*弹出框的点击事件*/
    private void initPopClick() {
        if (agreementPop != null) {
            // 确认点击事件
            agreementPop.setOnPopConfirmListener(new AgreementPop.OnConfirmClickListener() {
                @Override
                public void onClick() {
                    // The flag is both saved and set in the field, because doVersionSuccess and
                    // onActivityResult read the field later in this same session.
                    PreferencesUtils.putBoolean(context, "isInstall", true);
                    isInstall = true;
                    //初始化sdk工具类
                    AppContext.getInstance().initSdks();

                    if (isNeedCheck) {
                        checkPermissions(needPermissions);
                    }
                }
            });
            // 取消点击事件
            agreementPop.setOnPopCancelListener(new AgreementPop.OnCancelClickListener() {
                @Override
                public void onClick() {
                    // Declining the agreement closes the launch screen without saving the flag, so
                    // the popup appears again on the next launch.
                    finish();
                }
            });
            // 隐私政策点击事件
            agreementPop.setOnPolicyClickListener(new AgreementPop.OnPolicyClickListener() {
                @Override
                public void onClick() {
                    // The policy and service links open the same web view screen with the same
                    // extras, differing only in url and title. This activity is not finished, so
                    // the user returns to the popup.
                    Intent policyIntent = new Intent(StartActivity.this.context, WebViewActivityV2.class);
                    policyIntent.putExtra("url", "http://www.company-portal.example/xieyi.htm");
                    policyIntent.putExtra("title", "《隐私政策》");
                    policyIntent.putExtra("isNet", 1);
                    policyIntent.putExtra("isShowBack", 1);
                    policyIntent.putExtra("needLocation", 0);
                    StartActivity.this.context.startActivity(policyIntent);
                }
            });
            // 服务协议点击事件
            agreementPop.setOnServiceClickListener(new AgreementPop.OnServiceClickListener() {
                @Override
                public void onClick() {
                    Intent serviceIntent = new Intent(StartActivity.this.context, WebViewActivityV2.class);
                    serviceIntent.putExtra("url", "http://www.company-portal.example/chengnuo.htm");
                    serviceIntent.putExtra("title", "《用户协议》");
                    serviceIntent.putExtra("isNet", 1);
                    serviceIntent.putExtra("isShowBack", 1);
                    serviceIntent.putExtra("needLocation", 0);
                    StartActivity.this.context.startActivity(serviceIntent);
                }
            });

        }
    }

    private void showEnterBtn() {
        // A new runnable replaces the field each time, so onDestroy can only remove the one posted
        // last.
        runnable2 = new Runnable() {
            @Override
            public void run() {
                tv_enter.setVisibility(View.VISIBLE);
            }
        };
        myHandler.postDelayed(runnable2, 1000);
    }

    @Override
    public void initListener() {
        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the version dialog sets canEnter to false, taps are ignored.
                if (!canEnter) return;
                if (runnable != null) {
                    // Removes the pending 30-second runnable so a tap followed by the timer does
                    // not start the next screen twice.
                    myHandler.removeCallbacks(runnable);
                }
                switch (startType) {
                    case 1:
                        myIntent = new Intent(context, GuideActivity.class);
                        startActivityAndFinish(myIntent);
                        break;
                    case 2:
                        myIntent = new Intent(context, LoginActivity.class);
                        myIntent.putExtra("from", "2");
                        startActivityAndFinish(myIntent);
                        break;
                    case 3:
                        enterMainActivity();
                        break;
                }
            }
        });
    }


    //自动登录
    private void autoLogin() {

        // This local value is read fresh from preferences and hides the field of the same name
        // within this method and its callback.
        boolean isInstall = PreferencesUtils.getBoolean(this, "isInstall");
        Map<String, String> params = new HashMap<>();
        String deviceName = "android";
        String opeVersion = "4.0";
        // Device details are sent only after the agreement is confirmed and phone-state permission
        // is granted; otherwise the defaults "android" and "4.0" go out, with no "series" entry.
        if (isInstall && PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            try {
                deviceName = Build.MODEL;
                opeVersion = Build.VERSION.RELEASE;
                params.put("series", DeviceUtils.getAndroidID());
                SysCommon.print(Build.VERSION.RELEASE);
                SysCommon.print(Build.MODEL);
            } catch (Exception e) {
                SysCommon.print("获取手机型号失败:" + e.getMessage());
            }
        }

        params.put("username", PreferencesUtils.getString(context, "username", ""));
        params.put("password", PreferencesUtils.getString(context, "userpassword", ""));
        params.put("deviceType", "android");
        params.put("deviceName", deviceName);
        params.put("opeVersion", opeVersion);
        // Location values come from preferences and default to "0" when none have been stored.
        SysCommon.print(PreferencesUtils.getString(this, "lng", "0"));
        params.put("lat", PreferencesUtils.getString(this, "lat", "0"));
        params.put("lng", PreferencesUtils.getString(this, "lng", "0"));
        HttpUtilsAction.login(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                SysCommon.print("登录返回结果：" + JSONUtils.getInt(result, "status", 0));
                int status = JSONUtils.getInt(result, "status", 0);
                // Status 1 means the login worked; any other value, or a missing one (read as 0),
                // goes to the login screen.
                if (status == 1) {
                    String userInfo = JSONUtils.getString(result, "userInfo", "{}");
                    UserInfoBean userInfoBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(userInfo, UserInfoBean.class);
                    try {
                        // The push alias is set to the returned username under the same agreement
                        // and permission condition as the device details; any exception here is
                        // swallowed so the profile still gets saved.
                        if (isInstall && PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                            String userName = userInfoBean.getUsername();
                            JPushInterface.setAlias(StartActivity.this, userName, new TagAliasCallback() {
                                @Override
                                public void gotResult(int status, String alias, Set<String> tags) {
                                    LogUtils.eTag("设置别名", alias);
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                    // The whole profile is stored as JSON under "userinfo", and selected fields
                    // under their own keys, along with token and socket values taken from the top
                    // level of the response.
                    PreferencesUtils.putString(context, "userinfo", new Gson().toJson(userInfoBean));
                    PreferencesUtils.putString(context, "RegProv", userInfoBean.getRegProv());
                    PreferencesUtils.putString(context, "RegCity", userInfoBean.getRegCity());
                    PreferencesUtils.putString(context, "RegCounty", userInfoBean.getRegCounty());
                    PreferencesUtils.putString(context, "UserNameTxt", userInfoBean.getName());
                    PreferencesUtils.putString(context, "UserPhone1", userInfoBean.getPhone1());
                    PreferencesUtils.putString(context, "UserPhone2", userInfoBean.getPhone2());
                    PreferencesUtils.putString(context, "UserPhone2", userInfoBean.getPhone2());
                    PreferencesUtils.putString(context, "UserPhone3", userInfoBean.getPhone3());
                    PreferencesUtils.putString(context, "UserShortPhone", userInfoBean.getShortPhone());
                    PreferencesUtils.putString(context, "isvip", userInfoBean.getIsvip());
                    PreferencesUtils.putString(context, "agentID", userInfoBean.getAgentID());
                    PreferencesUtils.putString(context, "access_token", JSONUtils.getString(result, "access_token", ""));
                    PreferencesUtils.putString(context, "hxAccount", JSONUtils.getString(result, "hxAccount", ""));
                    PreferencesUtils.putString(context, "hxPassword", JSONUtils.getString(result, "hxPassword", ""));
                    PreferencesUtils.putString(context, "socketServerIP", JSONUtils.getString(result, "socketServerIP", ""));
                    PreferencesUtils.putString(context, "socketPort", JSONUtils.getString(result, "socketPort", ""));
                    // Concatenating with "" turns a null expiry into the text "null" instead of
                    // failing.
                    PreferencesUtils.putString(context, "expireDat", userInfoBean.getExpireDat() + "");

                    // Only an isvip value of "1" (case-insensitive) stores and checks the
                    // outside-app list; errors there are ignored so login still reaches enterMain.
                    if (!TextUtils.isEmpty(userInfoBean.getIsvip()) && "1".equalsIgnoreCase(userInfoBean.getIsvip())) {
                        try {
                            String outAppIdStr = userInfoBean.getOutApps();
                            PreferencesUtils.putString(context, "MisdeedsAPPS", outAppIdStr);
                            Misdeeds.CheckMisdeedsApps(context, outAppIdStr);
                        } catch (Exception e) {
                        }
                    }
                    enterMain();
                } else {
                    enterLogin();
                    showEnterBtn();

                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Clears the stored expiry so no date from an earlier session survives a failed
                // login.
                PreferencesUtils.putString(context, "expireDat", "");
                enterLogin();
                SysCommon.print("devtag:自动登录，" + msg.toString() + ";" + error.getExceptionCode());
            }
        });
    }

    // 进入登录
    private void enterLogin() {
        // Each enter method follows the same pattern: post a 30-second runnable that checks
        // canEnter, record startType for the button, then schedule the button to appear.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!canEnter) return;
                myIntent = new Intent(context, LoginActivity.class);
                myIntent.putExtra("from", "2");
                startActivityAndFinish(myIntent);
            }
        };
        // 30 * 1000 ms is 30 seconds, the wait before login opens on its own if the user does not
        // tap the enter button.
        myHandler.postDelayed(runnable, 30 * 1000);
        startType = 2;
        showEnterBtn();
    }

    //进入引导
    private void enterGuid() {
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!canEnter) return;
                myIntent = new Intent(context, GuideActivity.class);
                startActivityAndFinish(myIntent);
            }
        };
        myHandler.postDelayed(runnable, 30 * 1000);
        startType = 1;
        showEnterBtn();
    }

    // 直接进入首页
    private void enterMain() {
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!canEnter) return;
                enterMainActivity();
            }
        };
        myHandler.postDelayed(runnable, 30 * 1000);
        startType = 3;
        showEnterBtn();

    }

    //根据身份进入首页
    private void enterMainActivity() {
        // Checks canEnter again because this can be reached from either the button or the timer.
        if (!canEnter) return;
        // With no saved identity the default "car" opens MainActivity; "good" and "driver" choose
        // the other two home screens, and an empty stored value opens nothing.
        String identity = PreferencesUtils.getString(context, "Identity", "car");
        if (!StringUtils.isEmpty(identity)) {
            switch (identity) {
                case "good":
                    myIntent = new Intent(context, MainGoodActivity.class);
                    break;
                case "car":
                    myIntent = new Intent(context, MainActivity.class);
                    break;
                case "driver":
                    myIntent = new Intent(context, MainDriverActivity.class);
                    break;
            }
            startActivityAndFinish(myIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Pending runnables are removed so a delayed navigation or button update does not run
            // after the activity is gone; any error here is ignored.
            myHandler.removeCallbacks(runnable);
            myHandler.removeCallbacks(runnable2);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean validate() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /*获取广告列表*/
    private void getAdvert() {
        Map<String, String> params = new HashMap<>();
        HttpUtilsAction.getAdvert(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtils.eTag("广告", responseInfo.result);
                // An empty body returns early and leaves whatever advert values were stored
                // before; the other non-success paths below clear them.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                AdvertBean advertBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(result, AdvertBean.class);
                if (advertBean == null) {
                    return;
                }
                if (advertBean.getStatus() == 1) {
                    if (advertBean.getInfo() != null) {
                        String adDesc = advertBean.getInfo().getAdDesc();
                        String adHref = advertBean.getInfo().getAdHref();
                        String detailsAdHref = "";
                        // The detail page is taken from the image address by swapping the
                        // extension, for example "x/ad1.jpg" becomes "x/ad1.html". Any name
                        // without ".jpg" goes through the ".png" replacement instead, and a name
                        // with neither extension stays unchanged.
                        if (!TextUtils.isEmpty(advertBean.getInfo().getImageUrl())) {
                            if (advertBean.getInfo().getImageUrl().contains(".jpg")) {
                                detailsAdHref = advertBean.getInfo().getImageUrl().replace(".jpg", ".html");
                            } else {
                                detailsAdHref = advertBean.getInfo().getImageUrl().replace(".png", ".html");
                            }
                        }

                        String adName = advertBean.getInfo().getAdName();
                        String adImageUrl = advertBean.getInfo().getImageUrl();
                        String btnName = advertBean.getInfo().getBtnName();
                        int adType = advertBean.getInfo().getAdType();
                        advertBean.getInfo().getAgentId();
                        advertBean.getInfo().getEveryLoginShow();
                        advertBean.getInfo().getId();
                        advertBean.getInfo().getVersionCode();
                        String expirationTim = advertBean.getInfo().getExpirationTim();
                        // The advert is stored only while its expiry timestamp is still in the
                        // future; otherwise the advert keys are blanked.
                        long datatime = DateTimeUtils.dateToTimestamp(expirationTim);//有效期
                        long currtime = System.currentTimeMillis();
                        if (datatime - currtime > 0) {
                            PreferencesUtils.putString(context, "adDesc", adDesc);
                            // The "adHref" key receives the page built from the image address,
                            // while "detailsAdHref" receives the href sent by the server.
                            PreferencesUtils.putString(context, "adHref", detailsAdHref);
                            PreferencesUtils.putString(context, "detailsAdHref", adHref);
                            PreferencesUtils.putString(context, "adName", adName);
                            PreferencesUtils.putString(context, "adType", adType + "");
                            PreferencesUtils.putString(context, "adImageUrl", adImageUrl);
                            PreferencesUtils.putString(context, "adBtnName", btnName);
                            PreferencesUtils.putString(context, "adNote", advertBean.getInfo().getNote());
                            PreferencesUtils.putString(context, "adCreateUser", advertBean.getInfo().getCompanyName());
                            // (1 - value) == 0 only when the value is 1. So 1 stores 1, and 0, 2
                            // or any other value stores 0. The blanking branches leave
                            // "everyLoginShow" as it was.
                            if ((1 - advertBean.getInfo().getEveryLoginShow()) == 0) {
                                PreferencesUtils.putInt(context, "everyLoginShow", 1);
                            } else {
                                PreferencesUtils.putInt(context, "everyLoginShow", 0);
                            }
                        } else {
                            PreferencesUtils.putString(context, "adDesc", "");
                            PreferencesUtils.putString(context, "adHref", "");
                            PreferencesUtils.putString(context, "detailsAdHref", "");
                            PreferencesUtils.putString(context, "adName", "");
                            PreferencesUtils.putString(context, "adType", "");
                            PreferencesUtils.putString(context, "adImageUrl", "");
                            PreferencesUtils.putString(context, "adBtnName", "");
                            PreferencesUtils.putString(context, "adNote", "");
                            PreferencesUtils.putString(context, "adCreateUser", "");
                        }
                    } else {
                        // A success status with no info object clears the stored advert the same
                        // way an expired one does.
                        PreferencesUtils.putString(context, "adDesc", "");
                        PreferencesUtils.putString(context, "adHref", "");
                        PreferencesUtils.putString(context, "detailsAdHref", "");
                        PreferencesUtils.putString(context, "adName", "");
                        PreferencesUtils.putString(context, "adType", "");
                        PreferencesUtils.putString(context, "adImageUrl", "");
                        PreferencesUtils.putString(context, "adBtnName", "");
                        PreferencesUtils.putString(context, "adNote", "");
                        PreferencesUtils.putString(context, "adCreateUser", "");
                    }
                } else {
                    PreferencesUtils.putString(context, "adDesc", "");
                    PreferencesUtils.putString(context, "adHref", "");
                    PreferencesUtils.putString(context, "detailsAdHref", "");
                    PreferencesUtils.putString(context, "adName", "");
                    PreferencesUtils.putString(context, "adType", "");
                    PreferencesUtils.putString(context, "adImageUrl", "");
                    PreferencesUtils.putString(context, "adBtnName", "");
                    PreferencesUtils.putString(context, "adNote", "");
                    PreferencesUtils.putString(context, "adCreateUser", "");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request also blanks the advert keys so later screens don't show stale
                // advert data.
                PreferencesUtils.putString(context, "adDesc", "");
                PreferencesUtils.putString(context, "adHref", "");
                PreferencesUtils.putString(context, "detailsAdHref", "");
                PreferencesUtils.putString(context, "adName", "");
                PreferencesUtils.putString(context, "adType", "");
                PreferencesUtils.putString(context, "adImageUrl", "");
                PreferencesUtils.putString(context, "adBtnName", "");
                PreferencesUtils.putString(context, "adNote", "");
                PreferencesUtils.putString(context, "adCreateUser", "");
            }
        });
    }

    /**
     * 检查权限
     */
    private void checkPermissions(String... permissions) {
        // Permissions that still need asking are requested all at once; when none are left the
        // chain moves on to the location step.
        List<String> needRequestPermissionList = findDeniedPermissions(permissions);
        if (null != needRequestPermissionList
                && needRequestPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissionList.toArray(
                            new String[needRequestPermissionList.size()]), PERMISSON_REQUESTCODE);
        } else {//默认直接进入APP首页
            openGPSSettings();
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : permissions) {
            // A permission counts as needed if it is not granted, or if the system says to show a
            // rationale for it. Only the others add to permissionsCount.
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    perm)) {
                needRequestPermissionList.add(perm);
            } else {
                // permissionsCount is a field and is not reset here, so repeated calls keep adding
                // to the same total.
                permissionsCount++;
            }
        }
        if (permissionsCount == needPermissions.length) {//如果全局权限通过则无需再次校验
            isNeedCheck = false;
        }
        return needRequestPermissionList;
    }

    /**
     * 验证结果
     */
    private boolean verifyPermissions(int[] grantResults) {
        // A single denied result fails the check. An empty results array passes it.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] paramArrayOfInt) {
        if (requestCode == PERMISSON_REQUESTCODE) {
            // On a denial the dialog appears and isNeedCheck is cleared; the dialog's buttons then
            // either continue startup or open app settings.
            if (!verifyPermissions(paramArrayOfInt)) {//出现异常的情况提示
                showMissingPermissionDialog();
                isNeedCheck = false;
            } else {
                openGPSSettings();
            }
        }
    }

    /**
     * 显示提示对话框
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。");
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling keeps the launch going without the missing permissions rather than
                // stopping here.
                openGPSSettings();
            }
        });
        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        // The dialog cannot be dismissed without a button, so the user must pick a path and
        // startup cannot stall on a dismissed dialog.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        // The result comes back through onActivityResult under SETTING_REQUESTCODE, which runs the
        // whole permission check again.
        startActivityForResult(intent, SETTING_REQUESTCODE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the launch screen directly and consumes the key, so no parent handling
            // runs.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTING_REQUESTCODE) {
            checkPermissions(needPermissions);
        }
        // 开启定位功能返回
        if (requestCode == GPS_REQUEST_CODE && isInstall) {
            openGPSSettings();
        }
    }

    /**
     * 打开定位功能
     */
    private void openGPSSettings() {
        // checkGPSIsOpen returns true, so this always goes straight to checkVersion and the
        // settings dialog below is never shown.
        boolean gpsStatus = checkGPSIsOpen();
        if (gpsStatus) {
            checkVersion();
        } else {
            //否则的话打开对话框提示用户手动打开
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("当前应用需要打开定位功能。\n\n请点击\"设置\"-\"定位服务\"-打开定位功能。")
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling still goes on to the version check, so location services
                            // are not required to finish startup.
                            checkVersion();
                        }
                    }).setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 点击开启定位功能去设置界面
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The location settings result comes back to onActivityResult, which runs this
                    // method again.
                    startActivityForResult(intent, GPS_REQUEST_CODE);
                }
            }).setCancelable(false).show();
        }
    }

    /**
     * 定位检测未启用，始终视为已开启
     *
     * @return true
     */
    private boolean checkGPSIsOpen() {
        return true;
    }


}
