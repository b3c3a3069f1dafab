/*
 * Bundles a type string with one history record, either a goods DataBean or a car DataBean, picked
 * by which constructor is called. Construction fills only the record field it is given; the other
 * stays null until its setter runs.
 */
package com.cn.jj.bean.history;

public class HistoryAddEvent {
    private String type;
    private HistoryGoodAddBean.DataBean histGoodAddBean;
    private HistoryCarAddBean.DataBean histCarAddBean;

    /**
     * A bare null second argument matches both constructors and will not compile, so such a call
     * must cast the null to pick one.
     */
    public HistoryAddEvent(String type, HistoryGoodAddBean.DataBean histGoodAddBean) {
        this.type = type;
        this.histGoodAddBean = histGoodAddBean;
    }

    public HistoryAddEvent(String type, HistoryCarAddBean.DataBean histCarAddBean) {
        this.type = type;
        this.histCarAddBean = histCarAddBean;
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

    public HistoryCarAddBean.DataBean getHistCarAddBean() {
        return histCarAddBean;
    }

    public void setHistCarAddBean(HistoryCarAddBean.DataBean histCarAddBean) {
        this.histCarAddBean = histCarAddBean;
    }
}
