package com.cn.jj.bean;

import com.cn.wt.wtutils.db.annotation.Id;
import com.cn.wt.wtutils.db.annotation.Table;

/**
 * 本地地区库的区县，本地表 CityCountiesBean；sid、shiid 为所属省份、城市在导入文件中的序号
 */
@Table(name = "CityCountiesBean")
public class CityCountiesBean {

	@Id(column = "tid")
	private int tid;// 数据库自增主键
	private String id; // 区县ID
	private String county; // 区县名
	private String sid; // 所属省份
	private String shiid; // 所属城市

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setShiid(String shiid) {
		this.shiid = shiid;
	}
}
