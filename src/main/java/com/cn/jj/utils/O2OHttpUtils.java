/*
 * Extends HttpUtils so that send wraps each caller's callback in an interceptor. A response body
 * containing "notLogin" or "账号失效" is reported to the caller as a failure, and it also starts a
 * re-login with the stored username and password, limited to once every 5 seconds per instance. A
 * successful re-login writes the returned profile, token and connection settings back into
 * preferences for later requests; it does not resend the request that was intercepted. parse is a
 * separate static helper that splits a URL into its base and its query parameters.
 */
package com.cn.jj.utils;

import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.cn.jj.AppContext;
import com.cn.jj.Misdeeds;
import com.cn.jj.bean.UserInfoBean;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 封装普通请求
 * 
 */
public class O2OHttpUtils extends HttpUtils {

	private Gson gson = new Gson();

	public O2OHttpUtils(int connTimeOut) {
		super(connTimeOut);

	}

	/**
	 * Time in milliseconds of the last reLogin from this instance; it starts at 0, so the first
	 * expired-session response always triggers one. Expired responses at t and t+3000 give one
	 * re-login, and another at t+6000 gives a second.
	 */
	private long oldtime = 0;

	@Override
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		return super.send(method, url, params, new RequestCallBack<T>() {
			@Override
			public void onSuccess(ResponseInfo<T> responseInfo) {
				try {
					LogUtils.eTag("总解析", responseInfo.result);
					// The cast assumes the result is text; an empty or null body is passed to the
					// caller unchanged as a success.
					if (TextUtils.isEmpty((CharSequence) responseInfo.result)) {
						// 交由实际调用类处理
						try {
							callBack.onSuccess(responseInfo);
						} catch (Exception e) {
							LogUtils.eTag("总解析错误", e.getMessage());
						}
					} else {
						// A plain substring test on the whole raw body, so either marker found
						// anywhere in the text counts as an expired session.
						if (((String) responseInfo.result).contains("notLogin")
								|| ((String) responseInfo.result).contains("账号失效")) {
							if (System.currentTimeMillis() - oldtime > 5000) {
								oldtime = System.currentTimeMillis();
								reLogin();
							}
							// 通知实际调用类请求未完成
							try {
								// Status code 0 with the body as the message, so the caller's
								// onFailure receives the server's text.
								callBack.onFailure(new HttpException(0, (String) responseInfo.result),
										(String) responseInfo.result);
							} catch (Exception e) {
								LogUtils.eTag("总解析错误", e.getMessage());
							}
						} else {
							// 交由实际调用类处理
							try {
								callBack.onSuccess(responseInfo);
							} catch (Exception e) {
								LogUtils.eTag("总解析错误", e.getMessage());
							}
						}
					}
				} catch (Exception e) {
					LogUtils.eTag("总解析错误", e.getMessage());
					// 交由实际调用类处理
					try {
						callBack.onSuccess(responseInfo);
					} catch (Exception e1) {
						LogUtils.eTag("总解析错误", e.getMessage());
					}
				}
			}

			// Transport failures go straight to the caller, without the session check and without
			// any re-login.
			@Override
			public void onFailure(HttpException e, String s) {
				// 交由实际调用类处理
				callBack.onFailure(e, s);
			}
		});
	}

	/**
	 * Logs in again with the stored credentials, device model, OS release, Android ID and the
	 * stored lat/lng (each defaulting to "0"); the only effect is on preferences.
	 */
	private void reLogin() {
		String username = PreferencesUtils.getString(AppContext.getInstance(), "username", "");
		String password = PreferencesUtils.getString(AppContext.getInstance(), "userpassword", "");

		// Fallback values, used only if reading Build fields throws.
		String type = "4.0";
		String model = "android";
		try {
			model = Build.MODEL;
			type = Build.VERSION.RELEASE;

			SysCommon.print(Build.VERSION.RELEASE);
			SysCommon.print(Build.MODEL);
		} catch (Exception e) {
			SysCommon.print("获取手机型号失败:" + e.getMessage());
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		params.put("series", DeviceUtils.getAndroidID());
		params.put("deviceType", "android");
		params.put("deviceName", model);
		params.put("opeVersion", type);
		params.put("lat", PreferencesUtils.getString(AppContext.getInstance(), "lat", "0"));
		params.put("lng", PreferencesUtils.getString(AppContext.getInstance(), "lng", "0"));

		HttpUtilsAction.login(params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				SysCommon.print("登录返回", result);

				// As in the other handlers, a missing status counts as 0 and nothing is stored.
				int status = JSONUtils.getInt(result, "status", 0);
				if (status == 1) {
					// 当前用户
					UserInfoBean userInfo = com.cn.wt.wtutils.json.JSONUtils
							.fromJson(JSONUtils.getString(result, "userInfo", "{}"), UserInfoBean.class);
					/**** 设置别名 ****/
					try {
						// 设置别名 的回调

						String alias = userInfo.getUsername();
						// The push alias is the username; the result is only logged, and any
						// exception is ignored so the stored values below are still written.
						JPushInterface.setAlias(AppContext.getInstance(), alias, new TagAliasCallback() {
							@Override
							public void gotResult(int responseCode, String s, Set<String> set) {
								LogUtils.eTag("设置别名", s);
							}
						});
					} catch (Exception e) {
					}
					/**** 设置别名 ****/

					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "userinfo",
							new Gson().toJson(userInfo));

					// 当前城市
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "RegProv",
							userInfo.getRegProv());
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "RegCity",
							userInfo.getRegCity());
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "RegCounty",
							userInfo.getRegCounty());

					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "UserNameTxt",
							userInfo.getName());
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "UserPhone1",
							userInfo.getPhone1());
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "UserPhone2",
							userInfo.getPhone2());
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "UserPhone2",
							userInfo.getPhone2());
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "UserPhone3",
							userInfo.getPhone3());
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "UserShortPhone",
							userInfo.getShortPhone());
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "isvip",
							userInfo.getIsvip());
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "agentID",
							userInfo.getAgentID());

					// The new token replaces the expired one under the same access_token key that
					// requests such as those in LogOutUtil read their token from.
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "access_token",
							JSONUtils.getString(result, "access_token", ""));
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "hxAccount",
							JSONUtils.getString(result, "hxAccount", ""));
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "hxPassword",
							JSONUtils.getString(result, "hxPassword", ""));
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "socketServerIP",
							JSONUtils.getString(result, "socketServerIP", ""));
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "socketPort",
							JSONUtils.getString(result, "socketPort", ""));
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "expireDat",
							userInfo.getExpireDat() + "");
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "limitCity",
							userInfo.getLimitCity());
					com.cn.wt.wtutils.utils.PreferencesUtils.putString(AppContext.getInstance(), "isSearch",
							userInfo.getIsSearch() + "");

					// Only when isvip is "1" (case-insensitive) is the outApps list stored and
					// passed to Misdeeds.CheckMisdeedsApps; errors there are ignored.
					if (!TextUtils.isEmpty(userInfo.getIsvip()) && "1".equalsIgnoreCase(userInfo.getIsvip())) {
						// 防坑
						try {
							String misdeedsapps = userInfo.getOutApps();
							PreferencesUtils.putString(AppContext.getInstance(), "MisdeedsAPPS", misdeedsapps);
							Misdeeds.CheckMisdeedsApps(AppContext.getInstance(), misdeedsapps);
						} catch (Exception e) {
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// On a failed login only expireDat is cleared; the old token and the other keys
				// are kept.
				PreferencesUtils.putString(AppContext.getInstance(), "expireDat", "");
			}
		});
	}

	/**
	 * A null or blank url leaves both fields null, and a url with no query leaves params null. For
	 * example, "/p?a=1&b=&c" gives baseUrl "/p" and params {a:"1", b:"", c:""}; when a key
	 * repeats, the later value wins.
	 */
	public static UrlEntity parse(String url) {
		UrlEntity urlEntity = new UrlEntity();
		if (url == null)
			return urlEntity;
		url = url.trim();
		if (url.equals(""))
			return urlEntity;

		// Only the text between the first and second "?" is read as the query, and since split
		// drops trailing empty parts, "/p?" yields a length of 1 and params stays null.
		String[] array1 = url.split("\\?");
		urlEntity.baseUrl = array1[0];
		if (array1.length == 1)
			return urlEntity;

		String[] array2 = array1[1].split("&");
		urlEntity.params = new HashMap<String, String>();
		for (String str : array2) {
			// The limit of 2 keeps any further "=" in the value, so "x=1=2" maps x to "1=2".
			String[] array3 = str.split("=", 2);
			// 无值参数（如 "a=" 或 "a"）按空串处理
			urlEntity.params.put(array3[0], array3.length > 1 ? array3[1] : "");
		}

		return urlEntity;
	}

	/**
	 * url实体
	 * 
	 */
	public static class UrlEntity {
		public String baseUrl;
		public Map<String, String> params;
	}

}
