/*
 * Wraps each server action the app calls in a static method that sends an asynchronous form POST
 * through the shared HttpUtils instance from AppContext and passes the string reply to the
 * caller's RequestCallBack. Most methods take a key/value map and hand it to httpPost, which turns
 * the whole map into one JSON string under the single form field params and posts it to baseHost
 * plus a fixed action path. A few methods build RequestParams field by field, read stored values
 * from preferences, or attach files as a multipart body, so the server gets a different body shape
 * from those. Apart from baseHost, the class holds no state, and every method returns as soon as
 * the request is handed to HttpUtils.
 */
package com.cn.jj.utils.http;

import android.content.Context;
import android.text.TextUtils;

import com.cn.jj.AppContext;
import com.cn.jj.data.MyUrls;
import com.cn.jj.utils.SysCommon;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Map;

/**
 * Holds only static members and is never instantiated in the shown code; every method ends in a
 * single HttpUtils.send call and returns void, so callers get results and failures only through
 * the callback they pass in.
 */
public class HttpUtilsAction {
	/**
	 * Read from MyUrls.HOST once, when the class is initialised. It is not final, so an assignment
	 * here would redirect every later baseHost-based call. getAdvert and publishSecondHandCar use
	 * MyUrls.STATIC_HOST and would not follow such a change.
	 */
	private static String baseHost = MyUrls.HOST;
	// 登陆
	public static void login(Map<String, String> datas,RequestCallBack<String> response){
		// Like every map-based method below, the map's keys and values are not sent as separate
		// form fields; they arrive at the server as one JSON text in the params field, built by
		// httpPost.
		httpPost(datas,baseHost+"/action/user/login/byPassword",response);
	}

