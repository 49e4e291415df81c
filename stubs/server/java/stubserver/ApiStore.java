/*
 * Stand-in for the app's backend API, which can't be had here: the in-memory records, loaded from
 * the seed JSON, and one handler per API path, written from what the app's screens send and read.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The records, one list per kind (as in the seed: classes, searchWords, tags, users, investors,
 * projects, organClasses, organs, collects, contacts, orders, and those of the *Routes files), and
 * the handlers: the search screens' here, the others in the *Routes files. A handler takes the
 * request's string values and returns the envelope's data, or throws ApiError for a failure.
 */
public class ApiStore {

    /** One API path: the request's keys and values in, the reply's data out. */
    public interface Handler {
        Object handle(Map<String, String> req);
    }

    /** A failed request: an envelope code other than success and a message for the user. */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final int BAD_REQUEST = 400;
    static final int NOT_FOUND = 404;

    /** addCollect flag -> the list its target id is in. */
    static final String[] COLLECT_KINDS = {"projects", "investors", "tasks", "experts"};
    /** addContact flag -> the list its target id is in. */
    static final String[] CONTACT_KINDS = {"projects", "investors", "organs", "tasks", "experts"};

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    final JSONObject config = new JSONObject();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String baseUrl = "";
    private long nextId = 1;

