/*
 * Raw Comparator that orders NearBean objects by createTim, turning the sign of
 * DateTimeUtils.calDateDifferent into 1, -1 or 0.
 */
package com.cn.jj.utils;

import com.cn.jj.bean.NearBean;

import java.util.Comparator;

/**
 * 单据区域按时间排序
 * 
 */
public class SortNearTime implements Comparator {

	public int compare(Object lhs, Object rhs) {
		NearBean one = (NearBean) lhs;// 首先Object类型强制转换成我们自己的类型
		NearBean two = (NearBean) rhs;

		long temp = DateTimeUtils.calDateDifferent(one.getCreateTim(), two.getCreateTim());
		if (temp > 0)
			return 1;
		else if (temp < 0)
			return -1;
		else
			return 0;
	}

}
