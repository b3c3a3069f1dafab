package com.cn.jj.bean.mine;

import java.io.Serializable;

/**
 * 货源的一条竞价(GoodBean.auction)
 */
public class AuctionBean implements Serializable {

    private String username;
    private String depart;
    private String signedphoto;
    private String bisPrice;
    private String createTim;
    private String phone1;
    private String phone2;
    private String phone3;
    private String phone4;
    private String shortPhone;

    public String getUsername() {
        return username;
    }

    public String getDepart() {
        return depart;
    }

    public String getSignedphoto() {
        return signedphoto;
    }

    public String getBisPrice() {
        return bisPrice;
    }

    public String getCreateTim() {
        return createTim;
    }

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
