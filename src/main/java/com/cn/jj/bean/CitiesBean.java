package com.cn.jj.bean;

import java.util.List;

/**
 * 服务器地区列表的城市
 */
public class CitiesBean {

    private String city;
    private List<CountiesBean> counties;

    public String getCity() {
        return city;
    }

    public List<CountiesBean> getCounties() {
        return counties;
    }
}
