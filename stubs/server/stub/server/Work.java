package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.*;

/**
 * Stand-in backend, counsellor work applications (role 1059): leave ("leaves", Status 0 pending,
 * 1 approved, -1 rejected, -2 cancelled), long-term consultation ("longs"), booking restriction
 * ("blacklists") and lifting the no-show ban ("relieves"), whose states are 1 pending, 2 approved,
 * 3 rejected, 4 cancelled (as the app's record lists label them). Approved leave hides the
 * counsellor's slots; an approved restriction, or two no-shows in a month without an approved
 * relief, blocks a student's booking.
 */
final class Work {
    private Work() {}

    static String term() { return today().substring(0, 7).replace("-", ""); }

    private static String ts(String v, boolean end) { return v.length() == 10 ? v + (end ? " 23:59:59" : " 00:00:00") : v; }

    static boolean onLeave(StubServer s, JsonObject slot) {
        String at = Consult.start(slot);
        return s.one("leaves", x -> eq(x, "UserID", s(slot, "UserID")) && i(x, "Status") == 1
                && ts(s(x, "StartTime"), false).compareTo(at) <= 0 && ts(s(x, "EndTime"), true).compareTo(at) >= 0) != null;
    }

    private static int noShows(StubServer s, String uid, String counsellor) {
        String month = today().substring(0, 7);
        return s.rows("appoints", a -> eq(a, "UserID", uid) && i(a, "userReback") == 2 && s(Consult.slot(s, a), "SchedulDate").startsWith(month)
                && (counsellor == null || eq(Consult.slot(s, a), "UserID", counsellor))).size();
    }

    static boolean restricted(StubServer s, String uid) {
        String now = now();
        if (s.one("blacklists", x -> eq(x, "UserID", uid) && i(x, "ConsultingBlacklistState") == 2
                && ts(s(x, "StartTime"), false).compareTo(now) <= 0 && ts(s(x, "EndTime"), true).compareTo(now) >= 0) != null) return true;
        return noShows(s, uid, null) >= 2 && s.one("relieves", x -> eq(x, "UserID", uid) && eq(x, "TermYM", term()) && i(x, "RelieveRecordState") == 2) == null;
    }

    /** The student fields the application lists show. */
    private static JsonObject person(StubServer s, String uid) {
        JsonObject u = s.user(uid);
        String b = s(u, "Birthday");
        return o("UserID", uid, "RealName", s(u, "RealName"), "Sex", s(u, "Sex"), "DeptName", s(u, "DeptIDName"), "ZHeadPhotoURL", s(u, "ZHeadPhotoURL"),
                "Age", b.length() < 10 ? "" : String.valueOf(Period.between(LocalDate.parse(b.substring(0, 10)), LocalDate.now()).getYears()));
    }

    private static JsonObject student(StubServer s, Req r) {
        JsonObject u = s.user(r.s("UserID"));
        check(u != null && s.hasRole(u, "1058"), "请选择学生");
        return u;
    }

    /** {Count/Counts, Lists}: the caller's own rows of a table, newest first, paged by the request's form. */
    private static JsonObject records(StubServer s, Req r, String table, String idKey, String ownerKey, String countKey) {
        r.needCounsellor();
        String uid = r.uid();
        JsonObject f = r.b.has("form") && r.b.get("form").isJsonObject() ? r.b.getAsJsonObject("form") : r.b;
        List<JsonObject> l = s.rows(table, x -> eq(x, ownerKey, uid) && like(s(x, "Status"), s(f, "Status")));
        l.sort(Comparator.comparingInt((JsonObject x) -> i(x, idKey)).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : l) {
            JsonObject v = person(s, s(x, "UserID"));
            x.entrySet().forEach(e -> v.add(e.getKey(), e.getValue()));
            if (like(s(v, "RealName"), s(f, "RealName"))) out.add(v);
        }
        JsonArray page = r.page(out, f, "pageIndex", "pageSize", 0);
        return o(countKey, out.size(), "Lists", page);
    }

