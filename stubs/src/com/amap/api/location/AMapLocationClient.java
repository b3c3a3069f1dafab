// Stand-in for the AMap location SDK's client (com.amap.api.location.AMapLocationClient): no GPS here, so
// startLocation delivers one fix, on the main thread, from this machine's stand-in position: the system
// properties amap.lat, amap.lng, amap.address, amap.province, amap.city, amap.district, whose defaults are
// in the class-path file amap-position.properties.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class AMapLocationClient {
    private static boolean privacyShown, privacyAgreed;
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable deliver = new Runnable() {
        public void run() {
            AMapLocation fix = fix(option.needAddress);
            for (AMapLocationListener l : new ArrayList<AMapLocationListener>(listeners)) l.onLocationChanged(fix);
        }
    };

    /** Like the SDK, refuses to start before the privacy policy was shown and agreed to. */
    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) throw new Exception("隐私合规校验失败：请先调用 updatePrivacyShow 和 updatePrivacyAgree");
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) { privacyShown = isContains && isShow; }
    public static void updatePrivacyAgree(Context context, boolean isAgree) { privacyAgreed = isAgree; }

    public void setLocationListener(AMapLocationListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }
    public void unRegisterLocationListener(AMapLocationListener l) { listeners.remove(l); }
    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() { handler.removeCallbacks(deliver); }
    public void onDestroy() { stopLocation(); listeners.clear(); }

    /** The stand-in position: a system property, else the default from amap-position.properties. */
    static AMapLocation fix(boolean needAddress) {
        Properties d = new Properties();
        try (InputStream in = AMapLocationClient.class.getClassLoader().getResourceAsStream("amap-position.properties")) {
            d.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception ignored) { // no defaults file: only the system properties count
        }
        AMapLocation l = new AMapLocation("lbs");
        try {
            l.setLatitude(Double.parseDouble(setting(d, "amap.lat")));
            l.setLongitude(Double.parseDouble(setting(d, "amap.lng")));
        } catch (Exception e) {
            l.errorCode = 13;
            l.errorInfo = "定位失败：没有设置 amap.lat / amap.lng";
            return l;
        }
        if (needAddress) {
            l.address = setting(d, "amap.address");
            l.province = setting(d, "amap.province");
            l.city = setting(d, "amap.city");
            l.district = setting(d, "amap.district");
        }
        return l;
    }

    private static String setting(Properties defaults, String key) {
        return System.getProperty(key, defaults.getProperty(key, ""));
    }
}
