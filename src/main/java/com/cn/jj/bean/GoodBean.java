/*
 * Carries one cargo listing, including its auction entries, as a serializable holder. Setters
 * store values as given. The getters for cargo type, weight, truck length and truck type replace
 * null or the literal text "null" with an empty string and write that back, while the other
 * getters return raw values. setmShowTimeFlag decides whether a list row should show its time by
 * comparing this bean's createTim with a static value in common that every GoodBean shares, so its
 * results depend on the order in which beans are processed. toString covers most fields but reads
 * them directly, bypassing the getter cleanup.
 */
package com.cn.jj.bean;

import android.util.Log;

import com.cn.jj.bean.mine.AuctionBean;
import com.cn.jj.common.common;
import com.cn.jj.utils.DateTimeUtils;

import java.io.Serializable;
import java.util.List;

public class GoodBean implements Serializable {

    private String address; // : "武侯区天府广场",（名称地址）
    /**
     * cType, cWeight, tLength and tType stay null until set; their getters turn that null into ""
     * on first read.
     */
    private String cType; // : "PINGBAN",（货物类型）
    private String cWeight; // : "",（货物重量kg）
    private String cargoinfoid; // : 16,（货源ID）
    private String createTim; // : "2016-04-25 17:58:04",（创建时间）
    private String endCity; // : "HUXINGQU",（终点城市）
    private String endCounty; // : "",（终点区县）
    private String endProv; // : "SHANXI",（终点省份）
    private String fromSource; // : "",（来源）
    private String id; // : 16,
    private String isAuth; // : null,
    private String isClick; // : 1,
    private String msg; // : "",
    private String name; // : "",（货物名称）
    private String note; // : "",（注意事项）
    private String price; // : "",（报价金额）
    private String signedNatrue; // : "",（电子签约1是、0否、-1默认未开通）
    private String signedPhoto; // : "",（签约电子板图片）
    private String startCity; // : "XICHANGSHI",（起点城市）
    private String startCounty; // : "LONGSHUQU",（起点区县）
    private String startProv; // : "SICHUAN",（起点省份）
    private String tLength; // : "5.2",（车长米）
    private String tNum; // : "",（车牌号码）
    private String tType; // : "GAODENGZUANLAN",（车型）
    /**
     * totalAuction and totalSends are Strings even though the samples show numbers, so callers
     * must parse them before counting.
     */
    private String totalAuction; // : 0,
    private String totalSends; // : 0,
    private String trustLevel; // : "0",（信任等级）
    private String username; // : null,
    private String midCity; // : "LUSHAN",（经过城县）
    private String contractCode;//合同编号
    private String delyAddress;//大宗专有
    /**
     * Null when never set; getAuction hands out this same list, so changes a caller makes to it
     * show up in this bean.
     */
    private List<AuctionBean> auction;
    /**
     * A plain int, so it reads as 0 when never set, which is the same as the 0 code in the note.
     */
    private int status;//0~新筋斗云货物,1~分享货源,3~寻车(1和3都是大宗货源)

