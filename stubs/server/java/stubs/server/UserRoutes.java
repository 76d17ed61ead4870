// Stand-in for the app's backend: user, invite-cash campaign, worker posts and push-collect endpoints.
package stubs.server;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.BackendServer.*;

final class UserRoutes {
    private static final String U = "user/solsatoRecruitmentUser/";
    private static final String A = "active/";

    static void register() {
        // ---- user ----
        route("POST", U + "getPhoneNum", r -> {
            String mobile = s(r.obj(), "mobile");
            if (mobile.isEmpty()) return s(r.user(), "mobile");
            if (byMobile(mobile) == null) throw new Fail(404, "手机号未注册");
            return mobile;
        });
        route("POST", U + "login", r -> {
            JsonObject u = byMobile(s(r.obj(), "mobile"));
            if (u == null) throw new Fail(404, "用户不存在");
            if (!s(u, "code").equals(s(r.obj(), "code"))) throw new Fail(401, "验证码错误");
            return obj("token", issueToken(l(u, "userId")), "userId", l(u, "userId"), "roleType", i(u, "roleType"));
        });
        route("POST", U + "bindInfo", r -> {
            String mobile = s(r.obj(), "mobile");
            JsonObject other = byMobile(mobile);
            if (mobile.isEmpty()) throw new Fail(400, "请输入手机号");
            if (other != null && l(other, "userId") != r.uid()) throw new Fail(400, "该手机号已被绑定");
            r.user().addProperty("mobile", mobile);
            return null;
        });
        route("GET", U + "getUserBasicInfo", r -> {
            JsonObject o = r.user().deepCopy();
            o.remove("code");
            return o;
        });
        route("POST", U + "updateUserHead", r -> set(r, "avatar", r.q("avatarUrl")));
        route("POST", U + "updateImNickname", r -> set(r, "imNickname", r.q("nickname")));
        route("POST", U + "updateOaid", r -> set(r, "oaid", r.q("oaid")));
        route("POST", U + "updateLatLon", r -> {
            set(r, "lat", s(r.obj(), "lat"));
            return set(r, "lon", s(r.obj(), "lon"));
        });
        route("GET", U + "getThirdInstantAccount", r -> {
            JsonObject u = r.user();
            if (!has(u, "imAccount")) u.addProperty("imAccount", "im" + l(u, "userId"));
            return obj("userId", l(u, "userId"), "imAccount", s(u, "imAccount"),
                    "imNickname", has(u, "imNickname") ? s(u, "imNickname") : s(u, "userName"));
        });
        route("POST", "user/solsatoUserAuth/addOrUpdateAuth", r -> {
            long uid = r.uid();
            JsonObject auth = first("auths", a -> l(a, "userId") == uid);
            if (auth == null) auth = insert("auths", "authId", obj("userId", uid));
            merge(auth, r.obj()).addProperty("userId", uid);
            r.user().addProperty("isRealAuth", 1);
            return null;
        });

        // ---- invite-cash campaign ----
        route("POST", A + "solsatoActiveInvite/getActiveInfo", r -> {
            JsonObject a = activity();
            LocalDateTime now = LocalDateTime.now(), start = time(s(a, "startTime")), end = time(s(a, "endTime"));
            int state = now.isBefore(start) ? 0 : now.isAfter(end) ? 2 : 1;
            long seconds = state == 0 ? Duration.between(now, start).getSeconds() : state == 1 ? Duration.between(now, end).getSeconds() : 0;
            JsonObject o = a.deepCopy();
            merge(o, obj("amount", sum(myInvites(r, a), "amount"), "isStartEnd", state, "seconds", seconds,
                    "inviteCode", s(r.user(), "inviteCode")));
            return o;
        });
        route("POST", A + "solsatoActiveInvite/queryActiveInfo", r -> {
            long active = l(activity(), "activeId");
            Map<Long, JsonObject> ranks = new LinkedHashMap<>();
            for (JsonObject inv : where("invites", x -> l(x, "activeId") == active)) {
                long who = l(inv, "inviterId");
                JsonObject row = ranks.computeIfAbsent(who, k -> obj("userId", k,
                        "userName", s(find("users", "userId", k, "用户"), "userName"), "inviteCount", 0, "amount", 0.0));
                row.addProperty("inviteCount", i(row, "inviteCount") + 1);
                row.addProperty("amount", d(row, "amount") + d(inv, "amount"));
            }
            List<JsonObject> rows = new ArrayList<>(ranks.values());
            rows.sort(Comparator.comparing((JsonObject x) -> -d(x, "amount")).thenComparing(x -> -i(x, "inviteCount")));
            for (int k = 0; k < rows.size(); k++) rows.get(k).addProperty("rank", k + 1);
            return page(rows, r.obj(), sum(rows, "amount"));
        });
        route("POST", A + "solsatoActiveInvite/queryActiveInvite", r -> {
            List<JsonObject> rows = myInvites(r, activity());
            return page(rows, r.obj(), sum(rows, "amount"));
        });
        route("POST", A + "solsatoActiveInvite/queryActiveInviteAmount", r -> {
            List<JsonObject> rows = new ArrayList<>(myInvites(r, activity()));
            rows.removeIf(x -> d(x, "amount") <= 0);
            return page(rows, r.obj(), sum(rows, "amount"));
        });
        route("POST", A + "solsatoActiveWithdraw/queryActiveWithdraw", r -> {
            List<JsonObject> rows = myWithdraws(r);
            return page(rows, r.obj(), sum(rows, "amount"));
        });
        route("POST", A + "solsatoActiveWithdraw/querySumTotalByActiveIdUserId", r -> {
            double earned = sum(myInvites(r, activity()), "amount"), withdrawn = sum(myWithdraws(r), "amount");
            return obj("totalEarn", earned, "totalWithdraw", withdrawn, "balance", earned - withdrawn);
        });
        route("POST", A + "solsatoActiveWithdraw/queryCustomerImg", r -> s(activity(), "customerImg"));
        route("POST", A + "solsatoActiveInvite/setRecordInfo", r -> {
            long id = r.qLong("activeId");
            find("activities", "activeId", id, "活动");
            insert("dialogRecords", "recordId", obj("activeId", id, "userId", r.uid(), "createTime", now()));
            return null;
        });

        // ---- worker posts and push-channel reports ----
        route("POST", "hire/solsatoWorkerPostedRecord/addPosted", r -> {
            store(r, "posts", "postedRecordId", "");
            return true;
        });
        route("POST", "collect/solsatoCollect/send", r -> store(r, "collects", "collectId", "vivo"));
        route("POST", "collect/solsatoCollect/huaweiSend", r -> store(r, "collects", "collectId", "huawei"));
        route("POST", "collect/solsatoCollect/oppoSend", r -> store(r, "collects", "collectId", "oppo"));
        route("POST", "collect/solsatoCollect/xiaomiSend", r -> store(r, "collects", "collectId", "xiaomi"));
    }

