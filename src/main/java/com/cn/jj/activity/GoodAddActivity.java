/*
 * Builds and publishes a cargo listing: it fills a form from stored preferences and a user-info
 * request, takes choices back from picker screens as EventBus events, and posts the checked form
 * through HttpUtilsAction.addGood. The start and end province, city and county fields are shared
 * state: city events, history events, registration preferences and reSetContent all write them,
 * and the publish click reads them. The publish click also relies on preferences that other
 * methods keep up to date: ySearchCnt from getUserInfo, lng and lat from initGps, and
 * nextPublicGoodsTimestamp from the last successful publish. onCreate must run initHandler before
 * initData, because initGps posts to myHandler. onDestroy undoes the EventBus registration, the
 * handler loops and the location updates that initData starts.
 */
package com.cn.jj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.cn.jj.activity.history.HistoryGoodAddActivity;
import com.cn.jj.bean.UserInfoBean;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.history.HistoryAddEvent;
import com.cn.jj.bean.history.HistoryGoodAddBean;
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

public class GoodAddActivity extends BaseActivity {


    private TextView title_title;//标题

    private TextView edit_car_type;//车型
    private TextView edit_car_length;//车长

    /**
     * Each box shows one contact number as its text; at publish only the checked boxes are sent,
     * as shortPhone and phone1 to phone4.
     */
    private CheckBox cb_tel0;
    private CheckBox cb_tel1;
    private CheckBox cb_tel2;
    private CheckBox cb_tel3;
    private CheckBox cb_tel4;
    private EditText edit_price;

    private EditText edit_msg;
    private TextView txt_upload;


    private TextView txt_star;//出发地
    private TextView txt_end;
    private TextView txt_ySearchCnt;

    private Button title_back;

    private UserInfoBean userInfoBean;

    private UserInfoBean goodUserInfoBean;


    private EditText edit_good_count;//货物数量

    private EditText edit_car_count;//车辆数量

    private TextView edit_huowu;//货物类型

    private TextView edit_good_weight;//货物单位

    /**
     * cs_jiange offers the repeat intervals built from reapeatGap; cs_count offers counts 1..N,
     * where N is the reapeatcnt entry at the same index as the chosen interval.
     */
    private CustomSinnper cs_jiange;
    private CustomSinnper cs_count;

    /**
     * Placeholder shown as the first interval entry; at publish, a selection still equal to it is
     * sent as interval "0".
     */
    private String cfjg = "不重发";

    /**
     * Placeholder for the count spinner; if it is still shown while a non-zero interval is chosen,
     * publishing is refused.
     */
    private String cfcs = "重发次数";

    private ImageView title_img;

    private TextView txt_jiehuo;

    private TextView btn_msg;
    private TextView btn_price;


    /**
     * jiange is cfjg followed by the reapeatGap entries, so spinner position p > 0 maps to index p
     * - 1 of both reapeatGap and reapeatcnt.
     */
    private String[] jiange;
    private String[] jiangecount;

    /**
     * Read from the "Identity" preference, with "good" as the default; it decides the back arrow
     * and whether a successful publish resets the form or closes the screen.
     */
    private String identity = "";

    private MyProgressDialog myProgressDialog;
    /**
     * Set to false just before addGood is sent and back to true in both callbacks, so further taps
     * return early while a request is pending.
     */
    private boolean isPublishSuccess = true;//是防止重复点击发布的开关。

    /**
     * Set from the registration preferences, from CityEvent or from a history record, and sent
     * unchanged as startProv, startCity and startCounty.
     */
    private String startProv = "";
    private String startCity = "";
    private String startCounty = "";
    /**
     * Stay empty until a destination is picked; reSetContent empties them again after a publish.
     */
    private String endProv = "";
    private String endCity = "";
    private String endCounty = "";

    /**
     * Taken from the intent extra Extras.TYPE, with 0 as the default; the values are the constants
     * in Type.
     */
    private int type;//导航过来的 0：普通页面，1：单车，2：牵引车

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in a fixed order: the handler first, because initData's initGps posts to it;
        // then the views, which initData writes to; then the data; and the listeners last, because
        // they read jiange and userInfoBean from initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_add);

        initActivity(false);

