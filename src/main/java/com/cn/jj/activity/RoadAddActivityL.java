/*
 * Lets the user choose a route's start, destination and key midpoint and then add, edit or delete
 * that route on the server. The intent's "type" extra picks the mode: 1 adds, and 2 prefills the
 * fields from extras and enables editing and deleting by route id. City pickers report back
 * through CityEvent and history screens through HistoryAddEvent, and each fills its text view as
 * "province,city[,county]". The upload handler splits that same comma format into request
 * parameters. After a successful request a "good_routeL" CityEvent is posted and the screen
 * closes.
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
import java.util.regex.Pattern;

public class RoadAddActivityL extends BaseActivity {

  /**
   * Screen mode read from the intent. 1 means add a new route and 2 means edit or delete the route
   * in roadId. The upload switch has a case only for these two values.
   */
  private int type = 1;
  /**
   * Server id of the route being edited. It is set from the "id" extra only in mode 2 and is sent
   * as text through roadId + "".
   */
  private Long roadId = -1L;
  private TextView txt_star, txt_end, txt_mid, txt_upload, title_title, txt_del;
  private Button title_back;

  private MyProgressDialog myProgressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_road_add);
    initActivity(false);
    initHandler();
    // Views must be looked up before initData runs, because initData writes the title and the
    // prefilled route text into them.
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
    // Registers context as a subscriber so the onEventMainThread handlers below receive events.
    // onDestroy unregisters the same object.
    EventBus.getDefault().register(context);

    title_title.setText("添加线路");
    myProgressDialog = new MyProgressDialog(context);
    // Any exception while reading the extras is swallowed, so the fields keep whatever was set
    // before the failure.
    try {
      type = getIntent().getIntExtra("type", 1);
      // Edit mode prefills all three fields from the caller's strings. These must already use the
      // comma format that the upload split expects. It also shows the delete button and relabels
      // the upload button.
      if (type == 2) {
        roadId = getIntent().getLongExtra("id", -1);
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
      public void onClick(View arg0) {
        // The start picker is tagged "road_add_star". The picked city comes back as a CityEvent of
        // that type and is handled in onEventMainThread.
        myIntent = new Intent(RoadAddActivityL.this, CityActivity1.class);
        myIntent.putExtra("type", "road_add_star");
        startActivity(myIntent);
      }
    });
    txt_end.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // The destination uses CityActivity rather than CityActivity1 and is tagged
        // "road_add_end".
        myIntent = new Intent(RoadAddActivityL.this, CityActivity.class);
        myIntent.putExtra("type", "road_add_end");
        startActivity(myIntent);
      }
    });
    txt_mid.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // The midpoint picker is tagged "road_mid". Its result fills txt_mid.
        myIntent = new Intent(RoadAddActivityL.this, CityActivity1.class);
        myIntent.putExtra("type", "road_mid");
        startActivity(myIntent);
      }
    });

    txt_upload.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // validate shows its own toast before returning false.
        if (!validate())
          return;
        if (!myProgressDialog.isShowing())
          myProgressDialog.show();

        // Splits the start text on commas. For example, "A,B,C" gives province A, city B and
        // county C, while "A,B" leaves the county as "".
        String[] star1 = txt_star.getText().toString().split(",");
        String starProv = star1[0];
        String starCity = star1[1];
        String starCounty = "";
        if (star1.length > 2)
          starCounty = star1[2];

        String[] end1 = txt_end.getText().toString().split(",");
        final String endProv = end1[0];
        final String endCity = end1[1];
        String endCounty = "";
        if (end1.length > 2)
          endCounty = end1[2];

        Map<String, String> map = new HashMap<>();
        map.put("access_token",
            PreferencesUtils.getString(context, "access_token", ""));
        map.put("cType", "2");
        map.put("startProv", starProv);
        map.put("startCity", starCity);
        map.put("startCounty", starCounty);
        map.put("endProv", endProv);
        map.put("endCity", endCity);
        map.put("endCounty", endCounty);
        // The midpoint is sent whole and is not split. For example, "A,B,C" goes to the server
        // unchanged as midCity.
        map.put("midCity", txt_mid.getText().toString().trim());// 关键地
        // The same parameter map serves both requests. Only the edit request adds the route id.
        switch (type) {
          // 添加
          case 1:
            HttpUtilsAction.addRoute(map, new RequestCallBack<String>() {
              @Override
              public void onSuccess(ResponseInfo<String> arg0) {
                if (myProgressDialog.isShowing())
                  myProgressDialog.dismiss();
                String result = arg0.result;
                // Success requires "status" to equal 1 in the JSON reply. A missing status reads
                // as 0, which counts as failure and shows the server's "info" text or the default
                // message.
                if (JSONUtils.getInt(result, "status", 0) == 1) {
                  ToastUtils.show(context, "添加成功");
                  // Notifies subscribers of the "good_routeL" type, and then onBackPressed closes
                  // this screen.
                  EventBus.getDefault().post(
                      new CityEvent("good_routeL", "", "", ""));
                  onBackPressed();
                } else
                  ToastUtils.show(context,
                      JSONUtils.getString(result, "info", "发布失败"));
              }

              @Override
              public void onFailure(HttpException arg0, String arg1) {
                if (myProgressDialog.isShowing())
                  myProgressDialog.dismiss();
                ToastUtils.show(context, "发布失败");
              }
            });
            break;
          // 编辑
          case 2:
            // Editing sends the same fields as adding, plus the id of the route to replace.
            map.put("id", roadId + "");
            HttpUtilsAction.editRoute(map, new RequestCallBack<String>() {
              @Override
              public void onSuccess(ResponseInfo<String> arg0) {
                if (myProgressDialog.isShowing())
                  myProgressDialog.dismiss();
                String result = arg0.result;
                if (JSONUtils.getInt(result, "status", 0) == 1) {
                  ToastUtils.show(context, "修改成功");
                  EventBus.getDefault().post(
                      new CityEvent("good_routeL", "", "", ""));
                  onBackPressed();
                } else
                  ToastUtils.show(context,
                      JSONUtils.getString(result, "info", "修改失败"));
              }

              @Override
              public void onFailure(HttpException arg0, String arg1) {
                ToastUtils.show(context, "修改失败");
                if (myProgressDialog.isShowing())
                  myProgressDialog.dismiss();
              }
            });
            break;
        }
      }
    });

    // 删除
    txt_del.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // Delete shows no progress dialog.
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token",
            PreferencesUtils.getString(context, "access_token", ""));
        map.put("id", roadId + "");
        HttpUtilsAction.delRoute(map, new RequestCallBack<String>() {
          @Override
          public void onSuccess(ResponseInfo<String> arg0) {
            // Any exception while handling the reply is swallowed, which leaves the screen open
            // with no message.
            try {
              String result = arg0.result;
              if (JSONUtils.getInt(result, "status", 0) == 1) {
                ToastUtils.show(context, "删除成功");
                EventBus.getDefault().post(
                    new CityEvent("good_routeL", "", "", ""));
                onBackPressed();
              } else
                ToastUtils.show(context,
                    JSONUtils.getString(result, "info", "删除失败"));
            } catch (Exception e) {
            }
          }

          @Override
          public void onFailure(HttpException arg0, String arg1) {
            ToastUtils.show(context, "删除失败");
          }
        });
      }
    });

    title_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        onBackPressed();
      }
    });
  }

  @Override
  public boolean validate() {
    // A field counts as unselected while it is empty or still shows its placeholder string
    // resource (address_start or address_end).
    if (txt_star.getText().equals("")
        || txt_star.getText().toString()
            .equals(getResources().getString(R.string.address_start))) {
      ToastUtils.show(context, "请选择出发地");
      return false;
    }
    if (txt_end.getText().equals("")
        || txt_end.getText().toString()
            .equals(getResources().getString(R.string.address_end))) {
      ToastUtils.show(context, "请选择目的地");
      return false;
    }
    return true;
  }

  @Override
  protected void initHandler() {
    // Any message sent to myHandler, whatever its what value, only dismisses the progress dialog
    // if it is showing.
    myHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (myProgressDialog.isShowing()) {
          myProgressDialog.dismiss();
        }
      }
    };
  }

  /** 接收历史线路事件 **/
  public void onEventMainThread(HistoryAddEvent event) {
    // Only events of type "RoadAddHis" are used. They fill both the start and the destination from
    // a saved history entry.
    String type = event.getType();
    switch (type) {
      case "RoadAddHis":
        HistoryCarAddBean.DataBean histCarAddBean = event.getHistCarAddBean();
        if (histCarAddBean != null) {
          String starprov = histCarAddBean.getStartProv();
          String starcity = histCarAddBean.getStartCity();
          String starco = "";
          // The county is appended only when it is neither "全部" nor empty. For example, province
          // P, city C and county "全部" give "P,C".
          if (!histCarAddBean.getStartCounty().equals("全部")
              && !StringUtils.isEmpty(histCarAddBean.getStartCounty()))
            starco = "," + histCarAddBean.getStartCounty();
          txt_star.setText(starprov + "," + starcity + starco);

          String endprov = histCarAddBean.getEndProv();
          String endcity = histCarAddBean.getEndCity();
          String endco = "";
          if (!histCarAddBean.getEndCounty().equals("全部")
              && !StringUtils.isEmpty(histCarAddBean.getEndCounty()))
            endco = "," + histCarAddBean.getEndCounty();
          txt_end.setText(endprov + "," + endcity + endco);
        }

        break;
      default:
        break;
    }
  }

  /** 接收城市选择事件 **/
  public void onEventMainThread(CityEvent event) {
    // Each case matches a tag passed to a picker above. An empty city clears the field, and a
    // county of "全部" is left out, so the text stays "province,city".
    String type = event.getType();
    switch (type) {
      case "road_add_star":
        if (event.getShi().equalsIgnoreCase("")) {
          txt_star.setText("");
        } else {
          String qu = "";
          if (!event.getQu().equals("全部"))
            qu = "," + event.getQu();
          txt_star.setText(event.getProvince() + "," + event.getShi() + qu);
        }
        break;
      case "road_add_end":
        if (event.getShi().equalsIgnoreCase("")) {
          txt_end.setText("");
        } else {
          String qu = "";
          if (!event.getQu().equals("全部"))
            qu = "," + event.getQu();
          txt_end.setText(event.getProvince() + "," + event.getShi() + qu);
        }
        break;
      case "road_mid":
        if (event.getShi().equalsIgnoreCase("")) {
          txt_mid.setText("");
        } else {
          String qu = "";
          if (!event.getQu().equals("全部"))
            qu = "," + event.getQu();
          txt_mid.setText(event.getProvince() + "," + event.getShi() + qu);
        }
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops event delivery once the screen is destroyed, matching the register call in initData.
    EventBus.getDefault().unregister(context);
  }

  /** 去掉汉字 **/
  private String removeHan(String from) {
    java.util.regex.Pattern p = java.util.regex.Pattern.compile("[\u4e00-\u9fa5]");
    java.util.regex.Matcher m = p.matcher(from);
    from = m.replaceAll("");
    return from;
  }

  /** 得到所有汉字 **/
  private String getHan(String from) {
    // Does the opposite of removeHan and keeps only characters in that range. For example, "ab中c"
    // becomes "中".
    return from.replaceAll("[^\u4e00-\u9fa5]", "");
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
  public void initHttp(String url, Map<String, String> params, int functionId, int requestMethod) {

  }

  /**
   * onCreate calls this method, but here it does nothing.
   */
  @Override
  public void initHttp() {

  }
}
