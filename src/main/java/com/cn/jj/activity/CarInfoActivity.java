/*
 * Shows the details of one cold-chain truck listing, whose id arrives in the launching intent,
 * together with its owner. onCreate runs setup in a fixed order and then calls getCarInfo. That
 * request's success callback fills carBean and calls showInfo, which renders the route and vehicle
 * text and starts a second request. The second request fills carUserBean, hxAccount and the owner
 * views. The owner-info click, chat, phone-row and dialog code all read these fields, so they have
 * nothing to act on until both requests succeed. textSize is shared by initData (loaded from
 * preferences), the +/- buttons (changed and saved) and initFontSize.
 */
package com.cn.jj.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.jj.AppContext;
import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.activity.chat.ChatActivity;
import com.cn.jj.activity.chat.ChatManger;
import com.cn.jj.activity.mine.CarMasterInfoShowActivity;
import com.cn.jj.adapter.mine.ServiceAdapter;
import com.cn.jj.bean.CarBean;
import com.cn.jj.bean.UserInfoBean;
import com.cn.jj.bean.mine.ServiceBean;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.cn.wt.wtutils.utils.ViewHolder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CarInfoActivity extends BaseActivity {
	
	/**
	 * Agent id of the signed-in user, read from the "agentID" preference; popTel compares it with
	 * goodsAgentId to choose which phone numbers to offer.
	 */
	private String userAgentId = "";
	/**
	 * Agent id of the listing, set at the end of showInfo; stays empty if the getter throws.
	 */
	private String goodsAgentId = "";
	private TextView txt_star, txt_end, txt_address, txt_good_type,
			txt_car_count, txt_price, txt_msg, txt_car, txt_car_info,
			txt_car_name,txt_car_source;
	private ImageView img_head;
	private LinearLayout ll_car_master_info, ll_tel, llUserinfo;
	private TextView tv_tel, tv_chat, tv_nav;
    private ImageView img_minus,img_add;
	/**
	 * Taken from the application singleton when the activity is built; its listener is removed
	 * before opening a chat and the chat is destroyed in onDestroy.
	 */
	private ChatManger chatManger = AppContext.getInstance().getChatManger();
	private Button title_back;
	private TextView title_title;
	/**
	 * Replaced in initData and again on every popTel call; showTel configures whatever instance is
	 * current.
	 */
	private AlertDialog.Builder builder;
	/**
	 * Null until the detail request returns status 1 with a parsable "info" object.
	 */
	private CarBean carBean;
	/**
	 * Null until the owner request succeeds, which can only happen after showInfo has run.
	 */
	private UserInfoBean carUserBean;
	/**
	 * Listing id from the intent extra "id", sent as "trunkinfoid" in the detail request.
	 */
	private String trunkinfoid; // 冷链id
	/**
	 * 环信账号
	 */
	private String hxAccount;
    private AlertDialog dialog;
    /**
     * Body text size in sp; 14 is both the default and the floor the minus button enforces.
     */
    private int textSize = 14;
	/**
	 * Whether navigation may be offered; the intent extra defaults to true when absent.
	 */
	private boolean isShowNav = false;
	// 结束坐标
	private double latEndD = 0, lngEndD = 0;
	// 起始坐标
	private double latStartD = 0, lngStartD = 0;
	/**
	 * When limitShi is non-empty and equals startShi ignoring case, the owner-info and navigation
	 * taps only show a permission toast.
	 */
	private String startShi = "";
	private String limitShi = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must be bound before initData hides tv_nav, trunkinfoid must be
		// read before getCarInfo sends it, and initFontSize must come after initData loads the
		// saved size.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_info);
		initActivity(true);
		initHandler();
		initView();
		initData();
		initListener();
		getCarInfo();
		initFontSize();
	}

	@Override
	public void initView() {
		title_back = (Button) findViewById(R.id.title_back);
		title_title = (TextView) findViewById(R.id.title_title);

		txt_star = (TextView) findViewById(R.id.txt_star);
		txt_end = (TextView) findViewById(R.id.txt_end);
		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_good_type = (TextView) findViewById(R.id.txt_good_type);
		txt_car_count = (TextView) findViewById(R.id.txt_car_count);
		txt_price = (TextView) findViewById(R.id.txt_price);
		txt_msg = (TextView) findViewById(R.id.txt_msg);
		ll_car_master_info = (LinearLayout) findViewById(R.id.ll_car_master_info);
		txt_car_source = (TextView) findViewById(R.id.txt_car_source);
		txt_car_info = (TextView) findViewById(R.id.txt_car_info);
		txt_car_name = (TextView) findViewById(R.id.txt_car_name);
		txt_car = (TextView) findViewById(R.id.txt_car);
		img_head = (ImageView) findViewById(R.id.img_head);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		ll_tel = (LinearLayout) findViewById(R.id.ll_tel);
		tv_chat = (TextView) findViewById(R.id.tv_chat);
		tv_nav = (TextView) findViewById(R.id.tv_nav);
		img_minus = (ImageView) findViewById(R.id.img_minus);
		img_add = (ImageView) findViewById(R.id.img_add);
		// 用户信息
		llUserinfo = (LinearLayout) findViewById(R.id.ll_userinfo);
	}

	@Override
	public void initData() {
		trunkinfoid = getIntent().getStringExtra("id");
		title_title.setText("冷链详情");
		builder = new AlertDialog.Builder(this);
		limitShi = PreferencesUtils.getString(this,"limitCity","");
		startShi = PreferencesUtils.getString(this,"star_shi");
		try {
			// The catch covers a failed read of the extra; then navigation is hidden.
			isShowNav = getIntent().getBooleanExtra("isShowNav", true);
		} catch (Exception e) {
			isShowNav = false;
		}
		// 设置字体
		if(!TextUtils.isEmpty(PreferencesUtils.getString(context,"goodInfoTextSize"))) {
			// The stored value is the decimal string written by the +/- handlers, e.g. "22"
			// restores 22 sp.
			textSize = Integer.parseInt(PreferencesUtils.getString(context,"goodInfoTextSize"));
			SysCommon.print("缓存字体大小"+textSize);
		}
		// Start coordinates come from the "lng"/"lat" preferences, defaulting to "0"; navigation
		// stays visible only if both are strictly positive, so a missing location hides it.
		if (isShowNav) {
			// 起始坐标
			lngStartD = Double.parseDouble(PreferencesUtils.getString(this,
					"lng", "0"));
			latStartD = Double.parseDouble(PreferencesUtils.getString(this,
					"lat", "0"));
			if (!(lngStartD > 0 && latStartD > 0)) {
				tv_nav.setVisibility(View.GONE);
			}
		} else {
			tv_nav.setVisibility(View.GONE);
		}
		// Read here because popTel needs both this and goodsAgentId to be non-empty before it
		// offers any agent-dependent number.
		userAgentId = PreferencesUtils.getString(context, "agentID", "");
	}

	@Override
	public void initListener() {
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		// Opening owner info requires the "isvip" preference to be "1", no city restriction, and
		// owner data already loaded.
		ll_car_master_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 判断是否是会员
				if (!"1".equalsIgnoreCase(PreferencesUtils.getString(context,"isvip","0"))) {
					ToastUtils.show(context, "非示例物流正式会员，不能查看车主信息");
					return;
				}
				if(!TextUtils.isEmpty(limitShi) && limitShi.equalsIgnoreCase(startShi)) {
					ToastUtils.show(context,"您没有权限");
					return;
				}
				if (carUserBean == null)
					return;
				try {
					// The call's result is ignored; it only makes the click return quietly if the
					// getter throws.
					carUserBean.getUsername();
				} catch (Exception e) {
					return;
				}
				myIntent = new Intent(CarInfoActivity.this, CarMasterInfoShowActivity.class);
				myIntent.putExtra("username", carUserBean.getUsername());
				startActivity(myIntent);
			}
		});

		// chat with car master
		tv_chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// hxAccount is set only by the owner request, so an empty value means either no
				// chat account or the data has not loaded yet.
				if (!StringUtils.isEmpty(hxAccount)) {
					String hxAccountPre = PreferencesUtils.getString(context, "hxAccount","");
					String hxPasswordPre = PreferencesUtils.getString(context, "hxPassword","");
					// Both stored chat credentials of the current user must be present before a
					// chat opens.
					if (StringUtils.isEmpty(hxAccountPre) || StringUtils.isEmpty(hxPasswordPre)) {
						ToastUtils.show(context,"您未获取对话权限，请联系管理员");
						return;
					}
					if (!StringUtils.isEmpty(hxAccount)) {
						// The shared chat manager's listener is removed before ChatActivity
						// starts.
						if (chatManger != null)
							chatManger.removeMessageListener();
						Intent intent = new Intent(context, ChatActivity.class);
						intent.putExtra("userId", hxAccount);
						if (carUserBean!=null) {
							try {
								// Falls back to a fixed title if reading the owner's name throws.
								intent.putExtra("hxUserNickName", carUserBean.getName());
							} catch (Exception e) {
								intent.putExtra("hxUserNickName", "对话");
							}
						}else {
							intent.putExtra("hxUserNickName", "对话");
						}
						startActivity(intent);
					}
				} else {
					ToastUtils.show(context, "该用户未开通聊天");
				}
			}
		});

		// 字体缩小
		img_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 字体缩小，最小为14
				textSize -= 4;
				if(14 > textSize) {
					textSize = 14;
					return;
				}
				txt_good_type.setTextSize(textSize);
				txt_car_count.setTextSize(textSize);
				txt_price.setTextSize(textSize);
				txt_msg.setTextSize(textSize);
				PreferencesUtils.putString(context,"goodInfoTextSize",""+textSize);
			}
		});
		// 字体放大
		img_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 字体放大
				textSize += 4;
				txt_good_type.setTextSize(textSize);
				txt_car_count.setTextSize(textSize);
				txt_price.setTextSize(textSize);
				txt_msg.setTextSize(textSize);
				PreferencesUtils.putString(context,"goodInfoTextSize",""+textSize);
			}
		});
		// 导航
		tv_nav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same city restriction as the owner-info click.
				if(!TextUtils.isEmpty(limitShi) && limitShi.equalsIgnoreCase(startShi)) {
					ToastUtils.show(context,"您没有权限");
					return;
				}
				try {
						// Starts navigation only when the start coordinates (from preferences) and
						// the end coordinates (from showInfo) are all positive; otherwise the tap
						// does nothing.
						if(latEndD > 0 && lngEndD > 0 && latStartD > 0 && lngStartD >0) {
							Intent intent = new Intent(context, NavigationActivityV2.class);
							intent.putExtra("startlat", latStartD);
							intent.putExtra("startlng", lngStartD);
							intent.putExtra("endlat", latEndD);
							intent.putExtra("endlng", lngEndD);
							context.startActivity(intent);
						}
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Only the four body views are resized; route and owner views keep their layout sizes.
	 */
	private void initFontSize() {
		txt_good_type.setTextSize(textSize);
		txt_car_count.setTextSize(textSize);
		txt_price.setTextSize(textSize);
		txt_msg.setTextSize(textSize);
	}

	/**
	 * These BaseActivity hooks have no work here, and validate always reports false.
	 */
	@Override
	public void initHttp() {
	}

	@Override
	public void initHttp(String method, Map<String, String> params,
						 int tag, int dialog) {
	}

	@Override
	public boolean validate() {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Exceptions from tearing down the chat are swallowed so that destruction always
		// completes.
		try {
			if (chatManger != null)
				chatManger.destroyChat();
		} catch (Exception e) {

		}
	}

	/**
	 * 获取车辆详情
	 */
	private void getCarInfo() {
		// The token defaults to an empty string if none is stored.
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token",
				PreferencesUtils.getString(context, "access_token", ""));
		map.put("trunkinfoid", trunkinfoid);
		HttpUtilsAction.getCarInfo(map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String json = arg0.result;
				SysCommon.print("冷链详情："+json);
				// Only status 1 leads to showInfo; any other status, and onFailure, leave the
				// screen unfilled.
				if (JSONUtils.getInt(json, "status", 0) == 1) {
					// Parses the "info" object, or "{}" if it is absent.
					carBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils
							.getString(json, "info", "{}"), CarBean.class);
					if (carBean == null)
						return;
					showInfo();

				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		});
	}

	/*
	 * 高亮电话
	 */
	private void highLight() {
		// Any run of five or more digits in the four body views becomes a tel: link; e.g. "call
		// 123456" links "tel:123456", while "1234" stays plain text.
		Pattern phone = Pattern.compile("\\d{5,}");
		// Linkify acts on text already set, which is why showInfo calls this last.
		Linkify.addLinks(txt_good_type, phone, "tel:");
		Linkify.addLinks(txt_car_count, phone, "tel:");
		Linkify.addLinks(txt_price, phone, "tel:");
		Linkify.addLinks(txt_msg, phone, "tel:");
	}

	/**
	 * 显示车辆信息
	 */
	private void showInfo() {
		try {
			// End coordinates are the listing's; if either is not positive, or the getters throw,
			// the navigation view is hidden.
			if (isShowNav) {
				// 目的坐标
				latEndD = carBean.getLat();
				lngEndD = carBean.getLng();
				if (!(latEndD > 0 && lngEndD > 0)) {
					tv_nav.setVisibility(View.GONE);
				}
			} else {
				tv_nav.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			tv_nav.setVisibility(View.GONE);
		}

		String startProv = carBean.getStartProv();
		String startCity = carBean.getStartCity();
		String startCounty = carBean.getStartCounty();
		StringBuilder shipperS = new StringBuilder();
		// Builds "prov,city" and adds ",county" only when a county exists, e.g. A, B and empty
		// county give "A,B".
		shipperS.append(startProv).append(",").append(startCity);
		if(!StringUtils.isEmpty(startCounty)) {
			shipperS.append(",").append(startCounty);
		}
		String endProv = carBean.getEndProv();
		String endCity = carBean.getEndCity();
		String endCounty = carBean.getEndCounty();
		StringBuilder endS = new StringBuilder();
		endS.append(endProv).append(",").append(endCity);
		if(!StringUtils.isEmpty(endCounty)) {
			endS.append(",").append(endCounty);
		}
		// 起始地
		txt_star.setText(shipperS.toString());
		// 目的地
		txt_end.setText(endS.toString());
		// 途径地
		txt_address.setText(carBean.getMidCity());
		// Vehicle count, length and type are joined with single spaces.
		txt_good_type.setText(carBean.gettNum() + " " + carBean.gettLength() + " " + carBean.gettType());
		txt_car_count.setText(carBean.getcWeight() + " "
				+ carBean.getcType());
		String price = "";
		try {
			// The price stays empty if the getter throws.
			price = carBean.getPrice();
		} catch (Exception e) {

		}
		// 价格
		txt_price.setText(price);
		// 备注
		String txtShowtel = "";
		try {
			// The short phone is appended to the note below.
			txtShowtel = carBean.getShortPhone();
		} catch (Exception e) {

		}
		//判断是否是会员 聊城地区没有权限
		if (!"1".equalsIgnoreCase(PreferencesUtils.getString(context, "isvip", "0"))
				&& "聊城".equalsIgnoreCase(startShi)) {
			txtShowtel = "*******";
		}
		// 添加电话号码
		String markTel = " ";
		try {
			// The mid-city value, when non-empty, is prefixed with "电话" and placed before the
			// short phone.
			String tempMarkTel = carBean.getMidCity();
			if (!StringUtils.isEmpty(tempMarkTel)) {
				markTel = "电话"+tempMarkTel;
			}
		} catch (Exception e) {
		}
		String msg = "";
		try {
			msg = carBean.getNote();
			// Builds note + markTel + "电话" + phone; e.g. note "N", mid-city "X" and phone "P" give
			// "N电话X电话P", and with an empty phone only the note is shown.
			if (!TextUtils.isEmpty(txtShowtel)) {
				msg += markTel + "电话"+txtShowtel;
			}
		} catch (Exception e) {

		}
		txt_msg.setText(msg);
		
		// 车老板用户名
		try {
			// The call's result is ignored; if the username getter throws, the owner request,
			// agent id and highlighting are all skipped.
			carBean.getUsername();
		} catch (Exception e) {
			return;
		}
		// 获取车老板信息
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token",
				PreferencesUtils.getString(context, "access_token", ""));
		map.put("username", carBean.getUsername());
		// Asynchronous: goodsAgentId and highLight below run before this callback, so owner fields
		// fill in later.
		HttpUtilsAction.getCarOwnInfo(map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String json = arg0.result;
				if (JSONUtils.getInt(json, "status", 0) == 1) {
					carUserBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils
							.getString(json, "info", "{}"), UserInfoBean.class);
					// VIP users see the owner's name, others a fixed label; the visibility of both
					// rows changes only in the VIP branch.
					if("1".equalsIgnoreCase(PreferencesUtils.getString(context,"isvip","0"))){
						txt_car.setText(carUserBean.getName());
						// 指定车主不显示用户信息和电话
						if(!TextUtils.isEmpty(carUserBean.getName()) && carUserBean.getName().equals("13900000001")) {
							llUserinfo.setVisibility(View.GONE);
							ll_tel.setVisibility(View.GONE);
						}else {
							llUserinfo.setVisibility(View.VISIBLE);
							ll_tel.setVisibility(View.VISIBLE);
						}
					}else{
						txt_car.setText("卡友会员");
					}

					try {
						String createTime = carUserBean.getCreateTim().substring(0, 10);
						if (!carUserBean.getTotalSends().equals("null")) {
							carUserBean.getTotalSends();
						}
					} catch (Exception e) {

					}
					txt_car_info.setText(carUserBean.getAddress());
					String name = carUserBean.getSignedNatrue();
					txt_car_name.setText(name);

					// The phone row gets a click handler only here, after owner data has arrived.
					ll_tel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// 判断是否是会员
							if (!"1".equalsIgnoreCase(PreferencesUtils.getString(context, "isvip", "0"))) {
								ToastUtils.show(context, "非示例物流正式会员，不能查看电话");
								return;
							}
							popTel();

						}
					});

					// Loads the avatar only when a URL exists, showing the default icon if loading
					// fails.
					if (!StringUtils.isEmpty(carUserBean.getSignedPhoto())) {
						Picasso.with(context)
								.load(carUserBean.getSignedPhoto())
								.error(R.drawable.message_icon_userdef).into(img_head);
					}
					// A non-empty value enables the chat button.
					hxAccount = carUserBean.getHxAccount();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		});
		// 货源单位
		try {
			// Read after the owner request is sent; popTel uses it later.
			goodsAgentId = carBean.getAgentID();
		} catch (Exception e) {
			goodsAgentId = "";
		}
		highLight();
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
	protected void initHandler() {
		// Only the message code checked below produces a toast; other codes are ignored.
		myHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 网络连接失败
				if(10010 == msg.what){
					ToastUtils.show(context, "网络连接失败，请检查网络连接");
				}

			}
		};
	}

	/**
	 * Builds the list of numbers to call in a custom dialog; contactMap keeps each number only
	 * once.
	 */
	private void popTel() {
		try {
			LayoutInflater factory = LayoutInflater.from(context);
			builder = new AlertDialog.Builder(context);
			final View pView = factory
					.inflate(R.layout.alertdialog, null);
			// 设置标题
			((TextView) ViewHolder.get(pView, R.id.title)).setText("拨打电话");
			// message 信息列表
			final List<ServiceBean> mData = new ArrayList<ServiceBean>();
			Map<String,String> contactMap = new HashMap<String,String>();
			// An owner whose name equals this literal offers only phone1, without any agent
			// checks.
			if (carUserBean != null && !TextUtils.isEmpty(carUserBean.getName()) && carUserBean.getName().equals("13900000001")) {
				// 添加电话号码
				ServiceBean service = new ServiceBean();
				service.setContact(carUserBean.getPhone1());
				mData.add(service);
			}else {
				// If either agent id is empty, the list stays empty and the dialog opens without a
				// list.
				if(!TextUtils.isEmpty(userAgentId) && !TextUtils.isEmpty(goodsAgentId)) {
					String temp = carUserBean.getShortPhone();
					// A short phone equal to "电话" uses the first 11 characters of the listing's
					// mid-city; a shorter value makes substring throw, and the outer catch then
					// skips the whole dialog.
					if (temp.equals("电话")) {
						String tempMark = carBean.getMidCity();
						if (!StringUtils.isEmpty(tempMark)) {
							tempMark = tempMark.substring(0,11);
							if(!contactMap.containsKey(tempMark)) {
								ServiceBean service = new ServiceBean();
								service.setContact(tempMark);
								mData.add(service);
								contactMap.put(tempMark,tempMark);
							}
						}
					} else if (temp.equals("13900000002、13900000003")) {
						// 添加电话号码
						if (!StringUtils.isEmpty("13900000002") && !contactMap.containsKey("13900000002")) {
							ServiceBean service = new ServiceBean();
							service.setContact("13900000002");
							mData.add(service);
							contactMap.put("13900000002","13900000002");
						}
					} else if (!(userAgentId.equalsIgnoreCase(goodsAgentId))) {
						temp = carUserBean.getPhone1();
						// substring(0, 3) throws on values shorter than three characters, which
						// also ends in the outer catch with no dialog.
						if (temp.substring(0, 3).equals("电话0")
								|| temp.substring(0, 3).equals("手机1")) {
							temp = carBean.getUsername();
						}
						// 添加电话号码
						if (!StringUtils.isEmpty(temp) && !contactMap.containsKey(temp)) {
							ServiceBean service = new ServiceBean();
							service.setContact(temp);
							mData.add(service);
							contactMap.put(temp,temp);
						}
						temp = carUserBean.getPhone2();
						if (!StringUtils.isEmpty(temp) && !contactMap.containsKey(temp)) {
							ServiceBean service = new ServiceBean();
							service.setContact(temp);
							mData.add(service);
							contactMap.put(temp,temp);
						}
						temp = carUserBean.getPhone3();
						if (!StringUtils.isEmpty(temp) && !contactMap.containsKey(temp)) {
							ServiceBean service = new ServiceBean();
							service.setContact(temp);
							mData.add(service);
							contactMap.put(temp,temp);
						}
						temp = carUserBean.getPhone4();
						if (!StringUtils.isEmpty(temp) && !contactMap.containsKey(temp)) {
							ServiceBean service = new ServiceBean();
							service.setContact(temp);
							mData.add(service);
							contactMap.put(temp,temp);
						}

					} else {
						// When the agents match, only the short phone is offered, with the same
						// prefix substitution.
						temp = carUserBean.getShortPhone();
						if (temp.substring(0, 3).equals("电话0")
								|| temp.substring(0, 3).equals("手机1")) {
							temp = carBean.getUsername();
						}
						// 添加电话号码
						if (!StringUtils.isEmpty(temp) && !contactMap.containsKey(temp)) {
							ServiceBean service = new ServiceBean();
							service.setContact(temp);
							mData.add(service);
							contactMap.put(temp,temp);
						}
					}
				}
			}
			if (mData.size() > 0) {
				final ServiceAdapter adapter = new ServiceAdapter(context,
						mData);
				ListView listview = (ListView) ViewHolder.get(pView, R.id.list);
				listview.setAdapter(adapter);
				// 按列表项计算列表高度
				int totalHeight = 0;
				// Measures each row unconstrained so the list can be sized to fit its content.
				for (int i = 0, len = adapter.getCount(); i < len; i++) {
					View listItem = adapter.getView(i, null, listview);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}

				ViewGroup.LayoutParams params = listview.getLayoutParams();
				// Height is the sum of rows plus the dividers between them, e.g. three 48 px rows
				// with a 1 px divider give 144 + 2 = 146.
				params.height = (totalHeight + (listview.getDividerHeight() * (adapter
						.getCount() - 1)));
				((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10,
						10);
				listview.setLayoutParams(params);
			}
			dialog = builder.create();
			dialog.show();
			// The custom view is set after show() so it replaces the window's content.
			dialog.getWindow().setContentView(pView);
		} catch (Exception e) {

		}
	}

	/**
	 * 弹出显示电话
	 */
	private void showTel() {
		// Each of phone1 to phone4 and the short phone gets a visible, tappable row only when it
		// is non-empty.
		View view = LayoutInflater.from(this).inflate(R.layout.item_car_tel, null);
		builder.setTitle("拨打电话");
		builder.setView(view);

		if (!carUserBean.getPhone1().equals("")) {
			ViewHolder.get(view, R.id.txt_tel1).setVisibility(View.VISIBLE);
			((TextView) ViewHolder.get(view, R.id.txt_tel1))
					.setText(carUserBean.getPhone1());
			// 添加下划线和防 止锯齿
			((TextView) ViewHolder.get(view, R.id.txt_tel1)).getPaint()
					.setFlags(Paint.UNDERLINE_TEXT_FLAG);
			((TextView) ViewHolder.get(view, R.id.txt_tel1)).getPaint()
					.setAntiAlias(true);
			// The tag keeps the number for the click handler, which rejects an empty tag before
			// dialing.
			ViewHolder.get(view, R.id.txt_tel1).setTag(R.id.tel_phome1,
					carUserBean.getPhone1());
			ViewHolder.get(view, R.id.txt_tel1).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(String.valueOf(v.getTag(R.id.tel_phome1)).equalsIgnoreCase(""))
							{	ToastUtils.show(context, "当前车主未提供电话信息");
								return;
							}

							// ACTION_DIAL opens the dialer with the number filled in; it does not
							// place the call.
							Intent intent = new Intent(Intent.ACTION_DIAL);
							Uri data = Uri.parse("tel:"
									+ v.getTag(R.id.tel_phome1));
							intent.setData(data);
							context.startActivity(intent);
						}
					});
		}
		// 电话2
		if (!carUserBean.getPhone2().equals("")) {
			ViewHolder.get(view, R.id.txt_tel2).setVisibility(View.VISIBLE);
			((TextView) ViewHolder.get(view, R.id.txt_tel2))
					.setText(carUserBean.getPhone2());
			ViewHolder.get(view, R.id.txt_tel2).setTag(R.id.tel_phome2,
					carUserBean.getPhone2());
			ViewHolder.get(view, R.id.txt_tel2).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(String.valueOf(v.getTag(R.id.tel_phome2)).equalsIgnoreCase(""))
							{	ToastUtils.show(context, "当前车主未提供电话信息");
								return;
							}
							Intent intent = new Intent(Intent.ACTION_DIAL);
							Uri data = Uri.parse("tel:"
									+ v.getTag(R.id.tel_phome2));
							intent.setData(data);
							context.startActivity(intent);
						}
					});

		}
		// 电话3
		if (!carUserBean.getPhone3().equals("")) {
			ViewHolder.get(view, R.id.txt_tel3).setVisibility(View.VISIBLE);
			((TextView) ViewHolder.get(view, R.id.txt_tel3))
					.setText(carUserBean.getPhone3());
			ViewHolder.get(view, R.id.txt_tel3).setTag(R.id.tel_phome3,
					carUserBean.getPhone3());
			ViewHolder.get(view, R.id.txt_tel3).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(String.valueOf(v.getTag(R.id.tel_phome3)).equalsIgnoreCase(""))
							{	ToastUtils.show(context, "当前车主未提供电话信息");
								return;
							}
							Intent intent = new Intent(Intent.ACTION_DIAL);
							Uri data = Uri.parse("tel:"
									+ v.getTag(R.id.tel_phome3));
							intent.setData(data);
							context.startActivity(intent);
						}
					});
		}

		// 电话4
		if (!carUserBean.getPhone4().equals("")) {
			ViewHolder.get(view, R.id.txt_tel4).setVisibility(View.VISIBLE);
			((TextView) ViewHolder.get(view, R.id.txt_tel4))
					.setText(carUserBean.getPhone4());
			ViewHolder.get(view, R.id.txt_tel4).setTag(R.id.tel_phome4,
					carUserBean.getPhone4());
			ViewHolder.get(view, R.id.txt_tel4).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(String.valueOf(v.getTag(R.id.tel_phome4)).equalsIgnoreCase(""))
							{	ToastUtils.show(context, "当前车主未提供电话信息");
								return;
							}
							Intent intent = new Intent(Intent.ACTION_DIAL);
							Uri data = Uri.parse("tel:"
									+ v.getTag(R.id.tel_phome4));
							intent.setData(data);
							context.startActivity(intent);
						}
					});
		}

		// short phone 0

		if (!carUserBean.getShortPhone().equals("")) {
			ViewHolder.get(view, R.id.txt_tel0).setVisibility(View.VISIBLE);
			((TextView) ViewHolder.get(view, R.id.txt_tel0))
					.setText(carUserBean.getShortPhone());
			ViewHolder.get(view, R.id.txt_tel0).setTag(R.id.tel_phome0,
					carUserBean.getShortPhone());
			ViewHolder.get(view, R.id.txt_tel0).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(String.valueOf(v.getTag(R.id.tel_phome0)).equalsIgnoreCase(""))
							{	ToastUtils.show(context, "当前车主未提供电话信息");
								return;
							}
							Intent intent = new Intent(Intent.ACTION_DIAL);
							Uri data = Uri.parse("tel:"
									+ v.getTag(R.id.tel_phome0));
							intent.setData(data);
							context.startActivity(intent);
						}
					});
		}

		// Uses the shared builder, so this title and view apply to that builder instance.
		builder.create().show();

	}

}
