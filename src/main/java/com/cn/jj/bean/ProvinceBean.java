package com.cn.jj.bean;

import java.util.List;

/**
 * 服务器地区列表(/system/zone/list)的省份
 */
public class ProvinceBean {

    private String province;
    private List<CitiesBean> cities;

    public String getProvince() {
        return province;
    }

    public List<CitiesBean> getCities() {
        return cities;
    }
}
