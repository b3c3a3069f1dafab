/*
 * Bundles a type string with one HistoryGoodAddBean.DataBean as a single object. Both values are
 * set by the constructor and can be replaced through setters. Nothing checks either one, so null
 * passes through.
 */
package com.cn.jj.bean.event;

import com.cn.jj.bean.history.HistoryGoodAddBean;

public class GoodCarAddEvent {

    private String type;
    private HistoryGoodAddBean.DataBean histGoodAddBean;

    public GoodCarAddEvent(String type, HistoryGoodAddBean.DataBean histGoodAddBean) {
        this.type = type;
        this.histGoodAddBean = histGoodAddBean;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HistoryGoodAddBean.DataBean getHistGoodAddBean() {
        return histGoodAddBean;
    }

    public void setHistGoodAddBean(HistoryGoodAddBean.DataBean histGoodAddBean) {
        this.histGoodAddBean = histGoodAddBean;
    }
}
