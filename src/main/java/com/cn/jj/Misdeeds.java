/*
 * Static helpers that report an apps string to the server and test whether a package is installed.
 * uploadMisdeeds sends the saved access token with the given apps value; a failed request is
 * ignored.
 */
package com.cn.jj;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

public class Misdeeds {

	public static void uploadMisdeeds(final Context context, String apps) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", PreferencesUtils.getString(context, "access_token", ""));
		map.put("apps", apps);
		HttpUtilsAction.uploadMisdeeds(map,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (1 == JSONUtils.getInt(responseInfo.result, "status", 0)) {
					// On status 1 it toasts and then finishes the context, which must be an
					// Activity or the cast throws ClassCastException.
					ToastUtils.show(context, "与合同条款不符，请联系客服！");
					((Activity)context).finish();
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {

			}
		});

	}


	public static void CheckMisdeedsApps(Context context, String apps) {
		if (TextUtils.isEmpty(apps)) {
			return;
		}

	}

	public static boolean isPkgInstalled(Context context, String pkgName){
		PackageInfo packageInfo = null;
		try{
			packageInfo = context.getPackageManager().getPackageInfo(pkgName,0);
		}catch (PackageManager.NameNotFoundException e){
		}
		// getPackageInfo throws NameNotFoundException for an absent package, which leaves
		// packageInfo null and gives false.
		return packageInfo == null? false:true;
	}
}
