/*
 * Part of the stand-in for the app's backend API: accounts (log-in, SMS codes, register, password
 * reset, profile, VIP price), banners and the home feed's lists.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.ApiStore.BAD_REQUEST;
import static stubserver.ApiStore.obj;
import static stubserver.ApiStore.opt;
import static stubserver.ApiStore.required;
import static stubserver.ApiStore.str;

/**
 * Users are kept in "users" {id, mobile, password, name, avator, level}; each SMS code sent is kept
 * in "codes" {phone, code, caAt} until it is used; banners in "banners" {id, type, imgUrl}.
 */
final class UserRoutes {

    private final ApiStore store;
    private final SecureRandom random = new SecureRandom();

    UserRoutes(ApiStore store) {
        this.store = store;
        store.route("/api/member/login", this::login);
        store.route("/api/member/getCode", this::getCode);
        store.route("/api/member/register", this::register);
        store.route("/api/member/lostLostPassword", this::lostPassword);
        store.route("/api/member/getUserInfo", this::getUserInfo);
        store.route("/api/member/getMemberVip", this::getMemberVip);
        store.route("/api/member/addUser", this::addUser);
        store.route("/api/member/getBanners", this::getBanners);
        store.route("/api/miniapp/getNewItemsList", this::getNewItemsList);
        store.route("/api/member/getFirstGovernment", this::getFirstGovernment);
        store.route("/api/member/getNotices", this::getNotices);
        String privacy = store.config.getString("privacy");
        if (privacy != null) {
            store.serve("/api/privacy.html", new ApiStore.Upload("privacy.html", "text/html; charset=utf-8",
                    privacy.getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** E1: the user whose phone and password these are. */
    private Object login(Map<String, String> req) {
        JSONObject user = byPhone(required(req, "username"));
        if (user == null || !required(req, "password").equals(str(user, "password"))) {
            throw new ApiStore.ApiError(BAD_REQUEST, "账号或密码错误");
        }
        return obj("id", str(user, "id"));
    }

    /** E2: makes a code for the phone and prints the text message that would carry it. */
    private Object getCode(Map<String, String> req) {
        String phone = required(req, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiStore.ApiError(BAD_REQUEST, "手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        List<JSONObject> codes = store.table("codes");
        codes.removeIf(c -> phone.equals(c.getString("phone")));
        codes.add(obj("phone", phone, "code", code, "caAt", ApiStore.now()));
        System.out.println("SMS to " + phone + ": 您的验证码是" + code + "，请勿泄露给他人。");
        return null;
    }

    /** Register: a new account, or (with id) binds the phone to that WeChat account; answers its id. */
    private Object register(Map<String, String> req) {
        String phone = required(req, "phone");
        String password = required(req, "password");
        useCode(phone, required(req, "code"));
        JSONObject owner = byPhone(phone);
        String id = opt(req, "id");
        JSONObject user;
        if (id == null) {
            if (owner != null) {
                throw new ApiStore.ApiError(BAD_REQUEST, "该手机号已注册");
            }
            user = obj("id", store.newId(), "mobile", phone, "name", "", "avator", "", "level", "0");
            store.table("users").add(user);
        } else {
            user = store.user(id);
            if (owner != null && owner != user) {
                throw new ApiStore.ApiError(BAD_REQUEST, "该手机号已绑定其他账号");
            }
            user.put("mobile", phone);
        }
        user.put("password", password);
        return obj("id", str(user, "id"));
    }

    /** E3: a new password for the phone's account, with the code sent to it. */
    private Object lostPassword(Map<String, String> req) {
        String phone = required(req, "phone");
        String password = required(req, "newPassword");
        JSONObject user = byPhone(phone);
        if (user == null) {
            throw new ApiStore.ApiError(ApiStore.NOT_FOUND, "该手机号未注册");
        }
        useCode(phone, required(req, "code"));
        user.put("password", password);
        return null;
    }

    /** E4: the user's profile. */
    private Object getUserInfo(Map<String, String> req) {
        JSONObject user = store.user(required(req, "userId"));
        String level = str(user, "level");
        return obj("id", str(user, "id"), "avator", str(user, "avator"), "name", str(user, "name"),
                "mobile", str(user, "mobile"), "level", level.isEmpty() ? "0" : level);
    }

    /** E5: the VIP price. */
    private Object getMemberVip(Map<String, String> req) {
        store.user(required(req, "userId"));
        return obj("price", store.config.getString("vipPrice"));
    }

    /** E9: changes the user's avatar and nickname. */
    private Object addUser(Map<String, String> req) {
        JSONObject user = store.user(required(req, "userId"));
        user.put("avator", req.containsKey("avator") ? req.get("avator") : str(user, "avator"));
        user.put("name", req.containsKey("name") ? req.get("name") : str(user, "name"));
        return null;
    }

    /** E7: the banners of one place (type "6" my tab, "8" service tab, ...). */
    private Object getBanners(Map<String, String> req) {
        String type = required(req, "type");
        JSONArray out = new JSONArray();
        for (JSONObject b : store.table("banners")) {
            if (type.equals(b.getString("type"))) {
                out.add(obj("id", str(b, "id"), "imgUrl", str(b, "imgUrl")));
            }
        }
        return out;
    }

    /** The home feed's newest projects, paged. */
    private Object getNewItemsList(Map<String, String> req) {
        return store.page(req, newest("projects"), p -> obj("id", str(p, "id"), "logo", str(p, "logo"),
                "name", str(p, "proName"), "company", str(p, "proCompany"),
                "region", store.classNames(str(p, "region"), "、")));
    }

    /** The home feed's newest policies. */
    private Object getFirstGovernment(Map<String, String> req) {
        JSONArray out = new JSONArray();
        for (JSONObject g : newest("governments")) {
            out.add(obj("id", str(g, "id"), "img", str(g, "img"), "name", str(g, "name"), "intro", str(g, "intro")));
        }
        return out;
    }

    /** The home feed's newest notices, paged. */
    private Object getNotices(Map<String, String> req) {
        return store.page(req, newest("notices"), n -> obj("id", str(n, "id"), "title", str(n, "title"),
                "caAt", str(n, "caAt")));
    }

    private List<JSONObject> newest(String kind) {
        List<JSONObject> rows = new ArrayList<>(store.table(kind));
        ApiStore.sort(rows, "ca_at");
        return rows;
    }

    private JSONObject byPhone(String phone) {
        for (JSONObject u : store.table("users")) {
            if (phone.equals(u.getString("mobile"))) {
                return u;
            }
        }
        return null;
    }

    /** Checks the code last sent to the phone and uses it up. */
    private void useCode(String phone, String code) {
        for (JSONObject c : store.table("codes")) {
            if (phone.equals(c.getString("phone")) && code.equals(c.getString("code"))) {
                store.table("codes").remove(c);
                return;
            }
        }
        throw new ApiStore.ApiError(BAD_REQUEST, "验证码错误");
    }
}
