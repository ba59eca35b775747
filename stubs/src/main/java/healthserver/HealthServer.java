// Stand-in for the app's own server (not reachable here). It speaks the app's wire format on a loopback port:
// GET queries and POST bodies arrive encrypted with a hybrid keyset it made itself, and the "data" of each reply
// goes out encrypted with an AES-EAX keyset it made itself; setting() hands both keysets and the base URLs to the
// app. It keeps accounts and each user's data in memory (Store). Where the real server computes something the
// app's code does not show how to compute (a risk grade, a CVD estimate), the stand-in answers plainly from
// what it stored and invents no medical formula.
package healthserver;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.CleartextKeysetHandle;
import com.google.crypto.tink.HybridDecrypt;
import com.google.crypto.tink.JsonKeysetWriter;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.config.TinkConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

public final class HealthServer implements Closeable {

    /** One request: its parameters (decrypted query or body) and the user its token names. */
    public static final class Call {
        public final String path;
        public final Map<String, Object> params;
        public final Store.User user;

        Call(String path, Map<String, Object> params, Store.User user) {
            this.path = path;
            this.params = params;
            this.user = user;
        }

        /** The signed-in user; a missing or unknown token is the app's token-expired reply. */
        public Store.User requireUser() {
            if (user == null) throw new Failure("20000", "登录已过期，请重新登录");
            return user;
        }

        public String text(String key) {
            return Records.text(params.get(key));
        }

        public long number(String key, long fallback) {
            String text = text(key);
            try {
                return text.isEmpty() ? fallback : (long) Double.parseDouble(text);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** A reply with a code other than 200, carrying the message the app shows. */
    public static final class Failure extends RuntimeException {
        public final String code;

        public Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public interface Endpoint {
        Object handle(Call call);
    }

    public final Store store = new Store();
    public final Content content = new Content();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, byte[]> objects = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, String> objectTypes = new java.util.concurrent.ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    private final HybridDecrypt requestDecrypt;
    private final Aead replyAead;
    private final String requestKeyset;
    private final String replyKeyset;

    private HealthServer() throws IOException, GeneralSecurityException {
        TinkConfig.register();
        KeysetHandle hybrid = KeysetHandle.generateNew(KeyTemplates.get("ECIES_P256_HKDF_HMAC_SHA256_AES128_GCM"));
        KeysetHandle eax = KeysetHandle.generateNew(KeyTemplates.get("AES128_EAX"));
        requestDecrypt = hybrid.getPrimitive(HybridDecrypt.class);
        replyAead = eax.getPrimitive(Aead.class);
        requestKeyset = json(hybrid.getPublicKeysetHandle());
        replyKeyset = json(eax);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        AccountApi.register(this);
        HomeApi.register(this);
        InformationApi.register(this);
        MyDataApi.register(this);
        ModuleApi.register(this);
        HealthWayApi.register(this);
        GradeApi.register(this);
        QuestionnaireApi.register(this);
    }

    /** Starts a server on a free loopback port. */
    public static HealthServer start() {
        try {
            HealthServer server = new HealthServer();
            server.http.start();
            return server;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("the server stand-in could not start", e);
        }
    }

    @Override
    public void close() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** What the app's setting (utils.net.ServerSetting) needs to talk to this server. */
    public Properties setting() {
        Properties properties = new Properties();
        properties.setProperty("health.url", baseUrl() + "health/");
        properties.setProperty("platform.url", baseUrl() + "main/");
        properties.setProperty("request.keyset", requestKeyset);
        properties.setProperty("reply.keyset", replyKeyset);
        // A host name, not an IP: for an IP endpoint the OSS SDK sends its requests with a null Host
        // header (the app sets none); for a host name other than Aliyun's it PUTs to
        // http://localhost:port/<object key>, which serveObject keeps.
        properties.setProperty("oss.endpoint", "http://localhost:" + http.getAddress().getPort());
        return properties;
    }

    /** Writes setting() to dir/server.properties and returns that file. */
    public File writeSetting(File dir) throws IOException {
        dir.mkdirs();
        File file = new File(dir, "server.properties");
        try (OutputStream out = new FileOutputStream(file)) {
            setting().store(out, "stand-in server on " + baseUrl());
        }
        return file;
    }

    private static String json(KeysetHandle handle) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CleartextKeysetHandle.write(handle, JsonKeysetWriter.withOutputStream(out));
        return out.toString("UTF-8");
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getRawPath().matches("^/(health|main)/.*")) {
            serveObject(exchange);
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            String path = exchange.getRequestURI().getRawPath().replaceFirst("^/(health|main)/", "");
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(exchange, 404, "{\"code\":\"404\",\"msg\":\"no such path: " + path + "\",\"data\":null}");
                return;
            }
            Map<String, Object> params = "POST".equals(exchange.getRequestMethod())
                    ? parseJson(decrypt(readAll(exchange.getRequestBody())))
                    : parseQuery(decrypt(percentDecode(exchange.getRequestURI().getRawQuery())));
            Store.User user = store.userByToken(exchange.getRequestHeaders().getFirst("token"));
            Object data;
            synchronized (store) {
                data = endpoint.handle(new Call(path, params, user));
            }
            reply.put("code", "200");
            reply.put("msg", "成功");
            reply.put("data", encrypt(data instanceof String ? (String) data : gson.toJson(data)));
        } catch (Failure failure) {
            reply.put("code", failure.code);
            reply.put("msg", failure.getMessage());
            reply.put("data", null);
        } catch (GeneralSecurityException e) {
            reply.put("code", "400");
            reply.put("msg", "请求无法解密");
            reply.put("data", null);
        }
        send(exchange, 200, gson.toJson(reply));
    }

