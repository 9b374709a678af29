package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.server.StubServer.*;

/**
 * Stand-in backend, account endpoints: version config, login (with role choice), activation, the
 * department tree, SMS codes, password change, profile update, portrait upload, dictionaries.
 * Users are "users" rows (LoginResponseBean keys; private: _pwd, _roles [{roleID, roleName}]).
 */
final class Account {
    private Account() {}

    /** Keys that AppUser/UpdateUser does not store: the fixed profile keys and the SMS code of a new phone. */
    private static final Set<String> FIXED = Set.of("userid", "token", "roleid", "useractive", "activetimes",
            "needinterview", "flag", "zchecksate", "updatecontrol", "open", "bannerandtype", "appbackground", "code");
    private static final String PWD_RULE = "(?=.*[A-Za-z])(?=.*\\d).{8,20}";

    /** The user as LoginResponse.LoginResponseBean, for the given role and session token. */
    static JsonObject view(StubServer s, JsonObject u, String role, String token) {
        JsonObject v = u.deepCopy();
        for (Map.Entry<String, JsonElement> e : s.cfg().getAsJsonObject("features").entrySet()) if (!v.has(e.getKey())) v.add(e.getKey(), e.getValue());
        v.addProperty("RoleID", Integer.parseInt(role));
        v.addProperty("token", token);
        v.add("EmergencyRelation", s.dict("19", s(u, "EmergencyRelation")));
        v.add("BannerAndType", s.cfg().get("BannerAndType"));
        v.add("AppBackground", s.cfg().get("AppBackground"));
        return v;
    }

    /** The caller's live token, or a new session for u. */
    static String session(StubServer s, Req r, JsonObject u, String role) {
        JsonObject ss = r.token == null ? null : s.sessions.get(r.token);
        if (ss != null && eq(ss, "UserID", s(u, "UserID"))) return r.token;
        String t = token();
        s.sessions.put(t, o("UserID", s(u, "UserID"), "RoleID", role));
        return t;
    }

    static JsonObject current(StubServer s, Req r, JsonObject u) {
        String role = r.user("UserID") == u ? r.role() : s(u.getAsJsonArray("_roles").get(0).getAsJsonObject(), "roleID");
        return view(s, u, role, session(s, r, u, role));
    }

    private static void phoneOk(StubServer s, JsonObject u, String phone) {
        check(phone.matches("1\\d{10}"), "手机号格式不正确");
        JsonObject other = s.one("users", "Phone", phone);
        check(other == null || other == u, "该手机号已被其他账号绑定");
    }

