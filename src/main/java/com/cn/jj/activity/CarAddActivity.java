/*
 * Runs the form for publishing a refrigerated transport listing and sends it to the server. Most
 * fields are filled by picker screens opened from click listeners, which answer through EventBus
 * as a CityEvent whose type string matches the "type" extra sent when the picker was opened. A
 * HistoryAddEvent can also refill the whole form from an earlier record. The start and end
 * province, city and county fields hold the values that are sent, while txt_star and txt_end hold
 * only the text shown. On publish the click handler checks membership flags and the start and end
 * fields, builds a parameter map and posts it with HttpUtilsAction.addCar, and isPublishSuccess
 * blocks repeat clicks until the request returns. initData registers with EventBus and starts
 * location polling on myHandler, and onDestroy undoes both.
 */
package com.cn.jj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.jj.AppContext;
import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.activity.history.HistoryCarAddActivity;
import com.cn.jj.bean.UserInfoBean;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.history.HistoryAddEvent;
import com.cn.jj.bean.history.HistoryCarAddBean;
import com.cn.jj.common.common;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.CustomSinnper;
import com.cn.jj.view.MyProgressDialog;
import com.cn.wt.wtutils.json.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发布冷藏运输
 */
public class CarAddActivity extends BaseActivity {

    /**
     * Set only by a successful getCarOwnInfo response and then shown through
     * initUserInfo(UserInfoBean).
     */
    private UserInfoBean goodUserInfoBean;
    /**
     * Items for the interval spinner. Index 0 is the cfjg placeholder and the server-configured
     * intervals follow, so spinner position p > 0 matches entry p - 1 of Reapeatcnt.
     */
    private String[] jiange;
    /**
     * Items for the count spinner, built as "1" to "n", where n is the Reapeatcnt entry for the
     * chosen interval.
     */
    private String[] jiangecount;
    /**
     * Interval placeholder. While the interval spinner shows this text, publishing sends interval
     * "0".
     */
    private String cfjg = "不重发";
    /**
     * Count placeholder, written back to cs_count after every interval change. If it is still
     * showing at publish time, repeatCount becomes "1" when the interval is "0". Otherwise
     * publishing is refused.
     */
    private String cfcs = "重发次数";
    /**
     * Read from the "Identity" preference and defaults to "car". The values "good" and "driver"
     * hide the back button, and after a successful publish they reset the form instead of closing
     * it.
     */
    private String identity = "";

    /**
     * These are the values sent as startProv, startCity and startCounty. They are kept apart from
     * txt_star because the shown text can drop the province. An empty county means "whole city".
     */
    private String startProv = "";
    private String startCity = "";
    private String startCounty = "";

    /**
     * End place values sent with the listing. They follow the same rules as the start fields and
     * are cleared by reSetContent.
     */
    private String endProv = "";
    private String endCity = "";
    private String endCounty = "";

    private MyProgressDialog myProgressDialog;
    private UserInfoBean userInfoBean;

    /**
     * Taken from the intent extra. When true, the back button is shown even for the "good" and
     * "driver" identities.
     */
    private boolean isShowBack = true;

    //是否可以发布 true：可以发布
    //false:正在发布（等待返回后才可以继续发布）
    private boolean isPublishSuccess = true;

