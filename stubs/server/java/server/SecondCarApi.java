// Stand-in for the app's backend server: publishing a used car (STATIC_HOST /action/second/hand/car/add, multipart with
// up to eight photos file01..file08), stored as kind "secondCar" for the account behind the token; and the used-car
// page's list (all cars, or with mine=1 the token's own), newest first.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SecondCarApi {
    private static final String[] FIELDS = {"province", "city", "county", "cTitle", "numberTime", "licheng", "cLength",
            "cNote", "idCard", "phone1", "price", "horsePower"};

    static void register(StubServer s) {
        Store st = s.store;
        s.route("/action/second/hand/car/add", r -> add(st, r.user(), r));
        s.route("/action/second/hand/car/list", r -> {
            String mine = "1".equals(r.get("mine")) ? r.user().name() : null;
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> car : st.rows("secondCar")) {
                if (mine != null && !mine.equals(car.get("username"))) continue;
                Map<String, Object> shown = new LinkedHashMap<>(car);
                shown.remove("idCard");
                shown.remove("phone1");
                out.add(0, shown);
            }
            return Api.map("status", 1, "data", out);
        });
    }

    private static Object add(Store st, Store.User u, StubServer.Req r) {
        if (r.get("cTitle").isEmpty() || r.get("city").isEmpty()) return Api.fail("请填写完整的车辆信息");
        if (!r.get("price").matches("\\d+")) return Api.fail("价格不正确");
        Map<String, Object> car = Api.map("id", st.newId(), "username", u.name(), "createTim", st.now());
        for (String k : FIELDS) car.put(k, r.get(k));
        List<String> photos = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            String url = r.fileUrls.get("file0" + i);
            if (url != null) photos.add(url);
        }
        car.put("photos", photos);
        st.rows("secondCar").add(car);
        return Api.ok("id", car.get("id"), "info", "发布成功");
    }
}
