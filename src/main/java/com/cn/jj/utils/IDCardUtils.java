package com.cn.jj.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验
 */
public class IDCardUtils {

    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODE = "10X98765432";

    /**
     * 18 位身份证号码：前 17 位为数字，第 7-14 位为有效的出生日期(不晚于今天)，
     * 第 18 位为按 GB 11643 计算的校验码(X 不区分大小写)
     */
    public static boolean IsIDCard(String idCard) throws ParseException {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        if (format.parse(idCard.substring(6, 14)).after(new Date())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHT[i];
        }
        return CHECK_CODE.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }
}
