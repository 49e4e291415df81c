/*
 * Part of the stand-in for the app's backend API: the policies ("政策邦"), their categories, and
 * the applications for a policy's support.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.ApiStore.hasId;
import static stubserver.ApiStore.matches;
import static stubserver.ApiStore.obj;
import static stubserver.ApiStore.opt;
import static stubserver.ApiStore.required;
import static stubserver.ApiStore.str;

/**
 * Policies are kept in "governments" (classId = a "governmentClasses" id, content is HTML, pv counts
 * the detail reads); each application is kept in "governmentApplies" with the policy it is for
 * (governmentId), the applicant's name, phone and intro, and the user when one was sent.
 */
final class PolicyRoutes {

    private final ApiStore store;

    PolicyRoutes(ApiStore store) {
        this.store = store;
        store.route("/api/member/getGovernmentClassList", req -> store.categories("governmentClasses"));
        store.route("/api/member/getGovernmentList", this::getGovernmentList);
        store.route("/api/member/getGovernmentInfo", this::getGovernmentInfo);
        store.route("/api/member/addGovernmentApply", this::addGovernmentApply);
    }


    /**
     * E21: a page of the policies of one category (all when classId is empty) whose name or intro
     * holds word, in order "id", "ca_at" (newest first) or "pv" (most read first).
     */
    private Object getGovernmentList(Map<String, String> req) {
        String classId = opt(req, "classId");
        String word = opt(req, "word");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : store.table("governments")) {
            if (hasId(g, "classId", classId) && matches(word, g, "name", "intro")) {
                rows.add(g);
            }
        }
        ApiStore.sort(rows, opt(req, "order"));
        return store.page(req, rows, g -> obj("id", str(g, "id"), "name", str(g, "name"), "img", str(g, "img"),
                "intro", str(g, "intro")));
    }

    /** E22: one policy; each read counts as a view (pv). */
    private Object getGovernmentInfo(Map<String, String> req) {
        store.viewer(req);
        JSONObject g = store.find("governments", required(req, "id"), "政策不存在");
        g.put("pv", g.getIntValue("pv") + 1);
        return obj("id", str(g, "id"), "classId", str(g, "classId"), "name", str(g, "name"), "img", str(g, "img"),
                "intro", str(g, "intro"), "content", str(g, "content"), "pv", g.getIntValue("pv"),
                "caAt", str(g, "caAt"));
    }

    /** E23: keeps an application for the policy "item"; the app sends no userId, so it is kept when sent. */
    private Object addGovernmentApply(Map<String, String> req) {
        String userId = store.viewer(req);
        String name = required(req, "name");
        String phone = required(req, "phone");
        String intro = required(req, "intro");
        String governmentId = str(store.find("governments", required(req, "item"), "政策不存在"), "id");
        JSONObject apply = obj("id", store.newId(), "userId", userId == null ? "" : userId,
                "governmentId", governmentId, "name", name, "phone", phone, "intro", intro, "caAt", ApiStore.now());
        store.table("governmentApplies").add(apply);
        return obj("id", str(apply, "id"));
    }
}
