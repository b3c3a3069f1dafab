// Stand-in for wtutils' TimeUtil (outside library): chat-list style time of a millisecond timestamp.
package com.cn.wt.wtutils.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /** 今天/昨天/前天 HH:mm, otherwise yyyy-MM-dd HH:mm. */
    public static String getChatTime(long timestamp) {
        Date date = new Date(timestamp);
        long days = Math.round((startOfDay(new Date()) - startOfDay(date)) / 86400000.0);
        String hm = new SimpleDateFormat("HH:mm").format(date);
        if (days == 0) {
            return "今天 " + hm;
        } else if (days == 1) {
            return "昨天 " + hm;
        } else if (days == 2) {
            return "前天 " + hm;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
