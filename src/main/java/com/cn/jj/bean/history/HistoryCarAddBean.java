package com.cn.jj.bean.history;

import com.cn.wt.wtutils.utils.StringUtils;

/**
 * 历史车源(/user/vehicleInfo/hlist)，data 为 DataBean 列表
 */
public class HistoryCarAddBean {

    /**
     * 一条发布过的车源。trunkinfoid 为车源ID(删除时用)，midCity 为途经城市
     */
    public static class DataBean {

        private String trunkinfoid;
        private String startProv;
        private String startCity;
        private String startCounty;
        private String endProv;
        private String endCity;
        private String endCounty;
        private String midCity;
        private String cWeight;
        private String cType;
        private String tNum;
        private String tLength;
        private String tType;
        private String price;
        private String note;

        public String getTrunkinfoid() {
            return trunkinfoid;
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

        public String getCWeight() {
            return cWeight;
        }

        public String getCType() {
            return cType;
        }

        public String getTNum() {
            return tNum;
        }

        public String getTLength() {
            return tLength;
        }

        public String getTType() {
            return tType;
        }

        public String getPrice() {
            return price;
        }

        public String getNote() {
            return note;
        }

        /**
         * 列表显示的文字(HTML)，与 HistoryGoodAddBean 相同，有途经城市时写在路线中间，如
         * "A,B→M→<font color='#333333'>C,D</font>   有10吨,需2辆9.6米厢式,备注 价格￥：500"
         */
        public String getADPTER() {
            String s = startProv + "," + startCity;
            if (!StringUtils.isEmpty(startCounty)) {
                s += "," + startCounty;
            }
            if (!StringUtils.isEmpty(midCity)) {
                s += "→" + midCity;
            }
            s += "→<font color='#333333'>" + endProv + "," + endCity;
            if (!StringUtils.isEmpty(endCounty)) {
                s += "," + endCounty;
            }
            s += "</font>  ";
            String s1 = StringUtils.isEmpty(price) ? "" : price;
            if (!StringUtils.isEmpty(s1)) {
                s1 = "价格￥：" + s1;
            }
            return s + " 有" + cWeight + cType + ",需" + tNum + tLength + tType + "," + note + " " + s1;
        }
    }
}
