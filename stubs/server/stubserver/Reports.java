// Stand-in for the app's backend, which cannot be had: the report records and what each operation does to them.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.User;
import static stubserver.StubServer.intOr;
import static stubserver.StubServer.ok;

/**
 * Records per type and namespace: son (daily entries), N0 (farm months), N1 (county summaries), N2 (city
 * summaries). A record is a map of id, deptId, deptName, createTime, month, status, reportType, createBy,
 * userName, phonenumber, parentId, the posted fields (numbers as BigDecimal), and for villageBreed (and
 * summaries of other) "items", one map per breedName / typeName. Summaries keep "sourceIds"; sources that
 * were reported up keep "upRecordId".
 */
final class Reports {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<String> BREEDS = List.of("猪", "肉鸡", "蛋鸡", "奶牛", "肉牛", "山羊", "绵羊");
    private static final List<String> COMMON = List.of("deptId", "deptName", "createTime", "status", "reportType",
            "createBy", "userName", "phonenumber", "parentId");

    private final StubServer server;
    private final Map<String, List<Map<String, Object>>> store = new HashMap<>();
    private int nextId = 1;

    Reports(StubServer server) {
        this.server = server;
    }

    private List<Map<String, Object>> all(ReportType t, String ns) {
        return store.computeIfAbsent(t.key + "/" + ns, k -> new ArrayList<>());
    }

    Object handle(ReportType.Route r, User u, Map<String, String> f, String pathId) {
        ReportType t = r.type();
        String ns = r.ns();
        switch (r.op()) {
            case "add":
                return add(t, ns, u, f);
            case "edit":
                read(t, find(t, ns, u, f.get("id")), f);
                return ok("修改成功");
            case "list":
                return list(t, ns, u, f);
            case "detail":
                return ok(detail(t, ns, find(t, ns, u, pathId), true));
            case "status":
                return status(t, ns, u, f);
            case "reject":
                reject(t, ns, find(t, ns, u, f.get("id")));
                return ok("驳回成功");
            case "up":
                return up(t, ns, u, f.getOrDefault("ids", ""));
            case "gather": {
                Map<String, Object> g = newRecord(u, u.deptId);
                sum(t, sources(t, ns, u, pathId), g);
                return ok(detail(t, ns, g, false));
            }
            case "prefill":
                return prefill(t, u);
            case "realtime":
                return realtime(t, ns, u, f);
            default:
                throw new IllegalStateException(r.op());
        }
    }

    /** M3: a daily entry (also folded into the farm's month record) or, for other/villageBreed, an N0 record. */
    private Object add(ReportType t, String ns, User u, Map<String, String> f) {
        if (!u.types.contains(t.key)) throw new Fail(500, "未开通该养殖品类");
        Map<String, Object> rec = newRecord(u, u.deptId);
        read(t, rec, f);
        if (t.key.equals("pig")) rec.put("swZ", dec(rec.get("swMz")).add(dec(rec.get("swFz"))).add(dec(rec.get("swZz"))));
        save(t, ns, rec);
        if (ns.equals("son")) month(t, u, rec);
        return ok(String.valueOf(rec.get("id")));
    }

    /** §3.3: stocks and averages take the latest entry, the other fields add up, while the month is still 0/0. */
    private void month(ReportType t, User u, Map<String, Object> entry) {
        Map<String, Object> m = null;
        for (Map<String, Object> rec : all(t, "N0")) {
            if (rec.get("deptId").equals(entry.get("deptId")) && rec.get("month").equals(entry.get("month"))
                    && "0".equals(rec.get("status")) && "0".equals(rec.get("reportType")) && !rec.containsKey("upRecordId")) {
                m = rec;
            }
        }
        if (m == null) {
            m = save(t, "N0", newRecord(u, u.deptId));
        }
        for (String k : t.numeric()) {
            boolean latest = t.stock.contains(k) || t.avg.contains(k);
            m.put(k, latest ? dec(entry.get(k)) : dec(m.get(k)).add(dec(entry.get(k))));
        }
        for (String k : t.texts) {
            if (entry.containsKey(k)) m.put(k, entry.get(k));
        }
    }

