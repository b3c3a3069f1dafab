/*
 * A form screen where a driver publishes, edits or views a job-seeking record. The launching
 * intent picks the mode: a fresh publish, an edit with the form pre-filled from a DriverBean, or a
 * read-only view that is pre-filled with its controls disabled and the publish button hidden.
 * Skill checkboxes and the long/short radio group feed fields kept up to date by listeners. List
 * dialogs fill the label views, and a city picker answers through an EventBus CityEvent. On
 * publish, checkComplete reads every input, validates the values in a fixed order and hands them
 * to uploadInfo, which posts an add or an update request and closes the screen when the server
 * reports status 1.
 */
package com.cn.jj.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.activity.CityActivity;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.mine.DriverBean;
import com.cn.jj.data.MyUrls;
import com.cn.jj.utils.IDCardUtils;
import com.cn.jj.utils.RegUtils;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.log.LogUtils;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 司机求职信息
 */
public class DriverIntroducedApplyInfoActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private Button btn_back;
    private Button btn_setting;
    private TextView txt_title;

    /**
     * Four skill checkboxes; each toggle writes or clears one of the skill token fields below
     * through onCheckedChanged.
     */
    private CheckBox mTypeOneCb, mTypeTwoCb;
    private CheckBox mTypeThreeCb, mTypeFourCb;
    private View mCarGradeLinear, mAgeLinear;
    private View mNationLinear, mAgeCarLinear;
    private View mOriginLinear, mTimeApplyLinear;
    private View mIDCardLinear, mTelLinear;
    private View mHealthApplyLinear, mAddressRandApplyLinear;
    private RadioGroup mTypeList;
    private RadioButton mTypeLongRb, mTypeShortRb;
    private EditText mAgeEdt, mIDCardEdt;
    private EditText mTelEdt;
    private TextView tv_edtTel;
    private TextView mCarGradeTv;
    private EditText mNationEdt;
    private EditText mCarAgeEdt;
    private EditText mOriginEdt;
    private EditText mMsgEdt;
    private TextView mTimeApplyTv;
    private TextView mChargeFeeTv;
    private TextView mAccountBalanceTv;
    private TextView mHealthApplyTv;
    private TextView mAddressRandApplyTv;
    private Button mPublishInfoBtn;
    private TextView tv_work_time;//提示工作时间
    private TextView tv_range;//提示工作地点
    private TextView tv_desc;//提示工作描述

    /**
     * Row showing the record's creation time; it is made visible only in view mode.
     */
    private LinearLayout ll_publish;
    private TextView tv_publish;

    /**
     * Skill tokens: each is empty while its checkbox is unchecked and holds a fixed token while
     * checked, and checkComplete joins the non-empty ones with commas.
     */
    private String bangua = "";
    private String danche = "";
    private String xiaoche = "";
    private String daoche = "";
    private String original = "";

    /**
     * Region sent with the request; set only by initDetail from the bean or by a sig_address_rand
     * CityEvent, so on a fresh publish these stay empty until the city picker answers.
     */
    private String province = "";
    private String city = "";
    private String county = "";
    private String drvValid = "";
    /**
     * "1" for long-term and "2" for short-term, written only by the RadioGroup listener and sent
     * as choiceCla.
     */
    private String typePosition = "";
    /**
     * Values read back from the views by checkComplete on each publish attempt, overwriting
     * whatever they held before.
     */
    private String age = "";
    private String tType = "";
    private String msg = "";
    private String driveAge = "";
    private String health = "";//健康程度
    private String minzu = "";//民族
    private String phone = "";
    private String idCard = "";
    private String tempAddress = "";
    /**
     * Only 2 makes checkComplete send an update carrying the bean's id; any other value sends an
     * add request.
     */
    private int operationType = 1;
    /**
     * Acts as an in-flight flag: uploadInfo sets it false before sending and each callback sets it
     * back to true, so a second tap while a request is pending is ignored.
     */
    private boolean isPublishSuccess = true;
    /**
     * The record passed in as the currentDriverBean extra; it may be null on a fresh publish, in
     * which case initDetail fills nothing.
     */
    private DriverBean currentDriverBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_introduced_apply_info);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives the city
        // picker's answer for the whole life of the screen.
        EventBus.getDefault().register(this);

        // Order matters: listeners are attached before initData, so when initDetail pre-checks the
        // skill boxes and the long/short radio button, the listeners fire and fill the skill
        // tokens and typePosition just as a user tap would.
        initHandler();
        initView();
        initListener();
        initData();

    }

    @Override
    public void initView() {
        txt_title = (TextView) findViewById(R.id.title_title);
        btn_back = (Button) findViewById(R.id.title_back);
        btn_setting = (Button) findViewById(R.id.title_setting);

        mTypeOneCb = (CheckBox) findViewById(R.id.rb_type_one);
        mTypeTwoCb = (CheckBox) findViewById(R.id.rb_type_two);
        mTypeThreeCb = (CheckBox) findViewById(R.id.rb_type_three);
        mTypeFourCb = (CheckBox) findViewById(R.id.rb_type_four);
        mCarGradeLinear = findViewById(R.id.linearCarGrade);
        mAgeLinear = findViewById(R.id.linearAge);
        mNationLinear = findViewById(R.id.linearNation);
        mAgeCarLinear = findViewById(R.id.linearAgeCar);
        mOriginLinear = findViewById(R.id.linearOrigin);
        mTimeApplyLinear = findViewById(R.id.linearTimeApply);
        mIDCardLinear = findViewById(R.id.linearIDCard);
        mTelLinear = findViewById(R.id.linearTel);
        mHealthApplyLinear = findViewById(R.id.linearHealthApply);
        mAddressRandApplyLinear = findViewById(R.id.linearAddressRandApply);
        mTypeList = (RadioGroup) findViewById(R.id.linearTypeList);
        mTypeLongRb = (RadioButton) findViewById(R.id.rb_type_long);
        mTypeShortRb = (RadioButton) findViewById(R.id.rb_type_short);
        mAgeEdt = (EditText) findViewById(R.id.edtAge);
        mIDCardEdt = (EditText) findViewById(R.id.edtIDCard);
        mTelEdt = (EditText) findViewById(R.id.edtTel);
        tv_edtTel = (TextView) findViewById(R.id.tv_edtTel);
        mCarGradeTv = (TextView) findViewById(R.id.tvCarGrade);
        mNationEdt = (EditText) findViewById(R.id.edtNation);
        mCarAgeEdt = (EditText) findViewById(R.id.edtAgeCar);
        mOriginEdt = (EditText) findViewById(R.id.edtOrigin);
        mMsgEdt = (EditText) findViewById(R.id.edtMsg);
        mTimeApplyTv = (TextView) findViewById(R.id.tvTimeApply);
        mChargeFeeTv = (TextView) findViewById(R.id.tvChargeFee);
        mAccountBalanceTv = (TextView) findViewById(R.id.tvAccountBalance);
        mHealthApplyTv = (TextView) findViewById(R.id.tvHealthApply);
        mAddressRandApplyTv = (TextView) findViewById(R.id.tvAddressRandApply);
        mPublishInfoBtn = (Button) findViewById(R.id.btnPublishInfo);

        tv_work_time = (TextView) findViewById(R.id.tv_work_time);
        tv_range = (TextView) findViewById(R.id.tv_range);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        ll_publish = (LinearLayout) findViewById(R.id.ll_publish);
        tv_publish = (TextView) findViewById(R.id.tv_publish);
    }

    // 1 是首次发布， 2是编辑， 4是查看
    @Override
    public void initData() {
        currentDriverBean = (DriverBean) getIntent().getSerializableExtra("currentDriverBean");
        operationType = getIntent().getIntExtra("operationType", 1);

        switch (operationType) {
            // operationType == 1 首次发布信息 type 决定文字显示
            case 1: {
                // The type extra only changes the title: 1 and 2 each get their own title, and any
                // other value leaves the layout's title in place.
                Integer type = 1;
                try {
                    type = getIntent().getIntExtra("type", 1);
                } catch (Exception e) {
                }
                // 1 - type != 0 is the same test as type != 1, so only the else branch sets a
                // title.
                if (1 - type != 0) {
                } else {
                    //求职信息
                    txt_title.setText("发布求职信息");
                }
                if (2 - type != 0) {
                } else {
                    //招聘信息
                    txt_title.setText("发布招聘信息");
                }
            }
            break;

            case 2: {
                txt_title.setText("编辑信息");
                initDetail();
            }
            break;

            case 4: {
                //查看详情
                ll_publish.setVisibility(View.VISIBLE);
                txt_title.setText("查看信息");
                // initDetail runs before disableControls so the fields are filled first; the
                // disabled controls keep their text.
                initDetail();
                disableControls();
            }
            break;

            default: {
            }
            break;
        }
    }

    /**
     * Copies the bean into the form: text fields, labels, the region fields used for upload, the
     * drvValid code turned back into its label, the skill boxes and the long/short radio button.
     * It does nothing when the bean is null.
     */
    private void initDetail() {
        if (currentDriverBean != null) {
            mAgeEdt.setText(currentDriverBean.getAge() + "");
            mIDCardEdt.setText(currentDriverBean.getIdCard());
            mTelEdt.setText(currentDriverBean.getPhone());
            tv_edtTel.setText(currentDriverBean.getPhone());
            // The phone is shown as a linked read-only label instead of the edit box, but the edit
            // box still holds the number, and checkComplete reads the number from there.
            mTelEdt.setVisibility(View.GONE);
            tv_edtTel.setVisibility(View.VISIBLE);
            // Any run of five or more digits in the label becomes a tel: link, so tapping it dials
            // the number.
            Pattern pattern = Pattern.compile("\\d{5,}");
            Linkify.addLinks(tv_edtTel, pattern, "tel:");
            mCarAgeEdt.setText(currentDriverBean.getDriveAge());
            // The label and the fields that get uploaded, unless a sig_address_rand CityEvent replaces them.
            mAddressRandApplyTv.setText(currentDriverBean.getProvince() + currentDriverBean.getCity() + currentDriverBean.getCounty());
            province = currentDriverBean.getProvince(); city = currentDriverBean.getCity(); county = currentDriverBean.getCounty();
            mNationEdt.setText(currentDriverBean.getMinzu());
            mMsgEdt.setText(currentDriverBean.getMsg());
            mCarGradeTv.setText(currentDriverBean.gettType());

            // Code 1 shows the long-term label and code 2 the temporary label; other values leave
            // the label as laid out. checkComplete maps these labels back to 1 and 2.
            if (currentDriverBean.getDrvValid() == 1) {
                mTimeApplyTv.setText("长期");
            } else if (currentDriverBean.getDrvValid() == 2) {
                mTimeApplyTv.setText("临时");
            }

            mHealthApplyTv.setText(currentDriverBean.getHealth());
            LogUtils.d("lqq--isEdit--currentDriverBean->" + currentDriverBean.toString());
            LogUtils.d("lqq--isEdit--getSkills->" + currentDriverBean.getSkills());
            // Skills are stored as a comma-separated list of names; each recognised name checks
            // its box, which sets the matching token through onCheckedChanged, and unrecognised
            // names are skipped.
            if (!StringUtils.isEmpty(currentDriverBean.getSkills())) {
                String[] carTypeSkills = currentDriverBean.getSkills().split(",");
                for (String carTypeSkill : carTypeSkills) {
                    if (carTypeSkill.equals("半挂")) {
                        mTypeOneCb.setChecked(true);
                    } else if (carTypeSkill.equals("单车")) {
                        mTypeTwoCb.setChecked(true);
                    } else if (carTypeSkill.equals("小车")) {
                        mTypeThreeCb.setChecked(true);
                    } else if (carTypeSkill.equals("半挂倒车")) {
                        mTypeFourCb.setChecked(true);
                    }
                }
            }

            // Checking a radio button here fires the RadioGroup listener, which sets typePosition
            // to "1" or "2".
            if (currentDriverBean.getChoiceCla() == 1) {
                mTypeLongRb.setChecked(true);
            } else if (currentDriverBean.getChoiceCla() == 2) {
                mTypeShortRb.setChecked(true);
            }
            if (!TextUtils.isEmpty(currentDriverBean.getCreateTim())) {
                try {
                    // Keeps only the first 19 characters of the creation time; a shorter string
                    // throws, the exception is swallowed, and the label stays as it was.
                    tv_publish.setText(currentDriverBean.getCreateTim().substring(0, 19));
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Makes the form read-only for view mode: picker rows and labels stop taking clicks, edit
     * boxes are disabled, and the publish button is removed so checkComplete cannot be reached.
     * Because this runs after initListener, the non-clickable state is what sticks.
     */
    private void disableControls() {
        mTypeOneCb.setClickable(false);
        mTypeTwoCb.setClickable(false);
        mTypeThreeCb.setClickable(false);
        mTypeFourCb.setClickable(false);
        mCarGradeLinear.setClickable(false);
        mNationLinear.setClickable(false);
        mAgeCarLinear.setClickable(false);
        mTimeApplyLinear.setClickable(false);
        mHealthApplyLinear.setClickable(false);
        mAddressRandApplyLinear.setClickable(false);
        mTypeLongRb.setClickable(false);
        mTypeShortRb.setClickable(false);
        mAgeEdt.setEnabled(false);
        mIDCardLinear.setEnabled(false);
        mIDCardEdt.setEnabled(false);
        mTelLinear.setEnabled(false);
        mTelEdt.setEnabled(false);
        mCarGradeTv.setClickable(false);
        mNationEdt.setEnabled(false);
        mCarAgeEdt.setEnabled(false);
        mOriginEdt.setEnabled(false);
        mMsgEdt.setEnabled(false);
        mTimeApplyTv.setClickable(false);
        mChargeFeeTv.setClickable(false);
        mAccountBalanceTv.setClickable(false);
        mHealthApplyTv.setClickable(false);
        mAddressRandApplyTv.setClickable(false);
        mPublishInfoBtn.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        // Only these rows and the back button go through onClick; the edit boxes need no listener
        // because checkComplete reads them directly.
        mPublishInfoBtn.setOnClickListener(this);
        mCarGradeLinear.setOnClickListener(this);
        mTimeApplyLinear.setOnClickListener(this);
        mHealthApplyLinear.setOnClickListener(this);
        mAddressRandApplyLinear.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        mTypeOneCb.setOnCheckedChangeListener(this);
        mTypeTwoCb.setOnCheckedChangeListener(this);
        mTypeThreeCb.setOnCheckedChangeListener(this);
        mTypeFourCb.setOnCheckedChangeListener(this);
        mTypeList.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current selection; a cleared selection matches neither case
                // and leaves typePosition at its last value.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_type_long:
                        typePosition = "1";
                        break;
                    case R.id.rb_type_short:
                        typePosition = "2";
                        break;
                }
            }
        });
    }

    /**
     * Final step of publishing: it checks the ID number again, then builds the request map and
     * sends it to the update endpoint with id added when isUpdate is true, or to the add endpoint
     * otherwise. Both success callbacks reset isPublishSuccess; on status 1 they show the server's
     * info text, broadcast a publishWork CityEvent and close the screen.
     */
    private void uploadInfo(boolean isUpdate, String id, String province, String city, String county, String age, String msg,
                            String tType,
                            String driveAge,
                            String health,
                            String minzu,
                            String drvValid,
                            String phone,
                            String skills,
                            String choiceCla,
                            String idCard) {

        try {
            // 验证身份证号是否合法
            if (!IDCardUtils.IsIDCard(idCard)) {
                ToastUtils.show(DriverIntroducedApplyInfoActivity.this, "请输入正确的身份证号");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            ToastUtils.show(DriverIntroducedApplyInfoActivity.this, "请输入正确的身份证号");
            return;
        }

        //防止表单重复提交
        if (!isPublishSuccess) {
            return;
        }

        // The ID check runs before the in-flight guard, so a bad number is still reported while a
        // request is pending.
        Map<String, String> map = new HashMap<>();
        // The token comes from shared preferences and defaults to an empty string when none is
        // stored.
        map.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        map.put("age", age);
        map.put("msg", msg);
        map.put("province", province);
        map.put("city", city);
        map.put("county", county);
        map.put("skills", skills);
        map.put("tType", tType);
        map.put("driveAge", driveAge);
        map.put("health", health);
        map.put("minzu", minzu);
        map.put("drvValid", drvValid);
        map.put("choiceCla", choiceCla);
        map.put("phone", phone);
        map.put("idCard", idCard);

        // Cleared just before the request goes out; every success and failure callback below sets
        // it back to true.
        isPublishSuccess = false;
        if (isUpdate) {
            map.put("id", id);
            HttpUtilsAction.update_owner_work_info(map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    isPublishSuccess = true;
                    String responseInfoResultStr = responseInfo.result;
                    // status falls back to 0 when it is missing or unreadable, so only an explicit
                    // 1 counts as success; the info text falls back to a local message.
                    int status = JSONUtils.getInt(responseInfoResultStr, "status", 0);
                    if (status == 1) {
                        String info = JSONUtils.getString(responseInfoResultStr, "info", "操作成功");
                        ToastUtils.show(DriverIntroducedApplyInfoActivity.this, info);
                        // Tells listening screens that a work record changed. This activity is
                        // still registered and receives the event as well, but onEventMainThread
                        // ignores any type other than sig_address_rand.
                        EventBus.getDefault().post(new CityEvent("publishWork", "", "", ""));
                        finish();
                    } else {
                        String info = JSONUtils.getString(responseInfoResultStr, "info", "操作失败");
                        ToastUtils.show(DriverIntroducedApplyInfoActivity.this, info);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    isPublishSuccess = true;
                    // Network failures are reported through the handler, which shows the
                    // connection toast on the main thread.
                    myHandler.sendEmptyMessage(10010);
                }
            });
        } else {
            mygetWebInfo = new MygetWebInfo(myHandler, this, MyUrls.HOST + "/action/user/driverJob/add", false, true, "发布司机求职信息");
            HttpUtilsAction.add_driver_job_info(map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    isPublishSuccess = true;
                    String responseInfoResultStr = responseInfo.result;
                    int status = JSONUtils.getInt(responseInfoResultStr, "status", 0);
                    if (status == 1) {
                        String info = JSONUtils.getString(responseInfoResultStr, "info", "操作成功");
                        ToastUtils.show(DriverIntroducedApplyInfoActivity.this, info);
                        EventBus.getDefault().post(new CityEvent("publishWork", "", "", ""));
                        finish();
                    } else {
                        String info = JSONUtils.getString(responseInfoResultStr, "info", "操作失败");
                        ToastUtils.show(DriverIntroducedApplyInfoActivity.this, info);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    isPublishSuccess = true;
                    myHandler.sendEmptyMessage(10010);
                }
            });
        }
    }

    @Override
    protected void initHandler() {
        // Only what == 10010, sent by the upload failure callbacks, is handled; other messages are
        // ignored.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                switch (what) {
                    case 10010:
                        ToastUtils.show(DriverIntroducedApplyInfoActivity.this, "网络连接失败，请检查网络连接");
                        break;
                }
            }
        };
    }

    @Override
    public void initHttp() {

    }

    @Override
    public void initHttp(String url, Map<String, String> map, int id, int what) {

    }

    @Override
    public boolean validate() {
        // Returns false; the form checks are done in checkComplete instead.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the views registered in initListener. In view mode the rows are made
        // non-clickable, so only the back button still responds.
        switch (v.getId()) {
            case R.id.btnPublishInfo: {
                checkComplete();
            }
            break;

            case R.id.linearAddressRandApply: {
                // The picker is told which field it fills through the type extra sig_address_rand;
                // its answer comes back as a CityEvent of the same type, not as an activity
                // result.
                myIntent = new Intent(DriverIntroducedApplyInfoActivity.this, CityActivity.class);
                myIntent.putExtra("type", "sig_address_rand");
                startActivity(myIntent);
            }
            break;

            case R.id.linearCarGrade: {
                showCarType(mCarGradeTv.getText().toString());
            }
            break;

            case R.id.linearHealthApply: {
                showTypeHealthApply(mHealthApplyTv.getText().toString());
            }
            break;

            case R.id.linearTimeApply: {
                showTypeTimeApply(mTimeApplyTv.getText().toString());
            }
            break;

            case R.id.title_back: {
                onBackPressed();
            }
            break;

            default: {
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads every input, converts the time label to its code, builds the skills string and
     * validates the values in a fixed order, stopping at the first failure with a toast. On
     * success it calls uploadInfo, as an update with the bean's id in edit mode and as an add
     * otherwise.
     */
    private void checkComplete() {
        age = mAgeEdt.getText().toString();
        tType = mCarGradeTv.getText().toString();
        driveAge = mCarAgeEdt.getText().toString();
        minzu = mNationEdt.getText().toString();
        phone = mTelEdt.getText().toString();
        drvValid = mTimeApplyTv.getText().toString();
        idCard = mIDCardEdt.getText().toString();
        health = mHealthApplyTv.getText().toString();
        msg = mMsgEdt.getText().toString();
        tempAddress = mAddressRandApplyTv.getText().toString();

        // Maps the time label to the code sent as drvValid: long-term becomes "1" and temporary
        // becomes "2". An empty label stays empty and is rejected below.
        if (drvValid.equals("长期")) {
            drvValid = "1";
        } else if (drvValid.equals("临时")) {
            drvValid = "2";
        }

        // Joins the checked tokens in a fixed order with commas and no trailing comma; for
        // example, with boxes one and three checked, xiaoche comes first and then bangua, giving
        // "xiaoche,bangua".
        String skills = "";
        if (!TextUtils.isEmpty(xiaoche)) {
            skills += xiaoche;
        }
        if (!TextUtils.isEmpty(bangua)) {
            if (skills.length() > 0) {
                skills += ",";
            }
            skills += bangua;
        }
        if (!TextUtils.isEmpty(danche)) {
            if (skills.length() > 0) {
                skills += ",";
            }
            skills += danche;
        }
        if (!TextUtils.isEmpty(daoche)) {
            if (skills.length() > 0) {
                skills += ",";
            }
            skills += daoche;
        }

        if (TextUtils.isEmpty(skills)) {
            ToastUtils.show(DriverIntroducedApplyInfoActivity.this, "司机会的技能不能为空");
            return;
        }

        if (TextUtils.isEmpty(tType)) {
            ToastUtils.show(DriverIntroducedApplyInfoActivity.this, "驾照类型不能为空");
            return;
        }

        if (TextUtils.isEmpty(age)) {
            ToastUtils.show(DriverIntroducedApplyInfoActivity.this, "年龄不能为空");
            return;
        }

        if (TextUtils.isEmpty(minzu)) {
            ToastUtils.show(DriverIntroducedApplyInfoActivity.this, "民族不能为空");
            return;
        }

        if (TextUtils.isEmpty(driveAge)) {
            ToastUtils.show(DriverIntroducedApplyInfoActivity.this, "驾龄不能为空");
            return;
        }

        if (TextUtils.isEmpty(drvValid)) {
            ToastUtils.show(DriverIntroducedApplyInfoActivity.this, "求职时间不能为空");
            return;
        }

        // tempAddress is the label text, filled either from the bean in edit mode or by the city
        // picker event.
        if (TextUtils.isEmpty(tempAddress)) {
            ToastUtils.show(DriverIntroducedApplyInfoActivity.this, "求职范围不能为空");
            return;
        }

        if (TextUtils.isEmpty(health)) {
            ToastUtils.show(DriverIntroducedApplyInfoActivity.this, "身体状况不能为空");
            return;
        }

        // typePosition is set only by the radio group listener, so this check fails until a long
        // or short button has been checked.
        if (TextUtils.isEmpty(typePosition)) {
            ToastUtils.show(DriverIntroducedApplyInfoActivity.this, "求职类型不能为空");
            return;
        }

        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.show(DriverIntroducedApplyInfoActivity.this, "身份证号不能为空");
            return;
        }

        // The ID number is checked here by pattern and checked again in uploadInfo by IDCardUtils.
        if (!RegUtils.personIdValidation(idCard)) {
            ToastUtils.show(DriverIntroducedApplyInfoActivity.this, "身份证号不规则");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(DriverIntroducedApplyInfoActivity.this, "联系方式不能为空");
            return;
        }

        if (!RegUtils.isMobileNO(phone)) {
            ToastUtils.show(DriverIntroducedApplyInfoActivity.this, "手机号格式不对");
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            ToastUtils.show(DriverIntroducedApplyInfoActivity.this, "求职描述不能为空");
            return;
        }

        // Only edit mode sends an update with the bean's id; a first publish sends no id.
        if (2 == operationType) {
            uploadInfo(true, currentDriverBean.getId(), province, city, county, age, msg, tType, driveAge, health, minzu, drvValid, phone, skills, typePosition, idCard);
        } else {
            uploadInfo(false, null, province, city, county, age, msg, tType, driveAge, health, minzu, drvValid, phone, skills, typePosition, idCard);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rb_type_four:
                if (isChecked) {
                    daoche = "daoche";
                } else {
                    daoche = "";
                }
                break;
            case R.id.rb_type_one:
                if (isChecked) {
                    bangua = "bangua";
                } else {
                    bangua = "";
                }
                break;
            case R.id.rb_type_three:
                if (isChecked) {
                    xiaoche = "xiaoche";
                } else {
                    xiaoche = "";
                }
                break;
            case R.id.rb_type_two:
                if (isChecked) {
                    danche = "danche";
                } else {
                    danche = "";
                }
                break;
        }
    }

    /**
     * EventBus delivers this on the main thread because of the method name. Only sig_address_rand
     * events update the region fields and the range label, and that label is what checkComplete
     * later checks as tempAddress.
     */
    public void onEventMainThread(CityEvent event) {
        String type = event.getType();
        if (type.equals("sig_address_rand")) {
            province = event.getProvince();
            city = event.getShi();
            county = event.getQu();
            tempAddress = province + city + county;
            mAddressRandApplyTv.setText(tempAddress);
        }
    }

    private void showCarType(String currentType) {
        // Offers the five licence classes; the picked item is written into the label that
        // checkComplete sends as tType, so the label is the only store of the choice.
        final String[] carType = "A1,A2,A3,B1,B2".split(",");
        getDialogItem(this, R.color.black_deep, "", carType, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int index) {
                mCarGradeTv.setText(carType[index]);
            }
        });
    }

    private void showTypeTimeApply(String currentTime) {
        // The picked label is later turned into drvValid code 1 or 2 by checkComplete.
        final String[] applyTimeType = "长期,临时".split(",");
        getDialogItem(this, R.color.black_deep, "", applyTimeType, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int index) {
                mTimeApplyTv.setText(applyTimeType[index]);
            }
        });
    }

    private void showTypeHealthApply(String currentHealth) {
        // The picked text is sent unchanged as health.
        final String[] healthType = "健康,良好,青年,中年".split(",");
        getDialogItem(this, R.color.black_deep, "", healthType, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int index) {
                mHealthApplyTv.setText(healthType[index]);
            }
        });
    }

    /**
     * Shows a list dialog with an empty title; tapping an item calls clickListener with the item's
     * index, and each caller uses that index into the same array it passed. Colouring happens
     * after show because the title views exist only once the dialog is shown.
     */
    public static void getDialogItem(Context context, int color, String title, String[] textArray, final DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = getAlertDialog(context);
        builder.setItems(textArray, clickListener);
        builder.setTitle(title);

        AlertDialog dialog = builder.create();
        dialog.show();
        setDialogTitleColor(dialog, color);
    }

    private static AlertDialog.Builder getAlertDialog(Context context) {
        // The parameter still holds the context strongly, so get() returns it here.
        WeakReference<Context> reference = new WeakReference<>(context);
        // The themed constructor needs API 11 or later; older devices get the default dialog
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 5: device default light theme
            return new AlertDialog.Builder(reference.get(), 5);
        } else {
            return new AlertDialog.Builder(reference.get());
        }
    }

    /**
     * Looks up the platform's title divider and title text by resource name. getIdentifier gives 0
     * when a name is not found, findViewById then returns null and the call throws, and the empty
     * catch absorbs this so the dialog stays uncoloured. A failure on the divider also skips the
     * title colour.
     */
    private static void setDialogTitleColor(Dialog dialog, int color) {
        try {
            Context context = dialog.getContext();
            int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(dividerId);
            divider.setBackgroundColor(context.getResources().getColor(color));
            int textViewId = context.getResources().getIdentifier("alertTitle", "id", "android");
            TextView tv = (TextView) dialog.findViewById(textViewId);
            tv.setTextColor(context.getResources().getColor(color));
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
