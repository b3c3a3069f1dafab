/*
 * Holds one user's profile as a flat set of private fields, each with a getter and a setter, and
 * no other logic. Every setter stores its argument unchanged, with no validation or conversion,
 * and every getter returns what was last stored, or null if nothing was. Field names match the
 * keys of the JSON sample in the class comment, plus several keys that sample lacks. Nothing is
 * shared beyond each instance's own fields, and no call order is required. The class implements
 * Serializable, and every field is a String, Integer or Long, each of which is itself
 * serializable.
 */
package com.cn.jj.bean;

import java.io.Serializable;

/**
 * {
 "address": "",
 "agentID": "",
 "cardPhoto": "",
 "companyID": "",
 "createTim": "",
 "currlocal": "",
 "depart": "",
 "driveLicencePhoto": "",
 "drivingLicencePhoto": "",
 "expireDat": 0,
 "extrap1": "",
 "extrap2": "",
 "extrap3": "",
 "funds": "",
 "gongzhPhoto": "",
 "hxAccount": "",
 "hxPassword": "",
 "idAddress": "",
 "idCard": "",
 "idCardPhoto": "",
 "kaijistat": "",
 "lat": "",
 "limitCity": "",
 "lng": "",
 "name": "",
 "nextReponCargo": "",
 "officePhoto": "",
 "personalWeb": "",
 "phone1": "",
 "phone2": "",
 "phone3": "",
 "phone4": "",
 "qQ": "",
 "reapeatGap": "",
 "reapeatcnt": "",
 "regCity": "",
 "regCounty": "",
 "regProv": "",
 "renzhengPhone": "",
 "score": "",
 "sex": "",
 "shortPhone": "",
 "signedNatrue": "",
 "signedPhoto": "",
 "totalSends": "",
 "trustLevel": "",
 "tuijianren": "",
 "username": "",
 "weixin": "",
 "weixinBandk": "",
 "weixinGZ": "",
 "yewujs": "",
 "zhifubao": "",
 "zhizhaoPhoto": ""
 }
 */

public class UserInfoBean implements Serializable {
    /**
     * Fields absent from the JSON sample above are this one, certificatePhoto, isAuth, isvip,
     * delFlag, msendCnt, mclicks, isSearch, outApps, mSearchCnt, ySearchCnt and
     * roadTransPermitPhoto; they are held and accessed exactly like the rest. It is a boxed
     * Integer rather than an int, so null stands for a value never set and stays distinct from 0.
     */
    private Integer isOuterNet;
    private String address;
    private String agentID;
    private String cardPhoto;
    private String certificatePhoto;
    private String companyID;
    /**
     * Kept as a String, not a date type, so no parsing or format check happens here; whatever text
     * is set is stored and returned as is.
     */
    private String createTim;
    private String currlocal;
    private String depart;
    /**
     * driveLicencePhoto and drivingLicencePhoto are two separate fields with separate accessors;
     * setting one never changes the other, so callers must use the one they mean.
     */
    private String driveLicencePhoto;
    private String drivingLicencePhoto;
    /**
     * The only Long field; the JSON sample gives it as the number 0 rather than a string. Being
     * boxed, it is null until set, and unboxing that null into a long throws NullPointerException.
     */
    private Long expireDat;
    private String extrap1;
    private String extrap2;
    private String extrap3;
    private String funds;
    private String gongzhPhoto;
    private String hxAccount;
    private String hxPassword;
    private String idAddress;
    private String idCard;
    private String idCardPhoto;
    private String isAuth;
    private String isvip;
    private String kaijistat;
    /**
     * lat and lng are Strings, so any numeric use needs a parse by the caller, and that parse
     * throws NumberFormatException on text that is not a number.
     */
    private String lat;
    private String limitCity;
    private String lng;
    /**
     * Like the other Integer fields, these start as null rather than 0, because Java gives object
     * fields a null default.
     */
    private Integer delFlag;
    private Integer msendCnt;
    private Integer mclicks;
    private String name;
    private String nextReponCargo;
    private String officePhoto;
    private String personalWeb;
    /**
     * Four independent phone slots; nothing here orders them, removes duplicates or requires them
     * to be filled in sequence.
     */
    private String phone1;
    private String phone2;
    private String phone3;
    private String phone4;
    private String qQ;
    private String reapeatGap;
    private String reapeatcnt;
    private String regCity;
    private String regCounty;
    private String regProv;
    private String renzhengPhone;
    /**
     * Stored as a String, like totalSends and trustLevel, so arithmetic or ordering needs a
     * conversion by the caller; compared as text, "10" sorts before "9".
     */
    private String score;
    private String sex;
    private String shortPhone;
    private String signedNatrue;
    private String signedPhoto;
    private String totalSends;
    private String trustLevel;
    private String tuijianren;
    private String username;
    private String weixin;
    private String weixinBandk;
    private String weixinGZ;
    private String yewujs;
    private String zhifubao;
    private String zhizhaoPhoto;
    /**
     * Being an Integer, it gives callers three distinct states: null, 0 and any other value.
     * Nothing here limits it to a range.
     */
    private Integer isSearch;
    private String outApps;

