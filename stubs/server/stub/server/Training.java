package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stub.server.StubServer.*;

/**
 * Stand-in backend, study and training: trainings ("trains": trainMethod "1" online / "2" offline with
 * _sessions and _annex), courses with chapters ("courses": _chapters, _teachers), enrolment
 * ("trainRegs"), study progress ("studies", points when a chapter reaches 100%), likes, exams ("exams":
 * each names the paper used, pass mark and retakes; "examRecords"), certificates ("certs").
 */
final class Training {
    private Training() {}

    static JsonObject reg(StubServer s, String trainId, String uid) {
        return s.one("trainRegs", x -> eq(x, "trainId", trainId) && eq(x, "userID", uid));
    }

    private static boolean liked(StubServer s, String type, String id, String uid) {
        return s.one("courseLikes", x -> eq(x, "type", type) && eq(x, "id", id) && eq(x, "userID", uid)) != null;
    }

    private static int progress(StubServer s, String chapterId, String uid) {
        JsonObject x = s.one("studies", y -> eq(y, "chapterId", chapterId) && eq(y, "userID", uid));
        return x == null ? 0 : i(x, "progress");
    }

    private static JsonObject course(StubServer s, JsonObject c, String uid, boolean full) {
        JsonObject v = c.deepCopy();
        int sum = 0;
        List<JsonObject> chs = new ArrayList<>();
        for (JsonObject ch : list(c.get("_chapters"))) {
            JsonObject x = ch.deepCopy();
            int p = progress(s, s(ch, "chapterId"), uid);
            sum += p;
            x.addProperty("courseId", i(c, "courseId"));
            x.addProperty("studyProgress", String.valueOf(p));
            x.addProperty("studyHours", i(ch, "chapterHours") * p / 100);
            x.addProperty("liveStatus", 0);
            x.addProperty("liveStatusVCn", "");
            x.addProperty("canExam", false);
            x.addProperty("examStatus", 0);
            x.addProperty("liked", liked(s, "2", s(ch, "chapterId"), uid));
            chs.add(x);
        }
        v.addProperty("studyHours", chs.isEmpty() ? 0 : i(c, "hours") * sum / chs.size() / 100);
        v.addProperty("liked", liked(s, "1", s(c, "courseId"), uid));
        if (full) { v.add("chapters", arr(chs)); v.add("teachers", c.get("_teachers")); }
        return v;
    }

