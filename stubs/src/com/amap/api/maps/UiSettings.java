// Stand-in for the AMap map SDK's map controls (com.amap.api.maps.UiSettings).
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled, zoomControlsEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButtonEnabled; }
    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }
}
