// Stand-in for the AMap map SDK's map view (com.amap.api.maps.MapView): a plain View holding an AMap; it draws
// a blank map area with the camera centre and the markers (no tiles), and keeps the camera across onSaveInstanceState.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends View {
    private CameraPosition start = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0, 0); // the SDK's default view
    private AMap map;
    private boolean paused;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) { super(context); }
    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public MapView(Context context, AMapOptions options) {
        super(context);
        if (options != null && options.camera != null) start = options.camera;
    }

    public void onCreate(Bundle state) {
        double[] c = state == null ? null : state.getDoubleArray("amap.camera");
        if (c != null) start = new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]);
    }

    public AMap getMap() {
        if (map == null) map = new AMap(start);
        return map;
    }

    public void onResume() { paused = false; invalidate(); }
    public void onPause() { paused = true; }

    public void onSaveInstanceState(Bundle out) {
        CameraPosition c = getMap().getCameraPosition();
        out.putDoubleArray("amap.camera", new double[]{c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
    }

    public void onDestroy() {
        if (map != null) map.setMyLocationEnabled(false);
        map = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paused) return;
        canvas.drawColor(Color.rgb(233, 230, 222));
        CameraPosition c = map != null ? map.getCameraPosition() : start;
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(28);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 8, paint);
        canvas.drawText(String.format("%.5f, %.5f", c.target.latitude, c.target.longitude), 16, 40, paint);
        if (map == null) return;
        double scale = 256 * Math.pow(2, c.zoom) / 360 * getResources().getDisplayMetrics().density; // px per degree (Web Mercator)
        for (Marker m : map.getMapScreenMarkers()) {
            float x = (float) (getWidth() / 2f + (m.getPosition().longitude - c.target.longitude) * scale);
            float y = (float) (getHeight() / 2f - (mercator(m.getPosition().latitude) - mercator(c.target.latitude)) * scale);
            canvas.drawCircle(x, y, 10, paint);
            if (m.getTitle() != null) canvas.drawText(m.getTitle(), x + 14, y + 10, paint);
        }
    }

    private static double mercator(double lat) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)));
    }
}
