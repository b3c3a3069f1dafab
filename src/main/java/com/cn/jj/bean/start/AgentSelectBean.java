package com.cn.jj.bean.start;

import java.util.List;

/**
 * 运营商列表(/user/agent/list)：status 为 1 时 data 为运营商，否则 error 为错误信息
 */
public class AgentSelectBean {

    private int status;
    private String error;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个运营商：agentID 及其所在城市
     */
    public static class DataBean {

        private String agentID;
        private String city;

        public String getAgentID() {
            return agentID;
        }

        public String getCity() {
            return city;
        }
    }
}