    static void register(StubServer s) {
        s.on("/ConsultAppoint/GetConfigJJ", r -> {
            List<JsonObject> v = s.rows("versions", x -> s(x, "SetKey").equalsIgnoreCase(r.s("Versions")));
            return v.isEmpty() ? s.t("versions").get(0) : v.get(0);
        });

        s.on("AppUser/UserLogin", r -> {
            String acc = r.need("Account", "请输入账号"), type = r.s("TypeID");
            check(type.matches("[012]"), "不支持的登录方式");
            String field = type.equals("2") ? "Phone" : "IDCard";
            JsonObject u = s.one("users", x -> s(x, field).equalsIgnoreCase(acc));
            check(u != null && s(u, "_pwd").equals(decode(r.s("Pwd"))), "账号或密码错误");
            JsonArray roles = u.getAsJsonArray("_roles");
            String role = r.s("roleID");
            if (role.isEmpty() && roles.size() > 1) throw new Fail(809, "请选择登录角色", roles);
            if (role.isEmpty()) role = s(roles.get(0).getAsJsonObject(), "roleID");
            check(s.hasRole(u, role), "该账号没有此角色");
            String t = token();
            s.sessions.put(t, o("UserID", s(u, "UserID"), "RoleID", role));
            r.msg = "登录成功";
            return sealed(view(s, u, role, t));
        });

        // The web portal's sign-up form (the page RegisterWebActivity opens): a new student, not yet activated, whose
        // first password is the ID card's last six characters. Data is what the page then hands to android.getUserData.
        s.on("File/Regist/Register", r -> {
            String id = r.need("UserID", "请输入学号"), card = r.need("IDCard", "请输入身份证号"), phone = r.need("Phone", "请输入手机号");
            check(s.user(id) == null, "该学号已注册");
            check(card.matches("\\d{17}[\\dXx]"), "身份证号格式不正确");
            phoneOk(s, null, phone);
            JsonObject u = s.add("users", o("UserID", id, "_pwd", card.substring(12), "_roles", List.of(o("roleID", "1058", "roleName", "学生")),
                    "RealName", r.need("RealName", "请输入姓名"), "Phone", phone, "Email", "", "IDCard", card, "DeptID", "", "DeptIDName", "",
                    "UserActive", "0", "ActiveTimes", "0", "EmergencyRelation", "", "NeedInterview", 0, "Flag", 0));
            r.msg = "注册成功";
            return o("Authorization", "", "UserInfo", view(s, u, "1058", ""), "back", "");
        });

        s.on("Activation/ActivationUser", r -> {
            JsonObject u = r.me();
            JsonObject dept = s.need("depts", "DeptID", r.s("DeptID2"), "请选择所在单位");
            String phone = r.need("Phone2", "请输入手机号"), email = r.s("Email2");
            phoneOk(s, u, phone);
            check(email.isEmpty() || email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "邮箱格式不正确");
            boolean roster = r.s("UserID2").equals(s(u, "UserID")) && r.s("RealName2").equals(s(u, "RealName"))
                    && r.s("IDCard2").equalsIgnoreCase(s(u, "IDCard"));
            u.addProperty("Phone", phone);
            u.addProperty("Email", email);
            u.addProperty("DeptID", s(dept, "DeptID"));
            u.addProperty("DeptIDName", s(dept, "DeptName"));
            u.addProperty("ActiveTimes", String.valueOf(i(u, "ActiveTimes") + 1));
            u.addProperty("UserActive", roster ? "2" : "1");
            if (!roster) u.add("_review", pick(r.b, "UserID2 RealName2 IDCard2"));
            r.msg = roster ? "激活成功" : "信息与学籍不一致，已提交人工审核";
            return sealed(current(s, r, u));
        });

        s.on("DepartMent/GetDeptmentByNodeAPP", r -> {
            String name = r.s("DeptName");
            if (name.isEmpty()) return tree(s, r.s("DeptID"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject d : s.rows("depts", x -> s(x, "DeptName").contains(name))) found.add(node(s, d));
            return found;
        });

        s.on("User/PostSendSMS", r -> {
            String phone = r.need("Mobile", "请输入手机号"), pre = r.s("PreCode").replace("+", "");
            check((pre.isEmpty() || pre.equals("86")) ? phone.matches("1\\d{10}") : phone.matches("\\d{5,15}"), "手机号格式不正确");
            JsonObject owner = s.one("users", "Phone", phone);
            if (r.s("Flag").equals("0")) check(owner != null, "该手机号未注册");
            else check(owner == null || owner == r.user("UserID"), "该手机号已被其他账号绑定");
            sms(phone, digits(6));
            r.msg = "验证码已发送";
            return o("PreCode", r.s("PreCode"), "Mobile", phone);
        });

        s.on("AppUser/UpdateUserPwd", r -> {
            String pwd = decode(r.s("PwdSTwo"));
            check(pwd != null && pwd.matches(PWD_RULE), "密码需为8-20位字母与数字的组合");
            JsonObject u;
            if (r.s("Type").equals("2")) {
                String phone = r.s("phone").isEmpty() ? r.s("UserID") : r.s("phone");
                check(smsOk(phone, r.s("code")), "验证码错误或已失效");
                u = s.need("users", "Phone", phone, "该手机号未注册");
                smsUsed(phone);
            } else {
                u = r.me();
                check(s(u, "_pwd").equals(decode(r.s("Pwd"))), "原密码错误");
                check(!pwd.equals(s(u, "_pwd")), "新密码不能与原密码相同");
            }
            u.addProperty("_pwd", pwd);
            String id = s(u, "UserID");
            s.sessions.values().removeIf(x -> eq(x, "UserID", id));
            r.msg = "密码修改成功，请重新登录";
            return "";
        });

        s.on("AppUser/UpdateUser", r -> {
            JsonObject u = r.me(), set = new JsonObject();
            for (Map.Entry<String, JsonElement> e : r.b.entrySet()) {
                String k = e.getKey(), lk = k.toLowerCase();
                JsonElement v = e.getValue();
                if (FIXED.contains(lk) || lk.startsWith("open") || !v.isJsonPrimitive() || v.getAsString().isEmpty()) continue;
                for (String have : u.keySet()) if (have.equalsIgnoreCase(k)) k = have;
                if (lk.equals("phone")) {
                    phoneOk(s, u, v.getAsString());
                    if (!v.getAsString().equals(s(u, "Phone"))) {
                        check(smsOk(v.getAsString(), r.s("code")), "验证码错误或已失效");
                        smsUsed(v.getAsString());
                    }
                }
                if (lk.equals("email")) check(v.getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "邮箱格式不正确");
                if (lk.equals("deptid")) set.addProperty("DeptIDName", s(s.need("depts", "DeptID", v.getAsString(), "单位不存在"), "DeptName"));
                set.add(k, v);
            }
            set.entrySet().forEach(e -> u.add(e.getKey(), e.getValue()));
            r.msg = "修改成功";
            return sealed(current(s, r, u));
        });

        s.on("AppUser/UpdateUserPortrait", r -> {
            JsonObject u = r.me();
            List<String> f = r.files("images");
            check(!f.isEmpty(), "请选择要上传的图片");
            u.addProperty(r.s("Type").equals("2") ? "ElectronicSignature" : "ZHeadPhotoURL", f.get(0));
            return f.get(0);
        });

        s.on("/User/GetDictionaryList", r -> {
            String code = r.has("DicTypCode") ? r.s("DicTypCode") : r.s("dicTypeCode");
            check(!code.isEmpty(), "缺少字典类型");
            List<JsonObject> l = s.rows("dicts", x -> eq(x, "dicTypCode", code));
            l.sort(Comparator.comparingInt(x -> i(x, "lineNo")));
            // The app shows cDicEnglishValue in English (GetDictionaryListResponse); the seed names it eDicValue.
            for (JsonObject x : l) if (!x.has("cDicEnglishValue")) x.addProperty("cDicEnglishValue", s(x, "eDicValue"));
            return l;
        });
    }

    /** The departments under parentId ("" = the top), each with its whole subtree (ResponseDataBean). */
    private static List<JsonObject> tree(StubServer s, String parentId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : s.rows("depts", x -> eq(x, "PDeptID", parentId))) l.add(node(s, d));
        return l;
    }

    private static JsonObject node(StubServer s, JsonObject d) {
        List<JsonObject> kids = tree(s, s(d, "DeptID"));
        JsonObject n = pick(d, "DeptID PDeptID DeptName");
        n.addProperty("label", s(d, "DeptName"));
        n.addProperty("value", s(d, "DeptID"));
        n.addProperty("fuzi", kids.isEmpty() ? "0" : "1");
        n.add("children", arr(kids));
        return n;
    }

    /** True when dept lies in the subtree of root (or is root). */
    static boolean under(StubServer s, String dept, String root) {
        for (int n = 0; n < 20 && !dept.isEmpty(); n++) {
            if (dept.equals(root)) return true;
            JsonObject d = s.one("depts", "DeptID", dept);
            dept = d == null ? "" : s(d, "PDeptID");
        }
        return false;
    }
}