    /**
     * initHandler must run before initData, because initGps posts onto myHandler. initView must
     * run before initData and initListener, because both use the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_add);
        initActivity(false);
        initHandler();
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        title_title = (TextView) findViewById(R.id.title_title);
        title_back = (Button) findViewById(R.id.title_back);
        txt_star = (TextView) findViewById(R.id.txt_star);
        txt_end = (TextView) findViewById(R.id.txt_end);
        edit_huowu = (TextView) findViewById(R.id.edit_huowu);
        edit_car_type = (TextView) findViewById(R.id.edit_car_type);
        edit_car_length = (TextView) findViewById(R.id.edit_car_length);
        cb_tel0 = (CheckBox) findViewById(R.id.cb_tel0);
        cb_tel1 = (CheckBox) findViewById(R.id.cb_tel1);
        cb_tel2 = (CheckBox) findViewById(R.id.cb_tel2);
        cb_tel3 = (CheckBox) findViewById(R.id.cb_tel3);
        cb_tel4 = (CheckBox) findViewById(R.id.cb_tel4);
        edit_price = (EditText) findViewById(R.id.edit_price);
        edit_msg = (EditText) findViewById(R.id.edit_msg);
        txt_upload = (TextView) findViewById(R.id.txt_upload);
        edit_good_count = (EditText) findViewById(R.id.edit_good_count);
        edit_car_count = (EditText) findViewById(R.id.edit_car_count);
        edit_good_weight = (TextView) findViewById(R.id.edit_good_weight);

        title_img = (ImageView) findViewById(R.id.title_img);
        cs_jiange = (CustomSinnper) findViewById(R.id.cs_jiange);
        cs_count = (CustomSinnper) findViewById(R.id.cs_count);

        txt_midCity = (TextView) findViewById(R.id.txt_midCity);
        btn_msg = (TextView) findViewById(R.id.btn_msg);
        btn_price = (TextView) findViewById(R.id.btn_price);

    }

    /**
     * Takes picker results back on the main thread. Each case string must match the "type" extra
     * that one of the listeners below puts on its picker intent, or the result is silently
     * ignored.
     */
    public void onEventMainThread(CityEvent event) {
        String eventMark = event.getType();
        switch (eventMark) {
            case "add_lccar_type": //车型
                // The selector fields treat an empty result and their own placeholder label as
                // "nothing chosen" and clear the field.
                if (event.getShi().equalsIgnoreCase("") || event.getShi().equalsIgnoreCase("车型")) {
                    //如果没选择 则清空
                    edit_car_type.setText("");
                } else {
                    edit_car_type.setText(event.getShi());
                }

                break;
            case "add_lcgood_type": //货物
                if (event.getShi().equalsIgnoreCase("") || event.getShi().equalsIgnoreCase("货物")) {
                    //如果没选择 则清空
                    edit_huowu.setText("");
                } else {
                    edit_huowu.setText(event.getShi());
                }

                break;
            case "add_car_length": //长度
                if (event.getShi().equalsIgnoreCase("") || event.getShi().equalsIgnoreCase("车长")) {
                    //如果没选择 则清空
                    edit_car_length.setText("");
                } else {
                    edit_car_length.setText(event.getShi());
                }

                break;
            case "car_add_price": //金额
                // For price and note, an empty result clears the field and any other text is
                // copied as is.
                if (StringUtils.isEmpty(event.getShi())) {
                    edit_price.setText("");
                } else {
                    edit_price.setText(event.getShi());
                }

                break;
            case "car_add_note": //备注
                if (StringUtils.isEmpty(event.getShi())) {
                    edit_msg.setText("");
                } else {
                    edit_msg.setText(event.getShi());
                }
                break;
            case "good_add_star":
                // An empty city clears both the shown text and the three sent start values, which
                // makes validate fail until a start is chosen again.
                if (event.getShi().equalsIgnoreCase("")) {
                    txt_star.setText("");
                    startProv = "";
                    startCity = "";
                    startCounty = "";
                } else {
                    startProv = event.getProvince();
                    startCity = event.getShi();
                    // A county of "全部" is stored as empty and left out of the text. For example,
                    // province P, city C and county "全部" give startCounty "" and the text "P,C",
                    // while county Q gives "P,C,Q".
                    startCounty = event.getQu().equals("全部") ? "" : event.getQu();
                    String type = event.getQu().equals("全部") || "".equalsIgnoreCase(event.getQu()) ? "" : "," + event.getQu();
                    txt_star.setText(event.getProvince() + "," + event.getShi() + type);

                    /**北京，天津，上海，重庆市只显示城市名**/
                    if (startCity.equalsIgnoreCase("北京") || startCity.equalsIgnoreCase("天津") || startCity.equalsIgnoreCase("上海") || startCity.equalsIgnoreCase("重庆")) {
                        // For the four listed municipalities, only the city and the county suffix
                        // are shown, but startProv still holds the province that is sent.
                        txt_star.setText(startCity + type);
                    }
                }
                break;
            case "good_add_end":
                // Handled the same way as the start case, but it writes the end fields and
                // txt_end.
                if (event.getShi().equalsIgnoreCase("")) {
                    txt_end.setText("");
                    endProv = "";
                    endCity = "";
                    endCounty = "";
                } else {
                    endProv = event.getProvince();
                    endCity = event.getShi();
                    endCounty = event.getQu().equals("全部") ? "" : event.getQu();
                    String type = event.getQu().equals("全部") || "".equalsIgnoreCase(event.getQu()) ? "" : "," + event.getQu();
                    txt_end.setText(event.getProvince() + "," + event.getShi() + type);

                    /**北京，天津，上海，重庆市只显示城市名**/
                    if (endCity.equalsIgnoreCase("北京") || endCity.equalsIgnoreCase("天津") || endCity.equalsIgnoreCase("上海") || endCity.equalsIgnoreCase("重庆")) {
                        txt_end.setText(endCity + type);
                    }
                }
                break;
            case "car_add_unit":
                // The unit picker treats its "单位" label like an empty result and clears the unit,
                // so publishing falls back to the 吨 default.
                if (event.getShi().equalsIgnoreCase("") || event.getShi().equalsIgnoreCase("单位")) {
                    //如果没选择 则清空
                    edit_good_weight.setText("");
                } else {
                    edit_good_weight.setText(event.getShi());
                }
                break;
        }
    }

