/*
 * Serves the app's requests on the local machine from the in-memory tables, looking up each path
 * key in API and falling back to Api.file, then writing bytes, JSON or text with a content type
 * picked from the result and path. Any handler error becomes a 500 fail envelope, and a null
 * result becomes a 404. start() runs load() before it binds the ports, so the tables, keys and
 * handlers are in place before the first request arrives.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend, which can't be had: one server for every host the app names (stubs/server/hosts),
 * answering by path over http on 127.0.0.1:80 and https on 127.0.0.1:443 (certificate in server.p12). Its store is
 * the data file (data.json) plus everything the app sends, kept in memory; the handlers are in {@link Api}.
 * It holds the private halves of the project's RSA keys and the AES key that SafeUtil uses (keys.properties).
 */
public final class Backend {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final File DIR = new File(System.getProperty("backend.dir", "stubs/server"));
    static final String RUNNING = "stubs.server.Backend.stop", PASS = "stubpass";
    /** Tables by name: the data file's lists, then what the app sends. */
    static final Map<String, List<JsonObject>> T = new ConcurrentHashMap<>();
    /** The data file's single values (version, pages ...). */
    static JsonObject D = new JsonObject();
    /** Uploaded files by stored name. */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    static final AtomicLong SEQ = new AtomicLong(1000);
    static final List<PrivateKey> RSA = new ArrayList<>();
    static byte[] aesKey;
    static byte[] png;

    interface H { Object on(Req r) throws Exception; }

    static final Map<String, H> API = new HashMap<>();

    static void on(String paths, H h) {
        for (String p : paths.split(" ")) API.put(p, h);
    }