    private static JsonObject store(Req r, String table, String idField, String vendor) {
        JsonObject row = merge(new JsonObject(), r.obj());
        row.addProperty("userId", r.uid());
        if (!vendor.isEmpty()) row.addProperty("vendor", vendor);
        row.addProperty("createTime", now());
        return insert(table, idField, row);
    }

    private static Object set(Req r, String field, String value) {
        r.user().addProperty(field, value);
        return null;
    }

    private static JsonObject byMobile(String mobile) {
        return first("users", u -> !mobile.isEmpty() && s(u, "mobile").equals(mobile));
    }

    private static JsonObject activity() {
        return table("activities").get(0);
    }

    private static LocalDateTime time(String s) {
        return LocalDateTime.parse(s, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static List<JsonObject> myInvites(Req r, JsonObject a) {
        long uid = r.uid();
        List<JsonObject> rows = where("invites", x -> l(x, "inviterId") == uid && l(x, "activeId") == l(a, "activeId"));
        rows.sort(Comparator.comparing((JsonObject x) -> s(x, "createTime")).reversed());
        return rows;
    }

    private static List<JsonObject> myWithdraws(Req r) {
        long uid = r.uid();
        List<JsonObject> rows = where("withdraws", x -> l(x, "userId") == uid);
        rows.sort(Comparator.comparing((JsonObject x) -> s(x, "createTime")).reversed());
        return rows;
    }

    private UserRoutes() {
    }
}
