/*
 * Shows the user's unfinished orders on cargo they took part in, loaded page by page into a
 * pull-to-refresh list. First display, pull-down and each resume fetch page 1 and replace the list
 * contents. Pull-up increments the shared page counter and appends, rolling the counter back when
 * a page is empty, rejected or fails. Network failures of either request are posted as message
 * codes to a main-thread Handler, which turns them into toasts.
 */
package com.cn.jj.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.jj.R;
import com.cn.jj.adapter.mine.JoinGoodsSourceAdapter;
import com.cn.jj.bean.GoodBean;
import com.cn.jj.data.MyUrls;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.listview.PullToRefreshListView;
import com.cn.wt.wtutils.http.RequestParams;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
import com.cn.wt.wtutils.log.LogUtils;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：我的订单——我的参与的订单列表（未完成订单列表）
 */
public class JoinUnCompleteFragment extends Fragment {

    /**
     * Every list callback calls onLoad on it to end the current pull state.
     */
    private PullToRefreshListView mUnOrderCompleteLv;
    private JoinGoodsSourceAdapter mAdapter;
    /**
     * The list given to the adapter in initView; callbacks clear and append to this same instance
     * and then notify the adapter.
     */
    private List<GoodBean> mUnCompleteOrderList;
    //请求服务器参数相关
    private int page = 1;
    /**
     * Number of items requested per page, sent with every list request.
     */
    private int size = 10;
    protected Handler myHandler;
    protected MygetWebInfo mygetWebInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied.
        return inflater.inflate(R.layout.fragment_order_uncomplete, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData, which configures the list; initHandler also runs
        // before the first request, so myHandler exists when a failure posts to it.
        initView(view);
        initHandler();
        initData();
    }

    public void initView(View view) {
        mUnCompleteOrderList = new ArrayList<GoodBean>();
        mUnOrderCompleteLv = (PullToRefreshListView) view.findViewById(R.id.list_order_uncomplete);
        mAdapter=new JoinGoodsSourceAdapter(getActivity(),mUnCompleteOrderList);
        mUnOrderCompleteLv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    public void initData() {
        mUnOrderCompleteLv.setPullLoadEnable(true);
        mUnOrderCompleteLv.setPullRefreshEnable(true);
        mUnOrderCompleteLv.setXListViewListener(new PullToRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadDataList();
            }
            @Override
            public void onLoadMore() {
                // page is incremented before the request; LoadMoreDataList steps it back whenever
                // nothing is appended.
                page++;
                LoadMoreDataList();
            }
        });
        loadDataList();
    }
    /**
     * Fetches the current page, normally page 1, and replaces the list contents with it.
     */
    private void loadDataList(){
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("access_token", PreferencesUtils.getString(getActivity(), "access_token",""));
        paramsMap.put("page",String .valueOf(page));
        paramsMap.put("size",String. valueOf(size));

        HttpUtilsAction.getJoinUnComplete(paramsMap, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                SysCommon.print("参与的货源 未完成"+result);
                //清空数据
                mUnCompleteOrderList.clear();
                mAdapter.notifyDataSetChanged();
                //刷新完毕
                mUnOrderCompleteLv.onLoad();
                // Only status 1 counts as success; a missing status reads as 0.
                if (JSONUtils.getInt(result, "status", 0) == 1) {
                    String json = JSONUtils.getString(result, "data", "{}");
                    List<GoodBean> goodBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(json, new TypeToken<List<GoodBean>>() {
                    });
                    LogUtils.d("abc--SUCCESS_CODE--goodBeanList--->" + goodBeanList);
                    //数据处理
                    if (goodBeanList != null && goodBeanList.size() > 0) {
                        mUnCompleteOrderList.addAll(goodBeanList);
                        //数据发生了改变要通知刷新
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(getActivity(), JSONUtils.getString(result, "info", "获取未完成订单表失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mUnOrderCompleteLv.onLoad();
                // A network failure keeps the current rows and posts 10110, which the handler
                // shows as the refresh-failed toast.
                myHandler.sendEmptyMessage(10110);
            }
        });
    }
    /**
     * Appends the page already incremented by onLoadMore without clearing the list, so earlier
     * pages stay visible.
     */
    private void LoadMoreDataList(){
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("access_token", PreferencesUtils.getString(getActivity(), "access_token",""));
        paramsMap.put("page",String .valueOf(page));
        paramsMap.put("size",String. valueOf(size));

        HttpUtilsAction.getJoinUnComplete(paramsMap, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String info = responseInfo.result;
                //刷新完毕
                mUnOrderCompleteLv.onLoad();
                if (JSONUtils.getInt(info, "status", 0) == 1) {
                    String json = JSONUtils.getString(info, "data", "{}");
                    List<GoodBean> goodBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(json, new TypeToken<List<GoodBean>>() {
                    });
                    LogUtils.d("abc--LOAD_SUCCESS_CODE--goodBeanList--->" + goodBeanList);
                    //数据处理
                    if (goodBeanList != null && goodBeanList.size() > 0) {
                        mUnCompleteOrderList.addAll(goodBeanList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page moves the page number back one, so the next pull requests
                        // that page again. For example, page 2 is empty, so page returns to 1 and
                        // the next pull asks for 2. A failed status also moves the page back.
                        page--;//没有更多数据，页码退回
                    }
                } else {
                    page--;
                    ToastUtils.show(getActivity(), JSONUtils.getString(info, "info", "加载更多未完成订单列表失败"));
                 }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure rolls the page back too. For example, page 3 fails, page
                // returns to 2, and the next pull asks for 3 again.
                page--;
                mUnOrderCompleteLv.onLoad();
                // 10130 becomes the load-more-failed toast in myHandler.
                myHandler.sendEmptyMessage(10130);
            }
        });
    }
    /**
     * Created on the thread running onViewCreated, the main thread, so the toasts run on the UI
     * thread; codes other than 10110 and 10130 are ignored.
     */
    protected void initHandler() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    //刷新失败
                    case 10110:
                        ToastUtils.show(getActivity(), "刷新失败，请检查网络连接");
                        break;
                    //加载更多失败
                    case 10130:
                        ToastUtils.show(getActivity(), "加载更多失败，请检查网络连接");
                        break;
                    default:
                        break;
                }
            }
        };
    }
    private void loadData(int success, int falseCode) {
        mygetWebInfo = new MygetWebInfo(myHandler, getActivity(), MyUrls.HOST + "/action/vehicle/unFinish/contract/list", false, true, "获取我参与的货源——未完成订单列表");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("access_token", PreferencesUtils.getString(getActivity(), "access_token",""));
        paramsMap.put("page",String .valueOf(page));
        paramsMap.put("size",String. valueOf(size));
        RequestParams params = new RequestParams();
        params.put("params", new Gson().toJson(paramsMap));
        mygetWebInfo.initPost(params, success, falseCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts paging at page 1. Because the success path clears first, this load
        // and the one from initData on first display leave a single page.
        this.page = 1;
        loadDataList();
    }
    @Override
    public void onPause() {

        super.onPause();
    }
}
