package com.cn.jj.bean;

/**
 * 车源页的订阅路线(/userRoute/cargo/list)，data 为 DataBean 列表；一条路线与货源页的相同
 */
public class RoadListBeanL {

    public static class DataBean extends RoadListBean.DataBean {
    }
}
