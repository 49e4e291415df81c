/*
 * Part of the stand-in for the app's backend API: the certification applications (investor,
 * entrepreneur, service organisation, expert) and their review states.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static stubserver.ApiStore.obj;
import static stubserver.ApiStore.required;
import static stubserver.ApiStore.str;

/**
 * Applications are kept in "auths", one per user and identity (flag 0 entrepreneur, 1 investor,
 * 2 organisation, 3 expert) with the values the app sent and a review status (0 under review,
 * 1 passed, 2 rejected); a new application replaces the old one and is under review again.
 */
final class ApplyRoutes {

    /** getAuthInfo's keys, by flag; 5 = never applied. */
    private static final String[] STATUS_KEYS = {"estpStatus", "investorStatus", "organStatus", "expertStatus"};
    private static final int NEVER_APPLIED = 5;

    private final ApiStore store;

    ApplyRoutes(ApiStore store) {
        this.store = store;
        store.route("/api/miniapp/getAuthInfo", this::getAuthInfo);
        store.route("/api/member/getAuth", this::getAuth);
        store.route("/api/member/authEstp", req -> submit(req, "0"));
        store.route("/api/member/authInvestor", req -> submit(req, "1"));
        store.route("/api/member/addOrgan", req -> submit(req, "2"));
        store.route("/api/member/authExpert", req -> submit(req, "3"));
        store.route("/api/member/getproTag", this::getproTag);
    }

    /** E6: the review status of each of the user's identities. */
    private Object getAuthInfo(Map<String, String> req) {
        String userId = required(req, "userId");
        store.user(userId);
        JSONObject data = new JSONObject(true);
        for (int flag = 0; flag < STATUS_KEYS.length; flag++) {
            JSONObject auth = auth(userId, String.valueOf(flag));
            data.put(STATUS_KEYS[flag], auth == null ? NEVER_APPLIED : auth.getIntValue("status"));
        }
        return data;
    }

    /** E42: what the user submitted for one identity. */
    private Object getAuth(Map<String, String> req) {
        String userId = required(req, "userId");
        String flag = required(req, "flag");
        ApiStore.kind(STATUS_KEYS, flag);
        JSONObject auth = auth(userId, flag);
        if (auth == null) {
            throw new ApiStore.ApiError(ApiStore.NOT_FOUND, "暂无认证信息");
        }
        return shown(auth);
    }

    /**
     * The record as the review screens show it: the investor's and the project's class and tag
     * ids (as the app sent them) become their names, as does the organisation's type; expert records
     * as kept.
     */
    private JSONObject shown(JSONObject auth) {
        JSONObject out = new JSONObject(true);
        out.putAll(auth);
        if ("1".equals(str(auth, "flag"))) {
            for (String key : new String[] {"domain", "wheel", "region"}) {
                out.put(key, store.classNames(str(auth, key), "、"));
            }
        } else if ("0".equals(str(auth, "flag"))) {
            for (String key : new String[] {"region", "trade", "wheel", "historyWheel"}) {
                out.put(key, store.classNames(str(auth, key), ","));
            }
            out.put("tag", store.tagNames(str(auth, "tag"), ","));
        } else if ("2".equals(str(auth, "flag"))) {
            out.put("type", store.names("organClasses", str(auth, "type"), "、"));
        }
        return out;
    }

    /** E43, E44, E46, E47: keeps the application, under review. */
    private Object submit(Map<String, String> req, String flag) {
        String userId = required(req, "userId");
        store.user(userId);
        JSONObject old = auth(userId, flag);
        if (old != null) {
            store.table("auths").remove(old);
        }
        JSONObject auth = obj("id", store.newId(), "flag", flag, "status", 0, "caAt", ApiStore.now());
        auth.putAll(req);
        store.table("auths").add(auth);
        return null;
    }

    /** E45: the project tags. */
    private Object getproTag(Map<String, String> req) {
        JSONArray out = new JSONArray();
        for (JSONObject t : store.table("tags")) {
            out.add(obj("id", str(t, "id"), "name", str(t, "name")));
        }
        return out;
    }

    private JSONObject auth(String userId, String flag) {
        for (JSONObject a : store.table("auths")) {
            if (userId.equals(a.getString("userId")) && flag.equals(a.getString("flag"))) {
                return a;
            }
        }
        return null;
    }
}
