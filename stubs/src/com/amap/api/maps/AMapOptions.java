// Stand-in for the AMap map SDK's map options (com.amap.api.maps.AMapOptions).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class AMapOptions {
    CameraPosition camera;

    public AMapOptions camera(CameraPosition camera) { this.camera = camera; return this; }
}
