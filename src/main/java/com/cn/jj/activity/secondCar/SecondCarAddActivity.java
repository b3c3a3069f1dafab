/*
 * Builds the screen for publishing a second-hand car. It checks the form fields, turns the photos
 * into compressed files and sends everything in one request, which takes up to eight photo paths.
 * The city and the car length are picked in other activities and come back as CityEvent objects
 * through EventBus; onEventMainThread stores them in province/city/county and in the length label.
 * Photos live in the static selectPhoto list, which the picker shares, and a trailing "add" tile
 * there stands for a free slot. On commit that tile is dropped, and the request callback closes
 * the progress dialog and finishes the screen when the status is 1.
 */
package com.cn.jj.activity.secondCar;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.activity.CarWhereActivity;
import com.cn.jj.activity.CityActivity;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.mulitiPic.ImageItem;
import com.cn.jj.mulitiPic.MediaUtil;
import com.cn.jj.mulitiPic.NoScrollGridView;
import com.cn.jj.mulitiPic.PublishPhotoAdapter;
import com.cn.jj.mulitiPic.SelectPicActivity;
import com.cn.jj.utils.CompressImage;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.MyProgressDialog;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布二手车
 */
public class SecondCarAddActivity extends BaseActivity {
    private Button btn_back, btn_setting, btn_commit;
    private TextView txt_title, tv_city, tv_time, tv_car_length;
    private EditText et_name, et_price, et_licheng, et_id_card, et_phone, et_note, et_mali;
    /**
     * Both the calendar and the date dialog are rebuilt on each tap of the time label, so the
     * picker always opens on today's date.
     */
    private Calendar calendar;
    private DatePickerDialog dialog;
    /**
     * Created in initData, so initData must run before any commit can show or dismiss it.
     */
    private MyProgressDialog myProgressDialog;
    private NoScrollGridView mGridView;
    private PublishPhotoAdapter mAdapter;
    /**
     * Rebuilt on every commit as a copy of selectPhoto with the trailing add tile removed, so it
     * holds only real photos.
     */
    public ArrayList<ImageItem> publishPhoto;

