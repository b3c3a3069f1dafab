// Stand-in for the AMap location SDK's options (com.amap.api.location.AMapLocationClientOption).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    boolean needAddress = true, onceLocation, wifiActiveScan = true, mockEnable = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { this.mode = mode; return this; }
    public AMapLocationClientOption setNeedAddress(boolean needAddress) { this.needAddress = needAddress; return this; }
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) { this.onceLocation = onceLocation; return this; }
    public void setWifiActiveScan(boolean wifiActiveScan) { this.wifiActiveScan = wifiActiveScan; }
    public AMapLocationClientOption setMockEnable(boolean mockEnable) { this.mockEnable = mockEnable; return this; }
}
