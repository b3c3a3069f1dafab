// Stand-in for the app's backend server: the driver-jobs endpoints (the type-1 adverts, the public list filtered by area
// and skills, and a user's own posts: add, mod, resend, delete). Posts are kind "driverJob" with bean/mine/DriverBean fields.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DriverApi {
    /** Skill codes the app sends, with the labels DriverBean.skills carries. */
    private static final Map<String, String> SKILLS = new LinkedHashMap<>();
    private static final String[] FIELDS = {"age", "msg", "province", "city", "county", "tType", "driveAge", "health",
            "minzu", "phone", "idCard"};

    static {
        SKILLS.put("bangua", "半挂");
        SKILLS.put("danche", "单车");
        SKILLS.put("xiaoche", "小车");
        SKILLS.put("daoche", "半挂倒车");
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.route("/action/user/adv/list", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : st.data.getAsJsonArray("adverts")) {
                if (((JsonObject) e).get("type").getAsString().equals(r.get("type"))) out.add(e);
            }
            return Api.map("status", 1, "data", out);
        });
        s.route("/action/user/driverJob/list", r -> {
            r.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> job : newestFirst(st)) {
                if (in(r.get("province"), job.get("province")) && in(r.get("city"), job.get("city"))
                        && in(r.get("county"), job.get("county")) && hasSkill(job, r.get("skills"))) out.add(view(st, job));
            }
            return Api.map("status", 1, "data", page(out, r));
        });
        s.route("/action/user/driverJob/owner/list", r -> {
            String me = r.user().name();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> job : newestFirst(st)) if (me.equals(job.get("username"))) out.add(view(st, job));
            return Api.map("status", 1, "data", page(out, r));
        });
        s.route("/action/user/driverJob/add", r -> {
            Map<String, Object> job = Api.map("id", st.newId(), "username", r.user().name());
            Object error = fill(job, r);
            if (error != null) return error;
            stamp(st, job);
            st.rows("driverJob").add(job);
            return Api.ok("info", "发布成功");
        });
        s.route("/action/user/driverJob/mod", r -> {
            Map<String, Object> job = own(st, r);
            if (job == null) return Api.fail("信息不存在");
            Map<String, Object> copy = new LinkedHashMap<>(job);
            Object error = fill(copy, r);
            if (error != null) return error;
            job.putAll(copy);
            return Api.ok("info", "修改成功");
        });
        s.route("/action/user/driverJob/owner/cf", r -> {
            Map<String, Object> job = own(st, r);
            if (job == null) return Api.fail("信息不存在");
            stamp(st, job);
            return Api.ok("info", "重新发布成功");
        });
        s.route("/action/user/driverJob/owner/del", r -> {
            Map<String, Object> job = own(st, r);
            if (job == null) return Api.fail("信息不存在");
            st.rows("driverJob").remove(job);
            return Api.ok("info", "删除成功");
        });
    }

    /** Copies the request's fields into the post; an error reply for missing or unknown skills and bad codes. */
    private static Object fill(Map<String, Object> job, StubServer.Req r) {
        List<String> labels = new ArrayList<>();
        for (String code : SKILLS.keySet()) job.put(code, 0);
        for (String code : r.get("skills").split(",")) {
            if (!SKILLS.containsKey(code)) return Api.fail(code.isEmpty() ? "司机会的技能不能为空" : "未知的技能" + code);
            labels.add(SKILLS.get(code));
            job.put(code, 1);
        }
        if (!r.get("choiceCla").matches("[12]")) return Api.fail("求职类型不能为空");
        if (!r.get("drvValid").matches("[12]")) return Api.fail("求职时间不能为空");
        job.put("skills", String.join(",", labels));
        job.put("choiceCla", Integer.parseInt(r.get("choiceCla")));
        job.put("drvValid", Integer.parseInt(r.get("drvValid")));
        for (String k : FIELDS) job.put(k, r.get(k));
        return null;
    }

    /** A resend or a new post: it gets the current time and goes to the top of the lists. */
    private static void stamp(Store st, Map<String, Object> job) {
        long now = st.now();
        job.put("sortTim", now);
        job.put("createTim", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
    }

    private static List<Map<String, Object>> newestFirst(Store st) {
        List<Map<String, Object>> jobs = new ArrayList<>(st.rows("driverJob"));
        jobs.sort((a, b) -> Long.compare((Long) b.get("sortTim"), (Long) a.get("sortTim")));
        return jobs;
    }

    /** The post with its owner's name, photo and trust level, as the list shows them. */
    private static Map<String, Object> view(Store st, Map<String, Object> job) {
        Map<String, Object> out = new LinkedHashMap<>(job);
        Map<String, Object> info = st.users.get((String) job.get("username")).info;
        out.put("name", info.get("name"));
        out.put("signedphoto", info.get("signedPhoto"));
        out.put("trustLevel", info.get("trustLevel"));
        return out;
    }

    private static Map<String, Object> own(Store st, StubServer.Req r) {
        String me = r.user().name();
        for (Map<String, Object> job : st.rows("driverJob")) {
            if (me.equals(job.get("username")) && r.get("id").equals(job.get("id"))) return job;
        }
        return null;
    }

    /** An area filter: none or 全部 takes all; a post for a whole province or city (empty or 全部) is in each part of it. */
    private static boolean in(String wanted, Object value) {
        return wanted.isEmpty() || "全部".equals(wanted) || wanted.equals(value) || "".equals(value) || "全部".equals(value);
    }

    /** The skills filter: a post with any of the wanted skill codes. */
    private static boolean hasSkill(Map<String, Object> job, String codes) {
        if (codes.isEmpty()) return true;
        for (String code : codes.split(",")) if (Integer.valueOf(1).equals(job.get(code))) return true;
        return false;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, StubServer.Req r) {
        int size = r.get("size").isEmpty() ? 10 : Integer.parseInt(r.get("size"));
        int from = (Math.max(1, r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"))) - 1) * size;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }
}
