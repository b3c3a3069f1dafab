// Stand-in for the AMap map SDK's camera move (com.amap.api.maps.CameraUpdate): a new target and/or zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target; // null: keep the target
    final float zoom;    // NaN: keep the zoom

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
