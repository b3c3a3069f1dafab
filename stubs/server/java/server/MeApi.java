// Stand-in for the app's backend server: the "me" endpoints (support phones, a user's profile and sources, the car
// library with its photos, the certification photos, and the recharge orders, which no endpoint ever marks paid).
package server;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeApi {
    private static final String[] PHONES = {"phone1", "phone2", "phone3", "phone4", "shortPhone"};
    private static final String[] CAR = {"licNumber", "driverName", "telephone", "driveCode", "drivingCode", "carLength",
            "carType", "carTons", "wishFlow", "note"};

    static void register(StubServer s) {
        Store st = s.store;
        s.route("/action/user/agent/phone", r -> {
            List<String> phones = new ArrayList<>();
            for (JsonElement e : st.data.getAsJsonArray("agentPhones")) phones.add(e.getAsString());
            return Api.ok("phone", String.join(",", phones));
        });
        s.route("/action/user/find", r -> profile(st, r.user(), r.get("username")));
        s.route("/action/user/find/vehicleInfo/list", r -> {
            r.user();
            return Api.map("status", 1, "data", page(hidePhones(owned(st, "vehicle", r.get("username"))), r));
        });
        s.route("/action/user/find/cargoInfo/list", r -> {
            r.user();
            return Api.map("status", 1, "data", page(hidePhones(owned(st, "cargo", r.get("username"))), r));
        });
        s.route("/action/user/find/vehicle/list", r -> {
            r.user();
            return Api.map("status", 1, "data", owned(st, "car", r.get("username")));
        });
        s.route("/action/vehicle/list", r -> Api.map("status", 1, "data", owned(st, "car", r.user().name())));
        s.route("/action/vehicle/add", r -> addCar(st, r.user().name(), r));
        s.route("/action/vehicle/update", r -> {
            Map<String, Object> car = car(st, r.user().name(), "id", r.get("id"));
            if (car == null) return Api.fail("车辆不存在");
            for (String k : CAR) if (r.p.containsKey(k)) car.put(k, r.get(k));
            return Api.ok("info", "修改成功");
        });
        s.route("/action/vehicle/del", r -> {
            Map<String, Object> car = car(st, r.user().name(), "licNumber", r.get("licNumber"));
            if (car == null) return Api.fail("车辆不存在");
            st.rows("car").remove(car);
            return Api.ok("info", "删除车辆成功");
        });
        carPhoto(s, "vehiclePhoto", "vehiclePhoto");
        carPhoto(s, "vehicleDrivePhoto", "drivePhoto");
        carPhoto(s, "vehicleDrivingPhoto", "drivingPhoto");
        userPhoto(s, "avator", "signedPhoto");
        userPhoto(s, "idCard", "idCardPhoto");
        userPhoto(s, "bisLicence", "zhizhaoPhoto");
        userPhoto(s, "driveLicence", "driveLicencePhoto");
        userPhoto(s, "drivingLicence", "drivingLicencePhoto");
        s.route("/action/user/image-type/upload", r -> {
            Store.User u = r.user();
            String field = "1".equals(r.get("type")) ? "roadTransPermitPhoto" : "2".equals(r.get("type")) ? "certificatePhoto" : null;
            if (field == null) return Api.fail("图片类型错误");
            return savePhoto(u.info, field, r.fileUrls.get("avator"));
        });
        s.route("/action/order/charge/list", r -> {
            r.user();
            return Api.map("status", 1, "info", st.data.get("charges"));
        });
        s.route("/action/order/charge/get", r -> chargeOrder(st, r.user(), r.get("id")));
        s.route("/action/order/charge/sign/get", r -> sign(st, r.get("orderNo"), r.get("payType")));
    }

    /** Another user's profile; the phone numbers only for the user themself or a member. */
    private static Object profile(Store st, Store.User me, String username) {
        Store.User u = st.users.get(username);
        if (u == null) return Api.fail("用户不存在");
        Map<String, Object> info = new LinkedHashMap<>(u.info);
        info.remove("hxPassword");
        if (u != me && !"1".equals(String.valueOf(me.info.get("isvip")))) for (String k : PHONES) info.put(k, "");
        return Api.ok("info", info);
    }

    /** The rows of a kind that belong to the user, newest first. */
    private static List<Map<String, Object>> owned(Store st, String kind, String username) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : st.rows(kind)) if (username.equals(m.get("username"))) out.add(0, m);
        return out;
    }

    private static List<Map<String, Object>> hidePhones(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : rows) {
            Map<String, Object> c = new LinkedHashMap<>(m);
            for (int i = 0; i < 4; i++) c.remove(PHONES[i]);
            out.add(c);
        }
        return out;
    }

    /** 1-based page of the given size (default 10). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, StubServer.Req r) {
        int size = r.get("size").isEmpty() ? 10 : Integer.parseInt(r.get("size"));
        int from = (Math.max(1, r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"))) - 1) * size;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    private static Map<String, Object> car(Store st, String username, String key, String value) {
        for (Map<String, Object> c : st.rows("car")) {
            if (username.equals(c.get("username")) && value.equals(c.get(key))) return c;
        }
        return null;
    }

    private static Object addCar(Store st, String username, StubServer.Req r) {
        if (r.get("licNumber").isEmpty()) return Api.fail("请输入车牌号");
        if (car(st, username, "licNumber", r.get("licNumber")) != null) return Api.fail("该车牌号已添加");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", st.newId());
        c.put("username", username);
        for (String k : CAR) c.put(k, r.get(k));
        for (String k : new String[]{"vehiclePhoto", "drivePhoto", "drivingPhoto"}) c.put(k, r.fileUrls.getOrDefault(k, ""));
        c.put("createTim", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(st.now())));
        st.rows("car").add(c);
        return Api.ok("info", "添加车辆成功");
    }

    /** /action/{part}/upload: the file part named like the path sets the photo of the user's car with licNumber. */
    private static void carPhoto(StubServer s, String part, String field) {
        s.route("/action/" + part + "/upload", r -> {
            Map<String, Object> car = car(s.store, r.user().name(), "licNumber", r.get("licNumber"));
            if (car == null) return Api.fail("车辆不存在");
            return savePhoto(car, field, r.fileUrls.get(part));
        });
    }

    /** /action/user/{kind}/upload: the file part "avator" becomes the user's photo of that kind. */
    private static void userPhoto(StubServer s, String kind, String field) {
        s.route("/action/user/" + kind + "/upload", r -> savePhoto(r.user().info, field, r.fileUrls.get("avator")));
    }

    private static Object savePhoto(Map<String, Object> into, String field, String url) {
        if (url == null) return Api.fail("请选择图片");
        into.put(field, url);
        return Api.ok("info", "上传成功", "url", url);
    }

    /** A new unpaid recharge order for the chosen amount. */
    private static Object chargeOrder(Store st, Store.User u, String id) {
        for (JsonElement e : st.data.getAsJsonArray("charges")) {
            if (!e.getAsJsonObject().get("id").getAsString().equals(id)) continue;
            long now = st.now();
            Map<String, Object> o = Api.map("createTim", now, "orderDesc", e.getAsJsonObject().get("fieldname").getAsString(),
                    "orderMoney", e.getAsJsonObject().get("funds").getAsDouble(), "orderNo", "CZ" + now, "orderState", 0,
                    "orderType", "charge", "userBuyFile", "", "userBuyId", Long.parseLong(id), "username", u.name());
            st.rows("chargeOrder").add(o);
            return Api.ok("info", o);
        }
        return Api.fail("充值金额不存在");
    }

    /** The pay request for an unpaid order, signed (MD5 of its sorted fields); the order stays unpaid. */
    private static Object sign(Store st, String orderNo, String payType) throws Exception {
        if (!"wx".equals(payType)) return Api.fail("不支持的支付方式");
        for (Map<String, Object> o : st.rows("chargeOrder")) {
            if (!orderNo.equals(o.get("orderNo"))) continue;
            if (!Integer.valueOf(0).equals(o.get("orderState"))) return Api.fail("订单已处理");
            Map<String, Object> req = Api.map("noncestr", Long.toHexString(st.now()), "package", "Sign=WXPay",
                    "partnerid", "1000000001", "prepayid", "wx" + orderNo, "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder text = new StringBuilder();
            req.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02X", b));
            }
            req.put("sign", sign.toString());
            return Api.ok("info", req);
        }
        return Api.fail("订单不存在");
    }
}