    /**
     * Only the "CarAddHis" type is handled. It copies a history record into every field of the
     * form. A null record changes nothing.
     */
    public void onEventMainThread(HistoryAddEvent event) {
        String eventMark = event.getType();
        switch (eventMark) {
            case "CarAddHis":
                HistoryCarAddBean.DataBean bean = event.getHistCarAddBean();
                if (bean != null) {
                    // The start place goes through the same empty, "全部" and municipality rules as
                    // a picker result.
                    if (bean.getStartCity().equalsIgnoreCase("")) {
                        txt_star.setText("");
                        startProv = "";
                        startCity = "";
                        startCounty = "";
                    } else {
                        startProv = bean.getStartProv();
                        startCity = bean.getStartCity();
                        startCounty = bean.getStartCounty().equals("全部") ? "" : bean.getStartCounty();
                        String type = bean.getStartCounty().equals("全部") || "".equalsIgnoreCase(bean.getStartCounty()) ? "" : "," + bean.getStartCounty();
                        txt_star.setText(bean.getStartProv() + "," + bean.getStartCity() + type);

                        /**北京，天津，上海，重庆市只显示城市名**/
                        if (startCity.equalsIgnoreCase("北京") || startCity.equalsIgnoreCase("天津") || startCity.equalsIgnoreCase("上海") || startCity.equalsIgnoreCase("重庆")) {
                            txt_star.setText(startCity + type);
                        }
                    }

                    String type2 = "";
                    endCounty = "";
                    // endCounty is reset first and set only when the history county is a real one,
                    // not "全部" and not empty. In that case the county is also added to the end text.
                    if (!bean.getEndCounty().equals("全部") && !StringUtils.isEmpty(bean.getEndCounty())) {
                        type2 = "," + bean.getEndCounty();
                        endCounty = bean.getEndCounty();
                    }
                    // Unlike the start place, the end text always keeps the province, even for the
                    // municipalities, and an empty end city does not clear anything.
                    txt_end.setText(bean.getEndProv() + "," + bean.getEndCity() + type2);
                    endProv = bean.getEndProv();
                    endCity = bean.getEndCity();

                    edit_huowu.setText(bean.getCType());
                    edit_car_type.setText(bean.getTType());
                    edit_car_length.setText(bean.getTLength());
                    edit_price.setText(bean.getPrice());
                    edit_msg.setText(bean.getNote());
                    // The stored weight combines a number and a unit. removeHan keeps the number
                    // and getHan keeps the unit, so "20吨" gives count "20" and unit "吨". The
                    // vehicle count "3辆" becomes "3".
                    edit_good_count.setText(removeHan(bean.getCWeight()));
                    edit_good_weight.setText(getHan(bean.getCWeight()));
                    edit_car_count.setText(removeHan(bean.getTNum()));
                    txt_midCity.setText(bean.getMidCity());
                }
                break;
        }
    }

