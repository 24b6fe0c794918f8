// Stand-in for the app's backend, which cannot be had: a small in-memory HTTP server speaking the app's contract.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves every path of the app's contract (shared/gaps/server.md) on 127.0.0.1, keeping users, tokens and
 * report records in memory. Accounts and the unit tree come from stubs/server/seed.json (working directory).
 */
public final class StubServer {

    /** Operations answered without a token. */
    private static final Set<String> PUBLIC = Set.of("login", "register", "tree", "isUpdate");

    record Dept(int id, String name, int parentId, int level) {
    }

    static final class User {
        String loginName, password, userName, phone, level;
        int deptId;
        final List<String> types = new ArrayList<>();
    }

    /** A refusal: answered as {code, msg}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final Map<Integer, Dept> depts = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Reports reports = new Reports(this);
    private final Gson gson = new Gson();
    private final HttpServer http;
    private int latestCode = 1, updateMode = 2, nextDeptId = 1;

    private StubServer(int port) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of("stubs/server/seed.json"))).getAsJsonObject();
        seed.getAsJsonArray("depts").forEach(d -> addDept(d.getAsJsonObject(), 0, 1));
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.loginName = o.get("loginName").getAsString();
            u.password = o.get("password").getAsString();
            u.userName = o.get("userName").getAsString();
            u.phone = o.get("userPhone").getAsString();
            u.level = o.get("level").getAsString();
            u.deptId = o.get("deptId").getAsInt();
            users.put(u.loginName, u);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private void addDept(JsonObject o, int parentId, int level) {
        int id = o.get("deptId").getAsInt();
        depts.put(id, new Dept(id, o.get("deptName").getAsString(), parentId, level));
        nextDeptId = Math.max(nextDeptId, id + 1);
        if (o.has("children")) o.getAsJsonArray("children").forEach(c -> addDept(c.getAsJsonObject(), id, level + 1));
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Upgrade check: version_code below code answers mode (1 forced, 2 optional), else 0. */
    public synchronized void setLatestVersion(int code, int mode) {
        latestCode = code;
        updateMode = mode;
    }

    /** Copies of the stored records of a type ("pig", ...) in a namespace ("son", "N0", "N1", "N2"). */
    public synchronized List<Map<String, Object>> records(String type, String namespace) {
        return reports.copy(type, namespace);
    }

    /** Args: port [latestVersionCode [updateMode]]. */
    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1) s.setLatestVersion(Integer.parseInt(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 2);
        System.out.println("StubServer listening on http://127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        Object body;
        int status = 200;
        try {
            body = dispatch(ex);
        } catch (Fail f) {
            body = result(f.code, f.getMessage(), null);
            if (f.code == 404) status = 404;
        } catch (RuntimeException e) {
            body = result(500, "服务器错误: " + e.getMessage(), null);
        }
        byte[] bytes = gson.toJson(body).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Object dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        ReportType.Route r = ReportType.PATHS.get(path);
        String id = "";
        int slash = path.lastIndexOf('/');
        if (r == null && slash >= 0) {
            r = ReportType.PATHS.get(path.substring(0, slash));
            id = path.substring(slash + 1);
            if (r != null && !r.takesId()) r = null;
        }
        if (r == null) throw new Fail(404, "接口不存在: /" + path);
        String token = ex.getRequestHeaders().getFirst("token");
        User u = token == null ? null : tokens.get(token);
        if (u == null && !PUBLIC.contains(r.op())) throw new Fail(401, "登录已失效，请重新登录");
        Map<String, String> form = form(ex);
        switch (r.op()) {
            case "login": {
                User l = users.get(form.getOrDefault("username", ""));
                if (l == null || !l.password.equals(form.get("password"))) throw new Fail(500, "用户名或密码错误");
                String t = UUID.randomUUID().toString();
                tokens.put(t, l);
                return ok(t);
            }
            case "register":
                return register(form);
            case "tree":
                return tree(0);
            case "isUpdate":
                int code = intOr(ex.getRequestHeaders().getFirst("version_code"), 0);
                return result(0, "", Map.of("isUpdate", code >= latestCode ? 0 : updateMode));
            case "role":
                return u.level != null ? List.of(u.level) : u.types;
            case "logout":
                tokens.remove(token);
                return ok("");
            case "root":
                throw new Fail(500, "未知的上报类型");
            default:
                return reports.handle(r, u, form, id);
        }
    }

    private Object register(Map<String, String> f) {
        String name = f.getOrDefault("loginName", "");
        if (name.isEmpty()) throw new Fail(500, "登录账号不能为空");
        if (users.containsKey(name)) throw new Fail(500, "登录账号" + name + "已存在");
        Dept county = depts.get(intOr(f.get("deptId"), -1));
        if (county == null || county.level() != 3) throw new Fail(500, "请选择所属单位");
        User u = new User();
        u.loginName = name;
        u.password = f.getOrDefault("password", "");
        u.userName = f.getOrDefault("userName", "");
        u.phone = f.getOrDefault("userPhone", "");
        for (Map<String, String> c : indexed(f, "tMerchantTypeList").values()) {
            ReportType t = ReportType.byCode(c.get("typeName"));
            if (t != null && !u.types.contains(t.key)) u.types.add(t.key);
        }
        if (u.types.isEmpty() && "2".equals(f.get("merchantAttribute"))) u.types.add("villageBreed");
        u.deptId = nextDeptId++;
        depts.put(u.deptId, new Dept(u.deptId, f.getOrDefault("merchantName", name), county.id(), 4));
        users.put(name, u);
        return ok("注册成功");
    }

    /** Province -> city -> county as AddressBeanItem / Children / ChildrenX (both trees are the unit tree). */
    private List<Map<String, Object>> tree(int parentId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Dept d : depts.values()) {
            if (d.parentId() != parentId || d.level() > 3) continue;
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("children", tree(d.id()));
            n.put("level", d.level());
            n.put("parentId", d.parentId());
            n.put("deptId", d.id());
            n.put("deptName", d.name());
            n.put("id", d.id());
            n.put("name", d.name());
            out.add(n);
        }
        return out;
    }

    /** True when dept deptId is the user's dept or below it. */
    boolean inScope(User u, int deptId) {
        for (Dept d = depts.get(deptId); d != null; d = depts.get(d.parentId())) {
            if (d.id() == u.deptId) return true;
        }
        return false;
    }

    static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return result(0, "操作成功", data);
    }

    static int intOr(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Form keys "list[i].field" grouped by i. */
    static TreeMap<Integer, Map<String, String>> indexed(Map<String, String> form, String list) {
        TreeMap<Integer, Map<String, String>> out = new TreeMap<>();
        form.forEach((k, v) -> {
            int end = k.indexOf("].");
            if (k.startsWith(list + "[") && end > 0) {
                out.computeIfAbsent(Integer.parseInt(k.substring(list.length() + 1, end)), i -> new LinkedHashMap<>())
                        .put(k.substring(end + 2), v);
            }
        });
        return out;
    }

    /** Query and x-www-form-urlencoded body, UTF-8. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        for (String s : new String[]{ex.getRequestURI().getRawQuery(), body}) {
            if (s == null || s.isEmpty()) continue;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        return m;
    }
}
