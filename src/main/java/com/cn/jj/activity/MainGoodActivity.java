package com.cn.jj.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.cn.jj.AppContext;
import com.cn.jj.CallBackInterface;
import com.cn.jj.MessageCallBackInterface;
import com.cn.jj.Misdeeds;
import com.cn.jj.R;
import com.cn.jj.activity.chat.ChatManger;
import com.cn.jj.bean.SOSLoopBean;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.event.HxEvent;
import com.cn.jj.bean.event.LocationEvent;
import com.cn.jj.common.SysDBUtils;
import com.cn.jj.common.common;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.utils.message.MessageUtils;
import com.cn.jj.view.PopSOS;
import com.cn.wt.wtutils.AppManager;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MainGoodActivity extends TabActivity {
    protected MygetWebInfo mygetWebInfo;
    private TabHost tabhost;
    private RadioGroup radgp_menu;
    private int[] radioButtonId = { R.id.tab_item_car, R.id.tab_item_agency,
            R.id.tab_item_new, R.id.tab_item_near, R.id.tab_item_me
    };
    private RadioButton[] radioButton = new RadioButton[radioButtonId.length];
    protected Intent myIntent;
    protected Handler myHandler;

    private boolean isLoopSuccess=true;
    private ChatManger chatManger = AppContext.getInstance().getChatManger();
    private TextView tv_newMessage;
    private MessageUtils messageUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppManager.getAppManager().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_good);
        initView();
        initHandler();
        initListener();
        EventBus.getDefault().register(this);

        //打开定位
        SysCommon.print("货主");
        if(!common.isOPen(this)){
            common.openGPS(this);
            SysCommon.print("强制开启GPS");
        }
        ((AppContext) getApplication()).mLocationClient.startLocation();
        String isVip=PreferencesUtils.getString(this, "isvip", "0");
        if(!TextUtils.isEmpty(isVip)){
            if("1".equalsIgnoreCase(isVip)){
                try
                {
                    //初始化黑名单
                    Misdeeds.CheckMisdeedsApps(MainGoodActivity.this, PreferencesUtils.getString(MainGoodActivity.this, "MisdeedsAPPS", ""));
                }
                catch (Exception ex)
                {

                }
            }
        }
        initHxChat();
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
        messageUtils.startAuto();
        common.expireDatPop(this);
        common.showAD(this);
    }

    private void initView() {
        tv_newMessage = (TextView) this.findViewById(R.id.tv_newMessage);
        radgp_menu = (RadioGroup) this.findViewById(R.id.radgp_menu);
        tabhostInit();
    }

    private void initListener() {
        radgp_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int currentTab = tabhost.getCurrentTab();

                switch (checkedId) {
                    case R.id.tab_item_car:
                        setCurrentTabWithAnim(currentTab,0, "car");
                        break;
                    case R.id.tab_item_agency:
                        setCurrentTabWithAnim(currentTab,1, "agency");
                        break;
                    case R.id.tab_item_new:
                        setCurrentTabWithAnim(currentTab,2, "new");
                        break;
                    case R.id.tab_item_near:
                        setCurrentTabWithAnim(currentTab,3, "near");
                        break;
                    case R.id.tab_item_me:
                        setCurrentTabWithAnim(currentTab,4, "me");
                        break;
                }
            }
        });
    }

    /*
     * 初始化tabhost.
     */
    public void tabhostInit() {
        tabhost = this.getTabHost();
        tabhost.addTab(tabhost.newTabSpec("car").setIndicator("").setContent(new Intent(this, CarsActivity.class)));
        tabhost.addTab(tabhost.newTabSpec("agency").setIndicator("").setContent(new Intent(this, DriverActivity.class)));
        tabhost.addTab(tabhost.newTabSpec("new").setIndicator("").setContent(new Intent(this, CarAddActivity.class)));
        tabhost.addTab(tabhost.newTabSpec("near").setIndicator("").setContent(new Intent(this, NearListActivity.class)));
        tabhost.addTab(tabhost.newTabSpec("me").setIndicator("").setContent(new Intent(this, SecondHandCarActivity.class)));

        for (int i = 0; i < radioButton.length; i++) {
            radioButton[i] = (RadioButton) this.findViewById(radioButtonId[i]);
        }
        //先切到最后一个标签，再回到第一个标签
        tabhost.setCurrentTabByTag("me");

        tabhost.setCurrentTabByTag("car");
        radioButton[0].setChecked(true);
    }

    private void setCurrentTabWithAnim(int oldIndex, int newIndex,String lable) {
        try {
            if (oldIndex > newIndex) {
                tabhost.getCurrentView().startAnimation(
                        AnimationUtils.loadAnimation(this, R.anim.tab_push_right_out));
                tabhost.setCurrentTabByTag(lable);
                tabhost.getCurrentView().startAnimation(
                        AnimationUtils.loadAnimation(this, R.anim.tab_push_right_in));
            } else {
                tabhost.getCurrentView().startAnimation(
                        AnimationUtils.loadAnimation(this, R.anim.tab_push_left_out));
                tabhost.setCurrentTabByTag(lable);
                tabhost.getCurrentView().startAnimation(
                        AnimationUtils.loadAnimation(this, R.anim.tab_push_left_in));
            }
        }catch (Exception ex){
            SysCommon.print("切换出错："+android.util.Log.getStackTraceString(ex)+ex.getMessage());
        }
    }

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            if(isLoopSuccess){
                getSOS();
                isLoopSuccess=false;
            }
            handler.postDelayed(this, 10 * 1000);
        }
    };
    private boolean isShow=false;

    private void startAutoSOS(){
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 10 * 1000);
        SysCommon.print("开启SOS轮询");
    }

    private void stopAutoSOS(){
        handler.removeCallbacks(runnable);
    }
    private long time=getNowTimestamped();

    private void getSOS() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        params.put("lng", PreferencesUtils.getString(this, "lng", ""));
        params.put("lat", PreferencesUtils.getString(this, "lat", ""));
        params.put("timestamped", "" + time);
        HttpUtilsAction.loopSOS(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String myResult = responseInfo.result;
                isLoopSuccess = true;
                if (!StringUtils.isEmpty(myResult)) {
                    SysCommon.print("zhuwx:SOS轮询返回数据："+myResult);
                    if(JSONUtils.getInt(myResult,"status",0)==1){
                        List<SOSLoopBean.DataBean> list=com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(myResult,"data","[]"),new TypeToken<List<SOSLoopBean.DataBean>>(){});
                        for (int i=0;i<list.size();i++){
                            time=list.get(i).getCreateTim();
                            PopSOS popSOS=new PopSOS(MainGoodActivity.this);
                            double lng=Double.parseDouble(PreferencesUtils.getString(MainGoodActivity.this,"lng","0"));
                            double lat=Double.parseDouble(PreferencesUtils.getString(MainGoodActivity.this,"lat","0"));
                            popSOS.popSOS(list.get(i).getDriverName(),list.get(i).getRescueMsg(),list.get(i).getLat(),list.get(i).getLng(),list.get(i).getPhone1(),lat,lng,true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                isLoopSuccess=true;
                SysCommon.print("zhuwx:已超时，" + s.toString() + ";" + e.getExceptionCode());
            }
        });
    }

    private void getSOS_bak() {
    }

    private void initHandler() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    private void initGps() {
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (((AppContext) MainGoodActivity.this.getApplication()).myAMapLocation != null) {
                    PreferencesUtils.putString(MainGoodActivity.this, "address", ((AppContext) (MainGoodActivity.this.getApplication())).myAMapLocation.getAddress());
                    PreferencesUtils.putString(MainGoodActivity.this, "lng", "" + ((AppContext) (MainGoodActivity.this.getApplication())).myAMapLocation.getLongitude());
                    PreferencesUtils.putString(MainGoodActivity.this, "lat", "" + ((AppContext) (MainGoodActivity.this.getApplication())).myAMapLocation.getLatitude());
                    if (!isShow) {
                        String mCity = ((AppContext) (MainGoodActivity.this.getApplication())).myAMapLocation.getCity();
                        String mProvince = ((AppContext) (MainGoodActivity.this.getApplication())).myAMapLocation.getProvince();
                        if (!TextUtils.isEmpty(mCity)) {
                            if (mCity.length() - mCity.lastIndexOf("市") == 1) {
                                mCity = mCity.substring(0, mCity.length() - 1);
                            }
                        }
                        if (!TextUtils.isEmpty(mProvince)) {
                            if (mProvince.length() - mProvince.lastIndexOf("省") == 1) {
                                mProvince = mProvince.substring(0, mProvince.length() - 1);
                            }
                        }
                        PreferencesUtils.putString(MainGoodActivity.this.getApplicationContext(), "city", mCity);
                        PreferencesUtils.putString(MainGoodActivity.this.getApplicationContext(), "province", mProvince);
                        String start_prov=PreferencesUtils.getString(MainGoodActivity.this, "car_start_prov", "");
                        if (!start_prov.equalsIgnoreCase(mProvince)) {
                            common.showChangeCtyCar(MainGoodActivity.this);
                            isShow = true;
                        }
                    }
                }
                myHandler.postDelayed(this, 20 * 1000);
            }
        }, 3 * 1000);
    }
    //获取时间戳
    private long getNowTimestamped(){
        long timestamped= new Date().getTime();
        return timestamped;
    }

    private void initHxChat(){
        String userName = PreferencesUtils.getString(this, "hxAccount", "");
        String userPsd = PreferencesUtils.getString(this, "hxPassword", "");
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPsd)) {
            chatManger.initChat(userName, userPsd, new MessageCallBackInterface() {
                @Override
                public void onSuccess(String msg) {
                    updateMessageCount();
                }
                @Override
                public void onFail(String msg) {

                }
                @Override
                public void listener(List<EMMessage> list) {
                    updateMessageCount();
                    EventBus.getDefault().post(new HxEvent("hasNewHxMessageList", list));
                }

                @Override
                public void doSome() {

                }
            });
        }
    }

    public void onEventMainThread(HxEvent event) {
        switch (event.getKey()) {
            case "loginInitHx":
                initHxChat();
                break;
            case "updateMainMessageCount":
                updateMessageCount();
                break;
            case "closeHxChatActivity":
                if (chatManger != null) {
                    chatManger.addMessageListener();
                }
                break;

        }
    }

    private int visi = View.VISIBLE;

    private void updateMessageCount() {
        try {
            int count = chatManger.getAllUnreadMessageCount() + SysDBUtils.getInstance().getDBUnReadMessageCount(PreferencesUtils.getString(this, "username", ""));
            if (count > 0) {
                visi = View.VISIBLE;
                setVisibility();
                ShortcutBadger.applyCount(this, count);
                EventBus.getDefault().post(new CityEvent("hasNewMessage", "0","",""));
                EventBus.getDefault().post(new LocationEvent("hasNewMessage", "0"));
            } else {
                visi = View.INVISIBLE;
                setVisibility();
                ShortcutBadger.removeCount(this);
                EventBus.getDefault().post(new CityEvent("hasNewMessage", "","",""));
                EventBus.getDefault().post(new LocationEvent("hasNewMessage", ""));
            }
        } catch (Exception ex) {
            SysCommon.print("显示新消息错误：" + ex.toString());
        }
    }

    private void setVisibility() {
        try{
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        tv_newMessage.setVisibility(visi);
                    } catch (Exception ex) {
                        SysCommon.print("main runnableUi" + ex.toString());
                    }
                }
            });
        }catch (Exception ex){
            SysCommon.print("maingood setVisibility"+ex.toString());
        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (chatManger != null) {
            chatManger.destroyChat();
        }
        super.onDestroy();
        stopAutoSOS();
        myHandler.removeCallbacksAndMessages(null);
        ((AppContext) getApplication()).mLocationClient.stopLocation();
        messageUtils.stopAuto();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
