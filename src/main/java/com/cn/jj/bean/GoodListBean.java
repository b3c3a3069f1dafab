/*
 * Serializable data holder for one cargo listing, covering the route (start and end province, city
 * and county), cargo and vehicle needs, price, contact details and location. The route, cargo,
 * vehicle, price, note and totalSends getters normalize their value: when the field is null or the
 * exact text "null", the getter writes "" back into the field and returns it. After the first
 * read, the object itself therefore holds "" instead of null. Every other getter returns its field
 * as stored, which may be null. The methods don't depend on each other, so no call order is
 * required.
 */
package com.cn.jj.bean;

import java.io.Serializable;

/**
 * 货源的实体
 */

public class GoodListBean implements Serializable {

    /**
     * Starts at -1 rather than the int default of 0, so an object whose status was never set can
     * be told apart from one given 0 through setStatus.
     */
    private int status = -1;
    private String startProv;
    private String startCity;

    private String msg;
    private String id;
    private String createTim;
    private String note;
    /**
     * Kept as text, so the server's format passes through unchanged and getPrice only maps null or
     * "null" to "".
     */
    private String price; //货源价格

    private String trustLevel; //车辆信任等级
    private String cargoinfoid;
    private String tLength;
    private String cType;
    private String shortPhone;
    private String tType;  //车的类型
    private String tNum;
    private String totalSends; //运送次数
    private String regCity; //货源所在城市

    private String startCounty;

    private String endProv;
    private String endCity;
    private String endCounty;
    private String cWeight;
    private String timestamped;

    private String isClick;  //是否点击

    private String agentID; // 代理商id
    private String signedPhoto;

    private boolean showTypeState;  //是否显示时间
    private String showTypeTime;    //显示时间
    private String delyAddress; //货源的送达地址
    /**
     * Boxed Double, so lng and lat stay null until set, and unboxing them to double before a null
     * check throws NullPointerException.
     */
    private Double lng;             //经纬度
    private Double lat;
    private String username;        //用户名

    /**
     * Primitive int, so it reads as 0 when the source never supplied it.
     */
    private int fromSource;         //货源来源ID

    /**
     * The check is case-sensitive, so "null" becomes "" but "NULL" is returned unchanged; the
     * field is overwritten, so after setcType(null) the first getcType() call leaves cType holding
     * "".
     */
    public String getcType() {
        if (cType == null || cType.equals("null")) cType = "";
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getcWeight() {
        if (cWeight == null || cWeight.equals("null")) cWeight = "";
        return cWeight;
    }

    public void setcWeight(String cWeight) {
        this.cWeight = cWeight;
    }

    /**
     * Not normalized like the route fields: a missing id comes back as null, and the same holds
     * for id, msg, trustLevel and the other plain getters.
     */
    public String getCargoinfoid() {
        return cargoinfoid;
    }

    public void setCargoinfoid(String cargoinfoid) {
        this.cargoinfoid = cargoinfoid;
    }

    public String getEndCity() {
        if (endCity == null || endCity.equals("null")) endCity = "";
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getEndCounty() {
        if (endCounty == null || endCounty.equals("null")) endCounty = "";
        return endCounty;
    }

    public void setEndCounty(String endCounty) {
        this.endCounty = endCounty;
    }

    public String getEndProv() {
        if (endProv == null || endProv.equals("null")) endProv = "";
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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Same normalization as the route getters, so "120" is returned as is while null or "null"
     * becomes "" and stays "" in the field.
     */
    public String getPrice() {
        if (price == null || price.equals("null")) price = "";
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
        if (startCity == null || startCity.equals("null")) startCity = "";
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getStartCounty() {
        if (startCounty == null || startCounty.equals("null")) startCounty = "";
        return startCounty;
    }

    public void setStartCounty(String startCounty) {
        this.startCounty = startCounty;
    }

    public String getStartProv() {
        if (startProv == null || startProv.equals("null")) startProv = "";
        return startProv;
    }

    public void setStartProv(String startProv) {
        this.startProv = startProv;
    }

    /**
     * The tLength, tNum and tType getters all normalize the same way, so callers joining them into
     * text never see the word "null" from them.
     */
    public String gettLength() {
        if (tLength == null || tLength.equals("null")) tLength = "";
        return tLength;
    }

    public void settLength(String tLength) {
        this.tLength = tLength;
    }

    public String gettNum() {
        if (tNum == null || tNum.equals("null")) tNum = "";
        return tNum;
    }

    public void settNum(String tNum) {
        this.tNum = tNum;
    }

    public String gettType() {
        if (tType == null || tType.equals("null")) tType = "";
        return tType;
    }

    public void settType(String tType) {
        this.tType = tType;
    }


    public String getTrustLevel() {
        return trustLevel;
    }

    public void setTrustLevel(String trustLevel) {
        this.trustLevel = trustLevel;
    }

    public String getCreateTim() {
        return createTim;
    }

    public void setCreateTim(String createTim) {
        this.createTim = createTim;
    }

    public boolean isShowTypeState() {
        return showTypeState;
    }

    public void setShowTypeState(boolean showTypeState) {
        this.showTypeState = showTypeState;
    }

    public String getShowTypeTime() {
        return showTypeTime;
    }

    public void setShowTypeTime(String showTypeTime) {
        this.showTypeTime = showTypeTime;
    }

    /**
     * Reads totalAuction, which is declared further down; instance fields can be used anywhere in
     * the class regardless of where they are declared.
     */
    public String getTotalAuction() {
        return totalAuction;
    }

    public void setTotalAuction(String totalAuction) {
        this.totalAuction = totalAuction;
    }

    /**
     * Normalized like the route fields, so an absent count is returned as "" rather than null or
     * "0".
     */
    public String getTotalSends() {
        if (totalSends == null || totalSends.equals("null")) totalSends = "";
        return totalSends;
    }

    public void setTotalSends(String totalSends) {
        this.totalSends = totalSends;
    }

    public String getTimestamped() {
        return timestamped;
    }

    public void setTimestamped(String timestamped) {
        this.timestamped = timestamped;
    }


    /**
     * Held as a String here, while HistoryGoodAddBean.DataBean holds the same count as an int.
     */
    private String totalAuction; //竞价次数


    /**
     * The note is normalized as well, so text built from it shows nothing instead of "null" when
     * the source gave none.
     */
    public String getNote() {
        if (note == null || note.equals("null")) note = "";
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getIsClick() {
        return isClick;
    }

    public void setIsClick(String isClick) {
        this.isClick = isClick;
    }

    public String getShortPhone() {
        return shortPhone;
    }

    public void setShortPhone(String shortPhone) {
        this.shortPhone = shortPhone;
    }

    /**
     * Returns -1 when setStatus was never called, because of the field's initial value.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    /**
     * May return null, because the field is a boxed Double with no default.
     */
    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDelyAddress() {
        return delyAddress;
    }

    public void setDelyAddress(String delyAddress) {
        this.delyAddress = delyAddress;
    }

    public String getRegCity() {
        return regCity;
    }

    public void setRegCity(String regCity) {
        this.regCity = regCity;
    }
}