    private static Object decide(StubServer s, Req r, String table, String idKey, String stateKey) {
        r.needCounsellor();
        JsonObject x = s.need(table, idKey, r.s(idKey), "申请不存在");
        boolean leave = table.equals("leaves");
        int st = r.i(stateKey), cancel = leave ? -2 : 4;
        check(leave ? st == 1 || st == -1 || st == -2 : st >= 2 && st <= 4, "审批结果无效");
        check(i(x, stateKey) == (leave ? 0 : 1), "该申请已处理");
        x.addProperty(stateKey, st);
        r.msg = st == cancel ? "已取消申请" : "审批完成";
        if (st == cancel) return "";
        x.addProperty("ApproverID", r.uid());
        x.addProperty("Approver", s.name(r.uid()));
        x.addProperty("ApproverTime", now());
        String to = leave ? s(x, "UserID") : s(x, "CounselorID");
        boolean ok = st == (leave ? 1 : 2);
        s.notify(to, "申请审批结果", "您提交的申请" + (ok ? "已通过" : "未通过") + "。");
        if (table.equals("longs") && ok)
            for (JsonObject a : s.rows("appoints", y -> eq(y, "UserID", s(x, "UserID")) && Consult.state(s, y).equals("1") && eq(Consult.slot(s, y), "UserID", s(x, "CounselorID"))))
                a.addProperty("IsLongConsult", 1);
        return "";
    }

    /** A pending (1) or approved (2) application of this counsellor for this student. */
    private static boolean open(StubServer s, String table, String uid, String counsellor, String stateKey) {
        return s.one(table, x -> eq(x, "UserID", uid) && eq(x, "CounselorID", counsellor) && (i(x, stateKey) == 1 || i(x, stateKey) == 2)) != null;
    }

