// Stand-in for the app's backend server: its in-memory state, and the reference data read from server-data.json.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    /** Reference data: regions, dictionary, agents, adverts, version. */
    public final JsonObject data;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> codes = new LinkedHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Stored rows by kind (cargo, vehicle, route, contract, message, sos, driverJob, ...). */
    public final Map<String, List<Map<String, Object>>> rows = new LinkedHashMap<>();
    private long lastId = 1000;
    private long lastTime;

    Store() {
        data = JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream("/server-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // The update file that the version data names: a placeholder standing in for the new build.
        String update = data.getAsJsonObject("version").get("updateUrl").getAsString().replaceFirst(".*/", "");
        try (InputStream in = Store.class.getResourceAsStream("/" + update)) {
            files.put(update, in.readAllBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class User {
        public final Map<String, Object> info = new LinkedHashMap<>();
        public final Map<String, Object> driverInfo = new LinkedHashMap<>();
        public String password;
        /** The latest session's token; every session in tokens stays valid until the password changes. */
        public String token;
        public final Set<String> tokens = new HashSet<>();
        public String hxPassword;
        public double balance;

        public String name() {
            return (String) info.get("username");
        }
    }

    public User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (u.tokens.contains(token)) return u;
        return null;
    }

    public String newId() {
        return String.valueOf(++lastId);
    }

    /** A strictly increasing time in ms, so rows published in the same ms still page apart. */
    public long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    public List<Map<String, Object>> rows(String kind) {
        return rows.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    String saveFile(String name, byte[] bytes) {
        String id = UUID.randomUUID() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "");
        files.put(id, bytes);
        return StubServer.FILES + id;
    }
}
