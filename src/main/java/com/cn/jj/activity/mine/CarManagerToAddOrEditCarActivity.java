/*
 * Adds a new vehicle or edits an existing one. The intent's type extra (1 add, 2 edit) sets the
 * title, decides whether a CarBean from the intent fills the form, and picks the endpoint the
 * submit button posts to. Vehicle and licence photos each go through a camera-or-gallery popup, a
 * compression step and a square crop. Those steps share photoPath, imageName and currentSelectType
 * across activity results, and the three values are saved in onSaveInstanceState so the chain
 * survives recreation. In add mode the photo files go out with the form post; in edit mode each
 * cropped photo is uploaded at once. Car type and length are filled from CityEvent posts on
 * EventBus, and replies to the form and photo requests reach myHandler as message codes.
 */
package com.cn.jj.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.activity.CarWhereActivity;
import com.cn.jj.bean.CarBean;
import com.cn.jj.bean.event.CityEvent;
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
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 车辆管理-添加车辆、编辑车辆
 */
public class CarManagerToAddOrEditCarActivity extends BaseActivity implements View.OnClickListener {

    private TextView txt_title;// 标题
    private Button btn_back;// 后退
    /**
     * initData relabels and shows this button only in edit mode; its click handler is set in
     * initListener, apart from the shared onClick.
     */
    private Button btn_setting;// 删除车辆

    private EditText et_driver_licence;// 驾驶证号

    private EditText et_driving_licence;// 行驶证号
    private EditText et_username;// 姓名
    private EditText et_phone;// 手机号码
    private EditText et_car_no;// 车牌号
    /**
     * Not typed in: it is filled from a CityEvent of type select_car_length or, in edit mode, from
     * the loaded bean.
     */
    private TextView txt_car_length;// 车长
    private EditText et_car_weight;// 载重
    /**
     * Filled the same way as txt_car_length, from a CityEvent of type select_car_type or from the
     * bean.
     */
    private TextView txt_car_type;// 车型
    private EditText et_car_line;// 期望线路
    private EditText et_note;// 备注

    private Button btn_commit;// 提交按钮

    /**
     * saveImage shows each cropped photo in one of these three views, chosen by currentSelectType;
     * in edit mode showCarInfo loads the saved photo URLs into them first.
     */
    private CircularImage img_car_icon;// 车辆照片
    private CircularImage img_driver_licence;
    private CircularImage img_driving_licence;

    private TextView txt_car_icon_title;
    private TextView txt_driver_licence_title;
    private TextView txt_driving_licence_title;
    private TextView txt_username_title;
    private TextView txt_phone_title;
    private TextView txt_car_no_title;
    private TextView txt_car_type_title;
    private TextView txt_car_length_title;
    private TextView txt_car_weight_title;

    /**
     * Tapping this row or the car length row opens CarWhereActivity through onClick instead of
     * letting the user type.
     */
    private RelativeLayout rl_line_car_type;

    private RelativeLayout rl_line_car_length;

    /**
     * Absolute path of the image in progress. It is set when a popup item is picked, replaced in
     * the gallery branch and again in startPhotoZoom, and read when the crop result arrives, so it
     * must survive recreation while the camera or crop screen runs.
     */
    private String photoPath;
    /**
     * Time-based file name inside createPhotoFile. The camera output, the compressed gallery copy
     * and the crop output all use this one name, so the crop overwrites the file it was given.
     */
    private String imageName;
    /**
     * Directory path taken from ImagePathUtils in every initData call; unlike photoPath it is not
     * put into the saved instance state.
     */
    private String createPhotoFile;

    /**
     * Request codes for startActivityForResult. The crop code is the last step, and its result
     * triggers saveImage and, in edit mode, an upload.
     */
    private final static int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private final static int PHOTO_REQUEST_GALLERY = 2;// 相册
    private final static int PHOTO_REQUEST_CUT = 3;// 结果


    /**
     * Cropped files picked on this screen. They stay null until saveImage sets them and are not
     * kept across recreation; onClick sends all three with an add request, and mCarPhotoFile also
     * meets the required-photo check.
     */
    private File mCarPhotoFile;
    private File mDriverPhotoFile;
    private File mDrivingPhotoFile;

