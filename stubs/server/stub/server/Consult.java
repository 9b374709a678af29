package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stub.server.StubServer.*;

/**
 * Stand-in backend, counselling appointments: counsellors, the pre-consultation hub (GetConsultHome,
 * encoded), basic/family info, the consultation questionnaire, slots ("schedules"), booking with a
 * standby queue ("appoints": State 0 draft, 1 booked, 3 cancelled; a booked one whose slot has ended
 * reads as 2 finished), cancelling, attendance feedback and ratings.
 */
final class Consult {
    private Consult() {}

    private static final int MAX_STANDBY = 2;
    private static final String FAMILY = "OnlySon HomeType IsSubsidy FatherDegree MatherDegree FamilyStatus EconStatus LikeLevel MentalHistory BirthOrder MentalHistoryDetail";
    private static final String INFO = "ConsultType ConsultTheme OtherConsultTheme ConsultCntIntroduce IsHurt HurtDetail IsAttack AttackDetail IsSpiritCure SpiritCureDetail PsychotropicDrug";

    static String start(JsonObject slot) { return s(slot, "SchedulDate") + " " + s(slot, "StartTime") + ":00"; }
    static String end(JsonObject slot) { return s(slot, "SchedulDate") + " " + s(slot, "FinishTime") + ":00"; }
    static JsonObject slot(StubServer s, JsonObject a) { return s.one("schedules", "ConsultSchID", s(a, "ConsultSchID")); }

    /** 1 booked (upcoming or running), 2 finished, 3 cancelled, 0 draft. */
    static String state(StubServer s, JsonObject a) {
        JsonObject t = slot(s, a);
        return eq(a, "State", "1") && t != null && end(t).compareTo(now()) < 0 ? "2" : s(a, "State");
    }
    static List<JsonObject> on(StubServer s, JsonObject slot, int type) {
        List<JsonObject> l = s.rows("appoints", x -> eq(x, "ConsultSchID", s(slot, "ConsultSchID")) && eq(x, "State", "1") && i(x, "Type") == type);
        l.sort(Comparator.comparingInt(x -> i(x, "CandidateRank")));
        return l;
    }
    static boolean booked(StubServer s, JsonObject slot) { return !on(s, slot, 1).isEmpty(); }

    static int used(StubServer s, String uid) { return s.rows("appoints", x -> eq(x, "UserID", uid) && eq(x, "State", "1") && i(x, "Type") == 1).size(); }
    static int rest(StubServer s, String uid) { return Math.max(0, i(s.cfg(), "Total") - used(s, uid)); }

    /** GetConsultHomeResponse.IsCanAppoint: 1 may book, 0 has a booking, 2 restricted, 3 no sessions left. */
    static String canAppoint(StubServer s, String uid) {
        if (Work.restricted(s, uid)) return "2";
        if (rest(s, uid) <= 0) return "3";
        return s.one("appoints", x -> eq(x, "UserID", uid) && state(s, x).equals("1")) != null ? "0" : "1";
    }

    private static JsonObject draft(StubServer s, String uid) {
        JsonObject a = s.one("appoints", x -> eq(x, "UserID", uid) && eq(x, "State", "0"));
        return a != null ? a : s.add("appoints", o("AppointmentID", String.valueOf(s.next("appoints", "AppointmentID")), "UserID", uid,
                "State", "0", "Type", 1, "ConsultAnswerStatus", "0"));
    }

