// Stand-in for the app's backend: hiring endpoints (HireApi, AreaApi) over the in-memory store.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubs.server.BackendServer.*;

final class HireRoutes {
    private static final String H = "hire/";

    static void register() {
        route("GET", "zhaopin/solsatoArea/getAreaTree", r -> {
            int level = r.qInt("level");
            String parent = r.query.getOrDefault("parentCode", "");
            return where("areas", a -> i(a, "level") == level && (level == 0 || s(a, "parentCode").equals(parent)));
        });

        // ---- positions ----
        route("POST", H + "jobExpectations/queryNewPositionPageList", r -> positionPage(r, false));
        route("POST", H + "jobExpectations/queryRecommendPositionPageList", r -> positionPage(r, true));
        route("POST", H + "releasePosition/getReleasePositionDetailInfo",
                r -> position(find("positions", "jobReleasePositionId", r.qLong("jobReleasePositionId"), "岗位"), r.obj()));
        route("POST", H + "releasePosition/addReleasePosition", r -> {
            JsonObject p = merge(new JsonObject(), r.obj());
            p.addProperty("userId", r.uid());
            p.addProperty("auditStatus", 1);
            p.addProperty("createTime", now());
            return insert("positions", "jobReleasePositionId", p);
        });
        route("POST", H + "releasePosition/updateReleasePositionById", r -> {
            merge(own(r, l(r.obj(), "jobReleasePositionId")), r.obj());
            return null;
        });
        route("POST", H + "releasePosition/closeOpenPosition", r -> {
            own(r, r.qLong("jobReleasePositionId")).addProperty("auditStatus", r.qInt("auditStatus"));
            return null;
        });
        route("POST", H + "releasePosition/deleteReleasePositionById", r -> {
            table("positions").remove(own(r, r.qLong("releasePositionId")));
            return null;
        });
        route("POST", H + "releasePosition/queryPositionPageList", r -> {
            JsonObject q = r.obj();
            long uid = r.uid();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : where("positions", p -> l(p, "userId") == uid
                    && (!has(q, "auditStatus") || i(p, "auditStatus") == i(q, "auditStatus")))) {
                rows.add(position(p, q));
            }
            rows.sort(Comparator.comparing((JsonObject p) -> s(p, "createTime")).reversed());
            return page(rows, q, 0);
        });
        route("POST", H + "releasePosition/getTopTalentCategoryByUserId", r -> {
            long uid = r.uid();
            Map<Long, JsonObject> chips = new LinkedHashMap<>();
            for (JsonObject p : where("positions", p -> l(p, "userId") == uid && i(p, "auditStatus") == 1)) {
                long cat = l(p, "jobCategoryId");
                chips.putIfAbsent(cat, obj("jobCategoryId", cat, "jobCategoryName", categoryName(cat), "cityCode", s(p, "cityCode")));
            }
            return chips.values();
        });

