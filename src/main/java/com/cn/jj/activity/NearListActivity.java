/*
 * Shows a list of nearby entries fetched from the server for the saved location, filtered by a
 * type picked in a radio group. onCreate wires the views, registers with EventBus and calls
 * getNearList, which builds request parameters from preferences plus currentNearType and posts
 * them through HttpUtilsAction. A response with status 1 is parsed into NearBean objects and
 * passed to showInfo, which installs a new adapter and sorts the rows with SortNearTime. Changing
 * the radio selection or receiving a LocationEvent triggers the same reload, and the EventBus
 * registration made in initData is undone in onDestroy.
 */
package com.cn.jj.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.adapter.NearAdapter;
import com.cn.jj.bean.NearBean;
import com.cn.jj.bean.event.LocationEvent;
import com.cn.jj.utils.SortNearTime;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.MyProgressDialog;
import com.cn.jj.view.listview.PullToRefreshListView;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearListActivity extends BaseActivity {

    private PullToRefreshListView near_list;
    private TextView title_title;
    private Button title_back;
    private Button title_setting;
    private TextView tvDh;
    private RadioGroup rg_near;
    private TextView tv_near;
    private TextView tv_sos;
    private TextView txt_stop;
    private TextView txt_bg;
    private TextView txt_jyz;
    private TextView txt_xlc;
    private NearAdapter nearAdapter;
    /**
     * Replaced on each successful response; showInfo sorts this list in place and then notifies
     * the adapter it was handed to.
     */
    private List<NearBean> nearBeans;
    private AMapLocation mapLocation;
    /**
     * Created in initData, shown before each request and dismissed in both the success and failure
     * callbacks.
     */
    private MyProgressDialog myProgressDialog; // loading动画
    // 附近列表的筛选类型：all、vehicle、cargo、aroudp、sos，默认是all
    private String currentNearType = "all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_list);
        initActivity(false);
        // Order matters: initData and initListener dereference the views found by initView, and
        // getNearList needs the progress dialog that initData creates, so it runs last.
        initHandler();
        initView();
        initData();
        initListener();
        getNearList();
    }

    @Override
    public void initHttp() {

    }

    @Override
    public void initHttp(String url, Map<String, String> map, int Tag,
                         int jsonArrayID) {
    }

    @Override
    public void initView() {
        title_title = (TextView) this.findViewById(R.id.title_title);

        near_list = (PullToRefreshListView) this.findViewById(R.id.near_list);

        title_setting = (Button) this.findViewById(R.id.title_setting);
        txt_stop = (TextView) this.findViewById(R.id.txt_stop);
        txt_bg = (TextView) this.findViewById(R.id.txt_bg);
        txt_jyz = (TextView) this.findViewById(R.id.txt_jyz);
        txt_xlc = (TextView) this.findViewById(R.id.txt_xlc);
        title_back = (Button) this.findViewById(R.id.title_back);
        rg_near = (RadioGroup) this.findViewById(R.id.rg_near);
        tv_sos = (TextView) this.findViewById(R.id.tv_sos);
        tv_near = (TextView) this.findViewById(R.id.tv_near);
        tvDh = (TextView) this.findViewById(R.id.tv_dh);
    }

    @Override
    public void initData() {
        // Registration lets onEventMainThread receive LocationEvent; it is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(context);
        title_setting.setText("地图");
        title_back.setVisibility(View.VISIBLE);
        title_setting.setVisibility(View.VISIBLE);
        // The title shows the address saved in preferences, or the prompt text when none has been
        // saved yet.
        title_title.setText(PreferencesUtils.getString(context, "address", "请选择位置"));
        // Both pull gestures are turned off, and the listener set in initListener only calls
        // onLoad, so the list is reloaded only by getNearList.
        near_list.setPullLoadEnable(false);
        near_list.setPullRefreshEnable(false);
        Drawable drawable = getResources().getDrawable(R.drawable.explor_icon_loc);
        Drawable drawable1 = getResources().getDrawable(R.drawable.explor_icon_down);
        // setCompoundDrawables draws with the bounds already on each drawable, so they are set to
        // the intrinsic minimum size here; without them the icons would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        title_title.setCompoundDrawables(drawable, null, drawable1, null);
        myProgressDialog = new MyProgressDialog(context);
    }


    @Override
    public void initListener() {
        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myIntent = new Intent(NearListActivity.this, NearMapActivity.class);
                startActivity(myIntent);
            }
        });
        title_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picking a place there comes back as a LocationEvent handled by
                // onEventMainThread.
                myIntent = new Intent(NearListActivity.this, LocationAddressActivity.class);
                startActivity(myIntent);
            }
        });
        near_list.setXListViewListener(new PullToRefreshListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Ends the pull indicator without fetching anything.
                near_list.onLoad();
            }

            @Override
            public void onLoadMore() {
                near_list.onLoad();
            }
        });
        rg_near.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the "type" value sent to the server, for example
                // rb_hy gives "cargo"; an id not listed keeps the previous type but still reloads.
                switch (checkedId) {
                    case R.id.rb_near:
                        currentNearType = "aroudp";
                        break;
                    case R.id.rb_all:
                        currentNearType = "all";
                        break;
                    case R.id.rb_cy:
                        currentNearType = "vehicle";
                        break;
                    case R.id.rb_hy:
                        currentNearType = "cargo";
                        break;
                    case R.id.rb_qy:
                        currentNearType = "sos";
                        break;
                }
                // Every change of selection sends a fresh request, and a successful reply replaces
                // the whole list rather than appending to it.
                getNearList();
            }
        });
        tvDh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NearListActivity.this, MessagesActivity.class);
                startActivity(intent);
            }
        });
        tv_sos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NearListActivity.this, HelpAddActivity.class));
            }
        });
    }

    private void getNearList() {
        if (validate()) {
            // The dialog is shown only if it is not already up, so a second request started while
            // one is pending does not show it twice.
            if (!myProgressDialog.isShowing())
                myProgressDialog.show();
            Map<String, String> map = new HashMap<String, String>();
            // All values are read from preferences at call time, so an address saved before a
            // LocationEvent is used by the reload it triggers; missing keys are sent as empty
            // strings.
            map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
            map.put("lng", PreferencesUtils.getString(context, "lng", ""));
            map.put("lat", PreferencesUtils.getString(context, "lat", ""));
            map.put("local", PreferencesUtils.getString(context, "address", ""));
            map.put("type", currentNearType);
            HttpUtilsAction.getNearList(map,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> res) {
                            if (myProgressDialog.isShowing())
                                myProgressDialog.dismiss();
                            String json = res.result;
                            // A missing or unreadable status defaults to 0 and takes the else
                            // branch, which toasts the server's "info" text.
                            int status = JSONUtils.getInt(json, "status", 0);
                            if (status == 1) {
                                // When "data" is absent the default "[]" parses to an empty list,
                                // so the screen shows no rows instead of failing.
                                nearBeans = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(json, "data", "[]"), new TypeToken<List<NearBean>>() {
                                });
                                showInfo(1, nearBeans);
                            } else {
                                ToastUtils.show(context, JSONUtils.getString(json, "info", ""));
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // On failure only the dialog is dismissed, and the list keeps whatever
                            // it showed before.
                            if (myProgressDialog.isShowing())
                                myProgressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Type 1 builds a new adapter over nearBeans; type 2 appends addBeans to the current list and
     * refreshes it. Either way the list is then re-sorted so rows stay in time order.
     */
    private void showInfo(int type, List<NearBean> addBeans) {
        if (type == 1) {
            nearAdapter = new NearAdapter(context, nearBeans);
            near_list.setAdapter(nearAdapter);
        } else if (type == 2) {
            for (NearBean nearBean : addBeans) {
                nearBeans.add(nearBean);
            }
            nearAdapter.notifyDataSetChanged();
        }
        //每次加载完成后，重新排序下，这样就是按照时间前后排序了
        if (nearBeans != null) {
            try {
                // Sorts nearBeans in place with SortNearTime; any exception thrown during the sort
                // is caught, and the rows then remain in the order the server sent them.
                Collections.sort(nearBeans, new SortNearTime());
                nearAdapter.notifyDataSetChanged();
            } catch (Exception mE) {
            }

        }
    }

    @Override
    protected void initHandler() {
        // The handler only delegates to the superclass, so no message is acted on in this
        // activity.
        myHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initData so the bus stops delivering events to this
        // activity.
        EventBus.getDefault().unregister(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Receives LocationEvent on the main thread: a place picked in LocationAddressActivity (the
     * key is its name, saved as the address) becomes the title and the list reloads for it.
     */
    public void onEventMainThread(LocationEvent eventBean) {
        // Events with no location are ignored; otherwise the event's key becomes the title and the
        // list is requested again.
        if (eventBean.getLocation() != null) {
            title_title.setText(eventBean.getKey());
            getNearList();
        }
    }

    @Override
    public boolean validate() {
        return true;
    }
}
