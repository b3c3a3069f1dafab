// Stand-in for the AMap map SDK's map controller (com.amap.api.maps.AMap): keeps the camera, UI settings,
// location style, markers and listeners (MapView draws the markers). With a LocationSource set and my-location enabled, it
// activates the source and centres the camera on the first fix it is fed.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private CameraPosition camera;
    private final UiSettings uiSettings = new UiSettings();
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;
    private OnCameraChangeListener cameraListener;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final LocationSource.OnLocationChangedListener onLocation = new LocationSource.OnLocationChangedListener() {
        public void onLocationChanged(Location location) {
            if (location == null) return;
            boolean first = myLocation == null;
            myLocation = location;
            if (first) moveCamera(new CameraUpdate(new LatLng(location.getLatitude(), location.getLongitude()), Float.NaN));
        }
    };

    AMap(CameraPosition camera) { this.camera = camera; }

    public CameraPosition getCameraPosition() { return camera; }
    public UiSettings getUiSettings() { return uiSettings; }
    public MyLocationStyle getMyLocationStyle() { return myLocationStyle; }
    public Location getMyLocation() { return myLocation; }
    public List<Marker> getMapScreenMarkers() { return new ArrayList<Marker>(markers); }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        return m;
    }

    public void setMyLocationStyle(MyLocationStyle style) { myLocationStyle = style; }
    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraListener = l; }

    public void moveCamera(CameraUpdate u) {
        camera = new CameraPosition(u.target != null ? u.target : camera.target, Float.isNaN(u.zoom) ? camera.zoom : u.zoom,
                camera.tilt, camera.bearing);
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) locationSource.deactivate();
        locationSource = source;
        if (myLocationEnabled && source != null) source.activate(onLocation);
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (locationSource == null) return;
        if (enabled) locationSource.activate(onLocation);
        else locationSource.deactivate();
    }
}