    static void register(StubServer s) {
        // ---- leave
        s.on("/ConsultSubscribe/AddCounselorLeave", r -> {
            r.needCounsellor();
            String uid = r.uid(), from = r.need("StartTime", "请选择开始时间"), to = r.need("EndTime", "请选择结束时间");
            check(ts(to, true).compareTo(ts(from, false)) > 0, "结束时间需晚于开始时间");
            String why = r.need("LeaveReason", "请填写请假原因");
            check(s.one("leaves", x -> eq(x, "UserID", uid) && i(x, "Status") >= 0 && ts(s(x, "StartTime"), false).compareTo(ts(to, true)) <= 0
                    && ts(s(x, "EndTime"), true).compareTo(ts(from, false)) >= 0) == null, "该时间段已有请假申请");
            JsonObject u = s.user(uid);
            s.add("leaves", o("LeaveID", s.next("leaves", "LeaveID"), "UserID", uid, "Phone", s(u, "Phone"), "StartTime", from, "EndTime", to,
                    "LeaveReason", why, "Status", 0, "AefuseCause", "", "Approver", "", "ApproverTime", ""));
            r.msg = "提交成功";
            return "提交成功";
        });
        s.on("/ConsultSubscribe/UpdateCounselorLeave", r -> decide(s, r, "leaves", "LeaveID", "Status"));
        s.on("/ConsultSubscribe/ShowCounselorLeave", r -> records(s, r, "leaves", "LeaveID", "UserID", "Counts"));

        // ---- long-term consultation
        s.on("/ConsultSubscribe/GetLongNameList", r -> {
            r.needCounsellor();
            String c = r.s("Counselor").isEmpty() ? r.uid() : r.s("Counselor");
            Map<String, JsonObject> out = new LinkedHashMap<>();
            List<JsonObject> l = s.rows("appoints", a -> eq(a, "State", "1") && i(a, "Type") == 1 && eq(Consult.slot(s, a), "UserID", c));
            l.sort(Comparator.comparing((JsonObject a) -> Consult.start(Consult.slot(s, a))).reversed());
            for (JsonObject a : l) out.computeIfAbsent(s(a, "UserID"), k -> {
                JsonObject v = person(s, k), t = Consult.slot(s, a);
                JsonObject x = pick(a, "AppointmentID ConsultType ConsultTheme ConsultCntIntroduce");
                x.entrySet().forEach(e -> v.add(e.getKey(), e.getValue()));
                v.addProperty("ConAddressName", s(t, "ConAddressName"));
                v.addProperty("ConsultingLongWeek", "");
                v.addProperty("ConsultingLongtime", "");
                v.addProperty("Disabled", open(s, "longs", k, c, "ConsultingLongState") ? "1" : "0");
                v.addProperty("IsSelect", false);
                return v;
            });
            return out.values();
        });
        s.on("/ConsultSubscribe/GetNextWeekSchedule", r -> {
            r.needCounsellor();
            String c = r.s("Counselor").isEmpty() ? r.uid() : r.s("Counselor");
            List<JsonObject> l = s.rows("schedules", t -> eq(t, "UserID", c) && s(t, "SchedulDate").compareTo(day(1)) >= 0 && s(t, "SchedulDate").compareTo(day(7)) <= 0);
            l.sort(Comparator.comparing(Consult::start));
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject t : l)
                days.computeIfAbsent(s(t, "SchedulDate"), d -> o("Day", d, "TimeList", new JsonArray(), "IsSelect", false)).getAsJsonArray("TimeList")
                        .add(o("SchedulKey", s(t, "ConsultSchID"), "Date", s(t, "SchedulDate"), "Time", s(t, "StartTime") + "-" + s(t, "FinishTime"), "IsSelect", false));
            return days.values();
        });
        s.on("/ConsultSubscribe/AddConsultingLong", r -> {
            r.needCounsellor();
            JsonObject u = student(s, r);
            String c = r.s("Counselor").isEmpty() ? r.uid() : r.s("Counselor");
            check(!open(s, "longs", s(u, "UserID"), c, "ConsultingLongState"), "该学生已有长程咨询申请");
            JsonObject x = pick(r.b, "AppointmentID ConsultingLongWeek ConsultingLongDate");
            x.addProperty("ConsultingLongCause", r.need("ConsultingLongCause", "请填写申请原因"));
            x.addProperty("ConsultingLongtime", r.need("ConsultingLongtime", "请选择咨询时间"));
            x.addProperty("ConsultingLongID", s.next("longs", "ConsultingLongID"));
            x.addProperty("UserID", s(u, "UserID"));
            x.addProperty("CounselorID", c);
            x.addProperty("ConsultingLongState", 1);
            x.addProperty("ConsultingLongNotes", "");
            x.addProperty("CreatedTime", now());
            s.add("longs", x);
            r.msg = "提交成功";
            return "提交成功";
        });
        s.on("/ConsultSubscribe/GetConsultingLong", r -> records(s, r, "longs", "ConsultingLongID", "CounselorID", "Count"));
        s.on("/ConsultSubscribe/UpdateConsultingLong", r -> decide(s, r, "longs", "ConsultingLongID", "ConsultingLongState"));

