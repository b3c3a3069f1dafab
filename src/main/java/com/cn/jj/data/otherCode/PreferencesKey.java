/*
 * Key names for locally saved values: the access token and identity, text sizes, cached advert
 * fields, the registration region, hx account data, and publish and display timestamps.
 */
package com.cn.jj.data.otherCode;

public interface PreferencesKey {
    String access_token = "access_token";
    String Identity = "Identity";
    String goodTextSize = "goodTextSize";
    String carTextSize = "carTextSize";
    String goodInfoTextSize = "goodInfoTextSize";
    String adType = "adType";
    String adName = "adName";
    String adDesc = "adDesc";
    String adImageUrl = "adImageUrl";
    String adHref = "adHref";
    String detailsAdHref = "detailsAdHref";
    String adBtnName = "adBtnName";
    String adNote = "adNote";
    String adCreateUser = "adCreateUser";
    String nextPublicGoodsTimestamp = "nextPublicGoodsTimestamp";
    /**
     * This holds the same string as nextPublicGoodsTimestamp, so both names read and write one
     * stored value, and a write through either replaces the other's.
     */
    String nextPublicCarsTimestamp = "nextPublicGoodsTimestamp";
    String RegCity = "RegCity";
    String RegProv = "RegProv";
    String RegCounty = "RegCounty";
    String sysMessageTimeStamp = "sysMessageTimeStamp";
    String hxAccount = "hxAccount";
    String hxPassword = "hxPassword";
    String username = "username";
    String isvip = "isvip";
    String messageNum = "messageNum";
    String agentID = "agentID";
    String MisdeedsAPPS = "MisdeedsAPPS";
    String ADVersionCode = "ADVersionCode";
    String lastShowAdTime = "lastShowAdTime";
    String everyLoginShow = "everyLoginShow";
    String IS_SEARCH = "isSearch";
    String LIMIT_CITY = "limitCity";
}
