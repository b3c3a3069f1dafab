/*
 * Serializable wrapper for a history list of cargo listings: a status, a size and a list of
 * DataBean entries. Each DataBean carries the route, cargo, vehicle and price fields, but
 * counters, flags and timestamped are ints. Only delyAddress is normalized, and only for the text
 * "null". getADPTER builds a single display line with embedded font markup from the route, cargo,
 * vehicle, note and price fields. It rebuilds that line on every call and writes it into ADPTER,
 * so a value given to setADPTER is replaced on the next read.
 */
package com.cn.jj.bean;

import com.cn.wt.wtutils.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 历史货源信息的实体
 */


public class HistoryGoodAddBean implements Serializable {

    private int status;
    /**
     * Stored independently of data; nothing here keeps it equal to data.size().
     */
    private int size;
    /**
     * Null until setData is called; getData returns the same list reference that was stored.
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
     * One history entry; its getters return raw values except getDelyAddress and the derived
     * getADPTER.
     */
    public static class DataBean implements Serializable {

        private String cType;
        private String cargoinfoid;
        private String cWeight;
        private String createTim;
        private String endCity;
        private String endCounty;
        private String endProv;
        /**
         * These int fields read as 0 when unset, so "absent" and 0 can't be told apart.
         */
        private int fromSource;
        private String id;
        private int isAuth;
        private int isClick;
        private String msg;
        private String name;
        private String delyAddress;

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
        /**
         * An int here, while GoodListBean and NearBean keep timestamped as a String.
         */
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
            // equalsIgnoreCase also turns "NULL" or "Null" into "" and writes it back into the
            // field; an actual null stays null, because "null".equalsIgnoreCase(null) is false.
            if ("null".equalsIgnoreCase(delyAddress)) delyAddress = "";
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
         * Holds whatever getADPTER last built; getADPTER never reads it.
         */
        private String ADPTER;

        /**
         * Builds the line from the current field values each time, so changes made through the
         * setters show up on the next call.
         */
        public String getADPTER() {
            // Province and city are always joined with a comma; a null value is rendered by string
            // concatenation as the text "null". The county is appended only when
            // StringUtils.isEmpty reports it non-empty.
            String startAddr = startProv + "," + startCity;
            if(!StringUtils.isEmpty(startCounty)){
                startAddr += "," + startCounty;
            }

            String endAddr = endProv + "," + endCity;
            if(!StringUtils.isEmpty(endCounty)){
                endAddr += "," + endCounty;
            }
            // Prefixes an arrow and wraps the destination in a font tag with two trailing spaces,
            // so the line displays as intended only where it is rendered as HTML.
            endAddr = "→<font color='#333333'>" + endAddr + "</font>  ";

            // A local copy, so adding the label never changes the price field itself.
            String price = this.price;
            if (!StringUtils.isEmpty(price)) {
                price = "价格￥：" + price;
            }
            // tNum, tLength and tType are joined with no separator. For example, start A,B, end
            // C,D,E, weight "10", cType "t", tNum "1", tLength "9.6", tType "X", note "n" and an
            // empty price give "A,B→<font color='#333333'>C,D,E</font>   有10t,需19.6X,n " (three
            // spaces before 有, one trailing space).
            ADPTER = startAddr+endAddr+" 有"+  cWeight + cType + ",需" + tNum + tLength + tType + "," + note+" "+price;
            return ADPTER;
        }
        /**
         * Only writes the field; the next getADPTER call overwrites it with a freshly built line.
         */
        public void setADPTER(String ADPTER) {
            this.ADPTER = ADPTER;
        }
    }
}
