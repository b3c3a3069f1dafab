/*
 * Lets a driver send a rescue request with a message, chosen phone numbers and the current
 * position. onCreate builds the views, starts location updates and a loop that saves each new fix
 * into preferences, then loads the owner's record to fill the phone checkboxes. Tapping ok checks
 * that the message is not blank, shows the progress dialog and sends the form through
 * HttpUtilsAction.addSOS; a status of 1 closes the screen. myHandler is shared: initHandler
 * creates it, the location loop runs on it, and each message it handles dismisses the dialog.
 */
package com.cn.jj.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.jj.AppContext;
import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.bean.UserInfoBean;
import com.cn.jj.data.MyUrls;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.MyProgressDialog;
import com.cn.wt.wtutils.http.RequestParams;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

public class HelpAddActivity extends BaseActivity {

    private EditText edit_info;
    /**
     * cb_tel0 holds the short number and cb_tel1 to cb_tel4 the four phones; their text is what
     * gets sent.
     */
    private CheckBox cb_tel0;
    private CheckBox cb_tel1;
    private CheckBox cb_tel2;
    private CheckBox cb_tel3;
    private CheckBox cb_tel4;

    private Button title_back;
    private Button title_setting;
    private TextView title_title, txt_ok;
    private MyProgressDialog myProgressDialog;