	// 修改密码
	public static void modifyPassword(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas,baseHost+"/action/user/passcode/mod",response);
	}
	//ユーザー登録
	public static void register(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas,baseHost+"/action/user/reg",response);
	}
	//代理人リスト
	public static void getAgentList(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas,baseHost+"/action/user/agent/list",response);
	}
	//携帯電話番号によるパスワード変更
	public static void psw_mod_get_code(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/passwdMod/getTelCode", response);
	}
	//携帯電話での登録コードシンクロナイズ
	public static void reg_user_get_code(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/reg/getCode", response);
	}

	// リージョンデータシンクロナイゼーション
	public static void getRegion(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/system/zone/list", response);
	}
	
	//新バージョンの確認
	public static void checkNewVersion(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/admin/version", response);
	}

	//広告同期
	public static void getAdvert(Map<String, String> datas,RequestCallBack<String> response){
		// One of only two requests sent to MyUrls.STATIC_HOST instead of baseHost, so it can reach
		// a different server from the other calls.
		httpPost(datas, MyUrls.STATIC_HOST + "/action/user/adv/info02", response);
	}
	// 歴史リストの量同期
	public static void getHistoryCar(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/vehicleInfo/hlist", response);
	}
	// 歴史リストの量同期
	public static void getHistoryGood(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/cargoInfo/hlist", response);
	}


	/**
	 * Deletes a single cargo entry through cargo/del, a different path from the hlist path that
	 * getHistoryGood reads the history list from.
	 */
	public static void removeHistoryGood(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/cargo/del", response);
	}
	public static void removeHistoryCar(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/vehicle/del", response);
	}
	
	/**
	 * Publishes through the vehicleInfo/fabu path; addGood below is the cargo counterpart with the
	 * same map-to-JSON body shape.
	 */
	public static void addCar(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/vehicleInfo/fabu", response);
	}
	public static void addGood(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/cargoInfo/fabu", response);
	}
	
	//ワンクリック現地通報のコミッショニング
	public static void addSOS(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/driver/sos", response);
	}

	public static void getCarInfo(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/vehicle/get", response);
	}
	public static void getGoodInfo(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/cargo/get", response);
	}

	//辞書データの同期
	public static void getDic(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/system/dict/list", response);
	}
	
	//コールナンバーを取得
	public static void getTel(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/cargoInfo/telCode/get", response);
	}
	
	//値段のデータ入力
	public static void cargo_auction(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/cargo/auction", response);
	}
	//バランスのデータ
	public static void getYe(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/balance/get", response);
	}
	
	//チャージ注文リストを要求
	public static void getChongZhiList(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/order/charge/list", response);
	}
	//チャージ注文の詳細を要求
	public static void get_order_charge_get(String access_token , String id ,RequestCallBack<String> response){
		// Unlike the map-based methods, this sends access_token and id as two separate form
		// fields, not as a JSON params field. If either value is null, the outcome depends on how
		// RequestParams handles it.
		HttpUtils http = AppContext.getHttpUtilsInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("access_token", access_token);
		params.addBodyParameter("id", id);
		http.send(HttpRequest.HttpMethod.POST,baseHost+"/action/order/charge/get",params,response);
	}
	//注文認証の取得
	public static void getSign(String orderNo, String payType, RequestCallBack<String> response) {
		// Sends orderNo and payType as plain form fields with no access_token, unlike
		// get_order_charge_get above.
		HttpUtils http = AppContext.getHttpUtilsInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderNo", orderNo);
		params.addBodyParameter("payType", payType);

		http.send(HttpRequest.HttpMethod.POST,baseHost+"/action/order/charge/sign/get",params,response);
	}

	//指定URLへ支払い署名を要求
	public static void getOrderPaySign(String url , RequestParams params , RequestCallBack<String> response){
		// The only method here where the caller supplies both the full URL and the prepared
		// RequestParams. baseHost is not prefixed, and no params JSON wrapping is applied, so the
		// caller owns the whole request shape.
		AppContext.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST,url,params,response);
	}
	
	//order_charge_notify
	public static void order_charge_notify(String orderNo ,RequestCallBack<String> response){
		// Posts only orderNo as a plain form field to the charge notify path. Like getSign, it
		// sends no token.
		HttpUtils http = AppContext.getHttpUtilsInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderNo", orderNo);
		http.send(HttpRequest.HttpMethod.POST,baseHost+"/action/order/charge/notify",params,response);
	}
	
	//通知リストリクエスト
	public static void getNoticeList(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/message/list", response);
	}
	
	//ユーザー情報を取得
	public static void getUserInfoForHx(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/find/hxUser/list", response);
	}
	
	//広告リストを要求
	public static void get_driver_text(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/adv/list", response);
	}
	
	//ドライバー求人リストを要求
	public static void get_driver_list(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/driverJob/list", response);
	}
	//マイカリストの取得
	public static void get_my_car_list(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/vehicle/list", response);
	}
	//マスター情報の取得
	public static void get_car_master_info(Map<String, String> datas,RequestCallBack<String> response){
		// Posts to the same /action/user/find path as getCarOwnInfo, so the two are
		// interchangeable on the wire.
		httpPost(datas, baseHost+"/action/user/find", response);
	}
	//車両を削除
	public static void del_cars(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/vehicle/del", response);
	}
	
	//個人情報を更新
	public static void upload_person_info(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/info/update", response);
	}
	
	// urgent rescue
	public static void loopSOS(Map<String, String> datas,RequestCallBack<String> response){
		// Uses the loop/sos path, which differs from the driver/sos path that addSOS posts to,
		// although both take a map the same way.
		httpPost(datas, baseHost+"/action/user/loop/sos", response);
	}
	//货源搜索查询
	public static void loopSearchGood(Map<String, String> datas,RequestCallBack<String> response){
		// Same endpoint and body shape as loopGoodList, so changing one path without the other
		// makes the two methods diverge.
		httpPost(datas, baseHost+"/action/user/cargo/loop/list", response);
	}
	//新的搜索
	public static void loopSearchGood01(String access_token , String timestamped, String startProv,String startCity, String startCounty,
                                        String endProv, String endCity, String endCounty, String vehicleType, String cargoType,
                                        String vehicleLength, String size,RequestCallBack<String> response){
		// Sends twelve search criteria as individual form fields, not JSON. The request it builds
		// is identical, field for field and path for path, to loopGoodList01.
		HttpUtils http = AppContext.getHttpUtilsInstance();
		RequestParams params = new RequestParams();
		// Each argument is added even when empty, so the server always receives all twelve keys in
		// this order, some possibly blank.
		params.addBodyParameter("access_token", access_token);
		params.addBodyParameter("timestamped", timestamped);
		params.addBodyParameter("startProv", startProv);
		params.addBodyParameter("startCity", startCity);
		params.addBodyParameter("startCounty", startCounty);
		
		params.addBodyParameter("endProv", endProv);
		params.addBodyParameter("endCity", endCity);
		params.addBodyParameter("endCounty", endCounty);
		params.addBodyParameter("vehicleType", vehicleType);
		params.addBodyParameter("cargoType", cargoType);
		
		params.addBodyParameter("vehicleLength", vehicleLength);
		params.addBodyParameter("size", size);
		// The list01 path takes flat fields, while the older loop/list path used by loopSearchGood
		// takes the JSON params field.
		http.send(HttpRequest.HttpMethod.POST,baseHost+"/action/user/cargo/loop/list01",params,response);
	}
	//現在位置を送信
	public static void uploadLocation(Context cxt,RequestCallBack<String> response){
		// Takes no request data from the caller. Everything it posts is read from stored
		// preferences through the given Context at call time, so values saved after this call are
		// not included.
		HttpUtils http = AppContext.getHttpUtilsInstance();
		// Each lookup falls back to an empty string. With no saved login or no saved position, the
		// request is still sent, carrying blank username, access_token, lat or lng rather than
		// being skipped.
		String uname = PreferencesUtils.getString(cxt, "username", "");
		String access_token = PreferencesUtils.getString(cxt, "access_token", "");
		// Coordinates are stored and sent as strings, so whatever text format was saved under lng
		// and lat reaches the server unchanged.
		String lng = PreferencesUtils.getString(cxt, "lng", "");
		String lat = PreferencesUtils.getString(cxt, "lat", "");
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("access_token", access_token);
		params.addBodyParameter("username", uname);
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("lng", lng);
		http.send(HttpRequest.HttpMethod.POST,baseHost+"/action/user/addr/up",params,response);
	}

	//車主の車両リスト
	public static void get_car_master_cars_list(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/find/vehicle/list", response);
	}
	//車主の車源リスト
	public static void get_car_master_cars_source_list(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/find/vehicleInfo/list", response);
	}

	//cargo情報を所有している人の情報の量同期
	public static void get_car_master_goods_source_list(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/find/cargoInfo/list", response);
	}
	//自分が公開した貨源リスト
	public static void get_mine_goods_source_list(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/fabu/cargo/list", response);
	}
	//貨源の再公開
	public static void reSendSource(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/cargo/repest", response);
	}
	//貨源のクローズ
	public static void reCloseSource(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/cargo/close", response);
	}
	
	// 完了した契約のリスト（車両）
	public static void getJoinComplete(Map<String, String> datas,RequestCallBack<String> response){
		// Completed-contract lists for vehicles live under /action/vehicle, while getOrderComplete
		// uses /action/user/finish for the other side.
		httpPost(datas, baseHost+"/action/vehicle/finish/contract/list", response);
	}

	//入札した貨源のリスト
	public static void get_mine_join_goods_source_list(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/auction/cargo/list", response);
	}
	//未完了の契約のリスト（車両）
	public static void getJoinUnComplete(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/vehicle/unFinish/contract/list", response);
	}