    /** Starts the stand-in once per JVM (the running server is kept in the system properties, so sandboxes share it). */
    public static synchronized void start() {
        if (System.getProperties().get(RUNNING) != null) return;
        try {
            load();
            SSLContext ssl = SSLContext.getInstance("TLS");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(DIR, "server.p12"))) { ks.load(in, PASS.toCharArray()); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASS.toCharArray());
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpServer http = HttpServer.create();
            HttpsServer https = HttpsServer.create();
            try {
                http.bind(new InetSocketAddress("127.0.0.1", 80), 50);
                https.bind(new InetSocketAddress("127.0.0.1", 443), 50);
            } catch (BindException e) {
                if (http.getAddress() != null) { http.start(); http.stop(0); }
                System.out.println("[backend] ports 80/443 taken: another stand-in of this machine answers");
                return;
            }
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", Backend::serve);
                s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
                s.start();
            }
            System.getProperties().put(RUNNING, (Runnable) () -> { http.stop(0); https.stop(0); });
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public static synchronized void stop() {
        Object stop = System.getProperties().remove(RUNNING);
        if (stop != null) ((Runnable) stop).run();
    }

    public static void main(String[] args) {
        start();
        System.out.println("backend stand-in: http 127.0.0.1:80, https 127.0.0.1:443");
    }

    static void load() throws Exception {
        T.clear();
        FILES.clear();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(DIR, "data.json")), StandardCharsets.UTF_8)) {
            D = new JsonParser().parse(in).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : D.entrySet())
            if (e.getValue().isJsonArray()) {
                List<JsonObject> l = t(e.getKey());
                for (JsonElement x : e.getValue().getAsJsonArray()) l.add(x.getAsJsonObject());
            }
        Properties k = new Properties();
        try (InputStream in = new FileInputStream(new File(DIR, "keys.properties"))) { k.load(in); }
        RSA.clear();
        for (String n : new String[]{"rsa1", "rsa3"})
            RSA.add(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(k.getProperty(n)))));
        aesKey = Base64.getDecoder().decode(k.getProperty("aes"));
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x9E9E9E));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        png = image(img);
        Api.init();
    }

    static byte[] image(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- http

    static void serve(HttpExchange x) {
        int code = 200;
        Object out;
        try {
            Req r = new Req(x);
            H h = API.get(r.key);
            out = h != null ? h.on(r) : Api.file(r);
            if (out == null) { code = 404; out = fail("没有此接口"); System.out.println("[backend] no answer for " + r.path); }
        } catch (Throwable e) {
            e.printStackTrace();
            code = 500;
            out = fail("服务器错误");
        }
        try (OutputStream os = x.getResponseBody()) {
            byte[] b;
            String type;
            if (out instanceof byte[]) {
                b = (byte[]) out;
                String p = x.getRequestURI().getPath();
                type = p.endsWith(".db") || p.endsWith(".apk") ? "application/octet-stream" : p.endsWith(".mp4") ? "video/mp4" : "image/png";
            } else {
                String s = out instanceof JsonElement ? G.toJson((JsonElement) out) : out.toString();
                type = out instanceof JsonElement ? "application/json;charset=utf-8" : s.startsWith("<") ? "text/html;charset=utf-8" : "text/plain;charset=utf-8";
                b = s.getBytes(StandardCharsets.UTF_8);
            }
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
            os.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A request: its path key (host ignored, /kzbd|/app|/api folded), its parameters (query, form or multipart, decrypted) and files. */
    static final class Req {
        final String path, key;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String body = "";

        Req(HttpExchange x) throws Exception {
            path = x.getRequestURI().getPath();
            key = path.replaceFirst("^/(kzbd|app|api)/", "/").substring(1);
            form(x.getRequestURI().getRawQuery());
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            InputStream in = x.getRequestBody();
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            byte[] b = buf.toByteArray();
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) multipart(b, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
            else if (ct.contains("urlencoded")) form(new String(b, StandardCharsets.UTF_8));
            else body = new String(b, StandardCharsets.UTF_8);
        }

        void form(String s) throws Exception {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), plain(URLDecoder.decode(kv.substring(i + 1), "UTF-8")));
            }
        }

        void multipart(byte[] b, String boundary) {
            Pattern name = Pattern.compile("name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
            for (String part : new String(b, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), v = part.substring(h + 4);
                if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
                Matcher n = name.matcher(head), f = file.matcher(head);
                byte[] raw = v.getBytes(StandardCharsets.ISO_8859_1);
                if (f.find()) files.put(new String(f.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), raw);
                else if (n.find()) p.put(n.group(1), plain(new String(raw, StandardCharsets.UTF_8)));
            }
        }

        /** The parameter, decrypted; "" when absent. */
        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        /** The first of these parameters that is sent. */
        String any(String... ks) {
            for (String k : ks) if (!s(k).isEmpty()) return s(k);
            return "";
        }

        int i(String k, int d) {
            try { return (int) Double.parseDouble(s(k)); } catch (Exception e) { return d; }
        }

        double d(String k) {
            try { return Double.parseDouble(s(k)); } catch (Exception e) { return 0; }
        }
    }

    // ---------------------------------------------------------------- keys: the stand-in's side of SafeUtil

    static Cipher aes(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(new byte[16]));
        return c;
    }

    /** What SafeUtil.decryptData reads back. */
    static String enc(String s) {
        try {
            return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE).doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A value as the app meant it: SafeUtil.rsaEncrypt (either key, 128-byte blocks) and encryptData undone; else as sent. */
    static String plain(String v) {
        byte[] b;
        try { b = Base64.getDecoder().decode(v.trim()); } catch (Exception e) { return v; }
        if (v.trim().length() < 20) return v;
        if (b.length % 128 == 0)
            for (PrivateKey k : RSA)
                try {
                    Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    c.init(Cipher.DECRYPT_MODE, k);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    for (int i = 0; i < b.length; i += 128) out.write(c.doFinal(b, i, 128));
                    return new String(out.toByteArray(), StandardCharsets.UTF_8);
                } catch (Exception ignored) {
                }
        if (b.length % 16 == 0)
            try {
                String s = new String(aes(Cipher.DECRYPT_MODE).doFinal(b), StandardCharsets.UTF_8);
                if (s.indexOf('\uFFFD') < 0) return s;
            } catch (Exception ignored) {
            }
        return v;
    }

    // ---------------------------------------------------------------- store and answers

    static List<JsonObject> t(String table) {
        return T.computeIfAbsent(table, k -> new CopyOnWriteArrayList<>());
    }

    static List<JsonObject> all(String table, Predicate<JsonObject> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    static JsonObject find(String table, String key, String value) {
        for (JsonObject o : t(table)) if (g(o, key).equals(value)) return o;
        return null;
    }

    static JsonObject add(String table, JsonObject o) {
        t(table).add(o);
        return o;
    }

    static long id() {
        return SEQ.incrementAndGet();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A field as text ("" when absent). */
    static String g(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String k) {
        try { return Double.parseDouble(g(o, k)); } catch (Exception e) { return 0; }
    }

    static JsonElement j(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : G.toJsonTree(v);
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    static JsonObject copy(JsonObject o, Object... kv) {
        JsonObject c = o.deepCopy();
        for (int i = 0; i < kv.length; i += 2) c.add((String) kv[i], j(kv[i + 1]));
        return c;
    }

    static JsonArray arr(List<?> l) {
        JsonArray a = new JsonArray();
        for (Object x : l) a.add(j(x));
        return a;
    }

    /** The envelope every caller reads: state "ok", isOk, msg and message, data. */
    static JsonObject ok(Object data) {
        return o("state", "ok", "isOk", true, "msg", "成功", "message", "成功", "data", data);
    }

    static JsonObject fail(String m) {
        return o("state", "fail", "isOk", false, "msg", m, "message", m);
    }

    static JsonObject with(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    /** JSON as text, for the callers that take data/message as a string and parse it themselves. */
    static String str(Object v) {
        return G.toJson(j(v));
    }

    /** One page of a list as the page beans read it; page from pageNum or pageNow, size from pageSize (10). */
    static JsonObject page(Req r, List<JsonObject> l) {
        int size = Math.max(1, r.i("pageSize", 10)), n = Math.max(1, r.i("pageNum", r.i("pageNow", 1)));
        int pages = Math.max(1, (l.size() + size - 1) / size);
        List<JsonObject> sub = l.subList(Math.min(l.size(), (n - 1) * size), Math.min(l.size(), n * size));
        return o("totalPage", pages, "totalRow", l.size(), "pageNumber", n, "pageSize", size,
                "firstPage", n <= 1, "lastPage", n >= pages, "list", arr(sub));
    }
}
