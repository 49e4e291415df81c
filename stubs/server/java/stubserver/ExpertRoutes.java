/*
 * Part of the stand-in for the app's backend API: the experts (list and detail, with the viewer's
 * collect and contact) and the notices.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.ApiStore.matches;
import static stubserver.ApiStore.obj;
import static stubserver.ApiStore.opt;
import static stubserver.ApiStore.required;
import static stubserver.ApiStore.str;

/**
 * Experts are kept in "experts" (collect flag 3, contact flag 4 name their ids), notices in
 * "notices" ({id, title, img, source, content (HTML), caAt}).
 */
final class ExpertRoutes {

    private final ApiStore store;

    ExpertRoutes(ApiStore store) {
        this.store = store;
        store.route("/api/member/expertList", this::expertList);
        store.route("/api/member/expertInfo", this::expertInfo);
        store.route("/api/member/getNoticeInfo", this::getNoticeInfo);
    }

    /** E29: a page of the experts whose name, position or intro holds word (all when it is empty). */
    private Object expertList(Map<String, String> req) {
        String word = opt(req, "word");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : store.table("experts")) {
            if (matches(word, e, "name", "position", "intro")) {
                rows.add(e);
            }
        }
        ApiStore.sort(rows, "id");
        return store.page(req, rows, e -> obj("id", str(e, "id"), "name", str(e, "name"),
                "avator", str(e, "avator"), "intro", str(e, "intro"), "position", str(e, "position")));
    }

    /**
     * E30: one expert, with collect and contact (1 = the viewer has collected it, has asked it for
     * contact; the expert detail shows collect_sel for collect 1).
     */
    private Object expertInfo(Map<String, String> req) {
        String userId = store.viewer(req);
        JSONObject e = store.find("experts", required(req, "id"), "专家不存在");
        JSONObject data = new JSONObject(true);
        data.put("collect", store.collected(userId, "3", str(e, "id")) ? 1 : 0);
        data.put("contact", store.contacted(userId, "4", str(e, "id")) ? 1 : 0);
        data.put("memberAuthExpertDO", obj("id", str(e, "id"), "avator", str(e, "avator"),
                "name", str(e, "name"), "position", str(e, "position"), "email", str(e, "email"),
                "address", str(e, "address"), "intro", str(e, "intro")));
        return data;
    }

    /** E34: one notice; its title is answered as name. */
    private Object getNoticeInfo(Map<String, String> req) {
        JSONObject n = store.find("notices", required(req, "id"), "公告不存在");
        return obj("id", str(n, "id"), "img", str(n, "img"), "name", str(n, "title"),
                "source", str(n, "source"), "caAt", str(n, "caAt"), "content", str(n, "content"));
    }
}