    // 用户信息bean
    private UserInfoBean goodUserInfoBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help_add); // 加载视图
        initActivity(true); // 配置activity

        // initHandler must run before initData, because initData calls initGps, which posts on
        // myHandler; in the other order myHandler would be null.
        initHandler(); // 初始回调函数
        // initView comes before initData and initListener, which use the title views, txt_ok and
        // title_back it looks up.
        initView(); //初始化控件
        initData(); // 初始化数据
        initListener(); //初始化监听事件

        // Runs last so the checkboxes already exist when the owner's phones arrive.
        getCarOwnInfo();
    }


    @Override
    public void initView() {
        title_back = (Button) this.findViewById(R.id.title_back);
        title_setting = (Button) findViewById(R.id.title_setting);
        title_title = (TextView) findViewById(R.id.title_title);

        edit_info = (EditText) findViewById(R.id.edit_info);

        txt_ok = (TextView) findViewById(R.id.txt_ok);
        cb_tel0 = (CheckBox) findViewById(R.id.cb_tel0);
        cb_tel1 = (CheckBox) findViewById(R.id.cb_tel1);
        cb_tel2 = (CheckBox) findViewById(R.id.cb_tel2);
        cb_tel3 = (CheckBox) findViewById(R.id.cb_tel3);
        cb_tel4 = (CheckBox) findViewById(R.id.cb_tel4);

    }


    @Override
    public void initData() {
        title_title.setText("发布求援");
        title_setting.setVisibility(View.INVISIBLE);

        ((AppContext) getApplication()).mLocationClient.startLocation(); //启动定位
        initGps();

        // Created here, before any click can reach publishHelp, which calls isShowing on it.
        myProgressDialog = new MyProgressDialog(context);
    }


    @Override
    public void initHttp() {
    }

    /**
     * Both initHttp overrides are empty; requests in this screen go through HttpUtilsAction.
     */
    @Override
    public void initHttp(String url, Map<String, String> maps, int requestType, int type) {
    }

    @Override
    public void initListener() {
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishHelp();
            }
        });
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpAddActivity.this.onBackPressed();
            }
        });
    }


    /**
     * 发布求援
     */
    private void publishHelp() {
        try {
            if (validate()) {
                // The isShowing check keeps a second tap from calling show on a dialog that is
                // already open.
                if (!myProgressDialog.isShowing()) {
                    myProgressDialog.show();
                }
                mygetWebInfo = new MygetWebInfo(myHandler, context, MyUrls.HOST + "/action/user/driver/sos", false, true, "发布求救信息");
                RequestParams requestParams = new RequestParams();

                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", PreferencesUtils.getString(context, "access_token", "")); //access_token
                map.put("driverName", PreferencesUtils.getString(context, "UserNameTxt", "")); //drivername
                map.put("rescueMsg", edit_info.getText().toString().trim()); //信息
                SysCommon.print("求援信息:" + edit_info.getText().toString().trim());
                // Only checked boxes add their key, so an unchecked phone is left out of the
                // request rather than sent empty.
                if (cb_tel1.isChecked()) {
                    map.put("phone1", cb_tel1.getText().toString()); // 电话1
                }
                if (cb_tel2.isChecked()) { // 电话2
                    map.put("phone2", cb_tel2.getText().toString());
                }
                if (cb_tel3.isChecked()) { // 电话3
                    map.put("phone3", cb_tel3.getText().toString());
                }
                if (cb_tel4.isChecked()) { // 电话4
                    map.put("phone4", cb_tel4.getText().toString());
                }
                if (cb_tel0.isChecked()) { // 短号
                    map.put("shortPhone", cb_tel0.getText().toString());
                }
                // lng and lat come from preferences written by the initGps loop. That value may
                // date from an earlier run, or be "" if no fix was ever stored.
                map.put("lng", PreferencesUtils.getString(context, "lng", "")); //lng
                map.put("lat", PreferencesUtils.getString(context, "lat", "")); // lat

                HttpUtilsAction.addSOS(map, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> stringResponseInfo) {

                        // The dialog is closed in both onSuccess and onFailure, so it never
                        // outlives the request.
                        if (myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }
                        String resultstr = stringResponseInfo.result;
                        // A missing status reads as 0 and counts as failure. The server's info
                        // text, or the fallback, is then shown and the screen stays open so the
                        // user can retry.
                        if (JSONUtils.getInt(resultstr, "status", 0) == 1) {
                            ToastUtils.show(context, "发布成功");
                            HelpAddActivity.this.onBackPressed();
                        } else {
                            ToastUtils.show(context, JSONUtils.getString(resultstr, "info", "获取失败请重试"));
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A transport failure only closes the dialog; no message is shown here.
                        if (myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }

                    }
                });
            }
        } catch (Exception ex) {
            // Any exception while building the request is only logged. The dialog may already be
            // showing at that point.
            SysCommon.print("请求网络出错 initpost:" + ex.getMessage());
        }
    }


    /**
     * 获取车主信息,初始化信息填充
     */
    private void getCarOwnInfo() {

        // The request is keyed by the stored token and username; either one defaults to "" when
        // absent.
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", PreferencesUtils.getString(context, "access_token", "")); //access_token
        map.put("username", PreferencesUtils.getString(context, "username", "")); //username


        HttpUtilsAction.getCarOwnInfo(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {

                String resultstr = stringResponseInfo.result;

                if (JSONUtils.getInt(resultstr, "status", 0) == 1) {

                    // The info field, or "{}" when it is missing, is parsed into UserInfoBean with
                    // the JSON helper from the wtutils json package.
                    goodUserInfoBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(resultstr, "info", "{}"), UserInfoBean.class);

                    initUserInfo(goodUserInfoBean);

                } else {
                    ToastUtils.show(context, JSONUtils.getString(resultstr, "info", "获取失败请重试"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Without the owner's record the checkboxes keep their layout text and visibility.
                ToastUtils.show(context, "获取失败请重试");
            }
        });


    }

    @Override
    public boolean validate() {

        // Comparing to "" after trim rejects whitespace-only messages. For example, "   " becomes
        // "" and the request is not sent.
        if (edit_info.getText().toString().trim().equalsIgnoreCase("")) {
            ToastUtils.show(context, "请先填写求援信息");
            return false;
        }

        return true;
    }

    @Override
    protected void initHandler() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Every message, whatever its what value, closes the dialog first.
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();

                switch (msg.what) {
                    // 10010 is the only code that shows a toast; any other code only closes the
                    // dialog.
                    case 10010: // 网络连接错误
                        ToastUtils.show(context, "网络连接失败，请检查网络连接");
                        break;
                }

            }
        };
    }


    /**
     * 初始化用户信息
     *
     * @param bean
     */
    private void initUserInfo(UserInfoBean bean) {
        // 设置用户电话
        cb_tel0.setText(bean.getShortPhone().equalsIgnoreCase("") ? "未知" : bean.getShortPhone());
        // An empty phone becomes the text 未知 and its box keeps its layout visibility. A real
        // number makes the box visible. For example, a shortPhone of "" yields 未知 and no
        // visibility change. The method never hides a box.
        if (!cb_tel0.getText().equals("未知")) {
            cb_tel0.setVisibility(View.VISIBLE);
        }
        cb_tel1.setText(bean.getPhone1().equalsIgnoreCase("") ? "未知" : bean.getPhone1());
        if (!cb_tel1.getText().equals("未知")) {
            cb_tel1.setVisibility(View.VISIBLE);
        }
        cb_tel2.setText(bean.getPhone2().equalsIgnoreCase("") ? "未知" : bean.getPhone2());
        if (!cb_tel2.getText().equals("未知")) {
            cb_tel2.setVisibility(View.VISIBLE);
        }
        cb_tel3.setText(bean.getPhone3().equalsIgnoreCase("") ? "未知" : bean.getPhone3());
        if (!cb_tel3.getText().equals("未知")) {
            cb_tel3.setVisibility(View.VISIBLE);
        }
        cb_tel4.setText(bean.getPhone4().equalsIgnoreCase("") ? "未知" : bean.getPhone4());
        if (!cb_tel4.getText().equals("未知")) {
            cb_tel4.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 初始化gps
     */
    private void initGps() {

        // The task stores the location when one is present and reschedules itself every tick,
        // until onDestroy removes it.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // myAMapLocation stays null until the location client reports a fix. Until then
                // nothing is stored, but the task still reschedules itself below.
                if (((AppContext) getApplication()).myAMapLocation != null) {
                    PreferencesUtils.putString(context, "address", ((AppContext) getApplication()).myAMapLocation.getAddress()); //地址
                    // Longitude and latitude are stored as strings by concatenating with "", which
                    // matches how publishHelp reads them back with getString.
                    PreferencesUtils.putString(context, "lng", ((AppContext) getApplication()).myAMapLocation.getLongitude() + ""); //经度
                    PreferencesUtils.putString(context, "lat", ((AppContext) getApplication()).myAMapLocation.getLatitude() + ""); //纬度

                    SysCommon.print(((AppContext) getApplication()).myAMapLocation.getLongitude() + "");
                }
                //注册定时器
                myHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 1 s location loop of initGps and the location client started in initData.
        myHandler.removeCallbacksAndMessages(null);
        ((AppContext) getApplication()).mLocationClient.stopLocation();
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