        initHandler();
        initView();
        initData();
        initListener();//初始化监听器
    }


    /**
     * Binds every widget used by the other methods; it must run before initData and initListener
     * touch them.
     */
    @Override
    public void initView() {
        title_title = (TextView) findViewById(R.id.title_title);
        txt_ySearchCnt = (TextView) findViewById(R.id.txt_ySearchCnt);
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
        cs_jiange = (CustomSinnper) findViewById(R.id.cs_jiange);
        cs_count = (CustomSinnper) findViewById(R.id.cs_count);
        title_img = (ImageView) findViewById(R.id.title_img);

        txt_jiehuo = (EditText) findViewById(R.id.txt_jiehuo);
        btn_msg = (TextView) findViewById(R.id.btn_msg);
        btn_price = (TextView) findViewById(R.id.btn_price);
    }

    @Override
    public void initData() {
        // Registers for the onEventMainThread methods below, which receive CityEvent and
        // HistoryAddEvent results from the picker and history screens; onDestroy unregisters.
        EventBus.getDefault().register(context);

        title_title.setText("发布货源");
        // Runs asynchronously; the remaining-publish label is filled in when the response arrives.
        getUserInfo();//获得发布条数。
        identity = PreferencesUtils.getString(context, "Identity", "good");//货主进来的

        // An owner identity hides the back arrow, but the isShowBack extra below can show it
        // again.
        if ("good".equalsIgnoreCase(identity)) {//如果的货主的就不用显示返回箭头。

            title_back.setVisibility(View.INVISIBLE);
        }
        // With no extras, getExtras() returns null, and the exception is swallowed, so the
        // visibility set above stays.
        try {
            if (getIntent().getExtras().getBoolean("isShowBack")) {
                title_back.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }


        // 1 preselects "单车" and 2 preselects "牵引车"; 0, or any other value, leaves the car type
        // empty.
        type = getIntent().getIntExtra(Extras.TYPE,0);

        switch (type) {
            case Type.TYPE_D:
                edit_car_type.setText("单车");//默认选中单车。
                break;
            case Type.TYPE_QY:
                edit_car_type.setText("牵引车");//默认选中牵引车。
                break;
            case Type.TYPE_NORMAL:
                break;
        }

        // The stored "userinfo" JSON defaults to "{}", so a bean is still parsed when nothing has
        // been saved.
        userInfoBean = JSONUtils.fromJson(PreferencesUtils.getString(context, "userinfo", "{}"), UserInfoBean.class);
        if (userInfoBean != null) {
            String reapeatGap = userInfoBean.getReapeatGap();
            if (reapeatGap != null) {
                // For example, reapeatGap "5;10;30" gives jiange = [cfjg, "5", "10", "30"]. With a
                // null reapeatGap the spinner gets no adapter.
                String[] split = reapeatGap.split(";");
                jiange = new String[split.length + 1];
                jiange[0] = cfjg;
                for (int i = 1; i <= split.length; i++) {
                    jiange[i] = split[i - 1];
                }
                cs_jiange.setAdapter(new ArrayAdapter<String>(GoodAddActivity.this, R.layout.item_spinner, jiange));
            }
        }
        initUserInfo();

        // GPS is opened on entry and again in validate, so that initGps can save a position for
        // the lng/lat sent with a publish.
        if (!common.isOPen(this)) {
            common.openGPS(this);
            SysCommon.print("强制开启GPS");
        }

        ((AppContext) getApplication()).mLocationClient.startLocation();
        initGps();

        // The default start comes from the registration address; reSetContent repeats these steps
        // after a publish.
        startProv = PreferencesUtils.getString(context, "RegProv", "");
        startCity = PreferencesUtils.getString(context, "RegCity", "");
        startCounty = PreferencesUtils.getString(context, "RegCounty", "");

        // Empty parts are skipped: province "P", city "C" and county "" give "P,C", and all three
        // set give "P,C,D".
        String s = startProv;
        if (startCity != null) {
            if (!startCity.equalsIgnoreCase("")) {
                s = startProv + ","+ startCity;
            }
        }
        if (startCounty != null) {
            if (!startCounty.equalsIgnoreCase("")) {
                s = s + "," + startCounty;
            }
        }
        txt_star.setText(s);
        // Created last, yet used by the publish click, the callbacks and handleMessage; all of
        // these run only after initData returns.
        myProgressDialog = new MyProgressDialog(context);
    }

    /**
     * Asks for the user's info with the access token. On status 1 it saves ySearchCnt to
     * preferences, which is the count the publish click checks, and shows it, with -99 displayed
     * as "无限". Failures and other statuses leave the label unchanged.
     */
    private void getUserInfo() {
        Map<String, String> params = new HashMap();
        params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        HttpUtilsAction.getUserInfo(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                String result = objectResponseInfo.result;
                SysCommon.print("dev:用户信息" + result);
                try {
                    // Parse errors are caught below and only logged, so a malformed response never
                    // stops the screen.
                    int status = com.cn.wt.wtutils.utils.JSONUtils.getInt(result, "status", 0);
                    if (1 == status) {
                        UserInfoBean userInfoReponse = JSONUtils.fromJson(com.cn.wt.wtutils.utils.JSONUtils.getString(result, "info", "{}"), UserInfoBean.class);

                        int ySearchCnt = userInfoReponse.getySearchCnt();
                        //更新保存一份发布次数。
                        PreferencesUtils.putInt(context, "ySearchCnt", ySearchCnt);

                        String cntStr = ySearchCnt + "";
                        if (-99 == ySearchCnt) {
                            cntStr = "无限";
                        }
                        txt_ySearchCnt.setText("您可发布货源"+ cntStr + "次");
                    }

                } catch (Exception e) {
                    SysCommon.print("获取个人信息出错：" + android.util.Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    private void initGps() {
        // Saves the latest location every 5 s for the lng/lat sent with a publish, until onDestroy
        // removes the check.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The location stays null until the first fix; until then the saved lng/lat keep
                // their earlier values, or the publish sends "0".
                if (((AppContext) getApplication()).myAMapLocation != null) {
                    PreferencesUtils.putString(context, "address", ((AppContext) getApplication()).myAMapLocation.getAddress());
                    PreferencesUtils.putString(context, "lng", "" + ((AppContext) getApplication()).myAMapLocation.getLongitude());
                    PreferencesUtils.putString(context, "lat", "" + ((AppContext) getApplication()).myAMapLocation.getLatitude());
                }
                myHandler.postDelayed(this, 5000);
            }
        }, 5000);
    }

    /**
     * Left empty, as is the overload below; every request here goes straight through
     * HttpUtilsAction.
     */
    @Override
    public void initHttp() {


    }

    @Override
    public void initHttp(String tag, Map<String, String> paramters, int method, int cacheTime) {

    }

    @Override
    public void initListener() {
        // Nothing is stored on selection; publish reads the chosen count back from cs_count's
        // text.
        cs_count.setOnItemSeletedListener(new CustomSinnper.OnItemSeletedListener() {
            @Override
            public void onItemSeleted(AdapterView<?> parent, View view, int postion, long id) {

            }
        });

        // Choosing an interval rebuilds the count list from the matching reapeatcnt entry; the
        // placeholder at position 0 leaves only cfcs as a choice.
        cs_jiange.setOnItemSeletedListener(new CustomSinnper.OnItemSeletedListener() {
            @Override
            public void onItemSeleted(AdapterView<?> parent, View view, int postion, long id) {
                String[] array;
                if (postion != 0) {
                    cs_jiange.setText(jiange[postion]);
                    // For example, with reapeatcnt "3;5;2" and position 2, the entry is "5", so
                    // the list is "1" to "5".
                    jiangecount = new String[Integer.parseInt(userInfoBean.getReapeatcnt().split(";")[postion - 1])];
                    for (int i = 0; i < Integer.parseInt(userInfoBean.getReapeatcnt().split(";")[postion - 1]); i++) {
                        jiangecount[i] = i + 1 + "";
                    }
                    cs_count.setAdapter(new ArrayAdapter<String>(GoodAddActivity.this, R.layout.item_spinner, jiangecount));
                } else {
                    array = new String[1];
                    array[0] = cfcs;
                    cs_count.setAdapter(new ArrayAdapter<String>(GoodAddActivity.this, R.layout.item_spinner, array));
                }

                // Resetting the text to cfcs makes the user choose a count again after every
                // interval change.
                cs_count.setText(cfcs);
            }
        });
        txt_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //发布前验证发布次数。

                int ySearchCnt = PreferencesUtils.getInt(context, "ySearchCnt", 22);//未保存时默认22次。
                String curCntStr = ySearchCnt + "";
                // -99 means no limit and skips this block. A count of 0 or less opens
                // DepositActivity. A positive count is lowered by one in preferences (3 is saved
                // as 2) before the checks below run.
                if (-99 != ySearchCnt) {//我们约定-99为不限制
                    if (ySearchCnt<=0) {//0或则小于0的时候与-99作区分。
                        Intent intent = new Intent(context, DepositActivity.class);
                        context.startActivity(intent);
                    }else{
                        PreferencesUtils.putInt(context, "ySearchCnt", ySearchCnt - 1);//先扣减一次发布次数再请求
                        curCntStr = Integer.toString(ySearchCnt);
                        txt_ySearchCnt.setText("您可发布货源"+ curCntStr + "次");
                    }
                }

                // Publishing goes on only for isvip "1" or isSearch "2"; both preferences default
                // to "0".
                String isvip = PreferencesUtils.getString(context, "isvip", "0");
                String isSearch = PreferencesUtils.getString(context, "isSearch", "0");
                if (!"1".equalsIgnoreCase(isvip) && !"2".equalsIgnoreCase(isSearch)) {
                    ToastUtils.show(context, "非示例平台正式会员，不能发布信息");
                    return;
                }
                // A request is still pending, so this tap is dropped.
                if (!isPublishSuccess) {
                    return;
                }
                if (!validate()) {
                    return;
                }

                // The dialog is dismissed in both addGood callbacks, or by the repeat-count check
                // below when it aborts.
                if (!myProgressDialog.isShowing()) {
                    myProgressDialog.show();
                }

                Map<String, String> params = new HashMap();
                params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));


                params.put("startProv", startProv);//省
                params.put("startCity", startCity);
                params.put("startCounty", startCounty);
                params.put("endProv", endProv);//省
                params.put("endCity", endCity);
                params.put("endCounty", endCounty);

                params.put("delyAddress", txt_jiehuo.getText().toString());//交货地址

                // An empty cargo type is sent as "普货".
                String cTypeStr = edit_huowu.getText().toString();//货物类型
                String tNumStr = edit_car_count.getText().toString();//车辆数量
                String tTypeStr = edit_car_type.getText().toString();//车辆类型

                if (StringUtils.isEmpty(tTypeStr) || StringUtils.isEmpty(tNumStr)) {
                    String cTypeStrTemp = "普货";
                    if (!StringUtils.isEmpty(cTypeStr)) {
                        cTypeStrTemp = cTypeStr;
                    }

                    String tTypeStrTemp = "车";
                    if (!StringUtils.isEmpty(tTypeStr)) {
                        tTypeStrTemp = tTypeStr;
                    }

                    String demandStr  = "有"+cTypeStrTemp+"求"+tTypeStrTemp;
                }
                if (StringUtils.isEmpty(cTypeStr)) {
                    cTypeStr = "普货";
                }


                params.put("cType", cTypeStr);

                // Quantity and unit are joined: "20" with no unit gives "20吨", and "20" with "箱"
                // gives "20箱". With no quantity the weight is sent as "" whatever unit is chosen.
                String cWeightStr = edit_good_weight.getText().toString();//货物重量
                String cWeightStrCnt = edit_good_count.getText().toString();//货物重量数量
                if (!StringUtils.isEmpty(cWeightStrCnt)) {//输入了重量，但是没选择单位，我们默认赋值为吨了。
                    if (StringUtils.isEmpty(cWeightStr)) {
                        cWeightStr = "吨";
                    }
                }
                if (!StringUtils.isEmpty(cWeightStrCnt)) {
                    cWeightStr = cWeightStrCnt + cWeightStr;
                }else {
                    cWeightStr = "";
                }

                params.put("cWeight", cWeightStr);//货物重量

                // A vehicle count "3" is sent as "3辆"; an empty count is sent as "".
                if (!StringUtils.isEmpty(tNumStr)) {
                    tNumStr += "辆";
                }else {
                    tNumStr = "";
                }

                params.put("tNum", tNumStr);//车辆条数

                params.put("price", edit_price.getText().toString());//价格

                // An empty vehicle type is sent as "货车".
                if (StringUtils.isEmpty(tTypeStr)) {//如果为空默认为货车
                    tTypeStr = "货车";
                }
                params.put("tType", tTypeStr);//车辆类型

                String tLengthStr = edit_car_length.getText().toString();//车辆长度
                params.put("tLength", tLengthStr);//车辆长度
                // These are the values initGps last saved, or "0" if it has never saved any.
                params.put("lng", PreferencesUtils.getString(context, "lng", "0"));//经度
                params.put("lat", PreferencesUtils.getString(context, "lat", "0"));//纬度


                // Unchecked boxes leave their key out of the request rather than sending an empty
                // value.
                if (cb_tel0.isChecked()) {
                    params.put("shortPhone", cb_tel0.getText().toString());
                }
                if (cb_tel1.isChecked()) {
                    params.put("phone1", cb_tel1.getText().toString());
                }
                if (cb_tel2.isChecked()) {
                    params.put("phone2", cb_tel2.getText().toString());
                }
                if (cb_tel3.isChecked()) {
                    params.put("phone3", cb_tel3.getText().toString());
                }
                if (cb_tel4.isChecked()) {
                    params.put("phone4", cb_tel4.getText().toString());
                }

                params.put("note", edit_msg.getText().toString());

                // Both are read from the spinner texts, so whatever the spinners currently show is
                // what gets sent.
                String jiangeS = cs_jiange.getText().toString();//时间间隔 jiangeS
                String jiangeCount = cs_count.getText().toString();//重发次数 jiangeCount

                jiangeS = jiangeS.trim();
                // The placeholder cfjg, or the hint "重发间隔(分)", counts as no repeat and is sent as
                // "0".
                if (jiangeS == null || jiangeS == "" || jiangeS.equals(cfjg) || jiangeS.equals("重发间隔(分)")) {
                    jiangeS = "0";
                }
                params.put("interval", jiangeS);


                jiangeCount = jiangeCount.trim();
                // A missing count is allowed only with interval "0", where it becomes "1". For
                // example, interval "10" with the count still cfcs stops here with a toast and
                // closes the dialog.
                if (jiangeCount == null || jiangeCount == "" || jiangeCount.equals(cfcs)||jiangeCount.equals("0")) {

                    if (!jiangeS.equals("0")) {
                        ToastUtils.show(context, "请选择重发次数");
                        if (myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }
                        return;
                    }
                    jiangeCount = "1";

                }
                params.put("repeatCount", jiangeCount);

                // Closes the gate checked at the top of the click until one of the callbacks below
                // reopens it.
                isPublishSuccess = false;
                HttpUtilsAction.addGood(params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                        // The gate and the dialog are reset first, so every later branch leaves
                        // the screen ready for another tap.
                        isPublishSuccess = true;
                        String response = objectResponseInfo.result;
                        SysCommon.print("发布货源返回" + response);
                        if (myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }
                        int status = com.cn.wt.wtutils.utils.JSONUtils.getInt(response, "status", 0);
                        if (1 == status) {

                            try {
                                //这里获取nextFabuTime
                                Long next = com.cn.wt.wtutils.utils.JSONUtils.getLong(response, "nextFabuTime", 0L);
                                // Only a positive value replaces the stored timestamp; otherwise
                                // initYXM counts down from whatever was stored before.
                                if (next != null)
                                if (next > 0) {
                                    PreferencesUtils.putLong(context, "nextPublicGoodsTimestamp", next);
                                }
                            } catch (Exception e) {

                            }

                            // Starts the on-screen countdown to the next allowed publish from the
                            // stored timestamp.
                            initYXM();

                            // Reads the count that the click already lowered; with -99 only the
                            // plain success toast is shown.
                            int ySearchCnt = PreferencesUtils.getInt(context, "ySearchCnt", 22);
                            String cntStr = Integer.toString(ySearchCnt);
                            if (-99 == ySearchCnt) {
                                ToastUtils.show(context, "发布成功");
                            }else {
                                ToastUtils.show(context, "发布成功，您可发布货源"+ cntStr + "次" );
                                txt_ySearchCnt.setText("您可发布货源"+ cntStr + "次");
                            }

                            // An owner stays on the screen with a reset form to publish again; any
                            // other identity closes it.
                            if (identity.equals("good")) {
                                reSetContent();

                            }else {
                                finish();
                            }

                        } else {

                            // Shows the server's "info" message, or "发布失败" when the response has
                            // none.
                            ToastUtils.show(context, com.cn.wt.wtutils.utils.JSONUtils.getString(response, "info", "发布失败"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure only reopens the gate and closes the dialog; the user
                        // gets no message.
                        isPublishSuccess = true;
                        if (myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }
                    }
                });
            }
        });

        // Each picker opens CarWhereActivity with a type key; the choice comes back as a CityEvent
        // with the same type string, which onEventMainThread routes to this field.
        edit_car_length.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(GoodAddActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "add_car_length");
                startActivity(myIntent);
            }
        });
        edit_car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(GoodAddActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "add_car_type");
                startActivity(myIntent);
            }
        });
        edit_huowu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(GoodAddActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "add_good_type");
                startActivity(myIntent);
            }
        });

        // The city picker reports back through CityEvent with "good_add_end" or "good_add_star";
        // those cases also set the matching province/city/county fields.
        txt_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(GoodAddActivity.this, CityActivity.class);
                myIntent.putExtra("type", "good_add_end");
                startActivity(myIntent);
            }
        });
        txt_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(GoodAddActivity.this, CityActivity.class);
                myIntent.putExtra("type", "good_add_star");
                startActivity(myIntent);
            }
        });


        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        edit_good_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(GoodAddActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "good_add_unit");
                startActivity(myIntent);
            }
        });

        // Opens the publish history; a chosen record comes back as a HistoryAddEvent of type
        // "goodAddHis" and fills the whole form.
        title_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(context, HistoryGoodAddActivity.class);
                startActivity(myIntent);
            }
        });

        // Note and price are entered on the picker screen and come back as "good_add_note" and
        // "good_add_price" events.
        btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(GoodAddActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "good_add_note");
                startActivity(myIntent);
            }
        });

        btn_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(GoodAddActivity.this, CarWhereActivity.class);
                myIntent.putExtra("type", "good_add_price");
                startActivity(myIntent);
            }
        });

    }


    /**
     * 获取车辆或货源信息
     */
    private void getCarInfo() {

        // Posts the token and stored username. On status 1 the "info" object is parsed into
        // goodUserInfoBean and its numbers fill the phone boxes through
        // initUserInfo(UserInfoBean); otherwise the server message is shown.
        Map<String, String> params = new HashMap();
        params.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
        params.put("username", PreferencesUtils.getString(context, "username", ""));
        HttpUtilsAction.getCarOwnInfo(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                final String responseString = objectResponseInfo.result;
                int status = com.cn.wt.wtutils.utils.JSONUtils.getInt(responseString, "status", 0);
                if (1 == status) {
                    goodUserInfoBean = JSONUtils.fromJson(com.cn.wt.wtutils.utils.JSONUtils.getString(responseString, "info", "{}"), UserInfoBean.class);

                    initUserInfo(goodUserInfoBean);
                } else {
                    ToastUtils.show(context, com.cn.wt.wtutils.utils.JSONUtils.getString(responseString, "info", "发获取失败请重试"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }


    /**
     * Returns false after showing a toast on the first failed rule; publish then aborts before any
     * request is built.
     */
    @Override
    public boolean validate() {
        // An empty label, or one still equal to the layout's start hint string, means no start has
        // been chosen.
        if (txt_star.getText().equals("") || txt_star.getText().toString().equals(getResources().getString(R.string.address_start))) {
            ToastUtils.show(context, "请选择出发地");
            return false;
        }
        if (txt_end.getText().equals("") || txt_end.getText().toString().equals(getResources().getString(R.string.address_end))) {
            ToastUtils.show(context, "请选择目的地");
            return false;
        }

        if (!common.isOPen(this)) {
            common.openGPS(this);
            SysCommon.print("强制开启GPS");
        }

        // When limitCity is set, a start or end city equal to it is refused.
        String limitCity = PreferencesUtils.getString(context, "limitCity", "");
        if (!TextUtils.isEmpty(limitCity)) {

            if (limitCity.equalsIgnoreCase(startCity)||limitCity.equalsIgnoreCase(endCity)) {
                ToastUtils.show(context, "您没有权限发布此城市的信息!");
                return false;
            }
            // The special value "发货源" refuses the publish and also opens DepositActivity.
            if (limitCity.equalsIgnoreCase("发货源")) {
                ToastUtils.show(context, "您可发布冷藏信息，发布货源信息联系13000000000");
                Intent intent = new Intent(context, DepositActivity.class);
                context.startActivity(intent);
                return false;
            }
        }

        return true;
    }


    /**
     * Fills the phone boxes from the stored numbers; boxes whose stored value is empty keep the
     * layout's visibility and text. The short number and phone1 are disabled, so the user cannot
     * change their checked state.
     */
    private void initUserInfo() {

        if (!PreferencesUtils.getString(context, "UserShortPhone", "").equalsIgnoreCase("")) {
            cb_tel0.setVisibility(View.VISIBLE);
            cb_tel0.setEnabled(false);
            cb_tel0.setText(PreferencesUtils.getString(context, "UserShortPhone", ""));
        }

        if (!PreferencesUtils.getString(context, "UserPhone1", "").equalsIgnoreCase("")) {
            cb_tel1.setVisibility(View.VISIBLE);
            cb_tel1.setEnabled(false);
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


    /**
     * Reads from the server bean: an empty number becomes "未知", and only boxes with a real number
     * are made visible. Boxes already visible are never hidden here.
     */
    private void initUserInfo(UserInfoBean goodUserInfoBean) {


        cb_tel0.setText(goodUserInfoBean.getShortPhone().equalsIgnoreCase("") ? "未知" : goodUserInfoBean.getShortPhone());
        if (!cb_tel0.getText().equals("未知")) {
            cb_tel0.setVisibility(View.VISIBLE);
        }
        cb_tel1.setText(goodUserInfoBean.getPhone1().equalsIgnoreCase("") ? "未知" : goodUserInfoBean.getPhone1());
        if (!cb_tel1.getText().equals("未知")) {
            cb_tel1.setVisibility(View.VISIBLE);
        }
        cb_tel2.setText(goodUserInfoBean.getPhone2().equalsIgnoreCase("") ? "未知" : goodUserInfoBean.getPhone2());
        if (!cb_tel2.getText().equals("未知")) {
            cb_tel2.setVisibility(View.VISIBLE);
        }
        cb_tel3.setText(goodUserInfoBean.getPhone3().equalsIgnoreCase("") ? "未知" : goodUserInfoBean.getPhone3());
        if (!cb_tel3.getText().equals("未知")) {
            cb_tel3.setVisibility(View.VISIBLE);
        }
        cb_tel4.setText(goodUserInfoBean.getPhone4().equalsIgnoreCase("") ? "未知" : goodUserInfoBean.getPhone4());
        if (!cb_tel4.getText().equals("未知")) {
            cb_tel4.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initHandler() {
        // Any message closes the progress dialog; what 10010 also shows a network error toast.
        // Runnables posted by initGps run on this handler without reaching handleMessage.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                if (10010 == msg.what) {
                    ToastUtils.show(context, "网络连接失败，请检查网络连接");
                }

            }
        };

    }

    /**
     * Clears the destination and cargo fields for the next listing and restores the start to the
     * registration address, as initData does. The delivery address, the repeat spinners and the
     * phone boxes keep their values.
     */
    private void reSetContent() {
        txt_end.setText("");
        edit_huowu.setText("");
        edit_car_type.setText("");
        edit_car_length.setText("");
        edit_price.setText("");
        edit_msg.setText("");
        edit_good_count.setText("");
        edit_car_count.setText("");
        edit_good_weight.setText("");

        endProv = "";
        endCity = "";
        endCounty = "";


        startProv = PreferencesUtils.getString(context, "RegProv", "");
        startCity = PreferencesUtils.getString(context, "RegCity", "");
        startCounty = PreferencesUtils.getString(context, "RegCounty", "");
        String s = startProv;
        if (startCity != null) {
            if (!startCity.equalsIgnoreCase("")) {
                s = startProv + ","+ startCity;
            }
        }
        if (startCounty != null) {
            if (!startCounty.equalsIgnoreCase("")) {
                s = s + "," + startCounty;
            }
        }
        txt_star.setText(s);
    }

    /**
     * Kept apart from myHandler so that onDestroy can remove exactly the countdown runnable.
     */
    private Handler publishHandle = new Handler();
    private Runnable runnable = null;

    /**
     * Counts down to the next allowed publish. For example, a stored time 30500 ms ahead gives 30
     * s: the label reads "还剩30秒" with tag 30, and each second the tag drops by one until the
     * button is enabled and reads "发布" again. A time already past returns without changing
     * anything.
     */
    private void initYXM(){
        try {
            Long next = PreferencesUtils.getLong(context, "nextPublicGoodsTimestamp", 0L);
            Date date = new Date();
            long curMsecond = date.getTime();
            long sMsecond = next - curMsecond;
            if (sMsecond < 0) {
                return;
            }
            long sSecond = sMsecond / 1000;
            //显示到文本框上
            txt_upload.setText("还剩" + sSecond + "秒");
            // The seconds are kept in the view tag, so the runnable reads and rewrites the count
            // there instead of recomputing it from the clock.
            txt_upload.setTag(sSecond);
            runnable = new Runnable() {// 每秒刷新一次倒计时
                @Override
                public void run() {


                    // Once the label is back to "发布", the loop stops without posting again.
                    if (txt_upload.getText().toString().equalsIgnoreCase("发布")) {
                        return;
                    }

                    // The tag starts as a Long and is later replaced by an int; String.valueOf
                    // followed by parseInt reads both.
                    int history = Integer.parseInt(String.valueOf(txt_upload.getTag()));
                    if (history - 1 <= 0) {

                        txt_upload.setEnabled(true);
                        txt_upload.setText("发布");
                    }else {
                        txt_upload.setEnabled(false);
                        txt_upload.setText("还剩" + String.valueOf(history - 1) + "秒");
                        txt_upload.setTag(history - 1);
                        publishHandle.postDelayed(this, 1000);
                    }
                }
            };
            publishHandle.postDelayed(runnable, 1000);
        }catch (Exception e){

        }

    }


    /**
     * Values for the Extras.TYPE intent extra read in initData: 0 is normal entry, 1 preselects
     * the single-vehicle type, 2 the tractor type.
     */
    public class Type{
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_D = 1;
        public static final int TYPE_QY = 2;
    }

    public class Extras{
        public static final String TYPE = "type";
    }
    /**
     * EventBus calls this on the main thread. The event's type is the same string the picker was
     * launched with. For the unit, car type, length and cargo cases, an empty value or the field's
     * placeholder word clears the field.
     */
    public void onEventMainThread(CityEvent event) {


        String shi;
        switch (event.getType()) {
            case "good_add_unit":

                shi = event.getShi();
                if (shi.equalsIgnoreCase("") || shi.equalsIgnoreCase("单位")) {
                    edit_good_weight.setText("");
                } else {
                    edit_good_weight.setText(shi);
                }
                break;

            case "add_car_type":
                shi = event.getShi();

                if (shi.equalsIgnoreCase("") || shi.equalsIgnoreCase("车型")) {
                    edit_car_type.setText("");
                } else {
                    edit_car_type.setText(shi);
                }
                break;

            case "add_car_length":
                shi = event.getShi();

                if (shi.equalsIgnoreCase("") || shi.equalsIgnoreCase("车长")) {
                    edit_car_length.setText("");
                } else {
                    edit_car_length.setText(shi);
                }
                break;


            case "add_good_type":
                shi = event.getShi();
                if (shi.equalsIgnoreCase("") || shi.equalsIgnoreCase("货物")) {
                    edit_huowu.setText("");
                } else {
                    edit_huowu.setText(shi);
                }
                break;

            // An empty city clears the start. Otherwise the parts are stored, with county "全部"
            // stored as "". The label is "province,city[,county]", but for the four cities listed
            // it drops the province: city "北京" with county "朝阳" shows "北京,朝阳".
            case "good_add_star":


                shi = event.getShi();

                if (shi.equalsIgnoreCase("")) {
                    txt_star.setText("");
                    startProv = "";
                    startCity = "";
                    startCounty = "";
                } else {
                    startProv = event.getProvince();
                    startCity = event.getShi();
                    startCounty = event.getQu().equals("全部") ? "" : event.getQu();
                    String s = event.getQu().equals("全部") || event.getQu().equals("") ? "" : ","+event.getQu();
                    txt_star.setText(event.getProvince() + ","+ event.getShi() + s);
                    if (startCity.equalsIgnoreCase( "北京") || startCity.equalsIgnoreCase("天津") || startCity.equalsIgnoreCase("上海") || startCity.equalsIgnoreCase("重庆")) {
                        txt_star.setText(startCity + s);
                    }
                }

                break;

            // Same rules as the start case, applied to the destination fields and label.
            case "good_add_end":
                shi = event.getShi();

                if (shi.equalsIgnoreCase("")) {
                    txt_end.setText("");
                    endProv = "";
                    endCity = "";
                    endCounty = "";
                } else {
                    endProv = event.getProvince();
                    endCity = event.getShi();

                    endCounty = event.getQu().equals("全部") ? "" : event.getQu();
                    String s = event.getQu().equals("全部") || event.getQu().equals("") ? "" : ","+event.getQu();
                    txt_end.setText(event.getProvince() + ","+ event.getShi() + s);
                    if (endCity.equalsIgnoreCase( "北京") || endCity.equalsIgnoreCase("天津") || endCity.equalsIgnoreCase("上海") || endCity.equalsIgnoreCase("重庆")) {
                        txt_end.setText(endCity + s);
                    }
                }

                break;

            // Price and note are copied as returned; an empty value clears the field.
            case "good_add_price":
                shi = event.getShi();
                if (StringUtils.isEmpty(shi)) {
                    edit_price.setText("");
                }else {
                    edit_price.setText(shi);
                }
                break;
            case "good_add_note" :
                shi = event.getShi();
                if (StringUtils.isEmpty(shi)) {
                    edit_msg.setText("");
                }else {
                    edit_msg.setText(shi);
                }
                break;
        }

    }

    /**
     * Refills the form from one history record, using the same address rules as the city events.
     * Fields missing from the record, such as the repeat settings and the phone boxes, keep their
     * current values.
     */
    public void onEventMainThread(HistoryAddEvent event) {

        switch (event.getType()) {
            case "goodAddHis":
                HistoryGoodAddBean.DataBean histGoodAddBean = event.getHistGoodAddBean();

                if (histGoodAddBean != null) {

                    if (histGoodAddBean.getStartCity().equalsIgnoreCase("")) {
                        txt_star.setText("");
                        startProv = "";
                        startCity = "";
                        startCounty = "";
                    } else {
                        startProv = histGoodAddBean.getStartProv();
                        startCity = histGoodAddBean.getStartCity();
                        startCounty = histGoodAddBean.getStartCounty().equals("全部") ? "" : histGoodAddBean.getStartCounty();
                        String s = histGoodAddBean.getStartCounty().equals("全部") || "".equalsIgnoreCase(histGoodAddBean.getStartCounty()) ? "" : ","+histGoodAddBean.getStartCounty();
                        txt_star.setText(histGoodAddBean.getStartProv() + ","+ histGoodAddBean.getStartCity() + s);
                        if (startCity.equalsIgnoreCase( "北京") || startCity.equalsIgnoreCase("天津") || startCity.equalsIgnoreCase("上海") || startCity.equalsIgnoreCase("重庆")) {
                            txt_star.setText(startCity + s);
                        }
                    }

                    if (histGoodAddBean.getEndCity().equalsIgnoreCase("")) {
                        txt_end.setText("");
                        endProv = "";
                        endCity = "";
                        endCounty = "";
                    } else {
                        endProv = histGoodAddBean.getEndProv();
                        endCity = histGoodAddBean.getEndCity();
                        endCounty = histGoodAddBean.getEndCounty().equals("全部") ? "" : histGoodAddBean.getEndCounty();
                        String s = histGoodAddBean.getEndCounty().equals("全部") || "".equalsIgnoreCase(histGoodAddBean.getEndCounty()) ? "" : ","+histGoodAddBean.getEndCounty();
                        txt_end.setText(histGoodAddBean.getEndProv() + ","+ histGoodAddBean.getEndCity() + s);
                        if (endCity.equalsIgnoreCase( "北京") || endCity.equalsIgnoreCase("天津") || endCity.equalsIgnoreCase("上海") || endCity.equalsIgnoreCase("重庆")) {
                            txt_end.setText(endCity + s);
                        }
                    }


                    // Cargo type, vehicle type, length, price and note are copied unchanged; the
                    // combined weight and count strings are split apart below.
                    edit_huowu.setText(histGoodAddBean.getCType());

                    //初始化车型
                    edit_car_type.setText(histGoodAddBean.getTType());

                    //初始化车长
                    edit_car_length.setText(histGoodAddBean.getTLength());


                    //初始化价格
                    edit_price.setText(histGoodAddBean.getPrice());

                    //初始化补充说明
                    edit_msg.setText(histGoodAddBean.getNote());
                    SysCommon.print(histGoodAddBean.getNote());


                    //初始化:货物数量
                    edit_good_count.setText(removeHan(histGoodAddBean.getCWeight()));


                    //初始化:货物的单位
                    edit_good_weight.setText(getHan(histGoodAddBean.getCWeight()));



                    //初始化:车辆数量
                    edit_car_count.setText(removeHan(histGoodAddBean.getTNum()));


                    //初始化:交货地址
                    txt_jiehuo.setText(histGoodAddBean.getDelyAddress());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the countdown and every post on myHandler, including the self-reposting initGps
        // loop, so none of them run after the screen is gone; then undoes the EventBus
        // registration and the location start from initData.
        publishHandle.removeCallbacks(runnable);
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventBus.getDefault().unregister(context);
        ((AppContext) getApplication()).mLocationClient.stopLocation();//这里停止定位。
    }

    /**
     * Deletes every character in the range U+4E00 to U+9FA5 and keeps digits, letters and
     * punctuation.
     */
    private String removeHan(String con) {
        Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");//正则匹配,查找有中文的字符串
        Matcher mat = pat.matcher(con);//使用正则匹配给定的输入查找字符串，string传入的字符串
        String summary = mat.replaceAll("");//将满足正则表达式的的字符换成空值。
        return summary;
    }

    /**
     * The reverse of removeHan: keeps only characters in that range, so "20吨" gives "吨".
     */
    private String getHan(String con) {
        con = con.replaceAll("[^\u4e00-\u9fa5]", "");//只保留中文字符

        return con;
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