    /** The user's SAS or SDS result taken before a consultation (SourceFlg 3) within the last 7 days. */
    private static JsonObject pretest(StubServer s, String uid, String code) {
        List<JsonObject> l = s.rows("results", x -> eq(x, "UserID", uid) && eq(x, "PaperCode", code) && eq(x, "SourceFlg", "3")
                && eq(x, "IsSubmit", "1") && s(x, "CreatedDate").compareTo(day(-7)) >= 0);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private static JsonObject timeSchedul(StubServer s, JsonObject t, String uid) {
        List<JsonObject> b = on(s, t, 1), st = on(s, t, 2);
        JsonObject v = pick(t, "Campus ConsultSchID ConsultType FinishTime Native SchedulDate StartTime UserID ConAddressName");
        v.addProperty("Address", s(t, "ConAddressName"));
        v.addProperty("RealName", s.name(s(t, "UserID")));
        v.addProperty("ZHeadPhotoURL", s.photo(s(t, "UserID")));
        v.addProperty("RoleName", "咨询师");
        v.addProperty("Status", b.isEmpty() ? "0" : "1");
        v.addProperty("ScheduleFlag", b.isEmpty());
        v.addProperty("ScheduleLabel", b.stream().anyMatch(x -> eq(x, "UserID", uid)));
        v.addProperty("CandidateLabel", st.stream().anyMatch(x -> eq(x, "UserID", uid)));
        v.addProperty("CandidateFlag", !b.isEmpty() && st.size() < MAX_STANDBY);
        v.addProperty("CandidateCount", st.size());
        return v;
    }

    private static JsonObject view(StubServer s, JsonObject a, boolean counsellor) {
        JsonObject t = slot(s, a);
        String st = state(s, a);
        int type = i(a, "Type");
        JsonObject v = pick(a, "AppointmentID ConsultSchID ConsultType IsCancel CancelCause AppointmentTime IsLongConsult Type CandidateRank CommentFlag userReback");
        for (String k : "SchedulDate StartTime FinishTime Campus Native".split(" ")) v.addProperty(k, s(t, k));
        v.addProperty("ConsultName", s.name(counsellor ? s(a, "UserID") : s(t, "UserID")));
        v.addProperty("ConsultAddress", s(t, "ConAddressName"));
        v.addProperty("ConsultID", s(t, "UserID"));
        v.addProperty("ConsultTimes", String.valueOf(s.rows("appoints", x -> eq(x, "UserID", s(a, "UserID")) && s(x, "State").equals("1")
                && eq(slot(s, x), "UserID", s(t, "UserID"))).size()));
        v.addProperty("RemainTimes", String.valueOf(rest(s, s(a, "UserID"))));
        v.addProperty("State", st);
        v.addProperty("IsCancel", st.equals("1") && start(t).compareTo(now()) > 0 ? "1" : "0");
        v.addProperty("Status", st.equals("3") ? "已取消" : st.equals("2") ? (type == 2 ? "候补过期" : "已完成") : type == 2 ? "候补中" : "待咨询");
        v.addProperty("VideoAccount", "");
        v.addProperty("CancelApproval", 0);
        return v;
    }

    /** Cancels a booking; a freed slot goes to the first standby. */
    private static void cancel(StubServer s, JsonObject a, String cause, String by) {
        JsonObject t = slot(s, a);
        boolean wasBooked = i(a, "Type") == 1;
        a.addProperty("State", "3");
        a.addProperty("IsCancel", "1");
        a.addProperty("CancelCause", cause);
        String other = by.equals(s(a, "UserID")) ? s(t, "UserID") : s(a, "UserID");
        s.notify(other, "咨询预约已取消", s(t, "SchedulDate") + " " + s(t, "StartTime") + " 的咨询已取消：" + cause);
        List<JsonObject> q = on(s, t, 2);
        if (wasBooked && !q.isEmpty()) {
            q.get(0).addProperty("Type", 1);
            s.notify(s(q.get(0), "UserID"), "候补成功", "您候补的 " + s(t, "SchedulDate") + " " + s(t, "StartTime") + " 咨询已转为正式预约。");
        }
        for (int n = 0; n < q.size(); n++) q.get(n).addProperty("CandidateRank", wasBooked ? n : n + 1);
        for (JsonObject x : on(s, t, 1)) x.addProperty("CandidateRank", 0);
    }

    static void register(StubServer s) {
        s.on("/User/GetConsultInfo", r -> {
            String uid = r.uid();
            return o("Used", used(s, uid), "Total", i(s.cfg(), "Total"), "Rest", rest(s, uid));
        });

        s.on("/ConsultAppoint/GetCounselorInfoList", r -> {
            String id = r.s("UserID");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : s.rows("users", x -> s.hasRole(x, "1059") && (id.isEmpty() || eq(x, "UserID", id)))) {
                JsonObject v = pick(u, "UserID Sex ZHeadPhotoURL RealName RoleName ConAddressName IndividualResume WorkingSchedule Campus Expertise ConsultantCertificate");
                v.addProperty("ZHeadPhoto", s(u, "ZHeadPhotoURL"));
                v.addProperty("zheadPhoto", s(u, "ZHeadPhotoURL"));
                v.addProperty("zheadPhotoURL", s(u, "ZHeadPhotoURL"));
                out.add(v);
            }
            return r.page(out);
        });

        s.on("ConsultAppoint/GetConsultHome", r -> {
            JsonObject u = r.me();
            String uid = s(u, "UserID");
            JsonObject a = draft(s, uid), fam = u.has("_family") ? u.getAsJsonObject("_family") : new JsonObject();
            JsonObject basic = pick(u, "Address Birthday CultivateUnit DeptID ElectronicSignature Email IDCard MarriageState Nation NativePlace Phone RealName ReligiousBelief Sex UserID EntryDate EmergencyName EmergencyPhone");
            for (String k : FAMILY.split(" ")) basic.addProperty(k, s(fam, k));
            basic.addProperty("idcard", s(u, "IDCard"));
            basic.addProperty("GraduateSchool", s(u, "GgraduateSchool"));
            basic.addProperty("Nationality", s(u, "Nationality").isEmpty() ? "中国" : s(u, "Nationality"));
            basic.add("EmergencyRelation", s.dict("19", s(u, "EmergencyRelation")));
            basic.addProperty("BasicAnswerStatus", fam.size() > 0 ? "1" : "0");
            JsonObject info = new JsonObject();
            for (String k : ("UserID AppointmentID ConsultAnswerStatus " + INFO).split(" ")) info.addProperty(k, s(a, k));
            for (String code : new String[]{"SAS", "SDS"}) {
                JsonObject t = pretest(s, uid, code);
                info.addProperty(code + "PaperResultID", t == null ? "" : s(t, "PaperResultID"));
                info.addProperty(code + "Result", t == null ? "" : s(t, "Score"));
                info.addProperty(code + "Time", t == null ? "" : s(t, "CreatedDate"));
            }
            info.add("DrugList", arr(s.rows("dicts", x -> eq(x, "dicTypCode", "29"))));
            info.addProperty("Used", String.valueOf(used(s, uid)));
            info.addProperty("Rest", String.valueOf(rest(s, uid)));
            return sealed(o("IsCanAppoint", canAppoint(s, uid), "BasicInfo", basic, "ConsultInfo", info));
        });

        s.on("ConsultAppoint/SubmitBasicInfo", r -> {
            JsonObject u = r.me();
            check(s.one("appoints", x -> eq(x, "AppointmentID", r.s("AppointmentID")) && eq(x, "UserID", s(u, "UserID"))) != null, "预约信息不存在");
            check(!r.s("OnlySon").isEmpty() && !r.s("HomeType").isEmpty(), "请完善家庭信息");
            u.add("_family", pick(r.b, FAMILY));
            r.msg = "保存成功";
            return "";
        });

        s.on("ConsultAppoint/SubmitConsultInfo", r -> {
            String uid = r.uid();
            JsonObject a = s.one("appoints", x -> eq(x, "AppointmentID", r.s("AppointmentID")) && eq(x, "UserID", uid) && eq(x, "State", "0"));
            check(a != null, "预约信息不存在");
            check(!r.s("ConsultType").isEmpty() && !r.s("ConsultTheme").isEmpty(), "请选择咨询方式和咨询主题");
            pick(r.b, INFO).entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
            a.addProperty("ConsultAnswerStatus", "1");
            r.msg = "保存成功";
            return "";
        });

        s.on("ConsultAppoint/GetConsultAddressList", r -> {
            List<JsonObject> cs = new ArrayList<>();
            for (JsonObject u : s.rows("users", x -> s.hasRole(x, "1059"))) cs.add(o("Select", false, "UserID", s(u, "UserID"), "UserName", s(u, "RealName")));
            return o("CounselorList", cs, "TimeList", s.cfg().get("TimeList"), "AddressList", s.t("addresses"),
                    "CampusList", s.rows("dicts", x -> eq(x, "dicTypCode", "12")), "Days", i(s.cfg(), "Days"));
        });

        s.on("ConsultAppoint/GetSchedulListAPP", r -> {
            String uid = r.uid(), last = day(i(s.cfg(), "Days"));
            List<JsonObject> slots = s.rows("schedules", t -> start(t).compareTo(now()) > 0 && s(t, "SchedulDate").compareTo(last) < 0
                    && like(s(t, "Campus"), r.s("Campus")) && like(s(t, "ConsultType"), r.s("ConsultType")) && like(s(t, "UserID"), r.s("Counselor"))
                    && like(s(t, "Native"), r.s("Native")) && !Work.onLeave(s, t));
            slots.sort(Comparator.comparing(Consult::start));
            String date = !r.s("ScheduleDate").isEmpty() ? r.s("ScheduleDate") : slots.isEmpty() ? today() : s(slots.get(0), "SchedulDate");
            JsonArray week = new JsonArray();
            for (int n = 0; n < i(s.cfg(), "Days"); n++) {
                String d = day(n);
                week.add(o("Day", d, "ScheduleFlg", slots.stream().anyMatch(t -> eq(t, "SchedulDate", d) && !booked(s, t)) ? "1" : "0", "IsSelect", d.equals(date)));
            }
            Map<String, JsonArray> byTime = new TreeMap<>();
            for (JsonObject t : slots) if (eq(t, "SchedulDate", date)) byTime.computeIfAbsent(s(t, "StartTime"), k -> new JsonArray()).add(timeSchedul(s, t, uid));
            List<JsonObject> days = new ArrayList<>();
            byTime.forEach((k, v) -> days.add(o("StartTime", k, "TimeScheduls", v)));
            return o("ScheduleFlag", slots.stream().anyMatch(t -> !booked(s, t)), "DayInfo", days, "WeekInfo", week);
        });

        s.on("ConsultAppoint/GetSchedulDetailAPP", r -> {
            String uid = r.uid();
            JsonObject t = s.need("schedules", "ConsultSchID", r.s("ConsultSchID"), "排班不存在");
            JsonObject c = s.user(s(t, "UserID"));
            JsonObject v = pick(t, "Campus ConsultSchID ConsultType FinishTime Native SchedulDate StartTime UserID");
            v.addProperty("ConsultAddress", s(t, "ConAddressName"));
            v.addProperty("RealName", s(c, "RealName"));
            for (String k : new String[]{"ZHeadPhotoURL", "ZSelfIntroduction", "ZVocaQualification"}) {
                v.addProperty(k, s(c, k));
                v.addProperty(k.substring(0, 2).toLowerCase() + k.substring(2), s(c, k));
            }
            v.addProperty("FavoriteState", s.one("favorites", x -> eq(x, "UserID", uid) && eq(x, "ObjectID", s(t, "UserID"))) == null ? "0" : "1");
            v.addProperty("ConsultTimes", s.rows("appoints", x -> eq(x, "UserID", uid) && eq(x, "State", "1") && eq(slot(s, x), "UserID", s(t, "UserID"))).size());
            v.addProperty("RemainTimes", rest(s, uid));
            return v;
        });

        s.on("ConsultAppoint/SubmitConsultAPP", r -> {
            JsonObject u = r.me();
            String uid = s(u, "UserID");
            JsonObject a = s.one("appoints", x -> eq(x, "AppointmentID", r.s("AppointmentID")) && eq(x, "UserID", uid) && eq(x, "State", "0"));
            check(a != null, "预约信息不存在或已提交");
            JsonObject t = s.need("schedules", "ConsultSchID", r.s("ConsultSchID"), "所选时段不存在");
            check(start(t).compareTo(now()) > 0 && !Work.onLeave(s, t), "该时段已不可预约");
            String can = canAppoint(s, uid);
            check(!can.equals("2"), "您当前被限制预约心理咨询");
            check(!can.equals("3"), "您的咨询次数已用完");
            check(!can.equals("0"), "您已有未完成的咨询预约");
            check(u.has("_family") && eq(a, "ConsultAnswerStatus", "1"), "请先完成基本信息和咨询登记");
            JsonObject sas = pretest(s, uid, "SAS"), sds = pretest(s, uid, "SDS");
            check(sas != null && sds != null, "请先完成SAS和SDS测评");
            boolean full = booked(s, t);
            check(!full || on(s, t, 2).size() < MAX_STANDBY, "该时段候补已满");
            a.addProperty("State", "1");
            a.addProperty("Type", full ? 2 : 1);
            a.addProperty("CandidateRank", full ? on(s, t, 2).size() + 1 : 0);
            a.addProperty("ConsultSchID", s(t, "ConsultSchID"));
            a.addProperty("ConsultType", r.s("ConsultType").isEmpty() ? s(t, "ConsultType") : r.s("ConsultType"));
            a.addProperty("AppointmentTime", now());
            a.addProperty("SASPaperResultID", s(sas, "PaperResultID"));
            a.addProperty("SASResult", s(sas, "Score"));
            a.addProperty("SDSPaperResultID", s(sds, "PaperResultID"));
            a.addProperty("SDSResult", s(sds, "Score"));
            for (Object[] kv : new Object[][]{{"IsCancel", "0"}, {"CancelCause", ""}, {"IsLongConsult", 0}, {"userReback", 0}, {"CommentFlag", true}}) a.add((String) kv[0], j(kv[1]));
            s.notify(s(t, "UserID"), "新的咨询预约", s(u, "RealName") + (full ? " 候补了 " : " 预约了 ") + s(t, "SchedulDate") + " " + s(t, "StartTime") + " 的咨询。");
            r.msg = full ? "候补成功" : "预约成功";
            return "";
        });

        s.on("ConsultAppoint/GetMyAppointList", r -> {
            String uid = r.uid(), state = r.s("State");
            boolean c = r.counsellor();
            int type = r.i("Type") == 2 ? 2 : 1;
            List<JsonObject> l = s.rows("appoints", a -> !eq(a, "State", "0") && i(a, "Type") == type
                    && (c ? eq(slot(s, a), "UserID", uid) : eq(a, "UserID", uid)) && (state.isEmpty() || state(s, a).equals(state)));
            l.sort(Comparator.comparing((JsonObject a) -> start(slot(s, a))).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : l) out.add(view(s, a, c));
            return out;
        });

        Handler cancel = r -> {
            String uid = r.uid();
            JsonObject a = s.need("appoints", "AppointmentID", r.s("AppointmentID"), "预约不存在"), t = slot(s, a);
            check(eq(a, "UserID", uid) || (r.counsellor() && eq(t, "UserID", uid)), "无权取消该预约");
            check(state(s, a).equals("1") && start(t).compareTo(now()) > 0, "该预约当前不可取消");
            String cause = r.need("CancelCause", "请填写取消原因");
            cancel(s, a, cause, uid);
            if (r.i("CancelType") == 1)
                for (JsonObject x : s.rows("appoints", y -> eq(y, "UserID", s(a, "UserID")) && state(s, y).equals("1") && eq(slot(s, y), "UserID", s(t, "UserID"))))
                    cancel(s, x, cause, uid);
            r.msg = "已取消预约";
            return "";
        };
        s.on("ConsultAppoint/CancelMyAppoint", cancel);
        s.on("ConsultAppoint/CancelLongConsultation", cancel);

        s.on("/ConsultAppoint/SubmitConfirmFeedback", r -> {
            JsonObject a = s.need("appoints", "AppointmentID", r.s("AppointmentID"), "预约不存在"), t = slot(s, a);
            check(eq(a, "UserID", r.uid()) || eq(t, "UserID", r.uid()), "无权操作该预约");
            int fb = r.i("Feedback");
            check(fb == 1 || fb == 2, "请选择到访情况");
            check(eq(a, "State", "1") && i(a, "Type") == 1 && start(t).compareTo(now()) <= 0, "咨询尚未开始，无法确认");
            a.addProperty("userReback", fb);
            r.msg = "已确认";
            return "";
        });

        s.on("/ConsultAppoint/SubmitComment", r -> {
            String uid = r.uid();
            JsonObject a = s.need("appoints", "AppointmentID", r.s("ConsultAnswerKey"), "预约不存在");
            check(eq(a, "UserID", uid) && state(s, a).equals("2") && i(a, "userReback") == 1 && bool(a, "CommentFlag"), "该咨询当前不可评价");
            int sum = 0;
            for (int n = 1; n <= 5; n++) { int v = r.i("FiveStar" + n); check(v >= 0 && v <= 5, "评分无效"); sum += v; }
            check(sum > 0, "请先评分");
            JsonObject c = pick(r.b, "FiveStar1 FiveStar2 FiveStar3 FiveStar4 FiveStar5 ServiceImpress Suggestion");
            c.addProperty("AppointmentID", s(a, "AppointmentID"));
            c.addProperty("UserID", uid);
            c.addProperty("Counselor", s(slot(s, a), "UserID"));
            c.addProperty("CreatedTime", now());
            s.add("ratings", c);
            a.addProperty("CommentFlag", false);
            r.msg = "评价成功";
            return "评价成功";
        });
    }
}
