// Stand-in for the app's server (not part of the project's sources): a small in-memory HTTP server on loopback that
// speaks the JSON the app's vo classes map ({code, msg, data, count}; code 200 on success, 1001 when not logged in).
// Started by the tests and by the README's start command; each *Api class registers the endpoints of one area.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != parts.length) return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                else if (!parts[i].equals(path[i])) return null;
            }
            return vars;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static StubServer running;

    private final List<Route> routes = new ArrayList<>();
    /** session cookie -> user id */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private HttpServer http;

    /** Starts the server once per JVM on a free loopback port (or the given one); returns its base url. */
    public static synchronized String start(int port) throws Exception {
        if (running == null) {
            StubServer server = new StubServer();
            Data.seed();
            AccountApi.register(server);
            SocialApi.register(server);
            AuctionApi.register(server);
            OrderApi.register(server);
            WalletApi.register(server);
            ReleaseApi.register(server);
            MineApi.register(server);
            MessageApi.register(server);
            server.listen(port);
            running = server;
        }
        return running.baseUrl();
    }

    /** The server forgets every session, as when sessions expire: the next call that needs a login answers 1001. */
    public static synchronized void expireSessions() {
        if (running != null) running.sessions.clear();
    }

    public static void main(String[] args) throws Exception {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + url);
    }

    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, "api/" + pattern, handler));
    }

    private void listen(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static void log(String message) {
        System.out.println("[stub-server] " + message);
    }

    private void serve(HttpExchange exchange) {
        try {
            Req req = new Req(exchange);
            String cookie = req.cookie("SESSION");
            if (cookie != null) req.userId = sessions.get(cookie);
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            Object result = null;
            boolean found = false;
            for (Route route : routes) {
                Map<String, String> vars = route.match(exchange.getRequestMethod(), path);
                if (vars != null) {
                    req.pathVars = vars;
                    try {
                        result = route.handler.handle(req);
                    } catch (NotLoggedIn e) {
                        result = Res.login();
                    }
                    found = true;
                    break;
                }
            }
            // uploads, and their big / small thumbnails (the same picture here)
            if (!found && path.length > 1 && path[1].equals("file")) {
                byte[] bytes = Data.FILES.get(exchange.getRequestURI().getPath().substring(4).replaceFirst("[-.]thumbnail\\.", "."));
                reply(exchange, bytes == null ? 404 : 200, "image/jpeg", bytes == null ? new byte[0] : bytes);
                return;
            }
            if (!found) {
                log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> no such endpoint");
                result = Res.fail(404, "no such endpoint");
            }
            if (req.login != null) {
                String session = UUID.randomUUID().toString();
                sessions.put(session, req.login);
                exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/");
            }
            reply(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static final class NotLoggedIn extends RuntimeException {
    }

    /** One request: query, form and multipart fields in params, uploaded files in files, the session's user. */
    public static final class Req {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public Map<String, String> pathVars = new HashMap<>();
        public String body = "";
        public String userId;
        /** set by a handler to log this user in: the reply carries a new session cookie */
        public String login;
        private final HttpExchange exchange;

        Req(HttpExchange exchange) throws Exception {
            this.exchange = exchange;
            parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] raw = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9));
            } else {
                body = new String(raw, StandardCharsets.UTF_8);
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseQuery(body);
            }
        }

        /** The logged-in user; without one the endpoint answers 1001 (the app's re-login dialog). */
        public Data.User me() {
            Data.User user = Data.user(userId);
            if (user == null) throw new NotLoggedIn();
            return user;
        }

        public String cookie(String name) {
            String header = exchange.getRequestHeaders().getFirst("Cookie");
            if (header == null) return null;
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
            return null;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? pathVars.get(name) : value;
        }

        public String get(String name, String fallback) {
            String value = get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int getInt(String name, int fallback) {
            String value = get(name);
            return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
        }

        public double getDouble(String name, double fallback) {
            String value = get(name);
            return value == null || value.isEmpty() ? fallback : Double.parseDouble(value);
        }

        public <T> T json(Class<T> type) {
            return GSON.fromJson(body, type);
        }

        private void parseQuery(String query) throws Exception {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }

        private void parseMultipart(byte[] raw, String boundary) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = between(head, "name=\"", "\"");
                if (name == null) continue;
                if (head.contains("filename=\"")) {
                    String key = name;
                    for (int i = 1; files.containsKey(key); i++) key = name + "#" + i;
                    files.put(key, content.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String between(String text, String start, String end) {
            int i = text.indexOf(start);
            if (i < 0) return null;
            int j = text.indexOf(end, i + start.length());
            return j < 0 ? null : text.substring(i + start.length(), j);
        }

        private static byte[] readAll(InputStream in) throws Exception {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
