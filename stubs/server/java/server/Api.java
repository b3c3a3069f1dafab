// Stand-in for the app's backend server: the account endpoints (region, advert, version, login, register, password,
// profile) and the registry of the other areas' endpoints.
package server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Api {
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        Store st = s.store;
        s.route("/action/system/zone/list", r -> map("status", 1, "data", st.data.get("regions")));
        s.route("/action/user/adv/info02", r -> map("status", 1, "info", st.data.get("advert")));
        s.route("/action/admin/version", r -> version(st, r.get("currVersion")));
        s.route("/action/user/agent/list", r -> map("status", 1, "data", st.data.get("agents")));
        s.route("/action/user/reg/getCode", r -> sendCode(st, r.get("username"), false));
        s.route("/action/user/passwdMod/getTelCode", r -> sendCode(st, r.get("username"), true));
        s.route("/action/user/reg", r -> registerUser(st, r));
        s.route("/action/user/passcode/mod", r -> resetPassword(st, r));
        s.route("/action/user/login/byPassword", r -> login(st, r));
        s.route("/action/user/info/get", r -> {
            Store.User u = r.user();
            return map("status", 1, "info", u.info, "driverInfo", u.driverInfo);
        });
        s.route("/action/user/info/update", r -> updateInfo(r.user(), r));
        s.route("/action/user/balance/get", r -> map("status", 1, "balance", r.user().balance));
        VehicleApi.register(s);
        CargoApi.register(s);
        ChatApi.register(s);
        HomeApi.register(s);
        ContractApi.register(s);
        MeApi.register(s);
        NearApi.register(s);
        DriverApi.register(s);
        SecondCarApi.register(s);
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map(kv);
        m.put("status", 1);
        m.putIfAbsent("info", "操作成功");
        return m;
    }

    public static Map<String, Object> fail(String info) {
        return map("status", 0, "info", info, "error", info);
    }

    /** Compares dotted versions: negative when a is older than b. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) return d;
        }
        return 0;
    }

    private static Object version(Store st, String current) {
        Map<String, Object> v = map();
        for (Map.Entry<String, JsonElement> e : st.data.getAsJsonObject("version").entrySet()) {
            v.put(e.getKey(), e.getValue().getAsString());
        }
        boolean update = compareVersions(current, (String) v.get("current")) < 0;
        boolean force = compareVersions(current, (String) v.get("forceBelow")) < 0;
        return map("status", 1, "isUpdate", update ? 1 : 0, "isShow", 1, "isFource", force ? 1 : 0,
                "updateUrl", v.get("updateUrl"), "info", update ? "发现新版本" + v.get("current") : "已是最新版本");
    }

    /** No SMS can be sent from here: the code is answered with isShow "1", for the app to fill in. */
    private static Object sendCode(Store st, String username, boolean mustExist) {
        if (!username.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (mustExist != st.users.containsKey(username)) return fail(mustExist ? "用户不存在" : "该手机号已注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.codes.put(username, code);
        return ok("isShow", "1", "telCode", code, "info", "验证码已发送");
    }

    private static boolean codeMatches(Store st, StubServer.Req r) {
        String code = st.codes.get(r.get("username"));
        return code != null && code.equals(r.get("telCode"));
    }

    private static Object registerUser(Store st, StubServer.Req r) {
        String name = r.get("username");
        if (st.users.containsKey(name)) return fail("该手机号已注册");
        if (!codeMatches(st, r)) return fail("验证码错误");
        if (r.get("password").length() < 6) return fail("密码至少6位");
        st.codes.remove(name);
        Store.User u = new Store.User();
        u.password = r.get("password");
        u.hxPassword = Long.toHexString(RANDOM.nextLong());
        // The name is the phone number until the person sets one; each profile field the app reads is there, empty if unset.
        u.info.putAll(map("username", name, "name", name, "phone1", name, "phone2", "", "phone3", "", "phone4", "", "shortPhone", "",
                "depart", "", "idCard", "", "idAddress", "", "sex", "", "personalWeb", "", "signedNatrue", "", "yewujs", "",
                "isvip", "0", "isSearch", 0, "ySearchCnt", 0, "mSearchCnt", 0, "isAuth", "0",
                "agentID", r.get("agentId"), "regProv", "", "regCity", "", "regCounty", "", "address", "",
                "signedPhoto", "", "limitCity", "", "hxAccount", "jjwl_" + name, "hxPassword", u.hxPassword,
                "trustLevel", "1", "createTim", String.valueOf(System.currentTimeMillis())));
        st.users.put(name, u);
        return ok("info", "注册成功");
    }

    private static Object resetPassword(Store st, StubServer.Req r) {
        Store.User u = st.users.get(r.get("username"));
        if (u == null) return fail("用户不存在");
        if (!codeMatches(st, r)) return fail("验证码错误");
        if (r.get("password").length() < 6) return fail("密码至少6位");
        st.codes.remove(r.get("username"));
        u.password = r.get("password");
        u.tokens.clear();
        u.tokens.add(u.token = newToken());
        return ok("access_token", u.token, "info", "密码修改成功");
    }

    private static String newToken() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    private static Object login(Store st, StubServer.Req r) {
        Store.User u = st.users.get(r.get("username"));
        if (u == null) return fail("用户不存在");
        if (!u.password.equals(r.get("password"))) return fail("密码错误");
        u.tokens.add(u.token = newToken());
        if (!r.get("lat").isEmpty()) {
            u.info.put("lat", r.get("lat"));
            u.info.put("lng", r.get("lng"));
        }
        return ok("info", "登录成功", "userInfo", u.info, "access_token", u.token,
                "hxAccount", u.info.get("hxAccount"), "hxPassword", u.hxPassword, "socketServerIP", "127.0.0.1", "socketPort", "0");
    }

    /** Profile fields by request name; "address" "writeoff" deactivates the account. */
    private static Object updateInfo(Store.User u, StubServer.Req r) {
        Map<String, String> names = new LinkedHashMap<>();
        for (String k : new String[]{"name", "idCard", "idAddress", "depart", "personalWeb", "sex", "regProv", "regCity",
                "regCounty", "yewujs", "address", "phone1", "phone2", "phone3"}) names.put(k, k);
        names.put("shortphone", "shortPhone");
        names.put("signature", "signedNatrue");
        names.forEach((k, field) -> {
            if (r.p.containsKey(k) && r.p.get(k) != null) u.info.put(field, r.p.get(k));
        });
        for (String k : new String[]{"userType", "minzu", "health", "tType", "driveArea", "drvValid", "driveAge"}) {
            if (r.p.containsKey(k)) u.driverInfo.put(k, r.p.get(k));
        }
        return ok("info", "保存成功");
    }

    static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        for (Object o : items) l.add(o);
        return l;
    }
}
