// Stand-in for the AMap map SDK's marker (com.amap.api.maps.model.Marker).
package com.amap.api.maps.model;

public class Marker {
    private final LatLng position;
    private final String title, snippet;

    public Marker(MarkerOptions o) {
        position = o.position;
        title = o.title;
        snippet = o.snippet;
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
}
