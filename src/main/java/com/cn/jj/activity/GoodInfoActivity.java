/*
 * Shows one freight listing in detail and handles the actions a user can take on it. The listing
 * normally arrives as a GoodListBean in the launching intent. When fromSource is 1 it is drawn by
 * showThrInfo, which masks digit runs. Any other source goes to showInfoV2, which also requests
 * the publisher's user record. If no bean arrived, the record is fetched by its "id" extra and
 * drawn by showInfo. Shared preferences drive the gating: the "isvip" flag, a limited city
 * compared with the user's start city and the publisher's registration city, and the two agent
 * IDs, which decide which numbers getTel reveals. Listeners set up last handle revealing phones,
 * bidding, viewing the publisher, chat, font size and navigation.
 */
package com.cn.jj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.jj.AppContext;
import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.activity.chat.ChatActivity;
import com.cn.jj.activity.chat.ChatManger;
import com.cn.jj.activity.mine.CarMasterInfoShowActivity;
import com.cn.jj.bean.UserInfoBean;
import com.cn.jj.bean.GoodBean;
import com.cn.jj.bean.GoodListBean;
import com.cn.jj.bean.GoodTelBean;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.MyProgressDialog;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodInfoActivity extends BaseActivity {

    //减号
    private ImageView img_minus;

    //加号
    private ImageView img_add;

    /**
     * Start address, built as province, city and county joined with commas.
     */
    private TextView txt_star;

    private TextView txt_end;

    /**
     * Price text; in the showThrInfo path, runs of 5 to 11 digits may be masked, and highLight
     * later turns runs of 5 or more digits into tel: links.
     */
    private TextView txt_price;

    private TextView txt_good_type;

    private TextView txt_car_count;

    /**
     * Listing note; the V2 and fetched paths append the short phone to it, and the isThr path may
     * mask digits in it.
     */
    private TextView txt_msg;

    /**
     * First phone from getTel; it is filled only when the two agent IDs differ, and unlike
     * txt_tel2 to txt_tel4 it is never made visible here.
     */
    private TextView txt_tel;

    /**
     * Second to fourth phones are made visible only when getTel returns a non-empty value for
     * them.
     */
    private TextView txt_tel2;

    private TextView txt_tel3;

    private TextView txt_tel4;

    //虚拟电话
    private TextView txt_tel_xuni;

    private Button title_back;

    private TextView title_title;

    private TextView txt_car_source;

    //车主资料
    private TextView txt_car_info;

    private TextView txt_car_name;

    private TextView txt_car;

    private ImageView img_head;

    //获取号码
    private TextView txt_get_tel;

    /**
     * Phone block, hidden by initData and shown once a getTel response reports status 1.
     */
    private LinearLayout lin_tel;

    /**
     * cb_tel0 to cb_tel4 are shown only when the matching preference (UserShortPhone, UserPhone1
     * to UserPhone4) is non-empty; the bid request sends their text.
     */
    private CheckBox cb_tel0;

    private CheckBox cb_tel1;

    private CheckBox cb_tel2;

    private CheckBox cb_tel3;

    private CheckBox cb_tel4;

    //竞价人数
    private TextView txt_totalAuction;

    //竞价
    private TextView txt_jingjia;

    //竞价金额
    private TextView edit_price;

    //车主信息
    private TextView txt_head;

    //接货地址
    private TextView txt_address;

    //是否显示电话
    private LinearLayout lin_phone;

    //车主信息
    private LinearLayout lin_car;

    /**
     * Container hidden in the isThr path.
     */
    private LinearLayout lin_thr;

    //聊天
    private TextView tv_chat;

    /**
     * Navigation button; it stays visible only if start and end coordinates are all positive,
     * because every check in this class only ever hides it.
     */
    private TextView tv_nav;

    /**
     * Listing id taken from the "id" extra and sent with getTel, the bid request and getGoodInfo;
     * it may be null when the extra is absent.
     */
    private String cargoinfoid;
    /**
     * Shown while a bid request is in flight and dismissed in both callbacks.
     */
    private MyProgressDialog myProgressDialog;
    //是否是第三方
    private boolean isThr = false;

    /**
     * Taken from the application singleton when the activity is constructed, so it is shared with
     * other screens; the chat click removes its message listener and onDestroy destroys the chat.
     */
    private ChatManger chatManger = AppContext.getInstance().getChatManger();

    //来源
    private int fromSource = 1;

    /**
     * Listing passed in by the caller; it stays null if the "goodListBean" extra is missing or of
     * another type, and then the record is fetched by id instead.
     */
    private GoodListBean extGoodListBean;

    /**
     * Set only when getGoodInfo succeeds.
     */
    private GoodBean goodBean;

    //货主的聊天账号
    private String hxAccount;

    //粗放字体大小
    private int textSize = 14;

    //车主姓名
    private String carMasterName = "";

    //是否是获取后的电话，防止多点1次
    private boolean isClickedGetPhone = false;

    /**
     * Publisher username sent as cargoUsername with a bid; it stays empty if reading it from the
     * bean throws.
     */
    private String cargoUsername = "";

    //是否显示导航
    private boolean isShowNav = false;

    //结束地址的经纬度
    private double latEndD = 0.00;
    /**
     * End coordinates of the listing; 0 means unknown, and navigation requires both to be greater
     * than 0.
     */
    private double lngEndD = 0.00;

    //起始地点的经纬度
    private double latStartD = 0.00;
    /**
     * Start coordinates read from the "lat" and "lng" preferences in initData, defaulting to 0.
     */
    private double lngStartD = 0.00;
    //车主的agentID
    private String userAgentId = "";

    //货源的agentID
    private String goodsAgentId = "";

    //出发城市
    private String startShi = "";

    //受限城市，在这些城市屏蔽电话号码
    private String limitShi = "";
    /**
     * Publisher's registration city; when it equals limitShi, digits are masked in the isThr path
     * and bidding, publisher info and navigation are refused.
     */
    private String goodsPublisherRegCity = "";

    /**
     * The order is required: views must be bound before initData writes to them, initData must
     * load textSize before initFontSize applies it, and listeners are attached after data so their
     * checks see the loaded limit city and start city.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_info);
        initActivity(true);
        initHandler();
        initView();
        initData();
        initListener();
        initFontSize();
    }

    @Override
    public void initView() {
        img_minus = (ImageView) findViewById(R.id.img_minus);
        img_add = (ImageView) findViewById(R.id.img_add);
        txt_star = (TextView) findViewById(R.id.txt_star);
        txt_end = (TextView) findViewById(R.id.txt_end);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_good_type = (TextView) findViewById(R.id.txt_good_type);
        txt_car_count = (TextView) findViewById(R.id.txt_car_count);
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        txt_tel = (TextView) findViewById(R.id.txt_tel);
        txt_tel2 = (TextView) findViewById(R.id.txt_tel2);
        txt_tel3 = (TextView) findViewById(R.id.txt_tel3);
        txt_tel4 = (TextView) findViewById(R.id.txt_tel4);
        txt_tel_xuni = (TextView) findViewById(R.id.txt_tel_xuni);
        title_back = (Button) findViewById(R.id.title_back);
        title_title = (TextView) findViewById(R.id.title_title);
        txt_car_source = (TextView) findViewById(R.id.txt_car_source);
        txt_car_info = (TextView) findViewById(R.id.txt_car_info);
        txt_car_name = (TextView) findViewById(R.id.txt_car_name);
        txt_car = (TextView) findViewById(R.id.txt_car);
        img_head = (ImageView) findViewById(R.id.img_head);
        txt_get_tel = (TextView) findViewById(R.id.txt_get_tel);
        lin_tel = (LinearLayout) findViewById(R.id.lin_tel);
        cb_tel0 = (CheckBox) findViewById(R.id.cb_tel0);
        cb_tel1 = (CheckBox) findViewById(R.id.cb_tel1);
        cb_tel2 = (CheckBox) findViewById(R.id.cb_tel2);
        cb_tel3 = (CheckBox) findViewById(R.id.cb_tel3);
        cb_tel4 = (CheckBox) findViewById(R.id.cb_tel4);
        txt_totalAuction = (TextView) findViewById(R.id.txt_totalAuction);
        txt_jingjia = (TextView) findViewById(R.id.txt_jingjia);
        edit_price = (TextView) findViewById(R.id.edit_price);
        txt_head = (TextView) findViewById(R.id.txt_head);
        txt_address = (TextView) findViewById(R.id.txt_address);
        lin_phone = (LinearLayout) findViewById(R.id.lin_phone);
        lin_car = (LinearLayout) findViewById(R.id.lin_car);
        lin_thr = (LinearLayout) findViewById(R.id.lin_thr);
        tv_chat = (TextView) findViewById(R.id.tv_chat);
        tv_nav = (TextView) findViewById(R.id.tv_nav);
        // Built once here and reused for every bid.
        myProgressDialog = new MyProgressDialog(context);
    }

    @Override
    public void initData() {
        // Any of the next steps may replace or add to this id; getGoodInfo depends on it when no
        // bean was passed.
        cargoinfoid = getIntent().getStringExtra("id");
        try {

            // If the extra is missing the cast yields null, getFromSource throws a
            // NullPointerException that is caught here, isThr stays false, fromSource keeps 1, and
            // showInfoV2(null) falls back to fetching by id.
            extGoodListBean = (GoodListBean) getIntent().getSerializableExtra("goodListBean");
            fromSource = extGoodListBean.getFromSource();
            // Source 1 selects the isThr display path; every other value uses showInfoV2.
            isThr = extGoodListBean.getFromSource() == 1 ? true : false;
        } catch (Exception e) {
            SysCommon.print("货源详情获取出错GoodListBean：" + e.getMessage());

        }
        // Empty or absent means no city is limited, and every limit check below is skipped.
        limitShi = PreferencesUtils.getString(context, "limitCity");
        try {
            // Defaults to true, so navigation is considered unless the caller passes false.
            isShowNav = getIntent().getBooleanExtra("isShowNav", true);
        } catch (Exception e) {
            isShowNav = false;
        }
        title_title.setText("货源详情");
        lin_tel.setVisibility(View.GONE);
        txt_head.setText("货主信息");
        // startShi must be loaded before the branch below, because both display paths compare it
        // with limitShi and with the hard-coded city used for masking.
        startShi = PreferencesUtils.getString(this, "star_shi");
        if (isThr) {
            showThrInfo();
        } else {
            showInfoV2(extGoodListBean);
        }
        // Each check box becomes visible and takes its number only when the stored phone is
        // non-empty; otherwise it keeps its layout visibility and text.
        if (!PreferencesUtils.getString(context, "UserShortPhone", "").equalsIgnoreCase("")) {
            cb_tel0.setVisibility(View.VISIBLE);
            cb_tel0.setText(PreferencesUtils.getString(context, "UserShortPhone", ""));
        }
        if (!PreferencesUtils.getString(context, "UserPhone1", "").equalsIgnoreCase("")) {
            cb_tel1.setVisibility(View.VISIBLE);
            cb_tel1.setText(PreferencesUtils.getString(context, "UserPhone1", ""));
        }
        if (!PreferencesUtils.getString(context, "UserPhone2", "").equalsIgnoreCase("")) {
            cb_tel2.setVisibility(View.VISIBLE);
            cb_tel2.setText(PreferencesUtils.getString(context, "UserPhone2", ""));
        }
        if (!PreferencesUtils.getString(context, "UserPhone3", "").equalsIgnoreCase("")) {
            cb_tel3.setVisibility(View.VISIBLE);
            cb_tel3.setText(PreferencesUtils.getString(context, "UserPhone3", ""));
        }
        if (!PreferencesUtils.getString(context, "UserPhone4", "").equalsIgnoreCase("")) {
            cb_tel4.setVisibility(View.VISIBLE);
            cb_tel4.setText(PreferencesUtils.getString(context, "UserPhone4", ""));
        }
        //从配置文件加载默认字体大小
        if (!TextUtils.isEmpty(PreferencesUtils.getString(context, "goodInfoTextSize"))) {
            // The value is written back as textSize plus an empty string by the plus and minus
            // buttons, so it parses as an integer.
            textSize = Integer.parseInt(PreferencesUtils.getString(context, "goodInfoTextSize"));
            SysCommon.print("缓存字体大小" + textSize);
        }
        //初始化车主名称，用于传递给聊天界面 ，避免获取问题
        carMasterName = "";

        //初始化导航
        if (isShowNav) {
            // The "0" default parses to 0.0, which fails the greater-than-zero test, so a user
            // without a stored location never sees the navigation button.
            lngStartD = Double.parseDouble(PreferencesUtils.getString(this, "lng", "0"));
            latStartD = Double.parseDouble(PreferencesUtils.getString(this, "lat", "0"));
            if (!(lngStartD > 0)) {
                tv_nav.setVisibility(View.GONE);
            }
            if (!(latStartD > 0)) {
                tv_nav.setVisibility(View.GONE);
            }
        } else {
            tv_nav.setVisibility(View.GONE);
        }
        // Loaded after the listing is displayed, but getTel only reads it later when the user
        // taps, so the order is harmless.
        userAgentId = PreferencesUtils.getString(context, "agentID", "");
    }

    //专业物流
    private void showThrInfo() {
        // Agent ID of the listing, compared in getTel with the user's own agentID to decide which
        // numbers to reveal.
        try {
            goodsAgentId = extGoodListBean.getAgentID();
        } catch (Exception e) {
            goodsAgentId = "";
        }
        // Read before the price and note masking below, which compares it with limitShi.
        goodsPublisherRegCity = extGoodListBean.getRegCity();
        //开始地址
        String startProv = extGoodListBean.getStartProv();
        String startCity = extGoodListBean.getStartCity();
        String startCounty = extGoodListBean.getStartCounty();

        // Example: province P, city C, county D gives "P,C,D"; an empty city gives "P,D".
        if (!TextUtils.isEmpty(startCity)) {
            startProv = startProv + "," + startCity;
        }
        if (!StringUtils.isEmpty(startCounty)) {
            startProv = startProv + "," + startCounty;
        }
        //结束地址
        try {
            String endProv = extGoodListBean.getEndProv();
            String endCity = extGoodListBean.getEndCity();
            String endCounty = extGoodListBean.getEndCounty();
            // Joins only the non-empty parts, so province empty, city C and county D gives "C,D",
            // and all three empty gives an empty string.
            StringBuilder builder = new StringBuilder();
            if (!StringUtils.isEmpty(endProv)) {
                builder.append(endProv);
                if (!StringUtils.isEmpty(endCity)) {
                    builder.append(",").append(endCity);
                }
                if (!StringUtils.isEmpty(endCounty)) {
                    builder.append(",").append(endCounty);
                }
            } else if (!StringUtils.isEmpty(endCity)) {
                builder.append(endCity);
                if (!StringUtils.isEmpty(endCounty)) {
                    builder.append(",").append(endCounty);
                }
            } else {
                if (!StringUtils.isEmpty(endCounty)) {
                    builder.append(endCounty);
                }
            }

            txt_end.setText(builder.toString());
        } catch (Exception e) {
            SysCommon.print("获取第三方省市出错" + e.getMessage());
        }
        //显示开始地址
        txt_star.setText(startProv.toString());
        //显示内容
        String isVip = PreferencesUtils.getString(context, "isvip", "0");
        // A non-VIP user whose start city is the hard-coded city sees every run of 5 to 11 digits
        // replaced; the limit checks below apply even to VIP users.
        String price = extGoodListBean.getPrice();
        if (!"1".equalsIgnoreCase(isVip)) {
            if ("聊城".equalsIgnoreCase(startShi)) {
                // Example: a price reading "800 call 1234567" becomes "800 call *****"; the
                // 3-digit run is kept. A 13-digit run has its first 11 digits replaced and the
                // last 2 kept.
                price = price.replaceAll("\\d{5,11}", "*****");
            }
        }

        if (!TextUtils.isEmpty(limitShi)) {//限制城市不为空时，屏蔽指定城市的电话号码
            //屏蔽报价内的电话号码
            if (limitShi.equalsIgnoreCase(startShi)) {
                // Masks when the user's own start city is the limited city.
                price = price.replaceAll("\\d{5,11}", "*****");
            }
            if (!TextUtils.isEmpty(goodsPublisherRegCity)) {
                //货源发布者注册城市受限时屏蔽电话号码
                if (goodsPublisherRegCity.equalsIgnoreCase(limitShi)) {
                    // Masks when the publisher registered in the limited city; a second pass over
                    // text already masked finds no digits to change.
                    price = price.replaceAll("\\d{5,11}", "*****");
                }
            }
        }
        txt_price.setText(price);
        // This path has no vehicle count, so any text from the layout is cleared.
        txt_car_count.setText("");
        // The note goes through the same three masking rules as the price.
        String note = extGoodListBean.getNote();
        if (!"1".equalsIgnoreCase(isVip)) {
            if ("聊城".equalsIgnoreCase(startShi)) {
                note = note.replaceAll("\\d{5,11}", "*****");
            }
        }
        if (!TextUtils.isEmpty(limitShi)) {//限制城市不为空时，屏蔽指定城市的电话号码
            //屏蔽备注内的电话号码
            if (limitShi.equalsIgnoreCase(startShi)) {
                note = note.replaceAll("\\d{5,11}", "*****");
            }
            if (!TextUtils.isEmpty(goodsPublisherRegCity)) {
                //货源发布者注册城市受限时屏蔽电话号码
                if (goodsPublisherRegCity.equalsIgnoreCase(limitShi)) {
                    note = note.replaceAll("\\d{5,11}", "*****");
                }
            }
        }
        txt_msg.setText(note);
        //隐藏车主资料
        lin_thr.setVisibility(View.GONE);
        // Must run after every setText, because Linkify adds links to the text currently held;
        // masked asterisks are not digits, so they never become links.
        highLight();
    }


    /**
     * 获取电话信息 根据不同身份
     */
    private void getTel() {
        //防止点击2次

        if (isClickedGetPhone) {
            return;
        }
        // The flag is set before the request and cleared in both callbacks, so a second tap while
        // the request is pending returns at once.
        isClickedGetPhone = true;
        Map<String, String> params = new HashMap<>();
        // fromSource is sent as text and tells the server which source the listing id belongs to.
        params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        params.put("cargoinfoid", cargoinfoid);
        params.put("fromSource", fromSource + "");
        HttpUtilsAction.getTel(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> reponse) {
                // Resets the button background on success as well as on failure, because the
                // button may have been shown as disabled.
                txt_get_tel.setBackgroundResource(R.drawable.shape_btn_enable);

                isClickedGetPhone = false;
                String r = reponse.result;
                SysCommon.print("货源详情，获取到电话信息:" + r);
                // Only status 1 counts as success; any other status or a missing field takes the
                // toast branch.
                if (JSONUtils.getInt(r, "status", 0) == 1) {
                    String string = JSONUtils.getString(r, "info", "{}");
                    // The info object is parsed into the phone bean; an "{}" default yields an
                    // empty bean.
                    GoodTelBean goodTelBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(string, GoodTelBean.class);
                    // The phone block is shown and the reveal button hidden before the checks
                    // below, so an early return leaves the block visible with no numbers filled
                    // in.
                    lin_tel.setVisibility(View.VISIBLE);

                    txt_get_tel.setVisibility(View.GONE);
                    if (goodTelBean == null)
                        return;
                    // Without both agent IDs no numbers are shown at all.
                    if (TextUtils.isEmpty(userAgentId))
                        return;
                    if (TextUtils.isEmpty(goodsAgentId))
                        return;
                    // Example: user agent "A" and listing agent "B" reveal phones 1 to 4; equal
                    // IDs, compared ignoring case, reveal only the short phone in the separate
                    // view and hide the regular phone row.
                    if (!userAgentId.equalsIgnoreCase(goodsAgentId)) {//不同物流公司
                        showPhones(goodTelBean);
                    } else {//属于同一物流公司
                        lin_phone.setVisibility(View.GONE);
                        //虚拟电话
                        txt_tel_xuni.setText(goodTelBean.getShortPhone());
                        if (!TextUtils.isEmpty(goodTelBean.getShortPhone())) {
                            txt_tel_xuni.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            txt_tel_xuni.getPaint().setAntiAlias(true);
                            // The number travels on the view tag so that the click handler reads
                            // it from the view instead of the response.
                            txt_tel_xuni.setTag(R.id.tel_phome0, goodTelBean.getShortPhone());
                            txt_tel_xuni.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // toString on the tag is safe here, because the tag is set
                                    // only when the short phone is non-empty.
                                    if ("".equalsIgnoreCase(v.getTag(R.id.tel_phome0).toString())) {
                                        ToastUtils.show(context, "当前车主未提供电话信息");
                                        return;
                                    }
                                    // ACTION_DIAL opens the dialer with the number filled in; it
                                    // does not place the call, so no call permission is needed.
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + v.getTag(R.id.tel_phome0));
                                    intent.setData(data);
                                    context.startActivity(intent);
                                }
                            });
                        }
                        // Linkify makes a run of 5 or more digits tappable as a tel: link, on top
                        // of the click listener.
                        highPhone(txt_tel_xuni);
                    }


                } else {
                    // Shows the server's info message, or a default retry message if there is
                    // none.
                    ToastUtils.show(context, JSONUtils.getString(r, "info", "获取失败，请重试"));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Clearing the flag on failure lets the user tap again.
                isClickedGetPhone = false;
                txt_get_tel.setBackgroundResource(R.drawable.shape_btn_enable);
            }
        });
    }

    /**
     * 显示所有电话
     *
     * @param goodTelBean
     */
    private void showPhones(GoodTelBean goodTelBean) {
        //电话1
        final String phone1 = goodTelBean.getPhone1();
        // Each of the four numbers is handled alike: set the text, underline it, keep the number
        // in a per-phone tag key, and dial it on click.
        if (!TextUtils.isEmpty(phone1)) {
            txt_tel.setText(phone1);
            txt_tel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            txt_tel.getPaint().setAntiAlias(true);
            txt_tel.setTag(R.id.tel_phome1, phone1);
            txt_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // String.valueOf turns a missing tag into "null" instead of throwing; the
                    // empty check only catches an empty tag.
                    if (String.valueOf(v.getTag(R.id.tel_phome1)).equalsIgnoreCase("")) {
                        ToastUtils.show(context, "当前车主未提供电话信息");
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + v.getTag(R.id.tel_phome1));
                    intent.setData(data);
                    context.startActivity(intent);
                }
            });
            highPhone(txt_tel);
        }
        // StringUtils.isEmpty is used for phones 2 to 4, while phone1 uses TextUtils.isEmpty.
        final String phone2 = goodTelBean.getPhone2();
        if (!StringUtils.isEmpty(phone2)) {
            txt_tel2.setVisibility(View.VISIBLE);
            txt_tel2.setText(phone2);
            txt_tel2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            txt_tel2.getPaint().setAntiAlias(true);
            txt_tel2.setTag(R.id.tel_phome2, phone2);
            txt_tel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (String.valueOf(v.getTag(R.id.tel_phome2)).equalsIgnoreCase("")) {
                        ToastUtils.show(context, "当前车主未提供电话信息");
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + v.getTag(R.id.tel_phome2));
                    intent.setData(data);
                    context.startActivity(intent);
                }
            });
            highPhone(txt_tel2);
        }
        final String phone3 = goodTelBean.getPhone3();
        if (!StringUtils.isEmpty(phone3)) {
            txt_tel3.setVisibility(View.VISIBLE);
            txt_tel3.setText(phone3);
            txt_tel3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            txt_tel3.getPaint().setAntiAlias(true);
            txt_tel3.setTag(R.id.tel_phome3, phone3);
            txt_tel3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (String.valueOf(v.getTag(R.id.tel_phome3)).equalsIgnoreCase("")) {
                        ToastUtils.show(context, "当前车主未提供电话信息");
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + v.getTag(R.id.tel_phome3));
                    intent.setData(data);
                    context.startActivity(intent);
                }
            });
            highPhone(txt_tel3);
        }
        final String phone4 = goodTelBean.getPhone4();

        if (!StringUtils.isEmpty(phone4)) {
            txt_tel4.setVisibility(View.VISIBLE);
            txt_tel4.setText(phone4);
            txt_tel4.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            txt_tel4.getPaint().setAntiAlias(true);
            txt_tel4.setTag(R.id.tel_phome4, phone4);
            txt_tel4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (String.valueOf(v.getTag(R.id.tel_phome4)).equalsIgnoreCase("")) {
                        ToastUtils.show(context, "当前车主未提供电话信息");
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + v.getTag(R.id.tel_phome4));
                    intent.setData(data);
                    context.startActivity(intent);
                }
            });
            highPhone(txt_tel4);
        }
    }

    @Override
    public void initListener() {
        // Non-VIP users, meaning "isvip" is not "1", get a toast and no request.
        txt_get_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isVip = PreferencesUtils.getString(context, "isvip", "0");
                if (!"1".equalsIgnoreCase(isVip)) {
                    ToastUtils.show(context, "非顺达168正式会员，不能查看电话");
                    return;
                }
                getTel();
            }
        });
        //返回按钮
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the normal back handling, so this button behaves the same as the
                // system back key.
                onBackPressed();
            }
        });
        //竞价
        txt_jingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bidding requires VIP, then passes the same two limit-city checks used for
                // masking.
                String s = PreferencesUtils.getString(context, "isvip", "0");
                //判断是否是vip
                if (!"1".equalsIgnoreCase(s)) {
                    ToastUtils.show(context, "非顺达168正式会员，不能参与竞价");
                    return;
                }
                // Example: with limitShi "X", either a start city of "X" or a publisher registered
                // in "X" refuses the action; an empty limitShi skips both checks.
                if (!TextUtils.isEmpty(limitShi)) {
                    if (limitShi.equalsIgnoreCase(startShi)) {
                        ToastUtils.show(context, "您没有权限");
                        return;
                    }
                    if (!TextUtils.isEmpty(goodsPublisherRegCity)) {
                        if (goodsPublisherRegCity.equalsIgnoreCase(limitShi)) {
                            ToastUtils.show(context, "您没有权限");
                            return;
                        }
                    }
                }


                //竞价
                txt_jingjia.setBackgroundResource(R.drawable.shape_btn_disable);
                // The background is switched to disabled and the dialog is shown before the
                // request, and both are reset in each callback.
                if (myProgressDialog != null) {
                    if (!myProgressDialog.isShowing()) {
                        myProgressDialog.show();
                    }
                }
                // bisPrice is the entered amount; the phones are the check boxes' text, filled in
                // initData, not their checked state.
                Map<String, String> params = new HashMap<>();
                params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
                params.put("cargoinfoid", cargoinfoid);
                params.put("bisPrice", edit_price.getText().toString());
                params.put("phone1", cb_tel1.getText().toString());
                params.put("phone2", cb_tel2.getText().toString());
                params.put("phone3", cb_tel3.getText().toString());
                params.put("shortPhone", cb_tel0.getText().toString());
                params.put("cargoUsername", cargoUsername);
                HttpUtilsAction.cargo_auction(params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> r) {
                        // Re-enables the button before the response is inspected, so a rejected
                        // bid can be retried.
                        txt_jingjia.setBackgroundResource(R.drawable.shape_btn_enable);
                        if (myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }
                        String s1 = r.result;
                        if (JSONUtils.getInt(s1, "status", 0) == 1) {
                            ToastUtils.show(context, "竞价已提交");
                            // A status of 1 closes the detail screen after the toast.
                            finish();
                        } else {
                            ToastUtils.show(context, JSONUtils.getString(s1, "info", "获取失败，请重试"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure only restores the button and dialog and shows no
                        // message.
                        txt_jingjia.setBackgroundResource(R.drawable.shape_btn_enable);
                        if (myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }
                    }
                });

            }
        });
        //车主资料
        lin_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same VIP and limit-city gates as bidding protect the publisher information
                // screen.
                String s = PreferencesUtils.getString(context, "isvip", "0");
                //判断是否是vip
                if (!"1".equalsIgnoreCase(s)) {
                    ToastUtils.show(context, "非顺达168正式会员，不能查看货主信息");
                    return;
                }
                if (!TextUtils.isEmpty(limitShi)) {
                    if (limitShi.equalsIgnoreCase(startShi)) {
                        ToastUtils.show(context, "您没有权限");
                        return;
                    }
                    if (!TextUtils.isEmpty(goodsPublisherRegCity)) {
                        if (goodsPublisherRegCity.equalsIgnoreCase(limitShi)) {
                            ToastUtils.show(context, "您没有权限");
                            return;
                        }
                    }
                }


                //车主资料
                myIntent = new Intent(GoodInfoActivity.this, CarMasterInfoShowActivity.class);
                // If the bean is null the exception is swallowed and the screen opens without a
                // username extra.
                try {
                    myIntent.putExtra("username", extGoodListBean.getUsername());
                } catch (Exception e) {

                }

                startActivity(myIntent);
            }
        });
        //聊天功能
        tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hxAccount is set only when getCarOwnInfo succeeds, so a tap before that
                // response, or after a failure, reports that chat is not enabled.
                if (StringUtils.isEmpty(hxAccount)) {
                    ToastUtils.show(context, "该用户未开通聊天");
                    return;
                }
                String myHxAccount = PreferencesUtils.getString(context, "hxAccount", "");
                String myHxPassword = PreferencesUtils.getString(context, "hxPassword", "");
                // The user's own chat credentials must be stored before chat can open.
                if (StringUtils.isEmpty(myHxAccount) || StringUtils.isEmpty(myHxPassword)) {
                    ToastUtils.show(context, "您未获取对话权限，请联系管理员");
                    return;
                }
                if (!StringUtils.isEmpty(hxAccount)) {
                    if (chatManger != null) {
                        // Removes the shared manager's message listener before ChatActivity
                        // starts.
                        chatManger.removeMessageListener();
                    }
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("userId", hxAccount);
                    // carMasterName comes from the publisher record; it stays empty if that record
                    // has not arrived.
                    intent.putExtra("hxUserNickName", carMasterName);
                    startActivity(intent);
                }
            }
        });
        //减号
        img_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap subtracts 4 with a floor of 14. Example: 22 becomes 18 and is applied
                // and saved; 14 would become 10, so it is reset to 14 and the method returns
                // without touching the views.
                textSize = textSize - 4;
                if (14 > textSize) {
                    textSize = 14;
                    return;
                }
                txt_good_type.setTextSize(textSize);
                txt_car_count.setTextSize(textSize);
                txt_price.setTextSize(textSize);
                txt_msg.setTextSize(textSize);
                PreferencesUtils.putString(context, "goodInfoTextSize", textSize + "");
            }
        });

        //加号
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds 4 with no upper limit, for example 14, 18, 22, and every value is
                // persisted for the next visit.
                textSize = textSize + 4;
                txt_good_type.setTextSize(textSize);
                txt_car_count.setTextSize(textSize);
                txt_price.setTextSize(textSize);
                txt_msg.setTextSize(textSize);
                PreferencesUtils.putString(context, "goodInfoTextSize", textSize + "");
            }
        });
        //导航
        tv_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation has the same limit-city gates but no VIP check.
                if (!TextUtils.isEmpty(limitShi)) {
                    if (limitShi.equalsIgnoreCase(startShi)) {
                        ToastUtils.show(context, "您没有权限");
                        return;
                    }
                    if (!TextUtils.isEmpty(goodsPublisherRegCity)) {
                        if (goodsPublisherRegCity.equalsIgnoreCase(limitShi)) {
                            ToastUtils.show(context, "您没有权限");
                            return;
                        }
                    }
                }
                try {
                    // The !(x > 0) form also rejects NaN; any coordinate that is not positive
                    // makes the tap do nothing.
                    if (!(latEndD > 0) || !(lngEndD > 0)) {
                        return;
                    }
                    if (!(latStartD > 0) || !(lngStartD > 0)) {
                        return;
                    }
                    // Passes both coordinate pairs as double extras; an exception while starting
                    // the activity is swallowed.
                    Intent intent2 = new Intent(context, NavigationActivityV2.class);
                    intent2.putExtra("startlat", latStartD);
                    intent2.putExtra("startlng", lngStartD);
                    intent2.putExtra("endlat", latEndD);
                    intent2.putExtra("endlng", lngEndD);
                    context.startActivity(intent2);
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Applies the loaded or default size to the four text views that the plus and minus buttons
     * also resize.
     */
    private void initFontSize() {
        //初始化字体大小，并开始显示
        txt_good_type.setTextSize(textSize);
        txt_car_count.setTextSize(textSize);
        txt_price.setTextSize(textSize);
        txt_msg.setTextSize(textSize);
    }

    @Override
    protected void onDestroy() {
        // Tears down the shared chat manager when this screen is destroyed; any exception is
        // ignored.
        super.onDestroy();
        try {
            if (chatManger != null) {
                chatManger.destroyChat();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Required by BaseActivity; this screen makes its requests through HttpUtilsAction instead.
     */
    @Override
    public void initHttp() {

    }

    @Override
    public void initHttp(String url, Map<String, String> params, int reuqestType, int method) {

    }

    /**
     * 获取货源信息v1
     */
    private void getGoodInfo() {
        // Fallback used only when no listing bean was passed; its result is drawn through
        // showInfo.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        params.put("cargoinfoid", cargoinfoid);

        HttpUtilsAction.getGoodInfo(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> r) {
                String r1 = r.result;
                SysCommon.print("货源详情：" + r1);
                if (JSONUtils.getInt(r1, "status", 0) == 1) {
                    String string = JSONUtils.getString(r1, "info", "{}");
                    // Stored in goodBean, then displayed.
                    goodBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(string, GoodBean.class);
                    showInfo(goodBean);
                } else {
                    ToastUtils.show(context, JSONUtils.getString(r1, "info", "获取失败，请重试"));
                }
            }

            // Failure is silent; the screen keeps whatever initData already set.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }


    /**
     * Draws a listing that the caller supplied and then requests the publisher's record; a null
     * entity defers everything to getGoodInfo.
     */
    private void showInfoV2(GoodListBean entity) {
        if (entity == null) {
            getGoodInfo();
            return;
        }
        try {
            // End coordinates come from the listing; if either is not positive, or reading them
            // throws, the navigation button is hidden.
            if (isShowNav) {
                latEndD = entity.getLat();
                lngEndD = entity.getLng();
                if (!(latEndD > 0)) {
                    tv_nav.setVisibility(View.GONE);
                }
                if (!(lngEndD > 0)) {
                    tv_nav.setVisibility(View.GONE);
                }
            } else {
                tv_nav.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            //没有定位信息
            tv_nav.setVisibility(View.GONE);
        }

        try {
            // Used by getTel to choose between revealing all phones or only the short phone.
            goodsAgentId = entity.getAgentID();
        } catch (Exception e) {
            goodsAgentId = "";
        }
        try {
            cargoUsername = entity.getUsername();
        } catch (Exception e) {
        }
        // Set here so the listener checks for bidding, publisher info and navigation can compare
        // it with limitShi.
        goodsPublisherRegCity = entity.getRegCity();
        //开始地址
        String startProv = entity.getStartProv();
        String startCity = entity.getStartCity();
        String startCounty = entity.getStartCounty();
        // The start address is joined as in showThrInfo, for example "P,C,D".
        if (!TextUtils.isEmpty(startCity)) {
            startProv = startProv + "," + startCity;
        }
        if (!StringUtils.isEmpty(startCounty)) {
            startProv = startProv + "," + startCounty;
        }
        //结束地址
        String endProv = entity.getEndProv();
        String endCity = entity.getEndCity();
        String endCounty = entity.getEndCounty();
        StringBuilder builder = new StringBuilder();
        // Unlike showThrInfo, the province is always appended first, so province P, city C and an
        // empty county gives "P,C".
        builder.append(endProv);
        if (!TextUtils.isEmpty(endCity)) {
            builder.append(",").append(endCity);
        }
        if (!StringUtils.isEmpty(endCounty)) {
            builder.append(",").append(endCounty);
        }

        //显示开始地址
        txt_star.setText(startProv.toString());
        //显示结束地址
        txt_end.setText(builder.toString());
        //价格
        String price = entity.getPrice();
        // Only logs the price; the displayed price is not masked in this path.
        if (!StringUtils.isEmpty(price)) {
            SysCommon.print(price);
        }
        txt_price.setText(price);
        // Shows cargo type and weight joined by a space.
        txt_good_type.setText(entity.getcType() + " " + entity.getcWeight());
        // Shows vehicle number, length and type, each separated by a space.
        txt_car_count.setText(entity.gettNum() + " " + entity.gettLength() + " " + entity.gettType());
        //移动电话
        String shortPhone = "";
        try {
            // The short phone is read separately because it is appended to the note below.
            shortPhone = entity.getShortPhone();
        } catch (Exception e) {

        }
        // A non-VIP user whose start city is the hard-coded city gets seven asterisks in place of
        // the number.
        String s = PreferencesUtils.getString(context, "isvip", "0");
        //不是vip并且出发城市为聊城时隐藏手机号码
        if (!"1".equalsIgnoreCase(s)) {
            if ("聊城".equalsIgnoreCase(startShi)) {
                shortPhone = "*******";
            }
        }
        String note = entity.getNote();
        //拼接电话和内容
        if (!TextUtils.isEmpty(shortPhone)) {
            // Example: note "fragile" and short phone 123456 give "fragile" followed by the mobile
            // label and 123456; an empty phone leaves the note unchanged.
            note = note + "移动" + shortPhone;
        }

        txt_msg.setText(note);
        // Links are added after the note is set; a masked phone contains no digits, so it gets no
        // link.
        highLight();
        //竞价人数
        txt_totalAuction.setText(entity.getTotalAuction());

        //显示地址
        try {
            txt_address.setText(entity.getDelyAddress());
        } catch (Exception e) {
            SysCommon.print("货源详情，接货地址出错:" + e.getMessage());
        }
        // Requested after display, and only in this path and the fetched path; the isThr path
        // never loads the publisher record or hxAccount.
        getCarOwnInfo();
    }

    /**
     * 提取货源信息到界面
     *
     * @param entity
     */
    private void showInfo(GoodBean entity) {
        // Same drawing steps as showInfoV2, but for a fetched GoodBean, with fromSource taken from
        // the record.
        try {
            if (isShowNav) {
                latEndD = entity.getLat();
                lngEndD = entity.getLng();
                if (!(latEndD > 0)) {
                    tv_nav.setVisibility(View.GONE);
                }
                if (!(lngEndD > 0)) {
                    tv_nav.setVisibility(View.GONE);
                }
            } else {
                tv_nav.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            //没有定位信息
            tv_nav.setVisibility(View.GONE);
        }
        try {
            goodsAgentId = entity.getAgentID();
        } catch (Exception e) {
            goodsAgentId = "";
        }
        goodsPublisherRegCity = entity.getRegCity();
        try {
            cargoUsername = entity.getUsername();
        } catch (Exception e) {
        }
        // Overwrites the intent value with the server's, so a later getTel sends the fetched
        // record's source.
        fromSource = Integer.parseInt(entity.getFromSource());
        //开始地址
        String startProv = entity.getStartProv();
        String startCity = entity.getStartCity();
        String startCounty = entity.getStartCounty();
        if (!TextUtils.isEmpty(startCity)) {
            startProv = startProv + "," + startCity;
        }
        if (!StringUtils.isEmpty(startCounty)) {
            startProv = startProv + "," + startCounty;
        }
        //结束地址
        String endProv = entity.getEndProv();
        String endCity = entity.getEndCity();
        String endCounty = entity.getEndCounty();
        StringBuilder builder = new StringBuilder();
        // Same end-address join as showInfoV2, with the province always first.
        builder.append(endProv);
        if (!TextUtils.isEmpty(endCity)) {
            builder.append(",").append(endCity);
        }
        if (!StringUtils.isEmpty(endCounty)) {
            builder.append(",").append(endCounty);
        }

        //显示开始地址
        txt_star.setText(startProv.toString());
        //显示结束地址
        txt_end.setText(builder.toString());
        //价格
        String price = entity.getPrice();
        if (!StringUtils.isEmpty(price)) {
            SysCommon.print(price);
        }
        txt_price.setText(price);
        txt_good_type.setText(entity.getcType() + " " + entity.getcWeight());
        txt_car_count.setText(entity.gettNum() + " " + entity.gettLength() + " " + entity.gettType());
        //移动电话
        String shortPhone = "";
        try {
            shortPhone = entity.getShortPhone();
        } catch (Exception e) {

        }
        // Same non-VIP masking of the short phone as showInfoV2.
        String s = PreferencesUtils.getString(context, "isvip", "0");
        //不是vip并且出发城市为聊城时隐藏手机号码
        if (!"1".equalsIgnoreCase(s)) {
            if ("聊城".equalsIgnoreCase(startShi)) {
                shortPhone = "*******";
            }
        }
        String note = entity.getNote();
        //拼接电话和内容
        if (!TextUtils.isEmpty(shortPhone)) {
            note = note + "移动" + shortPhone;
        }

        txt_msg.setText(note);
        highLight();
        //竞价人数
        txt_totalAuction.setText(entity.getTotalAuction());
        //显示地址
        try {
            txt_address.setText(entity.getDelyAddress());
        } catch (Exception e) {
            SysCommon.print("货源详情，接货地址出错:" + e.getMessage());
        }
        // Reads the username from extGoodListBean, which is null in this fetched path, so the
        // request goes without a username.
        getCarOwnInfo();
    }

    /**
     * 获取车主资料
     */
    private void getCarOwnInfo() {
        // Loads the publisher's user record, which fills the header views, carMasterName and
        // hxAccount for chat.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        try {
            // A null bean throws here; the exception is swallowed and the request is sent without
            // a username.
            params.put("username", extGoodListBean.getUsername());
        } catch (Exception e) {

        }
        HttpUtilsAction.getCarOwnInfo(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> ri) {
                String r = ri.result;
                SysCommon.print("货主信息：" + r);
                // Nothing is updated unless status is 1; failures leave hxAccount null, so chat
                // reports that it is not enabled.
                if (JSONUtils.getInt(r, "status", 0) == 1) {
                    String string = JSONUtils.getString(r, "info", "{}");
                    UserInfoBean carUserBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(string, UserInfoBean.class);

                    String isVip = PreferencesUtils.getString(context, "isvip", "0");
                    // Only VIP users see the real name; others see a generic member label, while
                    // carMasterName below still stores the real name.
                    if ("1".equalsIgnoreCase(isVip)) {
                        txt_car.setText(carUserBean.getName());
                    } else {
                        txt_car.setText("卡友会员");
                    }

                    try {
                        carUserBean.getCreateTim().substring(0, 10);
                        if (!carUserBean.getTotalSends().equals("null")) {
                            carUserBean.getTotalSends();
                        }
                    } catch (Exception e) {

                    }

                    // Address and signature fill the publisher header.
                    txt_car_info.setText(carUserBean.getAddress());
                    txt_car_name.setText(carUserBean.getSignedNatrue());
                    // Passed as the nickname when ChatActivity is opened.
                    carMasterName = carUserBean.getName();
                    try {
                        // Picasso loads the avatar asynchronously and shows the fallback drawable
                        // if the load fails.
                        Picasso.with(context).load(carUserBean.getSignedPhoto()).error(R.drawable.ic_huo).into(img_head);
                    } catch (Exception e) {
                        SysCommon.print(e.getMessage());
                    }
                    // Enables the chat button's first check once it is non-empty.
                    hxAccount = carUserBean.getHxAccount();

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 关键字高亮显示
     */
    private void highLight() {
        // Example: "load 2t call 13800000000" links only the 11-digit run; "2" and any run shorter
        // than 5 digits stay plain text.
        Pattern p = Pattern.compile("\\d{5,}");
        Linkify.addLinks(txt_good_type, p, "tel:");
        Linkify.addLinks(txt_car_count, p, "tel:");
        Linkify.addLinks(txt_price, p, "tel:");
        Linkify.addLinks(txt_msg, p, "tel:");

    }

    /**
     * 关键词高亮,内容为手机号码
     *
     * @param textView
     */
    private void highPhone(TextView textView) {
        // Same 5-or-more-digit tel: link rule as highLight, applied to one phone view.
        Pattern p = Pattern.compile("\\d{5,}");
        Linkify.addLinks(textView, p, "tel:");
    }


    //高亮关键字
    private void ownHighlightKeyword(TextView textview) {
        // Colours text from each keyword match to the end of the string and writes the result back
        // to the view.
        String TextToSet = textview.getText().toString();

        // 设置一个SpannableString  

        SpannableString spannablestring = new SpannableString(TextToSet);
        // An empty text returns before setText, so the view is left as it was.
        if (TextUtils.isEmpty(TextToSet)) {
            return;
        }
        // 匹配关键词，字体变颜色

        getSpannableEndStr(spannablestring, TextToSet, "电话");
        getSpannableEndStr(spannablestring, TextToSet, "移动");
        getSpannableEndStr(spannablestring, TextToSet, "手机");
        getSpannableEndStr(spannablestring, TextToSet, "电信");

        // Replaces the view's text with the styled copy; any spans already on the original text
        // are not carried over.
        textview.setText(spannablestring);
    }


    /**
     * Adds a red span from each match of keyword to the end of string; string must be the same
     * text that sp wraps, or the indices will not line up.
     */
    private void getSpannableEndStr(SpannableString sp, String string, String keyword) {

        // The keyword is compiled as a regular expression, so characters special to regex would
        // change what matches.
        Pattern p = Pattern.compile(keyword);
        Matcher m = p.matcher(string);

        while (m.find()) {
            int start = m.start();
            int total = string.length();

            // Example: in "cargo phone 123 mobile 456" a match at index 6 colours indexes 6 to the
            // end, and a later match inside that range adds an overlapping span of the same
            // colour.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3300")), start, total, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
    }

    @Override
    public boolean validate() {
        // Always reports invalid; nothing in this class calls it.
        return false;
    }

    @Override
    protected void initHandler() {
        // Replaces the handler field inherited from BaseActivity; messages are handled on the
        // thread that creates it.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only messages whose what is 10010 produce the network-failure toast; all others
                // are ignored.
                if (10010 == msg.what) {
                    ToastUtils.show(context, "网络连接失败，请检查网络连接");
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
}
