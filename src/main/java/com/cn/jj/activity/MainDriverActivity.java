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
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.event.HxEvent;
import com.cn.jj.bean.event.LocationEvent;
import com.cn.jj.common.SysDBUtils;
import com.cn.jj.common.common;
import com.cn.jj.utils.OtherUtil;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.message.MessageUtils;
import com.cn.wt.wtutils.AppManager;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 司机身份首页：司机招聘、货源、冷链、发布车辆、附近
 */
public class MainDriverActivity extends TabActivity {
    private TabHost tabhost;
    private RadioGroup radgp_menu;
    private int[] radioButtonId = {R.id.tab_item_driver, R.id.tab_item_goods, R.id.tab_item_cars,
            R.id.tab_item_new, R.id.tab_item_near};
    private String[] tabTags = {"driver", "goods", "cars", "new", "near"};
    private RadioButton[] radioButton = new RadioButton[radioButtonId.length];
    protected Handler myHandler;
    private ChatManger chatManger = AppContext.getInstance().getChatManger();
    private TextView tv_newMessage;
    private MessageUtils messageUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppManager.getAppManager().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_driver);
        initView();
        initHandler();
        initListener();
        EventBus.getDefault().register(this);

        SysCommon.print("司机");
        if (!common.isOPen(this)) {
            common.openGPS(this);
            SysCommon.print("强制开启GPS");
        }
        ((AppContext) getApplication()).mLocationClient.startLocation();
        if ("1".equalsIgnoreCase(PreferencesUtils.getString(this, "isvip", "0"))) {
            try {
                //初始化黑名单
                Misdeeds.CheckMisdeedsApps(this, PreferencesUtils.getString(this, "MisdeedsAPPS", ""));
            } catch (Exception ex) {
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
        tv_newMessage = (TextView) findViewById(R.id.tv_newMessage);
        radgp_menu = (RadioGroup) findViewById(R.id.radgp_menu);
        tabhostInit();
    }

    private void initListener() {
        radgp_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < radioButtonId.length; i++) {
                    if (radioButtonId[i] == checkedId) {
                        setCurrentTabWithAnim(tabhost.getCurrentTab(), i, tabTags[i]);
                    }
                }
            }
        });
    }

    /*
     * 初始化tabhost.
     */
    public void tabhostInit() {
        tabhost = getTabHost();
        tabhost.addTab(tabhost.newTabSpec("driver").setIndicator("").setContent(new Intent(this, DriverActivity.class)));
        tabhost.addTab(tabhost.newTabSpec("goods").setIndicator("").setContent(new Intent(this, GoodsActivity.class)));
        tabhost.addTab(tabhost.newTabSpec("cars").setIndicator("").setContent(new Intent(this, CarsActivity.class)));
        tabhost.addTab(tabhost.newTabSpec("new").setIndicator("").setContent(new Intent(this, CarAddActivity.class)));
        tabhost.addTab(tabhost.newTabSpec("near").setIndicator("").setContent(new Intent(this, NearListActivity.class)));
        for (int i = 0; i < radioButton.length; i++) {
            radioButton[i] = (RadioButton) findViewById(radioButtonId[i]);
        }
        tabhost.setCurrentTabByTag("driver");
        radioButton[0].setChecked(true);
    }

    private void setCurrentTabWithAnim(int oldIndex, int newIndex, String lable) {
        try {
            boolean right = oldIndex > newIndex;
            tabhost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, right ? R.anim.tab_push_right_out : R.anim.tab_push_left_out));
            tabhost.setCurrentTabByTag(lable);
            tabhost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, right ? R.anim.tab_push_right_in : R.anim.tab_push_left_in));
        } catch (Exception ex) {
            SysCommon.print("切换出错：" + ex.getMessage());
        }
    }

    private void initHandler() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    private void initHxChat() {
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

    /**
     * 显示未读消息个数
     */
    private void updateMessageCount() {
        try {
            final int count = chatManger.getAllUnreadMessageCount() + SysDBUtils.getInstance().getDBUnReadMessageCount(PreferencesUtils.getString(this, "username", ""));
            String num = count > 0 ? count + "" : "";
            if (count > 0) {
                ShortcutBadger.applyCount(this, count);
            } else {
                ShortcutBadger.removeCount(this);
            }
            PreferencesUtils.putInt(this, "messageNum", count);
            EventBus.getDefault().post(new CityEvent("hasNewMessage", num, "", ""));
            EventBus.getDefault().post(new LocationEvent("hasNewMessage", num));
            runOnUiThread(new Runnable() {
                public void run() {
                    tv_newMessage.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
                }
            });
        } catch (Exception ex) {
            SysCommon.print("显示新消息错误：" + ex.toString());
        }
    }

    @Override
    public void onBackPressed() {
        OtherUtil.ExitApp(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (chatManger != null) {
            chatManger.destroyChat();
        }
        super.onDestroy();
        ((AppContext) getApplication()).mLocationClient.stopLocation();
        messageUtils.stopAuto();
    }
}
