// Stand-in for the app's backend server: the cold-chain vehicle endpoints (list, poll, search, publish, history, delete,
// detail, phones, and the vehicles along the user's cold-chain routes). Rows are bean/CarBean fields, kind "vehicle".
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VehicleApi {
    private static final String[] PHONES = {"shortPhone", "phone1", "phone2", "phone3", "phone4"};

    static void register(StubServer s) {
        Store st = s.store;
        s.route("/action/user/vehicle/list", r -> {
            r.user();
            return Api.map("status", 1, "data", page(filtered(st, r), r.get("timestamped"), false, size(r)));
        });
        s.route("/action/user/vehicle/loop/list", r -> {
            r.user();
            return Api.map("status", 1, "data", page(filtered(st, r), r.get("timestamped"), true, size(r)));
        });
        s.route("/action/user/vehicle/search", r -> {
            r.user();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> v : filtered(st, r)) if (hasWords(v, r.get("content"))) found.add(v);
            return Api.map("status", 1, "data", page(found, r.get("timestamped"), false, size(r)));
        });
        s.route("/action/user/vehicleInfo/fabu", r -> publish(st, r.user(), r));
        s.route("/action/user/vehicleInfo/hlist", r -> history(st, r.user().name(), r));
        s.route("/action/user/vehicle/del", r -> delete(st, r.user().name(), r));
        s.route("/action/user/vehicle/get", r -> {
            r.user();
            Map<String, Object> v = find(st, r.get("trunkinfoid"));
            return v == null ? Api.fail("冷链信息不存在") : Api.ok("info", shown(v));
        });
        s.route("/action/user/vehicleInfo/telCode/get", r -> {
            Store.User u = r.user();
            if (!"1".equals(String.valueOf(u.info.get("isvip")))) return Api.fail("非正式会员，不能查看电话");
            Map<String, Object> v = find(st, r.get("trunkinfoid"));
            if (v == null) return Api.fail("冷链信息不存在");
            Map<String, Object> tel = new LinkedHashMap<>();
            for (String k : PHONES) tel.put(k, v.get(k));
            return Api.ok("info", tel);
        });
        s.route("/action/user/route/vehicle/list", r -> routeVehicles(st, r.user().name(), r));
    }

    private static int size(StubServer.Req r) {
        return r.get("size").isEmpty() ? 20 : Integer.parseInt(r.get("size"));
    }

    /** An empty filter matches all; a city equal to its province (the province-level pick) means the whole province. */
    static boolean placeMatches(String prov, String city, String county, Map<String, Object> v, String side) {
        if (!prov.isEmpty() && !prov.equals(v.get(side + "Prov"))) return false;
        if (!city.isEmpty() && !city.equals(prov) && !city.equals(v.get(side + "City"))) return false;
        return county.isEmpty() || county.equals(v.get(side + "County"));
    }

    private static boolean fieldMatches(String want, Object have) {
        return want.isEmpty() || want.equals(have);
    }

    /** The stored vehicles, newest first, that match the request's places and types. */
    private static List<Map<String, Object>> filtered(Store st, StubServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : st.rows("vehicle")) {
            if (placeMatches(r.get("startProv"), r.get("startCity"), r.get("startCounty"), v, "start")
                    && placeMatches(r.get("endProv"), r.get("endCity"), r.get("endCounty"), v, "end")
                    && fieldMatches(r.get("vehicleType"), v.get("tType")) && fieldMatches(r.get("cargoType"), v.get("cType"))
                    && fieldMatches(r.get("vehicleLength"), v.get("tLength"))) out.add(0, v);
        }
        return out;
    }

    /** Cursor "0" (or none) is the newest page; otherwise rows older than it, or newer for a poll. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> newestFirst, String ts, boolean newer, int size) {
        long cursor = ts.isEmpty() ? 0 : Long.parseLong(ts);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : newestFirst) {
            long t = Long.parseLong((String) v.get("timestamped"));
            if (out.size() < size && (newer ? t > cursor : cursor == 0 || t < cursor)) out.add(shown(v));
        }
        return out;
    }

    /** Every space-separated word of the search text appears in the row's places, types or note. */
    private static boolean hasWords(Map<String, Object> v, String content) {
        StringBuilder text = new StringBuilder();
        for (String k : new String[]{"startProv", "startCity", "startCounty", "endProv", "endCity", "endCounty", "midCity",
                "cType", "cWeight", "tType", "tLength", "tNum", "price", "note"}) text.append(v.get(k)).append(' ');
        for (String w : content.trim().split("\\s+")) if (!text.toString().contains(w)) return false;
        return true;
    }

    /** The row as lists and the detail show it: the phone numbers stay behind telCode/get. */
    private static Map<String, Object> shown(Map<String, Object> v) {
        Map<String, Object> m = new LinkedHashMap<>(v);
        for (int i = 1; i < PHONES.length; i++) m.remove(PHONES[i]);
        return m;
    }

    private static Map<String, Object> find(Store st, String id) {
        for (Map<String, Object> v : st.rows("vehicle")) if (v.get("trunkinfoid").equals(id)) return v;
        return null;
    }

    private static Object publish(Store st, Store.User u, StubServer.Req r) {
        if (!"1".equals(String.valueOf(u.info.get("isvip"))) && !"2".equals(String.valueOf(u.info.get("isSearch")))) {
            return Api.fail("非正式会员，不能发布信息");
        }
        if (r.get("startCity").isEmpty()) return Api.fail("请选择出发地");
        if (r.get("endCity").isEmpty()) return Api.fail("请选择目的地");
        long now = st.now();
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("trunkinfoid", st.newId());
        for (String k : new String[]{"startProv", "startCity", "startCounty", "endProv", "endCity", "endCounty", "midCity",
                "cType", "cWeight", "tType", "tLength", "tNum", "price", "note", "interval", "repeatCount"}) v.put(k, r.get(k));
        for (String k : PHONES) v.put(k, r.get(k));
        v.put("lat", r.get("lat").isEmpty() ? 0 : Double.parseDouble(r.get("lat")));
        v.put("lng", r.get("lng").isEmpty() ? 0 : Double.parseDouble(r.get("lng")));
        v.put("username", u.name());
        for (String k : new String[]{"isAuth", "signedPhoto", "agentID"}) v.put(k, String.valueOf(u.info.getOrDefault(k, "")));
        v.put("trustLevel", u.info.getOrDefault("trustLevel", "0") + "星");
        v.put("createTim", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        v.put("timestamped", String.valueOf(now));
        st.rows("vehicle").add(v);
        return Api.ok("info", "发布成功");
    }

    /** The user's own vehicles, newest first, by 1-based page. */
    private static Object history(Store st, String name, StubServer.Req r) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> v : st.rows("vehicle")) if (name.equals(v.get("username"))) mine.add(0, v);
        int size = size(r), from = (Math.max(1, Integer.parseInt(r.get("page").isEmpty() ? "1" : r.get("page"))) - 1) * size;
        return Api.map("status", 1, "data", new ArrayList<>(mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))));
    }

    /** delAll "1" removes all of the user's vehicles; otherwise the one given, if it is the user's. */
    private static Object delete(Store st, String name, StubServer.Req r) {
        if ("1".equals(r.get("delAll"))) {
            st.rows("vehicle").removeIf(v -> name.equals(v.get("username")));
            return Api.ok("info", "清空成功");
        }
        Map<String, Object> v = find(st, r.get("trunkinfoid"));
        if (v == null || !name.equals(v.get("username"))) return Api.fail("记录不存在");
        st.rows("vehicle").remove(v);
        return Api.ok("info", "删除成功");
    }

    /**
     * Vehicles along the user's cold-chain routes (cType "2"): start and end match a route. Cursor "0" is the newest
     * page, any other cursor asks for newer rows (the list and its poll share this path). cType/tType/tLength filter.
     */
    private static Object routeVehicles(Store st, String name, StubServer.Req r) {
        List<Map<String, Object>> routes = new ArrayList<>();
        for (Map<String, Object> rt : st.rows("route")) {
            if (name.equals(rt.get("username")) && "2".equals(rt.get("cType"))) routes.add(rt);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : st.rows("vehicle")) {
            if (!fieldMatches(r.get("cType"), v.get("cType")) || !fieldMatches(r.get("tType"), v.get("tType"))
                    || !fieldMatches(r.get("tLength"), v.get("tLength"))) continue;
            for (Map<String, Object> rt : routes) {
                if (placeMatches(str(rt, "startProv"), str(rt, "startCity"), str(rt, "startCounty"), v, "start")
                        && placeMatches(str(rt, "endProv"), str(rt, "endCity"), str(rt, "endCounty"), v, "end")) {
                    out.add(0, v);
                    break;
                }
            }
        }
        String ts = r.get("timestamped");
        return Api.map("status", 1, "data", page(out, ts, !ts.isEmpty() && !ts.equals("0"), size(r)));
    }

    private static String str(Map<String, Object> m, String k) {
        Object o = m.get(k);
        return o == null ? "" : String.valueOf(o);
    }
}
