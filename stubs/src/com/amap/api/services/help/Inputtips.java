// Stand-in for the AMap input tips (com.amap.api.services.help.Inputtips): the places of the stand-in map
// data (PoiItem.all) whose name contains the keyword (with the city limit: in the query's city), answered
// on the main thread with rCode 1000.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) { this.query = query; }

    public void setInputtipsListener(InputtipsListener l) { listener = l; }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<Tip>();
        for (PoiItem p : PoiItem.all()) {
            if (!p.getTitle().contains(query.keyword)) continue;
            if (query.cityLimit && !query.city.contains(p.getCityName().replaceAll("市$", ""))) continue;
            tips.add(new Tip(p.getTitle(), p.getProvinceName() + p.getCityName() + p.getAdName(), p.getSnippet(), p.getLatLonPoint()));
        }
        final InputtipsListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { if (l != null) l.onGetInputtips(tips, 1000); }
        });
    }
}
