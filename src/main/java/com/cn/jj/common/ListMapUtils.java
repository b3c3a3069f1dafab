package com.cn.jj.common;

import java.util.List;
import java.util.Map;

public class ListMapUtils {
	
	/**
	 * 判断list是否不为空
	 * @param list
	 * @return
	 */
	public static boolean isNotNull(List<?> list) {
		// Null and an empty list both count as null here; only a list with at least one element
		// passes.
		if (list != null && list.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 判断list是否为空
	 * @param list
	 * @return
	 */
	public static boolean isNull(List<?> list) {
		return !isNotNull(list);
	}
	
	
	/**
	 * 判断map是否不为空
	 * @param map
	 * @return
	 */
	public static boolean isNotNull(Map<?, ?> map) {
		if (map != null && map.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 判断map是否为空
	 * @param map
	 * @return
	 */
	public static boolean isNull(Map<?, ?> map) {
		return !isNotNull(map);
	}

}
