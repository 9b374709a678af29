package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stub.server.StubServer.*;

/**
 * Stand-in backend, home and personal endpoints: home dashboards, agenda, interviews (booking with a
 * standby queue), announcements, the hotline, notifications and chat messages, crisis self-reports
 * and the points ledger.
 */
final class Home {
    private Home() {}

    private static final String[][] KINDS = {{"study", "学习困难", "Study"}, {"life", "生活困难", "Life"},
            {"contact", "人际交往困难", "Relationships"}, {"develop", "发展困难", "Development"}, {"psy", "心理困扰", "Psychological"}};

    static int unread(StubServer s, String uid) { return s.rows("messages", x -> eq(x, "UserID", uid) && i(x, "MsgState") == 0).size(); }

    static List<JsonObject> banners(StubServer s) { return s.rows("banners", x -> bool(x, "IsActive")); }

    private static List<JsonObject> agenda(StubServer s, String uid, String date) {
        List<JsonObject> l = s.rows("agenda", x -> eq(x, "UserID", uid) && (date == null || eq(x, "AgendaDate", date)));
        l.sort(Comparator.comparing((JsonObject x) -> s(x, "AgendaDate")).thenComparing(x -> s(x, "StartTime")));
        return l;
    }

    static void register(StubServer s) {
        s.on("HomePage/GetHomeData", r -> {
            JsonObject u = r.me();
            String uid = s(u, "UserID");
            List<JsonObject> pub = Papers.pending(s, u);
            JsonArray papers = r.page(Papers.items(s, Papers.selfTests(s), uid, "", "4"), "PageIndex", "PageCount", 0);
            return o("PageIndex", r.i("PageIndex"), "PageCount", r.i("PageCount"), "MsgCount", unread(s, uid),
                    "AgendaList", agenda(s, uid, today()), "Banner", banners(s), "PaperList", papers,
                    "Publish", o("SourceNo", pub.isEmpty() ? "" : s(pub.get(0), "PublishID"), "PaperName", pub.isEmpty() ? "" : s(pub.get(0), "PublishSubject")));
        });

        s.on("HomePage/GetHomeXSData", r -> {
            JsonObject u = r.me();
            String uid = s(u, "UserID");
            int todo = 0;
            for (JsonObject p : Papers.pending(s, u)) todo += Papers.unfinished(s, p, uid);
            JsonArray papers = r.page(Papers.items(s, Papers.selfTests(s), uid, "", "4"), "PageIndex", "PageCount", 0);
            return o("Banner", banners(s), "MsgCount", unread(s, uid), "PageCount", r.i("PageCount"), "PageIndex", r.i("PageIndex"),
                    "PaperList", papers, "UnPaperCount", todo);
        });

        // ---- agenda
        s.on("HomePage/GetHomeAgenda", r -> {
            String uid = r.uid();
            Map<String, JsonObject> days = new TreeMap<>();
            for (JsonObject a : agenda(s, uid, null)) days.put(s(a, "AgendaDate"), o("AgendaDate", s(a, "AgendaDate")));
            return o("Agenda", days.values(), "TodayAgenda", agenda(s, uid, today()));
        });
        s.on("HomePage/QueryAgenda", r -> o("Agenda", agenda(s, r.uid(), r.need("AgendaDate", "请选择日期"))));
        s.on("HomePage/InsertAgenda", r -> {
            String uid = r.uid(), title = r.need("Title", "请输入日程标题"), date = r.need("AgendaDate", "请选择日期");
            check(date.matches("\\d{4}-\\d{2}-\\d{2}"), "日期格式不正确");
            check(r.s("EndTime").isEmpty() || r.s("EndTime").compareTo(r.s("StartTime")) >= 0, "结束时间不能早于开始时间");
            JsonObject a = new JsonObject();
            for (String k : "Address AgendaContent StartTime EndTime IsRemind".split(" ")) a.addProperty(k, r.s(k));
            a.addProperty("AgendaID", String.valueOf(s.next("agenda", "AgendaID")));
            a.addProperty("UserID", uid);
            a.addProperty("Title", title);
            a.addProperty("AgendaDate", date);
            a.addProperty("CreatedTime", now());
            s.add("agenda", a);
            r.msg = "日程已保存";
            return s(a, "AgendaID");
        });

        // ---- interviews: slots "interviewSlots", bookings "interviews" (Status 1 booked, 2 cancelled, 3 done, 4 standby)
        s.on("/HomePage/CheckInterviewState", r -> {
            JsonObject u = r.me(), c = s.cfg().getAsJsonObject("interview");
            return o("NeedInterview", i(u, "NeedInterview"), "From", s(c, "From"), "To", s(c, "To"),
                    "Flag", active(s, s(u, "UserID")) == null ? 0 : 1, "SourceNo", s(c, "SourceNo"));
        });
        s.on("/HomePage/QueryInterviewDateList", r -> {
            String uid = r.uid();
            List<JsonObject> slots = s.rows("interviewSlots", x -> s(x, "InterviewDate").compareTo(today()) > 0);
            slots.sort(Comparator.comparing((JsonObject x) -> s(x, "InterviewDate")).thenComparing(x -> s(x, "From")));
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject t : slots) {
                int rest = i(t, "Cap") - count(s, t, "1"), queue = count(s, t, "4"), p = i(t, "DayPeriod");
                boolean mine = s.one("interviews", x -> same(x, t) && eq(x, "UserID", uid) && s(x, "Status").matches("[14]")) != null;
                JsonObject d = days.computeIfAbsent(s(t, "InterviewDate"), k -> o("InterviewDate", k, "From", s(t, "From"), "RestCount", "0",
                        "QueueCount", "0", "DayPeriod", 0, "Flag", 0, "SW", new JsonArray(), "XW", new JsonArray(), "WS", new JsonArray(), "IsSelect", false));
                d.addProperty("To", s(t, "To"));
                d.addProperty("RestCount", String.valueOf(i(d, "RestCount") + Math.max(rest, 0)));
                d.addProperty("QueueCount", String.valueOf(i(d, "QueueCount") + queue));
                if (mine) d.addProperty("Flag", 1);
                d.getAsJsonArray(p == 1 ? "SW" : p == 2 ? "XW" : "WS").add(o("InterviewDate", s(t, "InterviewDate"), "From", s(t, "From"),
                        "To", s(t, "To"), "RestCount", String.valueOf(Math.max(rest, 0)), "QueueCount", String.valueOf(queue),
                        "DayPeriod", p, "Flag", mine ? 1 : 0, "IsSelect", false));
            }
            return o("Flag", active(s, uid) == null ? 0 : 1, "List", days.values());
        });
        s.on("/HomePage/ReserveInterview", r -> {
            JsonObject u = r.me(), c = s.cfg().getAsJsonObject("interview");
            String uid = s(u, "UserID");
            JsonObject t = s.one("interviewSlots", x -> eq(x, "InterviewDate", r.s("InterviewDate")) && eq(x, "From", r.s("From")) && eq(x, "To", r.s("To")));
            check(t != null, "所选面谈时段不存在");
            check(s(t, "InterviewDate").compareTo(today()) > 0, "该时段已不可预约");
            check(active(s, uid) == null, "您已有待参加的面谈预约");
            int type = r.i("Type") == 2 ? 2 : 1, queue = count(s, t, "4");
            if (type == 1 && count(s, t, "1") >= i(t, "Cap")) throw new Fail(1, "该时段已约满，可以选择候补", "2");
            long minutes = ChronoUnit.MINUTES.between(LocalTime.parse(s(t, "From")), LocalTime.parse(s(t, "To")));
            s.add("interviews", o("KeyNo", s.next("interviews", "KeyNo"), "ScheduleNo", i(t, "ScheduleNo"), "InterviewDate", s(t, "InterviewDate"),
                    "InterviewTimeBegin", s(t, "From"), "InterviewTimeEnd", s(t, "To"), "Duration", String.valueOf(minutes),
                    "Status", type == 1 ? "1" : "4", "AppointDate", now(), "UserID", uid, "CurrentRank", type == 1 ? "" : String.valueOf(queue + 1),
                    "TencentLink", s(c, "TencentLink"), "SourceNo", r.s("SourceNo")));
            if (type == 1) u.addProperty("Flag", 1);
            r.msg = type == 1 ? "预约成功" : "已加入候补";
            return s(c, "Room");
        });
        s.on("/HomePage/QueryInterviewList", r -> {
            JsonObject u = r.me();
            List<JsonObject> l = desc(s.rows("interviews", x -> eq(x, "UserID", s(u, "UserID"))), "AppointDate");
            for (JsonObject x : l)
                if (eq(x, "Status", "1") && (s(x, "InterviewDate") + " " + s(x, "InterviewTimeEnd")).compareTo(now()) < 0) x.addProperty("Status", "3");
            return o("Flag", i(u, "NeedInterview"), "List", l);
        });
        s.on("/HomePage/CancelInterview", r -> {
            JsonObject u = r.me();
            JsonObject v = s.one("interviews", x -> eq(x, "KeyNo", r.s("KeyNo")) && eq(x, "UserID", s(u, "UserID")));
            check(v != null, "面谈预约不存在");
            check(s(v, "Status").matches("[14]"), "该面谈当前不可取消");
            check((s(v, "InterviewDate") + " " + s(v, "InterviewTimeBegin")).compareTo(now()) > 0, "面谈已开始，无法取消");
            boolean booked = eq(v, "Status", "1");
            v.addProperty("Status", "2");
            if (booked) {
                u.addProperty("Flag", 0);
                List<JsonObject> q = s.rows("interviews", x -> eq(x, "ScheduleNo", s(v, "ScheduleNo")) && eq(x, "InterviewDate", s(v, "InterviewDate")) && eq(x, "Status", "4"));
                q.sort(Comparator.comparingInt(x -> i(x, "KeyNo")));
                for (int n = 0; n < q.size(); n++) q.get(n).addProperty("CurrentRank", n == 0 ? "" : String.valueOf(n));
                if (!q.isEmpty()) {
                    q.get(0).addProperty("Status", "1");
                    JsonObject w = s.user(s(q.get(0), "UserID"));
                    if (w != null) w.addProperty("Flag", 1);
                    s.notify(s(q.get(0), "UserID"), "面谈候补成功", "您候补的 " + s(v, "InterviewDate") + " " + s(v, "InterviewTimeBegin") + " 面谈已转为正式预约。");
                }
            }
            r.msg = "已取消面谈";
            return "";
        });