    /** H9: the latest entry of every farm in scope, newest first, as flat Row + row-class objects. */
    private Object realtime(ReportType t, String ns, User u, Map<String, String> f) {
        Map<Object, Map<String, Object>> latest = new LinkedHashMap<>();
        for (Map<String, Object> e : all(t, ns)) {
            if (!server.inScope(u, (int) e.get("deptId"))) continue;
            latest.remove(e.get("deptId"));
            latest.put(e.get("deptId"), e);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        latest.values().forEach(e -> rows.add(row(t, e)));
        Collections.reverse(rows);
        return page(rows, f);
    }

    private Object list(ReportType t, String ns, User u, Map<String, String> f) {
        String status = f.getOrDefault("status", ""), reportType = f.getOrDefault("reportType", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> rec : all(t, ns)) {
            int dept = (int) rec.get("deptId");
            if (!server.inScope(u, dept)
                    || !status.isEmpty() && !status.equals(rec.get("status"))
                    || !reportType.isEmpty() && !reportType.equals(rec.get("reportType"))
                    // reported-up records leave the queues of the level above them (H1, H6)
                    || rec.containsKey("upRecordId") && dept != u.deptId) continue;
            rows.add(row(t, rec));
        }
        if (!"asc".equals(f.get("isAsc"))) Collections.reverse(rows);
        return page(rows, f);
    }

    /** ReportMonthlyItemData: {code, msg, rows, total}, pageNum 1-based. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, String> f) {
        int size = Math.max(1, intOr(f.get("pageSize"), 10));
        int from = Math.min(rows.size(), Math.max(0, intOr(f.get("pageNum"), 1) - 1) * size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", "");
        m.put("rows", rows.subList(from, Math.min(rows.size(), from + size)));
        m.put("total", rows.size());
        return m;
    }

    /** M6, H2, H11: store the posted pair; at city/province the reject pair of pig/beefCattle/villageBreed returns the sources. */
    private Object status(ReportType t, String ns, User u, Map<String, String> f) {
        Map<String, Object> rec = find(t, ns, u, f.get("id"));
        String status = f.getOrDefault("status", ""), reportType = f.getOrDefault("reportType", "");
        if (reportType.isEmpty()) reportType = "0";
        if (t.pairReject && !ns.equals("N0") && t.state(below(ns)).equals(status + "/" + reportType)) {
            reject(t, ns, rec);
            return ok("驳回成功");
        }
        rec.put("status", status);
        rec.put("reportType", reportType);
        return ok("操作成功");
    }

    /** §3.4 rule 5: the summary goes, its sources return to the reporting level's queue. */
    private void reject(ReportType t, String ns, Map<String, Object> summary) {
        all(t, ns).remove(summary);
        String[] state = t.state(below(ns)).split("/");
        for (Map<String, Object> rec : all(t, below(ns))) {
            if (summary.get("id").equals(rec.get("upRecordId"))) {
                rec.remove("upRecordId");
                rec.put("status", state[0]);
                rec.put("reportType", state[1]);
            }
        }
    }

    /** H7: one summary of the caller's unit from the named records of the namespace below. */
    private Object up(ReportType t, String ns, User u, String ids) {
        List<Map<String, Object>> sources = sources(t, below(ns), u, ids);
        if (sources.isEmpty()) throw new Fail(500, "没有可上报的记录");
        for (Map<String, Object> rec : sources) {
            if (rec.containsKey("upRecordId")) throw new Fail(500, "记录" + rec.get("id") + "已上报");
        }
        Map<String, Object> summary = newRecord(u, u.deptId);
        String[] state = t.state(ns).split("/");
        summary.put("status", state[0]);
        summary.put("reportType", state[1]);
        List<Object> sourceIds = new ArrayList<>();
        sources.forEach(rec -> sourceIds.add(rec.get("id")));
        summary.put("sourceIds", sourceIds);
        sum(t, sources, summary);
        save(t, ns, summary);
        sources.forEach(rec -> rec.put("upRecordId", summary.get("id")));
        return ok(String.valueOf(summary.get("id")));
    }

    /** Sums the sources into target: flat fields, or items grouped by breedName / typeName; averages are means. */
    private void sum(ReportType t, List<Map<String, Object>> sources, Map<String, Object> target) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        Map<String, Integer> counts = new HashMap<>();
        for (Map<String, Object> src : sources) {
            for (Map<String, Object> part : parts(src)) {
                String g = t.itemKey == null ? "" : String.valueOf(part.getOrDefault(t.itemKey, ""));
                Map<String, Object> acc = groups.computeIfAbsent(g, k -> new LinkedHashMap<>());
                if (t.itemKey != null) acc.put(t.itemKey, g);
                for (String k : t.numeric()) acc.put(k, dec(acc.get(k)).add(dec(part.get(k))));
                counts.merge(g, 1, Integer::sum);
            }
        }
        groups.forEach((g, acc) -> t.avg.forEach(k ->
                acc.put(k, dec(acc.get(k)).divide(BigDecimal.valueOf(counts.get(g)), 4, RoundingMode.HALF_UP).stripTrailingZeros())));
        if (t.itemKey == null) groups.values().forEach(target::putAll);
        else target.put("items", new ArrayList<>(groups.values()));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> parts(Map<String, Object> rec) {
        return rec.containsKey("items") ? (List<Map<String, Object>>) rec.get("items") : List.of(rec);
    }

    /** M8: the farm's latest stock fields (zero before the first entry) and its name. */
    private Object prefill(ReportType t, User u) {
        Map<String, Object> last = Map.of();
        for (Map<String, Object> e : all(t, "son")) {
            if ((int) e.get("deptId") == u.deptId) last = e;
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("deptName", server.depts.get(u.deptId).name());
        for (String k : t.stock) o.put(k, dec(last.get(k)).setScale(0, RoundingMode.HALF_UP).intValue());
        return ok(o);
    }

    /** The type's *Data object: {rowKey: row, voKey: ratios}; villageBreed {breed}; other summaries a row array. */
    private Map<String, Object> detail(ReportType t, String ns, Map<String, Object> rec, boolean withVo) {
        Map<String, Object> o = new LinkedHashMap<>();
        Map<String, Object> r = row(t, rec);
        if (t.key.equals("villageBreed")) {
            r.put("createUser", rec.get("userName"));
            List<Map<String, Object>> details = new ArrayList<>();
            for (String name : BREEDS) {
                Map<String, Object> item = Map.of();
                for (Map<String, Object> p : parts(rec)) {
                    if (name.equals(p.get("breedName"))) item = p;
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", details.size() + 1);
                d.put("parentId", rec.get("id"));
                for (String k : List.of("createBy", "createTime")) d.put(k, rec.get(k));
                for (String k : List.of("remark", "updateBy", "updateTime")) d.put(k, "");
                fields(t, item, d);
                d.put("breedName", name);
                details.add(d);
            }
            r.put("details", details);
            o.put(t.rowKey, r);
        } else if (rec.containsKey("items")) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> item : parts(rec)) {
                Map<String, Object> x = new LinkedHashMap<>(r);
                fields(t, item, x);
                rows.add(x);
            }
            o.put(t.rowKey, rows);
        } else {
            o.put(t.rowKey, r);
            if (withVo) o.put(t.voKey, vo(t, ns, rec));
        }
        return o;
    }

    /** Ratio column: this value as a percentage of the same unit's previous record in the namespace; "" if none or 0. */
    private Map<String, Object> vo(ReportType t, String ns, Map<String, Object> rec) {
        Map<String, Object> prev = null;
        for (Map<String, Object> p : all(t, ns)) {
            if (p.get("deptId").equals(rec.get("deptId")) && (int) p.get("id") < (int) rec.get("id")
                    && Objects.equals(p.get("typeName"), rec.get("typeName"))) prev = p;
        }
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : t.numeric()) {
            BigDecimal before = prev == null ? BigDecimal.ZERO : dec(prev.get(k));
            o.put(k, before.signum() == 0 ? ""
                    : dec(rec.get(k)).multiply(BigDecimal.valueOf(100)).divide(before, 2, RoundingMode.HALF_UP) + "%");
        }
        if (rec.containsKey("typeName")) o.put("typeName", rec.get("typeName"));
        return o;
    }