    /**
     * Slot values for currentSelectType, set by the three takePhotoFor methods before the popup
     * opens; saveImage and the edit-mode upload switch on them to pick the view, field and
     * endpoint.
     */
    private final static int CAR_ICON = 1;
    private final static int DRIVER_LICENCE_ICON = 2;
    private final static int DRIVING_LICENCE_ICON = 3;

    private int currentSelectType = CAR_ICON;// 当前选择的类型，1为车辆照片，2为驾驶证，3为行驶证

    // 当前操作，1为添加车辆，2编辑车辆
    private int type;

    // 当前车辆
    private CarBean mCurrentCarBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the photo-flow values here lets a camera or crop result that arrives after
        // recreation still find its file and its slot.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            imageName = savedInstanceState.getString("imageName");
            currentSelectType = savedInstanceState.getInt("currentSelectType", CAR_ICON);
        }
        setContentView(R.layout.activity_car_manager_to_add_or_edit_car);
        // Registered before CarWhereActivity can be opened, so selection events are received;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Must run before any request, because uploadImage and loadData give myHandler to
        // MygetWebInfo for the replies.
        initHandler();
        // initData and initListener both use the views, so initView has to come first.
        initView();
        initData();
        initListener();
        initHttp();
    }

    @Override
    public void initView() {
        txt_title = (TextView) findViewById(R.id.title_title);
        btn_back = (Button) findViewById(R.id.title_back);
        btn_setting = (Button) findViewById(R.id.title_setting);

        img_driver_licence = (CircularImage) findViewById(R.id.img_driver_licence);

        img_car_icon = (CircularImage) findViewById(R.id.img_car_icon);
        img_driving_licence = (CircularImage) findViewById(R.id.img_driving_licence);
        et_driver_licence = (EditText) findViewById(R.id.et_driver_licence);


        et_driving_licence = (EditText) findViewById(R.id.et_driving_licence);

        txt_car_icon_title = (TextView) findViewById(R.id.txt_car_icon_title);
        txt_driver_licence_title = (TextView) findViewById(R.id.txt_driver_licence_title);
        txt_driving_licence_title = (TextView) findViewById(R.id.txt_driving_licence_title);
        txt_username_title = (TextView) findViewById(R.id.txt_username_title);
        txt_phone_title = (TextView) findViewById(R.id.txt_phone_title);
        txt_car_no_title = (TextView) findViewById(R.id.txt_car_no_title);
        txt_car_type_title = (TextView) findViewById(R.id.txt_car_type_title);
        txt_car_length_title = (TextView) findViewById(R.id.txt_car_length_title);
        txt_car_weight_title = (TextView) findViewById(R.id.txt_car_weight_title);

        et_username = (EditText) findViewById(R.id.et_username);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_car_no = (EditText) findViewById(R.id.et_car_no);
        et_car_weight = (EditText) findViewById(R.id.et_car_weight);
        et_car_line = (EditText) findViewById(R.id.et_car_line);
        et_note = (EditText) findViewById(R.id.et_note);

        txt_car_type = (TextView) findViewById(R.id.txt_car_type);
        txt_car_length = (TextView) findViewById(R.id.txt_car_length);

        btn_commit = (Button) findViewById(R.id.btn_commit);

        rl_line_car_type = (RelativeLayout) findViewById(R.id.rl_line_car_type);
        rl_line_car_length = (RelativeLayout) findViewById(R.id.rl_line_car_length);

        // Each title's first character is colored red. The span runs from index 0 to 1, so every
        // title text must be at least one character long or setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(txt_car_icon_title.getText().toString());
        SpannableStringBuilder builder1 = new SpannableStringBuilder(txt_driver_licence_title.getText().toString());
        SpannableStringBuilder builder2 = new SpannableStringBuilder(txt_driving_licence_title.getText().toString());
        SpannableStringBuilder builder3 = new SpannableStringBuilder(txt_username_title.getText().toString());
        SpannableStringBuilder builder4 = new SpannableStringBuilder(txt_phone_title.getText().toString());
        SpannableStringBuilder builder5 = new SpannableStringBuilder(txt_car_no_title.getText().toString());
        SpannableStringBuilder builder6 = new SpannableStringBuilder(txt_car_type_title.getText().toString());
        SpannableStringBuilder builder7 = new SpannableStringBuilder(txt_car_length_title.getText().toString());
        SpannableStringBuilder builder8 = new SpannableStringBuilder(txt_car_weight_title.getText().toString());

        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder1.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder2.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder3.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder4.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder5.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder6.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder7.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder8.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_car_icon_title.setText(builder);
        txt_driver_licence_title.setText(builder1);
        txt_driving_licence_title.setText(builder2);
        txt_username_title.setText(builder3);
        txt_phone_title.setText(builder4);
        txt_car_no_title.setText(builder5);
        txt_car_type_title.setText(builder6);
        txt_car_length_title.setText(builder7);
        txt_car_weight_title.setText(builder8);
    }

    @Override
    public void initData() {
        // A missing extra defaults to 1, add mode. Values other than 1 and 2 set no title, and
        // onClick then posts to MyUrls.HOST with no path appended.
        type = getIntent().getIntExtra("type", 1);
        // Must be set before any photo is picked, since takePhoto and startPhotoZoom build every
        // file path from this directory.
        createPhotoFile = ImagePathUtils.createPhotoFile();
        if (type == 1) {
            txt_title.setText("添加车辆");
        } else if (type == 2) {
            txt_title.setText("编辑车辆");
            // Besides filling the form, this bean supplies the id sent with an update and the
            // plate number used by delCars and uploadImage.
            mCurrentCarBean = (CarBean) getIntent().getSerializableExtra("bean");
            showCarInfo();
            btn_setting.setText("删除车辆");
            btn_setting.setVisibility(View.VISIBLE);
        }
    }

    private void showCarInfo() {
        // With no bean passed in edit mode, the form stays empty.
        if (mCurrentCarBean == null) {
            return;
        }
        // Saved photos are loaded only when a URL string is present; the default icon shows while
        // loading and when loading fails.
        if (!StringUtils.isEmpty(mCurrentCarBean.getVehiclePhoto()))
            Picasso.with(this).load(mCurrentCarBean.getVehiclePhoto()).error(R.drawable.message_icon_userdef)
                    .placeholder(R.drawable.message_icon_userdef).into(img_car_icon);
        if (!StringUtils.isEmpty(mCurrentCarBean.getDrivingPhoto()))
            Picasso.with(this).load(mCurrentCarBean.getDrivingPhoto()).error(R.drawable.message_icon_userdef)
                    .placeholder(R.drawable.message_icon_userdef).into(img_driving_licence);
        if (!StringUtils.isEmpty(mCurrentCarBean.getDrivePhoto()))
            Picasso.with(this).load(mCurrentCarBean.getDrivePhoto()).error(R.drawable.message_icon_userdef)
                    .placeholder(R.drawable.message_icon_userdef).into(img_driver_licence);
        et_driver_licence.setText(mCurrentCarBean.getDriveCode());
        et_driving_licence.setText(mCurrentCarBean.getDrivingCode());
        et_username.setText(mCurrentCarBean.getDriverName());
        et_phone.setText(mCurrentCarBean.getTelephone());
        et_car_no.setText(mCurrentCarBean.getLicNumber());
        et_car_weight.setText(mCurrentCarBean.getCarTons());
        et_car_line.setText(mCurrentCarBean.getWishFlow());
        et_note.setText(mCurrentCarBean.getNote());
        txt_car_type.setText(mCurrentCarBean.getCarType());
        txt_car_length.setText(mCurrentCarBean.getCarLength());
    }

    @Override
    public boolean validate() {
        return false;
    }

    @Override
    public void initListener() {
        btn_back.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        rl_line_car_type.setOnClickListener(this);
        rl_line_car_length.setOnClickListener(this);
        // The delete button bypasses onClick. It calls delCars only when a bean with a non-empty
        // plate number is present; otherwise a tap does nothing.
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentCarBean != null && !TextUtils.isEmpty(mCurrentCarBean.getLicNumber())) {
                    delCars(mCurrentCarBean.getLicNumber());
                }
            }
        });
    }

    @Override
    public void initHttp() {
    }

    @Override
    public void initHttp(String url, Map<String, String> params, int success, int error) {

    }


    /**
     * 上传图片请求
     *
     * @param licNumber   车牌号
     * @param file        图片文件
     * @param url         请求地址
     * @param type        图片类型key
     * @param success     请求成功code
     * @param error       请求失败code
     */
    private void uploadImage(String licNumber, File file, String url, String type, int success, int error) {
        // A new MygetWebInfo is created for each call and stored in the mygetWebInfo field,
        // replacing the previous one; its success and error codes decide which handler case
        // receives the reply.
        mygetWebInfo = new MygetWebInfo(myHandler, this, url, false, true, "更新车辆图片");
        Map<String, String> params = new HashMap<String, String>();
        // The token comes from preferences and is an empty string when none is stored.
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        params.put("licNumber", licNumber);
        RequestParams pa = new RequestParams();
        // If the file cannot be opened, the exception is only printed and the request still goes
        // out with just the params entry.
        try {
            pa.put(type, file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The text values travel as one JSON string under the key params, next to the file part
        // whose key is the type argument.
        String json = new Gson().toJson(params);
        pa.put("params", json);
        mygetWebInfo.initPost(pa, success, error);
    }

    /**
     * 添加、编辑车辆信息
     *
     * @param id          ID
     * @param url         请求地址
     * @param success     请求成功code
     * @param error       请求失败code
     * @param licNumber   车牌号
     * @param driverName  驾驶员姓名
     * @param telephone   电话
     * @param driveCode   驾驶证
     * @param drivingCode 行驶证
     * @param carLength   车长
     * @param carType     车型
     * @param carTons     载重吨位
     * @param wishFlow    期望线路
     * @param note        备注
     * @param file        车辆照片文件
     * @param carGJZ      驾驶证照片文件
     * @param carxingshizhen      行驶证照片文件
     */
    private void loadData(String id, String url, int success, int error, String licNumber, String driverName, String telephone, String driveCode, String drivingCode, String carLength, String carType, String carTons, String wishFlow, String note, File file, File carGJZ, File carxingshizhen) {
        // Same per-call MygetWebInfo pattern as uploadImage; onClick passes 10011 and 10010, which
        // myHandler handles.
        mygetWebInfo = new MygetWebInfo(myHandler, this, url, false, true, "添加、编辑车辆");
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        // The id is sent only for updates; for adds the key is absent from the JSON.
        if (type == 2) {
            params.put("id", id);
        }
        params.put("licNumber", licNumber);
        params.put("driverName", driverName);
        params.put("telephone", telephone);
        params.put("driveCode", driveCode);
        params.put("drivingCode", drivingCode);
        params.put("carLength", carLength);
        params.put("carType", carType);
        params.put("carTons", carTons);
        params.put("wishFlow", wishFlow);
        params.put("note", note);

        RequestParams pa = new RequestParams();
        try {
            // Photo files are attached only when adding. In edit mode onActivityResult has already
            // uploaded each photo right after cropping, so an update carries text only. A missing
            // file is sent as an empty string, so all three photo keys are always present in add
            // mode.
            if (type == 1) {
                if (file == null) {
                    pa.put("vehiclePhoto", "");
                } else {
                    pa.put("vehiclePhoto", file);
                }
                if (carGJZ == null) {
                    pa.put("drivePhoto", "");
                } else {
                    pa.put("drivePhoto", carGJZ);
                }
                if (carxingshizhen == null) {
                    pa.put("drivingPhoto", "");
                } else {
                    pa.put("drivingPhoto", carxingshizhen);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(params);
        pa.put("params", json);
        mygetWebInfo.initPost(pa, success, error);
    }

    /**
     * 删除车辆
     *
     * @param licNumber   车牌号
     */
    private void delCars(String licNumber) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        params.put("licNumber", licNumber);
        RequestParams pa = new RequestParams();
        String json = new Gson().toJson(params);
        pa.put("params", json);
        // The reply is handled in this callback rather than in myHandler. Status 1 shows the
        // server's info text, or a default, and closes the screen. Any other status, including a
        // missing one read as 0, shows the message and keeps the screen open.
        HttpUtilsAction.del_cars(params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ToastUtils.show(CarManagerToAddOrEditCarActivity.this, "网络连接失败，请检查网络连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String json = response.result;
                int status = JSONUtils.getInt(json, "status", 0);
                if (status == 1) {
                    ToastUtils.show(CarManagerToAddOrEditCarActivity.this, JSONUtils.getString(json, "info",
                            "删除车辆成功"));
                    finish();
                } else {
                    ToastUtils.show(CarManagerToAddOrEditCarActivity.this, JSONUtils.getString(json, "info",
                            "删除车辆失败"));
                }
            }
        });
    }


    @Override
    protected void initHandler() {
        // Created in onCreate before any request. The cases match the codes passed to loadData
        // from onClick (10011 and 10010) and to uploadImage from onActivityResult (10031 and
        // 10030).
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 添加、编辑车辆请求失败
                    case 10010:
                        ToastUtils.show(CarManagerToAddOrEditCarActivity.this, "网络连接失败，请检查网络连接");
                        break;
                    // 添加、编辑车辆请求成功
                    case 10011:
                        // msg.obj is read as a JSON string. Status 1 closes the screen after the
                        // server's info text; a missing status uses the default 0 and takes the
                        // failure branch.
                        if (JSONUtils.getInt(String.valueOf(msg.obj), "status", 0) == 1) {
                            ToastUtils.show(CarManagerToAddOrEditCarActivity.this, JSONUtils.getString(String.valueOf(msg.obj), "info", "操作成功"));
                            finish();
                        } else {
                            ToastUtils.show(CarManagerToAddOrEditCarActivity.this, JSONUtils.getString(String.valueOf(msg.obj), "info", "操作失败"));
                        }
                        break;
                    // 上传图片请求成功
                    case 10031:
                        // A successful photo upload shows nothing and keeps the screen open; only
                        // a status other than 1 shows a toast.
                        if (JSONUtils.getInt(String.valueOf(msg.obj), "status", 0) != 1) {
                            ToastUtils.show(CarManagerToAddOrEditCarActivity.this, JSONUtils.getString(String.valueOf(msg.obj), "info", "操作失败"));
                        }
                        break;
                    // 上传图片请求失败
                    case 10030:
                        ToastUtils.show(CarManagerToAddOrEditCarActivity.this, "网络连接失败，请检查网络连接");
                        break;
                    default:
                        break;
                }
            }

        };
    }

    /**
     * EventBus calls this on the main thread for each posted CityEvent. The local type string,
     * which shadows the int field, names the selector, and getQu gives the text to show; other
     * type values are ignored.
     */
    public void onEventMainThread(CityEvent city) {
        String type = city.getType();
        switch (type) {
            case "select_car_type":
                txt_car_type.setText(city.getQu());
                break;
            case "select_car_length":
                txt_car_length.setText(city.getQu());
                break;
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.rl_line_car_type:
                // The strings select_car_type and select_car_length sent here are the same ones
                // onEventMainThread matches to decide which field to fill.
                myIntent = new Intent(this, CarWhereActivity.class);
                myIntent.putExtra("type", "select_car_type");
                startActivity(myIntent);
                break;
            case R.id.rl_line_car_length:
                myIntent = new Intent(this, CarWhereActivity.class);
                myIntent.putExtra("type", "select_car_length");
                startActivity(myIntent);
                break;
            case R.id.btn_commit:
                // The endpoint follows the mode: type 1 posts to add and type 2 posts to update.
                String url = MyUrls.HOST;
                if (type == 1) {
                    url += "/action/vehicle/add";
                } else if (type == 2) {
                    url += "/action/vehicle/update";
                }
                // In add mode a blank bean is created so getId and getVehiclePhoto below can be
                // called; it then stays in mCurrentCarBean.
                if (mCurrentCarBean == null) {
                    mCurrentCarBean = new CarBean();
                }
                // The vehicle photo counts as present if a new file was cropped or the bean holds
                // a photo value; the two licence photos are not checked. The fields are then
                // checked in this order, and the first empty one stops the submit with its toast.
                // The route and note fields are optional.
                if (mCarPhotoFile == null && mCurrentCarBean.getVehiclePhoto() == null) {
                    ToastUtils.show(this, "请选择车辆照片");
                    return;
                }
                if (StringUtils.isEmpty(et_driver_licence.getText().toString().trim())) {
                    ToastUtils.show(this, "请输入驾驶证号");
                    return;
                }
                if (StringUtils.isEmpty(et_driving_licence.getText().toString().trim())) {
                    ToastUtils.show(this, "请输入行驶证号");
                    return;
                }
                if (StringUtils.isEmpty(et_car_no.getText().toString().trim())) {
                    ToastUtils.show(this, "请输入车牌号");
                    return;
                }
                if (StringUtils.isEmpty(et_username.getText().toString().trim())) {
                    ToastUtils.show(this, "请输入司机姓名");
                    return;
                }
                if (StringUtils.isEmpty(et_phone.getText().toString().trim())) {
                    ToastUtils.show(this, "请输入手机号码");
                    return;
                }
                if (StringUtils.isEmpty(et_car_weight.getText().toString().trim())) {
                    ToastUtils.show(this, "请输入吨位");
                    return;
                }
                if (StringUtils.isEmpty(txt_car_type.getText().toString().trim())) {
                    ToastUtils.show(this, "请选择车型");
                    return;
                }
                if (StringUtils.isEmpty(txt_car_length.getText().toString().trim())) {
                    ToastUtils.show(this, "请选择车长");
                    return;
                }
                // The values are trimmed again here. In add mode the id comes from the blank bean,
                // but loadData adds id only when type is 2.
                loadData(mCurrentCarBean.getId(), url, 10011, 10010, et_car_no.getText().toString().trim(), et_username.getText().toString().trim(), et_phone.getText().toString().trim(), et_driver_licence.getText().toString().trim(), et_driving_licence.getText().toString().trim(), txt_car_length.getText().toString().trim(), txt_car_type.getText().toString().trim(), et_car_weight.getText().toString().trim(), et_car_line.getText().toString().trim(), et_note.getText().toString().trim(), mCarPhotoFile, mDriverPhotoFile, mDrivingPhotoFile);
                break;
        }
    }

    /**
     * These public methods that take a View record the slot before the popup opens, because the
     * popup callback and the later results do not carry the slot themselves.
     */
    public void takePhotoForCarIcon(View view) {
        currentSelectType = CAR_ICON;
        takePhoto(view);
    }

    public void takePhotoForDriverLicenceIcon(View view) {
        currentSelectType = DRIVER_LICENCE_ICON;
        takePhoto(view);
    }

    public void takePhotoForDrivingLicenceIcon(View view) {
        currentSelectType = DRIVING_LICENCE_ICON;
        takePhoto(view);
    }

    /**
     * 拍照
     */
    private void takePhoto(View view) {
        // The popup is anchored to the view that was tapped; item 1 starts the camera and item 2
        // starts the gallery picker.
        UpdateHeadPopupWindow mPopwindow = new UpdateHeadPopupWindow(this, view);
        mPopwindow.setmItemsOnClick(new UpdateHeadPopupWindow.ItemsOnClick() {
            @Override
            public void itemsOnClick(int type) {
                // Every pick gets a fresh time-based name, and photoPath is set before either
                // intent starts so the result handler can find the file.
                imageName = getNowTime() + ".png";
                photoPath = createPhotoFile + "/" + imageName;
                Intent myIntent;
                switch (type) {
                    case 1:
                        myIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri u = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(CarManagerToAddOrEditCarActivity.this, "com.cn.jj.provider", new File(createPhotoFile, imageName)) : Uri.fromFile(new File(createPhotoFile, imageName));
                        myIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        startActivityForResult(myIntent, PHOTO_REQUEST_TAKEPHOTO);
                        break;
                    case 2:
                        myIntent = new Intent(Intent.ACTION_PICK, null);
                        myIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // The chosen image comes back in data.getData().
                        startActivityForResult(myIntent, PHOTO_REQUEST_GALLERY);
                        break;
                    default:
                        break;
                }
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //结果码为成功时
        if (resultCode == -1) {
            @SuppressWarnings("deprecation")
            int wmWidth = ((WindowManager) this.getSystemService("window")).getDefaultDisplay().getHeight();
            int size = (int) Float.parseFloat(String.valueOf(wmWidth * 0.85D));
            LogUtils.d("--lqq---photoPath-->" + photoPath);
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    // The camera wrote to photoPath. saveHeadPhoto is called with that path as
                    // both source and target before the crop starts.
                    CompressImage.saveHeadPhoto(photoPath, photoPath);
                    startPhotoZoom(Uri.fromFile(new File(photoPath)), size);
                    break;
                case PHOTO_REQUEST_GALLERY:

                    // With no returned data, nothing happens and no crop starts.
                    if (data != null) {
                        // 得到图片的全路径
                        Uri uri = data.getData();
                        // The local photoPath is the picked image's own path, while this.photoPath
                        // becomes a new .jpg inside createPhotoFile. saveHeadPhoto writes there,
                        // so the crop works on that copy.
                        String photoPath = ImagePathUtils.getImageAbsolutePath(this, uri);
                        imageName = getNowTime() + ".jpg";
                        this.photoPath = createPhotoFile + "/" + imageName;
                        CompressImage.saveHeadPhoto(photoPath, this.photoPath);
                        startPhotoZoom(Uri.fromFile(new File(this.photoPath)), size);
                    }
                    break;
                case PHOTO_REQUEST_CUT:
                    // The cropped file goes into the slot chosen by currentSelectType.
                    saveImage(new File(photoPath));
                    // Only in edit mode is the photo sent at once, to the endpoint and field key
                    // for its slot, with the loaded bean's plate number; in add mode it waits for
                    // the submit.
                    if (type == 2) {
                        String url = MyUrls.HOST;
                        String typeK = "";
                        switch (currentSelectType) {
                            case CAR_ICON:
                                url += "/action/vehiclePhoto/upload";
                                typeK = "vehiclePhoto";
                                break;
                            case DRIVER_LICENCE_ICON:
                                url += "/action/vehicleDrivePhoto/upload";
                                typeK = "vehicleDrivePhoto";
                                break;
                            case DRIVING_LICENCE_ICON:
                                url += "/action/vehicleDrivingPhoto/upload";
                                typeK = "vehicleDrivingPhoto";
                                break;
                        }
                        uploadImage(mCurrentCarBean.getLicNumber(), new File(photoPath), url, typeK, 10031, 10030);
                    }
                    break;
            }
        }
    }

    /**
     * 裁剪图片
     */
    private void startPhotoZoom(Uri uri, int size) {
        // The crop reads uri and writes a square image, since aspectX and aspectY are both 1. With
        // return-data false, the result is written to outputUri instead of being returned inside
        // the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri outputUri = Uri.fromFile(new File(createPhotoFile, imageName));
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "com.cn.jj.provider", new File(uri.getPath()));
            outputUri = FileProvider.getUriForFile(this, "com.cn.jj.provider", new File(createPhotoFile, imageName));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // photoPath is reset to the output file, so the PHOTO_REQUEST_CUT branch loads what the
        // crop wrote.
        photoPath = createPhotoFile + "/" + imageName;
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    // 获取当前时间，作为图片命名
    @SuppressLint("SimpleDateFormat")
    private String getNowTime() {
        // The pattern MMddHHmmssSS gives month, day, hour, minute, second and milliseconds with at
        // least two digits. It has no year, so a name depends only on the time within a year.
        long time = System.currentTimeMillis();
        Date d1 = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmssSS");
        String t1 = format.format(d1);
        return t1;
    }

    private void saveImage(File file) {
        // Each slot stores the file for a later add request and shows it in its image view.
        // Picasso errors are only logged, and a slot value outside the three constants does
        // nothing.
        switch (currentSelectType) {
            case CAR_ICON:
                this.mCarPhotoFile = file;
                try {
                    Picasso.with(this).load(file).error(R.drawable.message_icon_userdef)
                            .placeholder(R.drawable.message_icon_userdef).into(img_car_icon);
                } catch (Exception e) {
                    SysCommon.print(e.getMessage());
                }
                break;
            case DRIVER_LICENCE_ICON:
                this.mDriverPhotoFile = file;
                try {
                    Picasso.with(this).load(file).error(R.drawable.message_icon_userdef)
                            .placeholder(R.drawable.message_icon_userdef).into(img_driver_licence);
                } catch (Exception e) {
                    SysCommon.print(e.getMessage());
                }
                break;
            case DRIVING_LICENCE_ICON:
                this.mDrivingPhotoFile = file;
                try {
                    Picasso.with(this).load(file).error(R.drawable.message_icon_userdef)
                            .placeholder(R.drawable.message_icon_userdef).into(img_driving_licence);
                } catch (Exception e) {
                    SysCommon.print(e.getMessage());
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the three photo-flow values are kept; onCreate restores them so a result that
        // arrives after recreation still lands in the right slot and file.
        outState.putString("photoPath", photoPath);
        outState.putString("imageName", imageName);
        outState.putInt("currentSelectType", currentSelectType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so EventBus drops its reference to this activity
        // and posts no more events to it.
        EventBus.getDefault().unregister(this);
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
