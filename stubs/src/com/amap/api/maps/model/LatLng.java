// Stand-in for the AMap map SDK's coordinate (com.amap.api.maps.model.LatLng).
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude, longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