//	完成注文のリスト
	public static void getOrderComplete(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/finish/contract/list", response);
	}
//	未解決の注文のリスト
	public static void getOrderUnComplete(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/unFinish/contract/list", response);
	}

//	求人情報を更新する
	public static void update_owner_work_info(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/driverJob/mod", response);
	}

	// 求人情報を追加する
	public static void add_driver_job_info(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/driverJob/add", response);
	}
	// 車主の求人リスト
	public static void get_owner_work_info_list(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/driverJob/owner/list", response);
	}
	// 求人情報を再公開する
	public static void re_send_owner_work_info(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/driverJob/owner/cf", response);
	}
	// 求人情報を削除する
	public static void delete_owner_work_info(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/driverJob/owner/del", response);
	}
	//代理人の電話番号
	public static void uploadMisdeeds(Map<String, String> datas,RequestCallBack<String> response){
		// The path comes from the MyUrls.uploadMisdeeds constant appended directly to baseHost
		// with no separator added, so that constant has to carry its own leading slash.
		httpPost(datas, baseHost+MyUrls.uploadMisdeeds, response);
	}
	public static void getAgentPhone(Map<String, String> datas,RequestCallBack<String> response){
		// This is the method that returns the agent's phone number. The comment above
		// uploadMisdeeds describes this request, not uploadMisdeeds.
		httpPost(datas, baseHost+"/action/user/agent/phone", response);
	}

	//条約に署名する
	public static void signContract(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/contract/confirm", response);
	}
	//貨物が条約を取り消す
	public static void cancelContract(Map<String, String> datas,RequestCallBack<String> response){
		// Both cancelContract and agreeCancelContract build on the cancle path as spelled here;
		// the server's path text has to match exactly.
		httpPost(datas, baseHost+"/action/user/contract/cancle", response);
	}
	//契約を中断する。
	public static void cancelContractCar(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/contract/refuse", response);
	}
	//契約締結用データの取得
	public static void getContractData(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/sponContract/getInfo", response);
	}

	//条約に署名する
	public static void doSubmitSignContractData(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/sponContract", response);
	}
	//キャンセル契約に同意する
	public static void agreeCancelContract(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/contract/cancle/argee", response);
	}

	//貨物が契約を完了する
	public static void goodDoFinishContract(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/contract/finish", response);
	}

	//契約を実行中にする
	public static void doContractData(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/contract/excetuing", response);
	}

	//契約の完了を申請する
	public static void doFinishContractData(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/contract/applyFinish", response);
	}

	//契約詳細の取得
	public static void getContractDetail(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/contractInfo/get", response);
	}

	/**
	 * Posts to the same cargo loop/list endpoint as loopSearchGood, with the same JSON params
	 * body.
	 */
	public static void loopGoodList(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/cargo/loop/list", response);
	}

	public static void loopGoodList01(String access_token , String timestamped, String startProv,String startCity, String startCounty,
                                      String endProv, String endCity, String endCounty, String vehicleType, String cargoType,
                                      String vehicleLength,String size,RequestCallBack<String> response){
		// Identical to loopSearchGood01 in fields, order and target path. Callers may use either,
		// but an edit to one does not carry over to the other.
		HttpUtils http = AppContext.getHttpUtilsInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("access_token", access_token);
		params.addBodyParameter("timestamped", timestamped);
		params.addBodyParameter("startProv", startProv);
		params.addBodyParameter("startCity", startCity);
		params.addBodyParameter("startCounty", startCounty);

		params.addBodyParameter("endProv", endProv);
		params.addBodyParameter("endCity", endCity);
		params.addBodyParameter("endCounty", endCounty);
		params.addBodyParameter("vehicleType", vehicleType);
		params.addBodyParameter("cargoType", cargoType);

		params.addBodyParameter("vehicleLength", vehicleLength);
		params.addBodyParameter("size", size);
		
		http.send(HttpRequest.HttpMethod.POST,baseHost+"/action/user/cargo/loop/list01",params,response);
	}

	public static void getGoodList(Map<String, String> datas,RequestCallBack<String> response){
		// Logs the map before sending, so datas must be non-null here: the toString call would
		// throw before any request is made, unlike in the other map-based methods.
		SysCommon.print("dev01:\u8d27\u6e90\u8bf7\u6c42"+datas.toString());
		httpPost(datas, baseHost+"/action/user/cargo/list", response);
	}


	public static void getCarOwnInfo(Map<String, String> datas,RequestCallBack<String> response){
		// Same endpoint as get_car_master_info.
		httpPost(datas, baseHost+"/action/user/find", response);
	}

	public static void getUserInfo(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/info/get", response);
	}

	public static void getNearList(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/mine/around/list", response);
	}
	public static void get_car_info_tel(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/vehicleInfo/telCode/get", response);
	}

	public static void sear_car_list(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/vehicle/search", response);
	}
	public static void sear_good_list(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/cargo/search", response);
	}

	// 車源リストのポーリング
	public static void loopCarList(Map<String, String> datas,RequestCallBack<String> response){
		// Polling and plain fetching use different paths: loop/list here and list in getCarList.
		// Callers choose between them by which method they call, not by a flag in the map.
		httpPost(datas, baseHost+"/action/user/vehicle/loop/list", response);
	}

	// 車源リストの取得
	public static void getCarList(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/vehicle/list", response);
	}
	
	// ルートリストの取得
	public static void getRouteListL(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/userRoute/cargo/list", response);
	}

	// ルートの車源の取得
	public static void getRouteGoodListL(Map<String, String> datas,RequestCallBack<String> response){
		// Fetches route vehicles from the same path as loopRouteGoodListL, so the polling variant
		// sends exactly the same request as the first fetch.
		httpPost(datas, baseHost+"/action/user/route/vehicle/list", response);
	}

	//ルートの車源のポーリング
	public static void loopRouteGoodListL(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas,baseHost+"/action/user/route/vehicle/list", response);
	}

	//ルートを削除
	public static void delRouteL(Map<String, String> datas,RequestCallBack<String> response){
		// The L-suffixed route methods for delete, add and edit post to the same userRoute/cargo
		// paths as delRoute, addRoute and editRoute below, so each pair produces the same request.
		httpPost(datas, baseHost+"/action/userRoute/cargo/del", response);
	}

	//ルートを追加
	public static void addRouteL(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/userRoute/cargo/add", response);
	}

	//ルートを変更
	public static void editRouteL(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/userRoute/cargo/mod", response);
	}
	
	//ルートリストの取得
	public static void getRouteList(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/userRoute/cargo/list", response);
	}

	//  ルートの貨物の取得
	public static void getRouteGoodList(Map<String, String> datas,RequestCallBack<String> response){
		// Route cargo fetch and route cargo polling share this path, just as the vehicle pair
		// above does.
		httpPost(datas, baseHost+"/action/user/route/cargo/list", response);
	}

	//ルートの貨物のポーリング
	public static void loopRouteGoodList(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/user/route/cargo/list", response);
	}

	//ルートを削除
	public static void delRoute(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/userRoute/cargo/del", response);
	}

	//ルートを追加
	public static void addRoute(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/userRoute/cargo/add", response);
	}

	//ルートを変更
	public static void editRoute(Map<String, String> datas,RequestCallBack<String> response){
		httpPost(datas, baseHost+"/action/userRoute/cargo/mod", response);
	}

	// パラメータをJSONにして"params"としてPOSTする
	private static void httpPost(Map<String, String> datas, String host,RequestCallBack<String> response){
		// Shared by every map-based method. It creates a fresh RequestParams and a new Gson for
		// each call, so no request body or serializer state is shared between calls.
		HttpUtils http = AppContext.getHttpUtilsInstance();
		RequestParams params = new RequestParams();
		// The whole map becomes one JSON object string. For example, a map with username a and
		// password b is sent as the single field params with value
		// {"username":"a","password":"b"}. The server must parse that field instead of reading
		// individual form fields.
		params.addBodyParameter("params", new Gson().toJson(datas));
		// The target is passed in whole, already joined by the caller from a host and an action
		// path; nothing here adds a slash or a query string.
		http.send(HttpRequest.HttpMethod.POST, host, params, response);
	}

	/**
	 * Sends the listing data as the same JSON params field that httpPost uses, and adds up to
	 * eight image files as parts of one multipart body. It posts to MyUrls.STATIC_HOST rather than
	 * baseHost.
	 */
	public static void publishSecondHandCar(Map<String, String> datas,
			String filePath01,String filePath02,String filePath03,String filePath04,String filePath05,String filePath06, String filePath07,String filePath08,
			RequestCallBack<String> response){
		HttpUtils http = AppContext.getHttpUtilsInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("params", new Gson().toJson(datas));
		// TextUtils.isEmpty treats both null and an empty string as no file, so that slot is left
		// out. The part names stay tied to argument position, so passing paths only for the first
		// and third slots sends file01 and file03 with no file02.
		if(!TextUtils.isEmpty(filePath01))
			params.addBodyParameter("file01", new File(filePath01));
		if(!TextUtils.isEmpty(filePath02))
			params.addBodyParameter("file02", new File(filePath02));
		if(!TextUtils.isEmpty(filePath03))
			params.addBodyParameter("file03", new File(filePath03));
		if(!TextUtils.isEmpty(filePath04))
			params.addBodyParameter("file04", new File(filePath04));
		if(!TextUtils.isEmpty(filePath05))
			params.addBodyParameter("file05", new File(filePath05));
		if(!TextUtils.isEmpty(filePath06))
			params.addBodyParameter("file06", new File(filePath06));
		if(!TextUtils.isEmpty(filePath07))
			params.addBodyParameter("file07", new File(filePath07));
		if(!TextUtils.isEmpty(filePath08))
			params.addBodyParameter("file08", new File(filePath08));
		// Posts to MyUrls.STATIC_HOST, as getAdvert does, so a change to baseHost leaves this
		// upload target unchanged.
		http.send(HttpRequest.HttpMethod.POST, MyUrls.STATIC_HOST + "/action/second/hand/car/add", params, response);
	}
}
