package com.cn.jj.bean;

import com.cn.wt.wtutils.db.annotation.Id;
import com.cn.wt.wtutils.db.annotation.Table;

import java.util.List;

/**
 * 本地地区库(assets/city_Json.txt 导入，CityService)的省份，本地表 CityProvinceBean
 */
@Table(name = "CityProvinceBean")
public class CityProvinceBean {

	@Id(column = "tid")
	private int tid;// 数据库自增主键
	private String id; // 省份ID
	private String province; // 省份名
	private List<CityBean> cities;// 城市列表

	public List<CityBean> getCities() {
		return cities;
	}
}