    private static List<JsonObject> courses(StubServer s, JsonObject t, String uid, boolean full) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : strings(t.get("_courses"))) l.add(course(s, s.one("courses", "courseId", id), uid, full));
        return l;
    }

    private static JsonObject train(StubServer s, JsonObject t, String uid) {
        JsonObject v = t.deepCopy();
        boolean in = reg(s, s(t, "trainId"), uid) != null;
        v.addProperty("enrolled", in);
        v.addProperty("offEnroll", in && eq(t, "trainMethod", "2"));
        v.addProperty("liked", liked(s, "0", s(t, "trainId"), uid));
        v.add("courses", arr(courses(s, t, uid, false)));
        v.addProperty("courseId", String.join(",", strings(t.get("_courses"))));
        return v;
    }

    private static JsonObject best(StubServer s, String examId, String uid) {
        List<JsonObject> l = s.rows("examRecords", x -> eq(x, "examId", examId) && eq(x, "userID", uid) && bool(x, "finished"));
        l.sort(Comparator.comparingInt(x -> -i(x, "examScore")));
        return l.isEmpty() ? null : l.get(0);
    }

    private static JsonObject exam(StubServer s, JsonObject e, String uid) {
        JsonObject t = s.one("trains", "trainId", s(e, "trainId")), b = best(s, s(e, "examId"), uid), v = e.deepCopy();
        int st = b == null ? 4 : bool(b, "pass") ? 6 : 5;
        v.addProperty("trainName", s(t, "trainName"));
        v.addProperty("trainCover", s(t, "trainCover"));
        v.add("trainObjName", t.get("trainObjName"));
        v.addProperty("hours", i(t, "hours"));
        v.addProperty("studyHour", courses(s, t, uid, false).stream().mapToInt(c -> i(c, "studyHours")).sum());
        v.addProperty("examScore", b == null ? 0 : i(b, "examScore"));
        v.addProperty("examRecordId", b == null ? 0 : i(b, "examRecordId"));
        v.addProperty("examStatus", st);
        v.addProperty("examStatusCn", st == 4 ? "未考试" : st == 6 ? "已通过" : "未通过");
        v.addProperty("canExam", reg(s, s(t, "trainId"), uid) != null && st != 6);
        v.addProperty("examRetake", String.valueOf(i(e, "examRetakeNum")));
        v.add("courses", arr(courses(s, t, uid, false)));
        return v;
    }

    /** Exam gate: enrolled in its training, not yet passed, retakes left. */
    static void mayTake(StubServer s, String uid, String examId) {
        JsonObject e = s.need("exams", "examId", examId, "考试不存在");
        check(reg(s, s(e, "trainId"), uid) != null, "请先报名培训");
        JsonObject b = best(s, examId, uid);
        check(b == null || !bool(b, "pass"), "您已通过该考试");
        check(s.rows("examRecords", x -> eq(x, "examId", examId) && eq(x, "userID", uid) && bool(x, "finished")).size() < i(e, "examRetakeNum"), "考试次数已用完");
    }

    /** Records a finished exam; a pass earns the certificate and points. */
    static void graded(StubServer s, String uid, String examId, int score, JsonObject record) {
        JsonObject e = s.one("exams", "examId", examId);
        if (e == null) return;
        boolean pass = score >= i(e, "examPassScore");
        if (record == null) record = s.add("examRecords", o("examRecordId", s.next("examRecords", "examRecordId"), "examId", i(e, "examId"), "userID", uid, "startTime", now()));
        record.addProperty("examScore", score);
        record.addProperty("pass", pass);
        record.addProperty("finished", true);
        record.addProperty("endTime", now());
        if (pass && s.one("certs", x -> eq(x, "examId", examId) && eq(x, "userID", uid)) == null) {
            s.add("certs", o("certId", s.next("certs", "certId"), "examId", examId, "userID", uid, "examTitle", s(e, "examTitle"),
                    "certUrl", s.base() + "/cert/exam-" + examId + "-" + uid + ".png", "time", now()));
            s.points(uid, "edu", "学习培训", "通过考试：" + s(e, "examTitle"), i(e, "points"));
        }
    }

    static Object enroll(StubServer s, Req r, String trainId) {
        String uid = r.uid();
        JsonObject t = s.need("trains", "trainId", trainId, "培训不存在");
        check(now().compareTo(s(t, "trainEndTime")) <= 0, "培训已结束");
        check(reg(s, trainId, uid) == null, "您已报名该培训");
        s.add("trainRegs", o("eventRegisterKey", s.next("trainRegs", "eventRegisterKey"), "trainId", i(t, "trainId"), "userID", uid, "createTime", now()));
        r.msg = "报名成功";
        return "报名成功";
    }

    /** Offline training sign-in / sign-out (eventKey = trainId). */
    static Object sign(StubServer s, Req r, boolean in) {
        String uid = r.uid();
        JsonObject t = s.need("trains", "trainId", r.s("eventKey"), "培训不存在");
        check(reg(s, s(t, "trainId"), uid) != null, "请先报名培训");
        JsonObject ses = null;
        for (JsonObject x : list(t.get("_sessions"))) if (eq(x, "eventTimeKey", r.s("eventTimeKey"))) ses = x;
        check(ses != null, "培训场次不存在");
        String key = s(t, "trainId"), tk = s(ses, "eventTimeKey");
        JsonObject g = s.one("eventSigns", x -> eq(x, "eventKey", key) && eq(x, "eventTimeKey", tk) && eq(x, "userID", uid));
        if (in) {
            check(at(30).compareTo(s(ses, "eventStartTime")) >= 0 && now().compareTo(s(ses, "eventEndTime")) <= 0, "不在签到时间内");
            check(g == null, "您已签到");
            s.add("eventSigns", o("eventKey", i(t, "trainId"), "eventTimeKey", i(ses, "eventTimeKey"), "userID", uid, "signTime", now(), "signOutTime", ""));
            s.points(uid, "edu", "学习培训", "培训签到：" + s(t, "trainName"), 2);
        } else {
            check(g != null, "请先签到");
            check(s(g, "signOutTime").isEmpty(), "您已签退");
            g.addProperty("signOutTime", now());
        }
        r.msg = in ? "签到成功" : "签退成功";
        return r.msg;
    }

    private static Object toggleLike(StubServer s, Req r, boolean on) {
        String uid = r.uid(), id = r.need("id", "缺少点赞对象"), type = r.s("type").isEmpty() ? "1" : r.s("type");
        check(type.equals("1") ? s.one("courses", "courseId", id) != null : s.one("trains", "trainId", id) != null, "点赞对象不存在");
        check(liked(s, type, id, uid) != on, on ? "已点赞" : "尚未点赞");
        if (on) s.add("courseLikes", o("type", type, "id", id, "userID", uid));
        else s.remove("courseLikes", x -> eq(x, "type", type) && eq(x, "id", id) && eq(x, "userID", uid));
        r.msg = on ? "点赞成功" : "已取消点赞";
        return "";
    }

    static void register(StubServer s) {
        s.on("/edu/app/getTrainList", r -> {
            String uid = r.uid();
            List<JsonObject> l = s.rows("trains", t -> like(s(t, "trainName"), r.s("searchValue")) && (!r.s("enrolled").equals("1") || reg(s, s(t, "trainId"), uid) != null));
            l.sort(Comparator.comparing((JsonObject t) -> s(t, "trainStartTime")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : l) out.add(train(s, t, uid));
            return r.page(out);
        });
        s.on("/edu/app/getTrainDetail", r -> {
            String uid = r.uid();
            JsonObject t = s.need("trains", "trainId", r.s("trainId"), "培训不存在"), v = train(s, t, uid);
            v.add("courses", arr(courses(s, t, uid, true)));
            JsonObject e = s.one("exams", "examId", s(t, "examId"));
            if (e != null) v.add("exam", pick(e, "examId examTitle examPassScore examTotalScore examRetakeNum examStatus examType"));
            JsonArray cs = new JsonArray();
            for (JsonObject c : Circles.comments(s, s(t, "trainId"), "2", "0"))
                cs.add(o("headPath", s(c, "zheadPhotoURL"), "name", s(c, "name"), "time", s(c, "time"), "text", s(c, "text")));
            v.add("comments", cs);
            return v;
        });
        s.on("/edu/app/enrolled", r -> enroll(s, r, r.s("trainId")));
        s.on("/edu/app/cancelEnroll", r -> {
            String uid = r.uid(), id = r.s("trainId");
            check(reg(s, id, uid) != null, "您未报名该培训");
            check(s.one("eventSigns", x -> eq(x, "eventKey", id) && eq(x, "userID", uid)) == null, "已签到，无法取消报名");
            s.remove("trainRegs", x -> eq(x, "trainId", id) && eq(x, "userID", uid));
            r.msg = "已取消报名";
            return "";
        });
        s.on("/edu/app/getEduDetails", r -> {
            String uid = r.uid();
            JsonObject t = s.need("trains", "trainId", r.s("trainId"), "培训不存在"), g = reg(s, s(t, "trainId"), uid);
            JsonObject info = pick(t, "preSignTime trainAddress trainCover trainEndTime trainIntroduction trainMethod trainName trainStartTime");
            info.addProperty("eventRegisterKey", g == null ? "" : s(g, "eventRegisterKey"));
            if (!s(t, "preSignTime").isEmpty()) info.addProperty("preSignTime", s(t, "preSignTime") + "至" + s(t, "trainEndTime"));
            return o("annexInfoVo", t.get("_annex"), "signInfoVo", Events.sessions(s, t, "trainId", uid), "trainInfoVo", info);
        });
        s.on("/edu/app/eduSignOut", r -> sign(s, r, false));
        s.on("/edu/app/studyCourse", r -> {
            String uid = r.uid();
            JsonObject c = s.need("courses", "courseId", r.s("courseId"), "课程不存在");
            check(list(c.get("_chapters")).stream().anyMatch(x -> eq(x, "chapterId", r.s("chapterId"))), "章节不存在");
            String train = r.s("trainId");
            check(train.isEmpty() || reg(s, train, uid) != null, "请先报名培训");
            int p = Math.max(0, Math.min(100, r.i("progress")));
            JsonObject st = s.one("studies", x -> eq(x, "chapterId", r.s("chapterId")) && eq(x, "userID", uid));
            if (st == null) st = s.add("studies", o("userID", uid, "courseId", i(c, "courseId"), "chapterId", r.i("chapterId"), "progress", 0));
            boolean done = i(st, "progress") < 100 && p >= 100;
            st.addProperty("progress", Math.max(p, i(st, "progress")));
            st.addProperty("time", now());
            if (done) s.points(uid, "edu", "学习培训", "完成章节学习：" + s(c, "courseName"), 1);
            return o("obtainPoints", done, "points", done ? 1 : 0);
        });
        Handler courseDetail = r -> {
            String uid = r.uid();
            JsonObject v = course(s, s.need("courses", "courseId", r.s("courseId"), "课程不存在"), uid, true);
            JsonObject t = s.one("trains", "trainId", r.s("trainId")), e = t == null ? null : s.one("exams", "examId", s(t, "examId"));
            if (e != null) { v.addProperty("examId", i(e, "examId")); v.add("exam", pick(e, "examId examTitle examPassScore examTotalScore examRetakeNum examType")); }
            return v;
        };
        s.on("/edu/app/getCourseDetail", courseDetail);
        s.on("/edu/app/getCourseDetailNew", courseDetail);
        s.on("/edu/app/addCourseSeeNum", r -> {
            JsonObject c = s.need("courses", "courseId", r.s("courseId"), "课程不存在");
            c.addProperty("viewCount", i(c, "viewCount") + 1);
            return i(c, "viewCount");
        });
        s.on("/edu/app/clickLike", r -> toggleLike(s, r, true));
        s.on("/edu/app/cancelLike", r -> toggleLike(s, r, false));
        s.on("/edu/app/getExamListNew", r -> {
            String uid = r.uid(), q = r.s("searchValue");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : s.rows("exams", x -> !r.s("enrolled").equals("1") || reg(s, s(x, "trainId"), uid) != null)) {
                JsonObject v = exam(s, e, uid);
                if ((like(s(v, "examTitle"), q) || like(s(v, "trainName"), q)) && (r.s("status").matches("0?") || eq(v, "examStatus", r.s("status")))) out.add(v);
            }
            return r.page(out);
        });
        s.on("/edu/app/getExamDetail", r -> {
            String uid = r.uid();
            JsonObject e = s.need("exams", "examId", r.s("examId"), "考试不存在"), v = exam(s, e, uid);
            List<JsonObject> qs = Papers.questions(Papers.paper(s, s(e, "examId")));
            JsonArray out = new JsonArray();
            for (int n = 0; n < qs.size(); n++)
                out.add(o("questionId", n + 1, "questionCode", s(qs.get(n), "QuestionID"), "questionTitle", s(qs.get(n), "QuestionName"), "questionType", 1,
                        "type", "1", "singleChoice", true, "courseName", "", "chapterName", "", "userAnswer", ""));
            v.add("questions", out);
            // every stored question is single choice (QuestionType 1); a question's points are its best answer's
            int radio = 0, radioPoints = 0;
            for (JsonObject q : qs) if (i(q, "QuestionType") == 1) {
                radio++;
                radioPoints += list(q.get("AnswerList")).stream().mapToInt(a -> i(a, "AnswerScore")).max().orElse(0);
            }
            v.addProperty("examRadioNum", radio);
            v.addProperty("examRadioScore", radio == 0 ? 0 : radioPoints / radio);
            v.addProperty("examQuestionNum", qs.size() - radio);
            return v;
        });
        s.on("/edu/app/startExamRecord", r -> {
            String uid = r.uid(), id = r.s("examId");
            mayTake(s, uid, id);
            JsonObject rec = s.add("examRecords", o("examRecordId", s.next("examRecords", "examRecordId"), "examId", Integer.parseInt(id), "userID", uid,
                    "startTime", now(), "finished", false));
            return i(rec, "examRecordId");
        });
        s.on("/edu/app/submitExam", r -> {
            String uid = r.uid();
            JsonObject rec = s.one("examRecords", x -> eq(x, "examRecordId", r.s("examRecordId")) && eq(x, "userID", uid) && !bool(x, "finished"));
            check(rec != null, "考试记录不存在或已提交");
            JsonObject p = Papers.paper(s, s(rec, "examId"));
            List<JsonObject> qs = Papers.questions(p);
            Map<String, String> given = new HashMap<>();
            for (JsonElement a : r.a("answers")) given.put(s(a.getAsJsonObject(), "questionId"), s(a.getAsJsonObject(), "answer"));
            Map<String, String> chosen = new HashMap<>();
            for (int n = 0; n < qs.size(); n++) {
                String ans = given.getOrDefault(String.valueOf(n + 1), given.getOrDefault(s(qs.get(n), "QuestionID"), ""));
                for (JsonObject a : list(qs.get(n).get("AnswerList")))
                    if (ans.equals(s(a, "AnswerID")) || ans.equalsIgnoreCase(s(a, "LetterNumber"))) chosen.put(s(a, "AnswerID"), s(qs.get(n), "QuestionID"));
            }
            int score = Papers.score(p, chosen);
            graded(s, uid, s(rec, "examId"), score, rec);
            r.msg = "提交成功";
            return "考试得分：" + score;
        });
        s.on("/edu/app/getMyCertList", r -> {
            String uid = r.uid();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s.rows("certs", x -> eq(x, "userID", uid))) {
                JsonObject v = c.deepCopy();
                if (s(c, "certUrl").startsWith("/")) v.addProperty("certUrl", s.base() + s(c, "certUrl"));
                l.add(v);
            }
            l.sort(Comparator.comparingInt((JsonObject x) -> i(x, "certId")).reversed());
            return r.page(l);
        });
    }
}
