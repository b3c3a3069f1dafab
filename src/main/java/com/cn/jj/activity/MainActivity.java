/*
 * Runs the app's bottom-tab home screen: a TabHost hosts four activities and is driven by a
 * RadioGroup whose fifth button opens WebViewActivityV2 instead of a tab. onCreate sets things up
 * in a fixed order: handler, views, listener, EventBus, push alias, location, polling loops,
 * background re-login, chat login and message counter. onDestroy tears the same pieces down.
 * Location fixes from this activity's own AMap client and from the application's shared client are
 * written to preferences under keys such as lng, lat, city and province. The five-second SOS poll,
 * the location upload and the login request read those keys back. Unread counts from chat and the
 * local database are merged into one badge and rebroadcast over EventBus, and incoming events can
 * re-run chat login or switch tabs.
 */
package com.cn.jj.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TabActivity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebStorage;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cn.jj.AppContext;
import com.cn.jj.CallBackInterface;
import com.cn.jj.MessageCallBackInterface;
import com.cn.jj.Misdeeds;
import com.cn.jj.R;
import com.cn.jj.activity.chat.ChatManger;
import com.cn.jj.bean.AutoStartInfo;
import com.cn.jj.bean.SOSLoopBean;
import com.cn.jj.bean.UserInfoBean;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.event.CommonEvent;
import com.cn.jj.bean.event.HxEvent;
import com.cn.jj.bean.event.LocationEvent;
import com.cn.jj.common.SysDBUtils;
import com.cn.jj.common.common;
import com.cn.jj.factory.DialogFactory;
import com.cn.jj.service.SOSJobService;
import com.cn.jj.service.SOSService;
import com.cn.jj.utils.AppManagerUtil;
import com.cn.jj.utils.OtherUtil;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.utils.message.MessageUtils;
import com.cn.jj.view.PopSOS;
import com.cn.wt.wtutils.AppManager;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

/***********************************************************************/
/**
 * MainActivity 首页
 */
public class MainActivity extends TabActivity {

    /**
     * Static, so it is shared with every class that reads MainActivity.isNeedPlaySound. The tab
     * listener sets it true when one of the four tabs is chosen and false when the "me" button
     * opens its separate activity.
     */
    public static boolean isNeedPlaySound = true;

    /**
     * Order matters: indices 0 to 3 line up with the tab indices added in tabhostInit, so
     * radioButton[tabhost.getCurrentTab()] is the button for the visible tab. Index 4 has no tab
     * behind it.
     */
    private int[] radioButtonId = {R.id.tab_item_goods, R.id.tab_item_cars, R.id.tab_item_near, R.id.tab_item_driver, R.id.tab_item_me};//判断当前点击tab, 0货源,1车源,2附近,3司机,4我
    /**
     * Filled in tabhostInit from radioButtonId and null until then, so initListener and the
     * updateMainPage handler rely on initView having run first.
     */
    private RadioButton[] radioButton = new RadioButton[radioButtonId.length];
    private RadioGroup radgp_menu;
    private TextView tv_newMessage;
    private TabHost tabhost;
    protected Handler myHandler; //主线程handler

    protected Intent myIntent; //全局的intent对象
    protected MygetWebInfo mygetWebInfo;

