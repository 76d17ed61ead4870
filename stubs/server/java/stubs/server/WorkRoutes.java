// Stand-in for the app's backend: projects, workers, the account book and its statistics (ProjectApi, WorkerManageApi, AccountingApi, AccountStatApi).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static stubs.server.BackendServer.*;

final class WorkRoutes {
    private static final String P = "jigong/solsatoProject/";
    private static final String W = "jigong/solsatoProjectUserWorker/";
    private static final String R = "jigong/solsatoAccountRecord/";
    private static final String T = "jigong/solsatoAccountTag/";
    private static final String S = "jigong/solsatoAccountStatistics/";

    static void register() {
        // ---- projects ----
        route("POST", P + "list", r -> {
            JsonObject q = r.obj();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : where("projects", p -> l(p, "userId") == r.uid() && (i(q, "status") <= 0 || i(p, "status") == i(q, "status"))
                    && s(p, "projectName").contains(s(q, "keyword")))) rows.add(project(p));
            return page(rows, q, 0);
        });
        route("POST", P + "add", r -> {
            JsonObject p = merge(new JsonObject(), r.obj());
            p.addProperty("userId", r.uid());
            p.addProperty("status", 1);
            p.addProperty("createTime", now());
            return project(insert("projects", "projectId", p));
        });
        route("POST", P + "addTemp", r -> {
            JsonObject p = first("projects", x -> l(x, "userId") == r.uid() && i(x, "isTemp") == 1);
            if (p == null) p = insert("projects", "projectId", obj("userId", r.uid(), "projectName", "体验工地", "isTemp", 1,
                    "status", 1, "createTime", now()));
            return project(p);
        });
        route("PUT", P + "updateProject", r -> {
            merge(own(r, "projects", "projectId", l(r.obj(), "projectId"), "工地"), r.obj());
            return null;
        });
        route("GET", P + "{id}/basicInfo", r -> project(own(r, "projects", "projectId", r.pLong("id"), "工地")));
        route("DELETE", P + "{id}", r -> {
            long id = r.pLong("id");
            table("projects").remove(own(r, "projects", "projectId", id, "工地"));
            table("workers").removeIf(w -> l(w, "projectId") == id);
            return null;
        });
        route("PUT", P + "{id}/finish", r -> setStatus(own(r, "projects", "projectId", r.pLong("id"), "工地"), 2));
        route("PUT", P + "{id}/restore", r -> setStatus(own(r, "projects", "projectId", r.pLong("id"), "工地"), 1));
        route("GET", P + "defaultInfo", r -> {
            JsonObject p = first("projects", x -> l(x, "userId") == r.uid() && i(x, "isDefault") == 1);
            if (p == null) p = first("projects", x -> l(x, "userId") == r.uid() && i(x, "status") == 1);
            if (p == null) throw new Fail(404, "暂无工地");
            return project(p);
        });
        route("GET", P + "{projectId}/projectOwnerWorkerInfo", r -> {
            long id = l(own(r, "projects", "projectId", r.pLong("projectId"), "工地"), "projectId");
            JsonObject u = r.user();
            JsonObject o = obj("owner", obj("userId", l(u, "userId"), "userName", s(u, "userName"), "mobile", s(u, "mobile")));
            o.add("workers", GSON.toJsonTree(where("workers", w -> l(w, "projectId") == id)));
            return o;
        });
        route("GET", P + "homePageStatics", r -> {
            JsonObject p = project(own(r, "projects", "projectId", r.qLong("projectId"), "工地"));
            return merge(p, top(records(r, obj("projectId", l(p, "projectId")))));
        });

