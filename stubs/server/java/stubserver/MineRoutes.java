/*
 * Part of the stand-in for the app's backend API: the user's own collections (我的收藏), the contact
 * requests the user sent (我的联系) and those sent to the user (联系我).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.ApiStore.obj;
import static stubserver.ApiStore.opt;
import static stubserver.ApiStore.required;
import static stubserver.ApiStore.str;

/**
 * Reads and changes the "collects" {userId, flag, targetId} and "contacts" {userId, flag, targetId,
 * agree} that the detail screens write. Each row answered is the target record in the shape the
 * list of its flag reads, newest first; a contact row also carries contactId (the contact record's
 * id) and agree (0 asked, 1 agreed). Records whose target is gone are left out.
 */
final class MineRoutes {

    private final ApiStore store;

    MineRoutes(ApiStore store) {
        this.store = store;
        store.route("/api/member/myCollect", this::myCollect);
        store.route("/api/member/contactMe", this::contactMe);
        store.route("/api/member/cancelContact", this::cancelContact);
        store.route("/api/member/agree", this::agree);
    }

    /** E37: a page of the user's collects of one flag (0 project, 1 investor, 2 task, 3 expert). */
    private Object myCollect(Map<String, String> req) {
        String userId = required(req, "userId");
        String flag = required(req, "flag");
        store.user(userId);
        final String kind = ApiStore.kind(ApiStore.COLLECT_KINDS, flag);
        List<JSONObject> collects = new ArrayList<>();
        for (JSONObject c : store.table("collects")) {
            if (userId.equals(c.getString("userId")) && flag.equals(c.getString("flag")) && target(kind, c) != null) {
                collects.add(c);
            }
        }
        return store.page(req, newestFirst(collects), c -> row(kind, target(kind, c)));
    }

    /**
     * E38: a page of contact requests of one flag (0 project, 1 investor, 2 organ, 3 task, 4 expert):
     * with userId those the user sent, with byUserId those about records the user owns.
     */
    private Object contactMe(Map<String, String> req) {
        String userId = opt(req, "userId");
        String byUserId = opt(req, "byUserId");
        String flag = required(req, "flag");
        if (userId == null && byUserId == null) {
            throw new ApiStore.ApiError(ApiStore.BAD_REQUEST, "缺少参数：userId");
        }
        store.user(userId != null ? userId : byUserId);
        final String kind = ApiStore.kind(ApiStore.CONTACT_KINDS, flag);
        List<JSONObject> contacts = new ArrayList<>();
        for (JSONObject c : store.table("contacts")) {
            JSONObject target = flag.equals(c.getString("flag")) ? target(kind, c) : null;
            if (target != null && (userId != null ? userId.equals(c.getString("userId"))
                    : byUserId.equals(target.getString("userId")))) {
                contacts.add(c);
            }
        }
        return store.page(req, newestFirst(contacts), c -> {
            JSONObject row = row(kind, target(kind, c));
            row.put("contactId", str(c, "id"));
            row.put("agree", c.getIntValue("agree"));
            return row;
        });
    }

    /** E39: withdraws a contact request by its id. */
    private Object cancelContact(Map<String, String> req) {
        store.table("contacts").remove(contact(required(req, "id")));
        return null;
    }

    /** E40: the owner of the target agrees to a contact request. */
    private Object agree(Map<String, String> req) {
        contact(required(req, "id")).put("agree", 1);
        return null;
    }

    private JSONObject contact(String id) {
        return store.find("contacts", id, "联系记录不存在");
    }

    /** The record a collect or contact points at, or null when it is gone. */
    private JSONObject target(String kind, JSONObject ref) {
        String id = str(ref, "targetId");
        for (JSONObject r : store.table(kind)) {
            if (id.equals(r.getString("id"))) {
                return r;
            }
        }
        return null;
    }

    /** One row as the list of kind reads it (MineCollectRoot1-4, MineContactRoot3). */
    private JSONObject row(String kind, JSONObject r) {
        switch (kind) {
            case "projects":
                return obj("id", str(r, "id"), "name", str(r, "proName"), "logo", str(r, "logo"),
                        "intro", str(r, "intro"), "wheel", store.classNames(str(r, "wheel"), "、"),
                        "region", store.classNames(str(r, "region"), "、"));
            case "investors":
                return obj("id", str(r, "id"), "name", str(r, "name"), "avator", str(r, "avator"),
                        "company", str(r, "company"), "position", str(r, "position"));
            case "organs":
                return obj("id", str(r, "id"), "name", str(r, "organName"), "card", str(r, "card"),
                        "intro", str(r, "intro"));
            case "tasks":
                return obj("id", str(r, "id"), "name", str(r, "name"), "imgurl", str(r, "imgurl"),
                        "taskAt", str(r, "caAt"));
            default:
                return obj("id", str(r, "id"), "name", str(r, "name"), "avator", str(r, "avator"),
                        "intro", str(r, "intro"), "position", str(r, "position"));
        }
    }

    /** The records by caAt, newest first, the later made first within one second. */
    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int byTime = str(b, "caAt").compareTo(str(a, "caAt"));
                return byTime != 0 ? byTime : Long.compare(ApiStore.numericId(b), ApiStore.numericId(a));
            }
        });
        return rows;
    }
}
