/*
 * Shows the profile of one vehicle or cargo owner, whose username arrives in the launching intent,
 * and offers chat and phone contact with that user. onCreate runs a fixed sequence: bind views,
 * read the intent and stored preferences, build two ViewPager pages, request the profile, then
 * attach click listeners. The request callback fills mCarUserBean, hxAccount and goodsAgentId. The
 * chat and call handlers later read those fields, so until the request succeeds they take their
 * empty or null branches. The phone dialog decides which numbers to offer by comparing the
 * viewer's stored agent ID with the profile's agent ID.
 */
package com.cn.jj.activity.mine;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.cn.jj.AppContext;
import com.cn.jj.R;
import com.cn.jj.activity.chat.ChatActivity;
import com.cn.jj.activity.chat.ChatManger;
import com.cn.jj.adapter.mine.ServiceAdapter;
import com.cn.jj.bean.UserInfoBean;
import com.cn.jj.bean.mine.ServiceBean;
import com.cn.jj.fragment.CarMasterInfoToHisCarsFragment;
import com.cn.jj.fragment.CarMasterInfoToHisCarsSourceFragment;
import com.cn.jj.fragment.CompanyWebShowFragment;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.wt.wtutils.AppManager;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.cn.wt.wtutils.utils.ViewHolder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车主/货主资料展示
 */
