// Stand-in for the AMap map SDK's marker image (com.amap.api.maps.model.BitmapDescriptor): the drawable id.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) { this.resourceId = resourceId; }
}
