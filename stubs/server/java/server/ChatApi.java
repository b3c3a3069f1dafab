// Stand-in for the app's backend server: the chat directory (/action/user/find/hxUser/list maps chat accounts to names and
// photos: users by their hxAccount, "jjwl_" + phone, and the fixed service accounts in server-data.json "hxAccounts").
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatApi {
    static void register(StubServer s) {
        Store st = s.store;
        s.route("/action/user/find/hxUser/list", r -> {
            r.user();
            List<Map<String, Object>> found = new ArrayList<>();
            for (String hx : r.get("hxUsernames").split(",")) {
                Map<String, Object> u = hxUser(st, hx.trim());
                if (u != null) found.add(u);
            }
            return Api.map("status", 1, "data", found);
        });
    }

    private static Map<String, Object> hxUser(Store st, String hx) {
        for (Store.User u : st.users.values()) {
            if (hx.equals(u.info.get("hxAccount"))) {
                return Api.map("hxUsername", hx, "name", u.info.get("name"), "signedPhoto", u.info.get("signedPhoto"));
            }
        }
        JsonObject fixed = st.data.getAsJsonObject("hxAccounts").getAsJsonObject(hx);
        return fixed == null ? null : Api.map("hxUsername", hx, "name", fixed.get("name").getAsString(), "signedPhoto", "");
    }
}