    /**
     * Shows a countdown to the next allowed publish time. That time is a millisecond timestamp
     * stored under "nextPublicGoodsTimestamp" after a successful publish. The remaining whole
     * seconds go into both the text and the tag, and each tick on publishHandle lowers the tag by
     * one.
     */
    private void initYXM() {
        try {
            //下次可发布时间倒计时
            Long nextFabuTimestamp = PreferencesUtils.getLong(context, "nextPublicGoodsTimestamp", 0);
            long nowTimestamp = new Date().getTime();
            Long maxTime = nextFabuTimestamp - nowTimestamp;
            // A negative difference means the wait is already over, so no countdown is shown. For
            // example, 5500 ms left gives 5 seconds, which shows "还剩5秒".
            if (maxTime >= 0) {
                maxTime = maxTime / 1000;
                txt_upload.setText("还剩" + maxTime + "秒");
                txt_upload.setTag(maxTime);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Ends the loop if the button is already back to its publish label.
                        if (txt_upload.getText().toString().equalsIgnoreCase("发布")) {
                            return;
                        }

                        //倒计时
                        if (Integer.parseInt(txt_upload.getTag() + "") - 1 == 0) {
                            txt_upload.setEnabled(true);
                            txt_upload.setText("发布");
                        } else {
                            txt_upload.setEnabled(false);
                            txt_upload.setText("还剩" + String.valueOf(Integer.parseInt(txt_upload.getTag() + "") - 1) + "秒");
                            txt_upload.setTag(Integer.parseInt(txt_upload.getTag() + "") - 1);
                            publishHandle.postDelayed(this, 1000);
                        }
                    }
                };
                publishHandle.postDelayed(runnable, 1000);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void initData() {
        // Registers for the CityEvent and HistoryAddEvent callbacks above. onDestroy unregisters.
        EventBus.getDefault().register(context);

        title_title.setText("发布冷藏运输");
        identity = PreferencesUtils.getString(context, "Identity", "car");
        if ("driver".equalsIgnoreCase(identity)) {
            //司机不允许返回
            title_back.setVisibility(View.INVISIBLE);
        }

        if ("good".equalsIgnoreCase(identity)) {
            //货主不允许返回
            title_back.setVisibility(View.INVISIBLE);
        }

        // Without extras, the lookup throws and the empty catch leaves the visibility set by the
        // identity checks.
        try {
            isShowBack = getIntent().getExtras().getBoolean("isShowBack");
            if (isShowBack) {
                title_back.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        //Repeatgap 是司机重发选项 ，是个数组，例如设置的：5;10;20 表示重发间隔 5分钟 ，10分钟，
        //Reapeatcnt 是司机重发次数选项，例如设置的：3;3;3 表示 重发间隔 5分钟的时候重发3次，10分钟的时候重发3次，20分钟的时候重发3次

        userInfoBean = JSONUtils.fromJson(PreferencesUtils.getString(context, "userinfo", "{}"), UserInfoBean.class);
        if (userInfoBean != null) {
            String repeatgap = userInfoBean.getReapeatGap();
            if (repeatgap != null) {
                // For example, a ReapeatGap of "5;10;20" gives the items ["不重发", "5", "10", "20"].
                // If ReapeatGap is null, the interval spinner gets no adapter.
                String[] split = repeatgap.split(";");
                jiange = new String[split.length + 1];
                jiange[0] = cfjg;
                for (int i = 1; i <= split.length; i++) {
                    jiange[i] = split[i - 1];
                }
                ArrayAdapter arrayAdapter = new ArrayAdapter(CarAddActivity.this, R.layout.item_spinner, jiange);
                cs_jiange.setAdapter(arrayAdapter);
            }
        }

        // Shows the phone check boxes from stored preferences before any server data arrives.
        initUserInfo();

        // Prompts to turn GPS on when it is off, then starts location so that initGps has a fix to
        // copy.
        if (!common.isOPen(this)) {
            common.openGPS(this);
            SysCommon.print("强制开启GPS");
        }

        ((AppContext) getApplication()).mLocationClient.startLocation();//开始定位
        initGps();

        //设置出发地
        startProv = PreferencesUtils.getString(context, "RegProv", "");
        startCity = PreferencesUtils.getString(context, "RegCity", "");
        startCounty = PreferencesUtils.getString(context, "RegCounty", "");
        String RegCityName = startProv;
        if (startCity != null && !"".equalsIgnoreCase(startCity)) {
            RegCityName += "," + startCity;
        }
        if (startCounty != null && !"".equalsIgnoreCase(startCounty)) {
            RegCityName += "," + startCounty;
        }
        txt_star.setText(RegCityName);

        // Created last. The publish click shows it while a request is pending.
        myProgressDialog = new MyProgressDialog(context);
    }

    private void initGps() {
        // While a location is available, its address, lng and lat are copied into preferences
        // every second. These are the values sent as lng and lat when publishing. The check goes on
        // every second until onDestroy removes it.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (((AppContext) getApplication()).myAMapLocation != null) {
                    PreferencesUtils.putString(context, "address", ((AppContext) getApplication()).myAMapLocation.getAddress());
                    PreferencesUtils.putString(context, "lng", ((AppContext) getApplication()).myAMapLocation.getLongitude() + "");
                    PreferencesUtils.putString(context, "lat", ((AppContext) getApplication()).myAMapLocation.getLatitude() + "");
                    SysCommon.print(((AppContext) getApplication()).myAMapLocation.getLongitude() + "");
                }
                // Reposting keeps the loop alive. onDestroy's removeCallbacksAndMessages(null) is
                // what ends it.
                myHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    @Override
    public void initListener() {
        // Does nothing on purpose. The chosen count is read from cs_count's text at publish time.
        cs_count.setOnItemSeletedListener(new CustomSinnper.OnItemSeletedListener() {
            @Override
            public void onItemSeleted(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });

        cs_jiange.setOnItemSeletedListener(new CustomSinnper.OnItemSeletedListener() {
            // Position 0 leaves only the count placeholder. For position p > 0, entry p - 1 of
            // Reapeatcnt sets the count list. With "5;10;20" and "3;3;3", choosing "10" (p = 2)
            // gives the items "1", "2" and "3".
            @Override
            public void onItemSeleted(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    if (position != 0) {
                        cs_jiange.setText(jiange[position]);
                        jiangecount = new String[Integer.parseInt(userInfoBean.getReapeatcnt().split(";")[position - 1])];
                        for (int k = 0; k < Integer.parseInt(userInfoBean.getReapeatcnt().split(";")[position - 1]); k++) {
                            jiangecount[k] = k + 1 + "";
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(CarAddActivity.this, R.layout.item_spinner, jiangecount);
                        cs_count.setAdapter(arrayAdapter);
                    } else {
                        ArrayAdapter arrayAdapter = new ArrayAdapter(CarAddActivity.this, R.layout.item_spinner, new String[]{cfcs});
                        cs_count.setAdapter(arrayAdapter);
                    }
                    // Resetting the count text after every interval change stops a count chosen
                    // for one interval from carrying over to another.
                    cs_count.setText(cfcs);
                } catch (Exception e) {

                }
            }
        });

        txt_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Publishing is allowed only when "isvip" is "1" or "isSearch" is "2".
                    // Otherwise a toast is shown and nothing is sent.
                    if (!"1".equalsIgnoreCase(PreferencesUtils.getString(context, "isvip", "0")) && !"2".equalsIgnoreCase(PreferencesUtils.getString(context, "isSearch", "0"))) {
                        ToastUtils.show(context, "非远航通正式会员，不能发布信息");
                        return;
                    }

                    // A request is still pending, so the click is ignored until a callback sets
                    // the flag back to true.
                    if (!isPublishSuccess) {
                        return;
                    }

                    // validate checks only the shown start and end text, not the stored province,
                    // city or county fields.
                    if (validate()) {
                        if (!myProgressDialog.isShowing()) {
                            myProgressDialog.show();
                        }

                        Map<String, String> map = new HashMap<>();
                        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
                        map.put("startProv", startProv);
                        map.put("startCity", startCity);
                        map.put("startCounty", startCounty);
                        map.put("endProv", endProv);
                        map.put("endCity", endCity);
                        map.put("endCounty", endCounty);

                        String cType = edit_huowu.getText().toString();

                        String cWeight = edit_good_count.getText().toString();

                        String tType = edit_car_type.getText().toString();

                        String tNum = edit_car_count.getText().toString();

                        String msg = "";
                        if (StringUtils.isEmpty(tType) || StringUtils.isEmpty(tNum)) {
                            String newCtype = cType;
                            String newTtype = tType;
                            if (StringUtils.isEmpty(cType)) {
                                newCtype = "货";
                            }
                            if (StringUtils.isEmpty(tType)) {
                                newTtype = "车";
                            }
                            msg = "有" + newTtype + "求" + newCtype;
                        }

                        // Empty cargo and vehicle types are sent as the defaults "普货" and "货车".
                        map.put("cType", StringUtils.isEmpty(cType) ? "普货" : cType);
                        String cunit = edit_good_weight.getText().toString();
                        // The 吨 unit is added only when a number is given and no unit is chosen.
                        // "20" with no unit gives "20吨", "20" with "件" gives "20件", and an empty
                        // number sends just the unit text.
                        map.put("cWeight", cWeight + ((StringUtils.isEmpty(cWeight) || !StringUtils.isEmpty(cunit)) ? cunit : "吨"));
                        // A count such as "3" is sent as "3辆", and an empty count stays empty.
                        map.put("tNum", StringUtils.isEmpty(tNum) ? tNum : (tNum + "辆"));

                        map.put("price", edit_price.getText().toString());

                        map.put("tType", StringUtils.isEmpty(tType) ? "货车" : tType);

                        map.put("tLength", edit_car_length.getText().toString());

                        map.put("midCity", txt_midCity.getText().toString());

                        map.put("note", edit_msg.getText().toString());
                        //经纬度
                        map.put("lng", PreferencesUtils.getString(context, "lng", ""));
                        map.put("lat", PreferencesUtils.getString(context, "lat", ""));

                        //电话
                        if (cb_tel0.isChecked()) {
                            map.put("shortPhone", cb_tel0.getText().toString());
                        }
                        if (cb_tel1.isChecked()) {
                            map.put("phone1", cb_tel1.getText().toString());
                        }
                        if (cb_tel2.isChecked()) {
                            map.put("phone2", cb_tel2.getText().toString());
                        }
                        if (cb_tel3.isChecked()) {
                            map.put("phone3", cb_tel3.getText().toString());
                        }
                        if (cb_tel4.isChecked()) {
                            map.put("phone4", cb_tel4.getText().toString());
                        }

                        map.put("note", edit_msg.getText().toString());

                        // Either the placeholder or the "重发间隔(分)" label counts as "no repeat" and
                        // is sent as interval "0".
                        String jiangestr = cs_jiange.getText().toString().trim();
                        if (jiangestr == null || "" == jiangestr || jiangestr.equals(cfjg) || jiangestr.equals("重发间隔(分)")) {
                            jiangestr = "0";
                        }
                        map.put("interval", jiangestr);

                        String repeatCount = cs_count.getText().toString().trim();
                        // A repeat interval without a count is refused and the dialog is closed.
                        // With no interval, the count defaults to "1". For example, "不重发" with
                        // "重发次数" sends interval "0" and repeatCount "1".
                        if (repeatCount == null || "" == repeatCount || repeatCount.equals(cfcs) || repeatCount.equals("0")) {
                            if (!jiangestr.equals("0")) {
                                ToastUtils.show(context, "请选择重发次数");
                                if (myProgressDialog.isShowing()) {
                                    myProgressDialog.dismiss();
                                }
                                return;
                            }
                            repeatCount = "1";
                        }
                        map.put("repeatCount", repeatCount);

                        // The flag is cleared just before the request, and both callbacks set it
                        // back, which gives at most one publish in flight.
                        isPublishSuccess = false;
                        HttpUtilsAction.addCar(map, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                isPublishSuccess = true;
                                String result = responseInfo.result;
                                SysCommon.print("发布冷链返回" + result);
                                if (myProgressDialog.isShowing()) {
                                    myProgressDialog.dismiss();
                                }
                                // Status 1 means success. A positive nextFabuTime is saved as the
                                // timestamp that initYXM counts down to.
                                if (com.cn.wt.wtutils.utils.JSONUtils.getInt(result, "status", 0) == 1) {
                                    try {
                                        Long nextFabuTimestamp = com.cn.wt.wtutils.utils.JSONUtils.getLong(result, "nextFabuTime", 0L);
                                        if (nextFabuTimestamp != null && nextFabuTimestamp > 0) {
                                            PreferencesUtils.putLong(context, "nextPublicGoodsTimestamp", nextFabuTimestamp);
                                        }
                                    } catch (Exception e) {

                                    }
                                    ToastUtils.show(context, "发布成功");
                                    // The "good" and "driver" identities stay on the screen with a
                                    // cleared form, and any other identity closes the screen.
                                    if (identity.equals("good") || identity.equals("driver")) {
                                        //不是货主和司机页面不进行清空
                                        reSetContent();
                                    } else {
                                        finish();
                                    }
                                } else {
                                    // The server's "info" text is shown, or "发布失败" when the server
                                    // sends none.
                                    ToastUtils.show(context, com.cn.wt.wtutils.utils.JSONUtils.getString(result, "info", "发布失败"));
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                isPublishSuccess = true;
                                if (myProgressDialog.isShowing()) {
                                    myProgressDialog.dismiss();
                                }
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        });

        edit_car_length.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker answers with a CityEvent of the same type, which
                // onEventMainThread(CityEvent) uses to fill the field.
                myIntent = new Intent(CarAddActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "add_car_length");
                startActivity(myIntent);
            }
        });

        edit_car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(CarAddActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "add_lccar_type");
                startActivity(myIntent);
            }
        });

