/*
 * Application object that builds app-wide services when the process starts and keeps shared state
 * behind static and instance getters. onCreate stores the instance, a main-thread Handler and an
 * HTTP client with a 10 s timeout. It runs the map, database, chat, location and push setup in
 * initSdks only when the stored "isInstall" flag is already true, so code that sets that flag
 * later must call initSdks itself. The location listener saves each successful fix into
 * preferences.
 */
package com.cn.jj;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.ServiceSettings;
import com.cn.jj.activity.chat.ChatManger;
import com.cn.jj.activity.chat.DemoHelper;
import com.cn.jj.bean.DictBean;
import com.cn.jj.utils.DBMessageHelper;
import com.cn.jj.utils.O2OHttpUtils;
import com.cn.wt.wtutils.utils.FileUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AppContext extends MultiDexApplication  {

    private static AppContext instance;
    /**
     * Returns null until onCreate has run.
     */
    public static AppContext getInstance(){
        return instance;
    }
    private static Handler mHandler;

    private static O2OHttpUtils httpUtils;

    /**
     * Creates the client lazily with a 10 s timeout if onCreate has not made it yet; this path
     * does not set the 5 s cache expiry.
     */
    public static O2OHttpUtils getHttpUtilsInstance(){
        O2OHttpUtils h= httpUtils;
        if(h==null){
            h= new O2OHttpUtils(10 * 1000);
            httpUtils=h;
        }
        return h;
    }

    private static DbUtils dbUtils;
    public static DbUtils getDbUtils() {
        return dbUtils;
    }
    public static void setDbUtils(DbUtils dbUtils) {
        AppContext.dbUtils = dbUtils;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs on the main thread, so this Handler posts to the UI looper that
        // runUiThread relies on.
        mHandler = new Handler();
        PreferencesUtils.PREFERENCE_NAME = getPackageName();
        // Set before initSdks runs below, because initSdks passes instance to ChatManger.
        instance = this;
        Log.d("AppContext","初始化完毕");

        //初始化网络请求框架
        if(httpUtils==null){
            httpUtils= new O2OHttpUtils(10 * 1000);
            httpUtils.configCurrentHttpCacheExpiry(5000);
        }

        //已同意用户协议时初始化第三方SDK
        if(PreferencesUtils.getBoolean(this,"isInstall")) {
            initSdks();
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    // 初始化sdk
    public void initSdks(){
        //定位SDK的隐私合规接口|[高德地图]
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this,true);
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        //创建文件夹
        FileUtils.createDir(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/jj5688/");
        try {
            // If creation throws, the trace is printed and dbUtils is left as it was, so
            // getDbUtils can return null.
            dbUtils = DbUtils.create(this, getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/jj5688/"+ getApplicationContext().getPackageName()+".db" );
            dbUtils.configAllowTransaction(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        chatManger = new ChatManger(instance);
        //延时初始化聊天和消息数据库
        new Handler().postDelayed(new Runnable() {
            public void run() {
                DemoHelper.getInstance().init(AppContext.this);
                DBMessageHelper.init(AppContext.this);
            }
        }, 2000);


        initLocation();

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        initBaidu();
    }

    private void initBaidu() {
    }

    public AMapLocation myAMapLocation;


    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = null;
    public AMapLocationClientOption mLocationOption = null;

    protected void initLocation() {
        //初始化client
        try {
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            // Any failure here is rethrown unchecked, so initSdks stops and the push setup after
            // initLocation is skipped.
            throw new RuntimeException(e);
        }
        // 设置定位监听
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {

                // Only error code 0 counts as a fix; a failed attempt leaves the saved address and
                // coordinates from the last good fix in place.
                if (null != location) {

                    StringBuffer sb = new StringBuffer();
                    //errCode等于0代表定位成功，其他的为定位失败
                    if(location.getErrorCode() == 0){

                        myAMapLocation = location;
                        // Each good fix replaces the shared buffer with a new empty one.
                        stringBuffer = sb;

                        if (location != null) {
                            PreferencesUtils.putString(getApplicationContext(), "address", location.getAddress());
                            PreferencesUtils.putString(getApplicationContext(), "lng", location.getLongitude() + "");
                            PreferencesUtils.putString(getApplicationContext(), "lat", location.getLatitude() + "");
                            String city = location.getCity();
                            String province = location.getProvince();
                            if (!TextUtils.isEmpty(city)) {
                                // Strips one trailing 市: for "杭州市" the length is 3 and lastIndexOf
                                // is 2, so the difference is 1 and "杭州" is stored. A name without
                                // 市 gives -1, so the difference is length+1 and the name stays
                                // unchanged.
                                if (city.length() - city.lastIndexOf("市") == 1) {
                                    city = city.substring(0, city.length() - 1);
                                }
                            }
                            if (!TextUtils.isEmpty(province)) {
                                // Same trim for a trailing 省, so "浙江省" becomes "浙江".
                                if (province.length() - province.lastIndexOf("省") == 1) {
                                    province = province.substring(0, province.length() - 1);
                                }
                            }
                            PreferencesUtils.putString(getApplicationContext(), "city", city);
                            PreferencesUtils.putString(getApplicationContext(), "province", province);
                        }

                    }
                }
            }
        };
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // Asks for one fix each time the client is started instead of continuous updates.
        mLocationOption.setOnceLocation(true);


        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
    }


    public StringBuffer stringBuffer = new StringBuffer("");


    /**
     * Two-level string-keyed map; LinkedHashMap keeps insertion order when it is iterated. It is
     * static, so the instance setter replaces it for every caller.
     */
    private static LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> app_city_map = new LinkedHashMap<>();

    public static LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> getApp_city_map() {
        return app_city_map;
    }

    public void setApp_city_map(LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> app_city_map) {
        AppContext.app_city_map = app_city_map;
    }

    private ArrayList<String> commonCity = new ArrayList<>();

    private HashMap<String, List<DictBean>> app_dict = new HashMap<>() ;

    public HashMap<String, List<DictBean>> getApp_dict() {
        return app_dict;
    }

    public void setApp_dict(HashMap<String, List<DictBean>> app_dict) {
        this.app_dict = app_dict;
    }

    public ArrayList<String> getCommonCity() {
        return commonCity;
    }

    public void setCommonCity(ArrayList<String> commonCity) {
        this.commonCity = commonCity;
    }


    /**
     * Throws if called before onCreate has created mHandler.
     */
    public static void runUiThread(Runnable r){
        mHandler.post(r);
    }
    /**
     * Created only by initSdks, so it stays null until initSdks has run unless it is set through
     * the setter.
     */
    private ChatManger chatManger;
    public ChatManger getChatManger() {
        return chatManger;
    }
    public void setChatManger(ChatManger chatManger) {
        this.chatManger = chatManger;
    }

    private int sysUnreadCount = 0;


    public int getSysUnreadCount() {
        return sysUnreadCount;
    }

    public void setSysUnreadCount(int sysUnreadCount) {
        this.sysUnreadCount = sysUnreadCount;
    }
}
