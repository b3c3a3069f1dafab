// Stand-in for the AMap place search (com.amap.api.services.poisearch.PoiSearch): filters the stand-in map
// data (PoiItem.all) by keyword, type, and the bound's circle (or the city when there is no bound), sorts
// by distance when asked, pages it (page numbers from 0), and answers on the main thread with rCode 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword, types, city;
        int pageSize = 20, pageNum;

        /** types: "|"-separated type names; an empty keyword or types matches all. */
        public Query(String keyword, String types, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.types = types == null ? "" : types;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        ServiceSettings.checkPrivacy();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener l) { listener = l; }
    public void setBound(SearchBound bound) { this.bound = bound; }

    public void searchPOIAsyn() {
        List<PoiItem> found = new ArrayList<PoiItem>();
        String city = query.city.replaceAll("市$", "");
        for (PoiItem p : PoiItem.all()) {
            if (!query.keyword.isEmpty() && !(p.getTitle() + p.getTypeDes() + p.getSnippet()).contains(query.keyword)) continue;
            if (!typeMatches(p)) continue;
            if (bound != null ? p.distanceTo(bound.center) > bound.radius : !p.getCityName().startsWith(city)) continue;
            found.add(p);
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(found, new Comparator<PoiItem>() {
                public int compare(PoiItem a, PoiItem b) { return Float.compare(a.distanceTo(bound.center), b.distanceTo(bound.center)); }
            });
        }
        int from = Math.min(found.size(), Math.max(0, query.pageNum) * query.pageSize);
        final PoiResult result = new PoiResult(query, new ArrayList<PoiItem>(found.subList(from, Math.min(found.size(), from + query.pageSize))));
        final OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (l != null) l.onPoiSearched(result, 1000); }
        });
    }

    private boolean typeMatches(PoiItem p) {
        if (query.types.isEmpty()) return true;
        for (String t : query.types.split("\\|")) if (!t.isEmpty() && p.getTypeDes().contains(t)) return true;
        return false;
    }
}
