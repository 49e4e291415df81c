/*
 * Part of the stand-in for the app's backend API: the meeting (roadshow) videos, their categories
 * and one meeting's detail.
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
 * Meetings are kept in "roadshows" {id, classId, name, img, video, intro (HTML), caAt}, their
 * categories in "roadshowClasses" {id, name, img}. A list row's showAt (read by the home feed) is
 * the day of its caAt.
 */
final class MeetRoutes {

    private final ApiStore store;

    MeetRoutes(ApiStore store) {
        this.store = store;
        store.route("/api/member/getRoadshowClass", req -> store.categories("roadshowClasses"));
        store.route("/api/member/getRoadShow", this::getRoadShow);
        store.route("/api/member/getRoadshowInfo", this::getRoadshowInfo);
    }


    /** E32: a page of meetings of one category (all when class_id is empty) whose name holds word, newest first. */
    private Object getRoadShow(Map<String, String> req) {
        String classId = opt(req, "class_id");
        String word = opt(req, "word");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : store.table("roadshows")) {
            if (hasId(r, "classId", classId) && matches(word, r, "name")) {
                rows.add(r);
            }
        }
        ApiStore.sort(rows, "ca_at");
        return store.page(req, rows, r -> {
            String caAt = str(r, "caAt");
            return obj("id", str(r, "id"), "name", str(r, "name"), "img", str(r, "img"), "caAt", caAt,
                    "showAt", caAt.length() > 10 ? caAt.substring(0, 10) : caAt);
        });
    }

    /** E33: one meeting, with its video URL, thumbnail and HTML intro. */
    private Object getRoadshowInfo(Map<String, String> req) {
        JSONObject r = store.find("roadshows", required(req, "id"), "会议不存在");
        return obj("id", str(r, "id"), "classId", str(r, "classId"), "name", str(r, "name"),
                "img", str(r, "img"), "video", str(r, "video"), "caAt", str(r, "caAt"), "intro", str(r, "intro"));
    }
}
