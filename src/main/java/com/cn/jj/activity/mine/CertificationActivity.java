/*
 * Runs the real-name certification screen: it loads the signed-in user's profile and driver
 * details, fills an editable form with them, and submits the edited form to the server.
 * loadPersonInfo parses the reply into mCurrentUserInfo and currentDriverBean, and showPersonInfo
 * and showDriveInfo copy them into the views. A photo goes through several steps: a takePhotoFor…
 * method sets currentSelectType, takePhoto opens the camera or gallery, onActivityResult
 * compresses the result and starts a crop, and uploadImage chooses the endpoint for the upload.
 * Region choices come back from CityActivity as a CityEvent over EventBus. photoPath, imageName
 * and currentSelectType survive recreation through onSaveInstanceState.
 */
package com.cn.jj.activity.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.activity.CityActivity;
import com.cn.jj.bean.UserInfoBean;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.mine.DriverBean;
import com.cn.jj.data.MyUrls;
import com.cn.jj.utils.CompressImage;
import com.cn.jj.utils.ImagePathUtils;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.UpdateHeadPopupWindow;
import com.cn.jj.view.circularImage.CircularImage;
import com.cn.wt.wtutils.http.RequestParams;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.log.LogUtils;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CertificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * takePhoto checks all three permissions together; the popup opens directly only when every
     * one is already held.
     */
    private static final String[] mPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /*图片选中类型，1：头像，2：身份证，3：营业执照，4:驾驶证主页， 5:行驶证 6:道路运输证 7:资格证*/
    private final static int PERSON_ICON = 1;
    /**
     * Selection-type codes are kept in currentSelectType and switched on in uploadImage, so a new
     * code needs a matching case there.
     */
    private final static int ID_CARD_ICON = 2;
    private final static int COMAPNY_BUSINESS_LICENCE_ICON = 3;
    private final static int DRIVER_LICENCE_ICON = 4;
    private final static int DRIVING_LICENCE_ICON = 5;
    private static final int ROAD_TRANS_PERMIT_PHOTO = 6;
    private static final int CERTIFICATE_PHOTO = 7;
    /**
     * Request codes for startActivityForResult, matched against requestCode in onActivityResult;
     * they share the values 1–3 with the selection types but are a separate set.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;
    private Button btn_back, btn_setting, btn_commit;
    private TextView txt_title, txt_area, txt_ttype, txt_drive_valid, txt_area_title, txt_drive_valid_title,
            txt_drive_age_title, txt_minzu_title, txt_ttype_title, txt_health, txt_health_title, txt_drive_area,
            txt_drive_area_title, txt_phone_title, txt_expireDat;
    private TextView txt_username_title;
    private EditText et_username, et_phone, et_phone2, et_id_card, et_id_card_address, et_company_name, et_sign, et_business_description, ed_minzu, et_drive_age;
    private CircularImage img_person_icon, img_id_card_icon, img_driving_licence, img_driver_licence, img_company_business_licence, img_road, img_cert;
    private RelativeLayout rl_area, rl_ttype, rl_health, rl_drive_area, rl_drive_valid;
    /**
     * A timestamp-based file name inside createPhotoFile, made fresh for each pick; startPhotoZoom
     * reuses it as the crop output, so the cropped image replaces the picked copy.
     */
    private String imageName;
    /**
     * The full path createPhotoFile + "/" + imageName, read when the camera or crop result
     * returns; it is saved in the instance state because the activity can be recreated while
     * another app is in front.
     */
    private String photoPath;
    /**
     * Directory path set once in initData; every photo path is built under it.
     */
    private String createPhotoFile;
    private UserInfoBean mCurrentUserInfo;//当前登录用户信息
    /**
     * Region sent on submit, first taken from the loaded profile and then from a "select"
     * CityEvent; the province must be non-empty before submitting.
     */
    private String mCurrentProv, mCurrentCity, mCurrentCounty;
    /**
     * Read from the "Identity" preference with "good" as the default, then mapped to userType in
     * initData.
     */
    private String userTypeStr;
    private int userType;//1:车主，2：货主，3:司机
    private LinearLayout ll_some_show;
    /**
     * Parsed from the reply's "driverInfo" object and shown by showDriveInfo.
     */
    private DriverBean currentDriverBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Photo state is restored before any view exists, so a crop result that arrives in a
        // recreated activity still finds its path and target type; on a fresh start the field
        // defaults apply.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            imageName = savedInstanceState.getString("imageName");
            currentSelectType = savedInstanceState.getInt("currentSelectType", PERSON_ICON);
        }
        setContentView(R.layout.activity_certification);
        // Registration is needed for onEventMainThread to receive the CityEvent that CityActivity
        // sends back; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The order matters: initHandler creates myHandler before any upload can post to it, and
        // initView must run before initData because initData uses userTypeStr and the title and
        // layout views that initView sets.
        initHandler();
        initView();
        initData();
        initHttp();
        initListener();
    }

    @Override
    public void initView() {
        // Read here rather than in initData because initData's switch depends on it.
        userTypeStr = PreferencesUtils.getString(this, "Identity", "good");
        txt_title = (TextView) findViewById(R.id.title_title);
        btn_back = (Button) findViewById(R.id.title_back);
        btn_setting = (Button) findViewById(R.id.title_setting);
        txt_username_title = (TextView) findViewById(R.id.txt_username_title);//姓名
        et_username = (EditText) findViewById(R.id.et_username);//姓名
        et_phone = (EditText) findViewById(R.id.et_phone);//相同电话
        et_phone2 = (EditText) findViewById(R.id.et_phone2);//收货电话
        et_id_card = (EditText) findViewById(R.id.et_id_card);//身份证号码
        et_id_card_address = (EditText) findViewById(R.id.et_id_card_address);//身份证地址
        et_company_name = (EditText) findViewById(R.id.et_company_name);//公司名称
        txt_area = (TextView) findViewById(R.id.txt_area);//所在地区
        et_business_description = (EditText) findViewById(R.id.et_business_description);//业务描述
        et_sign = (EditText) findViewById(R.id.et_sign);
        img_person_icon = (CircularImage) findViewById(R.id.img_person_icon);//个人照片
        img_id_card_icon = (CircularImage) findViewById(R.id.img_id_card_icon);//身份证照片
        img_company_business_licence = (CircularImage) findViewById(R.id.img_company_business_licence);//营业执照
        img_driver_licence = (CircularImage) findViewById(R.id.img_driver_licence);//驾驶证
        img_driving_licence = (CircularImage) findViewById(R.id.img_driving_licence);//行驶证
        img_road = (CircularImage) findViewById(R.id.img_road);//道路运输证
        img_cert = (CircularImage) findViewById(R.id.img_cert);//资格证
        btn_commit = (Button) findViewById(R.id.btn_commit);//提交
        rl_area = (RelativeLayout) findViewById(R.id.rl_area);
        ll_some_show = (LinearLayout) findViewById(R.id.ll_some_show);
        rl_ttype = (RelativeLayout) findViewById(R.id.rl_ttype);
        rl_health = (RelativeLayout) findViewById(R.id.rl_health);
        rl_drive_area = (RelativeLayout) findViewById(R.id.rl_drive_area);
        rl_drive_valid = (RelativeLayout) findViewById(R.id.rl_drive_valid);
        ed_minzu = (EditText) findViewById(R.id.ed_minzu);
        et_drive_age = (EditText) findViewById(R.id.et_drive_age);
        txt_ttype = (TextView) findViewById(R.id.txt_ttype);
        txt_health = (TextView) findViewById(R.id.txt_health);
        txt_drive_area = (TextView) findViewById(R.id.txt_drive_area);
        txt_drive_valid = (TextView) findViewById(R.id.txt_drive_valid);
        txt_expireDat = (TextView) findViewById(R.id.txt_expireDat);
        txt_area_title = (TextView) findViewById(R.id.txt_area_title);
        txt_drive_valid_title = (TextView) findViewById(R.id.txt_drive_valid_title);
        txt_drive_age_title = (TextView) findViewById(R.id.txt_drive_age_title);
        txt_minzu_title = (TextView) findViewById(R.id.txt_minzu_title);
        txt_ttype_title = (TextView) findViewById(R.id.txt_ttype_title);
        txt_health_title = (TextView) findViewById(R.id.txt_health_title);
        txt_drive_area_title = (TextView) findViewById(R.id.txt_drive_area_title);
        txt_phone_title = (TextView) findViewById(R.id.txt_phone_title);
        //标题首个字符标红
        SpannableStringBuilder builder = new SpannableStringBuilder(txt_username_title.getText().toString());
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色  
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // The span covers index 0 up to 1, exclusive, so only the first character of the title
        // turns red; a title with empty text would make setSpan reject the 0..1 range.
        builder.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_username_title.setText(builder);


        // The same redSpan object is reused, but each title gets its own builder made from that
        // title's current text.
        SpannableStringBuilder builder2 = new SpannableStringBuilder(txt_area_title.getText().toString());
        builder2.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_area_title.setText(builder2);

        SpannableStringBuilder builder3 = new SpannableStringBuilder(txt_drive_valid_title.getText().toString());
        builder3.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_drive_valid_title.setText(builder3);

        SpannableStringBuilder builder4 = new SpannableStringBuilder(txt_drive_age_title.getText().toString());
        builder4.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_drive_age_title.setText(builder4);

        SpannableStringBuilder builder5 = new SpannableStringBuilder(txt_minzu_title.getText().toString());
        builder5.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_minzu_title.setText(builder5);

        SpannableStringBuilder builder6 = new SpannableStringBuilder(txt_ttype_title.getText().toString());
        builder6.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_ttype_title.setText(builder6);

        SpannableStringBuilder builder7 = new SpannableStringBuilder(txt_health_title.getText().toString());
        builder7.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_health_title.setText(builder7);

        SpannableStringBuilder builder8 = new SpannableStringBuilder(txt_drive_area_title.getText().toString());
        builder8.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_drive_area_title.setText(builder8);
    }

    @Override
    public void initData() {
        txt_title.setText("实名认证");
        // The directory is made once here, before any photo flow can build paths under it.
        createPhotoFile = ImagePathUtils.createPhotoFile();//新建sd卡文件夹
        // The three known identities map to userType 1, 2 or 3. Any other string leaves userType
        // at 0, which is then sent as "0", and leaves ll_some_show as the layout set it.
        switch (userTypeStr) {
            case "car":
                userType = 1;
                ll_some_show.setVisibility(View.GONE);
                break;
            case "good":
                userType = 2;
                ll_some_show.setVisibility(View.GONE);
                break;
            case "driver":
                userType = 3;
                ll_some_show.setVisibility(View.GONE);
                break;
            default:
                break;

        }
        // The request is asynchronous, so the form fills in only when the reply arrives.
        loadPersonInfo();
    }

    @Override
    public void initListener() {
        // The photo boxes are not registered here; the public takePhotoFor… methods take a View
        // argument, which is the signature a layout onClick attribute needs.
        btn_back.setOnClickListener(this);
        rl_area.setOnClickListener(this);
        rl_ttype.setOnClickListener(this);
        rl_health.setOnClickListener(this);
        rl_drive_area.setOnClickListener(this);
        rl_drive_valid.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    @Override
    public boolean validate() {
        return false;
    }

    @Override
    protected void initHandler() {
        // Created on the UI thread during onCreate, so the MygetWebInfo results posted here are
        // handled on the UI thread and can touch views.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 10011：图片上传结果，10051：用户信息，10010/10030/10050：请求失败
                switch (msg.what) {
                    case 10011:
                        LogUtils.d("lqq------->" + msg.obj);
                        // Status 1 means success and stays silent; any other status, including a
                        // missing one (which reads as 0), shows the server's "info" text or a
                        // fallback.
                        switch (JSONUtils.getInt(String.valueOf(msg.obj), "status", 0)) {
                            default:
                                ToastUtils.show(CertificationActivity.this, JSONUtils.getString(String.valueOf(msg.obj), "info", "上传头像失败"));
                                break;
                            case 1:
                                break;
                        }
                        break;
                    case 10010:
                    case 10030:
                    case 10050:
                        ToastUtils.show(CertificationActivity.this, "网络连接失败，请检查网络连接");
                        break;
                    case 10051:
                        switch (JSONUtils.getInt(String.valueOf(msg.obj), "status", 0)) {
                            default:
                                ToastUtils.show(CertificationActivity.this, JSONUtils.getString(String.valueOf(msg.obj), "info", "上传头像失败"));
                                break;
                            case 1:
                                // The "{}" default makes a missing key parse as an empty object.
                                mCurrentUserInfo = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(String.valueOf(msg.obj), "info", "{}"), UserInfoBean.class);
                                currentDriverBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(String.valueOf(msg.obj), "driverInfo", "{}"), DriverBean.class);
                                if (mCurrentUserInfo != null) {//显示当前用户的基本信息
                                    showPersonInfo();
                                }
                                if (currentDriverBean != null) {//显示当前用户的信息
                                    LogUtils.d("------currentDriverBean------->" + currentDriverBean.toString());
                                    showDriveInfo();
                                }
                                break;
                        }
                        break;
                }
            }
        };
    }

    /**
     * 显示当前用户的基本信息
     */
    private void showPersonInfo() {
        // Copying the region parts means a submit sends the stored region unchanged unless the
        // user picks a new one.
        mCurrentProv = mCurrentUserInfo.getRegProv();
        mCurrentCity = mCurrentUserInfo.getRegCity();
        mCurrentCounty = mCurrentUserInfo.getRegCounty();
        et_username.setText(mCurrentUserInfo.getName());
        et_phone.setText(mCurrentUserInfo.getPhone1());
        et_phone2.setText(mCurrentUserInfo.getPhone2());
        // A null part becomes "" so the label never shows "null"; for example "A", null, "C" shows
        // as "AC".
        txt_area.setText((mCurrentUserInfo.getRegProv() == null ? "" : mCurrentUserInfo.getRegProv()) + (mCurrentUserInfo.getRegCity() == null ? "" : mCurrentUserInfo.getRegCity()) + (mCurrentUserInfo.getRegCounty() == null ? "" : mCurrentUserInfo.getRegCounty()));
        try {
            // Each image load has its own try block, so one failure (Picasso rejects an empty path
            // string, for example) does not stop the other images or the text fields below.
            Picasso.with(this).load(mCurrentUserInfo.getSignedPhoto()).error(R.drawable.message_icon_userdef).placeholder(R.drawable.message_icon_userdef).into(img_person_icon);
        } catch (Exception e) {
            SysCommon.print("认证，getSignedPhoto头像错误：" + e.getMessage());
        }
        try {
            Picasso.with(this).load(mCurrentUserInfo.getIdCardPhoto()).error(R.drawable.message_icon_userdef).placeholder(R.drawable.message_icon_userdef).into(img_id_card_icon);
        } catch (Exception e) {
            SysCommon.print("认证，getIdCardPhoto头像错误：" + e.getMessage());
        }
        try {
            Picasso.with(this).load(mCurrentUserInfo.getZhizhaoPhoto()).error(R.drawable.message_icon_userdef).placeholder(R.drawable.message_icon_userdef).into(img_company_business_licence);
        } catch (Exception e) {
            SysCommon.print("认证，getZhizhaoPhoto头像错误：" + e.getMessage());
        }
        try {
            Picasso.with(this).load(mCurrentUserInfo.getDriveLicencePhoto()).error(R.drawable.message_icon_userdef).placeholder(R.drawable.message_icon_userdef).into(img_driver_licence);
        } catch (Exception e) {
            SysCommon.print("认证，getDriveLicencePhoto头像错误：" + e.getMessage());
        }
        try {
            Picasso.with(this).load(mCurrentUserInfo.getDrivingLicencePhoto()).error(R.drawable.message_icon_userdef).placeholder(R.drawable.message_icon_userdef).into(img_driving_licence);
        } catch (Exception e) {
            SysCommon.print("认证，getDrivingLicencePhoto头像错误：" + e.getMessage());
        }
        try {
            Picasso.with(this).load(mCurrentUserInfo.getRoadTransPermitPhoto()).error(R.drawable.message_icon_userdef).placeholder(R.drawable.message_icon_userdef).into(img_road);
        } catch (Exception e) {
            SysCommon.print("认证，getDrivingLicencePhoto头像错误：" + e.getMessage());
        }
        try {
            Picasso.with(this).load(mCurrentUserInfo.getCertificatePhoto()).error(R.drawable.message_icon_userdef).placeholder(R.drawable.message_icon_userdef).into(img_cert);
        } catch (Exception e) {
            SysCommon.print("认证，getDrivingLicencePhoto头像错误：" + e.getMessage());
        }
        et_id_card.setText(mCurrentUserInfo.getIdCard());
        et_id_card_address.setText(mCurrentUserInfo.getIdAddress());
        et_company_name.setText(mCurrentUserInfo.getDepart());
        et_sign.setText(mCurrentUserInfo.getSignedNatrue());
        et_business_description.setText(mCurrentUserInfo.getYewujs());
        // The expiry is compared with null before it is unboxed into getTime(long), which would
        // otherwise throw; when it is null the label keeps its layout text.
        if (mCurrentUserInfo.getExpireDat() != null)
            txt_expireDat.setText(getTime(mCurrentUserInfo.getExpireDat()));
    }


    /**
     * 时间戳转日期*
     */
    public String getTime(long time) {
        // time is in milliseconds since the epoch and is formatted in the device's default time
        // zone; for example, 0 gives "1970-01-01" in a UTC zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String ret = simpleDateFormat.format(new Date(time));
        return ret;
    }

    /**
     * 显示当前用户的信息
     */
    private void showDriveInfo() {
        ed_minzu.setText(currentDriverBean.getMinzu());
        // Concatenating with "" turns the value into its text form; for example, 5 becomes "5".
        et_drive_age.setText("" + currentDriverBean.getDriveAge());
        txt_ttype.setText("" + currentDriverBean.gettType());
        txt_health.setText(currentDriverBean.getHealth());
        txt_drive_area.setText(currentDriverBean.getDriveArea());
        // 1 shows "长期" and any other value shows "临时"; on submit the text itself is sent as
        // drvValid, not the number.
        txt_drive_valid.setText(currentDriverBean.getDrvValid() == 1 ? "长期" : "临时");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.rl_area:
                // CityActivity answers with a CityEvent that carries this same "type" string, and
                // onEventMainThread dispatches on it: "select" sets the home region and
                // "selectDriveArea" sets the drive area.
                myIntent = new Intent(this, CityActivity.class);
                myIntent.putExtra("type", "select");
                startActivity(myIntent);
                break;
            case R.id.rl_drive_area:
                myIntent = new Intent(this, CityActivity.class);
                myIntent.putExtra("type", "selectDriveArea");
                startActivity(myIntent);
                break;

            case R.id.rl_ttype:
                // The current label text is passed to the picker; whichever choice the user taps
                // replaces it.
                showCarType(txt_ttype.getText().toString().trim());
                break;
            case R.id.rl_health:
                showTypeHealthApply(txt_health.getText().toString().trim());
                break;
            case R.id.rl_drive_valid:
                showTypeTimeApply(txt_drive_valid.getText().toString().trim());
                break;
            case R.id.btn_commit:
                // mCurrentUserInfo stays null until loadPersonInfo succeeds, so a tap on submit
                // before then does nothing and shows nothing.
                if (mCurrentUserInfo == null)//当前登录用户信息
                    return;
                if (StringUtils.isEmpty(et_username.getText().toString())) {
                    ToastUtils.show(this, "请输入姓名");
                    return;
                }
                // Only the province is required; the city and county may be empty.
                if (mCurrentProv == null || mCurrentProv.equals("")) {
                    ToastUtils.show(this, "请选择地区");
                    return;
                }
                // Whatever the validity label shows is sent, whether it is "长期", "临时" or the
                // layout's starting text.
                String drv_valid = txt_drive_valid.getText().toString().trim();
                // Fields that are not on the form (short phone, address, personal web, sex) are
                // taken back from the loaded profile, so they are resent unchanged.
                uploadPersonInfo(et_phone.getText().toString().trim(), et_phone2.getText().toString().trim(), mCurrentUserInfo.getShortPhone(), et_username.getText().toString().trim(), mCurrentUserInfo.getAddress(),
                        et_id_card.getText().toString().trim(), et_id_card_address.getText().toString().trim(), et_company_name.getText().toString().trim(), mCurrentUserInfo.getPersonalWeb(),
                        mCurrentUserInfo.getSex(), et_sign.getText().toString().trim(), mCurrentProv, mCurrentCity, mCurrentCounty,
                        et_business_description.getText().toString().trim(), ed_minzu.getText().toString().trim(),
                        txt_health.getText().toString().trim(), txt_ttype.getText().toString().trim(),
                        txt_drive_area.getText().toString().trim(), drv_valid, et_drive_age.getText().toString().trim());
                break;
        }
    }

    private void showCarType(String current) {
        // The dialog's which index points straight into the split array; for example, which 3
        // selects "B1".
        String phones = "A1,A2,A3,B1,B2";
        final String[] ttype = phones.split(",");
        getDialogItem(this, R.color.black_deep, "", ttype, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txt_ttype.setText(ttype[which]);
            }
        });
    }


    /**
     * 长期/临时
     *
     * @param current
     */
    private void showTypeTimeApply(String current) {
        // which 0 gives "长期" and 1 gives "临时", the same strings that showDriveInfo writes.
        String phones = "长期,临时";
        final String[] types = phones.split(",");
        getDialogItem(this, R.color.black_deep, "", types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txt_drive_valid.setText(types[which]);
            }
        });
    }

    /**
     * 健康/良好/青年/中年
     *
     * @param current
     */
    private void showTypeHealthApply(String current) {
        // which runs from 0 to 3 over these four strings, and the chosen string is stored in
        // txt_health and submitted as is.
        String phones = "健康,良好,青年,中年";
        final String[] types = phones.split(",");
        getDialogItem(this, R.color.black_deep, "", types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txt_health.setText(types[which]);
            }
        });
    }

    /**
     * 显示dialog的方法
     *
     * @param context
     * @param colorId           文字颜色id
     * @param title             弹框标题
     * @param items             弹框内容
     * @param onClickListener   点击事件*
     */
    public static void getDialogItem(Context context, int colorId, String title, String[] items, DialogInterface.OnClickListener onClickListener) {
        // The dialog is shown before its title is recoloured because the title views are built
        // only once the dialog is shown; before that, findViewById returns nothing.
        AlertDialog dialog = getAlertDialog(context).setItems(items, onClickListener).setTitle(title).create();
        dialog.show();
        setDialogTitleColor(dialog, colorId);
    }


    private static AlertDialog.Builder getAlertDialog(Context context) {
        // get() is called straight away while the caller still holds the context, so it returns
        // the same context that was passed in.
        WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
        // The two-argument constructor that takes a theme is used only on API 11 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 5：THEME_DEVICE_DEFAULT_LIGHT
            return new AlertDialog.Builder(contextWeakReference.get(), 5);
        } else {
            return new AlertDialog.Builder(contextWeakReference.get());
        }
    }

    /**
     * 设置弹出框的字体颜色
     *
     * @param dialog
     * @param colorId
     */
    private static void setDialogTitleColor(Dialog dialog, int colorId) {
        try {
            Context context = dialog.getContext();
            // The ids are looked up by name at run time. When a dialog lacks them, the lookup
            // fails and the resulting exception is caught, so the colour change is best-effort and
            // can never stop the dialog.
            int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(divierId);
            divider.setBackgroundColor(context.getResources().getColor(colorId));

            int textViewId = context.getResources().getIdentifier("alertTitle", "id", "android");
            TextView tv = (TextView) dialog.findViewById(textViewId);
            tv.setTextColor(context.getResources().getColor(colorId));
        } catch (Exception e) {
        }
    }

    @Override
    public void initHttp() {
    }

    @Override
    public void initHttp(String type, Map<String, String> map, int successCode, int errorCode) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This must match the register call in onCreate, so that EventBus no longer delivers
        // CityEvents to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 拍照、相册、剪裁返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is ignored, and photoPath keeps its value.
        if (resultCode == RESULT_OK) {
            WindowManager wm = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            // 85% of the screen height, truncated; for example, 1920 × 0.85 = 1632.0, which
            // becomes 1632. It is passed to startPhotoZoom as height.
            int height = wm.getDefaultDisplay().getHeight();
            int screeHeight = (int) Float.parseFloat(String.valueOf(height * 0.85));
            LogUtils.d("--lqq---photoPath-->" + photoPath);
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO://拍照
                    // The camera wrote to photoPath, which was set before it launched; the image
                    // is compressed in place, with the same path as source and destination.
                    CompressImage.saveHeadPhoto(photoPath, photoPath);
                    startPhotoZoom(Uri.fromFile(new File(photoPath)), screeHeight);//剪切
                    break;
                case PHOTO_REQUEST_GALLERY:
                    if (data != null) {
                        // The gallery URI is resolved to a file path, and a compressed copy is
                        // written under a new .jpg name in the app's photo directory, so the crop
                        // works on the app's own file.
                        String str = ImagePathUtils.getImageAbsolutePath(this, data.getData());
                        imageName = getNowTime() + ".jpg";
                        photoPath = createPhotoFile + "/" + imageName;
                        CompressImage.saveHeadPhoto(str, photoPath);
                        startPhotoZoom(Uri.fromFile(new File(photoPath)), screeHeight);//剪切
                    }
                    break;
                case PHOTO_REQUEST_CUT:
                    // The crop writes to createPhotoFile/imageName, the same path startPhotoZoom
                    // stored in photoPath, so the cropped image is the one uploaded.
                    uploadImage(new File(photoPath));//上传
                    break;
            }
        }
    }

    /**
     * 调用EventBus传递数据
     *
     * @param event
     */
    public void onEventMainThread(CityEvent event) {
        String type = event.getType();
        switch (type) {
            case "select":
                mCurrentProv = event.getProvince();
                mCurrentCity = event.getShi();
                mCurrentCounty = event.getQu();
                // "全部" as the county means the whole city and is stored as an empty county; the
                // label still uses event.getQu(), so "X", "Y", "全部" shows "XY全部" while "" is
                // submitted.
                if (mCurrentCounty.equals("全部"))
                    mCurrentCounty = "";
                txt_area.setText(event.getProvince() + event.getShi() + event.getQu());
                break;
            case "selectDriveArea":
                String drive_qu = event.getQu();
                // Here the blanked county goes into the label itself, so "X", "Y", "全部" shows
                // "XY".
                if (drive_qu.equals("全部"))
                    drive_qu = "";
                txt_drive_area.setText(event.getProvince() + event.getShi() + drive_qu);
                break;
            default:
                break;
        }
    }

    // 1：头像，2：身份证，3：营业执照，4:驾驶证主页， 5:行驶证
    private int currentSelectType = PERSON_ICON;

    /**
     * 上传到服务器
     */
    private void uploadImage(File file) {
        // Types 6 and 7 keep this default endpoint with fileType "1" or "2". Types 1–5 switch to
        // their own endpoint and send fileType "0".
        String uploadUrl = MyUrls.STATIC_HOST + "/action/user/image-type/upload";
        String fileType = "0";
        switch (currentSelectType) {
            case PERSON_ICON:
                uploadUrl = MyUrls.HOST + "/action/user/avator/upload";
                try {
                    // The local file is previewed at once, before the server answers; an upload
                    // failure shows only as a toast from myHandler.
                    Picasso.with(this).load(file).error(R.drawable.message_icon_userdef).placeholder(R.drawable.message_icon_userdef).into(img_person_icon);
                } catch (Exception e) {
                    SysCommon.print(e.getMessage());
                }
                break;
            case ID_CARD_ICON:
                uploadUrl = MyUrls.HOST + "/action/user/idCard/upload";
                try {
                    Picasso.with(this).load(file).error(R.drawable.message_icon_userdef).placeholder(R.drawable.message_icon_userdef).into(img_id_card_icon);
                } catch (Exception e) {
                    SysCommon.print(e.getMessage());
                }
                break;
            case COMAPNY_BUSINESS_LICENCE_ICON:
                uploadUrl = MyUrls.HOST + "/action/user/bisLicence/upload";
                try {
                    Picasso.with(this).load(file).error(R.drawable.message_icon_userdef).placeholder(R.drawable.message_icon_userdef).into(img_company_business_licence);
                } catch (Exception e) {
                    SysCommon.print(e.getMessage());
                }
                break;
            case DRIVER_LICENCE_ICON:
                uploadUrl = MyUrls.HOST + "/action/user/driveLicence/upload";
                try {
                    Picasso.with(this).load(file).error(R.drawable.message_icon_userdef).placeholder(R.drawable.message_icon_userdef).into(img_driver_licence);
                } catch (Exception e) {
                    SysCommon.print(e.getMessage());
                }
                break;
            case DRIVING_LICENCE_ICON:
                uploadUrl = MyUrls.HOST + "/action/user/drivingLicence/upload";
                try {
                    Picasso.with(this).load(file).error(R.drawable.message_icon_userdef).placeholder(R.drawable.message_icon_userdef).into(img_driving_licence);
                } catch (Exception e) {
                    SysCommon.print(e.getMessage());
                }
                break;
            case ROAD_TRANS_PERMIT_PHOTO:
                try {
                    Picasso.with(this).load(file).error(R.drawable.message_icon_userdef).placeholder(R.drawable.message_icon_userdef).into(img_road);
                } catch (Exception e) {
                    SysCommon.print(e.getMessage());
                }
                fileType = "1";
                break;
            case CERTIFICATE_PHOTO:
                try {
                    Picasso.with(this).load(file).error(R.drawable.message_icon_userdef).placeholder(R.drawable.message_icon_userdef).into(img_cert);
                } catch (Exception e) {
                    SysCommon.print(e.getMessage());
                }
                fileType = "2";
                break;
        }
        uploadImageToNet(file, uploadUrl, fileType);
    }

    private void uploadImageToNet(File file, String url, String fileType) {
        // MygetWebInfo is given myHandler, so the result arrives there as 10011 on success or
        // 10010 on failure, the codes passed to initPost.
        mygetWebInfo = new MygetWebInfo(myHandler, this, url, false, true, "上传头像");
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        map.put("type", fileType);
        RequestParams params = new RequestParams();
        try {
            // Every type sends the image under the part name "avator"; if the file is missing, the
            // exception is printed and the request goes out without it.
            params.put("avator", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The token and type are JSON-encoded into a single "params" field.
        params.put("params", new Gson().toJson(map));
        mygetWebInfo.initPost(params, 10011, 10010);
    }

    /**
     * 显示当前用户信息
     */
    private void loadPersonInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        // onFailure does nothing here, so on a network error the form stays empty and
        // mCurrentUserInfo stays null, which makes submit do nothing.
        HttpUtilsAction.getUserInfo(map, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String ret = responseInfo.result;
                SysCommon.print(ret);
                // The reply has the same shape as the 10051 case in myHandler: status 1 parses
                // "info" and "driverInfo", and any other status shows a toast.
                switch (JSONUtils.getInt(ret, "status", 0)) {
                    default:
                        ToastUtils.show(CertificationActivity.this, JSONUtils.getString(ret, "info", "上传头像失败"));
                        break;
                    case 1:
                        mCurrentUserInfo = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(ret, "info", "{}"), UserInfoBean.class);
                        currentDriverBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(ret, "driverInfo", "{}"), DriverBean.class);
                        if (mCurrentUserInfo != null) {//显示当前用户的基本信息
                            showPersonInfo();
                        }
                        if (currentDriverBean != null) {//显示当前用户的信息
                            showDriveInfo();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * 上传数据
     *
     * @param phone1         登录电话
     * @param phone2         收货电话
     * @param phone3         短号
     * @param name           姓名
     * @param address        地址
     * @param idCard         身份证号
     * @param idAddress      身份证地址
     * @param depart         公司名称
     * @param personalWeb    网址
     * @param sex            性别
     * @param signature      个性签名
     * @param regProv        常住地区 -省
     * @param regCity        常住地区 -市
     * @param regCounty      常住地区 -区
     * @param yewujs         业务介绍
     * @param minzu          民族
     * @param health         身体状态
     * @param tType          车型等级
     * @param driveArea      驾驶区域
     * @param drvValid       长期/临时
     * @param driveAge       驾龄
     */
    private void uploadPersonInfo(String phone1, String phone2, String phone3, final String name, String address,
                                  String idCard, String idAddress, String depart, String personalWeb,
                                  String sex, String signature, String regProv, String regCity, String regCounty,
                                  String yewujs, String minzu, String health, String tType, String driveArea,
                                  String drvValid, String driveAge) {
        mygetWebInfo = new MygetWebInfo(myHandler, this, MyUrls.HOST + "/action/user/info/update", false, true, "提交认证");
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        map.put("phone1", phone1);
        map.put("phone2", phone2);
        map.put("shortphone", phone3);
        map.put("name", name);
        map.put("address", address);
        map.put("idCard", idCard);
        map.put("idAddress", idAddress);
        map.put("depart", depart);
        map.put("personalWeb", personalWeb);
        map.put("sex", sex);
        map.put("signature", signature);
        map.put("regProv", regProv);
        map.put("regCity", regCity);
        map.put("regCounty", regCounty);
        map.put("yewujs", yewujs);
        // userType comes from initData; for example, the identity "driver" sends "3".
        map.put("userType", userType + "");
        map.put("minzu", minzu);
        map.put("health", health);
        map.put("tType", tType);
        map.put("driveArea", driveArea);
        map.put("drvValid", drvValid);
        map.put("driveAge", driveAge);

        HttpUtilsAction.upload_person_info(map, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String ret = responseInfo.result;
                switch (JSONUtils.getInt(ret, "status", 0)) {
                    default:
                        ToastUtils.show(CertificationActivity.this, JSONUtils.getString(ret, "info", "上传头像失败"));
                        break;
                    case 1:
                        // An empty name is not written, so the stored "UserNameTxt" value keeps
                        // its earlier content.
                        if (!TextUtils.isEmpty(name)) {
                            PreferencesUtils.putString(CertificationActivity.this, "UserNameTxt", name);
                        }
                        ToastUtils.show(CertificationActivity.this, "提交认证成功");
                        // A CityEvent of type "certification" is broadcast; this activity's own
                        // handler falls through to default for that type, and it finishes right
                        // after.
                        EventBus.getDefault().post(new CityEvent("certification", "", "", ""));
                        finish();
                        break;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(CertificationActivity.this, "网络连接失败，请检查网络连接");
            }
        });
    }

    private String getNowTime() {
        Date date = new Date(System.currentTimeMillis());
        // Month, day, hour, minute, second and milliseconds with no year; for example, 3 March
        // 14:05:09.123 gives "0303140509123". Two picks in the same millisecond would get the same
        // name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmssSS");
        return dateFormat.format(date);
    }

    /**
     * 选择图片
     *
     * @param v
     */
    public void takePhotoForPersonIcon(View v) {
        // The type must be set before the picker opens so the later crop result goes to the
        // matching endpoint and preview.
        currentSelectType = PERSON_ICON;
        takePhoto(v);
    }

    /**
     * 身份证
     *
     * @param v
     */
    public void takePhotoForIdCardIcon(View v) {
        currentSelectType = ID_CARD_ICON;
        takePhoto(v);
    }

    /**
     * 营业执照
     *
     * @param v
     */
    public void takePhotoForCompanyBisinessLicenceIcon(View v) {
        currentSelectType = COMAPNY_BUSINESS_LICENCE_ICON;
        takePhoto(v);
    }

    /**
     * 驾驶证主页
     *
     * @param v
     */
    public void takePhotoForDriverLicenceIcon(View v) {
        currentSelectType = DRIVER_LICENCE_ICON;
        takePhoto(v);
    }

    /**
     * 行驶证
     *
     * @param v
     */
    public void takePhotoForDrivingLicenceIcon(View v) {
        currentSelectType = DRIVING_LICENCE_ICON;
        takePhoto(v);
    }

    private void takePhoto(final View v) {
        // If the permissions are already held, the popup opens straight away; otherwise they are
        // requested and the same popup opens on grant, while a denial does nothing.
        if (PermissionsUtil.hasPermission(this, mPermissions)) {
            new UpdateHeadPopupWindow(CertificationActivity.this, v).setmItemsOnClick(new UpdateHeadPopupWindow.ItemsOnClick() {

                @Override
                public void itemsOnClick(int position) {
                    // A fresh .png name is made for each menu choice; the gallery branch later
                    // replaces it with a .jpg name in onActivityResult.
                    imageName = getNowTime() + ".png";
                    photoPath = createPhotoFile + "/" + imageName;
                    Intent intent;
                    switch (position) {
                        case 1://拍照
                            intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            File file = new File(createPhotoFile, imageName);
                            Uri imageUri;
                            if (Build.VERSION.SDK_INT >= 24) {
                                imageUri = FileProvider.getUriForFile(CertificationActivity.this, "com.cn.jj.provider", file);
                            } else {
                                imageUri = Uri.fromFile(file);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                            break;
                        case 2://相册
                            intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                            break;
                    }
                }
            });
        } else {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                    new UpdateHeadPopupWindow(CertificationActivity.this, v).setmItemsOnClick(new UpdateHeadPopupWindow.ItemsOnClick() {

                        @Override
                        public void itemsOnClick(int position) {
                            imageName = getNowTime() + ".png";
                            photoPath = createPhotoFile + "/" + imageName;
                            Intent intent;
                            switch (position) {
                                case 1:
                                    intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    // Same as the branch in the other path, with the URI chosen
                                    // inline.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(CertificationActivity.this, "com.cn.jj.provider", new File(createPhotoFile, imageName)) : Uri.fromFile(new File(createPhotoFile, imageName)));
                                    startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                                    break;
                                case 2:
                                    intent = new Intent(Intent.ACTION_PICK, null);
                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                                    break;
                            }
                        }
                    });
                }

                @Override
                public void permissionDenied(String[] permissions) {
                }
            }, mPermissions);
        }
    }

    /**
     * 调用系统剪裁功能
     *
     * @param uri
     * @param height
     */
    private void startPhotoZoom(Uri uri, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // This defaults to a file URI; on API 24 and later both URIs become content URIs and the
        // crop app is granted read and write access.
        Uri outputUri = Uri.fromFile(new File(createPhotoFile, imageName));
        if (Build.VERSION.SDK_INT >= 24) {
            // uri.getPath() turns the file URI back into a path, which works because
            // onActivityResult always passes Uri.fromFile here.
            uri = FileProvider.getUriForFile(this, "com.cn.jj.provider", new File(uri.getPath()));
            outputUri = FileProvider.getUriForFile(this, "com.cn.jj.provider", new File(createPhotoFile, imageName));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 设置宽高比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);// 不通过data返回图片
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);// 设置输出路径
        // photoPath is reset to the crop output, so the PHOTO_REQUEST_CUT branch uploads the
        // cropped file.
        photoPath = createPhotoFile + "/" + imageName;
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());// 设置输出图片的格式
        intent.putExtra("noFaceDetection", true);// 关闭人脸识别
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The values restored in onCreate; the keys must match on both sides.
        outState.putString("photoPath", photoPath);
        outState.putString("imageName", imageName);
        outState.putInt("currentSelectType", currentSelectType);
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
