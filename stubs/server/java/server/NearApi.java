// Stand-in for the app's backend server: the nearby list. Open cargo (kind "cargo"), vehicles ("vehicle"), SOS ("sos")
// and the other users with a known position (from login or addr/up) within RADIUS_M of the given lat/lng (else of the
// user's own last position), by type (all, cargo, vehicle, sos, aroudp = users), newest first, as bean/NearBean fields.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NearApi {
    static final double RADIUS_M = 50000;
    static final int MAX = 50;
    /** What a nearby row shows of a cargo or vehicle (the phones stay hidden as in the lists, bar the short one). */
    private static final String[] SHOWN = {"cargoinfoid", "trunkinfoid", "startProv", "startCity", "startCounty", "endProv",
            "endCity", "endCounty", "cType", "cWeight", "tType", "tLength", "tNum", "price", "note", "shortPhone", "createTim",
            "timestamped", "username", "agentID", "trustLevel"};

    static void register(StubServer s) {
        Store st = s.store;
        s.route("/action/user/mine/around/list", r -> around(st, r.user(), r));
    }

    private static Object around(Store st, Store.User me, StubServer.Req r) {
        double lat = number(r.get("lat").isEmpty() ? me.info.get("lat") : r.get("lat"));
        double lng = number(r.get("lng").isEmpty() ? me.info.get("lng") : r.get("lng"));
        if (lat <= 0 || lng <= 0) return Api.fail("请先选择位置");
        String type = r.get("type").isEmpty() ? "all" : r.get("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        if (type.equals("all") || type.equals("cargo")) {
            for (Map<String, Object> c : st.rows("cargo")) {
                String status = String.valueOf(c.get("status"));
                if (status.equals("1") || status.equals("3")) rows.add(item(st, "cargo", c, c.get("username")));
            }
        }
        if (type.equals("all") || type.equals("vehicle")) {
            for (Map<String, Object> v : st.rows("vehicle")) rows.add(item(st, "vehicle", v, v.get("username")));
        }
        if (type.equals("all") || type.equals("sos")) {
            for (Map<String, Object> sos : st.rows("sos")) {
                Map<String, Object> n = item(st, "sos", sos, sos.get("username"));
                for (String k : new String[]{"driverName", "rescueMsg", "phone1"}) n.put(k, sos.get(k));
                n.put("createTim", time(sos.get("createTim")));
                rows.add(n);
            }
        }
        if (type.equals("all") || type.equals("aroudp")) {
            for (Store.User u : st.users.values()) {
                if (u == me) continue;
                Map<String, Object> n = item(st, "aroudp", u.info, u.name());
                n.put("note", u.info.get("signedNatrue"));
                n.put("createTim", time(u.info.get("createTim")));
                n.put("trustLevel", u.info.get("trustLevel") + "星");
                rows.add(n);
            }
        }
        rows.removeIf(n -> (Double) n.get("lat") <= 0 || (Double) n.get("lng") <= 0 || distance(lat, lng, n) > RADIUS_M);
        // the newest MAX within the radius ("yyyy-MM-dd HH:mm:ss" sorts as text); the app orders them by time
        rows.sort((a, b) -> String.valueOf(b.get("createTim")).compareTo(String.valueOf(a.get("createTim"))));
        return Api.map("status", 1, "data", new ArrayList<>(rows.subList(0, Math.min(MAX, rows.size()))));
    }

    /** A NearBean of the given type from a stored record; name and signedphoto are its poster's. */
    private static Map<String, Object> item(Store st, String type, Map<String, Object> src, Object username) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("type", type);
        for (String k : SHOWN) if (src.containsKey(k)) n.put(k, src.get(k));
        n.put("lat", number(src.get("lat")));
        n.put("lng", number(src.get("lng")));
        Store.User poster = st.users.get(String.valueOf(username));
        String name = poster == null ? "" : String.valueOf(poster.info.getOrDefault("name", ""));
        n.put("username", username);
        n.put("name", name.isEmpty() ? username : name);
        n.put("signedphoto", poster == null ? "" : poster.info.getOrDefault("signedPhoto", ""));
        return n;
    }

    private static double number(Object o) {
        try {
            return o == null ? 0 : Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A time in ms as the app's beans show it ("yyyy-MM-dd HH:mm:ss"). */
    private static String time(Object ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((long) number(ms)));
    }

    /** Great-circle distance in metres from lat/lng to the row. */
    private static double distance(double lat, double lng, Map<String, Object> n) {
        double dLat = Math.toRadians((Double) n.get("lat") - lat), dLng = Math.toRadians((Double) n.get("lng") - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians((Double) n.get("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
