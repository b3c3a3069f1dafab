/*
 * Format-only checks using String.matches, which requires the whole string to match the pattern.
 */
package com.cn.jj.utils;

import android.text.TextUtils;

public class RegUtils {

	/**
	 * 身份证号验证，15或者18位
	 * 
	 * @param text
	 */
	public static boolean personIdValidation(String text) {
		String id18WithX = "[0-9]{17}[xX]";
		String id15 = "[0-9]{15}";
		String id18 = "[0-9]{18}";
		// Checks only the digit layout, for example 17 digits followed by "X"; a null text throws,
		// while isMobileNO returns false.
		return text.matches(id18WithX) || text.matches(id15) || text.matches(id18);

	}

	/**
	 * 手机号码验证
	 * 
	 * @param mobiles
	 */
	public static boolean isMobileNO(String mobiles) {
		if (TextUtils.isEmpty(mobiles))
			return false;
		String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		return mobiles.matches(telRegex);
	}

}