    /**
     * Plain stored counters; nothing in this class increments or resets them, so they change only
     * through their setters.
     */
    private Integer mSearchCnt;
    private Integer ySearchCnt;

    private String roadTransPermitPhoto;

    public Integer getIsOuterNet() {
        return isOuterNet;
    }

    /**
     * Accepts null, which returns the value to its unset state; no setter in the class rejects any
     * input.
     */
    public void setIsOuterNet(Integer isOuterNet) {
        this.isOuterNet = isOuterNet;
    }

    public Integer getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(Integer delFlag) {
        this.delFlag = delFlag;
    }

    public Integer getMsendCnt() {
        return msendCnt;
    }

    public void setMsendCnt(Integer msendCnt) {
        this.msendCnt = msendCnt;
    }

    public Integer getMclicks() {
        return mclicks;
    }

    public void setMclicks(Integer mclicks) {
        this.mclicks = mclicks;
    }

    /**
     * Accessor names keep the field's lowercase first letter after "get" (getmSearchCnt,
     * getySearchCnt, and likewise getqQ), so call sites must use that exact spelling.
     */
    public Integer getmSearchCnt() {
        return mSearchCnt;
    }

    public void setmSearchCnt(Integer mSearchCnt) {
        this.mSearchCnt = mSearchCnt;
    }

    public Integer getySearchCnt() {
        return ySearchCnt;
    }

