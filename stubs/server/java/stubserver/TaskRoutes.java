/*
 * Part of the stand-in for the app's backend API: the technology tasks (技术邦), their categories,
 * publishing a task and the publisher's history.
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
 * Tasks are kept in "tasks" {id, userId (publisher), classId, flag ("0"/"1", the two tabs), name,
 * intro, imgurl, contact, pv, status (0 in progress, 1 complete), caAt}; their categories in
 * "taskClasses" {id, name, img}. A collect of a task has flag 2, a contact request flag 3.
 */
final class TaskRoutes {

    private static final String COLLECT_FLAG = "2";
    private static final String CONTACT_FLAG = "3";

    private final ApiStore store;

    TaskRoutes(ApiStore store) {
        this.store = store;
        store.route("/api/member/getTaskClassList", req -> store.categories("taskClasses"));
        store.route("/api/member/getTaskListByClassId", this::getTaskListByClassId);
        store.route("/api/member/getTaskInfo", this::getTaskInfo);
        store.route("/api/member/addTask", this::addTask);
        store.route("/api/member/updateTaskInfo", this::updateTaskInfo);
        store.route("/api/member/myHistory", this::myHistory);
    }


    /**
     * E25: a page of the tasks of one tab (flag), one category (all when classId is empty) whose
     * name or intro holds word, in the requested order ("id", "ca_at" newest first, "pv" most viewed).
     */
    private Object getTaskListByClassId(Map<String, String> req) {
        String classId = opt(req, "classId");
        String flag = opt(req, "flag");
        String word = opt(req, "word");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : store.table("tasks")) {
            if (hasId(t, "classId", classId) && hasId(t, "flag", flag) && matches(word, t, "name", "intro")) {
                rows.add(t);
            }
        }
        ApiStore.sort(rows, opt(req, "order"));
        return store.page(req, rows, t -> obj("id", str(t, "id"), "name", str(t, "name"),
                "imgurl", str(t, "imgurl"), "caAt", str(t, "caAt")));
    }

    /**
     * E26: one task, counted as one more view, with collect (1 = the viewer has collected it, as
     * SkillDetailActivity reads it) and contactMap (1 = the viewer has asked for contact).
     */
    private Object getTaskInfo(Map<String, String> req) {
        String userId = store.viewer(req);
        JSONObject t = store.find("tasks", required(req, "taskId"), "任务不存在");
        t.put("pv", t.getIntValue("pv") + 1);
        JSONObject data = new JSONObject(true);
        data.put("collect", store.collected(userId, COLLECT_FLAG, str(t, "id")) ? 1 : 0);
        data.put("contactMap", store.contacted(userId, CONTACT_FLAG, str(t, "id")) ? 1 : 0);
        data.put("taskInfoDO", obj("id", str(t, "id"), "classId", str(t, "classId"), "flag", str(t, "flag"),
                "name", str(t, "name"), "imgurl", str(t, "imgurl"), "intro", str(t, "intro"),
                "contact", str(t, "contact"), "pv", t.getIntValue("pv"), "status", t.getIntValue("status"),
                "caAt", str(t, "caAt")));
        return data;
    }

    /** E27: keeps a new task of the user, in progress and not yet viewed. */
    private Object addTask(Map<String, String> req) {
        String userId = required(req, "userId");
        store.user(userId);
        String flag = required(req, "flag");
        if (!"0".equals(flag) && !"1".equals(flag)) {
            throw new ApiStore.ApiError(ApiStore.BAD_REQUEST, "参数错误：flag");
        }
        String classId = required(req, "classId");
        store.find("taskClasses", classId, "分类不存在");
        JSONObject task = obj("id", store.newId(), "userId", userId, "classId", classId, "flag", flag,
                "name", required(req, "name"), "intro", required(req, "intro"),
                "imgurl", required(req, "imgurl"), "contact", required(req, "phone"),
                "pv", 0, "status", 0, "caAt", ApiStore.now());
        store.table("tasks").add(task);
        return obj("id", str(task, "id"));
    }

    /** E28: marks the task complete. */
    private Object updateTaskInfo(Map<String, String> req) {
        JSONObject t = store.find("tasks", required(req, "id"), "任务不存在");
        t.put("status", 1);
        return null;
    }

    /** E41: a page of the tasks the user published in one tab (flag), newest first. */
    private Object myHistory(Map<String, String> req) {
        String userId = required(req, "userId");
        store.user(userId);
        String flag = opt(req, "flag");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : store.table("tasks")) {
            if (userId.equals(str(t, "userId")) && hasId(t, "flag", flag)) {
                rows.add(t);
            }
        }
        ApiStore.sort(rows, "ca_at");
        return store.page(req, rows, t -> obj("id", str(t, "id"), "status", t.getIntValue("status"),
                "imgurl", str(t, "imgurl"), "name", str(t, "name"), "intro", str(t, "intro"),
                "caAt", str(t, "caAt")));
    }
}
