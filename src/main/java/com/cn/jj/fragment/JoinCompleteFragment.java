/*
 * Shows the completed goods sources the current user joined, in a paged pull-to-refresh list.
 * onCreateView only inflates the layout. onViewCreated builds the list and adapter, the handler
 * and the pull listener, then loads page 1. Refresh replaces the list, and load-more appends;
 * load-more rolls page back on an empty or failed reply. onResume also resets page to 1 and
 * reloads, so each return to the fragment refreshes the list.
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
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.listview.PullToRefreshListView;
import com.cn.wt.wtutils.http.test.MygetWebInfo;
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

public class JoinCompleteFragment extends Fragment {
	private PullToRefreshListView mOrderCompleteLv;

	private List<GoodBean> mCompleteOrderList;
	private JoinGoodsSourceAdapter mAdapter;

	private int page = 1;
	private int size = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_complete, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		// The handler must exist before a load-more failure sends it a message; initData here is
		// what starts the requests.
		initHandler();
		initData();
	}

	public void initView(View view) {
		mCompleteOrderList = new ArrayList<GoodBean>();
		mOrderCompleteLv = (PullToRefreshListView) view.findViewById(R.id.list_order_complete);
		// The adapter shares mCompleteOrderList, so changing that list and calling
		// notifyDataSetChanged updates the rows.
		mAdapter = new JoinGoodsSourceAdapter(getActivity(), mCompleteOrderList);
		mOrderCompleteLv.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	public void initData() {

		mOrderCompleteLv.setPullLoadEnable(true);// 上拉加载
		mOrderCompleteLv.setPullRefreshEnable(true);// 下拉刷新
		mOrderCompleteLv.setXListViewListener(new PullToRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// 下拉刷新：
				page = 1;
				loadDataList();
			}

			@Override
			public void onLoadMore() {
				// 上拉加载更多：
				page = page + 1;
				// page is raised before the request, and the callbacks undo the step when nothing
				// is appended.
				loadMoreDataList();
			}

		});
		loadDataList();
	}

	/**
	 * 加载最新数据
	 */
	private void loadDataList() {
		// Requests carry only the stored token plus paging, with no user name, so the server picks
		// the list by token.
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", PreferencesUtils.getString(getActivity(), "access_token", ""));
		map.put("page", String.valueOf(page));
		map.put("size", String.valueOf(size));
		HttpUtilsAction.getJoinComplete(map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				SysCommon.print("参与的货源 已完成" + result);
				// The list is cleared before status is checked, so a non-success reply leaves it
				// empty apart from the toast.
				mCompleteOrderList.clear();
				mAdapter.notifyDataSetChanged();
				mOrderCompleteLv.onLoad();
				// A reply without status reads as 0 and is treated as failure.
				int status = JSONUtils.getInt(result, "status", 0);
				if (status == 1) {

					// The "data" value is parsed into a GoodBean list, and the check below skips
					// appending when the parse gives null or nothing.
					List<GoodBean> goodBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(
							JSONUtils.getString(result, "data", "{}"), new TypeToken<List<GoodBean>>() {
							});

					if (goodBeanList != null && goodBeanList.size() > 0) {
						mCompleteOrderList.addAll(goodBeanList);
						mAdapter.notifyDataSetChanged();
					}

				} else {
					ToastUtils.show(getActivity(), JSONUtils.getString(result, "info", "获取已完成订单表失败"));
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

		});

	}

	/**
	 * 加载更多数据
	 */
	private void loadMoreDataList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", PreferencesUtils.getString(getActivity(), "access_token", ""));
		map.put("page", String.valueOf(page));
		map.put("size", String.valueOf(size));
		HttpUtilsAction.getJoinComplete(map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				// The indicator stops before parsing, so it ends on success and error replies
				// alike.
				mOrderCompleteLv.onLoad();
				int status = JSONUtils.getInt(result, "status", 0);
				if (status == 1) {
					List<GoodBean> goodBeanList = com.cn.wt.wtutils.json.JSONUtils.fromJson(
							JSONUtils.getString(result, "data", "{}"), new TypeToken<List<GoodBean>>() {
							});
					LogUtils.d("lqq--LOAD_SUCCESS_CODE--goodBeanList--->" + String.valueOf(goodBeanList));
					if (goodBeanList != null && goodBeanList.size() > 0) {
						mCompleteOrderList.addAll(goodBeanList);
						mAdapter.notifyDataSetChanged();
					} else {
						// For example, page 2 asked for and empty comes back, so page returns to 1
						// and the next pull asks for 2 again.
						page = page - 1;
					}

				} else {
					// A non-success status also undoes the increment made in onLoadMore.
					page = page - 1;
					ToastUtils.show(getActivity(), JSONUtils.getString(result, "info", "加载更多已完成列表失败"));

				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mOrderCompleteLv.onLoad();
				page = page - 1;
				// Shows the load-more failure toast by way of the handler set in initHandler.
				myHandler.sendEmptyMessage(10130);
			}
		});

	}

	private void loadData(int connect_timeout, int so_timeout) {
	}

	protected MygetWebInfo mygetWebInfo;

	/**
	 * 
	 * 处理的handler
	 * 
	 */
	protected Handler myHandler;

	protected void initHandler() {
		// Created during onViewCreated, so the Handler binds to the looper of the UI thread.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				switch (what) {
				case 10110:// 刷新失败
					ToastUtils.show(getActivity(), "刷新失败，请检查网络连接");
					break;
				case 10130:// 加载更多失败
					ToastUtils.show(getActivity(), "加载更多失败，请检查网络连接");
					break;
				default:
					break;
				}
			}
		};

	}

	@Override
	public void onResume() {
		super.onResume();
		// Resetting to page 1 makes loadDataList replace the list rather than append to it.
		page = 1;
		loadDataList();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
