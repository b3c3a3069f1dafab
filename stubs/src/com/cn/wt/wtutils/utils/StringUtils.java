// Stand-in for wtutils' StringUtils (outside library).
package com.cn.wt.wtutils.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
