package com.cn.jj.bean;

/**
 * 服务器地区列表的区县
 */
public class CountiesBean {

    private String county;

    public String getCounty() {
        return county;
    }
}
