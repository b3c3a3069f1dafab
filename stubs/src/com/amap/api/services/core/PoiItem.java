// Stand-in for the AMap search SDK's place (com.amap.api.services.core.PoiItem). The stand-in map data is
// the class-path file amap-places.txt: one place a line, tab-separated name, type, address, lat, lng,
// province, city, district.
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiItem {
    private static List<PoiItem> all;
    private final String title, typeDes, snippet, provinceName, cityName, adName;
    private final LatLonPoint point;

    private PoiItem(String[] f) {
        title = f[0];
        typeDes = f[1];
        snippet = f[2];
        point = new LatLonPoint(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
        provinceName = f[5];
        cityName = f[6];
        adName = f[7];
    }

    public String getTitle() { return title; }
    public String getTypeDes() { return typeDes; }
    public String getSnippet() { return snippet; }
    public LatLonPoint getLatLonPoint() { return point; }
    public String getProvinceName() { return provinceName; }
    public String getCityName() { return cityName; }
    public String getAdName() { return adName; }

    /** Metres from this place to p. */
    public float distanceTo(LatLonPoint p) {
        return AMapUtils.calculateLineDistance(new LatLng(point.getLatitude(), point.getLongitude()), new LatLng(p.getLatitude(), p.getLongitude()));
    }

    /** All places of the stand-in map data, read once. */
    public static synchronized List<PoiItem> all() {
        if (all == null) {
            List<PoiItem> list = new ArrayList<PoiItem>();
            try (InputStream in = PoiItem.class.getClassLoader().getResourceAsStream("amap-places.txt")) {
                BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                for (String line; (line = r.readLine()) != null; ) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) list.add(new PoiItem(line.split("\t")));
                }
            } catch (Exception e) {
                throw new IllegalStateException("amap-places.txt 不可读", e);
            }
            all = Collections.unmodifiableList(list);
        }
        return all;
    }
}
