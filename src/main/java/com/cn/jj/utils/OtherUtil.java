/*
 * Implements press-twice-to-exit. A call more than 2 seconds after the recorded time shows a hint
 * toast and records the new time; a call within 2 seconds opens the home screen.
 */
package com.cn.jj.utils;

import android.content.Context;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;

public class OtherUtil {

	private static long exitTime = 0;

	public static void ExitApp(Context mContext) {
		if ((System.currentTimeMillis() - exitTime) > 2000) {

			Toast.makeText(mContext, "再按一次退出程序", 2000).show();
			exitTime = System.currentTimeMillis();
		} else {
			try {
				ActivityUtils.startHomeActivity();
			} catch (Exception e) {
			}
		}
	}

}
