/*
 * Deactivates the current account, but only when an access token is stored. logout first fetches
 * the user's profile; when that succeeds, updateCount sends the same profile back to the
 * profile-upload endpoint with address "writeoff". Only after this second request succeeds does it
 * clear the stored login values, post a "logout" event and exit the app. The two requests are
 * chained through callbacks, so each step starts only after the previous response. A network
 * failure or a parse error shows a failure toast and leaves the preferences unchanged, while a
 * status other than 1 ends the chain with no message.
 */
package com.cn.jj.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cn.jj.AppContext;
import com.cn.jj.bean.UserInfoBean;
import com.cn.jj.bean.event.CommonEvent;
import com.cn.jj.bean.mine.DriverBean;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LogOutUtil {

	/**
	 * With no stored token no request is sent, so calling this while already logged out does
	 * nothing; any exception raised while starting the request is caught and ignored.
	 */
	public static void logout(final Context context) {
		try {
			String access_token = PreferencesUtils.getString(AppContext.getInstance(), "access_token", "");
			if (!TextUtils.isEmpty(access_token)) {
				getUserInfo(context);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sends the stored token to the user-info endpoint; its success callback hands the parsed
	 * profile and driver data to updateCount.
	 */
	private static void getUserInfo(final Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", PreferencesUtils.getString(AppContext.getInstance(), "access_token", ""));
		HttpUtilsAction.getUserInfo(params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				LogUtils.eTag("分享获取用户信息", result);

				try {
					// A missing status counts as 0, so only an explicit 1 continues the chain.
					int status = JSONUtils.getInt(result, "status", 0);
					if (status == 1) {
						UserInfoBean userInfoBean = com.cn.wt.wtutils.json.JSONUtils
								.fromJson(JSONUtils.getString(result, "info", "{}"), UserInfoBean.class);
						// Missing "info" or "driverInfo" sections fall back to "{}", so the beans
						// are still built, with empty fields.
						String driverInfo = JSONUtils.getString(result, "driverInfo", "{}");
						DriverBean Driver = new Gson().fromJson(driverInfo, DriverBean.class);
						updateCount(context, Driver, userInfoBean);
					}
				} catch (Exception ex) {
					SysCommon.print("获取个人信息出错：" + Log.getStackTraceString(ex));
					ToastUtils.showShort("注销失败");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtils.showShort("注销失败");
			}
		});
	}

	/**
	 * Resends every profile field the server returned, plus the "writeoff" address and a userType
	 * code, in one upload request.
	 */
	private static void updateCount(final Context context, DriverBean Driver, UserInfoBean userInfo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", PreferencesUtils.getString(AppContext.getInstance(), "access_token", ""));
		params.put("address", "writeoff");
		params.put("phone2", userInfo.getPhone2());
		params.put("shortphone", userInfo.getShortPhone());
		params.put("name", userInfo.getName());
		params.put("idCard", userInfo.getIdCard());
		params.put("idAddress", userInfo.getIdAddress());
		params.put("depart", userInfo.getDepart());
		params.put("personalWeb", userInfo.getPersonalWeb());
		params.put("sex", userInfo.getSex());
		params.put("signature", userInfo.getSignedNatrue());
		params.put("regProv", userInfo.getRegProv());
		params.put("regCity", userInfo.getRegCity());
		params.put("regCounty", userInfo.getRegCounty());
		params.put("yewujs", userInfo.getYewujs());

		// With no stored identity the default "good" gives userType 2.
		String identity = PreferencesUtils.getString(AppContext.getInstance(), "Identity", "good");
		int userType = 2;// 1 车主 2 货主 3 司机
		switch (identity) {
		case "car":
			userType = 1;
			break;
		case "good":
			userType = 2;
			break;
		case "driver":
			userType = 3;
			break;
		// Any unrecognised identity is sent as 3, the same code as "driver"; for example "car"
		// gives "1" and "xyz" gives "3".
		default:
			userType = 3;
			break;
		}
		params.put("userType", userType + "");
		params.put("minzu", Driver.getMinzu());
		params.put("health", Driver.getHealth());
		params.put("tType", Driver.gettType());
		params.put("driveArea", Driver.getDriveArea());
		params.put("drvValid", Driver.getDrvValid() + "");
		params.put("driveAge", Driver.getDriveAge());

		HttpUtilsAction.upload_person_info(params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.eTag("注销成功", responseInfo.result);
				// Clearing these keys, above all access_token, is what makes a later logout call
				// see no token and send nothing; isvip is reset to "0", not to an empty string.
				PreferencesUtils.putString(context, "username", "");
				PreferencesUtils.putString(context, "access_token", "");
				PreferencesUtils.putString(context, "hxAccount", "");
				PreferencesUtils.putString(context, "hxPassword", "");
				PreferencesUtils.putString(context, "socketServerIP", "");
				PreferencesUtils.putString(context, "socketPort", "");
				PreferencesUtils.putString(context, "RegProv", "");
				PreferencesUtils.putString(context, "RegCity", "");
				PreferencesUtils.putString(context, "RegCounty", "");
				PreferencesUtils.putString(context, "userpassword", "");
				PreferencesUtils.putString(context, "agentID", "");
				PreferencesUtils.putString(context, "isvip", "0");

				// The event is posted before exitApp, so subscribers can react while the app is
				// still running.
				EventBus.getDefault().post(new CommonEvent("logout"));
				ToastUtils.showShort("注销成功");
				AppUtils.exitApp();

			}

			@Override
			public void onFailure(HttpException e, String s) {
				LogUtils.eTag("注销失败", s);
				ToastUtils.showShort("注销失败");
			}
		});
	}

}
