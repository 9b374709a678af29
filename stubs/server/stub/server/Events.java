package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.server.StubServer.*;

/**
 * Stand-in backend, activities: offline events (holdType "1") with sessions (_sessions), quotas,
 * registration papers (_papers participant / _vpapers volunteer, SourceFlg 5/6), registrations
 * ("eventRegs": flag 2 = volunteer; status 2 active, 0 cancelled, 3 quit), sign-in/out ("eventSigns"),
 * likes, ratings and experiences ("eventContents"), activity posts (contents type 1) and self-help
 * plans (holdType "2", attachments in _attach, categories = dictionary 50).
 */
final class Events {
    private Events() {}

    static JsonObject reg(StubServer s, String key, String uid) {
        return s.one("eventRegs", x -> eq(x, "eventKey", key) && eq(x, "userID", uid) && eq(x, "status", "2"));
    }

    private static int regs(StubServer s, String key, boolean volunteer) {
        return s.rows("eventRegs", x -> eq(x, "eventKey", key) && eq(x, "status", "2") && (i(x, "flag") == 2) == volunteer).size();
    }

    /** 1 sign-up open, 2 waiting for the start, 3 running, 4 ended. */
    static String schedule(JsonObject e) {
        String now = now();
        return now.compareTo(s(e, "eventEndTime")) > 0 ? "4" : now.compareTo(s(e, "eventStartTime")) >= 0 ? "3" : open(e) ? "1" : "2";
    }

    static boolean open(JsonObject e) { String now = now(); return now.compareTo(s(e, "signStartTime")) >= 0 && now.compareTo(s(e, "signEndTime")) <= 0; }

    private static JsonObject sign(StubServer s, String key, String timeKey, String uid) {
        return s.one("eventSigns", x -> eq(x, "eventKey", key) && eq(x, "eventTimeKey", timeKey) && eq(x, "userID", uid));
    }

    /** The sessions (TgetBean / EventPlanListTgetBean / SignInfoVo keys) with the user's sign state. */
    static JsonArray sessions(StubServer s, JsonObject e, String keyName, String uid) {
        JsonArray a = new JsonArray();
        String now = now();
        for (JsonObject t : list(e.get("_sessions"))) {
            JsonObject v = t.deepCopy(), sg = sign(s, s(e, keyName), s(t, "eventTimeKey"), uid);
            String from = s(t, "eventStartTime"), to = s(t, "eventEndTime");
            v.addProperty("eventKey", i(e, keyName));
            v.addProperty("createTime", s(e, "createTime"));
            v.addProperty("eventStartTiming", from.length() > 15 ? from.substring(11, 16) : "");
            v.addProperty("eventEndTiming", to.length() > 15 ? to.substring(11, 16) : "");
            v.addProperty("eventStartTimeString", from.length() > 9 ? from.substring(0, 10) : from);
            v.addProperty("eventEndTimeString", to.length() > 9 ? to.substring(0, 10) : to);
            v.addProperty("eventSignKey", sg == null ? "" : s(e, keyName) + "-" + s(t, "eventTimeKey"));
            v.addProperty("signTime", s(sg, "signTime"));
            v.addProperty("signOutTime", s(sg, "signOutTime"));
            v.addProperty("isSignIn", sg == null ? "0" : "1");
            v.addProperty("isSignOut", s(sg, "signOutTime").isEmpty() ? "0" : "1");
            int st = now.compareTo(from) < 0 ? 0 : now.compareTo(to) <= 0 ? 1 : 2;
            v.addProperty("status", st);
            v.addProperty("state", String.valueOf(st));
            a.add(v);
        }
        return a;
    }

