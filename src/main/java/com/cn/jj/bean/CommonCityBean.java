package com.cn.jj.bean;

/**
 * 最近选择的城市，city 为 "省,市,区县"
 */
public class CommonCityBean {

    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
