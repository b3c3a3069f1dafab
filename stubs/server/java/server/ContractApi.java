// Stand-in for the app's backend server: a shipper's published cargo with its bids, the cargo a carrier bid on, and the
// contracts between the two (draft, sponsor, confirm, execute, finish, cancel). Cargo rows are CargoApi's kind "cargo"
// (bids in "auction"); contracts are kind "contract": SignContractBean fields plus contractCode, cargoinfoid, status.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContractApi {
    /** A closed cargo leaves the bid layout (statuses 1 and 3) of the published list. */
    static final int CLOSED = 9;
    private static final String[] PLACES = {"startProv", "startCity", "startCounty", "endProv", "endCity", "endCounty"};

    /** What a contract step stores from the request besides the new status. */
    private interface Fields {
        void put(Map<String, Object> contract, StubServer.Req r);
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("/action/user/fabu/cargo/list", r -> {
            String me = r.user().name();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> c : newestCargo(st)) if (me.equals(c.get("username"))) mine.add(new LinkedHashMap<>(c));
            return Api.map("status", 1, "data", page(mine, r));
        });
        s.route("/action/user/auction/cargo/list", r -> {
            String me = r.user().name();
            List<Map<String, Object>> joined = new ArrayList<>();
            for (Map<String, Object> c : newestCargo(st)) {
                Map<String, Object> bid = bid(c, me);
                if (bid == null) continue;
                Map<String, Object> row = new LinkedHashMap<>(c);
                for (String k : new String[]{"phone1", "phone2", "phone3", "phone4"}) row.remove(k);
                row.put("auction", Api.list(bid));
                joined.add(row);
            }
            return Api.map("status", 1, "data", page(joined, r));
        });
        s.route("/action/user/unFinish/contract/list", r -> contracts(st, r, "usernameA", false));
        s.route("/action/user/finish/contract/list", r -> contracts(st, r, "usernameA", true));
        s.route("/action/vehicle/unFinish/contract/list", r -> contracts(st, r, "usernameB", false));
        s.route("/action/vehicle/finish/contract/list", r -> contracts(st, r, "usernameB", true));
        s.route("/action/user/cargo/repest", r -> resend(st, r.user(), r));
        s.route("/action/user/cargo/close", r -> {
            Map<String, Object> c = ownOpenCargo(st, r.user().name(), r.get("cargoinfoid"));
            if (c == null) return Api.fail("货源不存在或已关闭");
            c.put("status", CLOSED);
            c.put("statusName", "已关闭");
            return Api.ok("info", "关闭成功");
        });
        s.route("/action/user/sponContract/getInfo", r -> {
            Store.User a = r.user();
            Object bad = cannotSponsor(st, a, r);
            return bad != null ? bad : Api.ok("info", draft(st, a, r.get("cargoinfoid"), r.get("usernameB")));
        });
        s.route("/action/user/sponContract", r -> sponsor(st, r.user(), r));
        s.route("/action/user/contractInfo/get", r -> {
            String me = r.user().name();
            Map<String, Object> c = contract(st, r.get("contractCode"));
            if (c == null || !me.equals(c.get("usernameA")) && !me.equals(c.get("usernameB"))) return Api.fail("合同不存在");
            return Api.ok("info", c);
        });
        step(s, "/action/user/contract/confirm", "B", 3, "已签约", (c, r) -> {
            for (String k : new String[]{"phoneB", "licNumberB", "driveNameB", "driverphoneB", "nameB"}) c.put(k, r.get(k));
        }, 1);
        step(s, "/action/user/contract/excetuing", "B", 5, "执行中", null, 3);
        step(s, "/action/user/contract/applyFinish", "B", 7, "申请完成", null, 5);
        step(s, "/action/user/contract/finish", "A", 7, "已完成", (c, r) -> c.put("done", true), 5, 7);
        step(s, "/action/user/contract/cancle", "A", -3, "申请取消", (c, r) -> c.put("cancleReason", r.get("cancleReason")), 1, 3, 5);
        step(s, "/action/user/contract/refuse", "B", -5, "拒绝取消", (c, r) -> c.put("noCancleReason", r.get("noCancleReason")), -3);
        step(s, "/action/user/contract/cancle/argee", "B", 0, "已取消", (c, r) -> c.put("done", true), -3, -5);
    }

    private static String str(Map<String, Object> m, String k) {
        Object o = m.get(k);
        return o == null ? "" : String.valueOf(o);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** The stored cargo, last (re)published first. */
    private static List<Map<String, Object>> newestCargo(Store st) {
        List<Map<String, Object>> all = new ArrayList<>(st.rows("cargo"));
        all.sort((a, b) -> Long.compare(Long.parseLong(str(b, "timestamped")), Long.parseLong(str(a, "timestamped"))));
        return all;
    }

    /** Page (from 1) of size rows. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, StubServer.Req r) {
        int size = r.get("size").isEmpty() ? 10 : Integer.parseInt(r.get("size"));
        int from = (Math.max(1, r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"))) - 1) * size;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    private static Map<String, Object> cargo(Store st, String id) {
        for (Map<String, Object> c : st.rows("cargo")) if (str(c, "cargoinfoid").equals(id)) return c;
        return null;
    }

    private static Map<String, Object> ownOpenCargo(Store st, String me, String id) {
        Map<String, Object> c = cargo(st, id);
        int status = c == null ? -1 : Integer.parseInt(str(c, "status"));
        return c != null && me.equals(c.get("username")) && (status == 1 || status == 3) ? c : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> bid(Map<String, Object> cargo, String username) {
        Object bids = cargo.get("auction");
        if (bids instanceof List) for (Map<String, Object> b : (List<Map<String, Object>>) bids) if (username.equals(b.get("username"))) return b;
        return null;
    }

    private static Map<String, Object> contract(Store st, String code) {
        for (Map<String, Object> c : st.rows("contract")) if (str(c, "contractCode").equals(code)) return c;
        return null;
    }

    /** The user's side of the contracts, newest first: open ones, or those finished or cancelled. */
    private static Object contracts(Store st, StubServer.Req r, String side, boolean done) {
        String me = r.user().name();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.rows("contract")) {
            if (!me.equals(c.get(side)) || done != Boolean.TRUE.equals(c.get("done"))) continue;
            Map<String, Object> cargo = cargo(st, str(c, "cargoinfoid"));
            Map<String, Object> row = Api.map("cargoinfoid", c.get("cargoinfoid"), "contractCode", c.get("contractCode"),
                    "status", c.get("status"), "statusName", c.get("statusName"), "cWeight", c.get("cWeight"),
                    "cType", c.get("cType"), "totalPrice", c.get("totalPrice"), "msg", c.get("contractCode"),
                    "createTim", c.get("createTim"), "username", c.get("usernameA"));
            for (String k : PLACES) row.put(k, c.get(k));
            for (String k : new String[]{"tNum", "tType", "tLength"}) row.put(k, cargo == null ? "" : cargo.get(k));
            out.add(0, row);
        }
        return Api.map("status", 1, "data", page(out, r));
    }

    /** Publishes the user's open cargo again at the top of the lists, spaced like a publish (nextFabuTime). */
    private static Object resend(Store st, Store.User u, StubServer.Req r) {
        Map<String, Object> c = ownOpenCargo(st, u.name(), r.get("cargoinfoid"));
        if (c == null) return Api.fail("货源不存在或已关闭");
        long wait = (Long) u.info.getOrDefault("nextFabuTime", 0L) - System.currentTimeMillis();
        if (wait > 0) return Api.fail("发布过于频繁，请" + (wait / 1000 + 1) + "秒后再试");
        long now = st.now();
        c.put("createTim", time(now));
        c.put("timestamped", String.valueOf(now));
        long next = System.currentTimeMillis() + CargoApi.FABU_GAP_MS;
        u.info.put("nextFabuTime", next);
        return Api.ok("info", "重新发布成功", "nextFabuTime", next);
    }

    /** Only the owner of open cargo, with a bidder who has no contract on it that is still standing (not cancelled). */
    private static Object cannotSponsor(Store st, Store.User a, StubServer.Req r) {
        if (ownOpenCargo(st, a.name(), r.get("cargoinfoid")) == null) return Api.fail("货源不存在或已关闭");
        Map<String, Object> cargo = cargo(st, r.get("cargoinfoid"));
        if (bid(cargo, r.get("usernameB")) == null) return Api.fail("该车主未参与竞价");
        for (Map<String, Object> c : st.rows("contract")) {
            if (r.get("cargoinfoid").equals(c.get("cargoinfoid")) && r.get("usernameB").equals(c.get("usernameB"))
                    && !"0".equals(str(c, "status"))) return Api.fail("已与该车主签订合同");
        }
        return null;
    }

    /** Party A from the shipper's profile, party B from the bidder's profile and bid, the goods from the cargo. */
    private static Map<String, Object> draft(Store st, Store.User a, String cargoId, String usernameB) {
        Map<String, Object> cargo = cargo(st, cargoId), bid = bid(cargo, usernameB);
        Store.User b = st.users.get(usernameB);
        Map<String, Object> d = Api.map("usernameA", a.name(), "nameA", str(a.info, "name"), "departA", str(a.info, "depart"),
                "companyIDA", str(a.info, "companyID"), "phoneA", str(a.info, "phone1"), "idCardA", str(a.info, "idCard"),
                "usernameB", usernameB, "nameB", b == null ? "" : str(b.info, "name"), "departB", str(bid, "depart"),
                "companyIDB", b == null ? "" : str(b.info, "companyID"),
                "phoneB", str(bid, "phone1").isEmpty() ? usernameB : str(bid, "phone1"),
                "idCardB", b == null ? "" : str(b.info, "idCard"));
        for (String k : PLACES) d.put(k, str(cargo, k));
        for (String k : new String[]{"cWeight", "cType", "price", "note"}) d.put(k, str(cargo, k));
        d.put("totalPrice", str(bid, "bisPrice"));
        for (String k : new String[]{"licNumberB", "driveNameB", "driverphoneB", "cancleReason", "noCancleReason"}) d.put(k, "");
        return d;
    }

    /** The shipper's terms over the draft; the contract then waits for the carrier (status 1). */
    private static Object sponsor(Store st, Store.User a, StubServer.Req r) {
        Object bad = cannotSponsor(st, a, r);
        if (bad != null) return bad;
        Map<String, Object> c = draft(st, a, r.get("cargoinfoid"), r.get("usernameB"));
        for (String k : new String[]{"totalPrice", "nameA", "departA", "phoneA", "idCardA", "startProv", "startCity",
                "startCounty", "endProv", "endCity", "endCounty", "cWeight", "cType", "note", "licNumberB", "driveNameB",
                "driverphoneB"}) c.put(k, r.get(k));
        long now = st.now();
        c.put("contractCode", "HT" + st.newId());
        c.put("cargoinfoid", r.get("cargoinfoid"));
        c.put("status", 1);
        c.put("statusName", "待车主确认");
        c.put("createTim", time(now));
        c.put("done", false);
        st.rows("contract").add(c);
        return Api.ok("info", "签订成功", "contractCode", c.get("contractCode"));
    }

    /** A step by one side ("A" shipper, "B" carrier), from the given statuses of a contract still open, to status to. */
    private static void step(StubServer s, String path, String side, int to, String name, Fields fields, Integer... from) {
        s.route(path, r -> {
            String me = r.user().name();
            Map<String, Object> c = contract(s.store, r.get("contractCode"));
            if (c == null || !me.equals(c.get("username" + side))) return Api.fail("合同不存在或无权操作");
            if (Boolean.TRUE.equals(c.get("done")) || !Arrays.asList(from).contains((Integer) c.get("status"))) {
                return Api.fail("合同当前状态（" + c.get("statusName") + "）不能进行此操作");
            }
            if (fields != null) fields.put(c, r);
            c.put("status", to);
            c.put("statusName", name);
            return Api.ok("info", "操作成功");
        });
    }
}