    public ApiStore(String seedJson) {
        JSONObject seed = JSON.parseObject(seedJson);
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (e.getValue() instanceof JSONArray) {
                List<JSONObject> rows = new ArrayList<>();
                for (Object o : (JSONArray) e.getValue()) {
                    rows.add((JSONObject) o);
                    nextId = Math.max(nextId, numericId((JSONObject) o) + 1);
                }
                tables.put(e.getKey(), rows);
            } else {
                config.put(e.getKey(), e.getValue());
            }
        }
        routes.put("/api/member/getSearchWord", this::getSearchWord);
        routes.put("/api/member/getClasses", this::getClasses);
        routes.put("/api/member/getInvestment", this::getInvestment);
        routes.put("/api/member/getInvestmentInfo", this::getInvestmentInfo);
        routes.put("/api/member/getItemsList", this::getItemsList);
        routes.put("/api/member/getItemsInfo", this::getItemsInfo);
        routes.put("/api/miniapp/getOrganSmallClass", req -> categories("organClasses"));
        routes.put("/api/member/getOrganListByClassId", this::getOrganListByClassId);
        routes.put("/api/member/getOrganInfo", this::getOrganInfo);
        routes.put("/api/member/addCollect", this::addCollect);
        routes.put("/api/member/addContact", this::addContact);
        routes.put("/api/pay/unifiedOrder", this::unifiedOrder);
        new ApplyRoutes(this);
        new UserRoutes(this);
        new PolicyRoutes(this);
        new MeetRoutes(this);
        new AccountRoutes(this);
        new TaskRoutes(this);
        new ExpertRoutes(this);
        new MineRoutes(this);
    }

    /** An uploaded file: its name, content type and bytes. */
    public static class Upload {
        final String name;
        final String type;
        final byte[] bytes;

        Upload(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Serves path with handler. */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The URL the server is reached at, the start of each uploaded file's URL. */
    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Whether path takes file uploads: E10 (one file) and /api/common/uploads (several). */
    boolean uploads(String path) {
        return "/api/common/upload".equals(path) || "/api/common/uploads".equals(path);
    }

    /**
     * Keeps the uploaded files, each served back at its URL: E10's data is the URL of the file,
     * /api/common/uploads's the list of their URLs.
     */
    Object upload(String path, List<Upload> parts) {
        if (parts.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "请选择文件");
        }
        JSONArray urls = new JSONArray();
        for (Upload part : parts) {
            String ext = part.name.replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1");
            String file = "/files/" + newId() + ext;
            files.put(file, part);
            urls.add(baseUrl + file);
        }
        return path.endsWith("uploads") ? urls : urls.get(0);
    }

    /** Serves file at path (GET). */
    void serve(String path, Upload file) {
        files.put(path, file);
    }

    /** The uploaded file served at path, or null. */
    public Upload file(String path) {
        return files.get(path);
    }

    /** The handler for a URL path, or null when the path is not served. */
    public Handler route(String path) {
        return routes.get(path);
    }

    /** The rows of one kind (created empty when the seed has none). */
    public List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    // ---- handlers ----

    /** E11: hot words of one search type ("1" investor, "0" project, "2" service). */
    private Object getSearchWord(Map<String, String> req) {
        String type = required(req, "type");
        JSONArray out = new JSONArray();
        for (JSONObject w : table("searchWords")) {
            if (type.equals(w.getString("type"))) {
                out.add(obj("id", str(w, "id"), "name", str(w, "name")));
            }
        }
        return out;
    }

    /** E12: the classes of one type ("0" region, "1" round, "2" field). */
    private Object getClasses(Map<String, String> req) {
        String type = required(req, "type");
        if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type)) {
            throw new ApiError(BAD_REQUEST, "参数错误：type");
        }
        JSONArray out = new JSONArray();
        for (JSONObject c : table("classes")) {
            if (type.equals(c.getString("type"))) {
                out.add(obj("id", str(c, "id"), "name", str(c, "name"), "img", str(c, "img")));
            }
        }
        return out;
    }

    /** E13: a page of investors filtered by region, trade (field), wheel (round) and word. */
    private Object getInvestment(Map<String, String> req) {
        return page(req, filtered(req, "investors", "domain", "name", "company"), new Row() {
            @Override
            public JSONObject of(JSONObject i) {
                return obj("id", str(i, "id"), "name", str(i, "name"), "avator", str(i, "avator"),
                        "company", str(i, "company"), "position", str(i, "position"),
                        "tradeName", classNames(str(i, "domain"), "、"),
                        "wheelName", classNames(str(i, "wheel"), "、"));
            }
        });
    }

    /**
     * The records of kind whose region, field (under fieldKey) and round hold the requested ids and
     * whose nameKeys hold word, in the requested order.
     */
    List<JSONObject> filtered(Map<String, String> req, String kind, String fieldKey, String... nameKeys) {
        String region = opt(req, "region");
        String trade = opt(req, "trade");
        String wheel = opt(req, "wheel");
        String word = opt(req, "word");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : table(kind)) {
            if (hasId(r, "region", region) && hasId(r, fieldKey, trade) && hasId(r, "wheel", wheel)
                    && matches(word, r, nameKeys)) {
                rows.add(r);
            }
        }
        sort(rows, opt(req, "order"));
        return rows;
    }

    /**
     * E14: one investor, with collect and contact (1 = contacted). The investor and project
     * details read collect 0 as collected (their icon shows collect_sel for 0).
     */
    private Object getInvestmentInfo(Map<String, String> req) {
        String userId = viewer(req);
        JSONObject i = find("investors", required(req, "itemId"), "投资人不存在");
        i.put("pv", i.getIntValue("pv") + 1);
        JSONObject data = new JSONObject(true);
        data.put("collect", collected(userId, "1", str(i, "id")) ? 0 : 1);
        data.put("contact", contacted(userId, "1", str(i, "id")) ? 1 : 0);
        data.put("memberAuthInvestorDO", obj("id", str(i, "id"), "avator", str(i, "avator"),
                "name", str(i, "name"), "company", str(i, "company"), "position", str(i, "position"),
                "region", classNames(str(i, "region"), "、"), "domain", classNames(str(i, "domain"), "、"),
                "wheel", classNames(str(i, "wheel"), "、"), "money", str(i, "money")));
        return data;
    }

    /** E15: a page of projects filtered by region, trade (field), wheel (round) and word. */
    private Object getItemsList(Map<String, String> req) {
        return page(req, filtered(req, "projects", "trade", "proName", "proCompany"), new Row() {
            @Override
            public JSONObject of(JSONObject p) {
                return obj("id", str(p, "id"), "name", str(p, "proName"), "logo", str(p, "logo"),
                        "company", str(p, "proCompany"), "region", classNames(str(p, "region"), "、"),
                        "tag", tagNames(str(p, "tag"), "、"));
            }
        });
    }

    /**
     * E16: one project, with level (the user's member level; 0 = the paid sections analyze,
     * pattern, product and oerate are left empty, as the screen hides them), collect and contact.
     */
    private Object getItemsInfo(Map<String, String> req) {
        String userId = viewer(req);
        JSONObject p = find("projects", required(req, "itemId"), "项目不存在");
        p.put("pv", p.getIntValue("pv") + 1);
        int level = userId == null ? 0 : parseInt(str(user(userId), "level"), 0);
        boolean paid = level != 0;
        JSONObject item = obj("id", str(p, "id"), "logo", str(p, "logo"), "proName", str(p, "proName"),
                "proCompany", str(p, "proCompany"), "region", classNames(str(p, "region"), ","),
                "intro", str(p, "intro"), "trade", classNames(str(p, "trade"), ","),
                "tag", tagNames(str(p, "tag"), ","), "proCpmpanyIntro", str(p, "proCpmpanyIntro"),
                "memberAvator", str(p, "memberAvator"), "memberName", str(p, "memberName"),
                "memberPosition", str(p, "memberPosition"), "memberIntro", str(p, "memberIntro"));
        for (String key : new String[] {"analyze", "pattern", "productName", "productIntro", "productImg", "oerate"}) {
            item.put(key, paid ? str(p, key) : "");
        }
        JSONObject data = new JSONObject(true);
        data.put("level", level);
        data.put("collect", collected(userId, "0", str(p, "id")) ? 0 : 1);
        data.put("contact", contacted(userId, "0", str(p, "id")) ? 1 : 0);
        data.put("item", item);
        return data;
    }

    /** The categories of one kind (organClasses, governmentClasses, taskClasses, roadshowClasses): id, name, img. */
    JSONArray categories(String kind) {
        JSONArray out = new JSONArray();
        for (JSONObject c : table(kind)) {
            out.add(obj("id", str(c, "id"), "name", str(c, "name"), "img", str(c, "img")));
        }
        return out;
    }

    /** E18: a page of service organs of one class (all when classId is empty) matching word. */
    private Object getOrganListByClassId(Map<String, String> req) {
        String classId = opt(req, "classId");
        String word = opt(req, "word");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : table("organs")) {
            if (hasId(o, "classId", classId) && matches(word, o, "organName")) {
                rows.add(o);
            }
        }
        sort(rows, "id");
        return page(req, rows, new Row() {
            @Override
            public JSONObject of(JSONObject o) {
                return obj("id", str(o, "id"), "organName", str(o, "organName"), "card", str(o, "card"),
                        "intro", str(o, "intro"));
            }
        });
    }

    /** E19: one service organ; delFlag 1 = the user has already asked it for contact. */
    private Object getOrganInfo(Map<String, String> req) {
        String userId = viewer(req);
        JSONObject o = find("organs", required(req, "id"), "服务机构不存在");
        JSONObject data = obj("id", str(o, "id"), "card", str(o, "card"), "organName", str(o, "organName"),
                "name", str(o, "name"), "position", str(o, "position"), "intro", str(o, "intro"));
        data.put("delFlag", contacted(userId, "2", str(o, "id")) ? 1 : 0);
        return data;
    }

    /** E35: toggles the user's collect of a target (flag 0 project, 1 investor, 2 task, 3 expert). */
    private Object addCollect(Map<String, String> req) {
        String userId = required(req, "userId");
        String targetId = required(req, "byUserId");
        String flag = required(req, "flag");
        user(userId);
        find(kind(COLLECT_KINDS, flag), targetId, "收藏对象不存在");
        List<JSONObject> collects = table("collects");
        for (int k = 0; k < collects.size(); k++) {
            JSONObject c = collects.get(k);
            if (userId.equals(c.getString("userId")) && flag.equals(c.getString("flag"))
                    && targetId.equals(c.getString("targetId"))) {
                collects.remove(k);
                return obj("collect", 0);
            }
        }
        collects.add(obj("id", newId(), "userId", userId, "flag", flag, "targetId", targetId, "caAt", now()));
        return obj("collect", 1);
    }

    /**
     * E36: records the user's contact request to a target (flag 0 project, 1 investor, 2 organ,
     * 3 task, 4 expert); asking again keeps the one request.
     */
    private Object addContact(Map<String, String> req) {
        String userId = required(req, "userId");
        String targetId = required(req, "contact");
        String flag = required(req, "flag");
        user(userId);
        find(kind(CONTACT_KINDS, flag), targetId, "联系对象不存在");
        JSONObject contact = contact(userId, flag, targetId);
        if (contact == null) {
            contact = obj("id", newId(), "userId", userId, "flag", flag, "targetId", targetId, "agree", 0,
                    "caAt", now());
            table("contacts").add(contact);
        }
        return obj("contactId", str(contact, "id"));
    }

    /**
     * E8: creates an unpaid order for the user (flag "2" = VIP) and answers the WeChat APP-pay
     * parameters for it. Nothing is marked paid here.
     */
    private Object unifiedOrder(Map<String, String> req) {
        String userId = required(req, "userId");
        String flag = required(req, "flag");
        user(userId);
        String orderId = newId();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String prepayId = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + orderId;
        JSONObject pay = config.getJSONObject("wxPay");
        Map<String, String> params = new TreeMap<>();
        params.put("appid", pay == null ? "" : str(pay, "appid"));
        params.put("partnerid", pay == null ? "" : str(pay, "partnerid"));
        params.put("prepayid", prepayId);
        params.put("package", "Sign=WXPay");
        params.put("noncestr", randomHex(16));
        params.put("timestamp", timestamp);
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        signed.append("key=").append(pay == null ? "" : str(pay, "key"));
        table("orders").add(obj("id", orderId, "userId", userId, "flag", flag, "prepayid", prepayId,
                "status", 0, "caAt", now()));
        JSONObject data = new JSONObject(true);
        data.putAll(params);
        data.put("sign", md5(signed.toString()).toUpperCase());
        return data;
    }

    // ---- helpers ----

    /** Builds one reply row from a record. */
    interface Row {
        JSONObject of(JSONObject record);
    }

    /** data {list, hasNextPage, total, pageNum, pageSize} for pageNum/pageSize (1 and 20 when absent). */
    JSONObject page(Map<String, String> req, List<JSONObject> rows, Row row) {
        int pageNum = positive(req, "pageNum", 1);
        int pageSize = positive(req, "pageSize", 20);
        JSONArray list = new JSONArray();
        long from = (long) (pageNum - 1) * pageSize;
        for (long k = from; k < rows.size() && k < from + pageSize; k++) {
            list.add(row.of(rows.get((int) k)));
        }
        JSONObject data = new JSONObject(true);
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        data.put("total", rows.size());
        data.put("hasNextPage", from + pageSize < rows.size());
        data.put("list", list);
        return data;
    }

    /** Sorts by order: "mae.ca_at"/"ca_at" newest first, "pv" most viewed first, else by id. */
    static void sort(List<JSONObject> rows, String order) {
        Comparator<JSONObject> byId = new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(numericId(a), numericId(b));
            }
        };
        Comparator<JSONObject> cmp = byId;
        if ("mae.ca_at".equals(order) || "ca_at".equals(order)) {
            cmp = new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return str(b, "caAt").compareTo(str(a, "caAt"));
                }
            };
        } else if ("pv".equals(order)) {
            cmp = new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Integer.compare(b.getIntValue("pv"), a.getIntValue("pv"));
                }
            };
        }
        Collections.sort(rows, cmp.thenComparing(byId));
    }

    /** The user id of a detail read: null for a guest (no userId sent); an unknown id fails. */
    String viewer(Map<String, String> req) {
        String userId = opt(req, "userId");
        if (userId == null) {
            return null;
        }
        user(userId);
        return userId;
    }

    JSONObject user(String userId) {
        return find("users", userId, "用户不存在");
    }

    boolean collected(String userId, String flag, String targetId) {
        if (userId == null) {
            return false;
        }
        for (JSONObject c : table("collects")) {
            if (userId.equals(c.getString("userId")) && flag.equals(c.getString("flag"))
                    && targetId.equals(c.getString("targetId"))) {
                return true;
            }
        }
        return false;
    }

    boolean contacted(String userId, String flag, String targetId) {
        return userId != null && contact(userId, flag, targetId) != null;
    }

    JSONObject contact(String userId, String flag, String targetId) {
        for (JSONObject c : table("contacts")) {
            if (userId.equals(c.getString("userId")) && flag.equals(c.getString("flag"))
                    && targetId.equals(c.getString("targetId"))) {
                return c;
            }
        }
        return null;
    }

    JSONObject find(String table, String id, String missing) {
        for (JSONObject r : table(table)) {
            if (id.equals(r.getString("id"))) {
                return r;
            }
        }
        throw new ApiError(NOT_FOUND, missing);
    }

    static String kind(String[] kinds, String flag) {
        int f = parseInt(flag, -1);
        if (f < 0 || f >= kinds.length) {
            throw new ApiError(BAD_REQUEST, "参数错误：flag");
        }
        return kinds[f];
    }

    /** True when filter is empty or is one of the record's comma-separated ids under key. */
    static boolean hasId(JSONObject r, String key, String filter) {
        if (filter == null) {
            return true;
        }
        for (String id : str(r, key).split(",")) {
            if (id.trim().equals(filter)) {
                return true;
            }
        }
        return false;
    }

    /** True when word is empty or occurs (ignoring case) in one of the record's keys. */
    static boolean matches(String word, JSONObject r, String... keys) {
        if (word == null) {
            return true;
        }
        String w = word.trim().toLowerCase();
        for (String key : keys) {
            if (str(r, key).toLowerCase().contains(w)) {
                return true;
            }
        }
        return false;
    }

    /** The names of comma-separated class ids, joined with sep. */
    String classNames(String ids, String sep) {
        return names("classes", ids, sep);
    }

    String tagNames(String ids, String sep) {
        return names("tags", ids, sep);
    }

    String names(String table, String ids, String sep) {
        StringBuilder out = new StringBuilder();
        for (String id : ids.split(",")) {
            for (JSONObject r : table(table)) {
                if (id.trim().equals(r.getString("id"))) {
                    if (out.length() > 0) {
                        out.append(sep);
                    }
                    out.append(str(r, "name"));
                }
            }
        }
        return out.toString();
    }

    static String required(Map<String, String> req, String key) {
        String value = opt(req, key);
        if (value == null) {
            throw new ApiError(BAD_REQUEST, "缺少参数：" + key);
        }
        return value;
    }

    /** The request value, or null when it is absent or blank. */
    static String opt(Map<String, String> req, String key) {
        String value = req.get(key);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    static int positive(Map<String, String> req, String key, int dflt) {
        String value = opt(req, key);
        if (value == null) {
            return dflt;
        }
        int n = parseInt(value, -1);
        if (n < 1) {
            throw new ApiError(BAD_REQUEST, "参数错误：" + key);
        }
        return n;
    }

    static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static long numericId(JSONObject r) {
        try {
            return Long.parseLong(str(r, "id"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(JSONObject r, String key) {
        String value = r.getString(key);
        return value == null ? "" : value;
    }

    /** A JSONObject keeping its keys in order, from alternating keys and values. */
    static JSONObject obj(Object... kv) {
        JSONObject json = new JSONObject(true);
        for (int k = 0; k < kv.length; k += 2) {
            json.put((String) kv[k], kv[k + 1]);
        }
        return json;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder out = new StringBuilder();
        for (byte x : b) {
            out.append(String.format("%02x", x));
        }
        return out.toString();
    }
}
