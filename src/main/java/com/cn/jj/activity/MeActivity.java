/*
 * Runs the account screen: it shows the signed-in user's name, phone, verification badge, avatar,
 * identity label and balance, and sends taps on each menu row to other screens or in-app web
 * pages. initData checks for a stored access token and, if one exists, calls getUserInfo, whose
 * success then calls getYe. getAgentPhone fills the phone list that the service dialog reads
 * later. Logout and account deletion both end the chat session. EventBus events from other screens
 * re-run the profile request or blank the fields, and a Handler loop (startAuto, runnable,
 * autoRefresh) can poll for new notices, store them and recount unread ones.
 */
package com.cn.jj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.cn.jj.AppContext;
import com.cn.jj.BaseActivity;
import com.cn.jj.MessageCallBackInterface;
import com.cn.jj.R;
import com.cn.jj.activity.chat.ChatActivity;
import com.cn.jj.activity.chat.ChatManger;
import com.cn.jj.activity.history.HistoryCarAddActivityLC;
import com.cn.jj.activity.mine.CarManagerActivity;
import com.cn.jj.activity.mine.CertificationActivity;
import com.cn.jj.activity.mine.MyIntroducedGoodsSourceActivity;
import com.cn.jj.activity.mine.MyJoinGoodsSourceActivity;
import com.cn.jj.activity.mine.MyOrderListActivity;
import com.cn.jj.activity.mine.MySecondHandCarActivity;
import com.cn.jj.activity.mine.MyWorkInfoListActivity;
import com.cn.jj.adapter.mine.ServiceAdapter;
import com.cn.jj.bean.MessageBean;
import com.cn.jj.bean.UserInfoBean;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.event.CommonEvent;
import com.cn.jj.bean.mine.ServiceBean;
import com.cn.jj.common.SysDBUtils;
import com.cn.jj.common.common;
import com.cn.jj.utils.DBMessageHelper;
import com.cn.jj.utils.LogOutUtil;
import com.cn.jj.utils.OtherUtil;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.circularImage.CircularImage;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.cn.wt.wtutils.utils.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Depends on BaseActivity for context, myIntent, myHandler and the init hooks. Most shared state
 * lives in SharedPreferences under keys such as access_token, username, Identity and hxAccount, so
 * other screens see the same values.
 */
public class MeActivity extends BaseActivity {

    private TextView txt_login, title_title;
    private Button title_setting;
    private TextView txt_name, txt_tel, txt_money;
    private Button title_back;
    private UserInfoBean infoBean;
    private LinearLayout lin_message, lin_car_manage, lin_order_list, lin_my_join_goods_source, lin_my_introduced_goods_source,
            lin_my_introduced_car_source, lin_my_work_list, lin_chongzhi, ll_user, lin_service, lin_feedback, lin_my_car, lin_share,ll_ad,ll_law,ll_car_loc,llYinsi,llYonghu,llZhuxiao;
    private TextView tv_exit;
    private boolean isLogin = false;
    private TextView txt_shenfen;
    /**
     * Raw role code read from the Identity preference in resetID; the three ID* strings below are
     * the labels shown for the codes car, good and driver.
     */
    private String identity = "";
    private String IDCar = "物流\\冷藏运输";
    private String IDGood = "冷藏运输";
    private String IDDriver = "司机求职";
    private CircularImage img_me_head;
    private TextView txt_renzheng;
    private TextView tv_system_num;
    /**
     * Only read in updateMsgNum, where a leading entry whose type is not 1 is dropped before
     * counting.
     */
    private List<MessageBean> messageBeans;
    private String userName;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Switch swPush;