        // ---- announcements and the hotline
        s.on("/app/publicizeAppController/appMaterialUpload", r -> {
            String t = r.s("t");
            return desc(s.rows("announcements", x -> t.isEmpty() || eq(x, "type", t) || s(x, "materialName").contains(t)), "createdDate");
        });
        s.on("/app/publicizeAppController/hotlineContent", r -> s.cfg().get("hotline"));

        // ---- messages: "messages" rows are MessageBean; SendID "" = system notification, else a chat message
        s.on("/ConsultAppoint/GetMessageNotification", r -> {
            String uid = r.uid();
            List<JsonObject> l = s.rows("messages", x -> eq(x, "UserID", uid) && s(x, "SendID").isEmpty());
            l.sort(Comparator.comparingInt((JsonObject x) -> i(x, "MessageID")).reversed());
            return r.page(l);
        });
        s.on("/ConsultAppoint/GetMessageState", r -> read(s, r, r.s("MessageID")));
        s.on("/ConsultSubscribe/UpdateNotification", r -> read(s, r, s(r.b.getAsJsonObject("from"), "MessageID")));
        s.on("/ConsultAppoint/GetChatMessage", r -> {
            String me = r.uid();
            if (r.has("SenderID")) {
                String other = r.s("SenderID");
                List<JsonObject> l = s.rows("messages", x -> (eq(x, "UserID", me) && eq(x, "SendID", other)) || (eq(x, "UserID", other) && eq(x, "SendID", me)));
                l.sort(Comparator.comparingInt(x -> i(x, "MessageID")));
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : l) {
                    if (eq(m, "UserID", me) && i(m, "MsgState") == 0) { m.addProperty("MsgState", 1); m.addProperty("ReadTime", now()); }
                    JsonObject v = m.deepCopy();
                    v.addProperty("SenderName", s.name(s(m, "SendID")));
                    v.addProperty("SenderHeadImg", s.photo(s(m, "SendID")));
                    v.addProperty("ReceiverName", s.name(s(m, "UserID")));
                    v.addProperty("ReceiverHeadImg", s.photo(s(m, "UserID")));
                    out.add(v);
                }
                return out;
            }
            Map<String, JsonObject> talks = new LinkedHashMap<>();
            List<JsonObject> l = s.rows("messages", x -> !s(x, "SendID").isEmpty() && (eq(x, "UserID", me) || eq(x, "SendID", me)));
            l.sort(Comparator.comparingInt((JsonObject x) -> i(x, "MessageID")).reversed());
            for (JsonObject m : l) {
                String other = eq(m, "UserID", me) ? s(m, "SendID") : s(m, "UserID");
                JsonObject t = talks.computeIfAbsent(other, k -> o("Counselor", k, "Name", s.name(k), "Content", s(m, "Message"),
                        "HeadImg", s.photo(k), "LastTime", s(m, "SendTime"), "UnRead", 0));
                if (eq(m, "UserID", me) && i(m, "MsgState") == 0) t.addProperty("UnRead", i(t, "UnRead") + 1);
            }
            return talks.values();
        });
        s.on("/User/SendSiteMessage", r -> {
            JsonObject me = r.me("SendID"), to = s.user(r.s("UserID"));
            check(to != null && to != me, "接收人不存在");
            String text = r.need("Content", "请输入消息内容");
            check(text.length() <= 500, "消息内容不能超过500字");
            s.add("messages", o("MessageID", s.next("messages", "MessageID"), "UserID", s(to, "UserID"), "SendID", s(me, "UserID"),
                    "MsgTitle", "站内信", "Message", text, "MsgType", 2, "AppType", 1, "MsgState", 0, "SendTime", now(), "ReadTime", ""));
            r.msg = "发送成功";
            return "";
        });

        // ---- crisis self-reports ("reports")
        s.on("/app/interveneApp/addDailyCrisisApp", r -> {
            String uid = r.uid();
            boolean any = !r.s("difficultDetail").isEmpty();
            for (String[] k : KINDS) any |= r.a(k[0] + "Difficulty").size() > 0 || !r.s(k[0] + "DifficultyOther").isEmpty();
            check(any, "请至少选择或填写一项困难");
            String phone = r.s("urgentContactPhone");
            check(phone.isEmpty() || phone.matches("1\\d{10}"), "紧急联系人电话格式不正确");
            JsonObject rep = r.b.deepCopy();
            rep.addProperty("_id", s.next("reports", "_id"));
            rep.addProperty("_user", uid);
            rep.addProperty("CreatedTime", now());
            rep.addProperty("status", "1");
            s.add("reports", rep);
            r.msg = "上报成功";
            return "上报成功";
        });
        Handler reports = r -> {
            String uid = r.uid();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : desc(s.rows("reports", y -> eq(y, "_user", uid)), "CreatedTime")) {
                JsonObject v = x.deepCopy();
                JsonArray all = new JsonArray();
                for (String[] k : KINDS) {
                    JsonArray picked = x.has(k[0] + "Difficulty") && x.get(k[0] + "Difficulty").isJsonArray() ? x.getAsJsonArray(k[0] + "Difficulty") : new JsonArray();
                    v.addProperty(k[0] + "Difficulty", joined(picked));
                    all.add(o("titleC", k[1], "titleE", k[2], "list", picked, "other", s(x, k[0] + "DifficultyOther")));
                }
                v.add("allDifficultyList", all);
                out.add(v);
            }
            return out;
        };
        s.on("/app/interveneApp/echoReportedInformationApp", reports);
        s.on("/DistressPrediction/EchoReportedInformationApp", reports);

        // ---- points ("points": id, userID, model, modelCn, name, points, time)
        s.on("/edu/app/getUserPoints", r -> {
            String uid = r.uid();
            List<String> models = strings(r.a("model"));
            List<JsonObject> l = s.rows("points", x -> eq(x, "userID", uid) && (models.isEmpty() || models.contains(s(x, "model"))));
            l.sort(Comparator.comparingInt((JsonObject x) -> i(x, "id")).reversed());
            int total = 0;
            Map<String, JsonObject> per = new LinkedHashMap<>();
            for (JsonObject x : l) {
                total += i(x, "points");
                JsonObject m = per.computeIfAbsent(s(x, "model"), k -> o("model", k, "modelCn", s(x, "modelCn"), "points", 0));
                m.addProperty("points", i(m, "points") + i(x, "points"));
            }
            JsonArray page = r.page(l);
            return o("totalPoints", total, "modelPoints", per.values(), "detailVo", page, "total", l.size());
        });
    }

    private static boolean same(JsonObject booking, JsonObject slot) {
        return eq(booking, "ScheduleNo", s(slot, "ScheduleNo")) && eq(booking, "InterviewDate", s(slot, "InterviewDate"));
    }

    private static int count(StubServer s, JsonObject slot, String status) {
        return s.rows("interviews", x -> same(x, slot) && eq(x, "Status", status)).size();
    }

    private static JsonObject active(StubServer s, String uid) {
        return s.one("interviews", x -> eq(x, "UserID", uid) && s(x, "Status").matches("[14]")
                && (s(x, "InterviewDate") + " " + s(x, "InterviewTimeEnd")).compareTo(now()) >= 0);
    }

    private static Object read(StubServer s, Req r, String id) {
        JsonObject m = s.one("messages", x -> eq(x, "MessageID", id) && eq(x, "UserID", r.uid()));
        check(m != null, "消息不存在");
        if (i(m, "MsgState") == 0) { m.addProperty("MsgState", 1); m.addProperty("ReadTime", now()); }
        return "";
    }
}
