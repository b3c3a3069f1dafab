/*
 * Shows one user's goods sources as a paged pull-to-refresh list. onCreateView takes the host
 * activity, installs a message handler on it, builds the list and adapter around the shared mList,
 * and then requests the first page. A pull-down refresh resets page to 1 and replaces the whole
 * list. A pull-up load-more raises page before its request and appends the result; it lowers page
 * again when the reply is empty, unsuccessful or fails, so the next pull asks for the same page.
 * page and size are state shared by both request paths.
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

import com.cn.jj.R;
import com.cn.jj.activity.mine.CarMasterInfoShowActivity;
import com.cn.jj.adapter.mine.CarMasterInfoToHisGoodsSourceAdapter;
import com.cn.jj.bean.GoodBean;
import com.cn.jj.data.MyUrls;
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

public class CarMasterInfoToHisGoodsSourceListFragment extends Fragment {
	private CarMasterInfoShowActivity activity;

	private Context context;

	private PullToRefreshListView mListView;
	private CarMasterInfoToHisGoodsSourceAdapter mAdapter;
	private List<GoodBean> mList;

	private String username;
	/**
	 * One-based page number sent with every request; only the refresh listener and the load-more
	 * callbacks change it.
	 */
	private int page = 1;
	private int size = 10;

	/**
	 * username is only set here, so an instance made with the no-argument constructor puts a null
	 * username into every request map.
	 */
	public CarMasterInfoToHisGoodsSourceListFragment(
			CarMasterInfoShowActivity activity, String username) {
		this.activity = activity;
		this.username = username;
	}

	/**
	 * 构造函数
	 */
	public CarMasterInfoToHisGoodsSourceListFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// activity is taken from the attached host here, before anything else reads it.
		activity = (CarMasterInfoShowActivity) getActivity();
		context = activity.getApplicationContext();
		View view = inflater.inflate(
				R.layout.fragment_car_master_info_to_his_goods_source, null);

		// The handler goes in first because it replaces the activity's myHandler. initView must
		// run before initData, which uses mListView.
		initHandler();
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initView(View view) {
		mList = new ArrayList<GoodBean>();
		mListView = (PullToRefreshListView) view.findViewById(R.id.list_goods);
		// The adapter shares the mList reference, so clear or addAll on mList followed by
		// notifyDataSetChanged is enough to redraw the rows.
		mAdapter = new CarMasterInfoToHisGoodsSourceAdapter(activity, mList);
		mAdapter.notifyDataSetChanged();
		mListView.setAdapter(mAdapter);
	}

	public void initData() {

		mListView.setPullLoadEnable(true);// 上拉加载
		mListView.setPullRefreshEnable(true);// 下拉刷新
		mListView.setXListViewListener(new PullToRefreshListView.IXListViewListener() {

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
				// page was already raised. For example, with page 3 shown, a pull makes it 4, and
				// an empty reply sets it back to 3.
				loadMoreList();

			}

		});
		// First load, with page still at its initial 1.
		loadDataList();
	}

	/**
	 * 加载最新数据
	 */
	private void loadDataList() {
		// Apart from page, these are the same parameters that loadMoreList sends.
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", PreferencesUtils.getString(activity,
				"access_token", ""));
		map.put("username", username);
		map.put("page", String.valueOf(page));
		map.put("size", String.valueOf(size));
		HttpUtilsAction.get_car_master_goods_source_list(map,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						// The list is cleared before status is checked, so a refresh whose status
						// is not 1 leaves the list empty and shows a toast.
						mList.clear();
						mAdapter.notifyDataSetChanged();
						// Ends the pull indicator whatever the outcome.
						mListView.onLoad();
						// A missing status reads as 0 and takes the error branch.
						int status = JSONUtils.getInt(result, "status", 0);
						if (status == 1) {

							// "data" is parsed as a list of GoodBean. The null-and-size check
							// below skips appending when the parse gives nothing.
							List<GoodBean> goodBeanList = com.cn.wt.wtutils.json.JSONUtils
									.fromJson(
											JSONUtils
													.getString(result, "data",
															"{}"),
											new TypeToken<List<GoodBean>>() {
											});

							if (goodBeanList != null && goodBeanList.size() > 0) {
								mList.addAll(goodBeanList);
								mAdapter.notifyDataSetChanged();
							}

						} else {
							ToastUtils.show(
									activity,
									JSONUtils
											.getString(result, "info",
													"获取他的货源列表失败"));
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A network failure keeps the rows already shown and only stops the
						// indicator.
						mListView.onLoad();
						ToastUtils.show(activity, "网络连接失败，请检查网络连接");
					}

				});

	}

	/**
	 * 加载更多数据
	 */
	private void loadMoreList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", PreferencesUtils.getString(activity,
				"access_token", ""));
		map.put("username", username);
		map.put("page", String.valueOf(page));
		map.put("size", String.valueOf(size));
		HttpUtilsAction.get_car_master_goods_source_list(map,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						// Unlike refresh, the list is not cleared, so new rows are appended after
						// the pages already loaded.
						mListView.onLoad();
						int status = JSONUtils.getInt(result, "status", 0);
						if (status == 1) {
							List<GoodBean> goodBeanList = com.cn.wt.wtutils.json.JSONUtils
									.fromJson(
											JSONUtils
													.getString(result, "data",
															"{}"),
											new TypeToken<List<GoodBean>>() {
											});
							LogUtils.d("lqq--LOAD_SUCCESS_CODE--goodBeanList--->"
									+ String.valueOf(goodBeanList));
							if (goodBeanList != null && goodBeanList.size() > 0) {
								mList.addAll(goodBeanList);
								mAdapter.notifyDataSetChanged();
							} else {
								// An empty page means there is nothing further, so page goes back
								// to the last page that had rows.
								page = page - 1;
							}

						} else {
							ToastUtils.show(
									activity,
									JSONUtils
											.getString(result, "info",
													"获取他的货源列表失败"));
							page = page - 1;
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mListView.onLoad();
						page = page - 1;
						ToastUtils.show(activity, "网络连接失败，请检查网络连接");
					}
				});

	}

	/**
	 * 加载数据
	 */
	private void loadData(int connect_timeout, int so_timeout) {
		// Builds a request object on the activity that posts to the cargoInfo list path. Its
		// replies go to activity.myHandler, which initHandler sets.
		activity.mygetWebInfo = new MygetWebInfo(activity.myHandler, activity,
				MyUrls.HOST+ "/action/user/find/cargoInfo/list", false, true, "获取车主，货主货源数据");

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("access_token",PreferencesUtils.getString(activity, "access_token", ""));
		map.put("username", username);
		map.put("page", page+"");
		map.put("size", size+"");

		RequestParams params = new RequestParams();
		// The whole parameter map is sent as one JSON string under the key "params".
		params.put("params", new Gson().toJson(map));
		activity.mygetWebInfo.initPost(params, connect_timeout, so_timeout);

	}

	/**
	 * 
	 * 处理handler
	 * 
	 */
	protected void initHandler() {
		// Replaces the activity's handler. Both listed codes stop the indicator and show the
		// network toast; any other code is ignored.
		activity.myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				switch (what) {

				case 10110:// 刷新失败
				case 10130:// 加载更多失败
					mListView.onLoad();
					ToastUtils.show(activity, "网络连接失败，请检查网络连接");
					break;
				default:
					break;
				}
			}
		};

	}

}
