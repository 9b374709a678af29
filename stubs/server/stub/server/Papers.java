package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.server.StubServer.*;

/**
 * Stand-in backend, scales (papers): categories, lists, assigned batches ("publishes"), paper state and
 * questions, submissions with scoring (drafts kept), reports, search and follows. A "papers" row holds
 * _qs (questions, "text" or "text|option:score;...") and _opts (shared "option:score" list); scores are
 * the sum of the chosen options (SAS/SDS: standard score = raw x 1.25); _levels maps scores to a verdict.
 * Exams (SourceFlg "10") use the paper named by their "exams" row.
 */
final class Papers {
    private Papers() {}

    /** A paper by its code, or the paper of an exam by examId. */
    static JsonObject paper(StubServer s, String id) {
        JsonObject p = s.one("papers", "PaperCode", id);
        JsonObject e = p == null ? s.one("exams", "examId", id) : null;
        return e == null ? p : s.one("papers", "PaperCode", s(e, "PaperCode"));
    }

    static List<JsonObject> selfTests(StubServer s) {
        List<JsonObject> l = s.rows("papers", x -> !s(x, "PPaperCode").isEmpty());
        l.sort(Comparator.comparingInt(x -> i(x, "LineNumber")));
        return l;
    }

    /** The newest result of a user for a paper/source; submitted = true for finished, false for a draft. */
    static JsonObject result(StubServer s, String uid, String paperId, String no, String flg, boolean submitted) {
        List<JsonObject> l = s.rows("results", x -> eq(x, "UserID", uid) && eq(x, "PaperID", paperId) && eq(x, "SourceNo", no)
                && eq(x, "SourceFlg", flg) && eq(x, "IsSubmit", submitted ? "1" : "0"));
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** A paper as PaperListResponse.paperlistData (State 1 = done by this user for this source). */
    static JsonObject item(StubServer s, JsonObject p, String uid, String no, String flg) {
        String code = s(p, "PaperCode");
        JsonObject v = pick(p, "PaperCode PaperName LineNumber PaperCoverURL PaperContentURL PaperRecommend");
        v.addProperty("AliasName", s(p, "PaperName"));
        v.addProperty("TestNum", testNum(s, p));
        v.addProperty("SourceNo", no);
        v.addProperty("State", result(s, uid, code, no, flg, true) == null ? 0 : 1);
        return v;
    }

    static List<JsonObject> items(StubServer s, List<JsonObject> papers, String uid, String no, String flg) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : papers) l.add(item(s, p, uid, no, flg));
        return l;
    }

    private static int testNum(StubServer s, JsonObject p) {
        return i(p, "TestNum") + s.rows("results", x -> eq(x, "PaperCode", s(p, "PaperCode")) && eq(x, "IsSubmit", "1")).size();
    }

    /** Assigned batches (SourceFlg "1") for the user's department, valid today, with a paper still to do. */
    static List<JsonObject> pending(StubServer s, JsonObject u) {
        return s.rows("publishes", p -> s(p, "ValidStartDate").compareTo(today()) <= 0 && s(p, "ValidEndDate").compareTo(today()) >= 0
                && strings(p.get("_depts")).stream().anyMatch(d -> Account.under(s, s(u, "DeptID"), d))
                && unfinished(s, p, s(u, "UserID")) > 0);
    }

    static int unfinished(StubServer s, JsonObject pub, String uid) {
        int n = 0;
        for (String code : strings(pub.get("_papers"))) if (result(s, uid, code, s(pub, "PublishID"), "1", true) == null) n++;
        return n;
    }

    /** The QuestionList of a paper (QuestionListBean / AnswerListBean keys). */
    static List<JsonObject> questions(JsonObject p) {
        List<String> qs = strings(p.get("_qs")), shared = strings(p.get("_opts"));
        List<JsonObject> l = new ArrayList<>();
        for (int n = 0; n < qs.size(); n++) {
            String[] q = qs.get(n).split("\\|", 2);
            String qid = s(p, "PaperCode") + "-Q" + (n + 1);
            List<String> opts = q.length > 1 ? Arrays.asList(q[1].split(";")) : shared;
            JsonArray answers = new JsonArray();
            for (int m = 0; m < opts.size(); m++) {
                String[] a = opts.get(m).split(":");
                answers.add(o("AnswerID", qid + "-A" + (m + 1), "QuestionID", qid, "PAnswerID", "", "AnswerName", a[0],
                        "AnswerScore", Integer.parseInt(a[1]), "LetterNumber", String.valueOf((char) ('A' + m)), "LineNumber", m + 1,
                        "AnswerType", 0, "AnsOptionType", 0, "AnswerResult", "", "AnswerChecked", false, "SelectAnsID", "",
                        "SkipToQuestionID", "", "SkipToQuestionNumber", 0, "answerimgpath", "", "answerscorer", "",
                        "List", new JsonArray(), "AnswerList", new JsonArray(), "ChildSelectAns", new JsonArray()));
            }
            l.add(o("QuestionID", qid, "QuestionName", q[0], "QuestionType", 1, "LineNumber", n + 1, "QuestionLineNumber", n + 1,
                    "PLineNumber", 0, "PQuestionName", "", "PreQuestionNumber", n, "IsAnswer", 0, "SelectAnsID", "", "StartTime", "",
                    "EndTime", "", "TimeLimit", 0, "QuestionImgPath", "", "QuestionVoicePath", "", "isChecked", false, "AnswerList", answers));
        }
        return l;
    }

    /** The chosen answers of a TmpResult (";QID|AID|start|end|text|parent|prev" records): answerId -> questionId. */
    static Map<String, String> chosen(JsonObject p, String tmp) {
        Set<String> ids = new HashSet<>();
        for (JsonObject q : questions(p)) for (JsonObject a : list(q.get("AnswerList"))) ids.add(s(a, "AnswerID"));
        Map<String, String> m = new HashMap<>();
        for (String rec : tmp.split(";")) {
            String[] f = rec.split("\\|");
            if (f.length > 1 && ids.contains(f[1])) m.put(f[1], f[0]);
        }
        return m;
    }

    /** The score of the chosen answers (SAS/SDS as standard score). */
    static int score(JsonObject p, Map<String, String> chosen) {
        int raw = 0;
        for (JsonObject q : questions(p)) for (JsonObject a : list(q.get("AnswerList"))) if (chosen.containsKey(s(a, "AnswerID"))) raw += i(a, "AnswerScore");
        return s(p, "PaperCode").matches("SAS|SDS") ? (int) (raw * 1.25) : raw;
    }

    static String level(JsonObject p, int score) {
        for (String l : strings(p.get("_levels"))) { String[] x = l.split(":", 2); if (score < Integer.parseInt(x[0])) return x[1]; }
        return "";
    }

    /** PaperDetailResponse / GetEduStateResponse: the paper's intro plus the user's draft state. */
    private static JsonObject intro(StubServer s, JsonObject p, String code, String name, String uid, String no, String flg) {
        JsonObject d = result(s, uid, code, no, flg, false);
        JsonObject v = pick(p, "LineNumber PaperCoverURL PaperContentURL PaperRecommend Introduction GuidanceNote CPLL CKWX SYFW CSXG");
        v.addProperty("PaperCode", code);
        v.addProperty("PaperName", name);
        v.addProperty("TestNum", testNum(s, p));
        v.addProperty("SourceNo", no);
        v.addProperty("SourceFlg", flg);
        v.addProperty("QuestionCount", strings(p.get("_qs")).size());
        v.addProperty("paperTestProgress", d == null ? "0" : s(d, "PaperTestProgress"));
        v.addProperty("tmpSaveTime", d == null ? "" : s(d, "CreatedDate"));
        v.addProperty("IsTmp", d == null ? 0 : 1);
        v.addProperty("Finish", result(s, uid, code, no, flg, true) == null ? "0" : "1");
        v.addProperty("FavoriteState", "0");
        return v;
    }

    /** PaperInforDataBean for taking a paper; with Istemp "1" the saved draft's answers come checked. */
    private static JsonObject info(StubServer s, Req r) {
        String uid = r.uid(), id = r.s("PaperID"), no = r.s("SourceNo"), flg = r.s("SourceFlg");
        JsonObject p = paper(s, id), exam = s.one("exams", "examId", id);
        check(p != null, "量表不存在");
        JsonObject d = r.s("Istemp").equals("1") ? result(s, uid, id, no, flg, false) : null;
        List<JsonObject> qs = questions(p);
        if (d != null) {
            Map<String, String> c = chosen(p, s(d, "TmpResult"));
            for (JsonObject q : qs) for (JsonObject a : list(q.get("AnswerList")))
                if (c.containsKey(s(a, "AnswerID"))) {
                    a.addProperty("AnswerChecked", true);
                    q.addProperty("IsAnswer", 1);
                    q.addProperty("isChecked", true);
                    q.addProperty("SelectAnsID", s(a, "AnswerID"));
                }
        }
        return o("PaperID", id, "PaperName", exam == null ? s(p, "PaperName") : s(exam, "examTitle"), "PaperResultID", d == null ? "" : s(d, "PaperResultID"),
                "SourceNo", no, "ModuleID", "APP", "UserID", uid, "Guide", s(p, "GuidanceNote"), "IsMissQuestion", false, "IsSkip", false,
                "IsSubmit", "0", "PaperTestProgress", d == null ? 0 : i(d, "PaperTestProgress"), "StartDateTime", now(), "EndDateTime", "",
                "TimeLimit", exam == null ? 0 : i(exam, "examDuration") * 60, "Timekeeping", 0, "QuestionTimeLimit", 0, "QuestionTimekeeping", 0,
                "QuestionList", qs, "tpmsPackagePapers", new JsonArray(), "packageName", "");
    }

    /** Paper/SubmitAPP and Paper/submitEduAPP: IsSubmit "0" saves a draft, "1" submits (all questions answered). */
    private static Object submit(StubServer s, Req r) {
        String uid = r.uid(), id = r.s("PaperID"), no = r.s("SourceNo"), flg = r.s("SourceFlg");
        JsonObject p = paper(s, id);
        check(p != null, "量表不存在");
        boolean submit = r.s("IsSubmit").equals("1");
        Map<String, String> c = chosen(p, r.s("TmpResult"));
        int missing = strings(p.get("_qs")).size() - new HashSet<>(c.values()).size();
        check(!submit || missing <= 0, "还有" + missing + "道题未作答");
        if (submit && flg.equals("10")) Training.mayTake(s, uid, id);
        JsonObject res = result(s, uid, id, no, flg, false);
        if (res == null) res = s.add("results", o("PaperResultID", String.valueOf(s.next("results", "PaperResultID")), "UserID", uid,
                "PaperID", id, "PaperCode", s(p, "PaperCode"), "SourceNo", no, "SourceFlg", flg));
        int score = score(p, c);
        for (String k : "TmpResult PaperTestProgress StartDateTime EndDateTime AppointmentID".split(" ")) res.addProperty(k, r.s(k));
        res.addProperty("IsSubmit", submit ? "1" : "0");
        res.addProperty("Score", score);
        res.addProperty("Level", level(p, score));
        res.addProperty("CreatedDate", now());
        if (submit && flg.equals("10")) Training.graded(s, uid, id, score, null);
        if (submit && (flg.equals("5") || flg.equals("6"))) Events.papersDone(s, uid, no, flg.equals("6"));
        JsonObject pub = flg.equals("1") ? s.one("publishes", "PublishID", no) : null;
        r.msg = submit ? "提交成功" : "已保存";
        return o("PaperResultID", s(res, "PaperResultID"), "IsPublishFinish", submit && pub != null && unfinished(s, pub, uid) == 0);
    }

    /** The report page a ReportURL points at (GET /report/{PaperResultID}). */
    static String report(StubServer s, String id) {
        JsonObject res = s.one("results", "PaperResultID", id);
        JsonObject p = res == null ? null : paper(s, s(res, "PaperID"));
        if (p == null) return null;
        return "<html><head><meta charset=\"utf-8\"><title>" + s(p, "PaperName") + "</title></head><body><h2>" + s(p, "PaperName")
                + "</h2><p>测评时间：" + s(res, "CreatedDate") + "</p><p id=\"score\">得分：" + s(res, "Score") + "</p><p id=\"level\">结果："
                + s(res, "Level") + "</p></body></html>";
    }

    static void register(StubServer s) {
        s.on("Paper/GetPaperClassList", r -> {
            String uid = r.uid();
            List<JsonObject> cls = s.rows("paperClasses", x -> true);
            cls.sort(Comparator.comparingInt(x -> i(x, "LineNumber")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : cls) { JsonObject v = c.deepCopy(); v.addProperty("isClick", out.isEmpty()); out.add(v); }
            String first = cls.isEmpty() ? "" : s(cls.get(0), "PaperCode");
            return o("PaperClass", out, "Paper", items(s, s.rows("papers", x -> eq(x, "PPaperCode", first)), uid, "", "4"));
        });
        s.on("Paper/GetPaperListAPP", r -> {
            String code = r.need("PPaperCode", "请选择量表分类");
            List<JsonObject> l = s.rows("papers", x -> eq(x, "PPaperCode", code));
            l.sort(Comparator.comparingInt(x -> i(x, "LineNumber")));
            return items(s, l, r.uid(), "", "4");
        });
        s.on("Paper/GetPublishList", r -> {
            JsonObject u = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject pub : pending(s, u)) {
                JsonObject v = pick(pub, "PublishID PublishSubject StartGuidelines FinishGuidelines ValidStartDate ValidEndDate IsNickName IsShowGuide");
                List<JsonObject> ps = new ArrayList<>();
                for (String code : strings(pub.get("_papers")))
                    if (result(s, s(u, "UserID"), code, s(pub, "PublishID"), "1", true) == null) ps.add(item(s, s.one("papers", "PaperCode", code), s(u, "UserID"), s(pub, "PublishID"), "1"));
                v.addProperty("Count", unfinished(s, pub, s(u, "UserID")));
                v.add("paper", arr(ps));
                v.addProperty("isHeader", false);
                out.add(v);
            }
            return out;
        });
        s.on("Paper/GetPaperState", r -> {
            JsonObject p = paper(s, r.s("PaperID"));
            check(p != null, "量表不存在");
            return List.of(intro(s, p, s(p, "PaperCode"), s(p, "PaperName"), r.uid(), r.s("SourceNo"), r.s("SourceFlg")));
        });
        s.on("/Paper/getEduState", r -> {
            JsonObject e = s.need("exams", "examId", r.s("PaperID"), "考试不存在");
            return List.of(intro(s, paper(s, s(e, "examId")), s(e, "examId"), s(e, "examTitle"), r.uid(), r.s("SourceNo"), "10"));
        });
        s.on("Paper/GetPaperInfoApp", r -> info(s, r));
        s.on("Paper/getEduInfoApp", r -> info(s, r));
        s.on("Paper/SubmitAPP", r -> submit(s, r));
        s.on("Paper/submitEduAPP", r -> submit(s, r));
        s.on("Paper/GetPaperReport", r -> {
            String uid = r.uid();
            List<JsonObject> l = s.rows("results", x -> eq(x, "UserID", uid) && eq(x, "IsSubmit", "1") && !eq(x, "SourceFlg", "10"));
            l.sort(Comparator.comparingInt((JsonObject x) -> i(x, "PaperResultID")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : l) {
                JsonObject p = paper(s, s(x, "PaperID"));
                JsonObject v = pick(p, "PaperName PaperRecommend PaperCoverURL PaperContentURL");
                v.addProperty("OwnerShow_rowNum", out.size() + 1);
                v.addProperty("PaperResultID", s(x, "PaperResultID"));
                v.addProperty("PaperID", s(x, "PaperID"));
                v.addProperty("CreatedDate", s(x, "CreatedDate"));
                v.addProperty("ReportURL", s.base() + "/report/" + s(x, "PaperResultID") + "?score=" + s(x, "Score"));
                out.add(v);
            }
            return r.page(out, "PageIndex", "PageCount", 0);
        });
        s.on("Paper/GetSearchInfoAPP", r -> {
            String q = r.s("SearchInfo").trim(), uid = r.uid();
            List<JsonObject> papers = new ArrayList<>();
            for (JsonObject p : selfTests(s)) if (s(p, "PaperName").contains(q)) papers.add(item(s, p, uid, "", "4"));
            List<JsonObject> consult = new ArrayList<>();
            if (!q.isEmpty()) for (JsonObject t : s.rows("schedules", x -> s.name(s(x, "UserID")).contains(q) && Consult.start(x).compareTo(now()) > 0)) {
                JsonObject v = pick(t, "ConsultType FinishTime SchedulDate StartTime UserID");
                v.addProperty("RealName", s.name(s(t, "UserID")));
                v.addProperty("ZHeadPhotoURL", s.photo(s(t, "UserID")));
                v.addProperty("Status", Consult.booked(s, t) ? "1" : "0");
                consult.add(v);
            }
            return o("ConsultInfo", consult, "PaperInfo", papers);
        });
        s.on("article/top/json", r -> {
            List<JsonObject> l = items(s, selfTests(s), "", "", "4");
            l.sort(Comparator.comparingInt((JsonObject x) -> i(x, "TestNum")).reversed());
            return l.subList(0, Math.min(5, l.size()));
        });
        s.on("article/list/json", r -> {
            List<JsonObject> l = items(s, selfTests(s), "", "", "4");
            int page = Math.max(0, Integer.parseInt(r.param)), size = 10, total = l.size();
            List<JsonObject> d = l.subList(Math.min(total, page * size), Math.min(total, page * size + size));
            return o("datas", d, "curPage", page, "offset", page * size, "size", size, "total", total,
                    "pageCount", (total + size - 1) / size, "over", page * size + size >= total);
        });
        s.on("Paper/SubmitUserFavoriteAPP", r -> {
            String uid = r.uid(), obj = r.need("ObjectID", "缺少关注对象"), type = r.s("ObjectType");
            check(!type.equals("1") || s.user(obj) != null, "咨询师不存在");
            s.remove("favorites", x -> eq(x, "UserID", uid) && eq(x, "ObjectID", obj) && eq(x, "ObjectType", type));
            if (r.s("State").equals("1")) s.add("favorites", o("UserID", uid, "ObjectID", obj, "ObjectNM", r.s("ObjectNM"), "ObjectType", type));
            r.msg = r.s("State").equals("1") ? "关注成功" : "已取消关注";
            return "";
        });
    }
}