    /**
     * Static, so that SelectPicActivity can fill it; each new screen starts it empty. When the
     * list is not full, its last element is the "add" tile, the only item whose getAddPhoto() is
     * non-zero. Real photos keep 0.
     */
    public static ArrayList<ImageItem> selectPhoto;
    /**
     * Reset to a new empty list in initMulitiPic, together with selectPhoto.
     */
    public static List<ImageItem> imageData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initView must fill mGridView and the labels before
        // initMulitiPic and initListener use them, and initData creates the dialog that the commit
        // handler relies on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_car_add);
        initActivity(true);
        // Registration is paired with unregister in onDestroy; until it runs, no CityEvent reaches
        // onEventMainThread.
        EventBus.getDefault().register(this);
        initHandler();
        initView();
        initData();
        initListener();
        initHttp();
        initMulitiPic();
    }

    @Override
    public void initView() {
        txt_title = (TextView) findViewById(R.id.title_title);
        btn_back = (Button) findViewById(R.id.title_back);
        btn_setting = (Button) findViewById(R.id.title_setting);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        et_name = (EditText) findViewById(R.id.et_name);
        et_licheng = (EditText) findViewById(R.id.et_licheng);
        et_note = (EditText) findViewById(R.id.et_note);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_price = (EditText) findViewById(R.id.et_price);
        et_mali = (EditText) findViewById(R.id.et_mali);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_car_length = (TextView) findViewById(R.id.tv_car_length);
        mGridView = (NoScrollGridView) findViewById(R.id.gv_pic);
    }

    @Override
    public void initData() {
        txt_title.setText("发布二手车");
        myProgressDialog = new MyProgressDialog(context);
    }

    /**
     * Seeds selectPhoto with a single add tile and wires the grid adapter's delete and tap
     * callbacks, which change selectPhoto directly and then rebind the adapter so the grid
     * redraws.
     */
    private void initMulitiPic() {
        // Each new screen starts from empty lists, so no car takes an earlier car's photos.
        selectPhoto = new ArrayList<ImageItem>();
        imageData = new ArrayList<ImageItem>();
        ImageItem imageItem = new ImageItem();
        imageItem.setAddPhoto(R.drawable.moments_icon_addpic);
        selectPhoto.add(imageItem);
        mAdapter = new PublishPhotoAdapter(SecondCarAddActivity.this);
        mGridView.setAdapter(mAdapter);
        mAdapter.setmClickPublishDelete(new PublishPhotoAdapter.ClickPublishDelete() {
            @Override
            public void clickPublishDelete(int position) {
                // A size of 8 means either eight photos or seven photos plus the tile. After a
                // removal, a photo in the last place means there was no tile, so one is added
                // back. For example, deleting index 2 of eight photos leaves seven photos and
                // appends the tile, giving size 8 again; deleting from seven photos plus the tile
                // leaves the tile in place.
                if (selectPhoto.size() == 8) {
                    selectPhoto.remove(position);
                    if (selectPhoto.get(selectPhoto.size() - 1).getAddPhoto() == 0) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setAddPhoto(R.drawable.moments_icon_addpic);
                        selectPhoto.add(imageItem);
                    }
                } else {
                    selectPhoto.remove(position);
                }
                // Setting the adapter again makes the grid redraw from the changed list.
                mGridView.setAdapter(mAdapter);
            }
        });
        mAdapter.setmClickPublishPhoto(new PublishPhotoAdapter.ClickPublishPhoto() {
            @Override
            public void clickPublishPhoto(int position, ImageView iv) {
                LogUtils.d("----lqq---clickPublishPhoto----->");
                // The picker opens only when the tapped cell is the last one and that cell is the
                // add tile; taps on real photos do nothing here.
                if ((selectPhoto.get(selectPhoto.size() - 1).getAddPhoto() != 0) && position == selectPhoto.size() - 1) {
                    Intent intent = new Intent(context, SelectPicActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns the path of the file to upload for one photo. It expects getName() to have at least
     * four characters, because the last four are cut off as the extension.
     */
    private String toCompressBmp(ImageItem bmpObj) {
        String filePath = bmpObj.getOriginalPath();
        String temp_imgPath = MediaUtil.createPhotoFile();

        String imageName = bmpObj.getName();
        System.out.println("---lqq------imageName--->" + imageName);
        String name_type = imageName.substring(imageName.length() - 4, imageName.length());
        // camera photos are compressed in place
        if (bmpObj.getCameraPhoto() == 77) {
            CompressImage.compressBmp(filePath, 200, filePath);
            return filePath;
        }

        // The check is exact and case-sensitive, so any other ending gains ".jpg". For example,
        // "car.jpeg" ends in "jpeg" and becomes "car.jpeg.jpg", and "car.Jpg" becomes
        // "car.Jpg.jpg".
        if (name_type.equals(".jpg") || name_type.equals(".png") || name_type.equals(".JPG") || name_type.equals(".PNG")) {
        } else {
            imageName = imageName + ".jpg";
        }
        // The output goes into the directory from MediaUtil.createPhotoFile(), under the possibly
        // extended name, and that same path is returned.
        CompressImage.compressBmp(filePath, 300, temp_imgPath + "/" + imageName);
        return temp_imgPath + "/" + imageName;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (selectPhoto.size() == 0) {
            ImageItem imageItem = new ImageItem();
            imageItem.setAddPhoto(R.drawable.moments_icon_addpic);
            selectPhoto.add(imageItem);
        }
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CityActivity.class);
                // The "selCity" extra must match the case label in onEventMainThread, which takes
                // the chosen province, city and district from the returned CityEvent.
                intent.putExtra("type", "selCity");
                startActivity(intent);
            }
        });
        tv_car_length.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(context, CarWhereActivity.class);
                // The "car_length_second" type selects the case in onEventMainThread that writes
                // the chosen length from getShi(); the current label text is sent along as "info".
                myIntent.putExtra("type", "car_length_second");
                myIntent.putExtra("info", tv_car_length.getText());
                startActivity(myIntent);
            }
        });
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar = Calendar.getInstance();
                dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added. Numbers are not
                        // zero-padded, so the third month shows as "3" and the text reads
                        // year/3/day. getTime can still parse it, because SimpleDateFormat ignores
                        // the letter count when parsing numbers.
                        tv_time.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // province and city start empty and are set only by a "selCity" event, so commit
                // is blocked until a city has been picked. The checks run in form order, and the
                // first empty field stops the commit with its own toast.
                if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                    ToastUtils.show(context, "请选择城市");
                    return;
                }
                if (TextUtils.isEmpty(et_name.getText())) {
                    ToastUtils.show(context, "请输入车辆名称");
                    return;
                }
                if (TextUtils.isEmpty(tv_time.getText())) {
                    ToastUtils.show(context, "请选择上牌时间");
                    return;
                }
                // getTime yields epoch milliseconds for the label text or null if parsing fails.
                // The fallback getNowTime yields a "MMddHHmmssSS" string instead.
                String timeStr = getTime(tv_time.getText().toString());
                if (TextUtils.isEmpty(timeStr)) {
                    timeStr = getNowTime();
                }
                if (TextUtils.isEmpty(et_licheng.getText())) {
                    ToastUtils.show(context, "请输入里程");
                    return;
                }
                if (TextUtils.isEmpty(tv_car_length.getText())) {
                    ToastUtils.show(context, "请选择车长");
                    return;
                }
                if (TextUtils.isEmpty(et_note.getText())) {
                    ToastUtils.show(context, "请输入车辆描述");
                    return;
                }
                if (TextUtils.isEmpty(et_id_card.getText())) {
                    ToastUtils.show(context, "请输入身份证号");
                    return;
                }
                if (TextUtils.isEmpty(et_phone.getText())) {
                    ToastUtils.show(context, "请输入手机号");
                    return;
                }
                String priceStr = et_price.getText().toString();
                if (TextUtils.isEmpty(priceStr)) {
                    ToastUtils.show(context, "请输入价格");
                    return;
                } else {
                    try {
                        // The entered price is multiplied by 10000 to a whole number.
                        // BigDecimal.valueOf(12.5).movePointRight(4) gives 125000, and extra
                        // decimals are truncated, so 1.23456 gives 12345. Text that is not a
                        // number makes parseDouble throw, and the catch shows a toast. "NaN" fails
                        // the comparison and falls to Double.longValue, which gives 0; infinities
                        // and huge values saturate to Long.MAX_VALUE. The sign is kept.
                        double price_double = Double.parseDouble(priceStr);
                        double price_long = price_double * 10000;
                        priceStr = String.valueOf(Math.abs(price_long) < Long.MAX_VALUE
                                ? BigDecimal.valueOf(price_double).movePointRight(4).longValue()
                                : new Double(price_long).longValue());
                    } catch (Exception e) {
                        ToastUtils.show(context, "请填写正确的价格");
                        return;
                    }
                }

                if (TextUtils.isEmpty(et_mali.getText())) {
                    ToastUtils.show(context, "请输入马力");
                    return;
                }
                String imgOBJ_0 = null;
                String imgOBJ_1 = null;
                String imgOBJ_2 = null;
                String imgOBJ_3 = null;
                String imgOBJ_4 = null;
                String imgOBJ_5 = null;
                String imgOBJ_6 = null;
                String imgOBJ_7 = null;
                // Copying selectPhoto keeps the grid's list intact when the tile is dropped here.
                publishPhoto = new ArrayList<>();
                publishPhoto.addAll(selectPhoto);
                if (publishPhoto.size() <= 0) {
                } else {
                    if (publishPhoto.get(publishPhoto.size() - 1).getAddPhoto() == 0) {
                    } else {
                        publishPhoto.remove(publishPhoto.size() - 1);
                    }
                }
                // Each case compresses every photo from the highest index down to 0 and fills
                // imgOBJ_0 up to imgOBJ_(n-1). For example, three photos fill slots 0 to 2, and
                // slots 3 to 7 stay null. A list of more than eight matches no case and fills no
                // slot.
                switch (publishPhoto.size()) {
                    case 0:
                        break;
                    case 1:
                        ImageItem bmpObj_0 = publishPhoto.get(0);
                        imgOBJ_0 = toCompressBmp(bmpObj_0);
                        break;
                    case 2:
                        ImageItem bmpObj_1 = publishPhoto.get(1);
                        imgOBJ_1 = toCompressBmp(bmpObj_1);
                        bmpObj_0 = publishPhoto.get(0);
                        imgOBJ_0 = toCompressBmp(bmpObj_0);
                        break;
                    case 3:
                        ImageItem bmpObj_2 = publishPhoto.get(2);
                        imgOBJ_2 = toCompressBmp(bmpObj_2);
                        bmpObj_1 = publishPhoto.get(1);
                        imgOBJ_1 = toCompressBmp(bmpObj_1);
                        bmpObj_0 = publishPhoto.get(0);
                        imgOBJ_0 = toCompressBmp(bmpObj_0);
                        break;
                    case 4:
                        ImageItem bmpObj_3 = publishPhoto.get(3);
                        imgOBJ_3 = toCompressBmp(bmpObj_3);
                        bmpObj_2 = publishPhoto.get(2);
                        imgOBJ_2 = toCompressBmp(bmpObj_2);
                        bmpObj_1 = publishPhoto.get(1);
                        imgOBJ_1 = toCompressBmp(bmpObj_1);
                        bmpObj_0 = publishPhoto.get(0);
                        imgOBJ_0 = toCompressBmp(bmpObj_0);
                        break;
                    case 5:
                        ImageItem bmpObj_4 = publishPhoto.get(4);
                        imgOBJ_4 = toCompressBmp(bmpObj_4);
                        bmpObj_3 = publishPhoto.get(3);
                        imgOBJ_3 = toCompressBmp(bmpObj_3);
                        bmpObj_2 = publishPhoto.get(2);
                        imgOBJ_2 = toCompressBmp(bmpObj_2);
                        bmpObj_1 = publishPhoto.get(1);
                        imgOBJ_1 = toCompressBmp(bmpObj_1);
                        bmpObj_0 = publishPhoto.get(0);
                        imgOBJ_0 = toCompressBmp(bmpObj_0);
                        break;
                    case 6:
                        ImageItem bmpObj_5 = publishPhoto.get(5);
                        imgOBJ_5 = toCompressBmp(bmpObj_5);
                        bmpObj_4 = publishPhoto.get(4);
                        imgOBJ_4 = toCompressBmp(bmpObj_4);
                        bmpObj_3 = publishPhoto.get(3);
                        imgOBJ_3 = toCompressBmp(bmpObj_3);
                        bmpObj_2 = publishPhoto.get(2);
                        imgOBJ_2 = toCompressBmp(bmpObj_2);
                        bmpObj_1 = publishPhoto.get(1);
                        imgOBJ_1 = toCompressBmp(bmpObj_1);
                        bmpObj_0 = publishPhoto.get(0);
                        imgOBJ_0 = toCompressBmp(bmpObj_0);
                        break;
                    case 7:
                        ImageItem bmpObj_6 = publishPhoto.get(6);
                        imgOBJ_6 = toCompressBmp(bmpObj_6);
                        bmpObj_5 = publishPhoto.get(5);
                        imgOBJ_5 = toCompressBmp(bmpObj_5);
                        bmpObj_4 = publishPhoto.get(4);
                        imgOBJ_4 = toCompressBmp(bmpObj_4);
                        bmpObj_3 = publishPhoto.get(3);
                        imgOBJ_3 = toCompressBmp(bmpObj_3);
                        bmpObj_2 = publishPhoto.get(2);
                        imgOBJ_2 = toCompressBmp(bmpObj_2);
                        bmpObj_1 = publishPhoto.get(1);
                        imgOBJ_1 = toCompressBmp(bmpObj_1);
                        bmpObj_0 = publishPhoto.get(0);
                        imgOBJ_0 = toCompressBmp(bmpObj_0);
                        break;
                    case 8:
                        ImageItem bmpObj_7 = publishPhoto.get(7);
                        imgOBJ_7 = toCompressBmp(bmpObj_7);
                        bmpObj_6 = publishPhoto.get(6);
                        imgOBJ_6 = toCompressBmp(bmpObj_6);
                        bmpObj_5 = publishPhoto.get(5);
                        imgOBJ_5 = toCompressBmp(bmpObj_5);
                        bmpObj_4 = publishPhoto.get(4);
                        imgOBJ_4 = toCompressBmp(bmpObj_4);
                        bmpObj_3 = publishPhoto.get(3);
                        imgOBJ_3 = toCompressBmp(bmpObj_3);
                        bmpObj_2 = publishPhoto.get(2);
                        imgOBJ_2 = toCompressBmp(bmpObj_2);
                        bmpObj_1 = publishPhoto.get(1);
                        imgOBJ_1 = toCompressBmp(bmpObj_1);
                        bmpObj_0 = publishPhoto.get(0);
                        imgOBJ_0 = toCompressBmp(bmpObj_0);
                        break;
                }
                Map<String, String> map = new HashMap<String, String>();
                // The token and username come from preferences and default to an empty string.
                // county may be empty when the picker returned "全部".
                map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
                map.put("province", province);
                map.put("city", city);
                map.put("county", county);
                map.put("cTitle", et_name.getText().toString());
                map.put("numberTime", timeStr + "");
                map.put("licheng", et_licheng.getText().toString());
                map.put("cLength", tv_car_length.getText().toString());
                map.put("cNote", et_note.getText().toString());
                map.put("idCard", et_id_card.getText().toString());
                map.put("phone1", et_phone.getText().toString());
                map.put("price", priceStr + "");
                map.put("horsePower", et_mali.getText().toString());
                map.put("username", PreferencesUtils.getString(context, "username", ""));

                // The check prevents a second show when commit is tapped while a request is still
                // running.
                if (!myProgressDialog.isShowing()) {
                    myProgressDialog.show();
                }
                HttpUtilsAction.publishSecondHandCar(map, imgOBJ_0, imgOBJ_1, imgOBJ_2, imgOBJ_3, imgOBJ_4, imgOBJ_5, imgOBJ_6, imgOBJ_7, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                        // Both callbacks close the dialog first, so it never stays open once the
                        // request ends.
                        if (myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }
                        String strResult = stringResponseInfo.result;
                        SysCommon.print("发布二手车返回", strResult);
                        // A missing or non-numeric "status" reads as 0 and counts as failure. The
                        // server's "info" text is shown if present, otherwise a default message.
                        int status = JSONUtils.getInt(strResult, "status", 0);
                        if (status == 1) {
                            ToastUtils.show(context, "发布成功");
                            finish();
                        } else {
                            ToastUtils.show(context, JSONUtils.getString(strResult, "info", "发布失败"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }
                        ToastUtils.show(context, "请求网络异常，请重试");
                    }
                });
            }
        });
    }

    /**
     * All three start as empty strings rather than null, and only the "selCity" event sets them.
     */
    private String province = "", city = "", county = "";

    /**
     * EventBus delivers each posted CityEvent here on the main thread. The type string chooses
     * which field the event fills, and a type with no matching case is ignored.
     */
    public void onEventMainThread(CityEvent event) {
        switch (event.getType()) {
            case "selCity":
                province = event.getProvince();
                city = event.getShi();
                county = event.getQu();
                // The "全部" district choice is stored as an empty county, so the label and the
                // request show only province and city.
                if ("全部".equalsIgnoreCase(county)) {
                    county = "";
                }
                tv_city.setText(province + city + county);
                break;
            case "car_length_second":
                tv_car_length.setText(event.getShi());
                break;
        }
    }

/**
 * 获取当前时间
 */
private String getNowTime() {
    // Formats the current time as month, day, hours, minutes, seconds and milliseconds with no
    // separators. The commit handler uses it when the chosen date cannot be parsed.
    Date dt = new Date(System.currentTimeMillis());
    SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmssSS");
    String time = sdf.format(dt);
    return time;
}

/**
 * 把日期转为毫秒
 */
private static String getTime(String dateStr) {
    // Parses "yyyy/MM/dd" text in the default time zone and returns milliseconds since the epoch
    // as a string. Any parse failure is swallowed and gives null.
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
    String time = null;
    try {
        Date d = format.parse(dateStr);
        time = String.valueOf(d.getTime());
    } catch (Exception e) {
    }
    return time;
}

@Override
protected void initHandler() {

}

@Override
public void initHttp() {

}

@Override
public void initHttp(String url, Map<String, String> map, int RequestMethod, int flag) {

}

@Override
protected void onDestroy() {
    super.onDestroy();
    // Undoes the registration made in onCreate, so the destroyed activity no longer receives
    // CityEvent posts.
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

@Override
public boolean validate() {
    return false;
}
}