        // ---- booking restriction
        s.on("/ConsultSubscribe/GetBlacklistNameList", r -> {
            r.needCounsellor();
            String q = r.s("Query"), me = r.uid();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : s.rows("users", x -> s.hasRole(x, "1058") && (like(s(x, "RealName"), q) || like(s(x, "UserID"), q)))) {
                JsonObject v = person(s, s(u, "UserID"));
                boolean dis = open(s, "blacklists", s(u, "UserID"), me, "ConsultingBlacklistState");
                v.addProperty("consultID", me);
                v.addProperty("consultingBlackApplyKey", "");
                v.addProperty("Disabled", dis ? "1" : "0");
                v.addProperty("Msg", dis ? "已提交限制申请" : "");
                v.addProperty("IsSelect", false);
                out.add(v);
            }
            return out;
        });
        s.on("/ConsultSubscribe/AddConsultingBlacklist", r -> {
            r.needCounsellor();
            JsonObject u = student(s, r);
            String from = r.need("StartTime", "请选择开始时间"), to = r.need("EndTime", "请选择结束时间");
            check(ts(to, true).compareTo(ts(from, false)) > 0, "结束时间需晚于开始时间");
            check(!open(s, "blacklists", s(u, "UserID"), r.uid(), "ConsultingBlacklistState"), "该学生已在限制申请中");
            s.add("blacklists", o("ConsultingBlacklistID", s.next("blacklists", "ConsultingBlacklistID"), "UserID", s(u, "UserID"), "CounselorID", r.uid(),
                    "ConsultingBlacklistCause", r.need("ConsultingBlacklistCause", "请填写限制原因"), "StartTime", from, "EndTime", to,
                    "ConsultingBlacklistState", 1, "ConsultingBlacklistNotes", "", "ObjectType", 1, "CreatorTime", now()));
            r.msg = "提交成功";
            return "提交成功";
        });
        s.on("/ConsultSubscribe/GetConsultingBlacklist", r -> records(s, r, "blacklists", "ConsultingBlacklistID", "CounselorID", "Count"));
        s.on("/ConsultSubscribe/UpdateConsultingBlacklist", r -> decide(s, r, "blacklists", "ConsultingBlacklistID", "ConsultingBlacklistState"));

        // ---- lifting the no-show ban
        s.on("/ConsultSubscribe/GetRelieveNameList", r -> {
            r.needCounsellor();
            String me = r.uid();
            List<JsonObject> out = new ArrayList<>();
            // The counsellor's visitors (students booked on his slots), with this month's no-shows.
            for (JsonObject u : s.rows("users", x -> s.hasRole(x, "1058")
                    && s.one("appoints", a -> eq(a, "UserID", s(x, "UserID")) && eq(Consult.slot(s, a), "UserID", me)) != null)) {
                JsonObject v = person(s, s(u, "UserID"));
                v.addProperty("TermYM", term());
                v.addProperty("Number", String.valueOf(noShows(s, s(u, "UserID"), me)));
                v.addProperty("Disabled", open(s, "relieves", s(u, "UserID"), me, "RelieveRecordState") ? "1" : "0");
                v.addProperty("IsSelect", false);
                out.add(v);
            }
            return out;
        });
        s.on("/ConsultSubscribe/AddApplyRelieve", r -> {
            r.needCounsellor();
            JsonObject u = student(s, r);
            int num = r.i("RelieveRecordNum");
            check(num >= 1 && num <= 8, "解除次数需为1-8次");
            check(!open(s, "relieves", s(u, "UserID"), r.uid(), "RelieveRecordState"), "该学生已有解除申请");
            s.add("relieves", o("RelieveRecordID", s.next("relieves", "RelieveRecordID"), "UserID", s(u, "UserID"), "CounselorID", r.uid(),
                    "Assessment", r.s("Assessment"), "RelieveRecordCause", r.need("RelieveRecordCause", "请填写申请原因"), "RelieveRecordNum", num,
                    "Used", 0, "TermYM", r.s("TermYM").isEmpty() || r.s("TermYM").equals("0") ? term() : r.s("TermYM"),
                    "RelieveRecordState", 1, "RelieveRecordNotes", "", "CreatorTime", now()));
            r.msg = "提交成功";
            return "提交成功";
        });
        s.on("/ConsultSubscribe/GetApplyRelieve", r -> records(s, r, "relieves", "RelieveRecordID", "CounselorID", "Count"));
        s.on("/ConsultSubscribe/UpdateApplyRelieve", r -> decide(s, r, "relieves", "RelieveRecordID", "RelieveRecordState"));
    }
}
