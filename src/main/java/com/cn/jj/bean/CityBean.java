/*
 * Describes one city, together with its county list, and maps it through annotations onto a local
 * database table named CityBean, with tid as the key. All accessors are plain.
 */
package com.cn.jj.bean;

import com.cn.wt.wtutils.db.annotation.Id;
import com.cn.wt.wtutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "CityBean")
public class CityBean implements Serializable {

	/**
	 * The annotated key column, kept separate from the string id that comes with the city data.
	 */
	@Id(column = "tid")
	private int tid;// 数据库自增主键
	private String id; // 城市ID
	private String city; // 城市名
	private String shiid; // 是否热门城市标识；
							// 1为非热门城市；2为热门城市，如：{"id":"180","city":"-北京","shiid":"2","counties":[]}
	private List<CityCountiesBean> counties;// 区县列表

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public List<CityCountiesBean> getCounties() {
		return counties;
	}

	public void setCounties(List<CityCountiesBean> counties) {
		this.counties = counties;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getShiid() {
		return shiid;
	}

	public void setShiid(String shiid) {
		this.shiid = shiid;
	}

	@Override
	public String toString() {
		// Leaves out shiid; the counties list prints through each element's own toString.
		return "CityBean [tid=" + tid + ", id=" + id + ", city=" + city
				+ ", counties=" + counties + "]";
	}

}
