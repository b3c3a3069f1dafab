package com.cn.jj.bean;

/**
 * SOS 轮询(/user/loop/sos)的返回，data 为 DataBean 列表
 */
public class SOSLoopBean {

    /**
     * 一条求援信息
     */
    public static class DataBean {

        private long createTim; // 发布时间(毫秒)，作为下一次轮询的起点
        private String username;
        private String driverName;
        private String rescueMsg;
        private double lat;
        private double lng;
        private String phone1;

        public long getCreateTim() {
            return createTim;
        }

        public String getUsername() {
            return username;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getRescueMsg() {
            return rescueMsg;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getPhone1() {
            return phone1;
        }
    }
}
