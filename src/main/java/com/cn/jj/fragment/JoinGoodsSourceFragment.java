/*
 * Shows the cargo listings the user took part in, fetched page by page from the server into a
 * pull-to-refresh list. First display, pull-down and each resume request page 1 and replace the
 * list contents. Pull-up increments the shared page counter and appends the next page, rolling the
 * counter back when the page is empty, rejected or fails. Every list request sends the stored
 * access token with page and size, and each response or failure stops the list's loading
 * indicator. Resend and close requests reload page 1 on success and report network failure through
 * a main-thread Handler.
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
import com.cn.jj.data.MyUrls;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.MyPopWindow;
import com.cn.jj.view.listview.PullToRefreshListView;
import com.cn.wt.wtutils.http.RequestParams;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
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
 * 描述：我的货源——我参与的货源Fragment
 */
public class JoinGoodsSourceFragment extends Fragment implements AdapterView.OnItemClickListener{

    /**
     * The pull-to-refresh list; every list callback calls onLoad on it to end the current refresh
     * or load-more state.
     */
    private PullToRefreshListView mGoodsSourceLv;
    private PublishGoodsSourceAdapter mAdapter;
    //请求服务器参数相关
    private int page = 1;
    /**
     * Number of items requested per page, sent as size with every list request.
     */
    private int size = 10;
    /**
     * The list handed to the adapter in initView; callbacks clear and append to this same instance
     * and then notify the adapter, rather than assigning a new list.
     */
    private List<GoodBean> mPublishSourceList;
    /**
     * Built in initPopupWindow before initView runs, because the adapter constructor receives it.
     */
    private MyPopWindow mPopWindow;
    /**
     * Created in initHandler on the thread running onViewCreated, the main thread, so its toasts
     * run on the UI thread.
     */
    protected Handler myHandler;
    protected MygetWebInfo mygetWebInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_publish_goods_source, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the popup comes first because initView passes it to the adapter, the
        // views come before initData because initData configures mGoodsSourceLv, and the handler
        // exists before any request can post to it.
        initPopupWindow();
        initView(view);
        initHandler();
        initListener();
        initData();
    }
    public void initView(View view) {
        mPublishSourceList = new ArrayList<GoodBean>();
        mGoodsSourceLv = (PullToRefreshListView) view.findViewById(R.id.list_publish_goods_source);
        mAdapter=new PublishGoodsSourceAdapter(getActivity(),mPublishSourceList,mPopWindow,false);
        mGoodsSourceLv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Enables both pull gestures and wires them up: pull-down resets page to 1 and replaces the
     * list, and pull-up appends. The first page is then requested right away.
     */
    public void initData() {
        mGoodsSourceLv.setPullLoadEnable(true);
        mGoodsSourceLv.setPullRefreshEnable(true);
        mGoodsSourceLv.setXListViewListener(new PullToRefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadDataList();
            }
            @Override
            public void onLoadMore() {
                // page is incremented before the request is sent, so the request asks for the next
                // page; loadMoreDataList undoes this whenever nothing is appended.
                page++;
                loadMoreDataList();
            }
        });
        loadDataList();
    }

    //我参与的货源列表
    private void loadDataList(){
        // Request parameters are the saved access token (an empty string if none is stored), the
        // current page and size.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("access_token", PreferencesUtils.getString(getActivity(), "access_token",""));
        paramsMap.put("page",String .valueOf(page));
        paramsMap.put("size",String. valueOf(size));
        HttpUtilsAction.get_mine_join_goods_source_list(paramsMap, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The list is cleared before the status is checked, so a response whose status is
                // not 1 leaves the list empty and shows the server's info text or the default
                // message.
                String result = responseInfo.result;
                SysCommon.print(result);
                //清空数据
                mPublishSourceList.clear();
                mAdapter.notifyDataSetChanged();
                //刷新完毕
                mGoodsSourceLv.onLoad();
                // Only status 1 counts as success; a missing status reads as 0.
                if (JSONUtils.getInt(result, "status", 0) == 1) {
                    // data falls back to "{}" when absent; the null and size checks below cover a
                    // parse that yields no list.
                    String json = JSONUtils.getString(result, "data", "{}");
                    List<GoodBean> goodBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(json, new TypeToken<List<GoodBean>>() {
                    });
                    // timeFlag is reset to -1 on each successful first-page load, but not on
                    // load-more.
                    common.timeFlag=-1L;
                    if(goodBeanList!=null && goodBeanList.size()>0){
                        for(int i=0;i<goodBeanList.size();i++){
                            // Each bean gets setmShowTimeFlag(false) before it is added, here and
                            // in loadMoreDataList alike.
                            goodBeanList.get(i).setmShowTimeFlag(false);
                        }}
                    //数据处理
                    if (goodBeanList != null && goodBeanList.size() > 0) {
                        mPublishSourceList.addAll(goodBeanList);
                        //数据发生了改变要通知刷新
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(getActivity(), JSONUtils.getString(result, "info", "获取我的货源列表失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure leaves the current list untouched, unlike a rejected status;
                // it only stops the indicator and shows a toast.
                mGoodsSourceLv.onLoad();
                ToastUtils.show(getActivity(), "刷新失败，请检查网络连接");
            }
        });
    }


    /**
     * Requests the page already incremented by onLoadMore and appends it; unlike loadDataList it
     * never clears the list, so earlier pages stay visible.
     */
    private void loadMoreDataList(){
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("access_token", PreferencesUtils.getString(getActivity(), "access_token",""));
        paramsMap.put("page",String .valueOf(page));
        paramsMap.put("size",String. valueOf(size));
        HttpUtilsAction.get_mine_join_goods_source_list(paramsMap, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String info = responseInfo.result;
                //刷新完毕
                mGoodsSourceLv.onLoad();
                if (JSONUtils.getInt(info, "status", 0) == 1) {
                    String json = JSONUtils.getString(info, "data", "{}");
                    List<GoodBean> tempGoodBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(json, new TypeToken<List<GoodBean>>() {
                    });
                    if (tempGoodBeanList != null) {
                        for(int i=0;i<tempGoodBeanList.size();i++){
                            tempGoodBeanList.get(i).setmShowTimeFlag(false);
                        }
                    }
                    //数据处理
                    if (tempGoodBeanList != null && tempGoodBeanList.size() > 0) {
                        mPublishSourceList.addAll(tempGoodBeanList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // If a page comes back empty, the page number steps back so the next pull
                        // asks for the same page again. For example, page 3 is empty, so page
                        // returns to 2 and the next pull requests 3 again. A status other than 1
                        // also steps the page back.
                        page--;//没有更多数据，页码退回
                    }
                } else {
                    page--;
                    ToastUtils.show(getActivity(), JSONUtils.getString(info, "info", "获取我的货源列表失败"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure rolls the page back as well. For example, page 4 fails, page
                // returns to 3, and the next pull asks for 4 again.
                page--;
                mGoodsSourceLv.onLoad();
                ToastUtils.show(getActivity(), "加载更多失败，请检查网络连接");
            }
        });
    }
    private void initListener() {
        // The owner's resend/close popup (onItemClick) is not offered on cargo the user only bid on.
    }
    /**
     * Turns message codes into toasts. onItemClick passes 10010 as the failure code for resend and
     * close, so their network failures show the connection-failed toast. Codes not listed are
     * ignored.
     */
    protected void initHandler() {
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    //网络连接失败
                    case 10010:
                        ToastUtils.show(getActivity(), "网络连接失败，请检查网络连接");
                        break;
                    //刷新失败
                    case 10110:
                        ToastUtils.show(getActivity(), "刷新失败，请检查网络连接");
                        break;
                    //加载更多失败
                    case 10130:
                        ToastUtils.show(getActivity(), "加载更多失败，请检查网络连接");
                        break;

                }
            }
        };
    }
    private void loadData(int success, int falseCode) {
        mygetWebInfo = new MygetWebInfo(myHandler, getActivity(), MyUrls.HOST + "/action/user/auction/cargo/list", false, true, "获取我参与的货源列表");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("access_token", PreferencesUtils.getString(getActivity(), "access_token",""));
        paramsMap.put("page",String .valueOf(page));
        paramsMap.put("size",String. valueOf(size));
        RequestParams params = new RequestParams();
        params.put("params", new Gson().toJson(paramsMap));
        mygetWebInfo.initPost(params, success, falseCode);
    }
    /**
     * 初始化popwindow控件
     */
    public void initPopupWindow() {
        mPopWindow = new MyPopWindow(getActivity());
    }
    /**
     * Posts the cargo id with the access token. On status 1 it resets to page 1 and reloads, so
     * the list reflects the resent item; otherwise it shows the server's info text.
     */
    private void reSendSource(final String goodId, int success,int falseCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(getActivity(), "access_token",""));
        params.put("cargoinfoid", goodId);
        HttpUtilsAction.reSendSource(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if (JSONUtils.getInt(result, "status", 0) == 1) {
                    ToastUtils.show(getActivity(), "资源重新发送成功");
                    page = 1;
                    loadDataList();
                } else {
                    ToastUtils.show(getActivity(), JSONUtils.getString(result, "info", "资源重新发送失败"));
                  }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure is routed through myHandler using the caller's failure code.
                myHandler.sendEmptyMessage(falseCode);
            }
        });
    }

    /**
     * Works the same way as reSendSource but calls the close action: on status 1 it reloads from
     * page 1, otherwise it shows the server's info text.
     */
    private void closeSource(final String cargoInfoId, int success,int falseCode) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("access_token", PreferencesUtils.getString(getActivity(), "access_token",""));
        paramsMap.put("cargoinfoid", cargoInfoId);
        HttpUtilsAction.reCloseSource(paramsMap, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;
                if (JSONUtils.getInt(result, "status", 0) == 1) {
                    page = 1;
                    ToastUtils.show(getActivity(), "关闭资源成功");
                    loadDataList();
                } else {
                    ToastUtils.show(getActivity(), JSONUtils.getString(result, "info", "资源关闭失败"));
                   }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                myHandler.sendEmptyMessage(falseCode);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is one ahead of the data index, so row position 1 reads mPublishSourceList
        // index 0.
        GoodBean bean = mPublishSourceList.get(position-1);
        final String cargoInfoId=bean.getCargoinfoid();
        // The popup opens only for beans with status 1 or 3; a tap on any other status does
        // nothing.
        if(bean.getStatus()==1||bean.getStatus()==3){
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The x position is the row's right edge; the y position lifts the popup by its own
            // height from the row's top, then moves it down 125 pixels.
            mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth(), location[1] - mPopWindow.getHeight() + 125);
            // The listener is replaced on every tap and captures that tap's cargoInfoId, so the
            // buttons act on the row just tapped.
            mPopWindow.set_onTextViewClick(new MyPopWindow.OnTextViewClick() {

                @Override
                public void shareClick() {
                    Toast.makeText(getActivity(), "分享", Toast.LENGTH_SHORT).show();
                    mPopWindow.dismiss();
                }

                @Override
                public void sendClick() {
                    Toast.makeText(getActivity(), "重新发送", Toast.LENGTH_SHORT).show();
                   reSendSource(cargoInfoId,10031, 10010);
                    mPopWindow.dismiss();
                }

                @Override
                public void closeClick() {
                    Toast.makeText(getActivity(), "关闭", Toast.LENGTH_SHORT).show();
                    closeSource(cargoInfoId,10021, 10010);
                    mPopWindow.dismiss();
                }

            });
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground restarts paging at page 1. Because the success path clears
        // before adding, this load and the one from initData on first display end with a single
        // page rather than duplicates.
        this.page = 1;
        loadDataList();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
}