    /** An event with every computed field the activity beans read (one superset view). */
    static JsonObject ev(StubServer s, JsonObject e, String uid) {
        String key = s(e, "eventKey");
        JsonObject v = e.deepCopy(), mine = reg(s, key, uid);
        int likes = s.rows("eventLikes", x -> eq(x, "eventKey", key)).size(), liked = s.one("eventLikes", x -> eq(x, "eventKey", key) && eq(x, "userID", uid)) == null ? 0 : 1;
        int participants = regs(s, key, false), volunteers = regs(s, key, true);
        String sch = schedule(e);
        JsonArray ss = sessions(s, e, "eventKey", uid);
        List<JsonObject> rates = s.rows("eventContents", x -> eq(x, "eventKey", key) && i(x, "starRate") > 0);
        boolean rated = rates.stream().anyMatch(x -> eq(x, "creator", uid));
        v.addProperty("likeCount", likes);
        v.addProperty("isPraise", liked);
        v.addProperty("isLike", liked);
        v.addProperty("activitySTick", i(e, "activityStick"));
        v.addProperty("converPath", s(e, "coverPath"));
        v.addProperty("commentCount", s.rows("comments", x -> eq(x, "contentKey", key) && eq(x, "type", "1")).size());
        v.addProperty("eventRegisterCount", participants);
        v.addProperty("signNum", participants);
        v.addProperty("eventRegisterSy", Math.max(0, i(e, "eventLimit") - participants));
        v.addProperty("eventVolunteerSy", Math.max(0, i(e, "receiveNum") - volunteers));
        boolean vol = mine != null && i(mine, "flag") == 2;
        v.addProperty("preSignFlgBool", mine != null && !vol ? 2 : 0);
        v.addProperty("volunteerFlgBool", vol ? 2 : 0);
        v.addProperty("eventDeptBool", mine == null ? (open(e) ? 0 : 3) : vol ? 2 : 1);
        v.addProperty("schedule", sch);
        v.addProperty("signFlg", s.one("eventSigns", x -> eq(x, "eventKey", key) && eq(x, "userID", uid)) == null ? 0 : 1);
        JsonObject last = s.one("eventRegs", x -> eq(x, "eventKey", key) && eq(x, "userID", uid));
        v.addProperty("auditStatus", last == null ? "" : eq(last, "status", "2") ? "2" : "4"); // registrations need no audit: active, or cancelled/quit
        v.addProperty("isComment", rated ? 1 : 0);
        v.addProperty("canComment", sch.equals("4") && mine != null && !rated ? 1 : 0);
        v.addProperty("starRate", rates.stream().filter(x -> eq(x, "creator", uid)).mapToInt(x -> i(x, "starRate")).sum());
        v.addProperty("scoreCount", rates.size());
        v.addProperty("score", rates.isEmpty() ? 0 : rates.stream().mapToInt(x -> i(x, "starRate")).sum() / rates.size());
        v.addProperty("visitCount", i(e, "viewCount"));
        v.add("tget", ss);
        v.add("tgeta", ss);
        if (sch.equals("4") && v.get("signFlg").getAsInt() == 1) v.addProperty("certUrl", s.base() + "/cert/event-" + key + "-" + uid + ".png");
        List<JsonObject> att = list(e.get("_attach"));
        if (!att.isEmpty()) for (String k : "fileNM fileType path".split(" ")) v.add(k, att.get(0).get(k));
        return v;
    }