    /**
     * Evaluated once when the activity object is built, so the first SOS poll sends that moment in
     * epoch milliseconds. getSOS later overwrites it with the creation time of SOS items it
     * receives.
     */
    private long time = getNowTimestamped();
    /**
     * Cleared after each poll tick is sent and set back to true when the SOS request either
     * succeeds or fails.
     */
    private boolean isLoopSuccess = true;
    /**
     * Taken from the application singleton when the activity is constructed, so this screen shares
     * the chat manager with the rest of the app; onDestroy calls destroyChat on it.
     */
    private ChatManger chatManger = AppContext.getInstance().getChatManger();
    /***********************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with the app's activity stack before any other step, so the activity is
        // tracked even if a later step throws.
        AppManager.getAppManager().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // myHandler must exist before initGps posts to it further down.
        initHandler();
        // initView builds the tabs and checks the default "near" button before initListener
        // attaches the checked-change listener, so startup does not run the tab-switch animation
        // or touch isNeedPlaySound.
        initView();
        initListener();
        // WebView缓存只清理一次
        if (!SPUtils.getInstance().getBoolean("ClearCacheFlag")) {
            try {
                WebStorage.getInstance().deleteAllData();
                SPUtils.getInstance().put("ClearCacheFlag", true);
            } catch (Exception e) {
            }
        }
        // Registration is what makes the onEventMainThread handlers below receive events;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        try {
            // The alias is the username saved by a previous login, or an empty string when none is
            // stored; reLogin sets it again from the server's username once login succeeds.
            JPushInterface.setAlias(MainActivity.this, PreferencesUtils.getString(MainActivity.this, "username", ""), new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                    String logs;
                    // The result code only changes the log text: 0 reports success, 6002 a
                    // timeout, and anything else the raw code.
                    switch (responseCode) {
                        case 0:
                            logs = "Set tag and alias success";
                            System.out.println("Set tag and alias success");
                            break;

                        case 6002:
                            logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                            break;
                        default:
                            logs = "Failed with errorCode = " + responseCode;
                    }
                    System.out.println("极光error ：" + logs);
                }
            });
        } catch (Exception e) {
        }

        // When common.isOPen reports GPS off, common.openGPS is called at once, before any
        // location request below starts.
        if (!common.isOPen(this)) {
            common.openGPS(this);
            SysCommon.print("强制开启GPS");
        }

        try {
            // initLocation rethrows an AMapLocationClient constructor failure as a
            // RuntimeException, which this block catches; that failure also skips starting the
            // application's client on the following line, but initGps below still runs.
            Log.d("AppContext", "Main使用"+(AppContext) getApplication());
            initLocation();
            ((AppContext) getApplication()).mLocationClient.startLocation(); // initGps reads this client's fix
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reads the application's client fix, not the one produced by the client created in
        // initLocation.
        initGps();
        //SOS求助
        startAutoSOS();
        // The VIP flag and app group here come from preferences written by an earlier login;
        // reLogin repeats the same check with fresh server values when it succeeds.
        String isvip = PreferencesUtils.getString(this, "isvip", "0");
        if (!TextUtils.isEmpty(isvip) && "1".equalsIgnoreCase(isvip)) {
            try {
                String appGroup = PreferencesUtils.getString(this, "MisdeedsAPPS", "");
                Misdeeds.CheckMisdeedsApps(this, appGroup);
            } catch (Exception e) {

            }
        }
        // The login request completes in a callback, and only that callback updates tokens, chat
        // account, VIP flag and user details; the steps after it in onCreate read whatever the
        // previous session stored.
        reLogin(); // 软件启动登录
        // Does nothing when no chat account is stored yet; an HxEvent with key "loginInitHx" runs
        // it again.
        initHxChat(); //初始化环信聊天
        // Only doSome is acted on: each time MessageUtils calls it, the unread badge is
        // recomputed.
        messageUtils = new MessageUtils(this, PreferencesUtils.getString(this, "username", ""), new CallBackInterface() {
            @Override
            public void doSome() {
                updateMessageCount();
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {
            }
        });
        // Paired with stopAuto in onDestroy.
        messageUtils.startAuto();
        common.expireDatPop(this);
        common.showAD(this);
        // Computes the badge once at startup instead of waiting for the first chat or message
        // callback.
        updateMessageCount();
        checkRom();
    }

    /**
     * Owned by this activity and separate from AppContext's mLocationClient; it is created in
     * initLocation and stopped, unhooked and destroyed in onDestroy.
     */
    public AMapLocationClient mLocationClient = null;//声明AMapLocationClient类对象
    //声明定位回调监听器
    private AMapLocationListener aMapLocationListener;

