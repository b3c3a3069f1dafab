/*
 * Lets the user pick one or several items from a server-side data dictionary, and sends the choice
 * back to the opening screen as a CityEvent on EventBus. The "type" intent extra picks the
 * dictionary key and the title. The list comes from the app-wide cache held by AppContext; when
 * that cache has no entry, it is fetched through HttpUtilsAction.getDic and then stored in the
 * cache. In single-select mode a tap posts the item's name and closes the screen right away. In
 * multi-select mode the taps only toggle items, and the done button posts the adapter's joined
 * selection. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.cn.jj.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.jj.AppContext;
import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.adapter.CarGoodTypeAdapter;
import com.cn.jj.bean.DictBean;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.MyProgressDialog;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.cn.wt.wtutils.utils.ViewHolder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择字典项（货物类型、车型、车长、单位、备注、价格）
 */
public class CarWhereActivity extends BaseActivity {
	private LinearLayout rl_sel;
	private TextView tv_done, tv_selAll, title_title;
	private GridView gv_city;
	private CheckBox cb_mulSel;
	private Button title_back, title_setting;
	/**
	 * The raw intent extra. It is also sent back as the first CityEvent argument, so the receiver
	 * can tell which field the choice belongs to.
	 */
	private String type;
	private List<DictBean> dictBeans;
	/**
	 * initData replaces this with the map that AppContext returns, so the put in onSuccess writes
	 * into that same map before it is handed back with setApp_dict.
	 */
	private HashMap<String, List<DictBean>> app_dict = new HashMap<>();
	private CarGoodTypeAdapter carGoodTypeAdapter;
	private MyProgressDialog myProgressDialog;
	/**
	 * Stays null when type matches no branch. The cache lookup then misses, and the request
	 * carries a null "dict" value.
	 */
	private String dicType;
	/**
	 * Passed to every adapter this screen creates, and it decides whether the select-all bar
	 * rl_sel is shown.
	 */
	private boolean multiSelect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_citywhere);
		initActivity(true);
		EventBus.getDefault().register(this);
		initHandler();
		initView();
		initListener();
		initData();
	}

	@Override
	public void initView() {
		title_back = (Button) findViewById(R.id.title_back);
		gv_city = (GridView) findViewById(R.id.gv_city);
		title_setting = (Button) findViewById(R.id.title_setting);
		title_title = (TextView) findViewById(R.id.title_title);
		rl_sel = (LinearLayout) findViewById(R.id.rl_sel);
		tv_selAll = (TextView) findViewById(R.id.tv_selAll);
		cb_mulSel = (CheckBox) findViewById(R.id.cb_mulSel);
		tv_done = (TextView) findViewById(R.id.tv_done);
		// ColorDrawable(0) is fully transparent, so tapping a grid cell shows no pressed
		// highlight.
		gv_city.setSelector(new ColorDrawable(0)); // 去点击背景色
	}

	@Override
	public void initData() {
		type = getIntent().getStringExtra("type");
		Map<String, String> params = new HashMap<>();
		// These checks ignore case, and each group of type values maps to one dictionary key and
		// one title.
		if (type.equalsIgnoreCase("good_type") || type.equalsIgnoreCase("search_good_type") ||
				type.equalsIgnoreCase("add_good_type") || type.equalsIgnoreCase("car_good_type") || type.equalsIgnoreCase("sign_good_type")) {//货物类型
			dicType = "CAEGOTYPE";
			title_title.setText("选择货物类型");
		} else if (type.equalsIgnoreCase("add_lcgood_type")) {//冷藏货物类型
			dicType = "LChuo";
			title_title.setText("选择冷藏货物类型");
		} else if (type.equalsIgnoreCase("car_type") || type.equalsIgnoreCase("search_car_type") ||
				type.equalsIgnoreCase("add_car_type") || type.equalsIgnoreCase("car_car_type") || type.equalsIgnoreCase("select_car_type")) {//车辆类型
			dicType = "CARTYPE";
			title_title.setText("选择货车类型");
		} else if (type.equalsIgnoreCase("add_lccar_type")) {//冷藏车类型
			dicType = "LCche";
			title_title.setText("选择冷藏车类型");
		} else if (type.equalsIgnoreCase("car_length") || type.equalsIgnoreCase("car_length_second")
				|| type.equalsIgnoreCase("search_car_length") || type.equalsIgnoreCase("add_car_length") ||
				type.equalsIgnoreCase("car_car_length") || type.equalsIgnoreCase("select_car_length")) {//车长
			dicType = "CARLEN";
			title_title.setText("选择货车车长");
		} else if (type.equalsIgnoreCase("good_add_unit") || type.equalsIgnoreCase("car_add_unit")) {//单位
			dicType = "CARUnit";
			title_title.setText("选择单位");
		} else if (type.equalsIgnoreCase("good_add_note") || type.equalsIgnoreCase("car_add_note")) {//备注
			dicType = "CGMemo";
			title_title.setText("选择备注");
		} else if (type.equalsIgnoreCase("good_add_price") || type.equalsIgnoreCase("car_add_price")) {//价格
			dicType = "CGFeeShort";
			title_title.setText("选择价格");
		}
		// Unlike the chain above, switch on a String is case-sensitive. Only these exact lowercase
		// values turn multi-select on; for example, "SEARCH_CAR_TYPE" sets the title but stays
		// single-select.
		switch (type) {
			case "search_good_type":
			case "search_car_type":
			case "search_car_length":
				multiSelect = true;
				break;
		}
		if(multiSelect){
			rl_sel.setVisibility(View.VISIBLE);
		}
		params.put("dict", dicType);
		// From here on, app_dict is the shared cache map, not the empty map it was created with.
		app_dict = ((AppContext) getApplication()).getApp_dict();
		initCatchData(params);
		myProgressDialog = new MyProgressDialog(context);
	}

	/**
	 * 加载缓存数据，无缓存时从服务器获取
	 *
	 * @param params
	 */
	private void initCatchData(Map<String, String> params) {
		// A cached list counts only when it is non-empty; an empty list is treated like a missing
		// one and fetched again.
		dictBeans = ((AppContext) getApplication()).getApp_dict().get(dicType);
		if (dictBeans != null && dictBeans.size() > 0) {
			showInfo(dictBeans);
		} else {
			if (myProgressDialog != null && !myProgressDialog.isShowing()) {
				myProgressDialog.show();
			}
			HttpUtilsAction.getDic(params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String string = responseInfo.result;
					SysCommon.print("数据字典：" + string);
					if (myProgressDialog != null && myProgressDialog.isShowing()) {
						myProgressDialog.dismiss();
					}
					// A missing status reads as 0, so only an explicit 1 counts as success.
					int state = JSONUtils.getInt(string, "status", 0);
					if (state == 1) {
						// A missing "data" field parses as "[]", which gives an empty list, so
						// nothing is cached or shown.
						List<DictBean> dict = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(string, "data", "[]"),
								new TypeToken<List<DictBean>>() {
								});
						// Empty results are not cached, so the next visit asks the server again.
						if (dict != null && dict.size() > 0) {
							app_dict.put(dicType, dict);
							((AppContext) getApplication()).setApp_dict(app_dict); // 更新全局缓存
							showInfo(dict);
						}
					} else {
						// Shows the server's "info" text, or a default timeout message when that
						// field is missing.
						ToastUtils.show(context, JSONUtils.getString(string, "info", "网络超时，请重试"));
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (myProgressDialog != null && myProgressDialog.isShowing()) {
						myProgressDialog.dismiss();
					}
				}
			});
		}
	}

	@Override
	public void initListener() {
		title_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posts the type with empty values and closes, so the caller receives a cleared
				// choice rather than nothing.
				EventBus.getDefault().post(new CityEvent(type, "","",""));
				finish();
			}
		});
		gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The checkbox state, not the multiSelect field, decides how a tap behaves. When
				// checked, a tap toggles that position and the screen stays open.
				if (cb_mulSel.isChecked()) {
					carGoodTypeAdapter.setMultiSelect(true);
					carGoodTypeAdapter.updateSelectPosition(position);
					carGoodTypeAdapter.notifyDataSetInvalidated();
				} else {
					carGoodTypeAdapter.setMultiSelect(false);
					carGoodTypeAdapter.setSelectPosition(position);
					carGoodTypeAdapter.notifyDataSetInvalidated();
					// The name is read from the tapped cell's txt_name view, not from the list, so
					// it is exactly the text shown.
					String name = ((TextView) ViewHolder.get(view, R.id.txt_name)).getText().toString();
					EventBus.getDefault().post(new CityEvent(type,  "",name,name));
					finish();
				}
			}
		});
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CarWhereActivity.this.onBackPressed();
			}
		});
		tv_selAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label doubles as the state: "全选" means this click selects everything and
				// switches the label to "全不选". Checking the box also fires its listener, which
				// moves the adapter into multi-select.
				boolean sel = tv_selAll.getText().toString().equalsIgnoreCase("全选");
				if (sel) {
					tv_selAll.setText("全不选");
					cb_mulSel.setChecked(true);
				} else {
					tv_selAll.setText("全选");
				}
				carGoodTypeAdapter.setAllSel(sel);
				carGoodTypeAdapter.notifyDataSetInvalidated();
			}
		});
		cb_mulSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The box can be toggled before any data has arrived. An adapter is then built
				// over dictBeans, or over an empty list, so the calls below have an adapter to
				// work on.
				if (carGoodTypeAdapter == null) {
					carGoodTypeAdapter = new CarGoodTypeAdapter(context, dictBeans != null ? dictBeans : new ArrayList<DictBean>(),multiSelect);
					carGoodTypeAdapter.setSelectPosition(-1);
					gv_city.setAdapter(carGoodTypeAdapter);
				}
				if (isChecked) {
					carGoodTypeAdapter.setMultiSelect(true);
					carGoodTypeAdapter.notifyDataSetInvalidated();
				} else {
					// Turning multi-select off resets the label, so the next select-all click
					// selects everything again.
					tv_selAll.setText("全选");
					carGoodTypeAdapter.setMultiSelect(false);
					carGoodTypeAdapter.notifyDataSetInvalidated();
				}
			}
		});

		tv_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String selType = "";
				// The adapter's selection is used only when the checkbox is visible and checked.
				// Otherwise empty strings are posted, just like the setting button.
				if (cb_mulSel.getVisibility() == View.VISIBLE && cb_mulSel.isChecked()) {
					selType = carGoodTypeAdapter.getSel();
				}
				EventBus.getDefault().post(new CityEvent(type, "",selType,selType));
			finish();
			}
		});
	}
	@Override
	protected void initHandler() {
		// The handler only does the default handling; this screen sends it no messages of its own.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}


	/**
	 * This gives the class, which registers with EventBus in onCreate, a CityEvent handler. Events
	 * it receives here, including the ones it posts, are ignored.
	 */
	public void onEventMainThread(CityEvent event) {
	}

	/**
	 * Each call builds a new adapter with position -1, meaning nothing is selected, and replaces
	 * any earlier adapter, including one made by the checkbox listener.
	 */
	private void showInfo(List<DictBean> dictBeans) {
		carGoodTypeAdapter = new CarGoodTypeAdapter(context, dictBeans,multiSelect);
		carGoodTypeAdapter.setSelectPosition(-1);
		gv_city.setAdapter(carGoodTypeAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this); // 解除注册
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
	public void initHttp(String method, Map<String, String> params, int code, int type) {
	}

	@Override
	public boolean validate() {
		return false;
	}
}
