// Stand-in for the app's backend server (ApiConstants.HOST2, http://server.example:81/app/): an in-memory HTTP server on
// 127.0.0.1:81, started once per JVM by the tests and the start. Each endpoint does its work on the state in Store.
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int PORT = 81;
    public static final String FILES = "http://server.example:81/files/";
    static final Gson GSON = new Gson();
    private static StubServer instance;

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();

    public interface Handler {
        Object handle(StubServer.Req r) throws Exception;
    }

    /** Thrown by Req.user() for an unknown access_token; answered with "notLogin". */
    static class NotLogin extends RuntimeException {
    }

    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                StubServer s = new StubServer();
                HttpServer http = HttpServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), PORT), 50);
                http.createContext("/", s::serve);
                http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
                Api.register(s);
                instance = s;
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return instance;
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            byte[] body = readAll(ex.getRequestBody());
            byte[] out;
            String type = "application/json;charset=utf-8";
            if (path.startsWith("/files/")) {
                out = store.files.get(path.substring(7));
                type = "application/octet-stream";
            } else {
                Req r = new Req(this, path.replaceFirst("^/app", ""), ex.getRequestHeaders().getFirst("Content-Type"), body);
                Handler h = routes.get(r.path);
                Object reply;
                if (h == null) {
                    reply = Api.fail("unknown path " + r.path);
                } else {
                    try {
                        synchronized (store) {
                            reply = h.handle(r);
                        }
                    } catch (NotLogin e) {
                        reply = Api.map("status", 0, "type", "notLogin", "info", "notLogin", "error", "notLogin");
                    }
                }
                out = (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
            }
            if (out == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", type);
                ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*"); // the used-car page runs from file://
                ex.sendResponseHeaders(200, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /** One request: the JSON "params" field merged with flat form fields; files from a multipart body. */
    public static class Req {
        final StubServer server;
        public final String path;
        public final Map<String, String> p = new LinkedHashMap<>();
        public final Map<String, String> fileUrls = new LinkedHashMap<>();

        Req(StubServer server, String path, String contentType, byte[] body) {
            this.server = server;
            this.path = path;
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9), body);
            } else {
                for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                    if (kv.isEmpty()) continue;
                    int i = kv.indexOf('=');
                    field(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
                }
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        private void field(String name, String value) {
            if (name.equals("params")) {
                Map<String, Object> m = GSON.fromJson(value, new TypeToken<Map<String, Object>>() { }.getType());
                if (m != null) m.forEach((k, v) -> p.put(k, v == null ? null : String.valueOf(v)));
            } else {
                p.put(name, value);
            }
        }

        private void parseMultipart(String boundary, byte[] body) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String data = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                String name = between(headers, "name=\"", "\"");
                String file = between(headers, "filename=\"", "\"");
                if (name == null) continue;
                if (file != null) {
                    fileUrls.put(name, server.store.saveFile(file, data.getBytes(StandardCharsets.ISO_8859_1)));
                } else {
                    field(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String between(String s, String a, String b) {
            int i = s.indexOf(a);
            if (i < 0) return null;
            int j = s.indexOf(b, i + a.length());
            return j < 0 ? null : s.substring(i + a.length(), j);
        }

        public String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        /** The account behind access_token, or NotLogin. */
        public Store.User user() {
            Store.User u = server.store.byToken(get("access_token"));
            if (u == null) throw new NotLogin();
            return u;
        }
    }
}
