package com.cn.jj.bean;

/**
 * 获取电话接口返回的 info：四个电话和虚拟短号
 */
public class GoodTelBean {

    private String phone1;
    private String phone2;
    private String phone3;
    private String phone4;
    private String shortPhone;

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getPhone3() {
        return phone3;
    }

    public String getPhone4() {
        return phone4;
    }

    public String getShortPhone() {
        return shortPhone;
    }
}