        // ---- workers ----
        route("POST", W + "add", r -> {
            JsonObject w = merge(new JsonObject(), r.obj());
            if (l(w, "projectId") > 0) own(r, "projects", "projectId", l(w, "projectId"), "工地");
            w.addProperty("userId", r.uid());
            w.addProperty("status", 1);
            w.addProperty("createTime", now());
            return insert("workers", "workerId", w);
        });
        route("POST", W + "{projectId}/delete", r -> {
            table("workers").removeAll(inProject(r));
            return null;
        });
        route("PUT", W + "{projectId}/offJob", r -> {
            inProject(r).forEach(w -> setStatus(w, 2));
            return null;
        });
        route("PUT", W + "{projectId}/reOnJob", r -> {
            inProject(r).forEach(w -> setStatus(w, 1));
            return null;
        });
        route("PUT", W + "update", r -> {
            merge(own(r, "workers", "workerId", l(r.obj(), "workerId"), "工人"), r.obj());
            return null;
        });
        route("GET", W + "{projectId}/{workerId}", r -> {
            JsonObject w = own(r, "workers", "workerId", r.pLong("workerId"), "工人");
            if (l(w, "projectId") != r.pLong("projectId")) throw new Fail(404, "工人不存在");
            return merge(w.deepCopy(), top(records(r, obj("workerId", l(w, "workerId")))));
        });
        route("POST", W + "queryCurAllList", r -> workers(r, r.obj()));
        route("POST", W + "queryWorkerList", r -> {
            JsonObject q = r.obj();
            List<JsonObject> all = workers(r, obj("projectId", l(q, "projectId")));
            JsonObject pageResp = page(workers(r, q), q, 0);
            pageResp.addProperty("onJobCount", all.stream().filter(w -> i(w, "status") == 1).count());
            pageResp.addProperty("offJobCount", all.stream().filter(w -> i(w, "status") == 2).count());
            return pageResp;
        });
        route("POST", W + "setSalary", r -> {
            JsonObject q = r.obj();
            if (!q.has("workerIds") || q.getAsJsonArray("workerIds").size() == 0) throw new Fail(400, "请选择工人");
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonElement id : q.getAsJsonArray("workerIds")) chosen.add(own(r, "workers", "workerId", id.getAsLong(), "工人"));
            for (JsonObject w : chosen) {
                w.addProperty("salaryType", i(q, "type"));
                w.addProperty("workPrice", d(q, "workPrice"));
                w.addProperty("overTimePrice", d(q, "overTimePrice"));
            }
            return null;
        });

        // ---- account book ----
        route("POST", R + "addOther", r -> addRecord(r, "pay"));
        route("POST", R + "addJie", r -> addRecord(r, "settle"));
        route("PUT", R + "update", r -> {
            merge(own(r, "accounts", "accountRecordId", l(r.obj(), "accountRecordId"), "记账记录"), r.obj());
            return null;
        });
        route("GET", R + "{id}", r -> own(r, "accounts", "accountRecordId", r.pLong("id"), "记账记录"));
        route("DELETE", R + "{id}", r -> {
            table("accounts").remove(own(r, "accounts", "accountRecordId", r.pLong("id"), "记账记录"));
            return null;
        });
        route("POST", R + "queryPageList", r -> {
            List<JsonObject> rows = records(r, r.obj());
            return page(rows, r.obj(), sum(kind(rows, "pay"), "amount"));
        });
        route("POST", R + "sumPayPrice", r -> top(records(r, r.obj())));
        route("POST", R + "sumSettlePrice", r -> top(records(r, r.obj())));
        route("POST", R + "sumRemainingSalary", r -> top(records(r, r.obj())));
        route("POST", T + "add", r -> {
            JsonObject t = merge(new JsonObject(), r.obj());
            t.addProperty("userId", r.uid());
            return insert("accountTags", "tagId", t);
        });
        route("DELETE", T + "{id}", r -> {
            JsonObject t = find("accountTags", "tagId", r.pLong("id"), "标签");
            if (l(t, "userId") != r.uid()) throw new Fail(403, "默认标签不能删除");
            table("accountTags").remove(t);
            return null;
        });
        route("POST", T + "list", r -> where("accountTags", t -> (l(t, "userId") == 0 || l(t, "userId") == r.uid())
                && (!has(r.obj(), "type") || i(t, "type") == i(r.obj(), "type"))));

        // ---- statistics (all from the stored account records) ----
        route("POST", S + "getAccountTopNew", r -> top(records(r, r.obj())));
        route("GET", S + "getAccountTopJie", r -> top(records(r, ids(r))));
        route("GET", S + "getPersonStatJie", r -> {
            List<JsonObject> rows = records(r, ids(r));
            JsonObject o = new JsonObject();
            o.add("accountRecordStatisticsDetailInfoVoList", GSON.toJsonTree(group(rows, x -> s(x, "tagName"), "name")));
            o.add("accountSummaryListInfoVoList", GSON.toJsonTree(group(kind(rows, "pay"), x -> month(x), "name")));
            return o;
        });
        route("POST", S + "getPersonStatOther", r -> {
            JsonObject q = r.obj();
            String name = l(q, "workerId") > 0 ? s(own(r, "workers", "workerId", l(q, "workerId"), "工人"), "name") : s(r.user(), "userName");
            return merge(obj("name", name, "amount", sum(kind(records(r, q), "pay"), "amount")), top(records(r, q)));
        });
        route("POST", S + "getProjectSumByItemNew", r -> group(records(r, r.obj()), x -> s(x, "tagName"), "tagName"));
        route("POST", S + "querySumByCategory", r -> {
            List<JsonObject> rows = records(r, r.obj());
            JsonObject o = obj("totalAmount", sum(rows, "amount"));
            o.add("list", GSON.toJsonTree(group(rows, x -> s(x, "tagName"), "tagName")));
            return o;
        });
        route("POST", S + "querySumByCategoryMonth", r -> group(records(r, r.obj()), WorkRoutes::month, "month"));
        route("POST", S + "queryProjectSumByTimeNew", r -> group(kind(records(r, r.obj()), "pay"), WorkRoutes::month, "month"));
        route("POST", S + "querySumByTime", r -> {
            List<JsonObject> rows = records(r, r.obj());
            JsonObject o = top(rows);
            o.add("list", GSON.toJsonTree(group(rows, x -> s(x, "date"), "date")));
            return o;
        });
        route("POST", S + "querySumByPerson", r -> byWorker(r, r.obj(), false));
        route("POST", S + "getUnpaidList", r -> {
            List<JsonObject> rows = byWorker(r, r.obj(), true);
            JsonObject o = obj("totalUnpaid", sum(rows, "remainingSalary"));
            o.add("list", GSON.toJsonTree(rows));
            return o;
        });
        route("POST", S + "getStatSearchList", r -> {
            String kw = s(r.obj(), "keyword");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : where("projects", p -> l(p, "userId") == r.uid() && s(p, "projectName").contains(kw))) {
                out.add(obj("id", l(p, "projectId"), "name", s(p, "projectName"), "type", 1));
            }
            for (JsonObject w : where("workers", w -> l(w, "userId") == r.uid() && s(w, "name").contains(kw))) {
                out.add(obj("id", l(w, "workerId"), "name", s(w, "name"), "type", 2));
            }
            return out;
        });
        route("POST", S + "getDetailSumByProjectNew", r -> detailPage(r));
        route("POST", S + "getDetailSumBySearchProjectNew", r -> detailPage(r));
        route("POST", S + "queryPersonStatMonthDtlPageList", r -> detailPage(r));
    }

    /** Rows of the caller, owner-checked: 404 when missing, 403 when another user's. */
    private static JsonObject own(Req r, String table, String idField, long id, String what) {
        JsonObject o = find(table, idField, id, what);
        if (l(o, "userId") != r.uid()) throw new Fail(403, "无权操作该" + what);
        return o;
    }

    private static Object setStatus(JsonObject row, int status) {
        row.addProperty("status", status);
        return null;
    }

    private static JsonObject project(JsonObject p) {
        JsonObject o = p.deepCopy();
        long id = l(p, "projectId");
        o.addProperty("workerCount", where("workers", w -> l(w, "projectId") == id && i(w, "status") == 1).size());
        return o;
    }

    /** The workers named in the body (a JSON array of ids) within the path's project. */
    private static List<JsonObject> inProject(Req r) {
        long pid = r.pLong("projectId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : r.arr()) {
            JsonObject w = own(r, "workers", "workerId", id.getAsLong(), "工人");
            if (l(w, "projectId") != pid) throw new Fail(404, "工人不存在");
            out.add(w);
        }
        if (out.isEmpty()) throw new Fail(400, "请选择工人");
        return out;
    }

    /** The caller's workers, filtered by status, projectId and keyword (name). */
    private static List<JsonObject> workers(Req r, JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : where("workers", w -> l(w, "userId") == r.uid() && (i(q, "status") <= 0 || i(w, "status") == i(q, "status"))
                && (l(q, "projectId") <= 0 || l(w, "projectId") == l(q, "projectId")) && s(w, "name").contains(s(q, "keyword")))) {
            JsonObject o = w.deepCopy();
            o.addProperty("choose", 0);
            out.add(o);
        }
        return out;
    }

    private static Object addRecord(Req r, String kind) {
        JsonObject a = merge(new JsonObject(), r.obj());
        a.addProperty("userId", r.uid());
        a.addProperty("kind", kind);
        if (!has(a, "date")) a.addProperty("date", now().substring(0, 10));
        if (!has(a, "tagName")) a.addProperty("tagName", kind.equals("pay") ? "工钱" : "结算");
        a.addProperty("createTime", now());
        return insert("accounts", "accountRecordId", a);
    }

    /** workerId/projectId from the query; a given worker must be the caller's. */
    private static JsonObject ids(Req r) {
        if (r.qLong("workerId") > 0) own(r, "workers", "workerId", r.qLong("workerId"), "工人");
        return obj("workerId", r.qLong("workerId"), "projectId", r.qLong("projectId"));
    }

    /** The caller's account records, newest first, filtered by projectId, workerId, startDate/endDate, month, year, tagName and keyword. */
    static List<JsonObject> records(Req r, JsonObject q) {
        long uid = r.uid(), pid = l(q, "projectId"), wid = l(q, "workerId");
        String from = day(s(q, "startDate")), to = day(s(q, "endDate")), prefix = s(q, "month"), kw = s(q, "keyword");
        String year = s(q, "year");
        List<JsonObject> rows = where("accounts", a -> l(a, "userId") == uid && (pid <= 0 || l(a, "projectId") == pid)
                && (wid <= 0 || l(a, "workerId") == wid) && (from.isEmpty() || s(a, "date").compareTo(from) >= 0)
                && (to.isEmpty() || s(a, "date").compareTo(to) <= 0) && s(a, "date").startsWith(prefix) && s(a, "date").startsWith(year)
                && (!has(q, "tagName") || s(a, "tagName").equals(s(q, "tagName")))
                && (s(a, "remark").contains(kw) || s(a, "tagName").contains(kw)));
        rows.sort(Comparator.comparing((JsonObject a) -> s(a, "date") + s(a, "createTime")).reversed());
        return rows;
    }

    private static String day(String s) {
        return s.length() > 10 ? s.substring(0, 10) : s;
    }

    private static String month(JsonObject a) {
        return s(a, "date").length() >= 7 ? s(a, "date").substring(0, 7) : "";
    }

    private static List<JsonObject> kind(List<JsonObject> rows, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows) if (s(a, "kind").equals(kind)) out.add(a);
        return out;
    }

    /** AccountingTopResp: earned (pay), settled, remaining, and settled in the current month. */
    static JsonObject top(List<JsonObject> rows) {
        double pay = sum(kind(rows, "pay"), "amount"), settle = sum(kind(rows, "settle"), "amount");
        String month = now().substring(0, 7);
        List<JsonObject> thisMonth = new ArrayList<>();
        for (JsonObject a : kind(rows, "settle")) if (s(a, "date").startsWith(month)) thisMonth.add(a);
        return obj("totalPayPrice", pay, "totalSettlePrice", settle, "remainingSalary", pay - settle,
                "totalSettleMonthPrice", sum(thisMonth, "amount"), "recordCount", rows.size());
    }

    /** Sums per key: {keyName: key, amount, count, payPrice, settlePrice}. */
    private static List<JsonObject> group(List<JsonObject> rows, Function<JsonObject, String> key, String keyName) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject a : rows) groups.computeIfAbsent(key.apply(a), k -> new ArrayList<>()).add(a);
        List<JsonObject> out = new ArrayList<>();
        groups.forEach((k, list) -> out.add(obj(keyName, k, "amount", sum(list, "amount"), "count", list.size(),
                "payPrice", sum(kind(list, "pay"), "amount"), "settlePrice", sum(kind(list, "settle"), "amount"))));
        return out;
    }

    /** Totals per worker of the caller; unpaidOnly keeps those still owed money. */
    private static List<JsonObject> byWorker(Req r, JsonObject q, boolean unpaidOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : workers(r, obj("projectId", l(q, "projectId")))) {
            JsonObject f = q.deepCopy();
            f.addProperty("workerId", l(w, "workerId"));
            JsonObject t = merge(obj("workerId", l(w, "workerId"), "name", s(w, "name")), top(records(r, f)));
            if (!unpaidOnly || d(t, "remainingSalary") > 0) out.add(t);
        }
        return out;
    }

    private static JsonObject detailPage(Req r) {
        List<JsonObject> rows = records(r, r.obj());
        return page(rows, r.obj(), sum(kind(rows, "pay"), "amount"));
    }

    private WorkRoutes() {
    }
}