    /**
     * Unlike every other setter here, it returns this, so calls can be chained:
     * bean.setySearchCnt(3).getySearchCnt() yields 3. The stored value is the same as it would be
     * with a void setter.
     */
    public UserInfoBean setySearchCnt(Integer ySearchCnt) {
        this.ySearchCnt = ySearchCnt;
        return this;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public String getCardPhoto() {
        return cardPhoto;
    }

    public void setCardPhoto(String cardPhoto) {
        this.cardPhoto = cardPhoto;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getCreateTim() {
        return createTim;
    }

    public void setCreateTim(String createTim) {
        this.createTim = createTim;
    }

    public String getCurrlocal() {
        return currlocal;
    }

    public void setCurrlocal(String currlocal) {
        this.currlocal = currlocal;
    }

    public String getDepart() {
        return depart;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public String getDriveLicencePhoto() {
        return driveLicencePhoto;
    }

    public void setDriveLicencePhoto(String driveLicencePhoto) {
        this.driveLicencePhoto = driveLicencePhoto;
    }

    public String getDrivingLicencePhoto() {
        return drivingLicencePhoto;
    }

    public void setDrivingLicencePhoto(String drivingLicencePhoto) {
        this.drivingLicencePhoto = drivingLicencePhoto;
    }

    /**
     * Returns the Long object itself. Comparing two such values with == tests identity, so use
     * equals, or unbox after a null check.
     */
    public Long getExpireDat() {
        return expireDat;
    }

    public void setExpireDat(Long expireDat) {
        this.expireDat = expireDat;
    }

    public String getExtrap1() {
        return extrap1;
    }

    public void setExtrap1(String extrap1) {
        this.extrap1 = extrap1;
    }

    public String getExtrap2() {
        return extrap2;
    }

    public void setExtrap2(String extrap2) {
        this.extrap2 = extrap2;
    }

    public String getExtrap3() {
        return extrap3;
    }

    public void setExtrap3(String extrap3) {
        this.extrap3 = extrap3;
    }

    public String getFunds() {
        return funds;
    }

    public void setFunds(String funds) {
        this.funds = funds;
    }

    public String getGongzhPhoto() {
        return gongzhPhoto;
    }

    public void setGongzhPhoto(String gongzhPhoto) {
        this.gongzhPhoto = gongzhPhoto;
    }

    public String getHxAccount() {
        return hxAccount;
    }

    public void setHxAccount(String hxAccount) {
        this.hxAccount = hxAccount;
    }

    public String getHxPassword() {
        return hxPassword;
    }

    public void setHxPassword(String hxPassword) {
        this.hxPassword = hxPassword;
    }

    public String getIdAddress() {
        return idAddress;
    }

    public void setIdAddress(String idAddress) {
        this.idAddress = idAddress;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCardPhoto() {
        return idCardPhoto;
    }

    public void setIdCardPhoto(String idCardPhoto) {
        this.idCardPhoto = idCardPhoto;
    }

    public String getKaijistat() {
        return kaijistat;
    }

    public void setKaijistat(String kaijistat) {
        this.kaijistat = kaijistat;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLimitCity() {
        return limitCity;
    }

    public void setLimitCity(String limitCity) {
        this.limitCity = limitCity;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNextReponCargo() {
        return nextReponCargo;
    }

    public void setNextReponCargo(String nextReponCargo) {
        this.nextReponCargo = nextReponCargo;
    }

    public String getOfficePhoto() {
        return officePhoto;
    }

    public void setOfficePhoto(String officePhoto) {
        this.officePhoto = officePhoto;
    }

    public String getPersonalWeb() {
        return personalWeb;
    }

    public void setPersonalWeb(String personalWeb) {
        this.personalWeb = personalWeb;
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

    public String getqQ() {
        return qQ;
    }

    public void setqQ(String qQ) {
        this.qQ = qQ;
    }

    public String getReapeatGap() {
        return reapeatGap;
    }

    public void setReapeatGap(String reapeatGap) {
        this.reapeatGap = reapeatGap;
    }

    public String getReapeatcnt() {
        return reapeatcnt;
    }

    public void setReapeatcnt(String reapeatcnt) {
        this.reapeatcnt = reapeatcnt;
    }

    public String getRegCity() {
        return regCity;
    }

    public void setRegCity(String regCity) {
        this.regCity = regCity;
    }

    public String getRegCounty() {
        return regCounty;
    }

    public void setRegCounty(String regCounty) {
        this.regCounty = regCounty;
    }

    public String getRegProv() {
        return regProv;
    }

    public void setRegProv(String regProv) {
        this.regProv = regProv;
    }

    public String getRenzhengPhone() {
        return renzhengPhone;
    }

    public void setRenzhengPhone(String renzhengPhone) {
        this.renzhengPhone = renzhengPhone;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getShortPhone() {
        return shortPhone;
    }

    public void setShortPhone(String shortPhone) {
        this.shortPhone = shortPhone;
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

    public String getTuijianren() {
        return tuijianren;
    }

    public void setTuijianren(String tuijianren) {
        this.tuijianren = tuijianren;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeixinBandk() {
        return weixinBandk;
    }

    public void setWeixinBandk(String weixinBandk) {
        this.weixinBandk = weixinBandk;
    }

    public String getWeixinGZ() {
        return weixinGZ;
    }

    public void setWeixinGZ(String weixinGZ) {
        this.weixinGZ = weixinGZ;
    }

    public String getYewujs() {
        return yewujs;
    }

    public void setYewujs(String yewujs) {
        this.yewujs = yewujs;
    }

    public String getZhifubao() {
        return zhifubao;
    }

    public void setZhifubao(String zhifubao) {
        this.zhifubao = zhifubao;
    }

    public String getZhizhaoPhoto() {
        return zhizhaoPhoto;
    }

    public void setZhizhaoPhoto(String zhizhaoPhoto) {
        this.zhizhaoPhoto = zhizhaoPhoto;
    }

    public String getOutApps() {
        return outApps;
    }

    public void setOutApps(String outApps) {
        this.outApps = outApps;
    }

    /**
     * isvip and isAuth are Strings, while isSearch and isOuterNet are Integers, so flag checks
     * must compare against the matching type. An Integer compared with equals against a String is
     * never equal, even when both print as 1.
     */
    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public Integer getIsSearch() {
        return isSearch;
    }

    public void setIsSearch(Integer isSearch) {
        this.isSearch = isSearch;
    }

    /**
     * Like every photo field in this class, it holds a String reference only; nothing here loads,
     * fetches or checks what that string refers to.
     */
    public String getRoadTransPermitPhoto() {
        return roadTransPermitPhoto;
    }

    public void setRoadTransPermitPhoto(String roadTransPermitPhoto) {
        this.roadTransPermitPhoto = roadTransPermitPhoto;
    }

    public String getCertificatePhoto() {
        return certificatePhoto;
    }

    public void setCertificatePhoto(String certificatePhoto) {
        this.certificatePhoto = certificatePhoto;
    }
}