        // ---- talents and expectations ----
        route("POST", H + "releasePosition/queryToptalentPageList", r -> {
            JsonObject q = r.obj();
            long uid = r.uid();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : table("expectations")) {
                JsonObject u = find("users", "userId", l(e, "userId"), "用户");
                if (l(u, "userId") != uid && i(u, "jobSeekStatus") != 2 && matches(e, q)) rows.add(expectation(e));
            }
            return page(rows, q, 0);
        });
        route("GET", H + "releasePosition/getToptalentDetailInfo", r -> detail(find("users", "userId", r.qLong("userId"), "用户")));
        route("GET", H + "solsatoResumeOnline/getResumeOnlineDetailInfo", r -> detail(r.user()));
        route("POST", H + "solsatoResumeOnline/addOrUpdateResumeOnline", r -> {
            long uid = r.uid();
            JsonObject resume = first("resumes", x -> l(x, "userId") == uid);
            if (resume == null) resume = insert("resumes", "resumeOnlineId", obj("userId", uid));
            merge(resume, r.obj()).addProperty("userId", uid);
            return null;
        });
        route("POST", H + "jobExpectations/queryJobExpectationsList", r -> myExpectations(r.uid()));
        route("POST", H + "jobExpectations/queryJobExpectationsGroupList", r -> {
            JsonObject u = r.user();
            JsonObject g = obj("jobSeekStatus", i(u, "jobSeekStatus"), "telephoneAssistStatus", i(u, "telephoneAssistStatus"));
            g.add("list", GSON.toJsonTree(myExpectations(l(u, "userId"))));
            return g;
        });
        route("POST", H + "jobExpectations/addJobExpectations", r -> {
            JsonObject e = merge(new JsonObject(), r.obj());
            e.addProperty("userId", r.uid());
            return expectation(insert("expectations", "jobExpectationsId", e));
        });
        route("POST", H + "jobExpectations/updateJobExpectationsById", r -> {
            merge(ownExpectation(r, l(r.obj(), "jobExpectationsId")), r.obj());
            return null;
        });
        route("POST", H + "jobExpectations/deleteJobExpectationsById", r -> {
            table("expectations").remove(ownExpectation(r, r.qLong("jobExpectationsId")));
            return null;
        });
        route("POST", H + "jobExpectations/updateJobSeekStatus", r -> {
            r.user().addProperty("jobSeekStatus", r.qInt("jobSeekStatus"));
            return null;
        });
        route("POST", H + "jobExpectations/updatePhoneStatus", r -> {
            r.user().addProperty("telephoneAssistStatus", r.qInt("telephoneAssistStatus"));
            return null;
        });
        route("POST", "user/solsatoRecruitmentUser/updateRoleType", r -> {
            r.user().addProperty("roleType", r.qInt("roleType"));
            return obj("userId", r.uid(), "roleType", r.qInt("roleType"));
        });

        // ---- categories and tags ----
        route("POST", H + "solsatoJobCategory/getCategoryTree", r -> {
            List<JsonObject> tops = new ArrayList<>();
            for (JsonObject c : where("categories", c -> l(c, "parentId") == 0)) {
                JsonObject top = c.deepCopy();
                top.add("children", GSON.toJsonTree(where("categories", x -> l(x, "parentId") == l(c, "jobCategoryId"))));
                tops.add(top);
            }
            return tops;
        });
        route("POST", H + "keywordTitle/getKeywordTitleTagList", r -> {
            long cat = r.qLong("categoryId");
            int type = r.qInt("type");
            return where("tags", t -> l(t, "categoryId") == cat && i(t, "type") == type);
        });

        // ---- company ----
        route("POST", "user/solsatoUserCompanyInfo/add", r -> {
            long uid = r.uid();
            if (first("companies", c -> l(c, "userId") == uid) != null) throw new Fail(400, "公司信息已存在");
            JsonObject c = merge(new JsonObject(), r.obj());
            c.addProperty("userId", uid);
            return insert("companies", "companyId", c);
        });
        route("GET", "user/solsatoUserCompanyInfo/getUserCompanyInfo", r -> company(r.uid()));
        route("POST", "user/solsatoUserCompanyInfo/updateUserCompany", r -> {
            merge(company(r.uid()), r.obj());
            return null;
        });

        // ---- records of views, calls and reports ----
        route("POST", H + "solsatoPositionViewRecord/addPositionViewRecord", r -> {
            JsonObject v = r.obj();
            find("positions", "jobReleasePositionId", l(v, "releasePositionId"), "岗位");
            return insert("views", "viewId", obj("releasePositionId", l(v, "releasePositionId"),
                    "userId", l(v, "userId") > 0 ? l(v, "userId") : r.uid(), "type", i(v, "type"), "createTime", now()));
        });
        route("POST", H + "solsatoPositionViewRecord/getCountPositionRecord", r -> {
            long pid = r.qLong("releasePositionId");
            int type = r.qInt("type");
            find("positions", "jobReleasePositionId", pid, "岗位");
            return obj("releasePositionId", pid, "type", type,
                    "count", where("views", v -> l(v, "releasePositionId") == pid && i(v, "type") == type).size(),
                    "viewCount", where("views", v -> l(v, "releasePositionId") == pid && i(v, "type") == 1).size(),
                    "chatCount", where("views", v -> l(v, "releasePositionId") == pid && i(v, "type") == 2).size(),
                    "callCount", where("calls", c -> l(c, "releasePositionId") == pid).size());
        });
        route("POST", H + "solsatoAccusationRecord/addAccusationRecord", r -> {
            JsonObject a = merge(new JsonObject(), r.obj());
            a.addProperty("userId", r.uid());
            a.addProperty("createTime", now());
            return insert("accusations", "accusationId", a);
        });
        route("GET", H + "solsatoPaymentRecord/callPhoneIsExist", r -> {
            long pid = r.qLong("releasePositionId");
            long uid = r.uid();
            find("positions", "jobReleasePositionId", pid, "岗位");
            String day = now().substring(0, 10);
            List<JsonObject> today = where("calls", c -> l(c, "userId") == uid && s(c, "createTime").startsWith(day));
            for (JsonObject c : today) if (l(c, "releasePositionId") == pid) return obj("status", 1);
            List<JsonObject> vip = inEffect(uid, p -> i(p, "roleType") == 1);
            int quota = i(table("settings").get(0), "freePhoneCalls");
            for (JsonObject p : vip) quota += i(p, "nums");
            if (today.size() >= quota) return obj("status", vip.isEmpty() ? 2 : 3);
            insert("calls", "callId", obj("userId", uid, "releasePositionId", pid, "createTime", now()));
            return obj("status", 1);
        });

        // ---- VIP plans, options, payments ----
        route("GET", H + "solsatoRightsInterestsConfig/getInterestsConfigByMobilePhone", r -> table("vipPlans"));
        route("GET", H + "solsatoRightsInterestsConfig/getInterestsConfigOtherList", r -> table("vipOptions"));
        route("POST", H + "solsatoPayment/pay", HireRoutes::pay);
        route("POST", H + "solsatoPaymentRecord/queryPaymentRecordPageList", r -> {
            JsonObject q = r.obj();
            long uid = r.uid();
            int role = i(q, "roleType");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : where("payments", p -> l(p, "userId") == uid && has(p, "payTime")
                    && (role <= 0 || i(p, "roleType") == role))) {
                rows.add(record(p));
            }
            rows.sort(Comparator.comparing((JsonObject p) -> s(p, "payTime")).reversed());
            return page(rows, q, sum(rows, "payPrice"));
        });
        route("GET", H + "solsatoPaymentRecord/getPaymentRecordDetailInfo", r -> {
            long pid = r.qLong("releasePositionId");
            int type = r.qInt("type");
            long uid = r.uid();
            JsonObject last = where("payments", p -> l(p, "userId") == uid && l(p, "releasePositionId") == pid
                    && i(p, "type") == type && has(p, "payTime")).stream()
                    .max(Comparator.comparing((JsonObject p) -> s(p, "payTime"))).orElseThrow(() -> new Fail(404, "购买记录不存在"));
            return record(last);
        });
        route("GET", H + "solsatoPaymentRecord/getInterestsByRoleType",
                r -> obj("status", inEffect(r.uid(), p -> i(p, "roleType") == r.qInt("roleType")).isEmpty() ? 0 : 1));
        route("GET", H + "solsatoPaymentRecord/queryWhetherToBuy",
                r -> obj("status", boosted(r.uid(), r.qInt("type"), r.qLong("releasePositionId")) ? 1 : 0));
    }

    /** Creates an order and its payment record; both stay unpaid, as nothing completes a payment here. */
    private static Object pay(Req r) {
        JsonObject q = r.obj();
        long detailId = l(q, "rightsInterestsConfigDetailId");
        JsonObject item = first("vipPlans", p -> l(p, "rightsInterestsConfigDetailId") == detailId);
        int type;
        if (item != null) {
            int card = i(item, "rightsInterestsCardType");
            type = card == 3 ? 3 : card == 4 ? 4 : (has(q, "buyType") ? i(q, "buyType") : 5);
        } else {
            for (JsonObject o : table("vipOptions")) {
                for (JsonElement e : o.getAsJsonArray("itemList")) {
                    if (l(e.getAsJsonObject(), "rightsInterestsConfigDetailId") == detailId && item == null) {
                        item = e.getAsJsonObject().deepCopy();
                        item.addProperty("type", i(o, "type"));
                        item.addProperty("roleType", 2); // top and urgent options are the recruiter's
                    }
                }
            }
            if (item == null) throw new Fail(404, "购买项目不存在");
            type = i(item, "type");
            find("positions", "jobReleasePositionId", l(q, "releasePositionId"), "岗位");
        }
        String orderNo = "SS" + System.currentTimeMillis() + table("orders").size();
        double price = d(item, "currentPrice");
        insert("orders", "orderId", obj("orderNo", orderNo, "userId", r.uid(), "amount", price, "payType", i(q, "payType"),
                "createTime", now(), "paid", false));
        JsonObject rec = obj("roleType", i(item, "roleType"), "orderNo", orderNo, "userId", r.uid(), "type", type, "buyType", has(q, "buyType") ? i(q, "buyType") : type,
                "rightsInterestsCardType", i(item, "rightsInterestsCardType"), "releasePositionId", l(q, "releasePositionId"),
                "days", i(item, "days"), "nums", i(item, "nums"), "payPrice", price);
        if (q.has("cityList")) rec.add("cityList", q.get("cityList"));
        insert("payments", "paymentRecordId", rec);
        return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + orderNo + "&total_amount=" + price;
    }

    /** A user's paid, unexpired payment records that pass the test. */
    private static List<JsonObject> inEffect(long uid, Predicate<JsonObject> test) {
        String now = now();
        return where("payments", p -> l(p, "userId") == uid && has(p, "payTime") && s(p, "expireOutTime").compareTo(now) > 0 && test.test(p));
    }

    /** In-effect top (type 1) or urgent (type 2) cards for one position. */
    private static boolean boosted(long uid, int type, long positionId) {
        return !inEffect(uid, p -> i(p, "type") == type && l(p, "releasePositionId") == positionId).isEmpty();
    }

    /** A BuyRecordBean: status 1 in effect, 2 expired, 0 unpaid. */
    private static JsonObject record(JsonObject p) {
        JsonObject o = p.deepCopy();
        o.addProperty("status", !has(p, "payTime") ? 0 : s(p, "expireOutTime").compareTo(now()) > 0 ? 1 : 2);
        return o;
    }

    private static JsonObject positionPage(Req r, boolean recommend) {
        JsonObject q = r.obj();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : where("positions", p -> i(p, "auditStatus") == 1 && matches(p, q))) rows.add(position(p, q));
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject p) -> s(p, "createTime")).reversed();
        rows.sort(recommend ? Comparator.comparing((JsonObject p) -> -i(p, "isTop")).thenComparing(p -> -i(p, "isUrgent"))
                .thenComparing(p -> d(p, "distance")).thenComparing(newest) : newest);
        return page(rows, q, 0);
    }

    /** Filter by the request's jobCategoryId and cityCode (a province, city or district code). */
    private static boolean matches(JsonObject row, JsonObject q) {
        long cat = l(q, "jobCategoryId");
        String code = s(q, "cityCode");
        return (cat <= 0 || l(row, "jobCategoryId") == cat || l(category(l(row, "jobCategoryId")), "parentId") == cat)
                && (code.isEmpty() || code.equals(s(row, "cityCode")) || code.equals(s(row, "areaCode")) || code.equals(s(row, "provinceCode")));
    }

    /** A JobHomeItem: the stored position with its publisher, names, tags, distance and top/urgent state. */
    private static JsonObject position(JsonObject p, JsonObject q) {
        JsonObject o = p.deepCopy();
        JsonObject u = find("users", "userId", l(p, "userId"), "用户");
        for (String k : new String[]{"userName", "avatar", "sex", "mobile"}) if (!has(o, k) && has(u, k)) o.add(k, u.get(k));
        o.addProperty("wayngyiAccountId", s(u, "imAccount"));
        JsonObject c = first("companies", x -> l(x, "userId") == l(p, "userId"));
        if (!has(o, "companyName") && c != null) o.addProperty("companyName", s(c, "companyName"));
        o.addProperty("city", areaName(s(p, "cityCode")));
        o.addProperty("area", areaName(s(p, "areaCode")));
        o.addProperty("jobCategoryName", categoryName(l(p, "jobCategoryId")));
        JsonArray tags = new JsonArray();
        if (p.has("keywordTitleTagList")) {
            for (JsonElement t : p.getAsJsonArray("keywordTitleTagList")) tags.add(obj("keywordTagName", t.getAsString()));
        }
        o.add("keywordTitleTagDetailList", tags);
        long id = l(p, "jobReleasePositionId");
        long owner = l(p, "userId");
        o.addProperty("isTop", boosted(owner, 1, id) ? 1 : 0);
        o.addProperty("isUrgent", boosted(owner, 2, id) ? 1 : 0);
        o.addProperty("distance", has(q, "lat") && has(q, "lon") && has(p, "lat") && has(p, "lon")
                ? km(d(q, "lat"), d(q, "lon"), d(p, "lat"), d(p, "lon")) : 0);
        return o;
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return Math.round(12742 * Math.asin(Math.sqrt(a)) * 10) / 10.0;
    }

    /** A JobExpectItem: the expectation with its owner's profile and names. */
    private static JsonObject expectation(JsonObject e) {
        JsonObject o = e.deepCopy();
        JsonObject u = find("users", "userId", l(e, "userId"), "用户");
        for (String k : new String[]{"userName", "age", "sex", "avatar", "mobile", "personalAdvantages"}) {
            if (has(u, k)) o.add(k, u.get(k));
        }
        o.addProperty("city", areaName(s(e, "cityCode")));
        o.addProperty("jobCategoryName", categoryName(l(e, "jobCategoryId")));
        return o;
    }

    private static List<JsonObject> myExpectations(long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : where("expectations", e -> l(e, "userId") == uid)) out.add(expectation(e));
        return out;
    }

    /** A ZhaopinDetail: profile, online resume and expectations of one user. */
    private static JsonObject detail(JsonObject u) {
        long uid = l(u, "userId");
        JsonObject o = obj();
        for (String k : new String[]{"userId", "userName", "age", "sex", "avatar", "mobile", "personalAdvantages", "jobSeekStatus"}) {
            if (u.has(k)) o.add(k, u.get(k));
        }
        JsonObject resume = first("resumes", x -> l(x, "userId") == uid);
        if (resume != null) merge(o, resume);
        o.add("jobExpectationsList", GSON.toJsonTree(myExpectations(uid)));
        return o;
    }

    private static JsonObject own(Req r, long positionId) {
        JsonObject p = find("positions", "jobReleasePositionId", positionId, "岗位");
        if (l(p, "userId") != r.uid()) throw new Fail(403, "无权操作该岗位");
        return p;
    }

    private static JsonObject ownExpectation(Req r, long id) {
        JsonObject e = find("expectations", "jobExpectationsId", id, "求职期望");
        if (l(e, "userId") != r.uid()) throw new Fail(403, "无权操作该求职期望");
        return e;
    }

    private static JsonObject company(long uid) {
        JsonObject c = first("companies", x -> l(x, "userId") == uid);
        if (c == null) throw new Fail(404, "公司信息不存在");
        return c;
    }

    private static JsonObject category(long id) {
        JsonObject c = first("categories", x -> l(x, "jobCategoryId") == id);
        return c == null ? new JsonObject() : c;
    }

    private static String categoryName(long id) {
        return s(category(id), "jobCategoryName");
    }

    static String areaName(String code) {
        JsonObject a = first("areas", x -> s(x, "areaCode").equals(code));
        return a == null ? "" : s(a, "areaName");
    }

    private HireRoutes() {
    }
}