    //2的话是抽样货物  !!!
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getcType() {
        // The null test runs first so equalsIgnoreCase is never called on null; both null and
        // "NULL" become "" and are stored back.
        if (cType == null || cType.equalsIgnoreCase("null")) {
            cType = "";
        }
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getcWeight() {
        // Same cleanup as getcType, applied to the weight.
        if (cWeight == null || cWeight.equalsIgnoreCase("null")) {
            cWeight = "";
        }
        return cWeight;
    }

    public void setcWeight(String cWeight) {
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

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    /**
     * Unlike CarBean, endCounty, startCounty and midCity are returned raw here, so null or "null"
     * text passes straight through.
     */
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

    public String getFromSource() {
        return fromSource;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public String getIsClick() {
        return isClick;
    }

    public void setIsClick(String isClick) {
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

    public String getSignedNatrue() {
        return signedNatrue;
    }

    public void setSignedNatrue(String signedNatrue) {
        this.signedNatrue = signedNatrue;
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

    public String gettLength() {
        // Same null and "null" cleanup as getcType, with the result written back.
        if (tLength == null || tLength.equalsIgnoreCase("null")) {
            tLength = "";
        }
        return tLength;
    }

    public void settLength(String tLength) {
        this.tLength = tLength;
    }

    /**
     * Unlike gettLength and gettType, there is no cleanup here: null or "null" comes back
     * unchanged.
     */
    public String gettNum() {
        return tNum;
    }

    public void settNum(String tNum) {
        this.tNum = tNum;
    }

    public String gettType() {
        // Same cleanup as getcType, applied to the truck type.
        if (tType == null || tType.equalsIgnoreCase("null")) {
            tType = "";
        }
        return tType;
    }

    public void settType(String tType) {
        this.tType = tType;
    }

    public String getTotalAuction() {
        return totalAuction;
    }

    public void setTotalAuction(String totalAuction) {
        this.totalAuction = totalAuction;
    }

    public String getTotalSends() {
        return totalSends;
    }

    public void setTotalSends(String totalSends) {
        this.totalSends = totalSends;
    }

    public String getTrustLevel() {
        return trustLevel;
    }

    public void setTrustLevel(String trustLevel) {
        this.trustLevel = trustLevel;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMidCity() {
        return midCity;
    }

    public void setMidCity(String midCity) {
        this.midCity = midCity;
    }

    public List<AuctionBean> getAuction() {
        return auction;
    }

    public void setAuction(List<AuctionBean> auction) {
        this.auction = auction;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private String statusName;
    private String totalPrice;
    private String prePayPrice;
    private String hxAccount;
    /**
     * False until setmShowTimeFlag runs; nothing else assigns it.
     */
    private boolean mShowTimeFlag;//是否显示时间

    private String shortPhone;
    /**
     * Separate from createTim: setmShowTimeFlag and toString both use createTim, and createTime is
     * not printed at all.
     */
    private String createTime;
    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPrePayPrice() {
        return prePayPrice;
    }

    public void setPrePayPrice(String prePayPrice) {
        this.prePayPrice = prePayPrice;
    }

    public String getHxAccount() {
        return hxAccount;
    }

    public void setHxAccount(String hxAccount) {
        this.hxAccount = hxAccount;
    }

    /**
     * Returns the value last computed by setmShowTimeFlag; nothing is recomputed on read.
     */
    public boolean getmShowTimeFlag() {
        return mShowTimeFlag;
    }

    /**
     * Converts this bean's createTim to a long through DateTimeUtils.zhuanDate2 and compares it
     * with the static common.timeFlag shared by all beans. A match means the row repeats the
     * previous time, so it is hidden; otherwise the time is shown and becomes the new reference.
     * Example in list order with converted times 100, 100, 200 and a flag starting at 0: the first
     * row shows (flag becomes 100), the second hides, the third shows (flag becomes 200). Calling
     * it twice on one bean hides the time, because the flag already matches.
     */
    public void setmShowTimeFlag(boolean flag) {
        //时间与上一条记录相同时不显示，不同时显示并记下该时间
        Log.d("time","=========log-----time1-"+createTim);
        // Only createTim feeds the comparison; createTime is never consulted.
        long time2= DateTimeUtils.zhuanDate2(createTim);
        Log.d("time","=========log-----time2-"+time2+"");
        if(time2==common.timeFlag){
            mShowTimeFlag = false;
        }else{
            // The shared flag changes only when the time differs, so a run of equal times hides
            // every row after the first; a different time in between makes a repeated time show
            // again.
            common.timeFlag=time2;
            mShowTimeFlag = true;
        }
    }

    @Override
    public String toString() {
        // Reads fields directly, so cleaned fields such as cType print as null unless their
        // getters ran first. contractCode, shortPhone, createTime, regCity, lat, lng, agentID and
        // delyAddress are left out.
        return "GoodBean{" +
                "address='" + address + '\'' +
                ", cType='" + cType + '\'' +
                ", cWeight='" + cWeight + '\'' +
                ", cargoinfoid='" + cargoinfoid + '\'' +
                ", createTim='" + createTim + '\'' +
                ", endCity='" + endCity + '\'' +
                ", endCounty='" + endCounty + '\'' +
                ", endProv='" + endProv + '\'' +
                ", fromSource='" + fromSource + '\'' +
                ", id='" + id + '\'' +
                ", isAuth='" + isAuth + '\'' +
                ", isClick='" + isClick + '\'' +
                ", msg='" + msg + '\'' +
                ", name='" + name + '\'' +
                ", note='" + note + '\'' +
                ", price='" + price + '\'' +
                ", signedNatrue='" + signedNatrue + '\'' +
                ", signedPhoto='" + signedPhoto + '\'' +
                ", startCity='" + startCity + '\'' +
                ", startCounty='" + startCounty + '\'' +
                ", startProv='" + startProv + '\'' +
                ", tLength='" + tLength + '\'' +
                ", tNum='" + tNum + '\'' +
                ", tType='" + tType + '\'' +
                ", totalAuction='" + totalAuction + '\'' +
                ", totalSends='" + totalSends + '\'' +
                ", trustLevel='" + trustLevel + '\'' +
                ", username='" + username + '\'' +
                ", midCity='" + midCity + '\'' +
                ", auction=" + auction +
                ", status=" + status +
                ", statusName='" + statusName + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", prePayPrice='" + prePayPrice + '\'' +
                ", hxAccount='" + hxAccount + '\'' +
                ", isShowTime=" + mShowTimeFlag +
                '}';
    }

    public String getContractCode() {
        return contractCode;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public String getShortPhone() {
        return shortPhone;
    }

    public void setShortPhone(String shortPhone) {
        this.shortPhone = shortPhone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    private String regCity ;
    /**
     * Boxed and starting at 0, so they are non-null unless a setter passes null, in which case a
     * caller that unboxes them would throw.
     */
    private Double lat = 0D, lng = 0D;
    private String agentID;
    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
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
