/*
 * Stand-in for the app's backend API, which can't be had here: a small local HTTP server written
 * from the app's own calls. This file is the HTTP plumbing and the reply envelope.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.example.xnbc.utils.HttpUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's API on 127.0.0.1: every request is a POST with a JSON object body (an upload a
 * multipart/form-data body), dispatched on the URL path to {@link ApiStore}, and every answer is the
 * envelope {code, msg, data}. A GET of an uploaded file's path answers the file.
 */
public class ApiServer {

    /** Port used by main when none is given. */
    public static final int DEFAULT_PORT = 8089;
    /** Classpath resource read by main when no seed path is given. */
    public static final String DEFAULT_SEED = "/seed.json";

    private final ApiStore store;
    private HttpServer server;
    private int port;

    /** A server over the records of seedJson; call start to listen. */
    public ApiServer(String seedJson) {
        this.store = new ApiStore(seedJson);
    }

    /** Listens on 127.0.0.1 at the given port (0 picks a free one). */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        this.port = server.getAddress().getPort();
        store.setBaseUrl(getUrl());
    }

    /** Listens on a free port; see getPort. */
    public void start() throws IOException {
        start(0);
    }

    /** The records and handlers served, for tests to read what the app wrote. */
    public ApiStore getStore() {
        return store;
    }

    /** The port being listened on. */
    public int getPort() {
        return port;
    }

    /** The base URL to give the app (HttpUtil.API_PROPERTY). */
    public String getUrl() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && store.file(path) != null) {
                sendFile(exchange, store.file(path));
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            boolean upload = type != null && type.startsWith("multipart/form-data") && store.uploads(path);
            ApiStore.Handler handler = store.route(path);
            if (handler == null && !upload) {
                send(exchange, 404, envelope(404, "接口不存在", null));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, envelope(405, "请使用POST请求", null));
                return;
            }
            Map<String, String> params = null;
            List<ApiStore.Upload> files = null;
            try {
                byte[] body = readBytes(exchange.getRequestBody());
                if (upload) {
                    files = parts(type, body);
                } else {
                    params = params(new String(body, StandardCharsets.UTF_8));
                }
            } catch (RuntimeException e) {
                send(exchange, 200, envelope(400, "请求格式错误", null));
                return;
            }
            JSONObject reply;
            try {
                Object data;
                synchronized (store) {
                    data = upload ? store.upload(path, files) : handler.handle(params);
                }
                reply = envelope(HttpUtil.SUCCESS, upload ? "上传成功" : "操作成功", data);
            } catch (ApiStore.ApiError e) {
                reply = envelope(e.code, e.getMessage(), null);
            } catch (RuntimeException e) {
                reply = envelope(500, "服务器内部错误", null);
            }
            send(exchange, 200, reply);
        } finally {
            exchange.close();
        }
    }

    /** The body's top-level values as strings (the app sends only strings); missing or null ones are left out. */
    private static Map<String, String> params(String body) {
        Map<String, String> params = new HashMap<>();
        if (body.trim().isEmpty()) {
            return params;
        }
        JSONObject json = JSON.parseObject(body);
        if (json == null) {
            return params;
        }
        for (Map.Entry<String, Object> e : json.entrySet()) {
            if (e.getValue() != null) {
                params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return params;
    }

    private static JSONObject envelope(int code, String msg, Object data) {
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("msg", msg);
        json.put("data", data);
        return json;
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = JSON.toJSONString(body, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void sendFile(HttpExchange exchange, ApiStore.Upload file) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", file.type);
        exchange.sendResponseHeaders(200, file.bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(file.bytes);
        out.close();
    }

    /** The file parts (those with a filename) of a multipart/form-data body. */
    private static List<ApiStore.Upload> parts(String contentType, byte[] body) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            throw new ApiStore.ApiError(400, "请求格式错误");
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").trim();
        List<ApiStore.Upload> files = new ArrayList<>();
        for (String part : text.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            String content = part.substring(end + 4, part.length() - 2);
            files.add(new ApiStore.Upload(new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8), type.find() ? type.group(1) : "application/octet-stream",
                    content.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return files;
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    /** The seed JSON from a file path, or from the classpath resource /seed.json when path is null. */
    public static String readSeed(String path) throws IOException {
        if (path != null) {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        }
        InputStream in = ApiServer.class.getResourceAsStream(DEFAULT_SEED);
        if (in == null) {
            throw new IOException("seed resource not found: " + DEFAULT_SEED);
        }
        try {
            return readBody(in);
        } finally {
            in.close();
        }
    }

    /** Usage: ApiServer [port (default 8089)] [seed.json path (default classpath /seed.json)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String seed = readSeed(args.length > 1 ? args[1] : null);
        final ApiServer server = new ApiServer(seed);
        server.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.stop();
            }
        });
        System.out.println("API stand-in listening on " + server.getUrl()
                + " (start the app with -D" + HttpUtil.API_PROPERTY + "=" + server.getUrl() + ")");
    }
}