    /**
     * Object storage for uploads (the app's OSS endpoint points here): a PUT keeps the bytes under
     * the request path, a GET or HEAD of that path returns them.
     */
    private void serveObject(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        byte[] body = new byte[0];
        int status = 200;
        if ("PUT".equals(exchange.getRequestMethod()) || "POST".equals(exchange.getRequestMethod())) {
            byte[] bytes = readBytes(exchange.getRequestBody());
            objects.put(path, bytes);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            objectTypes.put(path, type == null ? "application/octet-stream" : type);
            try {
                byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(bytes);
                exchange.getResponseHeaders().set("ETag", String.format("\"%032X\"", new java.math.BigInteger(1, md5)));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        } else if (objects.containsKey(path)) {
            body = objects.get(path);
            exchange.getResponseHeaders().set("Content-Type", objectTypes.get(path));
        } else {
            status = 404;
        }
        exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(store.nextId()));
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    /** An object uploaded to the OSS endpoint, by its path ("/bucket/key"), or null. */
    public byte[] object(String path) {
        return objects.get(path);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String decrypt(String base64) throws GeneralSecurityException {
        if (base64 == null || base64.isEmpty()) return "";
        byte[] clear = requestDecrypt.decrypt(Base64.getMimeDecoder().decode(base64), new byte[0]);
        return new String(clear, StandardCharsets.UTF_8);
    }

    private String encrypt(String clearText) throws GeneralSecurityException {
        return Base64.getEncoder().encodeToString(replyAead.encrypt(clearText.getBytes(StandardCharsets.UTF_8), new byte[0]));
    }

    private Map<String, Object> parseJson(String json) {
        if (json.isEmpty()) return new HashMap<>();
        Map<String, Object> map = gson.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
        return map == null ? new HashMap<>() : map;
    }

    /** "k1=v1&k2=v2" as the app's mergeGetUrl joins it (values are not URL-encoded). */
    private static Map<String, Object> parseQuery(String query) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }

    /** Decodes %XX only: the encrypted query is Base64, whose '+' is not a space. */
    private static String percentDecode(String raw) {
        if (raw == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '%' && i + 2 < raw.length()) {
                out.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.write(c);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
