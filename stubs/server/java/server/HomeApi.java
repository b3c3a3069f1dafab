// Stand-in for the app's backend server: the home screens' background endpoints: SOS (publish and poll, kind "sos",
// bean/SOSLoopBean.DataBean fields), the location upload, and the notices (kind "message", bean/MessageBean fields).
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HomeApi {
    static void register(StubServer s) {
        Store st = s.store;
        s.route("/action/user/driver/sos", r -> {
            Store.User u = r.user();
            st.rows("sos").add(Api.map("id", st.newId(), "createTim", st.now(), "username", u.name(),
                    "driverName", r.get("driverName"), "rescueMsg", r.get("rescueMsg"), "lat", number(r.get("lat")),
                    "lng", number(r.get("lng")), "phone1", r.get("phone1")));
            return Api.ok("info", "发布成功");
        });
        s.route("/action/user/loop/sos", r -> {
            r.user();
            long since = r.get("timestamped").isEmpty() ? 0 : Long.parseLong(r.get("timestamped"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> sos : st.rows("sos")) if ((Long) sos.get("createTim") > since) out.add(sos);
            return Api.map("status", 1, "data", out);
        });
        s.route("/action/user/addr/up", r -> {
            Store.User u = r.user();
            u.info.put("lat", r.get("lat"));
            u.info.put("lng", r.get("lng"));
            return Api.ok();
        });
        s.route("/action/user/message/list", r -> notices(st, r.user().name(), r));
    }

    private static double number(String s) {
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** With msgeIds: marks those of the user's notices read. Else the user's notices newer than createTim, newest first. */
    private static Object notices(Store st, String user, StubServer.Req r) {
        List<String> ids = Arrays.asList(r.get("msgeIds").split(","));
        long since = r.get("createTim").isEmpty() ? 0 : Long.parseLong(r.get("createTim"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : st.rows("message")) {
            if (!user.equals(m.get("username"))) continue;
            if (r.p.containsKey("msgeIds")) {
                if (ids.contains(String.valueOf(m.get("id")))) m.put("status", 1);
            } else if (Long.parseLong(String.valueOf(m.get("createTim"))) > since) {
                out.add(0, m);
            }
        }
        return r.p.containsKey("msgeIds") ? Api.ok("info", "已设为已读") : Api.map("status", 1, "data", out);
    }

    /** A notice for a user, as the back office sends one. */
    public static Map<String, Object> notice(Store st, String user, String type, String comment) {
        synchronized (st) {
            Map<String, Object> m = Api.map("id", st.newId(), "username", user, "type", type, "comment", comment,
                    "createTim", String.valueOf(st.now()), "fromUser", "admin", "fromUsername", "系统", "imgUrl", "", "status", 0);
            st.rows("message").add(m);
            return m;
        }
    }
}