    /**
     * Notices collected by the polling requests; autoRefresh takes its createTim cursor from the
     * first entry, and the isLoginOut event empties it.
     */
    private List<MessageBean> searchMessageBeans = new ArrayList<>();
    /**
     * Guard against overlapping polls: runnable clears it before each request and only a finished
     * callback (or the early return for a missing user name) sets it back, so a slow request makes
     * later ticks skip instead of stacking.
     */
    private boolean isLoopSuccess = true;
    /**
     * Taken once from the application object when the activity is built; every chat call below
     * uses this one instance.
     */
    private ChatManger chatManger = AppContext.getInstance()
            .getChatManger();
    /**
     * Filled by getAgentPhone from a comma-separated string and read by the service dialog; it
     * stays empty until that request succeeds.
     */
    private List<ServiceBean> serviceBeanList = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Reposts itself every 9000 ms whether or not it started a request. Example: a request at 0 s
     * that takes 12 s makes the 9 s tick skip, and the next request starts at 18 s.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isLoopSuccess) {
                isLoopSuccess = false;
                autoRefresh();
            }
            handler.postDelayed(this, 9000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        initActivity(false);
        // Registers context so onEventMainThread receives CityEvent posts; onDestroy unregisters
        // the same object, so the two calls must stay paired.
        EventBus.getDefault().register(context);

        // initView must run before initData and initListener, because both use the views it looks
        // up.
        initHandler();
        initView();
        initData();
        initListener();

    }

    @Override
    public void initView() {


        txt_login = (TextView) this.findViewById(R.id.txt_login);
        title_title = (TextView) this.findViewById(R.id.title_title);
        title_setting = (Button) this.findViewById(R.id.title_setting);
        txt_name = (TextView) this.findViewById(R.id.txt_name);
        txt_renzheng = (TextView) this.findViewById(R.id.txt_renzheng);
        txt_tel = (TextView) this.findViewById(R.id.txt_tel);
        txt_money = (TextView) this.findViewById(R.id.txt_money);
        title_back = (Button) this.findViewById(R.id.title_back);

        lin_message = (LinearLayout) findViewById(R.id.lin_message);
        lin_car_manage = (LinearLayout) findViewById(R.id.lin_car_manage);
        lin_order_list = (LinearLayout) findViewById(R.id.lin_order_list);
        lin_my_join_goods_source = (LinearLayout) findViewById(R.id.lin_my_join_goods_source);
        lin_my_introduced_goods_source = (LinearLayout) findViewById(R.id.lin_my_introduced_goods_source);

        lin_my_introduced_car_source = (LinearLayout) findViewById(R.id.lin_my_introduced_car_source);
        lin_my_work_list = (LinearLayout) findViewById(R.id.lin_my_work_list);
        lin_chongzhi = (LinearLayout) findViewById(R.id.lin_chongzhi);
        ll_user = (LinearLayout) findViewById(R.id.ll_user);
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        txt_shenfen = (TextView) findViewById(R.id.txt_shenfen);
        img_me_head = (CircularImage) findViewById(R.id.img_me_head);
        lin_service = (LinearLayout) findViewById(R.id.lin_service);
        lin_feedback = (LinearLayout) findViewById(R.id.lin_feedback);
        lin_my_car = (LinearLayout) findViewById(R.id.lin_my_car);
        lin_share = (LinearLayout) findViewById(R.id.lin_share);

        tv_system_num = (TextView) findViewById(R.id.tv_system_num);
        ll_ad=(LinearLayout) findViewById(R.id.ll_ad);
        ll_law = (LinearLayout) findViewById(R.id.ll_law);
        ll_car_loc=(LinearLayout)findViewById(R.id.ll_car_loc);
        llYinsi=(LinearLayout)findViewById(R.id.ll_yinsi);
        llYonghu=(LinearLayout)findViewById(R.id.ll_yonghu);

        // The account-deletion row; its listener below opens a confirmation dialog.
        llZhuxiao=(LinearLayout)findViewById(R.id.ll_zhuxiao);
        //是否接受通知
        swPush=(Switch)findViewById(R.id.sw_push);
        //默认通知
        boolean isPush=SPUtils.getInstance().getBoolean("push",true);
        swPush.setChecked(isPush);
        swPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.getInstance().put("push",isChecked);
            }
        });

        // The privacy and user-agreement rows open the same web view with fixed pages; isNet,
        // isShowBack and needLocation are passed as ints and read by WebViewActivityV2.
        llYinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent=new Intent(context, WebViewActivityV2.class);
                myIntent.putExtra("url","http://www.app.example/xieyi.htm");
                myIntent.putExtra("title","《隐私政策》");
                myIntent.putExtra("isNet",1);
                myIntent.putExtra("isShowBack",1);
                myIntent.putExtra("needLocation",0);
                context.startActivity(myIntent);
            }
        });

        llYonghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent=new Intent(context, WebViewActivityV2.class);
                myIntent.putExtra("url","http://www.app.example/chengnuo.htm");
                myIntent.putExtra("title","《用户协议》");
                myIntent.putExtra("isNet",1);
                myIntent.putExtra("isShowBack",1);
                myIntent.putExtra("needLocation",0);
                context.startActivity(myIntent);
            }
        });
        //注销账号
        llZhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(MeActivity.this);
                builder.setTitle("提示");
                builder.setMessage("用户如要删除个人信息及注销用户账号，请您仔细阅读下面文字提示，并在同意后开始注销。 " +

                        "为保障您的账号与资产安全，请您在注销账号前检查与确认该账号已同时满足：" +
                        "账号为您本人注册；" +
                        "账号内无资产、账号内无正在进行中的订单；" +
                        "您申请注销账号的行为视为您自愿放弃此账号内的所有资产和权益（包括但不限于您已订阅但未使用完毕的服务）、因历史交易可能产生的售后服务等权益。 " +
                        "请您知悉，在注销账号后，除非根据法律法规或根据监管部门的要求保留或存储您的个人信息，否则账号注销处理时效为即时。我们将即时删除您的个人信息。 " +
                        "您注销账号的行为是不可逆的，一旦您的账号被注销，我们将不再收集您和/或您孩子的个人信息，也不再为您提供服务；该账号在使用期间已产生但未使用完毕的所有权益将被清除，该账号下的内容、信息等将会被删除，除非法律法规另有规定或监管部门另有要求。因此我们建议您谨慎选择注销账号。" +
                        "如需人工处理可拨打客服电话10000000000我们将在2个工作日内完成核查和处理。");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm, LogOutUtil.logout runs first, then the chat session is torn
                        // down the same way as the exit button: drop the message listener, destroy
                        // chat, and log out. If logout fails, logoutAgain is called as a second
                        // attempt.
                        LogOutUtil.logout(MeActivity.this);
                        if (chatManger != null) {
                            chatManger.removeMessageListener();
                            chatManger.destroyChat();
                            chatManger.logout(new MessageCallBackInterface() {
                                @Override
                                public void onSuccess(String message) {

                                }

                                @Override
                                public void onFail(String message) {
                                    if (chatManger != null) {
                                        chatManger.logoutAgain();
                                    }
                                }

                                @Override
                                public void listener(List<EMMessage> list) {

                                }

                                @Override
                                public void doSome() {

                                }
                            });
                        }
                        dialog.dismiss();
                    }
                });
                AlertDialog accountDialog = builder.create();
                accountDialog.show();
            }
        });

    }

    @Override
    public void initData() {
        title_title.setText("我的");
        title_setting.setVisibility(View.INVISIBLE);
        // Any non-empty isShowBack extra hides the back button; onKeyDown checks the same extra to
        // decide whether the back key exits the app.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("isShowBack"))) {
            title_back.setVisibility(View.INVISIBLE);
        } else {
            title_back.setVisibility(View.VISIBLE);
        }

        // A non-empty stored token counts as logged in. The cached user name is shown at once, and
        // getUserInfo then replaces it with server data.
        if (!PreferencesUtils.getString(context, "access_token", "").equals("")) {//token不为空表示登录过
            txt_name.setText(PreferencesUtils.getString(context, "username", ""));
            tv_exit.setVisibility(View.VISIBLE);
            getUserInfo();
        }

        txt_tel.setText("");
        // Runs whether or not a user is logged in, so the identity label always matches the stored
        // Identity value.
        resetID();
        userName = PreferencesUtils.getString(context, "username", "");
        // Requested on every screen start, even without a token; the reply fills serviceBeanList
        // for the service dialog.
        getAgentPhone();


        showMessageCount();
    }

    /**
     * Adds the unread system notices stored in the local database to the chat library's unread
     * count. Example: 2 stored notices plus 3 chat messages gives 5, which shows the badge; 0
     * hides it but keeps its space (INVISIBLE).
     */
    private void showMessageCount() {
        int count = SysDBUtils.getInstance().getDBUnReadMessageCount(userName);
        int countChat = chatManger.getAllUnreadMessageCount();
        int length = count + countChat;
        SysCommon.print("新消息数量：" + length);
        if (length > 0) {
            tv_system_num.setVisibility(View.VISIBLE);
        } else {
            tv_system_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posts the token and, on a response with status 1, parses the info object into infoBean,
     * caches it as JSON under userinfo, and fills the header. Failures are ignored and parse
     * errors are only logged, so the header keeps what initData set.
     */
    private void getUserInfo() {//获取用户信息
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));


        HttpUtilsAction.getUserInfo(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                SysCommon.print("zhuwx:用户信息" + json);
                try {
                    boolean b = JSONUtils.getInt(json, "status", 0) == 1;
                    if (b) {
                        json = JSONUtils.getString(json, "info", "{}");

                        infoBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(json, UserInfoBean.class);
                        PreferencesUtils.putString(context, "userinfo", new Gson().toJson(infoBean));
                        txt_name.setText(infoBean.getName());
                        txt_tel.setText(infoBean.getUsername());
                        //是否已经认证
                        txt_renzheng.setVisibility(View.VISIBLE);
                        // A missing isAuth or the value 0 counts as not verified; any other value
                        // shows the verified label in green.
                        if (infoBean.getIsAuth() == null || infoBean.getIsAuth().equalsIgnoreCase("0")) {
                            txt_renzheng.setBackgroundResource(R.drawable.shape_city_item_textview_border_normal);
                            txt_renzheng.setText("未认证");
                            txt_renzheng.setTextColor(getResources().getColor(R.color.gray_9));
                        } else {
                            txt_renzheng.setText("已认证");
                            txt_renzheng.setTextColor(getResources().getColor(R.color.green_7f));
                        }


                        // The avatar is loaded in its own try, so an image-loading error does not
                        // skip the preference writes and the balance request that follow.
                        try {
                            Picasso.with(context).load(infoBean.getSignedPhoto())
                                    .error(R.drawable.ic_launcher)
                                    .into(img_me_head);
                        } catch (Exception ex) {
                            SysCommon.print("获取用户头像出错:" + ex.getMessage());
                        }
                        // These preferences are read by other screens; an empty token at logout
                        // clears only the region keys among them.
                        PreferencesUtils.putString(context, "RegProv", infoBean.getRegProv());
                        PreferencesUtils.putString(context, "RegCity", infoBean.getRegCity());
                        PreferencesUtils.putString(context, "RegCounty", infoBean.getRegCounty());
                        PreferencesUtils.putString(context, "UserNameTxt", infoBean.getName());
                        PreferencesUtils.putString(context, "UserPhone1", infoBean.getPhone1());
                        PreferencesUtils.putString(context, "UserPhone2", infoBean.getPhone2());
                        PreferencesUtils.putString(context, "UserPhone2", infoBean.getPhone2());
                        PreferencesUtils.putString(context, "UserPhone3", infoBean.getPhone3());
                        PreferencesUtils.putString(context, "UserShortPhone", infoBean.getShortPhone());
                        PreferencesUtils.putString(context, "UserSignedPhoto", infoBean.getSignedPhoto());
                        // isLogin is set only by the isLogin event, so the two follow-up events
                        // are posted after a fresh login and not after the certification refresh,
                        // which clears the flag.
                        if (isLogin) {//登录后通知其他页面
                            SysCommon.print("登录的");
                            EventBus.getDefault().post(new CityEvent("loginOnGood", "", "", ""));
                            EventBus.getDefault().post(new CityEvent("loginOnCar", "", "", ""));
                        }
                        // The balance is fetched only after the profile request succeeds, so the
                        // balance never loads for a user whose profile call fails.
                        getYe();//获取余额信息
                    }
                } catch (Exception ex) {
                    SysCommon.print("获取个人信息出错：" + android.util.Log.getStackTraceString(ex));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


    /**
     * Shows the balance field with a currency sign, defaulting to 0.0 when the field is missing. A
     * status other than 1 shows 0.0 without the sign, and a network failure leaves the text
     * unchanged.
     */
    private void getYe() {//获取用户余额
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));

        HttpUtilsAction.getYe(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                boolean b = JSONUtils.getInt(json, "status", 0) == 1;
                if (b) {
                    String yue = JSONUtils.getString(json, "balance", "0.0");
                    txt_money.setText("￥"+yue);
                } else {
                    txt_money.setText("0.0");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Maps the stored role code to its label. An empty or unknown code leaves ID empty, so the
     * label is cleared rather than keeping an older value.
     */
    private void resetID() {
        identity = PreferencesUtils.getString(context, "Identity", "");
        String ID = "";
        if (!StringUtils.isEmpty(identity)) {
            switch (identity) {
                case "car":
                    ID = IDCar;
                    break;
                case "good":
                    ID = IDGood;
                    break;
                case "driver":
                    ID = IDDriver;
                    break;
            }
        }

        txt_shenfen.setText(ID);
        SysCommon.print(identity + ";" + ID);
    }

    /**
     * An empty name field is treated as logged out and leads to the login screen with from=3.
     * Otherwise the certification screen gets infoBean, which is still null if getUserInfo has not
     * returned yet.
     */
    private void auth() {
        if (txt_name.getText().toString().trim().equals("")) {
            myIntent = new Intent(MeActivity.this, LoginActivity.class);
            myIntent.putExtra("from", "3");
            startActivity(myIntent);
        } else {
            myIntent = new Intent(MeActivity.this, CertificationActivity.class);
            myIntent.putExtra("bean", infoBean);
            startActivity(myIntent);
        }
    }

    @Override
    public void initListener() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txt_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auth();
            }
        });

        lin_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(MeActivity.this, MessagesActivity.class);
                startActivity(myIntent);


            }
        });

        lin_car_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(MeActivity.this, CarManagerActivity.class);
                startActivity(myIntent);
            }
        });

        lin_my_join_goods_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(MeActivity.this, MyJoinGoodsSourceActivity.class);
                startActivity(myIntent);
            }
        });
        lin_my_introduced_goods_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(MeActivity.this, MyIntroducedGoodsSourceActivity.class);
                startActivity(myIntent);
            }
        });

        lin_my_introduced_car_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(MeActivity.this, HistoryCarAddActivityLC.class);
                startActivity(myIntent);
            }
        });
        lin_order_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(MeActivity.this, MyOrderListActivity.class);
                startActivity(myIntent);
            }
        });

        lin_my_work_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(MeActivity.this, MyWorkInfoListActivity.class);
                startActivity(myIntent);
            }
        });

        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(MeActivity.this, LoginActivity.class);
                myIntent.putExtra("from", "3");
                startActivity(myIntent);
            }
        });

        lin_my_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(MeActivity.this, MySecondHandCarActivity.class);
                startActivity(myIntent);
            }
        });


        ll_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auth();
            }
        });

        // Ends the chat session first, then blanks the stored token, chat credentials, socket
        // address, region, password, agent id and vip flag, so any screen reading them afterwards
        // sees a logged-out user.
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chatManger != null) {
                    chatManger.removeMessageListener();
                    chatManger.destroyChat();
                    chatManger.logout(new MessageCallBackInterface() {
                        @Override
                        public void onSuccess(String message) {

                        }

                        @Override
                        public void onFail(String message) {
                            if (chatManger != null) {
                                chatManger.logoutAgain();
                            }
                        }

                        @Override
                        public void listener(List<EMMessage> list) {

                        }

                        @Override
                        public void doSome() {

                        }
                    });
                }

                PreferencesUtils.putString(context, "access_token", "");
                PreferencesUtils.putString(context, "hxAccount", "");
                PreferencesUtils.putString(context, "hxPassword", "");
                PreferencesUtils.putString(context, "socketServerIP", "");
                PreferencesUtils.putString(context, "socketPort", "");
                //地区
                PreferencesUtils.putString(context, "RegProv", "");
                PreferencesUtils.putString(context, "RegCity", "");
                PreferencesUtils.putString(context, "RegCounty", "");

                PreferencesUtils.putString(context, "userpassword", "");
                PreferencesUtils.putString(context, "agentID", "");
                PreferencesUtils.putString(context, "isvip", "0");

                try {
                    // An empty alias detaches this device from the user's push alias; the try
                    // keeps a push-library error from stopping the rest of the logout.
                    JPushInterface.setAlias(MeActivity.this, "", new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            LogUtils.eTag("设置别名", s);
                        }
                    });
                } catch (Exception ex) {

                }


                txt_name.setText("");
                txt_tel.setText("");

                txt_money.setText("");
                // Reads back the token cleared above before hiding the exit and verification
                // views.
                if (PreferencesUtils.getString(context, "access_token", "").equals("")) {
                    tv_exit.setVisibility(View.GONE);
                    txt_renzheng.setVisibility(View.GONE);
                }
                try {
                    Glide.with(context).load(R.drawable.ic_launcher)
                            .error(R.drawable.ic_launcher)
                            .into(img_me_head);
                } catch (Exception ex) {
                    SysCommon.print("获取用户头像出错:" + ex.getMessage());
                }

                //发送消息给列表页
                EventBus.getDefault().post(new CommonEvent("logout"));
                myIntent = new Intent(MeActivity.this, LoginActivity.class);
                myIntent.putExtra("from", "3");
                startActivity(myIntent);
            }
        });
        txt_shenfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(MeActivity.this, ChangeIdentityActivity.class);
                startActivity(myIntent);
            }
        });


        txt_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(MeActivity.this, WalletActivity.class);
                startActivity(myIntent);
            }
        });


        lin_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the support-phone dialog from alertdialog.xml. The list height is set by
                // hand because the list sits in a dialog whose height is not fixed.
                LayoutInflater li = LayoutInflater.from(context);
                builder = new AlertDialog.Builder(context);

                View view2 = li.inflate(R.layout.alertdialog, null);
                View view = view2;
                TextView title = ViewHolder.get(view, R.id.title);
                title.setText("客服电话");
                if (null != serviceBeanList && serviceBeanList.size() > 0) {
                    ServiceAdapter adapter = new ServiceAdapter(context, serviceBeanList);
                    ListView list = ViewHolder.get(view, R.id.list);
                    list.setAdapter(adapter);
                    //获得item的总数量
                    int totalItemsNum = adapter.getCount();
                    //累加每个item的高度
                    int totalItemsHeight = 0;
                    for (int i = 0; i < totalItemsNum; i++) {
                        View listItem = adapter.getView(i, null, list);
                        listItem.measure(0, 0);
                        totalItemsHeight += listItem.getMeasuredHeight();
                    }
                    //获取ListView的布局参数对象
                    ViewGroup.LayoutParams params = list.getLayoutParams();
                    //获得分割线的总高度
                    int totalDividersHeight = list.getDividerHeight() * (totalItemsNum - 1);
                    //计算出最终的高度
                    int totalHeight = totalItemsHeight + totalDividersHeight;
                    //将总高度赋值给布局参数对象的高度
                    params.height = totalHeight;
                    //设置布局参数对象的边距
                    ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
                    //将总高度赋给ListView的布局参数对象
                    list.setLayoutParams(params);

                }
                // The custom view is placed on the dialog window after show(), replacing the
                // builder's default content; an empty serviceBeanList leaves only the title.
                dialog = builder.create();
                dialog.show();
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setContentView(view);
            }
        });

        lin_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The support chat account is a fixed id. Chat opens only when both hxAccount and
                // hxPassword are stored; otherwise a toast explains that chat permission is
                // missing.
                String hxUserName = "kefu_10000000000";//客服聊天账号
                if (!StringUtils.isEmpty(hxUserName)) {
                    String hxAccount = PreferencesUtils.getString(MeActivity.this, "hxAccount", "");
                    String hxPassword = PreferencesUtils.getString(MeActivity.this, "hxPassword", "");
                    if (!StringUtils.isEmpty(hxAccount) && !StringUtils.isEmpty(hxPassword)) {
                        if (!StringUtils.isEmpty(hxUserName)) {
                            if (chatManger != null) {
                                // The screen's message listener is removed before the chat screen
                                // opens, so incoming messages are not handled by both.
                                chatManger.removeMessageListener();
                            }
                            Intent intent = new Intent(MeActivity.this, ChatActivity.class);
                            intent.putExtra("userId", hxUserName);
                            intent.putExtra("hxUserNickName", "客服");
                            startActivity(intent);
                            return;
                        }
                    } else {  ToastUtils.show(MeActivity.this, "您未获取对话权限，请联系管理员");
                        return;
                    }
                } else {
                    ToastUtils.show(MeActivity.this, "该用户未开通聊天");
                    return;
                }
            }
        });

        lin_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.showSysShare(context, v);

            }
        });
        ll_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent=new Intent(context, WebViewActivityV2.class);
                myIntent.putExtra("url","http://www.app.example/appgg.html");
                myIntent.putExtra("title","卡友地带");
                myIntent.putExtra("isNet",1);
                myIntent.putExtra("isShowBack",1);
                myIntent.putExtra("needLocation",0);

                context.startActivity(myIntent);
            }
        });

        ll_law.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent=new Intent(context, WebViewActivityV2.class);
                myIntent.putExtra("url","http://www.app.example/appls.html");
                myIntent.putExtra("title","法律顾问");
                myIntent.putExtra("isNet",1);
                myIntent.putExtra("isShowBack",1);
                myIntent.putExtra("needLocation",0);
                context.startActivity(myIntent);
            }
        });

        ll_car_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vehicle-location page needs the token in its query string, so a missing
                // token stops here with a login prompt.
                String token= PreferencesUtils.getString(context,"access_token","");
                if(TextUtils.isEmpty(token)){
                    ToastUtils.show(context,"请先登录");
                    return;
                }
                Intent myIntent=new Intent(context, WebViewActivityV2.class);
                myIntent.putExtra("url","http://loc.app.example:81/car_loc/index.html?token="+token);
                myIntent.putExtra("title","车辆定位查询");
                myIntent.putExtra("isNet",1);
                myIntent.putExtra("isShowBack",1);
                myIntent.putExtra("needLocation",0);
                context.startActivity(myIntent);
            }
        });

        lin_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(context, DepositActivity.class);//充值
                context.startActivity(myIntent);
            }
        });
    }

    /**
     * Appends the current millisecond time to type, or uses the time alone when type is null.
     * Example: "text" at 12345 ms gives "text12345".
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The image is compressed to PNG, which is lossless and ignores the quality value of 100.
     * Recycling happens after compress, so the bitmap must not be used by the caller once
     * needRecycle is true.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void initHttp(String url, Map<String, String> params, final int action, final int type) {
        try {
            switch (url) {
                default:
                    break;
            }
        } catch (Exception ex) {
            SysCommon.print("请求网络出错 initpost:" + ex.getMessage());
        }
    }

    @Override
    public void initHttp() {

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

    /**
     * A non-empty stored user name leads to a profile refresh; an empty one blanks the name, phone
     * and balance fields.
     */
    private void resumeInfo() {
        if (!PreferencesUtils.getString(context, "username", "").equals("")) {//用户名不为空表示登录过
            tv_exit.setVisibility(View.VISIBLE);

            getUserInfo();
        } else {
            txt_name.setText(PreferencesUtils.getString(context, "username", ""));
            txt_tel.setText("");
            txt_money.setText("");
        }
    }

    @Override
    protected void initHandler() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(context);
        // Removes the pending runnable, which would otherwise keep reposting itself every 9 s
        // after the screen is gone.
        stopAuto();
    }

    /**
     * Called on the main thread by EventBus for CityEvent posts, so it can touch the views
     * directly.
     */
    public void onEventMainThread(CityEvent event) {
        switch (event.getType()) {
            case "isLogin":
                isLogin = true;
                tv_exit.setVisibility(View.VISIBLE);

                getUserInfo();
                break;

            // After verification the profile is refetched to update the badge. isLogin is cleared
            // so that refresh does not post the login events again.
            case "certification":
                //认证成功
                isLogin = false;
                getUserInfo();
                break;
            case "isLoginOut":
                if (null != searchMessageBeans) {
                    searchMessageBeans.clear();
                }
                txt_name.setText("");
                txt_tel.setText("");
                txt_money.setText("");
                break;
            // The event's province field doubles as the new-message marker: any non-empty value
            // shows the badge.
            case "hasNewMessage":
                if (!TextUtils.isEmpty(event.getProvince())) {
                    tv_system_num.setVisibility(View.VISIBLE);
                } else {
                    tv_system_num.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    private void showNum(int count, TextView textView) {
    }

    /**
     * Sends the token together with a fixed apps parameter. A phone value such as "111,222"
     * becomes two ServiceBean entries. The list is cleared only when a non-empty value arrives, so
     * an empty reply keeps earlier entries.
     */
    private void getAgentPhone() {//获取客服电话
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        map.put("apps", "apps");

        HttpUtilsAction.getAgentPhone(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                SysCommon.print("me 客服电话：" + json);
                boolean b = (JSONUtils.getInt(json, "status", 0) == 1);
                if (b) {
                    json = JSONUtils.getString(json, "phone", "");
                    if (!TextUtils.isEmpty(json)) {
                        serviceBeanList.clear();
                        String[] arr = json.split(",");
                        for (int i = 0; i < arr.length; i++) {
                            ServiceBean serviceBean = new ServiceBean(arr[i]);
                            serviceBeanList.add(serviceBean);
                        }

                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    //获取系统消息，api
    private void getMessage() {
        String userName;
        Map map = new HashMap();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        userName = PreferencesUtils.getString(context, "username", "");
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        // The cursor comes from a per-user preference, default "0", and refreshType down asks for
        // entries from that point on. New entries are saved under the userName field set in
        // initData, not the local name read here.
        map.put("createTim", PreferencesUtils.getString(context, "sysMessageTimeStamp" + userName, "0"));
        map.put("refreshType", "down");
        HttpUtilsAction.getNoticeList(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                SysCommon.print("me 获取到系统消息" + json);
                boolean b = (JSONUtils.getInt(json, "status", 0) == 1);
                if (b) {
                    json = JSONUtils.getString(json, "data", "[]");
                    List<MessageBean> beanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(json, new TypeToken<List<MessageBean>>() {
                    });
                    if (searchMessageBeans != null) {
                        searchMessageBeans.addAll(beanList);
                    }

                    if (beanList != null && beanList.size() > 0) {
                        for (MessageBean messageBean : beanList) {
                            //保存新消息至数据库
                            DBMessageHelper.insertData(messageBean, MeActivity.this.userName);
                        }
                    }

                    //更新未读消息数量
                    updateMsgNum();
                    // Polling starts only after this first fetch succeeds, and its first tick runs
                    // 2500 ms later.
                    startAuto();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    //更新消息数量
    private void updateMsgNum() {
        int noReadSize = 0;
        List<MessageBean> temps = DBMessageHelper.loadAllNoReadData(userName);
        if (temps != null && messageBeans != null && messageBeans.size() > 0) {
            if (1 != messageBeans.get(0).getMessageType()) {
                //去掉加入的占位对象
                messageBeans.remove(0);
            }
        }
        if (temps != null && temps.size() > 0) {
            for (int i = 0; i < temps.size(); i++) {
                if (temps.get(i) != null && 1 != temps.get(i).getMessageType()) {
                    //类型不为1的是新消息 ，需要未读
                    noReadSize++;
                }
            }
        }
        //更新消息数量
        AppContext.getInstance().setSysUnreadCount(noReadSize);

        showNum(noReadSize + chatManger.getAllUnreadMessageCount(), tv_system_num);
    }

    //api 轮询
    private void autoRefresh() {
        String userName;
        userName = PreferencesUtils.getString(context, "username", "");
        if (TextUtils.isEmpty(userName)) {
            isLoopSuccess = true;
            return;
        }
        String time = PreferencesUtils.getString(context, "sysMessageTimeStamp" + userName, "0");
        if (null != searchMessageBeans && searchMessageBeans.size() > 0) {
            // The first collected notice's createTim replaces the stored cursor. When that entry
            // has an empty time, the second entry is used, which requires the list to hold at
            // least two entries in that case.
            time = searchMessageBeans.get(0).getCreateTim();
            if (time == null || time.equals("")) {//如果最上面是系统消息
                time = searchMessageBeans.get(1).getCreateTim();
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        map.put("createTim", time);
        map.put("refreshType", "down");

        HttpUtilsAction.getNoticeList(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                // The flag is re-armed before parsing, so a parse error in this callback does not
                // stall the loop.
                isLoopSuccess = true;//轮询成功，可以进行下一次循环
                boolean b = (JSONUtils.getInt(json, "status", 0) == 1);
                if (b) {
                    json = JSONUtils.getString(json, "data", "[]");
                    List<MessageBean> beanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(json, new TypeToken<List<MessageBean>>() {
                    });
                    if (null == searchMessageBeans) {
                        searchMessageBeans = new ArrayList<>();
                    }
                    searchMessageBeans.addAll(beanList);

                    if (beanList != null && beanList.size() > 0) {
                        for (MessageBean messageBean : beanList) {
                            //保存新消息至数据库
                            DBMessageHelper.insertData(messageBean, MeActivity.this.userName);
                        }
                    }
                    //更新未读消息数量
                    updateMsgNum();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                isLoopSuccess = true;//轮询失败，进行下一次循环
            }
        });
    }

    /**
     * Removing first means repeated calls leave one pending runnable instead of several parallel
     * loops.
     */
    private void startAuto() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 2500);
        SysCommon.print("开启消息轮询");
    }

    private void stopAuto() {
        handler.removeCallbacks(runnable);
    }

    //拦截点击返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When opened with isShowBack, back exits the whole app through OtherUtil.ExitApp
                // and the key is consumed; otherwise the normal back handling runs.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("isShowBack"))) {
                    OtherUtil.ExitApp(context);
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }
}
