package com.cn.jj.bean.event;

import com.amap.api.location.AMapLocation;

/**
 * 位置相关通知：选中的地址(key 为地址名称，带当前定位)，或 key/value 形式的消息(如 hasNewMessage 的未读数)
 */
public class LocationEvent {

    private String key;
    private String value;
    private AMapLocation location;

    public LocationEvent(String key, AMapLocation location) {
        this.key = key;
        this.location = location;
    }

    public LocationEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public AMapLocation getLocation() {
        return location;
    }
}
