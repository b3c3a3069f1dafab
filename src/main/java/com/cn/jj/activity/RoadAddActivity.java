/*
 * Screen for adding or editing a route with a start, an end and an optional middle place, and for
 * deleting the route in edit mode. onCreate runs the init steps; initData reads the intent to pick
 * add or edit mode. Each place field opens CityActivity with a tag string, and the choice comes
 * back as a CityEvent over EventBus that is routed by that tag into the matching TextView as
 * "province,city[,county]". Upload splits those texts on commas into request fields and calls
 * addRoute or editRoute. On success a "good_route" CityEvent is posted and the screen closes. The
 * EventBus registration in initData is paired with unregistering in onDestroy.
 */
package com.cn.jj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.history.HistoryAddEvent;
import com.cn.jj.bean.history.HistoryCarAddBean;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.MyProgressDialog;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoadAddActivity extends BaseActivity {
    /** 线路类型 1:添加, 2:修改 */
    private int type = 1;

    /** 线路id */
    private Long roadId = -1L;

    /**
     * Shown before an add or edit request and dismissed by either callback or by any message to
     * myHandler. Delete never shows it.
     */
    private MyProgressDialog myProgressDialog;

    private TextView title_title, txt_star, txt_end, txt_mid, txt_upload, txt_del;
    private Button title_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_add);

        // initView has to run before initData and initListener, because both use the view fields
        // it fills.
        initActivity(false);
        initHandler();
        initView();
        initData();
        initListener();
        initHttp();
    }

    @Override
    public void initView() {
        title_title = (TextView) findViewById(R.id.title_title);
        title_back = (Button) findViewById(R.id.title_back);
        txt_upload = (TextView) findViewById(R.id.txt_upload);
        txt_star = (TextView) findViewById(R.id.txt_star);
        txt_end = (TextView) findViewById(R.id.txt_end);
        txt_mid = (TextView) findViewById(R.id.txt_mid);
        txt_del = (TextView) findViewById(R.id.txt_del);
    }

    @Override
    public void initData() {
        // Registration lets the two onEventMainThread methods receive CityEvent and
        // HistoryAddEvent on the main thread, where they can set TextView text.
        EventBus.getDefault().register(context);
        title_title.setText("添加线路");
        myProgressDialog = new MyProgressDialog(context);

        try {
            type = getIntent().getIntExtra("type", 1);

            // In edit mode the fields are prefilled from the "start", "end" and "mid" extras.
            // Upload later splits start and end on commas, so these extras need the same
            // "province,city[,county]" layout the event handlers write.
            if (type == 2) {
                roadId = getIntent().getLongExtra("id", -1L);
                txt_star.setText(getIntent().getStringExtra("start"));
                txt_end.setText(getIntent().getStringExtra("end"));
                txt_mid.setText(getIntent().getStringExtra("mid"));

                txt_del.setVisibility(View.VISIBLE);

                txt_upload.setText("修改线路");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void initListener() {
        txt_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(RoadAddActivity.this, CityActivity.class);
                // This tag comes back as the CityEvent type and has to match a case in
                // onEventMainThread(CityEvent), or the choice is dropped. The same holds for
                // "road_add_end" and "road_mid".
                myIntent.putExtra("type", "road_add_star");
                startActivity(myIntent);
            }
        });

        txt_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(RoadAddActivity.this, CityActivity.class);
                myIntent.putExtra("type", "road_add_end");
                startActivity(myIntent);
            }
        });

        txt_mid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myIntent = new Intent(RoadAddActivity.this, CityActivity.class);
                myIntent.putExtra("type", "road_mid");
                startActivity(myIntent);
            }
        });

        txt_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here with a toast if start or end is still empty or still shows its
                // placeholder.
                if (!validate()) {
                    return;
                }

                if (!myProgressDialog.isShowing()) {
                    myProgressDialog.show();
                }

                String startStr = txt_star.getText().toString();
                String endStr = txt_end.getText().toString();
                // Splits "P,C,D" into province P, city C and county D, while "P,C" leaves the
                // county as "". This relies on the text having at least two comma parts, as the
                // event handlers produce.
                String[] startArr = startStr.split(",");
                String spro = startArr[0];
                String scit = startArr[1];
                String scou = "";
                if (startArr.length > 2) {
                    scou = startArr[2];
                }

                String[] endArr = endStr.split(",");
                String epro = endArr[0];
                String ecit = endArr[1];
                String ecou = "";
                if (endArr.length > 2) { //有区
                    ecou = endArr[2];
                }
                // The middle place is not split. Its whole trimmed text, with commas included, is
                // sent as midCity, and it may be empty.
                String mcit = txt_mid.getText().toString().trim();

                final Map<String, String> myMap = new HashMap<>();
                // The token comes from preferences and defaults to "" when it was never stored.
                myMap.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
                myMap.put("startProv", spro);
                myMap.put("startCity", scit);
                myMap.put("startCounty", scou);
                myMap.put("endProv", epro);
                myMap.put("endCity", ecit);
                myMap.put("endCounty", ecou);

                myMap.put("midCity", mcit);

                switch (type) {
                    case 1: //添加
                        HttpUtilsAction.addRoute(myMap, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                if (myProgressDialog.isShowing()) {
                                    myProgressDialog.dismiss();
                                }

                                String json = responseInfo.result;
                                // A status of 1 means success. A missing status reads as 0, so the
                                // server's "info" text is shown, or a fixed failure message when
                                // "info" is absent too.
                                if (JSONUtils.getInt(json, "status", 0) == 1) {
                                    ToastUtils.show(context, "添加成功");

                                    //通知更新线路
                                    EventBus.getDefault().post(new CityEvent("good_route", "", "", ""));

                                    // The "good_route" event reaches other subscribers that
                                    // refresh their route lists. This class's own CityEvent
                                    // handler has no case for it, so it ignores it.
                                    onBackPressed();
                                } else {
                                    ToastUtils.show(context, JSONUtils.getString(json, "info", "发布失败"));
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                ToastUtils.show(context, "发布失败");
                                if (myProgressDialog.isShowing()) {
                                    myProgressDialog.dismiss();
                                }
                            }
                        });
                        break;
                    case 2: //修改
                        // Only the edit request carries the id. The add request is keyed by the
                        // place fields alone.
                        myMap.put("id",  "" + String.valueOf(roadId));
                        HttpUtilsAction.editRoute(myMap, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                if (myProgressDialog.isShowing()) {
                                    myProgressDialog.dismiss();
                                }

                                String json = responseInfo.result;
                                // Same status rule as the add branch. Only the toast texts differ.
                                if (JSONUtils.getInt(json, "status", 0) == 1) {
                                    ToastUtils.show(context, "修改成功");

                                    //通知更新线路
                                    EventBus.getDefault().post(new CityEvent("good_route", "", "", ""));

                                    onBackPressed();
                                } else {
                                    ToastUtils.show(context, JSONUtils.getString(json, "info", "修改失败"));
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                ToastUtils.show(context, "修改失败");
                                if (myProgressDialog.isShowing()) {
                                    myProgressDialog.dismiss();
                                }
                            }
                        });
                        break;
                }
            }
        });

        txt_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Map<String, String> myMap = new HashMap<>();
                myMap.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
                myMap.put("id",  "" + String.valueOf(roadId));

                // Delete sends only the token and id, with no validation and no progress dialog.
                // Any exception while reading the response is swallowed, which leaves the screen
                // open.
                HttpUtilsAction.delRoute(myMap, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String json = responseInfo.result;
                            if (JSONUtils.getInt(json, "status", 0) == 1) {
                                ToastUtils.show(context, "删除成功");

                                //通知更新线路
                                EventBus.getDefault().post(new CityEvent("good_route", "", "", ""));

                                onBackPressed();
                            } else {
                                ToastUtils.show(context, JSONUtils.getString(json, "info", "删除失败"));
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a network failure only a toast is shown, and the screen stays open.
                        ToastUtils.show(context, "删除失败");
                    }
                });
            }
        });

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean validate() {
        // A field counts as unset when it is empty or still equals its placeholder string
        // resource, address_start for the start field or address_end for the end field. The middle
        // place is never checked.
        if (txt_star.getText().equals("") || txt_star.getText().toString().equals(getResources().getString(R.string.address_start))) {
            ToastUtils.show(context, "请选择出发地");
            return false;
        } else if (txt_end.getText().equals("") || txt_end.getText().toString().equals(getResources().getString(R.string.address_end))) {
            ToastUtils.show(context, "请选择目的地");
            return false;
        }

        return true;
    }

    @Override
    protected void initHandler() {
        // Any message sent to this handler only closes the progress dialog if it is showing.
        myHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
            }
        };
    }

    //EventBus监听
    public void onEventMainThread(HistoryAddEvent event) {
        // Only "RoadAddHis" events are handled. They copy a saved route into the start and end
        // fields, and the middle field is left unchanged.
        switch (event.getType()) {
            case "RoadAddHis":
                HistoryCarAddBean.DataBean hab = event.getHistCarAddBean();
                if (hab != null) {
                    String sQu = "";
                    // A county of "全部" or an empty county is left out, so the text keeps two
                    // parts, for example "P,C", and upload sends an empty county.
                    if (!hab.getStartCounty().equals("全部") && !StringUtils.isEmpty(hab.getStartCounty())) {
                        sQu = "," + hab.getStartCounty();
                    }
                    String sPro = hab.getStartProv();
                    String sShi = hab.getStartCity();
                    txt_star.setText(sPro + "," + sShi +  sQu);

                    String eQu = "";
                    if (!hab.getEndCounty().equals("全部") && !StringUtils.isEmpty(hab.getEndCounty())) {
                        eQu = "," + hab.getEndCounty();
                    }
                    String ePro = hab.getEndProv();
                    String eShi = hab.getEndCity();
                    txt_end.setText(ePro + "," + eShi  + eQu);
                }

                break;
            default:
                break;
        }
    }

    //EventBus监听
    public void onEventMainThread(CityEvent event) {
        // A chosen empty city clears the target field. Otherwise the field becomes "P,C" when the
        // county is "全部" and "P,C,D" when the county is D.
        String qu = "";
        switch (event.getType()) {
            case "road_add_star":
                if (event.getShi().equalsIgnoreCase("")) {
                    txt_star.setText("");
                } else {
                    // qu is rebuilt in each case, so a county from an earlier event never carries
                    // over.
                    qu = event.getQu().equals("全部") ? "" : "," + event.getQu();
                    txt_star.setText(event.getProvince() + "," + event.getShi() + qu);
                }

                break;
            case "road_add_end":
                if (event.getShi().equalsIgnoreCase("")) {
                    txt_end.setText("");
                } else {
                    qu = event.getQu().equals("全部") ? "" : "," + event.getQu();
                    txt_end.setText(event.getProvince() + "," + event.getShi() + qu);
                }

                break;
            case "road_mid":
                if (event.getShi().equalsIgnoreCase("")) {
                    txt_mid.setText("");
                } else {
                    qu = event.getQu().equals("全部") ? "" : "," + event.getQu();
                    txt_mid.setText(event.getProvince() + "," + event.getShi() + qu);
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(context);
    }

    /**
     * 过滤中文的方法
     * @param str 需要过滤的字符串
     * @return 过滤后的字符串
     */
    private String removeHan(String str) {
        // Deletes every character in the range U+4E00 to U+9FA5, so "ab中c" becomes "abc".
        String regEx = "[\u4e00-\u9fa5]"; //这里定义了中文文字的unicode
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 只保留中文的方法
     * @param str 需要过滤的字符串
     * @return 只有中文的字符串
     */
    private String getHan(String str) {
        // The negated class keeps only characters in U+4E00 to U+9FA5, so "ab中c" becomes "中".
        String regEx = "[^\u4e00-\u9fa5]"; //这里定义了中文文字的unicode
        return str.replaceAll(regEx, "");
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
    public void initHttp() {

    }

    @Override
    public void initHttp(String url, Map<String, String> mParams, int type, int resId) {

    }
}