    private static List<JsonObject> evs(StubServer s, List<JsonObject> l, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : l) out.add(ev(s, e, uid));
        return out;
    }

    private static JsonObject event(StubServer s, Req r, String keyName) { return s.need("events", "eventKey", r.s(keyName), "活动不存在"); }

    static void register(StubServer s) {
        s.on("/appactivity/getactivityhomepage", r -> {
            String uid = r.uid();
            List<JsonObject> l = s.rows("events", e -> eq(e, "holdType", "1") && like(s(e, "subject"), r.s("subject")));
            l.sort(Comparator.comparingInt((JsonObject e) -> i(e, "activityStick")).reversed().thenComparing(e -> s(e, "eventStartTime"), Comparator.reverseOrder()));
            List<JsonObject> all = evs(s, l, uid), most = new ArrayList<>(all);
            most.sort(Comparator.comparingInt((JsonObject e) -> i(e, "eventRegisterCount")).reversed());
            most = most.subList(0, Math.min(3, most.size()));
            return o("mostActive", most, "hotEvents", r.page(all), "tb", most);
        });
        s.on("/appactivity/geteventplan", r -> {
            JsonObject e = event(s, r, "eventKey");
            e.addProperty("viewCount", i(e, "viewCount") + 1);
            return ev(s, e, r.uid());
        });
        s.on("/appactivity/getactivitydetails", r -> {
            String uid = r.uid();
            JsonObject v = ev(s, event(s, r, "eventKey"), uid);
            JsonArray ss = v.getAsJsonArray("tget");
            int signed = 0;
            for (int n = 0; n < ss.size(); n++) signed += i(ss.get(n).getAsJsonObject(), "isSignIn");
            return o("eventPlan", v, "eventSign", o("state", s(v, "schedule"), "scale", ss.size() == 0 ? 0 : signed * 100 / ss.size(),
                    "scaleNum", ss.size(), "signTimeNum", signed, "likeFlgNum", i(v, "likeCount")));
        });
        s.on("/appactivity/likeevent", r -> {
            String uid = r.uid(), key = s(event(s, r, "eventKey"), "eventKey");
            check(s.one("eventLikes", x -> eq(x, "eventKey", key) && eq(x, "userID", uid)) == null, "已点赞");
            s.add("eventLikes", o("eventLikeTranspondKey", s.next("eventLikes", "eventLikeTranspondKey"), "eventKey", Integer.parseInt(key), "userID", uid, "createTime", now()));
            r.msg = "点赞成功";
            return "";
        });
        s.on("/appactivity/cancellikeevent", r -> {
            String uid = r.uid(), key = s(event(s, r, "eventKey"), "eventKey");
            check(s.one("eventLikes", x -> eq(x, "eventKey", key) && eq(x, "userID", uid)) != null, "尚未点赞");
            s.remove("eventLikes", x -> eq(x, "eventKey", key) && eq(x, "userID", uid));
            r.msg = "已取消点赞";
            return "";
        });
        s.on("/appactivity/geteventlikelist", r -> {
            String uid = r.uid();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : desc(s.rows("eventLikes", x -> eq(x, "userID", uid)), "createTime")) {
                JsonObject v = ev(s, s.one("events", "eventKey", s(l, "eventKey")), uid);
                v.addProperty("eventLikeTranspondKey", i(l, "eventLikeTranspondKey"));
                v.addProperty("likeTranspond", 1);
                v.addProperty("realName", s.name(uid));
                v.addProperty("zheadPhotoURL", s.photo(uid));
                out.add(v);
            }
            return r.page(out);
        });
        s.on("/appactivity/addeventregister", r -> {
            if (r.i("SourceFlg") == 2) return Training.enroll(s, r, r.s("eventKey"));
            String uid = r.uid();
            JsonObject e = event(s, r, "eventKey");
            String key = s(e, "eventKey");
            check(open(e), "不在报名时间内");
            boolean vol = r.i("flag") == 2;
            JsonObject mine = reg(s, key, uid);
            if (mine != null && (i(mine, "flag") == 2) == vol) { r.msg = "报名成功"; return "报名成功"; } // already registered this way, e.g. by its papers
            check(mine == null, "您已报名该活动");
            if (vol) check(eq(e, "volunteerFlg", "1") && regs(s, key, true) < i(e, "receiveNum"), "志愿者名额已满");
            else check(regs(s, key, false) < i(e, "eventLimit"), "报名名额已满");
            if (!eq(e, "preSignFlg", "0"))
                for (String code : strings(e.get(vol ? "_vpapers" : "_papers"))) check(Papers.result(s, uid, code, key, vol ? "6" : "5", true) != null, "请先完成报名问卷");
            s.remove("eventRegs", x -> eq(x, "eventKey", key) && eq(x, "userID", uid));
            s.add("eventRegs", o("eventKey", Integer.parseInt(key), "userID", uid, "flag", r.i("flag"), "status", "2", "createTime", now(), "quitReason", ""));
            r.msg = "报名成功";
            return "报名成功";
        });
        s.on("/appactivity/canceleventregister", r -> {
            JsonObject e = event(s, r, "eventKey"), g = reg(s, s(e, "eventKey"), r.uid());
            check(g != null, "您未报名该活动");
            check(now().compareTo(s(e, "eventStartTime")) < 0, "活动已开始，无法取消报名");
            g.addProperty("status", "0");
            r.msg = "已取消报名";
            return "";
        });
        s.on("/appactivity/quitevent", r -> {
            JsonObject e = event(s, r, "eventKey"), g = reg(s, s(e, "eventKey"), r.uid());
            check(g != null, "您未报名该活动");
            check(!schedule(e).equals("4"), "活动已结束");
            String why = r.need("quitReason", "请填写退出原因");
            g.addProperty("status", "3");
            g.addProperty("quitReason", why);
            r.msg = "已退出活动";
            return "";
        });
        s.on("/appactivity/playeventattach", r -> {
            for (JsonObject e : s.rows("events", x -> true))
                for (JsonObject a : list(e.get("_attach")))
                    if (eq(a, "eventAttachKey", r.s("eventAttachKey"))) { a.addProperty("viewCount", i(a, "viewCount") + 1); return ""; }
            throw new Fail(1, "资源不存在", null);
        });
        s.on("/appactivity/userattendevent", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : s.rows("eventRegs", x -> eq(x, "userID", r.uid()) && eq(x, "status", "2")))
                out.add(o("eventKey", i(g, "eventKey"), "subject", s(s.one("events", "eventKey", s(g, "eventKey")), "subject")));
            return out;
        });
        s.on("/appactivity/geteventplanlist", r -> {
            String uid = r.uid(), sch = r.s("schedule");
            List<JsonObject> l = s.rows("events", e -> reg(s, s(e, "eventKey"), uid) != null && like(schedule(e), sch) && like(s(e, "subject"), r.s("subject")));
            l.sort(Comparator.comparing((JsonObject e) -> s(e, "eventStartTime")).reversed());
            return r.page(evs(s, l, uid));
        });
        s.on("/appactivity/eventsignin", r -> {
            if (r.s("sourceFlg").equals("2")) return Training.sign(s, r, true);
            String uid = r.uid();
            JsonObject e = event(s, r, "eventKey");
            check(reg(s, s(e, "eventKey"), uid) != null, "您未报名该活动");
            JsonObject t = session(e, r.s("eventTimeKey"));
            check(at(30).compareTo(s(t, "eventStartTime")) >= 0 && now().compareTo(s(t, "eventEndTime")) <= 0, "不在签到时间内");
            check(sign(s, s(e, "eventKey"), s(t, "eventTimeKey"), uid) == null, "您已签到");
            s.add("eventSigns", o("eventKey", i(e, "eventKey"), "eventTimeKey", i(t, "eventTimeKey"), "userID", uid, "signTime", now(), "signOutTime", ""));
            s.points(uid, "event", "活动", "活动签到：" + s(e, "subject"), 2);
            r.msg = "签到成功";
            return "签到成功";
        });
        s.on("/appactivity/eventsignout", r -> {
            if (r.s("sourceFlg").equals("2")) return Training.sign(s, r, false);
            JsonObject e = event(s, r, "eventKey"), t = session(e, r.s("eventTimeKey"));
            JsonObject g = sign(s, s(e, "eventKey"), s(t, "eventTimeKey"), r.uid());
            check(g != null, "请先签到");
            check(s(g, "signOutTime").isEmpty(), "您已签退");
            g.addProperty("signOutTime", now());
            r.msg = "签退成功";
            return "签退成功";
        });
        s.on("/appactivity/geteventpaper", r -> {
            String uid = r.uid();
            JsonObject e = event(s, r, "eventKey");
            boolean vol = r.i("flag") == 2;
            List<JsonObject> out = new ArrayList<>();
            for (String code : strings(e.get(vol ? "_vpapers" : "_papers"))) {
                JsonObject p = s.one("papers", "PaperCode", code), v = pick(p, "PaperCode PaperName PaperRecommend");
                v.addProperty("IsTest", Papers.result(s, uid, code, s(e, "eventKey"), vol ? "6" : "5", true) == null ? "0" : "1");
                out.add(v);
            }
            return out;
        });
        s.on("/appactivity/addeventcontent", r -> {
            String uid = r.uid();
            JsonObject e = event(s, r, "eventKey");
            String key = s(e, "eventKey");
            int star = r.i("starRate");
            check(s.one("eventRegs", x -> eq(x, "eventKey", key) && eq(x, "userID", uid) && !eq(x, "status", "0")) != null, "仅报名该活动的用户可以评价");
            if (star > 0) {
                check(star <= 10, "评分无效"); // the star row sends 1-5, the rating bar twice its stars
                check(schedule(e).equals("4"), "活动结束后才能评价");
                check(s.one("eventContents", x -> eq(x, "eventKey", key) && eq(x, "creator", uid) && i(x, "starRate") > 0) == null, "您已评价过该活动");
            } else r.need("comment", "请输入内容");
            s.add("eventContents", o("eventLikeTranspondKey", s.next("eventContents", "eventLikeTranspondKey"), "eventKey", i(e, "eventKey"), "creator", uid,
                    "comment", r.s("comment"), "starRate", star, "createTime", now()));
            r.msg = "提交成功";
            return "提交成功";
        });
        s.on("/appactivity/geteventcommunicationlist", r -> {
            String src = r.s("sourceKey");
            return r.page(Circles.contents(s, s.rows("contents", c -> eq(c, "type", "1") && i(c, "status") == 1 && like(s(c, "sourceKey"), src)), r.uid()));
        });
        s.on("/appactivity/geteventcommunication", r -> {
            String uid = r.uid();
            JsonObject e = event(s, r, "sourceKey"), v = ev(s, e, uid);
            v.add("tfContentList", r.page(Circles.contents(s, s.rows("contents", c -> eq(c, "type", "1") && eq(c, "sourceKey", s(e, "eventKey"))), uid)));
            return v;
        });
        s.on("/appactivity/addeventcommunication", r -> {
            String uid = r.uid();
            JsonObject e = event(s, r, "sourceKey");
            check(s.one("eventRegs", x -> eq(x, "eventKey", s(e, "eventKey")) && eq(x, "userID", uid) && !eq(x, "status", "0")) != null, "仅报名该活动的用户可以发布");
            List<String> pics = r.files("files");
            check(!r.s("remark").trim().isEmpty() || !pics.isEmpty(), "请输入内容或选择图片");
            s.add("contents", o("contentKey", s.next("contents", "contentKey"), "itemKey", 0, "circleKey", 0, "sourceKey", i(e, "eventKey"), "type", 1,
                    "contentName", "", "remark", r.s("remark"), "creator", uid, "createTime", now(), "status", 1, "auditStatus", 1,
                    "searchCount", 0, "attentionCount", 0, "shareCount", 0, "lineNumber", 0, "_pics", pics));
            r.msg = "发布成功";
            return "发布成功";
        });
        s.on("/appactivity/geteventattachlist", r -> {
            JsonObject e = event(s, r, "eventKey");
            List<JsonObject> att = new ArrayList<>();
            for (JsonObject a : list(e.get("_attach"))) if (like(s(a, "fileNM"), r.s("query"))) {
                JsonObject v = a.deepCopy();
                v.addProperty("eventKey", i(e, "eventKey"));
                v.addProperty("fileName", s(a, "fileNM"));
                att.add(v);
            }
            return o("tgEventPlan", ev(s, e, r.uid()), "tgEventAttachList", r.page(att));
        });
        s.on("/appactivity/getselfeventplans", r -> {
            String uid = r.uid(), cls = r.s("classification"), hold = r.s("holdType").isEmpty() ? "2" : r.s("holdType");
            List<JsonObject> l = s.rows("events", e -> eq(e, "holdType", hold) && like(s(e, "classification"), cls));
            if (r.has("pageSize")) {
                l.sort(Comparator.comparingInt((JsonObject e) -> i(e, "eventKey")).reversed());
                return r.page(evs(s, l, uid));
            }
            l.sort(Comparator.comparingInt((JsonObject e) -> i(e, "viewCount")).reversed());
            List<JsonObject> cats = new ArrayList<>();
            for (JsonObject d : s.rows("dicts", x -> eq(x, "dicTypCode", "50"))) { JsonObject v = d.deepCopy(); v.addProperty("isSelect", false); cats.add(v); }
            return o("tiniDictionaries", cats, "selfEventPlanList", List.of(o("title", "热门", "eventPlanS", evs(s, l, uid))));
        });
    }

    /** A registration paper was submitted (SourceFlg 5/6, sourceNo = eventKey): once all of them are done, the user is registered. */
    static void papersDone(StubServer s, String uid, String key, boolean vol) {
        JsonObject e = s.one("events", "eventKey", key);
        if (e == null || reg(s, key, uid) != null || !open(e)) return;
        for (String code : strings(e.get(vol ? "_vpapers" : "_papers"))) if (Papers.result(s, uid, code, key, vol ? "6" : "5", true) == null) return;
        if (vol ? regs(s, key, true) >= i(e, "receiveNum") : regs(s, key, false) >= i(e, "eventLimit")) return;
        s.remove("eventRegs", x -> eq(x, "eventKey", key) && eq(x, "userID", uid));
        s.add("eventRegs", o("eventKey", Integer.parseInt(key), "userID", uid, "flag", vol ? 2 : 1, "status", "2", "createTime", now(), "quitReason", ""));
    }

    private static JsonObject session(JsonObject e, String timeKey) {
        for (JsonObject t : list(e.get("_sessions"))) if (eq(t, "eventTimeKey", timeKey)) return t;
        throw new Fail(1, "活动场次不存在", null);
    }
}
