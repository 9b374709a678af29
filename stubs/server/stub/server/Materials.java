package stub.server;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static stub.server.StubServer.*;

/**
 * Stand-in backend, publicity materials ("materials": materialType 1 article, 2 picture, 3 audio,
 * 4 video; itemKey = column from "columns"; _rotation = carousel), reading counts and likes
 * ("materialLikes"); comments on them go through the shared comment service (type 3).
 */
final class Materials {
    private Materials() {}

    private static String ago(String time) {
        try {
            long h = Duration.between(LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), LocalDateTime.now()).toHours();
            return h < 1 ? "刚刚" : h < 24 ? h + "小时前" : (h / 24) + "天前";
        } catch (RuntimeException e) { return ""; }
    }

    private static JsonObject material(StubServer s, Req r) { return s.need("materials", "materialKey", r.s("materialKey"), "内容不存在"); }

    private static boolean liked(StubServer s, String key, String uid) {
        return s.one("materialLikes", x -> eq(x, "materialKey", key) && eq(x, "userID", uid)) != null;
    }

    static void register(StubServer s) {
        s.on("/app/publicizeAppController/recommendAndSearch", r -> {
            String item = r.s("itemKey"), name = r.s("name");
            List<JsonObject> cols = new ArrayList<>(), rot = new ArrayList<>(), rec = new ArrayList<>();
            for (JsonObject c : s.rows("columns", x -> true)) { JsonObject v = c.deepCopy(); v.addProperty("isSelect", eq(c, "itemKey", item)); cols.add(v); }
            for (JsonObject m : desc(s.rows("materials", x -> true), "releaseTime")) {
                if (bool(m, "_rotation")) rot.add(o("materialKey", s(m, "materialKey"), "materialPath", s(m, "materialCover"), "jumpContentLink", s(m, "jumpContentLink")));
                if (!like(s(m, "itemKey"), item) || !like(s(m, "materialName"), name)) continue;
                JsonObject v = pick(m, "materialKey materialName materialType materialPath materialCover");
                v.addProperty("timeDiff", ago(s(m, "releaseTime")));
                v.addProperty("browseNum", s(m, "readingVolume"));
                rec.add(v);
            }
            return o("allColumnNames", cols, "rotationChar", rot, "columnNamesRecommend", r.page(rec, "pageIndex", "pageSize", 1));
        });
        s.on("/app/publicizeAppController/readingVolume", r -> {
            JsonObject m = material(s, r);
            m.addProperty("readingVolume", i(m, "readingVolume") + 1);
            return i(m, "readingVolume");
        });
        s.on("/app/publicizeAppController/likesCount", r -> {
            String uid = r.uid();
            JsonObject m = material(s, r);
            String key = s(m, "materialKey");
            boolean on = r.s("isLiked").equals("1");
            check(liked(s, key, uid) != on, on ? "已点赞" : "尚未点赞");
            if (on) s.add("materialLikes", o("materialKey", key, "userID", uid));
            else s.remove("materialLikes", x -> eq(x, "materialKey", key) && eq(x, "userID", uid));
            m.addProperty("likes", i(m, "likes") + (on ? 1 : -1));
            r.msg = on ? "点赞成功" : "已取消点赞";
            return i(m, "likes");
        });
        s.on("app/publicizeAppController/materialDetails", r -> {
            String uid = r.uid();
            JsonObject m = material(s, r), v = m.deepCopy();
            v.addProperty("commentStatistic", String.valueOf(s.rows("comments", x -> eq(x, "contentKey", s(m, "materialKey")) && eq(x, "type", "3")).size()));
            v.addProperty("isLiked", liked(s, s(m, "materialKey"), uid) ? 1 : 0);
            return v;
        });
    }
}
