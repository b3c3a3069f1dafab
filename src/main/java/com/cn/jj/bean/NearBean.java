/*
 * Serializable holder for one roadside mutual-aid entry. It carries route, cargo and vehicle
 * fields, up to four phone numbers, driver and user names, coordinates, agent fields and a trust
 * level. No getter normalizes its value, so nulls pass through as stored. getCreateTim also passes
 * the value to SysCommon.print on every read. Coordinates are kept as primitive doubles but set
 * through float parameters.
 */
package com.cn.jj.bean;

import com.cn.jj.utils.SysCommon;

import java.io.Serializable;

/**
 * Description   : 路上互救的实体
 * <p/>
 * PackageName   : com.cn.jj.bean
 */
public class NearBean implements Serializable {

    /**
     * Unlike GoodListBean, the getters for these fields return null as stored, so callers joining
     * them into text must handle it.
     */
    private String cType;
    private String cWeight;
    private String createTim;
    private String driverName;
    private String endCity;
    private String endCounty;
    private String endProv;
    private String note;
    /**
     * Four independent phone slots; nothing here orders, checks or deduplicates them.
     */
    private String phone1;
    private String phone2;
    private String phone3;
    private String phone4;
    private String price;
    private String shortPhone;
    private String startCity;
    private String startCounty;
    private String startProv;
    private String tLength;
    private String tNum;
    private String tType;
    private String timestamped;
    private String trunkinfoid;
    private String username;
    private String type;
    private String cargoinfoid;
    private String signedphoto;
    private String rescueMsg; //数据标记msg

    /**
     * Primitive double, so lat and lng read 0.0 when never set, the same as a real zero
     * coordinate.
     */
    private double lat; //纬度
    private double lng;  //经度

    /**
     * Stored as a String, so telling the normal case from an agent means comparing text such as
     * "0", not a number.
     */
    private String agentID; //路上互救类型（0=正常；非0为代理）
    private String name; //代理商的名称
    private String areaPoint;
    private String trustLevel; //车辆信任等级；

    public String getAreaPoint() {
        return areaPoint;
    }

    public void setAreaPoint(String areaPoint) {
        this.areaPoint = areaPoint;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getcWeight() {
        return cWeight;
    }

    public void setcWeight(String cWeight) {
        this.cWeight = cWeight;
    }

    /**
     * Every read calls SysCommon.print with the raw value, so reading this property has that side
     * effect each time; the returned value is not changed.
     */
    public String getCreateTim() {
        SysCommon.print(createTim);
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getPhone3() {
        return phone3;
    }

    public void setPhone3(String phone3) {
        this.phone3 = phone3;
    }

    public String getPhone4() {
        return phone4;
    }

    public void setPhone4(String phone4) {
        this.phone4 = phone4;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShortPhone() {
        return shortPhone;
    }

    public void setShortPhone(String shortPhone) {
        this.shortPhone = shortPhone;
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
        return tLength;
    }

    public void settLength(String tLength) {
        this.tLength = tLength;
    }

    public String gettNum() {
        return tNum;
    }

    public void settNum(String tNum) {
        this.tNum = tNum;
    }

    public String gettType() {
        return tType;
    }

    public void settType(String tType) {
        this.tType = tType;
    }


    public String getTimestamped() {
        return timestamped;
    }

    public void setTimestamped(String timestamped) {
        this.timestamped = timestamped;
    }

    public String getTrunkinfoid() {
        return trunkinfoid;
    }

    public void setTrunkinfoid(String trunkinfoid) {
        this.trunkinfoid = trunkinfoid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCargoinfoid() {
        return cargoinfoid;
    }

    public void setCargoinfoid(String cargoinfoid) {
        this.cargoinfoid = cargoinfoid;
    }


    public String getSignedphoto() {
        return signedphoto;
    }

    public void setSignedphoto(String signedphoto) {
        this.signedphoto = signedphoto;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getRescueMsg() {
        return rescueMsg;
    }

    public void setRescueMsg(String rescueMsg) {
        this.rescueMsg = rescueMsg;
    }

    public double getLat() {
        return lat;
    }

    /**
     * The float argument is widened to double, so precision is lost before storage: near 116 a
     * float steps by about 2^-17 (about 0.0000076), so roughly five decimals survive. setLng below
     * does the same.
     */
    public void setLat(float lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTrustLevel() {
        return trustLevel;
    }

    public void setTrustLevel(String trustLevel) {
        this.trustLevel = trustLevel;
    }
}
