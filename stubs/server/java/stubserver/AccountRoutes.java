/*
 * Part of the stand-in for the app's backend API: the account screens' paths (system messages,
 * about us, feedback, the payout account and the account deletion request).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.ApiStore.obj;
import static stubserver.ApiStore.opt;
import static stubserver.ApiStore.required;
import static stubserver.ApiStore.str;

/**
 * Messages are kept in "messages" {id, classId, name, img, content (HTML), caAt} under the
 * categories of "messageClasses" {id, name}; about us is the seed's "about" object {img, name,
 * intro}; feedback goes to "feedbacks" {id, userId, content, imgs (the uploaded pictures' URLs),
 * caAt}; the payout account and the deletion request (delFlag "1", delAt) are kept on the user.
 */
final class AccountRoutes {

    private final ApiStore store;

    AccountRoutes(ApiStore store) {
        this.store = store;
        store.route("/api/member/getMessageClass", this::getMessageClass);
        store.route("/api/member/getMessageByClassId", this::getMessageByClassId);
        store.route("/api/member/getMessageInfo", this::getMessageInfo);
        store.route("/api/miniapp/getAboutUs", this::getAboutUs);
        store.route("/api/miniapp/addFeedback", this::addFeedback);
        store.route("/api/member/user/changeCard", this::changeCard);
        store.route("/api/member/user/delFlag", this::delFlag);
    }

    /** E48: the message categories, by id. */
    private Object getMessageClass(Map<String, String> req) {
        List<JSONObject> rows = new ArrayList<>(store.table("messageClasses"));
        ApiStore.sort(rows, "id");
        JSONArray out = new JSONArray();
        for (JSONObject c : rows) {
            out.add(obj("id", str(c, "id"), "name", str(c, "name")));
        }
        return out;
    }

    /** E49: a page of one category's messages, newest first. */
    private Object getMessageByClassId(Map<String, String> req) {
        String classId = required(req, "classId");
        store.find("messageClasses", classId, "消息分类不存在");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : store.table("messages")) {
            if (classId.equals(m.getString("classId"))) {
                rows.add(m);
            }
        }
        ApiStore.sort(rows, "ca_at");
        return store.page(req, rows, m -> obj("id", str(m, "id"), "name", str(m, "name"),
                "img", str(m, "img"), "caAt", str(m, "caAt")));
    }

    /** E50: one message. */
    private Object getMessageInfo(Map<String, String> req) {
        JSONObject m = store.find("messages", required(req, "id"), "消息不存在");
        return obj("id", str(m, "id"), "name", str(m, "name"), "img", str(m, "img"),
                "content", str(m, "content"), "caAt", str(m, "caAt"));
    }

    /** E51: the about-us page. */
    private Object getAboutUs(Map<String, String> req) {
        JSONObject about = store.config.getJSONObject("about");
        if (about == null) {
            throw new ApiStore.ApiError(ApiStore.NOT_FOUND, "暂无关于我们");
        }
        return obj("img", str(about, "img"), "name", str(about, "name"), "intro", str(about, "intro"));
    }

    /** Keeps the user's feedback: the text and the URLs (comma-separated) of its uploaded pictures. */
    private Object addFeedback(Map<String, String> req) {
        String userId = required(req, "userId");
        String content = required(req, "content");
        store.user(userId);
        JSONArray imgs = new JSONArray();
        String list = opt(req, "imgs");
        if (list != null) {
            for (String url : list.split(",")) {
                if (!url.trim().isEmpty()) {
                    imgs.add(url.trim());
                }
            }
        }
        JSONObject feedback = obj("id", store.newId(), "userId", userId, "content", content, "imgs", imgs,
                "caAt", ApiStore.now());
        store.table("feedbacks").add(feedback);
        return obj("id", str(feedback, "id"));
    }

    /**
     * E52: changes the user's payout account, the Alipay one (aliCard, aliName) or the bank card
     * (bankName, bankUser, bankCard, bankDesc), whichever the request carries.
     */
    private Object changeCard(Map<String, String> req) {
        JSONObject user = store.user(required(req, "memberUserId"));
        String[] keys = opt(req, "aliCard") != null || opt(req, "aliName") != null
                ? new String[] {"aliCard", "aliName"}
                : new String[] {"bankName", "bankUser", "bankCard", "bankDesc"};
        JSONObject values = new JSONObject(true);
        for (String key : keys) {
            values.put(key, required(req, key));
        }
        user.putAll(values);
        return null;
    }

    /** E53: keeps the user's request to delete the account. */
    private Object delFlag(Map<String, String> req) {
        JSONObject user = store.user(required(req, "userId"));
        if (!"1".equals(user.getString("delFlag"))) {
            user.put("delFlag", "1");
            user.put("delAt", ApiStore.now());
        }
        return null;
    }
}