    /** The type's row class merged with Row: String or Int id per the model, Int fields as integers, decimals as strings. */
    private static Map<String, Object> row(ReportType t, Map<String, Object> rec) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", t.idInt ? rec.get("id") : String.valueOf(rec.get("id")));
        for (String k : COMMON) o.put(k, rec.get(k));
        if (!rec.containsKey("items")) fields(t, rec, o);
        return o;
    }

    private static void fields(ReportType t, Map<String, Object> src, Map<String, Object> o) {
        for (String k : t.ints) o.put(k, dec(src.get(k)).setScale(0, RoundingMode.HALF_UP).intValue());
        for (String k : t.decs) o.put(k, dec(src.get(k)).toPlainString());
        for (String k : t.texts) o.put(k, String.valueOf(src.getOrDefault(k, "")));
    }

    /** Stores the posted fields of the type (villageBreed: tVillageBreedDetailList[i].*) into rec. */
    @SuppressWarnings("unchecked")
    private static void read(ReportType t, Map<String, Object> rec, Map<String, String> f) {
        if (!t.key.equals("villageBreed")) {
            readFields(t, rec, f);
            return;
        }
        List<Map<String, Object>> items = (List<Map<String, Object>>) rec.computeIfAbsent("items", k -> new ArrayList<>());
        StubServer.indexed(f, "tVillageBreedDetailList").forEach((i, values) -> {
            while (items.size() <= i) items.add(new LinkedHashMap<>());
            readFields(t, items.get(i), values);
        });
    }

    private static void readFields(ReportType t, Map<String, Object> target, Map<String, String> f) {
        for (String k : t.numeric()) {
            String v = f.get(k);
            if (v == null) continue;
            try {
                target.put(k, v.isBlank() ? BigDecimal.ZERO : new BigDecimal(v.trim()));
            } catch (NumberFormatException e) {
                throw new Fail(500, "数值格式错误: " + k + "=" + v);
            }
        }
        for (String k : t.texts) {
            if (f.containsKey(k)) target.put(k, f.get(k));
        }
    }

    private Map<String, Object> newRecord(User u, int deptId) {
        StubServer.Dept d = server.depts.get(deptId);
        Map<String, Object> rec = new LinkedHashMap<>();
        String now = LocalDateTime.now().format(TIME);
        rec.put("id", 0);
        rec.put("deptId", deptId);
        rec.put("deptName", d.name());
        rec.put("parentId", d.parentId());
        rec.put("createTime", now);
        rec.put("month", now.substring(0, 7));
        rec.put("status", "0");
        rec.put("reportType", "0");
        rec.put("createBy", u.loginName);
        rec.put("userName", u.userName);
        rec.put("phonenumber", u.phone);
        return rec;
    }

    /** Stores rec under a new id. */
    private Map<String, Object> save(ReportType t, String ns, Map<String, Object> rec) {
        rec.put("id", nextId++);
        all(t, ns).add(rec);
        return rec;
    }

    /** A record of the namespace by id, if in the caller's scope. */
    private Map<String, Object> find(ReportType t, String ns, User u, String id) {
        int wanted = intOr(id, -1);
        for (Map<String, Object> rec : all(t, ns)) {
            if ((int) rec.get("id") == wanted && server.inScope(u, (int) rec.get("deptId"))) return rec;
        }
        throw new Fail(500, "记录不存在: " + id);
    }

    /** The records named by a comma list (may be empty). */
    private List<Map<String, Object>> sources(ReportType t, String ns, User u, String ids) {
        Set<String> unique = new LinkedHashSet<>();
        for (String id : ids.split(",")) {
            if (!id.isBlank()) unique.add(id.trim());
        }
        List<Map<String, Object>> out = new ArrayList<>();
        unique.forEach(id -> out.add(find(t, ns, u, id)));
        return out;
    }

    private static String below(String ns) {
        return "N" + (ns.charAt(1) - '1');
    }

    private static BigDecimal dec(Object o) {
        return o instanceof BigDecimal b ? b : BigDecimal.ZERO;
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> copy(String type, String ns) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rec : store.getOrDefault(type + "/" + ns, List.of())) {
            Map<String, Object> c = new LinkedHashMap<>(rec);
            c.computeIfPresent("items", (k, v) -> {
                List<Map<String, Object>> items = new ArrayList<>();
                ((List<Map<String, Object>>) v).forEach(i -> items.add(new LinkedHashMap<>(i)));
                return items;
            });
            c.computeIfPresent("sourceIds", (k, v) -> new ArrayList<>((List<Object>) v));
            out.add(c);
        }
        return out;
    }
}
