// Stand-in for the AMap geocoding service (com.amap.api.services.geocoder.GeocodeSearch): reverse-geocodes a
// point to the province, city and district of the nearest place of the stand-in map data (PoiItem.all),
// answering on the main thread with rCode 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;

public class GeocodeSearch {
    public static final String AMAP = "autonavi", GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        ServiceSettings.checkPrivacy();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) { listener = l; }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        PoiItem nearest = null;
        for (PoiItem p : PoiItem.all()) {
            if (nearest == null || p.distanceTo(query.getPoint()) < nearest.distanceTo(query.getPoint())) nearest = p;
        }
        final RegeocodeResult result = new RegeocodeResult(query, nearest == null ? new RegeocodeAddress("", "", "")
                : new RegeocodeAddress(nearest.getProvinceName(), nearest.getCityName(), nearest.getAdName()));
        final OnGeocodeSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (l != null) l.onRegeocodeSearched(result, 1000); }
        });
    }
}
