package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's servers, on loopback: the loan backend (reached as the HTTP proxy of
 * http://api.backend.example, routed by path; replies {"code","data","msg"} computed by
 * {@link Loans}), the Qiniu token URL (/qiniu/token) and Qiniu's form upload (POST /, multipart
 * file/key/token), which keeps the files in memory and answers {"key","hash"}. The images that the
 * data names (/img/...) are all answered with placeholder.png, beside the data file.
 */
public class BackendServer implements HttpHandler {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final HttpServer http;
    final Loans loans;
    final JsonObject qiniu;
    final byte[] placeholder;
    public final Map<String, byte[]> files = new HashMap<>();

    BackendServer(int port, JsonObject settings, byte[] placeholder) throws IOException {
        loans = new Loans(settings);
        this.placeholder = placeholder;
        qiniu = settings.getAsJsonObject("qiniu");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    /** Starts on the port (0 = a free one) with the settings of stubs/server/data.json. */
    public static BackendServer start(int port) throws IOException {
        return start(port, System.getProperty("backend.data", "stubs/server/data.json"));
    }

    public static BackendServer start(int port, String dataFile) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            return new BackendServer(port, new JsonParser().parse(r).getAsJsonObject(),
                    Files.readAllBytes(Paths.get(dataFile).resolveSibling("placeholder.png")));
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public Loans loans() {
        return loans;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = args.length > 1 ? start(Integer.parseInt(args[0]), args[1])
                : start(args.length > 0 ? Integer.parseInt(args[0]) : 8800);
        System.out.println("backend listening on 127.0.0.1:" + s.port());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; )
                bytes.write(buf, 0, n);
            byte[] in = bytes.toByteArray();
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "api.backend.example" : host);
            synchronized (loans) {
                if ("/".equals(path) && "POST".equals(ex.getRequestMethod())) {
                    upload(ex, in);
                } else if (path.endsWith("/qiniu/token")) {
                    send(ex, 200, "application/json", reply(0, new JsonPrimitive(token())));
                } else if (path.startsWith("/img/")) {
                    send(ex, 200, "image/png", placeholder);
                } else if (path.startsWith("/pub/") || path.matches("/user/(article|banner)/detail|/user/about/mzsm")) {
                    String html = loans.page(path, query, base);
                    send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "not found" : html);
                } else {
                    JsonObject body = in.length == 0 ? new JsonObject()
                            : new JsonParser().parse(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    JsonElement d = body.get("data");
                    JsonObject data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
                    Loans.Reply r = loans.api(path, data, ex.getRequestHeaders().getFirst("X-Token"), base);
                    if (r == null)
                        send(ex, 404, "text/plain", "not found");
                    else
                        send(ex, 200, "application/json", reply(r.code, r.data));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 400, "text/plain", String.valueOf(e));
        }
    }

    static String reply(int code, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        o.addProperty("msg", code == 0 ? "ok" : "error " + code);
        return GSON.toJson(o);
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        ex.sendResponseHeaders(status, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                try {
                    if (i > 0)
                        m.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return m;
    }

    // ---- Qiniu: upload token "<ak>:<sign>:<policy>" and form upload ----

    String token() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", qiniu.get("bucket").getAsString());
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + qiniu.get("expires").getAsLong());
        String encoded = b64(GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
        return qiniu.get("accessKey").getAsString() + ":" + sign(encoded) + ":" + encoded;
    }

    String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(qiniu.get("secretKey").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return b64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    void upload(HttpExchange ex, byte[] in) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int bi = type.indexOf("boundary=");
        Map<String, byte[]> parts = bi < 0 ? new HashMap<String, byte[]>() : multipart(in, type.substring(bi + 9).replace("\"", ""));
        String[] t = (parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "").split(":");
        // Only the access key and the signature of the policy are checked here. The policy's scope
        // is never compared with the bucket or the key, whereas Qiniu refuses an upload that falls
        // outside the token's scope.
        boolean signed = t.length == 3 && t[0].equals(qiniu.get("accessKey").getAsString()) && t[1].equals(sign(t[2]));
        byte[] file = parts.get("file");
        String err = !signed ? "bad token" : new JsonParser().parse(new String(Base64.getUrlDecoder().decode(t[2]),
                StandardCharsets.UTF_8)).getAsJsonObject().get("deadline").getAsLong() < System.currentTimeMillis() / 1000
                ? "expired token" : file == null ? "file is empty" : null;
        JsonObject o = new JsonObject();
        if (err != null) {
            o.addProperty("error", err);
            send(ex, signed ? 400 : 401, "application/json", GSON.toJson(o));
            return;
        }
        // This always uses the single-block form, 0x16 and the SHA-1 of the whole file. For files
        // over 4 MB, Qiniu's etag instead hashes the SHA-1s of the 4 MB blocks and uses the prefix
        // 0x96.
        String hash = etag(file);
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        // Uploads live only in this map while the process runs, and a later upload with the same
        // key replaces the earlier one. Nothing is written to a bucket as Qiniu would do.
        files.put(key, file);
        o.addProperty("key", key);
        o.addProperty("hash", hash);
        System.out.println("[backend] stored upload " + key + " (" + file.length + " bytes)");
        send(ex, 200, "application/json", GSON.toJson(o));
    }

    /** Qiniu's etag of a file uploaded in one piece: 0x16 and the file's SHA-1, URL-safe Base64. */
    static String etag(byte[] data) {
        try {
            return b64(concat((byte) 0x16, MessageDigest.getInstance("SHA-1").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] concat(byte first, byte[] rest) {
        byte[] r = new byte[rest.length + 1];
        r[0] = first;
        System.arraycopy(rest, 0, r, 1, rest.length);
        return r;
    }

    /** Splits a multipart/form-data body into its named parts. */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
                break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0)
                break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int ni = head.indexOf("name=\"");
            if (ni >= 0) {
                String name = head.substring(ni + 6, head.indexOf('"', ni + 6));
                int end = next - 2;
                byte[] v = new byte[Math.max(0, end - headEnd - 4)];
                System.arraycopy(body, headEnd + 4, v, 0, v.length);
                parts.put(name, v);
            }
            pos = next;
        }
        return parts;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++)
                if (a[i + j] != b[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static JsonArray array(JsonElement e) {
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }
}
