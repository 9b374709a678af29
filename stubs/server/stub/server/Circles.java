package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.server.StubServer.*;

/**
 * Stand-in backend, social circles and the shared comment service: circles ("circles"; circleType 1
 * official), members ("circlePersons": status 1 member, 2 muted, 3 removed), posts ("contents": type 0
 * circle post, type 1 activity post with sourceKey = eventKey, sent as type 1 and 2; pictures in _pics), likes, follows
 * ("concerns") and comments ("comments": type 0 post, 1 activity/course of activity, 2 training/course,
 * 3 publicity material; pcommentKey 0 = top level).
 */
final class Circles {
    private Circles() {}

    static JsonObject member(StubServer s, String circleKey, String uid) {
        return s.one("circlePersons", x -> eq(x, "circleKey", circleKey) && eq(x, "userID", uid) && i(x, "status") <= 2);
    }

    static JsonObject circle(StubServer s, JsonObject c, String uid) {
        String key = s(c, "circleKey");
        JsonObject v = c.deepCopy(), m = member(s, key, uid);
        v.addProperty("joinCount", s.rows("circlePersons", x -> eq(x, "circleKey", key) && i(x, "status") <= 2).size());
        v.addProperty("likeCount", s.rows("contentLikes", l -> eq(s.one("contents", "contentKey", s(l, "contentKey")), "circleKey", key)).size());
        v.addProperty("nickname", s.name(s(c, "creator")));
        v.addProperty("name", s.name(s(c, "creator")));
        v.addProperty("time", s(c, "createTime"));
        v.addProperty("zheadPhotoURL", s.photo(s(c, "creator")));
        v.addProperty("isJoin", m == null ? 0 : 1);
        v.addProperty("isCircleLeader", eq(c, "creator", uid) ? 1 : 0);
        v.addProperty("isForbidden", m != null && i(m, "status") == 2 ? 1 : 0);
        return v;
    }

    /** A post as RecommendContentBean / TfContentListBean / TfContentList. */
    static JsonObject content(StubServer s, JsonObject c, String uid) {
        String key = s(c, "contentKey");
        JsonObject v = c.deepCopy(), circle = s.one("circles", "circleKey", s(c, "circleKey")), event = s.one("events", "eventKey", s(c, "sourceKey"));
        v.addProperty("circleName", s(circle, "circleName"));
        v.addProperty("subject", s(event, "subject"));
        v.addProperty("itemName", "");
        v.addProperty("name", s.name(s(c, "creator")));
        v.addProperty("zheadPhotoURL", s.photo(s(c, "creator")));
        v.addProperty("likeCount", s.rows("contentLikes", x -> eq(x, "contentKey", key)).size());
        v.addProperty("commentCount", s.rows("comments", x -> eq(x, "contentKey", key) && eq(x, "type", s(c, "type"))).size());
        v.addProperty("isLike", s.one("contentLikes", x -> eq(x, "contentKey", key) && eq(x, "userID", uid)) == null ? 0 : 1);
        v.addProperty("isConcern", followed(s, uid, s(c, "creator")) ? 1 : 0);
        v.addProperty("type", i(c, "type") + 1);
        JsonArray pics = new JsonArray();
        List<String> urls = strings(c.get("_pics"));
        for (int n = 0; n < urls.size(); n++)
            pics.add(o("contentPicKey", Integer.parseInt(key) * 100 + n, "contentKey", Integer.parseInt(key), "lineNumber", n + 1,
                    "picPath", urls.get(n), "materialPath", urls.get(n), "materialStates", 1));
        v.add("contentPic", pics);
        if (v.get("cover") == null && !urls.isEmpty()) v.addProperty("cover", urls.get(0));
        return v;
    }