        edit_huowu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(CarAddActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "add_lcgood_type");
                startActivity(myIntent);
            }
        });

        txt_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses CityActivity rather than CarWhereActivity. The result arrives as a
                // "good_add_end" CityEvent that sets the end fields.
                myIntent = new Intent(CarAddActivity.this, CityActivity.class);
                myIntent.putExtra("type", "good_add_end");
                startActivity(myIntent);
            }
        });

        txt_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result arrives as a "good_add_star" CityEvent that replaces the start fields
                // and text.
                myIntent = new Intent(CarAddActivity.this, CityActivity.class);
                myIntent.putExtra("type", "good_add_star");
                startActivity(myIntent);
            }
        });

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown only when initData left the back button visible.
                onBackPressed();
            }
        });

        edit_good_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(CarAddActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "car_add_unit");
                startActivity(myIntent);
            }
        });

        //历史记录
        title_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history list. A HistoryAddEvent of type "CarAddHis" is what refills
                // this form.
                myIntent = new Intent(context, HistoryCarAddActivity.class);
                startActivity(myIntent);
            }
        });

        //备注
        btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note editor answers with "car_add_note", and the price editor below answers
                // with "car_add_price". Both fill EditTexts that the user can also type into.
                myIntent = new Intent(CarAddActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "car_add_note");
                startActivity(myIntent);
            }
        });

        //金额
        btn_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(CarAddActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "car_add_price");
                startActivity(myIntent);
            }
        });
    }


    /**
     * Asks the server for the owner's profile by username. On status 1 it parses "info" into a
     * UserInfoBean and shows its phones. Otherwise it shows the server's message. Network failures
     * are ignored.
     */
    private void getCarOwnInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        map.put("username", PreferencesUtils.getString(context, "username", ""));
        HttpUtilsAction.getCarOwnInfo(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if (com.cn.wt.wtutils.utils.JSONUtils.getInt(result, "status", 0) == 1) {
                    goodUserInfoBean = JSONUtils.fromJson(com.cn.wt.wtutils.utils.JSONUtils.getString(result, "info", "{}"), UserInfoBean.class);
                    initUserInfo(goodUserInfoBean);
                } else {
                    ToastUtils.show(context, com.cn.wt.wtutils.utils.JSONUtils.getString(result, "info", "获取失败请重试"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Both initHttp overrides are empty, and requests here go straight through HttpUtilsAction.
     */
    @Override
    public void initHttp() {

    }

    @Override
    public void initHttp(String url, Map<String, String> map, int type, int httpType) {

    }

    @Override
    public boolean validate() {
        if (txt_star.getText().equals("") || txt_star.getText().toString().equals(getResources().getString(R.string.address_start))) {
            ToastUtils.show(context, "请选择出发地");
            return false;
        }

        if (txt_end.getText().equals("") || txt_end.getText().toString().equals(getResources().getString(R.string.address_end))) {
            ToastUtils.show(context, "请选择目的地");
            return false;
        }

        PreferencesUtils.getString(context, "limitCity", "");

        return true;
    }

    private void initUserInfo() {
        // Each stored phone that is not empty makes its box visible with that number. Empty ones
        // keep the layout's visibility. The short phone box is also disabled.
        if (!PreferencesUtils.getString(context, "UserShortPhone", "").equalsIgnoreCase("")) {
            cb_tel0.setVisibility(View.VISIBLE);
            cb_tel0.setEnabled(false);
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
    }

    private void initUserInfo(UserInfoBean userInfo) {
        // An empty phone is shown as "未知", and only boxes with real numbers are made visible.
        // Boxes that were visible before are not hidden again.
        cb_tel0.setText(userInfo.getShortPhone().equalsIgnoreCase("") ? "未知" : userInfo.getShortPhone());
        if (!cb_tel0.getText().equals("未知")) {
            cb_tel0.setVisibility(View.VISIBLE);
        }
        cb_tel1.setText(userInfo.getPhone1().equalsIgnoreCase("") ? "未知" : userInfo.getPhone1());
        if (!cb_tel1.getText().equals("未知")) {
            cb_tel1.setVisibility(View.VISIBLE);
        }
        cb_tel2.setText(userInfo.getPhone2().equalsIgnoreCase("") ? "未知" : userInfo.getPhone2());
        if (!cb_tel2.getText().equals("未知")) {
            cb_tel2.setVisibility(View.VISIBLE);
        }
        cb_tel3.setText(userInfo.getPhone3().equalsIgnoreCase("") ? "未知" : userInfo.getPhone3());
        if (!cb_tel3.getText().equals("未知")) {
            cb_tel3.setVisibility(View.VISIBLE);
        }
        cb_tel4.setText(userInfo.getPhone4().equalsIgnoreCase("") ? "未知" : userInfo.getPhone4());
        if (!cb_tel4.getText().equals("未知")) {
            cb_tel4.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initHandler() {
        // This handler only serves as the timer queue for initGps's polling loop.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Runs the publish countdown. runnable stays null until initYXM builds one.
     */
    private Handler publishHandle = new Handler();
    private Runnable runnable = null;

    @Override
    protected void onDestroy() {
        // The posted loops are removed before the views are torn down, so no tick touches a
        // destroyed screen. The unregister and stopLocation calls match the setup in initData.
        publishHandle.removeCallbacks(runnable);
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventBus.getDefault().unregister(context);
        ((AppContext) getApplication()).mLocationClient.stopLocation();//停止定位
    }

    /**
     * 发布成功后初始化数据
     */
    private void reSetContent() {
        // The phone boxes and the repeat spinners keep their choices. Only the listing fields are
        // cleared, and the start place goes back to the registered region, as in initData.
        txt_end.setText("");
        edit_huowu.setText("");
        edit_car_type.setText("");
        edit_car_length.setText("");
        edit_price.setText("");
        edit_msg.setText("");
        edit_good_count.setText("");
        edit_car_count.setText("");
        edit_good_weight.setText("");
        txt_midCity.setText("");
        endProv = "";
        endCity = "";
        endCounty = "";
        //设置出发地
        startProv = PreferencesUtils.getString(context, "RegProv", "");
        startCity = PreferencesUtils.getString(context, "RegCity", "");
        startCounty = PreferencesUtils.getString(context, "RegCounty", "");
        String RegCityName = startProv;
        if (startCity != null && !"".equalsIgnoreCase(startCity)) {
            RegCityName += "," + startCity;
        }
        if (startCounty != null && !"".equalsIgnoreCase(startCounty)) {
            RegCityName += "," + startCounty;
        }
        txt_star.setText(RegCityName);
    }

    private String removeHan(String str) {
        //把汉字删除掉 相当于过滤掉了数字
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(str);
        String string = matcher.replaceAll("");
        return string;
    }

    private String getHan(String str) {
        // The inverse of removeHan: every character outside that range is removed, so "2.5吨" gives
        // "吨".
        return str.replaceAll("[^\u4e00-\u9fa5]", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //head
    private TextView title_title;
    /**
     * Hidden for the "good" and "driver" identities unless the isShowBack extra is true.
     */
    private Button title_back;

    //出发地
    private TextView txt_star;
    //目的地
    private TextView txt_end;
    //货物
    private TextView edit_huowu;
    //车型
    private TextView edit_car_type;
    //车长
    private TextView edit_car_length;
    //电话选着
    private CheckBox cb_tel0;
    private CheckBox cb_tel1;
    private CheckBox cb_tel2;
    private CheckBox cb_tel3;
    private CheckBox cb_tel4;
    //金额
    private EditText edit_price;
    //备注
    private EditText edit_msg;
    //发布
    private TextView txt_upload;
    //货物吨数
    private EditText edit_good_count;
    //车辆数
    private EditText edit_car_count;
    //货物的单位 吨，件
    private TextView edit_good_weight;

    /**
     * Clicking it opens the publish history list.
     */
    private ImageView title_img;

    //重发间隔 CustomSinnper
    private CustomSinnper cs_jiange;
    //重发次数 CustomSinnper
    private CustomSinnper cs_count;

    //中转地
    private TextView txt_midCity;
    //备注信息
    private TextView btn_msg;
    //金额
    private TextView btn_price;
}
