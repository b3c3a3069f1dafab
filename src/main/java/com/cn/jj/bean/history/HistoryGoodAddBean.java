/*
 * Holds a goods history reply made of a status, a size and a list of DataBean rows, each row a
 * flat set of route, cargo, vehicle and poster fields with getters and setters. Two getters do
 * more than return a field. getDelyAddress turns the literal text "null" into an empty string.
 * getADPTER assembles a one-line, HTML-tagged summary from the route, cargo and price fields and
 * caches it in the ADPTER field, rebuilding it from the current fields on every call.
 */
package com.cn.jj.bean.history;

import com.cn.wt.wtutils.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class HistoryGoodAddBean implements Serializable {

    private int status;
    private int size;
    /**
     * Stays null until setData runs, so callers that iterate it must handle that case.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One row of the list; its int fields default to 0 and its String fields to null when left
     * unset.
     */
    public static class DataBean {

        private String cType;
        private String cWeight;
        private String cargoinfoid;
        private String createTim;
        private String delyAddress;
        private String endCity;
        private String endCounty;
        private String endProv;
        private int fromSource;
        private String id;
        private int isAuth;
        private int isClick;
        private String msg;
        private String name;
        private String note;
        private String price;
        private String signedPhoto;
        private String startCity;
        private String startCounty;
        private String startProv;
        private int status;
        private String tLength;
        private String tNum;
        private String tType;
        private int timestamped;
        private int totalAuction;
        private int totalSends;
        private String username;

        public String getCType() {
            return cType;
        }

        public void setCType(String cType) {
            this.cType = cType;
        }

        public String getCWeight() {
            return cWeight;
        }

        public void setCWeight(String cWeight) {
            this.cWeight = cWeight;
        }

        public String getCargoinfoid() {
            return cargoinfoid;
        }

        public void setCargoinfoid(String cargoinfoid) {
            this.cargoinfoid = cargoinfoid;
        }

        public String getCreateTim() {
            return createTim;
        }

        public void setCreateTim(String createTim) {
            this.createTim = createTim;
        }

        public String getDelyAddress() {
            // Matches "null" in any letter case and writes the empty string back into the field,
            // so later reads also see ""; a real null fails the check and is returned as null.
            if ("null".equalsIgnoreCase(delyAddress)) {
                delyAddress = "";
            }
            return delyAddress;
        }

        public void setDelyAddress(String delyAddress) {
            this.delyAddress = delyAddress;
        }

        public String getEndCity() {
            return endCity;
        }

        public void setEndCity(String endCity) {
            this.endCity = endCity;
        }

        public String getEndCounty() {
            return endCounty;
        }

        public void setEndCounty(String endCounty) {
            this.endCounty = endCounty;
        }

        public String getEndProv() {
            return endProv;
        }

        public void setEndProv(String endProv) {
            this.endProv = endProv;
        }

        public int getFromSource() {
            return fromSource;
        }

        public void setFromSource(int fromSource) {
            this.fromSource = fromSource;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(int isAuth) {
            this.isAuth = isAuth;
        }

        public int getIsClick() {
            return isClick;
        }

        public void setIsClick(int isClick) {
            this.isClick = isClick;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSignedPhoto() {
            return signedPhoto;
        }

        public void setSignedPhoto(String signedPhoto) {
            this.signedPhoto = signedPhoto;
        }

        public String getStartCity() {
            return startCity;
        }

        public void setStartCity(String startCity) {
            this.startCity = startCity;
        }

        public String getStartCounty() {
            return startCounty;
        }

        public void setStartCounty(String startCounty) {
            this.startCounty = startCounty;
        }

        public String getStartProv() {
            return startProv;
        }

        public void setStartProv(String startProv) {
            this.startProv = startProv;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTLength() {
            return tLength;
        }

        public void setTLength(String tLength) {
            this.tLength = tLength;
        }

        public String getTNum() {
            return tNum;
        }

        public void setTNum(String tNum) {
            this.tNum = tNum;
        }

        public String getTType() {
            return tType;
        }

        public void setTType(String tType) {
            this.tType = tType;
        }

        public int getTimestamped() {
            return timestamped;
        }

        public void setTimestamped(int timestamped) {
            this.timestamped = timestamped;
        }

        public int getTotalAuction() {
            return totalAuction;
        }

        public void setTotalAuction(int totalAuction) {
            this.totalAuction = totalAuction;
        }

        public int getTotalSends() {
            return totalSends;
        }

        public void setTotalSends(int totalSends) {
            this.totalSends = totalSends;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Rebuilds the summary from the current fields on every call and overwrites ADPTER, so a
         * value given to setADPTER lasts only until the next call. Example: start A, B with an
         * empty county, end C, D, E, cWeight 10, cType X, tNum 1, tLength 9, tType Y, note N and
         * an empty price give "A,B→<font color='#333333'>C,D,E</font>   有10X,需19Y,N ", with three
         * spaces before 有 and a trailing space.
         */
        public String getADPTER() {
            // Province and city are always joined, even when null, in which case Java string
            // concatenation writes the text "null".
            String s = startProv + "," + startCity;
            // The county is appended only when StringUtils.isEmpty reports it not empty, so no
            // dangling comma appears.
            if (!StringUtils.isEmpty(startCounty)) {
                s += "," + startCounty;
            }
            // The destination part sits inside a font tag with a fixed colour, so the tag takes
            // effect only where the text is rendered as HTML; elsewhere it shows up literally.
            s += "→<font color='#333333'>" + endProv + "," + endCity;
            if (!StringUtils.isEmpty(endCounty)) {
                s += "," + endCounty;
            }
            s += "</font>";

            // Together with the leading space of the next append, this leaves three spaces between
            // the route and the cargo text.
            s += "  ";
            // The price label is added only when a price is present; otherwise s1 is empty.
            String s1 = StringUtils.isEmpty(price) ? "" : price;
            if (!StringUtils.isEmpty(s1)) {
                s1 = "价格￥：" + s1;
            }
            // cWeight, cType, tNum, tLength, tType and note are joined with no empty check, so any
            // null among them shows as "null" in the summary; s1 ends the text and may be empty,
            // which leaves a trailing space.
            s += " 有" + cWeight + cType + ",需" + tNum + tLength + tType + "," + note + " " + s1;
            ADPTER = s;

            return ADPTER;
        }

        public void setADPTER(String ADPTER) {
            this.ADPTER = ADPTER;
        }

        /**
         * Cache for the last summary built by getADPTER; only getADPTER and setADPTER touch it.
         */
        private String ADPTER;
    }
}