    static List<JsonObject> contents(StubServer s, List<JsonObject> rows, String uid) {
        rows.sort(Comparator.comparingInt((JsonObject x) -> i(x, "contentKey")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows) out.add(content(s, c, uid));
        return out;
    }

    static boolean followed(StubServer s, String uid, String target) {
        return s.one("concerns", x -> eq(x, "userID", uid) && eq(x, "target", target)) != null;
    }

    /** How many of a comment's newest replies the post's detail embeds; the reply pages hold the rest. */
    private static final int EMBEDDED_REPLIES = 2;

    /** Comments (GetCommentResponse / CommentBean keys) on a target, newest first; parent "0" = top level. */
    static List<JsonObject> comments(StubServer s, String key, String type, String parent) {
        List<JsonObject> l = s.rows("comments", x -> (key == null || (eq(x, "contentKey", key) && eq(x, "type", type))) && eq(x, "pcommentKey", parent));
        l.sort(Comparator.comparingInt((JsonObject x) -> i(x, "commentKey")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : l) {
            JsonObject v = c.deepCopy();
            v.addProperty("name", s.name(s(c, "creator")));
            v.addProperty("time", s(c, "createTime"));
            v.addProperty("zheadPhotoURL", s.photo(s(c, "creator")));
            v.addProperty("replyCount", s.rows("comments", x -> eq(x, "pcommentKey", s(c, "commentKey"))).size());
            out.add(v);
        }
        return out;
    }

    private static JsonObject post(StubServer s, String key) { return s.need("contents", "contentKey", key, "内容不存在"); }

    static void register(StubServer s) {
        s.on("/appactivity/getcirclehomepage", r -> {
            String uid = r.uid(), q = r.s("condition");
            List<JsonObject> mine = new ArrayList<>(), official = new ArrayList<>(), hot = new ArrayList<>();
            for (JsonObject c : s.rows("circles", x -> like(s(x, "circleName"), q) || like(s(x, "keyWord"), q))) {
                JsonObject v = circle(s, c, uid);
                if (i(v, "isJoin") == 1) mine.add(v);
                if (i(c, "circleType") == 1) official.add(v); else hot.add(v);
            }
            hot.sort(Comparator.comparingInt((JsonObject x) -> i(x, "joinCount")).reversed());
            return o("myCircle", mine, "officialCircle", official, "hotCircle", hot);
        });
        s.on("/appactivity/getrecommendhomepage", r -> {
            String uid = r.uid();
            JsonArray page = r.page(contents(s, s.rows("contents", x -> i(x, "status") == 1), uid));
            List<JsonObject> official = new ArrayList<>();
            for (JsonObject c : s.rows("circles", x -> i(x, "circleType") == 1)) official.add(circle(s, c, uid));
            return o("recommendContent", page, "officialCircle", official);
        });
        s.on("/appactivity/getcontentlikelist", r -> {
            String uid = r.uid();
            return r.page(contents(s, s.rows("contents", c -> s.one("contentLikes", x -> eq(x, "contentKey", s(c, "contentKey")) && eq(x, "userID", uid)) != null), uid));
        });
        s.on("/appactivity/likecontent", r -> {
            String uid = r.uid(), key = s(post(s, r.s("contentKey")), "contentKey");
            check(s.one("contentLikes", x -> eq(x, "contentKey", key) && eq(x, "userID", uid)) == null, "已点赞");
            s.add("contentLikes", o("contentKey", Integer.parseInt(key), "userID", uid, "createTime", now()));
            r.msg = "点赞成功";
            return "";
        });
        s.on("/appactivity/cancellikecontent", r -> {
            String uid = r.uid(), key = s(post(s, r.s("contentKey")), "contentKey");
            check(s.one("contentLikes", x -> eq(x, "contentKey", key) && eq(x, "userID", uid)) != null, "尚未点赞");
            s.remove("contentLikes", x -> eq(x, "contentKey", key) && eq(x, "userID", uid));
            r.msg = "已取消点赞";
            return "";
        });
        s.on("/appactivity/addcomment", r -> {
            String uid = r.uid(), key = r.need("contentKey", "评论对象不存在"), type = r.s("type"), text = r.need("text", "请输入评论内容");
            String parent = r.s("pcommentKey").isEmpty() ? "0" : r.s("pcommentKey");
            check(text.length() <= 500, "评论不能超过500字");
            boolean found = switch (type) {
                case "0" -> { JsonObject c = post(s, key); JsonObject m = member(s, s(c, "circleKey"), uid); check(m == null || i(m, "status") != 2, "您已被禁言"); yield true; }
                case "1" -> s.one("contents", "contentKey", key) != null || s.one("events", "eventKey", key) != null;
                case "2" -> s.one("trains", "trainId", key) != null || s.one("courses", "courseId", key) != null;
                case "3" -> s.one("materials", "materialKey", key) != null;
                default -> false;
            };
            check(found, "评论对象不存在");
            check(parent.equals("0") || s.one("comments", "commentKey", parent) != null, "回复的评论不存在");
            s.add("comments", o("commentKey", s.next("comments", "commentKey"), "contentKey", Integer.parseInt(key), "type", Integer.parseInt(type),
                    "pcommentKey", Integer.parseInt(parent), "creator", uid, "text", text, "createTime", now(), "likeCount", 0, "collectCount", 0, "lineNumber", 0));
            r.msg = "评论成功";
            return "评论成功";
        });
        s.on("/appactivity/getcomment", r -> r.page(comments(s, r.s("contentKey"), r.s("type"), "0")));
        s.on("/appactivity/getreplycomment", r -> {
            List<JsonObject> l = comments(s, null, null, s(s.need("comments", "commentKey", r.s("commentKey"), "评论不存在"), "commentKey"));
            l = new ArrayList<>(l.subList(Math.min(EMBEDDED_REPLIES, l.size()), l.size())); // the post's detail already holds the newest ones
            l.sort(Comparator.comparingInt(x -> i(x, "commentKey")));
            return r.page(l);
        });
        s.on("/appactivity/getmycircle", r -> {
            String uid = r.uid();
            List<JsonObject> made = new ArrayList<>(), joined = new ArrayList<>();
            for (JsonObject c : s.rows("circles", x -> true)) {
                if (eq(c, "creator", uid)) made.add(circle(s, c, uid));
                else if (member(s, s(c, "circleKey"), uid) != null) joined.add(circle(s, c, uid));
            }
            return o("myCreateCircle", made, "myConcernCircle", joined);
        });
        s.on("/appactivity/getcircledetail", r -> {
            String uid = r.uid();
            JsonObject c = s.need("circles", "circleKey", r.s("circleKey"), "圈子不存在");
            boolean leader = eq(c, "creator", uid);
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject m : s.rows("circlePersons", x -> eq(x, "circleKey", s(c, "circleKey")) && (leader ? i(x, "status") <= 3 : i(x, "status") <= 2))) {
                JsonObject v = m.deepCopy();
                v.addProperty("name", s.name(s(m, "userID")));
                v.addProperty("zheadPhotoURL", s.photo(s(m, "userID")));
                v.addProperty("isConcern", followed(s, uid, s(m, "userID")) ? 1 : 0);
                people.add(v);
            }
            JsonArray page = r.page(people);
            return o("tfCircle", circle(s, c, uid), "tfCirclePersonList", page);
        });
        s.on("/appactivity/joinleavecircle", r -> {
            String uid = r.uid();
            JsonObject c = s.need("circles", "circleKey", r.s("circleKey"), "圈子不存在");
            String key = s(c, "circleKey");
            JsonObject m = s.one("circlePersons", x -> eq(x, "circleKey", key) && eq(x, "userID", uid));
            if (r.s("flag").equals("1")) {
                check(m == null || i(m, "status") != 3, "您已被移出该圈子，无法再次加入");
                check(m == null, "您已加入该圈子");
                s.add("circlePersons", o("circlePersonKey", s.next("circlePersons", "circlePersonKey"), "circleKey", Integer.parseInt(key), "userID", uid,
                        "status", 1, "active", 1, "createTime", now(), "removeReason", ""));
                r.msg = "加入成功";
            } else {
                check(m != null && i(m, "status") <= 2, "您尚未加入该圈子");
                check(!eq(c, "creator", uid), "圈主不能退出自己的圈子");
                s.remove("circlePersons", x -> x == m);
                r.msg = "已退出圈子";
            }
            return "";
        });
        s.on("/appactivity/getcontentxq", r -> {
            String uid = r.uid();
            JsonObject c = post(s, r.s("contentKey"));
            c.addProperty("searchCount", i(c, "searchCount") + 1);
            JsonObject v = content(s, c, uid);
            List<JsonObject> top = comments(s, s(c, "contentKey"), s(c, "type"), "0");
            for (JsonObject t : top) {
                List<JsonObject> rep = comments(s, null, null, s(t, "commentKey"));
                t.add("childComment", arr(rep.subList(0, Math.min(EMBEDDED_REPLIES, rep.size()))));
                t.addProperty("hasGetIndex", 0);
            }
            v.addProperty("commentCount", top.size());
            v.add("comment", r.page(top));
            r.counts = top.size();
            return v;
        });
        s.on("/appactivity/addcontent", r -> {
            String uid = r.uid();
            JsonObject c = s.need("circles", "circleKey", r.s("circleKey"), "请选择圈子");
            JsonObject m = member(s, s(c, "circleKey"), uid);
            check(m != null, "请先加入圈子");
            check(i(m, "status") != 2, "您已被禁言");
            List<String> pics = r.files("files");
            check(!r.s("remark").trim().isEmpty() || !pics.isEmpty(), "请输入内容或选择图片");
            s.add("contents", o("contentKey", s.next("contents", "contentKey"), "itemKey", r.i("itemKey"), "circleKey", i(c, "circleKey"), "sourceKey", 0,
                    "type", 0, "contentName", r.s("contentName"), "remark", r.s("remark"), "creator", uid, "createTime", now(),
                    "status", 1, "auditStatus", 1, "searchCount", 0, "attentionCount", 0, "shareCount", 0, "lineNumber", 0, "_pics", pics));
            r.msg = "发布成功";
            return "发布成功";
        });
        s.on("/appactivity/concernuser", r -> {
            String uid = r.uid(), to = r.s("userID");
            check(s.user(to) != null && !to.equals(uid), "用户不存在");
            check(!followed(s, uid, to), "已关注该用户");
            s.add("concerns", o("userID", uid, "target", to, "createTime", now()));
            r.msg = "关注成功";
            return "";
        });
        s.on("/appactivity/cancelconcernuser", r -> {
            String uid = r.uid(), to = r.s("userID");
            check(followed(s, uid, to), "尚未关注该用户");
            s.remove("concerns", x -> eq(x, "userID", uid) && eq(x, "target", to));
            r.msg = "已取消关注";
            return "";
        });
        s.on("/appactivity/qgcircleperson", r -> {
            int st = r.i("status");
            check(st == 1 || st == 2, "操作无效");
            for (JsonObject m : leaderOf(s, r)) m.addProperty("status", st);
            return "";
        });
        s.on("/appactivity/removecircleperson", r -> {
            String why = r.need("removeCause", "请输入移出原因");
            for (JsonObject m : leaderOf(s, r)) { m.addProperty("status", 3); m.addProperty("active", 0); m.addProperty("removeReason", why); }
            r.msg = "已移出";
            return "";
        });
        s.on("/appactivity/getcircletie", r -> {
            String uid = r.uid();
            JsonObject c = s.need("circles", "circleKey", r.s("circleKey"), "圈子不存在");
            JsonObject v = circle(s, c, uid);
            v.add("tfContentList", r.page(contents(s, s.rows("contents", x -> eq(x, "circleKey", s(c, "circleKey")) && i(x, "status") == 1), uid)));
            return v;
        });
    }

    /** The members named by circlePersonKeys, when the caller leads all their circles (never the leader). */
    private static List<JsonObject> leaderOf(StubServer s, Req r) {
        String uid = r.uid();
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement k : r.a("circlePersonKeys")) {
            JsonObject m = s.need("circlePersons", "circlePersonKey", k.getAsString(), "成员不存在");
            check(eq(s.one("circles", "circleKey", s(m, "circleKey")), "creator", uid), "仅圈主可管理成员");
            check(!eq(m, "userID", uid), "不能对圈主本人操作");
            l.add(m);
        }
        check(!l.isEmpty(), "请选择成员");
        return l;
    }
}
