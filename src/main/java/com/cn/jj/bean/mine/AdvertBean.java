package com.cn.jj.bean.mine;

/**
 * 司机页滚动广告(/user/adv/list)的一条：adDesc 为文字，adHref 为点击打开的网页
 */
public class AdvertBean {

    private String adDesc;
    private String adHref;

    public String getAdDesc() {
        return adDesc;
    }

    public String getAdHref() {
        return adHref;
    }
}
