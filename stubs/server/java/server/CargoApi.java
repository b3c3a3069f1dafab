// Stand-in for the app's backend server: the cargo endpoints (list, poll, search, route cargo, publish, history, delete,
// detail, phones, bids), the dictionary, and the users' subscribed routes. Rows are bean/GoodListBean fields, kind "cargo";
// routes are kind "route" (cType "" for cargo routes, "2" for cold-chain ones).
package server;

import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CargoApi {
    private static final String[] PHONES = {"shortPhone", "phone1", "phone2", "phone3", "phone4"};
    private static final String[] PLACES = {"startProv", "startCity", "startCounty", "endProv", "endCity", "endCounty"};
    /** After a publish the next one is allowed this much later (the reply's nextFabuTime). */
    static final long FABU_GAP_MS = 30000;

    static void register(StubServer s) {
        Store st = s.store;
        s.route("/action/user/cargo/list", r -> list(st, r, false));
        s.route("/action/user/cargo/loop/list01", r -> list(st, r, true));
        s.route("/action/user/cargo/loop/list", r -> list(st, r, true));
        s.route("/action/user/cargo/search", r -> {
            r.user();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> c : filtered(st, r)) if (hasWords(c, r.get("content"))) found.add(c);
            return Api.map("status", 1, "data", page(found, r.get("timestamped"), false, size(r)));
        });
        s.route("/action/user/route/cargo/list", r -> routeCargo(st, r.user().name(), r));
        s.route("/action/user/cargoInfo/fabu", r -> publish(st, r.user(), r));
        s.route("/action/user/cargoInfo/hlist", r -> history(st, r.user().name(), r));
        s.route("/action/user/cargo/del", r -> delete(st, r.user().name(), r));
        s.route("/action/user/cargo/get", r -> {
            r.user();
            Map<String, Object> c = find(st, r.get("cargoinfoid"));
            return c == null ? Api.fail("货源不存在") : Api.ok("info", shown(c));
        });
        s.route("/action/user/cargoInfo/telCode/get", r -> {
            r.user();
            Map<String, Object> c = find(st, r.get("cargoinfoid"));
            if (c == null) return Api.fail("货源不存在");
            Map<String, Object> tel = new LinkedHashMap<>();
            for (String k : PHONES) tel.put(k, c.get(k));
            return Api.ok("info", tel);
        });
        s.route("/action/user/cargo/auction", r -> auction(st, r.user(), r));
        s.route("/action/system/dict/list", r -> {
            List<Object> data = new ArrayList<>();
            JsonElement words = st.data.getAsJsonObject("dict").get(r.get("dict"));
            if (words == null) return Api.fail("字典不存在");
            for (JsonElement w : words.getAsJsonArray()) data.add(Api.map("displayText", w.getAsString(), "strValue", w.getAsString()));
            return Api.map("status", 1, "data", data);
        });
        s.route("/action/userRoute/cargo/list", r -> {
            String name = r.user().name();
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> rt : st.rows("route")) {
                if (name.equals(rt.get("username")) && r.get("cType").equals(rt.get("cType"))) mine.add(rt);
            }
            return Api.map("status", 1, "data", mine);
        });
        s.route("/action/userRoute/cargo/add", r -> {
            Store.User u = r.user();
            if (r.get("startCity").isEmpty() || r.get("endCity").isEmpty()) return Api.fail("请选择出发地和目的地");
            Map<String, Object> rt = Api.map("id", Long.parseLong(st.newId()), "username", u.name(), "cType", r.get("cType"));
            setRoute(rt, r);
            st.rows("route").add(rt);
            return Api.ok("info", "添加成功");
        });
        s.route("/action/userRoute/cargo/mod", r -> {
            Map<String, Object> rt = route(st, r.user().name(), r.get("id"));
            if (rt == null) return Api.fail("线路不存在");
            if (r.get("startCity").isEmpty() || r.get("endCity").isEmpty()) return Api.fail("请选择出发地和目的地");
            setRoute(rt, r);
            return Api.ok("info", "修改成功");
        });
        s.route("/action/userRoute/cargo/del", r -> {
            Map<String, Object> rt = route(st, r.user().name(), r.get("id"));
            if (rt == null) return Api.fail("线路不存在");
            st.rows("route").remove(rt);
            return Api.ok("info", "删除成功");
        });
    }

    private static int size(StubServer.Req r) {
        return r.get("size").isEmpty() ? 20 : Integer.parseInt(r.get("size"));
    }

    private static String str(Map<String, Object> m, String k) {
        Object o = m.get(k);
        return o == null ? "" : String.valueOf(o);
    }

    private static boolean fieldMatches(String want, Object have) {
        return want.isEmpty() || want.equals(have);
    }

    /** List (older than the cursor) or poll (newer than it) over the cargo matching places and types. */
    private static Object list(Store st, StubServer.Req r, boolean newer) {
        r.user();
        return Api.map("status", 1, "data", page(filtered(st, r), r.get("timestamped"), newer, size(r)));
    }

    /** The stored cargo, newest first (repeats due are re-published first), matching the request's places and types. */
    private static List<Map<String, Object>> filtered(Store st, StubServer.Req r) {
        repeatDue(st);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.rows("cargo")) {
            if (!Integer.valueOf(ContractApi.CLOSED).equals(c.get("status"))
                    && VehicleApi.placeMatches(r.get("startProv"), r.get("startCity"), r.get("startCounty"), c, "start")
                    && VehicleApi.placeMatches(r.get("endProv"), r.get("endCity"), r.get("endCounty"), c, "end")
                    && fieldMatches(r.get("vehicleType"), c.get("tType")) && fieldMatches(r.get("cargoType"), c.get("cType"))
                    && fieldMatches(r.get("vehicleLength"), c.get("tLength"))) out.add(c);
        }
        out.sort((a, b) -> Long.compare(Long.parseLong(str(b, "timestamped")), Long.parseLong(str(a, "timestamped"))));
        return out;
    }

    /** Cursor "0" (or none) is the newest page; otherwise rows older than it, or newer for a poll. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> newestFirst, String ts, boolean newer, int size) {
        long cursor = ts.isEmpty() ? 0 : Long.parseLong(ts);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : newestFirst) {
            long t = Long.parseLong(str(c, "timestamped"));
            if (out.size() < size && (newer ? t > cursor : cursor == 0 || t < cursor)) out.add(shown(c));
        }
        return out;
    }

    /** A publish with an interval comes back to the top of the lists every interval minutes, repeatCount times in all. */
    private static void repeatDue(Store st) {
        for (Map<String, Object> c : st.rows("cargo")) {
            Object left = c.get("repeatLeft");
            if (left instanceof Integer && (Integer) left > 0 && (Long) c.get("nextRepeat") <= System.currentTimeMillis()) {
                stamp(st, c);
                c.put("repeatLeft", (Integer) left - 1);
                c.put("nextRepeat", (Long) c.get("nextRepeat") + Long.parseLong(str(c, "interval")) * 60000);
            }
        }
    }

    private static void stamp(Store st, Map<String, Object> c) {
        long now = st.now();
        c.put("createTim", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        c.put("timestamped", String.valueOf(now));
    }

    /**
     * Some space-separated word of the search text appears in the row's places, types, price, note or address (the
     * pickers add alternatives, e.g. several cargo types at once).
     */
    private static boolean hasWords(Map<String, Object> c, String content) {
        StringBuilder text = new StringBuilder();
        for (String k : PLACES) text.append(c.get(k)).append(' ');
        for (String k : new String[]{"cType", "cWeight", "tType", "tLength", "tNum", "price", "note", "delyAddress"}) {
            text.append(c.get(k)).append(' ');
        }
        for (String w : content.trim().split("\\s+")) if (!w.isEmpty() && text.toString().contains(w)) return true;
        return false;
    }

    /** The row as lists and the detail show it: phone1-4 stay behind telCode/get. */
    private static Map<String, Object> shown(Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>(c);
        for (int i = 1; i < PHONES.length; i++) m.remove(PHONES[i]);
        m.remove("repeatLeft");
        m.remove("nextRepeat");
        return m;
    }

    private static Map<String, Object> find(Store st, String id) {
        for (Map<String, Object> c : st.rows("cargo")) if (c.get("cargoinfoid").equals(id)) return c;
        return null;
    }

    /** Members only; the quota ySearchCnt (-99 = unlimited) drops by one; nextFabuTime spaces publishes apart. */
    private static Object publish(Store st, Store.User u, StubServer.Req r) {
        if (!"1".equals(String.valueOf(u.info.get("isvip"))) && !"2".equals(String.valueOf(u.info.get("isSearch")))) {
            return Api.fail("非正式会员，不能发布信息");
        }
        int quota = Integer.parseInt(String.valueOf(u.info.getOrDefault("ySearchCnt", 0)));
        if (quota != -99 && quota <= 0) return Api.fail("您的发布次数已用完，请充值");
        long wait = (Long) u.info.getOrDefault("nextFabuTime", 0L) - System.currentTimeMillis();
        if (wait > 0) return Api.fail("发布过于频繁，请" + (wait / 1000 + 1) + "秒后再试");
        if (r.get("startCity").isEmpty()) return Api.fail("请选择出发地");
        if (r.get("endCity").isEmpty()) return Api.fail("请选择目的地");
        Map<String, Object> c = new LinkedHashMap<>();
        String id = st.newId();
        c.put("cargoinfoid", id);
        c.put("id", id);
        c.put("status", 1);
        c.put("fromSource", 0);
        for (String k : PLACES) c.put(k, r.get(k));
        for (String k : new String[]{"delyAddress", "cType", "cWeight", "tNum", "price", "tType", "tLength", "note"}) c.put(k, r.get(k));
        for (String k : PHONES) c.put(k, r.get(k));
        c.put("lat", r.get("lat").isEmpty() ? 0 : Double.parseDouble(r.get("lat")));
        c.put("lng", r.get("lng").isEmpty() ? 0 : Double.parseDouble(r.get("lng")));
        c.put("username", u.name());
        for (String k : new String[]{"agentID", "regCity", "signedPhoto"}) c.put(k, String.valueOf(u.info.getOrDefault(k, "")));
        c.put("trustLevel", u.info.getOrDefault("trustLevel", "0") + "星");
        c.put("isClick", "1");
        c.put("totalAuction", "0");
        c.put("auction", new ArrayList<>());
        int interval = r.get("interval").isEmpty() ? 0 : Integer.parseInt(r.get("interval"));
        int count = r.get("repeatCount").isEmpty() ? 1 : Integer.parseInt(r.get("repeatCount"));
        c.put("interval", String.valueOf(interval));
        c.put("repeatCount", String.valueOf(count));
        c.put("repeatLeft", interval > 0 ? count - 1 : 0);
        c.put("nextRepeat", System.currentTimeMillis() + interval * 60000L);
        stamp(st, c);
        st.rows("cargo").add(c);
        int sends = 0;
        for (Map<String, Object> o : st.rows("cargo")) if (u.name().equals(o.get("username"))) sends++;
        c.put("totalSends", String.valueOf(sends));
        if (quota != -99) u.info.put("ySearchCnt", quota - 1);
        long next = System.currentTimeMillis() + FABU_GAP_MS;
        u.info.put("nextFabuTime", next);
        return Api.ok("info", "发布成功", "nextFabuTime", next);
    }

    /**
     * The user's own cargo, newest first, by 1-based page. HistoryGoodAddBean reads timestamped as an int, so the
     * ms value is left out.
     */
    private static Object history(Store st, String name, StubServer.Req r) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> c : st.rows("cargo")) if (name.equals(c.get("username"))) mine.add(0, c);
        int size = size(r), from = (Math.max(1, Integer.parseInt(r.get("page").isEmpty() ? "1" : r.get("page"))) - 1) * size;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
            Map<String, Object> m = shown(c);
            m.remove("timestamped");
            out.add(m);
        }
        return Api.map("status", 1, "data", out);
    }

    /** delAll "1" removes all of the user's cargo; otherwise the one given, if it is the user's. */
    private static Object delete(Store st, String name, StubServer.Req r) {
        if ("1".equals(r.get("delAll"))) {
            st.rows("cargo").removeIf(c -> name.equals(c.get("username")));
            return Api.ok("info", "清空成功");
        }
        Map<String, Object> c = find(st, r.get("cargoinfoid"));
        if (c == null || !name.equals(c.get("username"))) return Api.fail("记录不存在");
        st.rows("cargo").remove(c);
        return Api.ok("info", "删除成功");
    }

    /** A bid is stored on the cargo (one per bidder, a new one replaces it); the owner can't bid on their own cargo. */
    @SuppressWarnings("unchecked")
    private static Object auction(Store st, Store.User u, StubServer.Req r) {
        Map<String, Object> c = find(st, r.get("cargoinfoid"));
        if (c == null) return Api.fail("货源不存在");
        if (!"1".equals(str(c, "status")) && !"3".equals(str(c, "status"))) return Api.fail("货源已关闭");
        if (u.name().equals(c.get("username"))) return Api.fail("不能对自己的货源竞价");
        if (r.get("bisPrice").trim().isEmpty()) return Api.fail("请输入竞价金额");
        List<Map<String, Object>> bids = (List<Map<String, Object>>) c.get("auction");
        bids.removeIf(b -> u.name().equals(b.get("username")));
        Map<String, Object> bid = Api.map("username", u.name(), "depart", str(u.info, "depart"),
                "signedphoto", str(u.info, "signedPhoto"), "bisPrice", r.get("bisPrice").trim(),
                "createTim", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (String k : PHONES) bid.put(k, r.get(k));
        bids.add(bid);
        c.put("totalAuction", String.valueOf(bids.size()));
        return Api.ok("info", "竞价成功");
    }

    private static Map<String, Object> route(Store st, String name, String id) {
        for (Map<String, Object> rt : st.rows("route")) {
            if (name.equals(rt.get("username")) && String.valueOf(rt.get("id")).equals(id)) return rt;
        }
        return null;
    }

    private static void setRoute(Map<String, Object> rt, StubServer.Req r) {
        for (String k : PLACES) rt.put(k, r.get(k));
        rt.put("midCity", r.get("midCity"));
    }

    /**
     * Cargo along the user's cargo routes (cType ""): the start matches a route's, and the end matches its end or lies
     * on its via text. Cursor "0" is the newest page, any other asks for newer rows (the list and its poll share this
     * path). cType/tType/tLength filter.
     */
    private static Object routeCargo(Store st, String name, StubServer.Req r) {
        List<Map<String, Object>> routes = new ArrayList<>();
        for (Map<String, Object> rt : st.rows("route")) {
            if (name.equals(rt.get("username")) && "".equals(rt.get("cType"))) routes.add(rt);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : filtered(st, r)) {
            if (!fieldMatches(r.get("cType"), c.get("cType")) || !fieldMatches(r.get("tType"), c.get("tType"))
                    || !fieldMatches(r.get("tLength"), c.get("tLength"))) continue;
            for (Map<String, Object> rt : routes) {
                String end = str(c, "endCity");
                if (VehicleApi.placeMatches(str(rt, "startProv"), str(rt, "startCity"), str(rt, "startCounty"), c, "start")
                        && (VehicleApi.placeMatches(str(rt, "endProv"), str(rt, "endCity"), str(rt, "endCounty"), c, "end")
                        || !end.isEmpty() && str(rt, "midCity").contains(end))) {
                    out.add(c);
                    break;
                }
            }
        }
        return Api.map("status", 1, "data", page(out, r.get("timestamped"), true, size(r)));
    }
}
