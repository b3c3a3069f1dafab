/*
 * Shows the user's own published cargo listings in a pull-to-refresh list, loading them from the
 * server ten per page, and offers resend and close actions through a popup. onViewCreated builds
 * the popup before the adapter, then the list, the Handler, the click listener and the pull
 * callbacks. onResume resets to page 1 and reloads, and so do a successful resend or close. A
 * pull-up increments page and appends the results, rolling page back after an empty page, an error
 * status or a failed request. Network failures post message codes to the Handler, which shows
 * toasts.
 */
package com.cn.jj.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cn.jj.R;
import com.cn.jj.adapter.mine.PublishGoodsSourceAdapter;
import com.cn.jj.bean.GoodBean;
import com.cn.jj.common.common;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.MyPopWindow;
import com.cn.jj.view.listview.PullToRefreshListView;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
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

public class PublishGoodsSourceFragment extends Fragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mGoodsSourceLv;
    private List<GoodBean> mPublishSourceList;
    /**
     * 1-based page number sent to the server; refresh and load-more share it, and rollbacks keep
     * it equal to the last page actually appended.
     */
    private int page = 1;
    /**
     * Rows requested per page; sent as the "size" parameter on every list request.
     */
    private int size = 10;
    private PublishGoodsSourceAdapter mAdapter;

    // 自定义 popupWindow
    private MyPopWindow mPopWindow;


    // MygetWebInfo类
    protected MygetWebInfo mygetWebInfo;

    // 自定义Handler
    protected Handler myHandler;

    // 关闭货源
    private static final int CLOSE_SOURCE = 10021;
    // 重新发送货源
    private static final int RESEND_SOURCE = 10031;


    public PublishGoodsSourceFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout is not attached to the container here.
        return inflater.inflate(R.layout.fragment_publish_goods_source, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the adapter is built with mPopWindow, so the popup must exist first. The
        // first data request comes from onResume, not from here.
        initPopupWindow();
        initView(view);
        initHandler();
        initListener();
        initData();
    }

    public void initView(View view) {
        mPublishSourceList = new ArrayList<>();
        mGoodsSourceLv = (PullToRefreshListView) view.findViewById(R.id.list_publish_goods_source);
        // The adapter holds this same list instance, so the loaders change its contents in place
        // and notify instead of replacing it.
        mAdapter = new PublishGoodsSourceAdapter(getActivity(), mPublishSourceList, mPopWindow, false);
        mGoodsSourceLv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();//notifyDataSetChanged()函数是用来通知界面更新显示数据的，
    }

    public void initData() {
        mGoodsSourceLv.setPullLoadEnable(true);
        mGoodsSourceLv.setPullRefreshEnable(true);
        mGoodsSourceLv.setXListViewListener(new PullToRefreshListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh always restarts from the first page, and loadDataList replaces the list
                // contents.
                page = 1;
                loadDataList();

            }
            @Override
            public void onLoadMore() {
                // Incremented before the request; loadMoreDataList decrements it on every path
                // that adds nothing.
                ++page;
                loadMoreDataList();

            }
        });
    }
    /**
     * Requests page `page` and replaces the list contents with the result; used for pull-down
     * refresh, onResume and after a resend or close succeeds.
     */
    private void loadDataList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(getActivity(), "access_token", ""));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));

        HttpUtilsAction.get_mine_goods_source_list(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                SysCommon.print("获取我发布的货源：" + json);
                // The list is cleared before the status check, so an error status leaves the list
                // empty and shows only the toast.
                mPublishSourceList.clear();
                mAdapter.notifyDataSetChanged();
                // onLoad is called on both the success and failure paths of each request.
                mGoodsSourceLv.onLoad();
                if (JSONUtils.getInt(json, "status", 0) == 1) {
                    // "data" is parsed as a JSON array of GoodBean; the fallback "{}" is used when
                    // the key is absent.
                    List<GoodBean> goodBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(json, "data", "{}"),
                            new TypeToken<List<GoodBean>>() {
                            });
                    common.timeFlag = -1L;
                    if (goodBeanList != null && goodBeanList.size() > 0) {
                        for (int i = 0; i < goodBeanList.size(); i++) {
                            // Each row's show-time flag is cleared; onItemClick reads it to choose
                            // the popup's vertical offset.
                            goodBeanList.get(i).setmShowTimeFlag(false);
                        }
                        mPublishSourceList.addAll(goodBeanList);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(getActivity(), JSONUtils.getString(json, "info", "获取我的货源列表失败"));
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                mGoodsSourceLv.onLoad();
                // 10110 makes the Handler show the refresh-failed toast.
                myHandler.sendEmptyMessage(10110);
            }
        });

    }

    /**
     * Same request as loadDataList but appends to the list without clearing it, for pull-up
     * paging.
     */
    private void loadMoreDataList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(getActivity(), "access_token", ""));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        HttpUtilsAction.get_mine_goods_source_list(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;

                mGoodsSourceLv.onLoad();
                if (JSONUtils.getInt(json, "status", 0) == 1) {
                    List<GoodBean> goodBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(json, "data", "{}"),
                            new TypeToken<List<GoodBean>>() {
                            });
                    if (goodBeanList != null && goodBeanList.size() > 0) {
                        for (int i = 0; i < goodBeanList.size(); i++) {
                            goodBeanList.get(i).setmShowTimeFlag(false);
                        }
                        mPublishSourceList.addAll(goodBeanList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page means there is no more data. Example: pages 1 to 3 loaded,
                        // a pull-up asks for 4 and gets nothing, so page goes back to 3 and the
                        // next pull asks for 4 again.
                        --page;
                    }
                } else {
                    --page;
                    ToastUtils.show(getActivity(), JSONUtils.getString(json, "info", "获取我的货源列表失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                --page;
                mGoodsSourceLv.onLoad();
                // 10130 makes the Handler show the load-more-failed toast.
                myHandler.sendEmptyMessage(10130);
            }
        });


    }

    private void initListener() {
        mGoodsSourceLv.setOnItemClickListener(this);

    }

    /**
     * The Handler is created in onViewCreated on the UI thread and maps 10010, 10110 and 10130 to
     * toasts; any other code is ignored.
     */
    protected void initHandler() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 连接失败
                    case 10010:
                        ToastUtils.show(getActivity(), "网络连接失败，请检查网络连接");
                        break;
                    // 刷新失败
                    case 10110:
                        ToastUtils.show(getActivity(), "刷新失败，请检查网络连接");
                        break;
                    // 加载更多失败
                    case 10130:
                        ToastUtils.show(getActivity(), "加载更多失败，请检查网络连接");
                        break;


                }
            }
        };
    }


    public void initPopupWindow() {
        mPopWindow = new MyPopWindow(getActivity());
    }

    // 重新发布 我的货源.
    private void reSendSource(final String cargoID, final int faBuFlag, final int failureCount) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", PreferencesUtils.getString(getActivity(), "access_token", ""));
        params.put("cargoinfoid", cargoID);

        // 调用 reSend 方法
        HttpUtilsAction.reSendSource(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String responseJson = responseInfo.result;
                if (JSONUtils.getInt(responseJson, "status", 0) == 1) {
                    try {
                        // Parse errors here are swallowed, so the success toast and the reload
                        // still happen.
                        Long nextPublishTime = JSONUtils.getLong(responseJson, "nextFabuTime", 0L);
                        if (nextPublishTime != null && nextPublishTime > 0L) {
                            PreferencesUtils.putLong(getActivity(), "nextPublicGoodsTimestamp", nextPublishTime);
                        }
                    } catch (Exception e) {

                    }

                    ToastUtils.show(getActivity(), "资源重新发送成功");
                    page=1;
                    loadDataList();
                } else {
                    ToastUtils.show(getActivity(), JSONUtils.getString(responseJson, "info", "资源重新发送失败"));
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Any transport failure shows the generic network-error toast via code 10010.
                myHandler.sendEmptyMessage(10010);
            }


        });

    }

    //关闭货源
    private void closeSource(final String cargoID, final int faBuFlag, final int failureCount) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", PreferencesUtils.getString(getActivity(), "access_token", ""));
        params.put("cargoinfoid", cargoID);
        // 调用 reCloseSource 方法
        HttpUtilsAction.reCloseSource(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String responseJson = responseInfo.result;
                if (JSONUtils.getInt(responseJson, "status", 0) == 1) {
                    page = 1;
                    ToastUtils.show(getActivity(), "关闭资源成功");
                    loadDataList();
                } else{
                    ToastUtils.show(getActivity(), JSONUtils.getString(responseJson, "info", "资源关闭失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                myHandler.sendEmptyMessage(10010);
            }
        });



    }



    private void loadData(final int faBuFlag,final int failureCount) {


    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
        // 列表带有下拉刷新头部，位置需减一；头部和底部不对应数据
        if (i < 1 || i > mPublishSourceList.size()) {
            return;
        }
        final GoodBean bean = mPublishSourceList.get(i - 1);

        final String cargoInfoId = bean.getCargoinfoid();
        // Only rows with status 1 or 3 open the action popup; other rows ignore the click.
        if ((bean.getStatus() == 1) || (bean.getStatus() == 3)) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            if(bean.getmShowTimeFlag()){
                // The popup is anchored at the row's right edge and raised by its own height, then
                // moved down 125 px when the row's show-time flag is set and 50 px otherwise.
                mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth(), location[1] - mPopWindow.getHeight()+125);

            }else{
                mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth(), location[1] - mPopWindow.getHeight()+50);
            }

            // The callback is replaced on every click, so it captures this row's cargoInfoId; each
            // action dismisses the popup after starting its request.
            mPopWindow.set_onTextViewClick(new MyPopWindow.OnTextViewClick() {
                @Override
                public void sendClick() {
                    Toast.makeText(getActivity(), "重新发送", Toast.LENGTH_SHORT).show();
                    reSendSource(cargoInfoId, RESEND_SOURCE, 10010);
                    mPopWindow.dismiss();
                }

                @Override
                public void shareClick() {
                    // Share only shows a toast and dismisses the popup; no request is sent.
                    Toast.makeText(getActivity(), "分享", Toast.LENGTH_SHORT).show();

                    mPopWindow.dismiss();
                }

                @Override
                public void closeClick() {
                    Toast.makeText(getActivity(), "关闭", Toast.LENGTH_SHORT).show();
                    closeSource(cargoInfoId, CLOSE_SOURCE, 10010);

                    mPopWindow.dismiss();

                }
            });

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground reloads from page 1, which also covers the first display.
        page = 1;
        loadDataList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