    /**
     * Builds a one-shot, high-accuracy client that also asks for an address. Each successful fix
     * is saved to preferences and announced with CommonEvent("updateLocation"). If a client and
     * listener from a previous call exist, the old listener is detached first.
     */
    private void initLocation() {
        if (aMapLocationListener != null && mLocationClient != null){
            //1.清除监听回调
            mLocationClient.unRegisterLocationListener(aMapLocationListener);
        }
        try {
            // A constructor failure is rethrown unchecked, so callers must catch it; onCreate
            // does.
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        //声明定位回调监听器
        aMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Only a fix with error code 0 is stored; a null fix or any other code is ignored
                // and the previous values in preferences stay.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        if (aMapLocation != null) {
                            PreferencesUtils.putString(getApplicationContext(), "address", aMapLocation.getAddress());
                            PreferencesUtils.putString(getApplicationContext(), "lng", aMapLocation.getLongitude() + "");
                            PreferencesUtils.putString(getApplicationContext(), "lat", aMapLocation.getLatitude() + "");
                            String city = aMapLocation.getCity();
                            String province = aMapLocation.getProvince();
                            if (!TextUtils.isEmpty(city)) {
                                // Drops the last character only when it is 市. For a
                                // three-character name ending in it, 3 - 2 = 1, so it is cut. A
                                // name without it gives length - (-1), which is never 1 for a
                                // non-empty string, and a 市 earlier in the name leaves the name
                                // intact.
                                if (city.length() - city.lastIndexOf("市") == 1) {
                                    city = city.substring(0, city.length() - 1);
                                }
                            }
                            if (!TextUtils.isEmpty(province)) {
                                // Same rule for a trailing 省 on the province name.
                                if (province.length() - province.lastIndexOf("省") == 1) {
                                    province = province.substring(0, province.length() - 1);
                                }
                            }
                            PreferencesUtils.putString(getApplicationContext(), "city", city);
                            PreferencesUtils.putString(getApplicationContext(), "province", province);
                            // Posted only after all five keys are written, so a subscriber that
                            // reads preferences on this event sees the new fix.
                            EventBus.getDefault().post(new CommonEvent("updateLocation"));
                        }
                    }
                }
            }
        };
        //设置定位回调监听
        mLocationClient.setLocationListener(aMapLocationListener);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }


    /**
     * 首页 弹框
     */
    private void checkRom() {
        // The preference key is the app's version name, so the prompt returns for each new
        // version; it is shown only on Huawei ROMs.
        if (!SPUtils.getInstance().getBoolean(AppUtils.getAppVersionName(), false)) {
            if (RomUtils.isHuawei()) {
                DialogFactory.showRomDialog(MainActivity.this, new DialogFactory.DialogOperaListener() {
                    @Override
                    public void onClickOk(Dialog mDialog) {
                        //跳转到华为应用市场
                        AppManagerUtil.jumpHW(MainActivity.this);
                    }

                    @Override
                    public void onClickCancle(Dialog mDialog) {
                        mDialog.dismiss();
                        // Only cancelling records the flag; choosing OK opens the Huawei store
                        // through AppManagerUtil.jumpHW without setting it, so the dialog appears
                        // again on the next launch.
                        SPUtils.getInstance().put(AppUtils.getAppVersionName(), true);
                    }
                });
            }
        }
    }


    /**
     * Starts SOSService directly, then schedules SOSJobService under job id 5; scheduling the same
     * id again replaces the pending job instead of adding a second one.
     */
    private void startSOSService() {
        startService(new Intent(this, SOSService.class));
        // From Android N up the job is one-shot and runs no sooner than 3000 ms later; below N it
        // is scheduled as periodic with a 3000 ms interval.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            JobInfo.Builder builder1 = new JobInfo.Builder(5, new ComponentName(this, SOSJobService.class))
                    .setMinimumLatency(3000)
                    .setExtras(new PersistableBundle());
            JobInfo jobInfo = builder1.build();
            jobScheduler.schedule(jobInfo);
        } else {
            JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            JobInfo.Builder builder = new JobInfo.Builder(5, new ComponentName(this, SOSJobService.class))
                    .setPeriodic(3000)
                    .setExtras(new PersistableBundle());//传递额外的数据

            JobInfo jobInfo = builder.build();
            jobScheduler.schedule(jobInfo);
        }
        LogUtils.eTag("开启Job", "开启Job");
    }

    /**
     * Must run before initListener, which dereferences radgp_menu and the tabhost set up by
     * tabhostInit.
     */
    private void initView() {
        tv_newMessage = (TextView) findViewById(R.id.tv_newMessage);
        radgp_menu = (RadioGroup) findViewById(R.id.radgp_menu);
        tabhostInit();
    }

    private void initListener() {
        radgp_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //判断当前默认项是第几项
                int currentTabIndex = tabhost.getCurrentTab();
                // currentTabIndex is still the old tab at this point, which setCurrentTabWithAnim
                // needs to pick a direction.
                switch (checkedId) {
                    case R.id.tab_item_goods:
                        isNeedPlaySound = true;
                        // The tag must match one added in tabhostInit; the index is used only to
                        // choose the animation direction.
                        setCurrentTabWithAnim(currentTabIndex, 0, "goods");
                        break;
                    case R.id.tab_item_cars:
                        isNeedPlaySound = true;
                        setCurrentTabWithAnim(currentTabIndex, 1, "cars");
                        break;
                    case R.id.tab_item_near:
                        isNeedPlaySound = true;
                        setCurrentTabWithAnim(currentTabIndex, 2, "near");
                        break;
                    case R.id.tab_item_driver:
                        isNeedPlaySound = true;
                        setCurrentTabWithAnim(currentTabIndex, 3, "driver");
                        break;
                    case R.id.tab_item_me:
                        // "me" does not switch tabs; it opens a separate activity, and the tab
                        // host stays on its current tab, so its radio button is checked again.
                        radioButton[currentTabIndex].setChecked(true);
                        isNeedPlaySound = false;
                        startActivity(new Intent(MainActivity.this, WebViewActivityV2.class));
                        break;
                }
            }
        });
    }

    /***********************************************************************/
    // 用于查找自启动接收器的系统广播
    public static Intent[] getIntents() {
        // These five broadcasts are the ones whose receivers fetchAutoApps inspects.
        return new Intent[]{
                new Intent(Intent.ACTION_BATTERY_CHANGED),
                new Intent(Intent.ACTION_BOOT_COMPLETED),
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION),
                new Intent(Intent.ACTION_LOCALE_CHANGED),
                new Intent(Intent.ACTION_USER_PRESENT)
        };
    }

    /**
     * 获取管控的应用信息
     */
    public static List<AutoStartInfo> fetchAutoApps(Context context) {
        // For each broadcast from getIntents, lists the matching receivers, including disabled
        // ones, and builds an AutoStartInfo with label, icon, enabled flag and system flag. Only
        // this app's own package is kept and isAdd rejects repeats, so the list holds at most one
        // item, from the first intent whose receivers include this app.
        PackageManager packageManager = context.getPackageManager();

        Intent[] intents = getIntents();
        List<AutoStartInfo> appList = new ArrayList<>();
        for (Intent intent : intents) {
            @SuppressLint("WrongConstant")
            List<ResolveInfo> resolves = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);
            for (int i = 0; i < resolves.size(); i++) {
                AutoStartInfo appInfo = new AutoStartInfo();
                String label = resolves.get(i).loadLabel(packageManager).toString();
                String pkg = resolves.get(i).activityInfo.packageName;
                Drawable icon = resolves.get(i).loadIcon(packageManager);
                ComponentName componentName = new ComponentName(resolves.get(i).activityInfo.packageName, resolves.get(i).activityInfo.name);
                int state = packageManager.getComponentEnabledSetting(componentName);
                // Any state other than explicitly disabled, including the default state, counts as
                // enabled.
                boolean enabled = state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                boolean mSSystem = (resolves.get(i).activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

                appInfo.setLabel(label);
                appInfo.setSystem(mSSystem);
                appInfo.setEnable(enabled);
                appInfo.setIcon(icon);
                appInfo.setPackageName(pkg);
                // The break leaves the receiver loop for the current intent once this app is
                // added; later intents are still scanned, but their match fails isAdd.
                if (isAdd(appList, pkg)) {
                    if (pkg != null && pkg.equals(AppUtils.getAppPackageName())) {
                        appList.add(appInfo);
                        break;
                    }
                }
            }
        }
        return appList;
    }

    /**
     * Returns false when the package name is already in the list and true otherwise, including for
     * an empty list.
     */
    private static Boolean isAdd(List<AutoStartInfo> appListAll, String packageName) {
        for (AutoStartInfo appInfo : appListAll) {
            if (packageName.equals(appInfo.getPackageName())) {
                Log.d("appListadd", "getPackageName " + appInfo.getPackageName() + " packageName " + packageName);
                return false;
            }
        }

        return true;
    }
    /***********************************************************************/

    //底部导航栏
    public void tabhostInit() {


        // Each tab hosts its own activity; the empty indicators leave the visible tab bar to the
        // RadioGroup.
        tabhost = getTabHost();

        Intent yi = new Intent(this, GoodsActivity.class);
        Intent er = new Intent(this, CarsActivity.class);
        Intent san = new Intent(this, NearListActivity.class);
        Intent si = new Intent(this, DriverActivity.class);
        tabhost.addTab(tabhost.newTabSpec("goods").setIndicator("").setContent(yi));
        tabhost.addTab(tabhost.newTabSpec("cars").setIndicator("").setContent(er));
        tabhost.addTab(tabhost.newTabSpec("near").setIndicator("").setContent(san));
        tabhost.addTab(tabhost.newTabSpec("driver").setIndicator("").setContent(si));
        //将底部按钮的id存入数组，在checkedChangeListener中进行监听，与tabwidget联动
        for (int i = 0; i < radioButton.length; i++) {
            // Runs after the tabs are added; radioButton must be filled before any listener or
            // event handler indexes it.
            radioButton[i] = (RadioButton) findViewById(radioButtonId[i]);
        }
        //默认进入附近
        tabhost.setCurrentTabByTag("near");
        // Radio index 2 matches because "near" is the third tab added; this runs before
        // initListener, so no listener fires.
        radioButton[2].setChecked(true);
    }

    /**
     * Direction follows the index. Moving to a lower tab, for example from near (2) to goods (0),
     * slides right; moving up, for example from 2 to 3, slides left. The out animation starts on
     * the old view, the tab changes, then the in animation starts on the new current view. Any
     * exception is logged and swallowed.
     */
    private void setCurrentTabWithAnim(int currentTab, int tab, String tag) {
        try {
            if (currentTab > tab) {
                tabhost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.tab_push_right_out));
                tabhost.setCurrentTabByTag(tag);
                tabhost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.tab_push_right_in));
            } else {
                tabhost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.tab_push_left_out));
                tabhost.setCurrentTabByTag(tag);
                tabhost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.tab_push_left_in));
            }
        } catch (Exception e) {
            SysCommon.print("切换出错：" + android.util.Log.getStackTraceString(e) + e.getMessage());
        }
    }

    //SOS
    private Handler handler = new Handler();
    /**
     * Each tick polls for SOS alerts, uploads the stored location and reposts itself 5000 ms
     * later, so the loop continues until stopAutoSOS removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override

        public void run() {
            // handler自带方法实现定时器
            getSOS();
            uploadLocation();
            isLoopSuccess = false;
            handler.postDelayed(this, 1000 * 5);
        }
    };


    /**
     * Removing any queued run first keeps a repeated call from starting a second loop; the first
     * tick runs 5000 ms after this call, not immediately.
     */
    private void startAutoSOS() {

        handler.removeCallbacks(runnable);
        // 开启定时器, 每隔 5s
        handler.postDelayed(runnable, 1000 * 5);
        SysCommon.print("开启SOS轮询");
    }

    private void stopAutoSOS() {
        // 停止定时器
        handler.removeCallbacks(runnable);
    }

    /**
     * 上传定位
     */
    private void uploadLocation() {
        // The upload is skipped until a fix and a username are both stored;
        // HttpUtilsAction.uploadLocation receives only the context, not these values, and a
        // failure is ignored.
        String lng = PreferencesUtils.getString(this, "lng", "");
        String lat = PreferencesUtils.getString(this, "lat", "");
        String username = PreferencesUtils.getString(this, "username", "");
        if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(username)) {
            HttpUtilsAction.uploadLocation(this, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.eTag("上传位置", responseInfo.result);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }
    }

    /**
     * Sends the token, stored coordinates and the time field. On a response with status 1 it shows
     * one PopSOS per item in the data list.
     */
    private void getSOS() {


        Map<String, String> params = new HashMap<>();
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        params.put("lng", PreferencesUtils.getString(this, "lng", ""));
        params.put("lat", PreferencesUtils.getString(this, "lat", ""));
        // Acts as a cursor: after a response, the field holds the last item's creation time, so
        // with items created at 100 and 200 the next poll sends 200.
        params.put("timestamped", time + "");
        HttpUtilsAction
                .loopSOS(
                        params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String result = responseInfo.result;
                                isLoopSuccess = true;
                                // An empty body, a status other than 1 or an empty data array
                                // leaves time unchanged, so the next poll repeats the same cursor.
                                if (!StringUtils.isEmpty(result)) {
                                    int status = JSONUtils.getInt(result, "status", 0);

                                    if (status == 1) {// 请求成功
                                        List<SOSLoopBean.DataBean> sos_list = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(result, "data", "[]"), new TypeToken<List<SOSLoopBean.DataBean>>() {
                                        });

                                        for (int i = 0; i < sos_list.size(); i++) {
                                            time = sos_list.get(i).getCreateTim();
                                            String u = PreferencesUtils.getString(MainActivity.this, "username", "");
                                            boolean isme = false;
                                            // An alert counts as the user's own when its username
                                            // equals the stored one; an item with a null username
                                            // never does.
                                            if (sos_list.get(i).getUsername() != null && u.equals(sos_list.get(i).getUsername())) {
                                                isme = true;
                                            }
                                            PopSOS pop = new PopSOS(MainActivity.this);
                                            // The user's own coordinates come from preferences and
                                            // default to "0" when none are stored.
                                            double mlng = Double.parseDouble(PreferencesUtils.getString(MainActivity.this, "lng", "0"));
                                            double mlat = Double.parseDouble(PreferencesUtils.getString(MainActivity.this, "lat", "0"));
                                            pop.popSOS(sos_list.get(i).getDriverName(), sos_list.get(i).getRescueMsg(), sos_list.get(i).getLat(), sos_list.get(i).getLng(), sos_list.get(i).getPhone1(), mlat, mlng, isme);
                                        }
                                    }

                                }


                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                isLoopSuccess = true;
                            }
                        });

    }

    /**
     * 继承Handler之后一般都要重写handleMessage()方法。否则就没用设置自己的Handler了，这一点和AsynCtask不同
     */
    private void initHandler() {
        // Created on the main thread in onCreate, so runnables posted to it run there. It handles
        // no messages of its own and serves as the timer for initGps; onDestroy clears it with
        // removeCallbacksAndMessages.
        myHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 主线程handler启动获取GPS线程
     */
    private boolean isShow = false;

    /**
     * The first check runs 3000 ms after onCreate. Each run copies the application's latest fix
     * into preferences, and the city-change prompt is considered only until it has been shown
     * once.
     */
    private void initGps() {

        myHandler.postDelayed(new Runnable() {
            public void run() {
                // Nothing is written until the application's client has produced a fix.
                if (((AppContext) getApplication()).myAMapLocation != null) {
                    PreferencesUtils.putString(MainActivity.this, "address", ((AppContext) getApplication()).myAMapLocation.getAddress());
                    PreferencesUtils.putString(MainActivity.this, "lng", ((AppContext) getApplication()).myAMapLocation.getLongitude() + "");
                    PreferencesUtils.putString(MainActivity.this, "lat", ((AppContext) getApplication()).myAMapLocation.getLatitude() + "");
                    // isShow becomes true only when the prompt is shown. While the trimmed city
                    // matches star_shi, the comparison repeats on every run. Once the prompt has
                    // appeared, city and province are no longer rewritten here, though address,
                    // lng and lat still are.
                    if (isShow == false) {
                        String city = ((AppContext) getApplication()).myAMapLocation.getCity();
                        String province = ((AppContext) getApplication()).myAMapLocation.getProvince();
                        if (!TextUtils.isEmpty(city)) {
                            if (city.length() - city.lastIndexOf("市") == 1) {
                                city = city.substring(0, city.length() - 1);
                            }
                        }
                        if (!TextUtils.isEmpty(province)) {
                            if (province.length() - province.lastIndexOf("省") == 1) {
                                province = province.substring(0, province.length() - 1);
                            }
                        }
                        PreferencesUtils.putString(getApplicationContext(), "city", city);
                        PreferencesUtils.putString(getApplicationContext(), "province", province);

                        // The comparison ignores case; when no star_shi is stored, any non-empty
                        // city triggers the prompt.
                        if (!PreferencesUtils.getString(MainActivity.this, "star_shi", "").equalsIgnoreCase(city)) {
                            common.showChangeCty(MainActivity.this);
                            isShow = true;
                        }
                    }
                }
                // The check runs again every 30000 ms (60 * 1000 / 2), with or without a location,
                // until onDestroy removes it.
                myHandler.postDelayed(this, 60 * 1000 / 2);
            }
        }, 3000);
    }

    /**
     * 获取当前时间戳，精确到毫秒
     *
     * @return
     */
    private long getNowTimestamped() {
        // Milliseconds since the epoch; used here to seed the time field.
        Date nowTime = new Date();

        return nowTime.getTime();

    }


    private MessageUtils messageUtils;

    /**
     * Logs in to chat only when both account and password are stored. A successful login and each
     * batch of incoming messages recompute the badge, and new messages are also rebroadcast as
     * HxEvent "hasNewHxMessageList".
     */
    private void initHxChat() {
        String name = PreferencesUtils.getString(this, "hxAccount", "");
        String pwd = PreferencesUtils.getString(this, "hxPassword", "");
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
            chatManger.initChat(name, pwd, new MessageCallBackInterface() {
                @Override
                public void onSuccess(String s) {
                    updateMessageCount();
                }

                @Override
                public void onFail(String s) {

                }

                @Override
                public void listener(List<EMMessage> messages) {
                    updateMessageCount();
                    EventBus.getDefault().post(new HxEvent("hasNewHxMessageList", messages));
                }

                @Override
                public void doSome() {
                }

            });
        }
    }

    /**
     * 登录已登录账号
     */
    private void reLogin() {
        // Re-sends the stored credentials with device details and the stored coordinates, which
        // are "0" when none are stored.
        String userName = PreferencesUtils.getString(this, "username", "");
        String userPass = PreferencesUtils.getString(this, "userpassword", "");
        // Fallbacks, sent only if reading Build throws.
        String opeVersion = "4.0";
        String deviceName = "android";
        try {
            deviceName = Build.MODEL;
            opeVersion = Build.VERSION.RELEASE;
            SysCommon.print(Build.VERSION.RELEASE);
            SysCommon.print(Build.MODEL);
        } catch (Exception e) {
            SysCommon.print("获取手机型号失败:" + e.getMessage());
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        params.put("password", userPass);
        params.put("series", DeviceUtils.getAndroidID());
        params.put("deviceType", "android");
        params.put("deviceName", deviceName);
        params.put("opeVersion", opeVersion);
        params.put("lat", PreferencesUtils.getString(this, "lat", "0"));
        params.put("lng", PreferencesUtils.getString(this, "lng", "0"));

        HttpUtilsAction
                .login(
                        params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String result = responseInfo.result;
                                SysCommon.print("登录返回");
                                int status = JSONUtils.getInt(result, "status", 0);
                                // Only status 1 updates stored data; any other status leaves the
                                // previous values in place.
                                if (status == 1) {
                                    UserInfoBean userInfoBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(result, "userInfo", "{}"), UserInfoBean.class);

                                    try {
                                        // The push alias is reset to the username the server
                                        // returns rather than the stored one used in onCreate.
                                        String alias = userInfoBean.getUsername();
                                        JPushInterface.setAlias(MainActivity.this, alias, new TagAliasCallback() {
                                            @Override
                                            public void gotResult(int responseCode, String alias, Set<String> tags) {
                                                LogUtils.eTag("设置别名", alias);
                                            }
                                        });
                                    } catch (Exception e) {
                                    }
                                    PreferencesUtils.putString(MainActivity.this, "userinfo", new Gson().toJson(userInfoBean));
                                    PreferencesUtils.putString(MainActivity.this, "RegProv", userInfoBean.getRegProv());
                                    PreferencesUtils.putString(MainActivity.this, "RegCity", userInfoBean.getRegCity());
                                    PreferencesUtils.putString(MainActivity.this, "RegCounty", userInfoBean.getRegCounty());
                                    PreferencesUtils.putString(MainActivity.this, "UserNameTxt", userInfoBean.getName());
                                    PreferencesUtils.putString(MainActivity.this, "UserPhone1", userInfoBean.getPhone1());
                                    PreferencesUtils.putString(MainActivity.this, "UserPhone2", userInfoBean.getPhone2());
                                    PreferencesUtils.putString(MainActivity.this, "UserPhone2", userInfoBean.getPhone2());
                                    PreferencesUtils.putString(MainActivity.this, "UserPhone3", userInfoBean.getPhone3());
                                    PreferencesUtils.putString(MainActivity.this, "UserShortPhone", userInfoBean.getShortPhone());
                                    PreferencesUtils.putString(MainActivity.this, "isvip", userInfoBean.getIsvip());
                                    PreferencesUtils.putString(MainActivity.this, "agentID", userInfoBean.getAgentID());

                                    // These come from the top level of the response, not from
                                    // userInfo. Later, initHxChat reads hxAccount and hxPassword,
                                    // and getSOS reads access_token.
                                    PreferencesUtils.putString(MainActivity.this, "access_token", JSONUtils.getString(result, "access_token", ""));
                                    PreferencesUtils.putString(MainActivity.this, "hxAccount", JSONUtils.getString(result, "hxAccount", ""));
                                    PreferencesUtils.putString(MainActivity.this, "hxPassword", JSONUtils.getString(result, "hxPassword", ""));
                                    PreferencesUtils.putString(MainActivity.this, "socketServerIP", JSONUtils.getString(result, "socketServerIP", ""));
                                    PreferencesUtils.putString(MainActivity.this, "socketPort", JSONUtils.getString(result, "socketPort", ""));
                                    PreferencesUtils.putString(MainActivity.this, "expireDat", userInfoBean.getExpireDat() + "");
                                    //限制城市，是否有查找权限
                                    PreferencesUtils.putString(MainActivity.this, "limitCity", userInfoBean.getLimitCity());
                                    PreferencesUtils.putString(MainActivity.this, "isSearch", userInfoBean.getIsSearch() + "");
                                    // For VIP accounts, the app group list is saved for the
                                    // startup check in onCreate and checked right away.
                                    if (!TextUtils.isEmpty(userInfoBean.getIsvip()) && "1".equalsIgnoreCase(userInfoBean.getIsvip())) {
                                        //非法APP开始监控
                                        try {
                                            String appGroup = userInfoBean.getOutApps();
                                            PreferencesUtils.putString(MainActivity.this, "MisdeedsAPPS", appGroup);
                                            Misdeeds.CheckMisdeedsApps(MainActivity.this, appGroup);
                                        } catch (Exception e) {

                                        }
                                    }
                                }


                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // A failed request clears expireDat and leaves every other stored
                                // value as it was.
                                PreferencesUtils.putString(MainActivity.this, "expireDat", "");
                            }
                        });


    }

    /**
     * EventBus calls this on the main thread for each HxEvent while the activity is registered,
     * and unknown keys are ignored. "closeHxChatActivity" re-attaches the chat manager's message
     * listener.
     */
    public void onEventMainThread(HxEvent event) {
        switch (event.getKey()) {
            case "loginInitHx":
                initHxChat();
                break;
            //显示接收到的消息
            case "updateMainMessageCount":
                updateMessageCount();
                break;

            case "closeHxChatActivity":
                if (chatManger != null) {
                    chatManger.addMessageListener();
                }
                break;
            default:
                break;
        }
    }

    /**
     * "updateMainPage" checks the radio button at the given index, which goes through the tab
     * listener. "0" to "3" switch tabs with animation and "4" opens the "me" activity. A
     * non-number, or an index outside 0 to 4, is swallowed by the catch.
     */
    public void onEventMainThread(CommonEvent event) {
        switch (event.getKey()) {
            case "updateMainPage":
                String num = event.getValue();
                if (!TextUtils.isEmpty(num)) {
                    try {
                        int page = Integer.parseInt(num);
                        radioButton[page].setChecked(true);
                    } catch (Exception e) {

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示未读消息个数
     */
    private void updateMessageCount() {
        try {
            LogUtils.eTag("环信登录","环信登录成功");
            // The total is the chat unread count plus the database unread count for the stored
            // username. For example, 3 and 2 give 5, which is shown on the launcher icon, stored
            // as messageNum and posted as "5" in both events. A total of 0 hides the marker,
            // clears the launcher badge, stores 0 and posts empty strings.
            int xzNum = chatManger.getAllUnreadMessageCount() + SysDBUtils.getInstance().getDBUnReadMessageCount(PreferencesUtils.getString(MainActivity.this, "username", ""));

            if (xzNum > 0) {
                visi = View.VISIBLE;
                setVisibility();
                ShortcutBadger.applyCount(MainActivity.this, xzNum);
                PreferencesUtils.putInt(this, "messageNum", xzNum);
                SysCommon.print("未读消息个数：" + xzNum);
                EventBus.getDefault().post(new CityEvent("hasNewMessage", xzNum + "", "", ""));
                EventBus.getDefault().post(new LocationEvent("hasNewMessage", xzNum + ""));
            } else {

                visi = View.INVISIBLE;
                setVisibility();
                ShortcutBadger.removeCount(MainActivity.this);
                PreferencesUtils.putInt(this, "messageNum", 0);
                EventBus.getDefault().post(new CityEvent("hasNewMessage", "", "", ""));
                EventBus.getDefault().post(new LocationEvent("hasNewMessage", ""));
            }
        } catch (Exception e) {
            SysCommon.print("显示新消息错误：" + e.toString());
        }
    }

    /**
     * Shared between updateMessageCount and the runnable in setVisibility; the runnable reads the
     * value when it runs, not when it was posted.
     */
    private int visi = View.VISIBLE;

    /**
     * Going through runOnUiThread lets updateMessageCount be called from any thread; on the main
     * thread the runnable runs at once.
     */
    private void setVisibility() {
        try {

            runOnUiThread(
                    new Runnable() {
                        public void run() {
                            try {
                                tv_newMessage.setVisibility(visi);
                            } catch (Exception e) {
                                SysCommon.print("main runnableUi" + e.toString());
                            }
                        }
                    });
        } catch (Exception e) {
            SysCommon.print("main setVisibility" + e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: EventBus, chat, SOS loop, every pending myHandler task (which ends the
        // initGps loop), both location clients, then the message poller.
        EventBus.getDefault().unregister(this);
        if (chatManger != null) {
            chatManger.destroyChat();
        }
        super.onDestroy();
        stopAutoSOS();
        myHandler.removeCallbacksAndMessages(null);
        // Only the client created in this activity is destroyed; the application's shared client
        // is just stopped.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(aMapLocationListener);
            mLocationClient.onDestroy();
        }
        ((AppContext) getApplication()).mLocationClient.stopLocation();
        if (messageUtils != null) {
            messageUtils.stopAuto();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Broadcasts "com.cn.jj.service.notify.clear" each time the screen returns to the
            // front, and also pushes the stored location then, outside the five-second loop.
            Intent intent = new Intent();
            intent.setAction("com.cn.jj.service.notify.clear");
            sendBroadcast(intent);
        } catch (Exception e) {

        }
        uploadLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this activity the default way; OtherUtil.ExitApp decides what
        // happens.
        OtherUtil.ExitApp(MainActivity.this);
    }

    private void hideBottomNavTab() {
    }
}
