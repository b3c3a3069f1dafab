package com.cn.jj.bean;

/**
 * 车源页的订阅路线(/userRoute/cargo/list)，data 为 DataBean 列表
 */
public class RoadListBeanL {

    /**
     * 一条路线：起点、终点(省、市、区县)和途经城市。load 为是否参与自动刷新，
     * 服务器不返回时默认参与(为 false 的路线不生成关键字)
     */
    public static class DataBean {

        private Long id;
        private String startProv;
        private String startCity;
        private String startCounty;
        private String endProv;
        private String endCity;
        private String endCounty;
        private String midCity;
        private boolean load = true;

        public Long getId() {
            return id;
        }

        public String getStartProv() {
            return startProv;
        }

        public String getStartCity() {
            return startCity;
        }

        public String getStartCounty() {
            return startCounty;
        }

        public String getEndProv() {
            return endProv;
        }

        public String getEndCity() {
            return endCity;
        }

        public String getEndCounty() {
            return endCounty;
        }

        public String getMidCity() {
            return midCity;
        }

        public boolean isLoad() {
            return load;
        }

        public void setLoad(boolean load) {
            this.load = load;
        }
    }
}
