/*
 * Shows the list of cars belonging to one user, named by username, inside a
 * CarMasterInfoShowActivity. onCreateView resolves the host and username, installs a Handler on
 * the host, builds an empty list bound to an adapter, then requests the list once. The request
 * callback clears the shared list and refills it from the response's data array when status is 1,
 * and otherwise shows the response's info text. The handler placed on the host parses the same
 * response shape when it receives code 10011 and shows a network error for 10010. There is no
 * paging or refresh, so the list loads once per view creation.
 */
package com.cn.jj.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cn.jj.R;
import com.cn.jj.activity.mine.CarMasterInfoShowActivity;
import com.cn.jj.adapter.mine.CarMasterInfoToHisCarsAdapter;
import com.cn.jj.bean.CarBean;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.wt.wtutils.log.LogUtils;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarMasterInfoToHisCarsFragment extends Fragment {

    /**
     * Host activity, set by the two-argument constructor or taken from getActivity() in
     * onCreateView; used as the context for toasts, preferences and the adapter.
     */
    private CarMasterInfoShowActivity activity;
    private String username;
    private Context context;

    private ListView mListView;
    private CarMasterInfoToHisCarsAdapter mAdapter;
    /**
     * Backing list handed to the adapter in initView; it is cleared and refilled in place so the
     * adapter built with it sees every change.
     */
    private List<CarBean> mList;
    /**
     * The host and username given here; a fragment rebuilt by the system takes them in onCreateView.
     */
    public CarMasterInfoToHisCarsFragment(CarMasterInfoShowActivity activityCarMasterInfoShow, String usernameCarMasterInfoShow) {
        activity = activityCarMasterInfoShow;
        username = usernameCarMasterInfoShow;
    }

    /**
     * Used when the system recreates the fragment; activity and username stay null until
     * onCreateView fills them.
     */
    public CarMasterInfoToHisCarsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // A fragment rebuilt by the system has no activity or username yet; both come from the host.
        if (activity == null) {
            activity = (CarMasterInfoShowActivity) getActivity();
            // The host must carry a "username" extra in its launch intent; without it username
            // stays null and is sent as such.
            username = activity.getIntent().getStringExtra("username");
        }
        context = activity.getApplicationContext();
        view = inflater.inflate(R.layout.fragment_car_master_info_to_his_cars, null);

        // Order matters: initView must run before initHttp, because the response callback clears
        // mList and notifies mAdapter, both created in initView.
        initHandler();
        initView(view);
        initData();
        initHttp();


        return view;
    }

    public void initView(View v) {
        mList = new ArrayList<CarBean>();
        mListView = (ListView) v.findViewById(R.id.list_cars);
        mAdapter = new CarMasterInfoToHisCarsAdapter(activity, mList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    public void initData() {

    }

    public void initHttp() {
        loadData(10011, 10010);
    }

    /**
     * Sends the saved access token, or an empty string when none is stored, together with the
     * username; the result is applied in the callback when it arrives.
     */
    private void loadData(int successWhat, int failWhat) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", PreferencesUtils.getString(activity, "access_token", ""));
        map.put("username", username);

        HttpUtilsAction.get_car_master_cars_list(map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                List<CarBean> carBeanList;
                // The list is emptied and the adapter notified before the status check, so a
                // failed response leaves the screen empty instead of showing old rows.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                if (JSONUtils.getInt(result, "status", 0) == 1) {

                    // The data field falls back to "{}" when missing; rows are added only when
                    // parsing yields a non-empty list, so a null or empty result leaves the list
                    // empty.
                    carBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(result, "data", "{}"), new TypeToken<List<CarBean>>() {

                    });
                    if (carBeanList != null && carBeanList.size() > 0) {
                        mList.addAll(carBeanList);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Shows the server's info text, or a fixed failure message when the response
                    // has no info field.
                    ToastUtils.show(activity
                            , JSONUtils.getString(result, "info", "获取他的车辆列表失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    public boolean validate() {
        return false;
    }

    public void initHttp(String url, Map<String, String> param, int httpSuccess, int httpFail) {

    }

    protected void initHandler() {
        // Replaces the host's myHandler, so messages posted to it now update this fragment's list;
        // each call overwrites the previous handler.
        activity.myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 10010:
                        ToastUtils.show(activity, "网络连接失败，请检查网络连接");
                        break;
                    case 10011:
                        List<CarBean> carBeanList;
                        mList.clear();
                        // msg.obj is expected to hold the response text; it is parsed the same way
                        // as in the loadData callback.
                        if (JSONUtils.getInt(String.valueOf(msg.obj), "status", 0) == 1) {

                            carBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(String.valueOf(msg.obj), "data", "{}"), new TypeToken<List<CarBean>>() {

                            });
                            LogUtils.d("lqq--SUCCESS_CODE--carBeanList--->" + carBeanList);
                            if (carBeanList != null && carBeanList.size() > 0) {
                                mList.addAll(carBeanList);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.show(activity
                                    , JSONUtils.getString(String.valueOf(msg.obj), "info", "获取他的车辆列表失败"));
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