public class CarMasterInfoShowActivity extends FragmentActivity implements
        View.OnClickListener, ActionBar.TabListener {

    private TextView txt_title, txt_his_goods_source, txt_company_name,
            txt_his_cars_source, txt_his_cars, txt_company_show, txt_address,
            txt_enter_net_time, txt_send_goods_info_num, txt_recive_goods_info_num,
            txt_hang_order_info_num, txt_person_info;
    private LinearLayout ll_call, lin_chat;
    private Button btn_back;

    public MygetWebInfo mygetWebInfo;
    public Intent myIntent;
    public Handler myHandler;
    private ImageView img_master, img_setting;
    public UserInfoBean mCarUserBean;

    private ViewPager mViewPager;
    private TabFragmentPagerAdapter mAdapter;
    private CarMasterInfoToHisCarsSourceFragment masterInfoToHisCarsSourceFragment;
    private CarMasterInfoToHisCarsFragment masterInfoToHisCarsFragment;
    /**
     * Page fragments shared with TabFragmentPagerAdapter; tabhostInit must fill this array before
     * it builds the adapter, because the adapter copies the reference in its constructor.
     */
    private Fragment[] fragments;
    private String username;

    private AlertDialog.Builder builder;
    /**
     * Both start empty: userAgentId is the viewer's stored agent ID and goodsAgentId comes from
     * the loaded profile; popTel compares them to pick the numbers it lists.
     */
    private String userAgentId = "", goodsAgentId = "";
    private AlertDialog dialog;

    /**
     * Taken from the application singleton when the activity is constructed, so this screen shares
     * one chat manager with the rest of the app.
     */
    private ChatManger chatManger = AppContext.getInstance().getChatManger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the handler must exist before the request can fail into it, views must be
        // bound before initData sets the title, and username must be read before the fragments and
        // the request use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_master_info_new);
        AppManager.getAppManager().addActivity(this);
        initHandler();
        initView();
        initData();
        tabhostInit();
        initHttp();
        initListener();
    }

    public void initView() {
        txt_title = (TextView) findViewById(R.id.title_title);
        btn_back = (Button) findViewById(R.id.title_back);
        img_setting = (ImageView) findViewById(R.id.img_setting);
        img_master = (ImageView) findViewById(R.id.img_master);
        txt_company_name = (TextView) findViewById(R.id.txt_company_name);
        txt_person_info = (TextView) findViewById(R.id.txt_person_info);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_enter_net_time = (TextView) findViewById(R.id.txt_enter_net_time);
        txt_send_goods_info_num = (TextView) findViewById(R.id.txt_send_goods_info_num);
        txt_recive_goods_info_num = (TextView) findViewById(R.id.txt_recive_goods_info_num);
        txt_hang_order_info_num = (TextView) findViewById(R.id.txt_hang_order_info_num);

        txt_his_goods_source = (TextView) findViewById(R.id.txt_his_goods_source);
        txt_his_cars_source = (TextView) findViewById(R.id.txt_his_cars_source);
        txt_his_cars = (TextView) findViewById(R.id.txt_his_cars);
        txt_company_show = (TextView) findViewById(R.id.txt_company_show);
        ll_call = (LinearLayout) findViewById(R.id.ll_call);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        lin_chat = (LinearLayout) findViewById(R.id.lin_chat);
    }

    public void tabhostInit() {
        // username is passed by value here, so these fragments see whatever initData read; if the
        // extra was absent they receive null.
        masterInfoToHisCarsSourceFragment = new CarMasterInfoToHisCarsSourceFragment(this, username);
        masterInfoToHisCarsFragment = new CarMasterInfoToHisCarsFragment(this, username);
        CompanyWebShowFragment driversInfoFragment = new CompanyWebShowFragment(this);
        // Only two pages exist, so page 0 is the sources fragment and page 1 is the company web
        // page; the his-cars fragment is created but not placed in the array.
        fragments = new Fragment[]{masterInfoToHisCarsSourceFragment, driversInfoFragment};

        // The adapter reads the fragments array in its constructor, which is why the array is
        // assigned on the line above first.
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int arg0) {
                        // Page index maps to tab highlight: 0 marks txt_his_cars_source selected,
                        // 1 marks txt_company_show; every other tab text is reset to the normal
                        // background in both cases.
                        switch (arg0) {
                            case 0:
                                txt_his_goods_source
                                        .setBackgroundResource(R.drawable.tab_rd_bg_normal);
                                txt_his_cars_source
                                        .setBackgroundResource(R.drawable.tab_rd_bg_selected);
                                txt_his_cars
                                        .setBackgroundResource(R.drawable.tab_rd_bg_normal);
                                txt_company_show
                                        .setBackgroundResource(R.drawable.tab_rd_bg_normal);
                                break;
                            case 1:
                                txt_company_show
                                        .setBackgroundResource(R.drawable.tab_rd_bg_selected);
                                txt_his_cars_source
                                        .setBackgroundResource(R.drawable.tab_rd_bg_normal);
                                txt_his_cars
                                        .setBackgroundResource(R.drawable.tab_rd_bg_normal);
                                txt_his_goods_source
                                        .setBackgroundResource(R.drawable.tab_rd_bg_normal);
                                break;
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });

        mViewPager.setCurrentItem(0);
    }

    public void initData() {
        txt_title.setText("车主/货主资料");
        // May be null when the launching intent carries no "username" extra; the value is then
        // sent as-is in the request map.
        username = getIntent().getStringExtra("username");
        // Defaults to an empty agent ID when the preference is missing; in popTel an empty ID
        // sends the dialog down the short-phone branch.
        userAgentId = PreferencesUtils.getString(this, "agentID", "");

    }

    public void initListener() {
        // This builder is replaced by a fresh one each time popTel runs, so only showTel relies on
        // this instance.
        builder = new AlertDialog.Builder(this);
        btn_back.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        // All tab texts register this activity as listener, but onClick only switches pages for
        // the cars-source and company-show ids; other ids fall through to default.
        txt_his_goods_source.setOnClickListener(this);
        txt_his_cars_source.setOnClickListener(this);
        txt_his_cars.setOnClickListener(this);
        txt_company_show.setOnClickListener(this);
        lin_chat.setOnClickListener(this);

    }

    public void initHttp() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        // The username from the intent identifies whose profile the server returns, and the stored
        // access_token authenticates the viewer.
        map.put("username", username);
        HttpUtilsAction.get_car_master_info(map, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A transport failure is turned into message 10010, which initHandler's handler
                // shows as a network error toast.
                myHandler.sendEmptyMessage(10010);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                LogUtils.eTag("联系电话", result);
                // A missing status reads as 0, so only an explicit status of 1 counts as success;
                // anything else shows the server's "info" text or a default failure message.
                int status = JSONUtils.getInt(result, "status", 0);
                if (status == 1) {
                    // On success "info" is an object parsed into the bean; a missing key falls
                    // back to "{}", giving an empty bean rather than null.
                    mCarUserBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(result, "info", "{}"), UserInfoBean.class);
                    showPersonInfo();
                } else {
                    ToastUtils.show(CarMasterInfoShowActivity.this, JSONUtils.getString(result, "info", "获取车主，货主资料失败"));
                }
            }
        });

    }

    protected void initHandler() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message code 10010, sent from initHttp's failure callback, is handled; any
                // other code is ignored.
                if (msg.what == 10010) {
                    ToastUtils.show(CarMasterInfoShowActivity.this, "网络连接失败，请检查网络连接");
                }

            }

        };

    }

    private void showPersonInfo() {
        // Guards the case where parsing produced no bean, leaving the screen at its layout
        // defaults.
        if (mCarUserBean == null) {
            return;
        }
        // The photo is loaded only when a URL is present; the default user icon is shown while
        // loading and if loading fails.
        if (!StringUtils.isEmpty(mCarUserBean.getSignedPhoto())) {
            Picasso.with(this).load(mCarUserBean.getSignedPhoto()).error(R.drawable.message_icon_userdef).placeholder(R.drawable.message_icon_userdef).into(img_master);
        }
        // Joins name and department with a hyphen, e.g. name "Li" and department "Sales" give
        // "Li-Sales".
        txt_company_name.setText(mCarUserBean.getName() + "-" + mCarUserBean.getDepart());
        txt_person_info.setText(mCarUserBean.getSignedNatrue());
        txt_address.setText(mCarUserBean.getAddress());
        // Stored for the chat handler; an empty value later makes tapping chat show "该用户未开通聊天".
        hxAccount = mCarUserBean.getHxAccount();
        try {
            // An empty agent ID and any exception both normalise to "", which popTel treats as an
            // unknown agent.
            goodsAgentId = TextUtils.isEmpty(mCarUserBean.getAgentID()) ? "" : mCarUserBean.getAgentID();
        } catch (Exception e) {
            goodsAgentId = "";
        }
    }

    /**
     * Chat account of the displayed user, set only by showPersonInfo; it stays null until the
     * profile request succeeds.
     */
    private String hxAccount;

    @Override
    public void onClick(View v) {
        // VIP status is re-read from preferences on every click, defaulting to "0" (not a member)
        // when unset.
        String Isvip = PreferencesUtils.getString(this, "isvip", "0");
        switch (v.getId()) {
            case R.id.title_back:
                // The back button uses the default back handling, so the custom slide animation in
                // onKeyDown is not applied on this path.
                onBackPressed();
                break;
            case R.id.lin_chat:

                // Chat needs two things: the displayed user must have a chat account, and the
                // viewer must have stored chat credentials; each missing piece has its own toast.
                if (!StringUtils.isEmpty(hxAccount)) {
                    String hxUserName = PreferencesUtils.getString(this, "hxAccount", "");
                    String hxPassword = PreferencesUtils.getString(this, "hxPassword", "");

                    if (!StringUtils.isEmpty(hxUserName) && !StringUtils.isEmpty(hxPassword)) {
                        if (!StringUtils.isEmpty(hxAccount)) {
                            if (chatManger != null) {
                                // The shared manager's message listener is removed before
                                // ChatActivity opens.
                                chatManger.removeMessageListener();
                            }
                            Intent intent = new Intent(this,
                                    ChatActivity.class);
                            // 设置聊天对象
                            intent.putExtra("userId", hxAccount);
                            // The nickname falls back to "对话" when the profile never loaded or
                            // reading the name throws.
                            if (mCarUserBean != null) {
                                try {
                                    intent.putExtra("hxUserNickName", mCarUserBean.getName());
                                } catch (Exception e) {
                                    intent.putExtra("hxUserNickName", "对话");
                                }
                            } else {
                                intent.putExtra("hxUserNickName", "对话");
                            }

                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.show(this, "您未获取对话权限，请联系管理员");
                    }
                } else {
                    ToastUtils.show(this, "该用户未开通聊天");
                }
                break;
            case R.id.txt_his_cars_source:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.txt_company_show:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.ll_call:
                // Only an isvip value of "1" (any case) may see numbers; the dialog also needs a
                // loaded bean with a non-null username, otherwise the tap does nothing.
                if (!"1".equalsIgnoreCase(Isvip)) {
                    ToastUtils.show(this, "非顺达168正式会员，不能查看电话");
                } else {
                    if (mCarUserBean != null && mCarUserBean.getUsername() != null) {
                        popTel();
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Serves pages straight from a fixed array; the count is the array length, or 0 when the array
     * is null or empty, so an empty array shows no pages.
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        private Fragment[] fragments;

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            // Takes a reference to the outer field at construction; reassigning the outer array
            // afterwards does not affect this adapter.
            this.fragments = CarMasterInfoShowActivity.this.fragments;

        }

        @Override
        public Fragment getItem(int position) {
            // No bounds check; ViewPager only asks for positions below getCount, so indexes stay
            // in 0..length-1.
            return fragments[position];
        }

        @Override
        public int getCount() {
            if (fragments != null && fragments.length > 0)
                return fragments.length;
            return 0;
        }
    }

    public boolean validate() {
        return false;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish()方法结束当前的activity
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.tab_push_left_in,
                    R.anim.tab_push_left_out);
        }
        return false;
    }

    public void initHttp(String webUrl, Map<String, String> webParms,
                         int configSO_TIMEOUT, int configTIMEOUT) {}

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // When the given tab is selected, switch to the corresponding page in
        // the ViewPager.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    private void popTel() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // A new builder is created on every call, so repeated taps do not stack content from
        // earlier dialogs.
        builder = new AlertDialog.Builder(this);
        View view = inflater.inflate(R.layout.alertdialog, null);
        TextView title_my = (TextView) ViewHolder.get(view, R.id.title);
        title_my.setText("拨打电话");
        List<ServiceBean> list = new ArrayList<ServiceBean>();
        // Used as a set of numbers already added, so the same number never appears twice in the
        // list.
        Map<String, String> listMap = new HashMap<>();
        // When either agent ID is unknown, only one entry is offered, built from the short phone.
        if (TextUtils.isEmpty(userAgentId) || TextUtils.isEmpty(goodsAgentId)) {
            String phone = mCarUserBean.getShortPhone();
            // A short phone longer than 12 characters is not offered; the username is listed
            // instead. A 13-character value therefore shows the username, while an 11-character
            // one is listed itself.
            if (!StringUtils.isEmpty(phone) && phone.length() > 12 && !StringUtils.isEmpty(mCarUserBean.getUsername())) {
                ServiceBean sb = new ServiceBean();
                sb.setContact(mCarUserBean.getUsername());
                list.add(sb);
                listMap.put(mCarUserBean.getUsername(), mCarUserBean.getUsername());
            } else if (!StringUtils.isEmpty(phone)) {
                ServiceBean sb = new ServiceBean();
                sb.setContact(phone);
                list.add(sb);
                listMap.put(phone, phone);
            }
        } else if (!userAgentId.equalsIgnoreCase(goodsAgentId)) {
            String phone1 = mCarUserBean.getPhone1();
            if (!StringUtils.isEmpty(phone1) && !listMap.containsKey(phone1)) {
                ServiceBean sb1 = new ServiceBean();
                sb1.setContact(phone1);
                list.add(sb1);
                listMap.put(phone1, phone1);
            }

            String phone2 = mCarUserBean.getPhone2();
            if (!StringUtils.isEmpty(phone2) && !listMap.containsKey(phone2)) {
                ServiceBean sb2 = new ServiceBean();
                sb2.setContact(phone2);
                list.add(sb2);
                listMap.put(phone2, phone2);
            }

            String phone3 = mCarUserBean.getPhone3();
            if (!StringUtils.isEmpty(phone3) && !listMap.containsKey(phone3)) {
                ServiceBean sb3 = new ServiceBean();
                sb3.setContact(phone3);
                list.add(sb3);
                listMap.put(phone3, phone3);
            }

            String phone4 = mCarUserBean.getPhone4();
            if (!StringUtils.isEmpty(phone4) && !listMap.containsKey(phone4)) {
                ServiceBean sb4 = new ServiceBean();
                sb4.setContact(phone4);
                list.add(sb4);
                listMap.put(phone4, phone4);
            }
        } else {

            // When both agent IDs match, the same single-entry short-phone rule as the first
            // branch applies.
            String phone = mCarUserBean.getShortPhone();
            if (!StringUtils.isEmpty(phone) && phone.length() > 12 && !StringUtils.isEmpty(mCarUserBean.getUsername())) {
                ServiceBean sb = new ServiceBean();
                sb.setContact(mCarUserBean.getUsername());
                list.add(sb);
                listMap.put(mCarUserBean.getUsername(), mCarUserBean.getUsername());
            } else if (!StringUtils.isEmpty(phone)) {
                ServiceBean sb = new ServiceBean();
                sb.setContact(phone);
                list.add(sb);
                listMap.put(phone, phone);
            }

        }

        // The list is sized only when it has entries; an empty list leaves the dialog showing just
        // its title.
        if (list.size() > 0) {
            ServiceAdapter adapter = new ServiceAdapter(this, list);
            ListView listView = (ListView) ViewHolder.get(view, R.id.list);
            listView.setAdapter(adapter);
            int totalHeight = 0;
            // Each row is measured with an unspecified spec and the heights are summed, so the
            // ListView can be sized to show every row without scrolling.
            for (int i = 0, len = adapter.getCount(); i < len; i++) { // adapter.getCount()返回数据项的数目
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Adds one divider between each pair of rows, e.g. 3 rows of 48px with a 1px divider
            // give 144 + 2 = 146px.
            int height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            params.height = height;
            // The cast requires the ListView's parent in the dialog layout to supply
            // margin-capable layout params, otherwise a ClassCastException is thrown.
            ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) params; //setMargins是属于MarginLayoutParams的，但是LayoutParams没有
            mParams.setMargins(10, 10, 10, 10);
            listView.setLayoutParams(params);
        }
        dialog = builder.create();
        dialog.show();
        // The custom view replaces the window content after show(), when the dialog's window
        // content has been set up, so the inflated layout is what appears.
        dialog.getWindow().setContentView(view);
    }

    private void showTel() {
        LayoutInflater inflater = LayoutInflater
                .from(this);
        View view = inflater.inflate(R.layout.item_car_tel,
                null);
        // Reuses the builder from initListener, so this dialog gets the "拨打电话" title and the
        // inflated phone view.
        builder.setTitle("拨打电话");
        builder.setView(view);
        // Each non-empty number makes its row visible and stores the number as a tag under its own
        // key, which the click listener reads back to build the tel: URI.
        if (!mCarUserBean.getPhone1().equals("")) {
            ViewHolder.get(view, R.id.txt_tel1).setVisibility(View.VISIBLE);
            ((TextView) ViewHolder.get(view, R.id.txt_tel1)).setText(mCarUserBean.getPhone1());
            ((TextView) ViewHolder.get(view, R.id.txt_tel1)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
            ((TextView) ViewHolder.get(view, R.id.txt_tel1)).getPaint().setAntiAlias(true); // 抗锯齿
            ViewHolder.get(view, R.id.txt_tel1).setTag(R.id.tel_phome1,
                    mCarUserBean.getPhone1());
            ViewHolder.get(view, R.id.txt_tel1).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String phoneNum = String.valueOf(v.getTag(R.id.tel_phome1));
                    if (phoneNum.equalsIgnoreCase("")) {
                        ToastUtils.show(CarMasterInfoShowActivity.this, "当前车主/货主未提供电话信息");
                        return;
                    }
                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag(R.id.tel_phome1)));
                    startActivity(intent);

                }
            });
        }
        if (!mCarUserBean.getPhone2().equals("")) {
            ViewHolder.get(view, R.id.txt_tel2).setVisibility(View.VISIBLE);
            ((TextView) ViewHolder.get(view, R.id.txt_tel2)).setText(mCarUserBean.getPhone2());
            ViewHolder.get(view, R.id.txt_tel2).setTag(R.id.tel_phome2,
                    mCarUserBean.getPhone2());

            ViewHolder.get(view, R.id.txt_tel2).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String phoneNum = String.valueOf(v.getTag(R.id.tel_phome2));
                    if (phoneNum.equalsIgnoreCase("")) {
                        ToastUtils.show(CarMasterInfoShowActivity.this, "当前车主/货主未提供电话信息");
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag(R.id.tel_phome2)));
                    startActivity(intent);

                }
            });
        }
        if (!mCarUserBean.getPhone3().equals("")) {
            ViewHolder.get(view, R.id.txt_tel3).setVisibility(View.VISIBLE);
            ((TextView) ViewHolder.get(view, R.id.txt_tel3)).setText(mCarUserBean.getPhone3());
            ViewHolder.get(view, R.id.txt_tel3).setTag(R.id.tel_phome3,
                    mCarUserBean.getPhone3());

            ViewHolder.get(view, R.id.txt_tel3).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String phoneNum = String.valueOf(v.getTag(R.id.tel_phome3));
                    if (phoneNum.equalsIgnoreCase("")) {
                        ToastUtils.show(CarMasterInfoShowActivity.this, "当前车主/货主未提供电话信息");
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag(R.id.tel_phome3)));
                    startActivity(intent);

                }
            });
        }
        if (!mCarUserBean.getPhone4().equals("")) {
            ViewHolder.get(view, R.id.txt_tel4).setVisibility(View.VISIBLE);
            ((TextView) ViewHolder.get(view, R.id.txt_tel4)).setText(mCarUserBean.getPhone4());
            ViewHolder.get(view, R.id.txt_tel4).setTag(R.id.tel_phome4,
                    mCarUserBean.getPhone4());

            ViewHolder.get(view, R.id.txt_tel4).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String phoneNum = String.valueOf(v.getTag(R.id.tel_phome4));
                    if (phoneNum.equalsIgnoreCase("")) {
                        ToastUtils.show(CarMasterInfoShowActivity.this, "当前车主/货主未提供电话信息");
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag(R.id.tel_phome4)));
                    startActivity(intent);

                }
            });
        }
        // The short phone is shown in its own row (txt_tel0) with its own tag key, following the
        // same pattern as phone1..phone4.
        if (!mCarUserBean.getShortPhone().equals("")) {
            ViewHolder.get(view, R.id.txt_tel0).setVisibility(View.VISIBLE);
            ((TextView) ViewHolder.get(view, R.id.txt_tel0)).setText(mCarUserBean.getShortPhone());
            ViewHolder.get(view, R.id.txt_tel0).setTag(R.id.tel_phome0,
                    mCarUserBean.getShortPhone());

            ViewHolder.get(view, R.id.txt_tel0).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String phoneNum = String.valueOf(v.getTag(R.id.tel_phome0));
                    if (phoneNum.equalsIgnoreCase("")) {
                        ToastUtils.show(CarMasterInfoShowActivity.this, "当前车主/货主未提供电话信息");
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag(R.id.tel_phome0)));
                    startActivity(intent);

                }
            });
        }
        // A fresh dialog is created from the shared builder on each call.
        builder.create().show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Chat teardown errors are swallowed so they cannot interrupt destruction; super.onDestroy
        // has already run.
        try {
            if (chatManger != null) {
                chatManger.destroyChat();
            }
        } catch (Exception e) {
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
}
