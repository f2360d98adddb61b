/*
 * Answers the app's HTTP paths from in-memory JSON tables. init clears CODES, sets STARTED and
 * registers one lambda per path key through on(...). Each handler reads request fields through
 * Req, looks up and changes rows with find, all, add and t, and returns a JsonObject built with
 * ok, fail or with, an HTML string, or image and file bytes. The helpers above init turn stored
 * rows into the shapes the app's lists read (mall, comment, courseInfo) and compute derived
 * numbers such as prices, applicant counts and distances. CODES pairs image codes and SMS codes
 * per phone. Likes, reads, play times and bought courses are keyed by joined strings such as
 * table:target:user.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import static stubs.server.Backend.*;

/** The backend stand-in's answers, one small handler per path (see Backend); "/kzbd", "/app" and "/api" are folded. */
final class Api {
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    static final Random RND = new Random();
    static final String HOST = "http://www.exam-app.example";
    /** When the question banks were made: the stand-in's start, unless a subject names its own libraryTime. */
    static long STARTED;

    // ---------------------------------------------------------------- helpers

    static JsonObject user(String id) {
        return id.isEmpty() ? null : find("users", "user_id", id);
    }

    static JsonObject subject(String id) {
        return find("subjects", "subjectId", id);
    }

    /** s lies under the tree node id (any depth). */
    static boolean under(JsonObject s, String id) {
        for (JsonObject x = s; x != null; x = subject(g(x, "parentId"))) if (g(x, "parentId").equals(id)) return true;
        return false;
    }

    /** The subjects one can apply for: those with class types. */
    static List<JsonObject> leaves() {
        return all("subjects", s -> s.has("classTypes"));
    }

    static String stars(List<JsonObject> cs) {
        long good = cs.stream().filter(c -> num(c, "comment_star") >= 4).count();
        return cs.isEmpty() ? "100%" : (100 * good / cs.size()) + "%";
    }

    /** showPrice {chu,fu,huan:{ordinary,vip,svip}} from a subject's class types (exam types and classes in that order). */
    static JsonObject showPrice(JsonObject s) {
        JsonObject sp = new JsonObject();
        String[] exam = {"chu", "fu", "huan"}, level = {"ordinary", "vip", "svip"};
        JsonArray ct = s.has("classTypes") ? s.getAsJsonArray("classTypes") : new JsonArray();
        for (int i = 0; i < 3; i++) {
            JsonObject p = o("ordinary", "", "vip", "", "svip", "");
            JsonArray cs = i < ct.size() ? ct.get(i).getAsJsonObject().getAsJsonArray("classType") : new JsonArray();
            for (int k = 0; k < 3 && k < cs.size(); k++) p.addProperty(level[k], g(cs.get(k).getAsJsonObject(), "price"));
            sp.add(exam[i], p);
        }
        return sp;
    }

    static int applyNum(JsonObject s) {
        String id = g(s, "subjectId");
        return (int) num(s, "applyNum") + all("applies", a -> g(a, "subjectId").equals(id)).size();
    }

    static List<JsonObject> comments(String subjectId) {
        return all("appComments", c -> g(c, "subjectObject").equals(subjectId));
    }

    /** A subject as the mall list shows it. */
    static JsonObject mall(JsonObject s) {
        return o("subjectId", s.get("subjectId"), "subjectName", s.get("subjectName"), "cover", s.get("cover"),
                "applyNum", applyNum(s), "scanNum", (int) num(s, "scanNum"), "goodReputation", stars(comments(g(s, "subjectId"))),
                "showPrice", s.has("showPrice") ? s.get("showPrice") : showPrice(s), "eduction", s.get("eduction"), "tag", s.get("tag"), "activity", s.get("activity"));
    }

    static double lowest(JsonObject s) {
        double m = Double.MAX_VALUE;
        for (JsonElement e : s.getAsJsonArray("classTypes"))
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("classType")) m = Math.min(m, num(c.getAsJsonObject(), "price"));
        return m == Double.MAX_VALUE ? 0 : m;
    }

    static double distance(JsonObject c, double lat, double lon) {
        double dy = (num(c, "latitude") - lat) * 111.2, dx = (num(c, "longitude") - lon) * 111.2 * Math.cos(Math.toRadians(lat));
        return Math.sqrt(dx * dx + dy * dy);
    }

    static String money(double m) {
        return m == Math.floor(m) ? String.valueOf((long) m) : String.format("%.2f", m);
    }

    /** Stores uploaded files; returns their stored names. */
    static List<String> keep(Req r) {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String n = id() + "_" + f.getKey().replaceAll("[^A-Za-z0-9._-]", "");
            FILES.put(n, f.getValue());
            names.add(n);
        }
        return names;
    }

    static String url(String name) {
        return HOST + "/files/upload/" + name;
    }

    /** The user record as the app stores it after login and register: encrypted with the AES key. */
    static JsonObject login(JsonObject u, String msg) {
        return with(ok(enc(str(u))), "message", msg, "msg", msg);
    }

    static JsonObject newUser(String phone, String password) {
        long id = id();
        return add("users", o("user_id", id, "user_phone", phone, "user_password", password,
                "user_nick", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "user_head", HOST + "/files/images/head/default.png",
                "user_sex", "男", "user_time", now(), "user_integral", 0, "user_invite_code", String.valueOf(id),
                "mayWithdrawDepositMoney", 0, "mayNotWithdrawDepositMoney", 0, "state", 1));
    }

    static boolean smsOk(String phone, String code) {
        return !code.isEmpty() && code.equals(CODES.get("sms:" + phone));
    }

    /** A payment request: an order that stays unpaid (payment services can't be had). */
    static JsonObject order(String userId, String type, String info, String orderId, String platform, double money) {
        JsonObject a = find("applies", "id", orderId), s = subject(g(a, "subjectId"));
        JsonObject o = add("orders", o("pay_record_id", id(), "pay_record_type", type, "pay_record_user_id", userId,
                "pay_record_order_id", orderId.matches("\\d+") ? orderId : null, "pay_record_money", money, "pay_record_info", info, "pay_record_platform", platform,
                "pay_record_user_phone", g(user(userId), "user_phone"), "pay_record_create_time", now(), "pay_record_isPay", 0,
                "pay_record_isCancel", 0, "pay_record_isEvaluate", 0, "pay_record_model", 0, "pay_record_isKanJia", 0,
                "pay_record_sign", "", "pay_record_towards", "", "subjectId", g(a, "subjectId"), "totalNum", 1,
                "examCenterName", g(a, "examSite"), "subjectName", g(s, "subjectName")));
        if (a != null) a.add("payRecordId", o.get("pay_record_id"));
        return o;
    }

    /** What the payment SDKs are handed: message = order number, data = order string or WeChat pay JSON, both encrypted. */
    static JsonObject payAnswer(JsonObject order) {
        String no = g(order, "pay_record_id"), platform = g(order, "pay_record_platform");
        // In this stub the WeChat fields are fixed values signed "unsigned", and the Alipay string
        // carries no signature. A real backend returns an order made and signed by the payment
        // service instead.
        String data = platform.contains("微信") ? str(o("appid", "wx-stand-in", "mch_id", "stand-in", "prepay_id", "prepay" + no,
                "nonce_str", Long.toHexString(RND.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "partnerid", "stand-in", "sign", "unsigned"))
                : "out_trade_no=" + no + "&total_amount=" + g(order, "pay_record_money") + "&subject=" + g(order, "pay_record_info");
        return with(ok(enc(data)), "message", enc(no));
    }

    static JsonObject likeToggle(String table, String key, String count, String userId, String targetId) {
        JsonObject target = find(table, key, targetId);
        if (target == null) return fail("内容不存在");
        String k = table + ":" + targetId + ":" + userId;
        boolean liked = find("likes", "key", k) == null;
        if (liked) add("likes", o("key", k, "userId", userId, "time", now()));
        else t("likes").remove(find("likes", "key", k));
        target.addProperty(count, (int) num(target, count) + (liked ? 1 : -1));
        String m = liked ? "点赞成功" : "取消点赞";
        return with(ok(target.get(count)), "msg", m, "message", m);
    }

    static Object likeId(String table, String targetId, String userId) {
        return find("likes", "key", table + ":" + targetId + ":" + userId) == null ? null : targetId;
    }

    static JsonObject reply(JsonObject r, String me) {
        JsonObject u = user(g(r, "userId")), to = user(g(r, "replyUserId"));
        return copy(r, "user_nick", g(u, "user_nick"), "user_head", g(u, "user_head"), "replyNick", g(to, "user_nick"),
                "replyHead", g(to, "user_head"), "likeId", likeId("replies", g(r, "id"), me), "huiFu", new JsonArray());
    }

    /** A comment as the comment lists read it, with likes and replies. */
    static JsonObject comment(JsonObject c, String me) {
        String id = g(c, "comment_id");
        List<JsonObject> rs = all("replies", x -> g(x, "commentId").equals(id));
        JsonObject u = user(g(c, "userId"));
        return copy(c, "user_nick", u == null ? c.get("user_nick") : u.get("user_nick"), "user_head", u == null ? c.get("user_head") : u.get("user_head"),
                "user_phone", u == null ? c.get("user_phone") : u.get("user_phone"), "replyCount", rs.size(),
                "likeId", likeId("appComments", id, me), "officialReply", c.has("officialReply") ? c.get("officialReply") : new JsonArray(),
                "replyList", arr(rs.stream().map(x -> reply(x, me)).collect(Collectors.toList())));
    }

    static JsonObject newComment(Req r, String object, String type, Object... more) {
        JsonObject u = user(r.s("userId"));
        List<String> pictures = keep(r).stream().map(Api::url).collect(Collectors.toList());
        JsonObject c = o("comment_id", id(), "subjectObject", object, "type", type, "userId", r.s("userId"), "user_nick", g(u, "user_nick"),
                "user_head", g(u, "user_head"), "user_phone", g(u, "user_phone"), "user_province", g(u, "user_province"),
                "user_city", g(u, "user_city"), "comment_content", r.s("content"), "comment_time", now(), "comment_star", r.i("star", 5),
                "comment_praise_count", 0, "comment_data3", pictures.isEmpty() ? "" : str(o("images", pictures)));
        return add("appComments", with(c, more));
    }

    static void evaluated(String orderId) {
        for (JsonObject o : t("orders"))
            if (g(o, "pay_record_order_id").equals(orderId) || g(o, "pay_record_id").equals(orderId)) o.addProperty("pay_record_isEvaluate", 1);
        JsonObject a = find("applies", "id", orderId);
        if (a != null) a.addProperty("isEvaluate", 1);
    }

    static JsonObject course(String id) {
        return find("courses", "id", id);
    }

    static JsonObject courseInfo(JsonObject c) {
        return o("id", c.get("id"), "name", c.get("name"), "cover", c.get("cover"), "price", c.get("price"), "playNum", g(c, "playNum"),
                "buyNum", (int) num(c, "buyNum"), "isFree", c.get("isFree"), "isThirdParty", c.get("isThirdParty"), "videoTime", g(c, "videoTime"));
    }

    static List<JsonObject> sections(JsonObject c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement ch : c.getAsJsonArray("chapters")) for (JsonElement s : ch.getAsJsonObject().getAsJsonArray("section")) l.add(s.getAsJsonObject());
        return l;
    }

    static double discount(JsonObject code, double money) {
        double d = num(code, "directReduction");
        return d > 0 ? Math.max(0, money - d) : Math.round(money * num(code, "discount") * 100) / 100.0;
    }

    static List<JsonObject> codes(String userId) {
        return all("discountCodes", c -> g(c, "userId").isEmpty() || g(c, "userId").equals(userId));
    }

    /** A seven-segment picture of the digits (no fonts needed). */
    static byte[] digits(String code) throws Exception {
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] r = {{3, 0, 12, 3}, {15, 3, 3, 12}, {15, 18, 3, 12}, {3, 30, 12, 3}, {0, 18, 3, 12}, {0, 3, 3, 12}, {3, 15, 12, 3}};
        BufferedImage img = new BufferedImage(24 * code.length() + 8, 42, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), 42);
        g.setColor(new Color(0x1565C0));
        for (int i = 0; i < code.length(); i++)
            for (int k = 0; k < 7; k++)
                if ((seg[code.charAt(i) - '0'] >> k & 1) == 1) g.fillRect(6 + 24 * i + r[k][0], 4 + r[k][1], r[k][2], r[k][3]);
        g.dispose();
        return image(img);
    }

    static String code(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RND.nextInt(10));
        return b.toString();
    }

    // ---------------------------------------------------------------- files, pages, question banks

    /** Paths that are no API: uploads, the question bank .db files, pages, videos; other images answer a placeholder. */
    static Object file(Req r) throws Exception {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1), ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        if (FILES.containsKey(name)) return FILES.get(name);
        if (ext.equals("db")) return bank(name.substring(0, name.length() - 3));
        if (r.path.startsWith("/files/docs/")) {
            JsonObject doc = find("documents", "name", name);
            return doc == null ? null : g(doc, "title") + "\n" + g(doc, "text");
        }
        if (ext.matches("png|jpe?g|gif|webp|bmp")) return png;
        if (ext.equals("m3u8")) return "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n" + name.replace(".m3u8", ".ts") + "\n#EXT-X-ENDLIST\n";
        // Videos, segments and app packages answer 1024 zero bytes in this stub, not a playable or
        // installable file. The m3u8 playlist above points at such a .ts name.
        if (ext.matches("mp4|ts|apk")) return new byte[1024];
        if (!ext.matches("html?") && !r.path.startsWith("/files/") && !r.path.startsWith("/images/video/") && !r.path.equals("/")) return null;
        String title = D.getAsJsonObject("pages").has(name) ? D.getAsJsonObject("pages").get(name).getAsString() : name.replaceAll("\\.html?$", "");
        String video = r.path.startsWith("/images/video/") ? "<video controls width=\"100%\"><source src=\"" + HOST + "/files/video/" + name.replaceAll("\\.html?$", ".m3u8") + "\"></video>" : "";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + video + "</body></html>";
    }

    /** The column of each TestQuestionBean field (LitePal names them in lower case); fields of the bean when it is on the class path. */
    static Map<String, String> columns() {
        Map<String, String> m = new LinkedHashMap<>();
        try {
            for (Field f : Class.forName("alleren.com.bean.TestQuestionBean", false, Api.class.getClassLoader()).getDeclaredFields()) {
                Class<?> c = f.getType();
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.getName().equalsIgnoreCase("id")) continue;
                m.put(f.getName().toLowerCase(), c == int.class || c == long.class || c == Integer.class || c == Long.class || c == boolean.class ? "integer"
                        : c == float.class || c == double.class ? "real" : "text");
            }
        } catch (Throwable e) {
            m.clear();
        }
        if (m.isEmpty()) {
            for (String c : "testid testsubjectid".split(" ")) m.put(c, "integer");
            for (String c : "testquestion testquestiontype testanswer1 testanswer2 testanswer3 testanswer4 testrightanswer testchapters testquestionimage".split(" ")) m.put(c, "text");
            for (int i = 1; i <= 30; i++) m.put("testdata" + i, "text");
        }
        return m;
    }

    /** The question bank of a subject as the SQLite file the app downloads (table testquestionbean). */
    static byte[] bank(String subjectId) throws Exception {
        File f = File.createTempFile("bank", ".db");
        f.delete();
        Map<String, String> cols = columns();
        List<String> names = new ArrayList<>(cols.keySet());
        try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + f.getPath(), new Properties())) {
            c.createStatement().execute("create table testquestionbean (id integer primary key autoincrement, "
                    + names.stream().map(n -> n + " " + cols.get(n)).collect(Collectors.joining(", ")) + ")");
            PreparedStatement ps = c.prepareStatement("insert into testquestionbean (" + String.join(", ", names) + ") values ("
                    + String.join(", ", Collections.nCopies(names.size(), "?")) + ")");
            for (JsonObject q : all("questions", q -> g(q, "testsubjectid").equals(subjectId))) {
                for (int i = 0; i < names.size(); i++) ps.setObject(i + 1, q.has(names.get(i)) ? g(q, names.get(i)) : null);
                ps.executeUpdate();
            }
        }
        byte[] b = Files.readAllBytes(f.toPath());
        f.delete();
        return b;
    }

    // ---------------------------------------------------------------- handlers

    static void init() {
        CODES.clear();
        STARTED = System.currentTimeMillis();

        // users, codes, profile
        on("sms/codeImage", r -> {
            String phone = r.any("key1", "phone", "userPhone"), c = code(4);
            CODES.put("img:" + phone, c);
            System.out.println("[backend] image code for " + phone + ": " + c);
            return digits(c);
        });
        on("sms/smsGet sms/get", r -> {
            String phone = r.any("key1", "phone", "userPhone"), img = CODES.get("img:" + phone);
            if (r.key.equals("sms/smsGet") && (img == null || !img.equals(r.s("key3")))) return fail("图形验证码错误");
            String c = code(6);
            CODES.remove("img:" + phone);
            CODES.put("sms:" + phone, c);
            // This stub sends no text message. The six-digit code only goes to the console and
            // into CODES under "sms:" plus the phone, where smsOk finds it, yet the reply still
            // reports it as sent.
            System.out.println("[backend] SMS to " + phone + ": 您的验证码是" + c + "，5分钟内有效 (" + r.any("key2", "action", "type") + ")");
            return with(ok(""), "message", "验证码已发送", "msg", "验证码已发送");
        });
        on("user/login", r -> {
            JsonObject u = find("users", "user_phone", r.s("key1"));
            if (u == null) return fail("该手机号未注册");
            if (!g(u, "user_password").equals(r.s("key2"))) return fail("密码错误");
            u.addProperty("push_id", r.s("key3"));
            return login(u, "登录成功");
        });
        on("user/wxLogin", r -> {
            JsonObject u = find("users", "user_wx", r.s("key1"));
            return u == null ? fail("请绑定手机号") : login(u, "登录成功");
        });
        on("user/register", r -> {
            if (!smsOk(r.s("key1"), r.s("key2"))) return fail("验证码错误");
            if (find("users", "user_phone", r.s("key1")) != null) return fail("该手机号已注册");
            return login(with(newUser(r.s("key1"), r.s("key3")), "user_device_num", r.s("key5")), "注册成功");
        });
        on("user/updateLP", r -> {
            JsonObject u = find("users", "user_phone", r.s("key1"));
            if (!smsOk(r.s("key1"), r.s("key2"))) return fail("验证码错误");
            if (u == null) return fail("该手机号未注册");
            u.addProperty("user_password", r.s("key3"));
            return login(u, "密码修改成功");
        });
        on("user/wxRegister", r -> {
            if (!smsOk(r.s("key1"), r.s("key2"))) return fail("验证码错误");
            JsonObject u = find("users", "user_phone", r.s("key1"));
            if (u == null) u = newUser(r.s("key1"), r.s("key9"));
            String[] f = {"user_wx", "user_sex", "user_nick", "user_head", "user_province", "user_city"};
            for (int i = 0; i < f.length; i++) if (!r.s("key" + (i + 3)).isEmpty()) u.addProperty(f[i], r.s("key" + (i + 3)));
            return login(u, "绑定成功");
        });
        on("user/update", r -> {
            JsonObject u = user(r.s("key1"));
            if (u == null) return fail("用户不存在");
            u.addProperty(r.s("key3"), r.s("key2"));
            return with(ok(enc(str(u))), "message", "修改成功");
        });
        on("file/uploadHead", r -> {
            List<String> n = keep(r);
            if (n.isEmpty()) return fail("没有收到图片");
            JsonObject u = user(r.files.keySet().iterator().next().replaceAll("\\..*", ""));
            if (u != null) u.addProperty("user_head", url(n.get(0)));
            return ok(url(n.get(0)));
        });
        on("user/logoff", r -> {
            JsonObject u = user(r.s("userId"));
            if (u == null) return fail("用户不存在");
            t("users").remove(u);
            return with(ok(""), "message", "账号已注销");
        });
        on("user/baseInfor", r -> {
            JsonObject u = user(r.s("key1"));
            return u == null ? fail("用户不存在") : ok(str(u));
        });
        on("user/account", r -> {
            JsonObject u = user(r.s("userId"));
            if (u == null) return fail("用户不存在");
            return with(ok(str(u)), "message", String.valueOf(invited(u).size()));
        });
        on("user/shareNum", r -> {
            JsonObject u = user(r.s("userId"));
            if (u == null) return fail("用户不存在");
            JsonObject by = find("users", "user_invite_code", g(u, "user_inviter"));
            return with(ok(String.valueOf(invited(u).size())), "message", by == null ? "" : g(by, "user_nick"));
        });
        on("user/shareList", r -> {
            List<JsonObject> l = invited(user(r.s("userId"))).stream().map(x -> o("user_phone", x.get("user_phone"),
                    "bind_time", x.get("user_time"), "count", 1)).collect(Collectors.toList());
            return ok(str(page(r, l).get("list")));
        });
        on("user/getShareCode", r -> user(r.s("key")) == null ? fail("用户不存在") : ok(HOST + "/files/images/share/" + r.s("key") + ".png"));
        on("common/shareCode", r -> user(r.s("key1")) == null ? fail("用户不存在") : ok(r.s("key1") + "-" + r.s("key2")));
        on("common/homeShareCode", r -> user(r.s("key1")) == null ? fail("用户不存在") : ok(g(user(r.s("key1")), "user_invite_code")));
        on("wx/pu/register", r -> {
            add("publicUsers", o("appId", r.s("userPublic.appId"), "userId", r.s("userPublic.userId"), "userNick", r.s("userPublic.userNick"), "userImg", r.s("userPublic.userImg")));
            return ok("");
        });

        // start-up, banners, phones, version, page-stay and crash records
        on("channel/add", r -> { add("pageStays", o("params", r.p, "time", now())); return ok(""); });
        on("details/exceptionCatch", r -> { add("crashes", o("phone", r.s("phone"), "context", r.s("context"), "time", now())); return ok(""); });
        on("version/check", r -> ok(str(D.get("version"))));
        on("constant/isBuyCourse", r -> o("value", D.get("isBuyCourse").getAsString()));
        on("splash/list", r -> {
            String ch = r.s("key2");
            List<JsonObject> l = all("splashes", s -> ch.startsWith(g(s, "channel")));
            return ok(str(l.subList(0, Math.min(l.size(), r.i("int2", 5)))));
        });
        on("details/areaPhones", r -> ok(arr(all("areaPhones", p -> g(p, "sectionId").isEmpty() || g(p, "sectionId").equals(r.s("sectionId"))))));
        on("course/courseAdvisoryPhone", r -> ok(arr(t("advisoryPhones"))));
        on("details/messagDisplay", r -> {
            List<String> l = new ArrayList<>();
            for (JsonObject a : t("applies")) l.add(0, g(a, "userPhone"));
            for (JsonObject b : t("barrage")) l.add(g(b, "userPhone"));
            return ok(arr(l.stream().map(p -> p.length() < 11 ? p : p.substring(0, 3) + "****" + p.substring(7)).collect(Collectors.toList())));
        });

        // sections, subjects, details
        on("apply/subjectClassify", r -> ok(arr(all("subjects", s -> !s.has("classTypes")).stream()
                .map(s -> o("subjectId", s.get("subjectId"), "subjectName", s.get("subjectName"), "parentId", s.get("parentId"))).collect(Collectors.toList()))));
        on("apply/subjectList", r -> {
            List<JsonObject> l = leaves().stream().filter(s -> r.s("sectionId").isEmpty() || under(s, r.s("sectionId"))).map(Api::mall).collect(Collectors.toList());
            if (r.s("type").equals("1")) l.sort(Comparator.comparingDouble((JsonObject s) -> -num(s, "applyNum")));
            String me = r.s("userId");
            long unread = t("pushes").stream().filter(p -> (g(p, "push_user_id").equals("0") || g(p, "push_user_id").equals(me)) && find("reads", "key", g(p, "push_id") + ":" + me) == null).count();
            return with(ok(page(r, l)), "pushCount", me.isEmpty() ? 0 : unread);
        });
        on("apply/getApplySubjectById", r -> ok(page(r, leaves().stream().filter(s -> under(s, r.s("subjectId"))).map(Api::mall).collect(Collectors.toList()))));
        on("apply/getApplySubjectByName", r -> {
            List<JsonObject> l = leaves().stream().filter(s -> g(s, "subjectName").contains(r.s("name"))).map(Api::mall).collect(Collectors.toList());
            return l.isEmpty() ? fail("暂无相关科目") : ok(page(r, l));
        });
        on("apply/recommendSubject", r -> ok(arr(leaves().stream().filter(s -> s.has("recommend"))
                .map(s -> o("subjectId", s.get("subjectId"), "subjectName", s.get("subjectName"))).collect(Collectors.toList()))));
        on("details/detailsPage", r -> {
            JsonObject s = subject(r.any("subjectId").isEmpty() ? "11" : r.s("subjectId"));
            if (s == null || !s.has("classTypes")) return fail("没有此科目");
            s.addProperty("scanNum", (int) num(s, "scanNum") + 1);
            List<JsonObject> cs = comments(g(s, "subjectId"));
            List<JsonObject> pl = cs.stream().map(c -> comment(c, "")).map(c -> o("userNick", c.get("user_nick"), "userPhone", c.get("user_phone"),
                    "commentContent", c.get("comment_content"), "commentStar", c.get("comment_star"), "userHead", c.get("user_head"))).collect(Collectors.toList());
            return with(ok(o("subjectId", s.get("subjectId"), "subjectName", s.get("subjectName"), "showPrice", showPrice(s), "data1", s.has("data1") ? s.get("data1") : new JsonArray(),
                    "applyNum", applyNum(s), "allCommentNum", cs.size(), "banner", s.get("banner"), "detailsUrl", s.get("detailsUrl"), "activity", s.get("activity"))),
                    "pinglun", arr(pl));
        });
        on("subject/get", r -> ok(str(t("subjects").stream().map(s -> o("subject_id", s.get("subjectId"), "subject_name", s.get("subjectName"),
                "parent_id", s.get("parentId"), "subject_data5", s.get("data5"), "subject_data13", s.get("data13"), "subject_data14", s.get("data14"),
                "subject_data17", s.get("data17"))).collect(Collectors.toList()))));
        on("library/downLibrary", r -> {
            JsonObject s = subject(r.s("subjectId"));
            long time = s != null && s.has("libraryTime") ? (long) num(s, "libraryTime") : STARTED;
            if (s == null || !s.has("classTypes")) return fail("该科目暂无题库");
            if (r.d("time") >= time) return fail("题库已是最新");
            return with(ok(HOST + "/files/library/" + r.s("subjectId") + ".db"), "data1", String.valueOf(time));
        });
        on("library/downDoLibrary", r -> {
            JsonObject s = subject(r.s("subjectId"));
            long time = s != null && s.has("libraryTime") ? (long) num(s, "libraryTime") : STARTED;
            return with(ok(r.d("time") >= time ? "" : all("questions", q -> g(q, "testsubjectid").equals(r.s("subjectId")) && g(q, "testdata3").equals("2"))
                    .stream().map(q -> g(q, "testid")).collect(Collectors.joining("|"))), "data1", String.valueOf(time));
        });
        on("details/nearestExaminationRoom", r -> {
            JsonObject s = subject(r.s("subjectId"));
            if (s == null) return fail("没有此科目");
            double lat = r.d("latitude"), lon = r.d("longitude");
            List<JsonObject> l = all("centres", c -> true);
            l.sort(Comparator.comparingDouble(c -> distance(c, lat, lon)));
            return ok(arr(l.stream().map(c -> o("subjectId", r.s("subjectId"), "examCenterName", c.get("examCenterName"),
                    "distance", String.format("%.1f", distance(c, lat, lon)), "examCenterDetails", c.get("examCenterDetails"),
                    "examCenterPicture", c.get("examCenterPicture"), "price", str(s.get("classTypes")), "province", c.get("province"),
                    "city", c.get("city"), "applyNum", String.valueOf(applyNum(s)), "difficulty", g(c, "difficulty"), "data3", str(c.get("data3")))).collect(Collectors.toList())));
        });
        on("apply/getClassType", r -> {
            JsonObject s = subject(r.s("subjectId"));
            if (s == null || !s.has("classTypes")) return fail("没有此科目");
            Map<String, Map<String, List<JsonObject>>> tree = new LinkedHashMap<>();
            for (JsonObject c : t("centres"))
                tree.computeIfAbsent(g(c, "province"), k -> new LinkedHashMap<>()).computeIfAbsent(g(c, "city"), k -> new ArrayList<>())
                        .add(o("name", c.get("examCenterName"), "data1", "<p>报名材料：" + g(c.getAsJsonObject("data3"), "applicationMaterials") + "</p>", "price", s.get("classTypes")));
            JsonArray a = new JsonArray();
            tree.forEach((p, cities) -> {
                JsonArray cs = new JsonArray();
                cities.forEach((c, names) -> cs.add(o("city", c, "examCenterName", arr(names))));
                a.add(o("province", p, "citys", cs));
            });
            return ok(a);
        });
        on("ylCourse/checkCourseBuy", r -> {
            JsonObject c = course(r.s("id"));
            return c != null && num(c, "isFree") == 1 ? ok(g(c, "url")) : fail("您还未购买该课程");
        });
        // These three checks give fixed answers in this stub: the question bank is never bought,
        // the card check fails with data1 "false", and the card list is always empty.
        on("ylCourse/checkQuestionBuy", r -> fail("您还未购买该题库"));
        on("card/check", r -> with(fail("未购买"), "data1", "false"));
        on("card/cardList", r -> ok("[]"));
        on("subject/model subject/modelNew", r -> ok(str(t("cardModels"))));

        // applications, orders, payments
        on("upload/uploadImage", r -> {
            List<String> n = keep(r);
            return n.isEmpty() ? fail("没有收到图片") : with(ok(url(n.get(0))), "message", url(n.get(0)));
        });
        on("mix/file/upload", r -> {
            List<String> n = keep(r);
            return n.isEmpty() ? o("stateCode", 500, "data", "") : o("stateCode", 200, "data", n.get(0));
        });
        // Identity card recognition fails on every call in this stub, so the app is told to have
        // the user type in the details.
        on("wxApply/cardCheck", r -> fail("未能识别身份证信息，请手动填写"));
        on("apply/addApply", r -> {
            JsonObject s = subject(r.s("subjectId")), sec = s;
            while (sec != null && !g(sec, "parentId").equals("0")) sec = subject(g(sec, "parentId"));
            if (s == null || user(r.s("userId")) == null) return fail("报名信息有误");
            JsonObject a = o("id", id(), "createTime", now(), "isPay", 0, "isCancel", 0, "isRefund", 0, "isEvaluate", 0, "isCard", 0,
                    "refundFlow", "[]", "cover", s.get("cover"), "sectionId", g(sec, "subjectId"), "sectionName", g(sec, "subjectName"),
                    "showPrice", str(showPrice(s)), "detailsUrl", s.get("detailsUrl"));
            for (String k : "userPhone userId userName cardId userHead userSex userNation examSite examType subjectId subjectName education cardPositive cardNegative userProvince userCity cardAddress classType applyPrices".split(" "))
                a.addProperty(k, r.s(k));
            a.addProperty("certificate_img", r.s("certificate_img"));
            a.addProperty("applyPrice", r.i("applyPrice", (int) lowest(s)));
            add("applies", a);
            return ok(g(a, "id"));
        });
        on("details/myRegistration", r -> ok(arr(all("applies", a -> g(a, "userId").equals(r.s("userId"))))));
        on("aliPay/info", r -> {
            String userId = r.s("data1");
            if (user(userId) == null) return fail("请先登录");
            double money = 0;
            for (String k : new String[]{"data2", "data3"}) if (money == 0) money = r.d(k);
            JsonObject app = find("applies", "id", r.s("data5"));
            if (money == 0 && app != null) money = num(app, "applyPrice");
            String ref = r.s("data4").contains("商城") ? r.s("goodsId") : r.s("data5"); // a shop page sends its address or amount in data5
            return payAnswer(order(userId, r.s("data4"), r.any("data4", "data3"), ref, r.any("data6").isEmpty() ? "支付宝" : r.s("data6"), money));
        });
        on("aliPay/rePayInfo", r -> {
            JsonObject o = find("orders", "pay_record_id", r.s("payId"));
            if (o == null) return fail("订单不存在");
            if (!r.s("payRecordPlatform").isEmpty()) o.addProperty("pay_record_platform", r.s("payRecordPlatform"));
            return payAnswer(o);
        });
        on("wx/pay/order/info", r -> {
            JsonObject o = order(r.s("data1"), r.s("keyWord"), r.s("keyWord"), r.s("data2"), "微信", r.i("num1", 0) / 100.0);
            return o("stateCode", 200, "data", g(payAnswer(o), "data"));
        });
        on("wx/pay/cancel details/cancelOrder", r -> {
            JsonObject o = find("orders", "pay_record_id", r.any("data2", "payRecordId"));
            if (o == null) return fail("订单不存在");
            o.addProperty("pay_record_isCancel", 1);
            return with(ok(""), "message", "订单已取消");
        });
        on("details/pendingPayment", r -> {
            String type = r.s("type");
            return ok(page(r, all("orders", o -> g(o, "pay_record_user_id").equals(r.s("userId")) && g(o, "pay_record_isCancel").equals("0")
                    && (type.equals("2") ? g(o, "pay_record_isPay").equals("0") : !type.equals("3") || g(o, "pay_record_isPay").equals("1")))));
        });
        on("apply/getDiscount", r -> {
            double money = r.d("money");
            JsonObject rule = find("discounts", "type", r.s("type"));
            double off = rule == null || money < num(rule, "least") ? 0 : num(rule, "off");
            return with(ok(money(money - off)), "message", money(off));
        });
        on("apply/usePromoCode", r -> {
            JsonObject c = find("discountCodes", "code", r.s("code"));
            double price = r.d("price");
            if (c == null || !codes(r.s("userId")).contains(c)) return fail("优惠码不存在");
            if (c.has("usedBy")) return fail("优惠码已使用");
            if (price < num(c, "leastAmount")) return fail("未达到使用金额");
            c.addProperty("usedBy", r.s("userId"));
            return ok(money(discount(c, price)));
        });
        on("discountCode/personalDiscountCode", r -> {
            String type = r.s("type"), today = now().substring(0, 10);
            return ok(page(r, codes(r.s("userId")).stream().filter(c -> type.equals("1") ? c.has("usedBy")
                    : type.equals("2") ? !c.has("usedBy") && g(c, "expireTime").compareTo(today) < 0
                    : !c.has("usedBy") && g(c, "expireTime").compareTo(today) >= 0).collect(Collectors.toList())));
        });
        on("discountCode/isPromoCode", r -> ok(arr(codes(r.s("userId")).stream().filter(c -> !c.has("usedBy")
                && g(c, "expireTime").compareTo(now()) >= 0 && r.d("money") >= num(c, "leastAmount")).collect(Collectors.toList()))));

        // group applications
        on("teamApp/cityGetSubject", r -> {
            Map<String, JsonArray> byProvince = new LinkedHashMap<>();
            for (JsonObject c : t("centres")) {
                JsonArray cs = byProvince.computeIfAbsent(g(c, "province"), k -> new JsonArray());
                JsonObject city = o("name", c.get("city"), "cityId", c.get("cityId"));
                if (!cs.contains(city)) cs.add(city);
            }
            JsonArray a = new JsonArray();
            byProvince.forEach((p, cs) -> a.add(o("province", p, "city", cs)));
            List<JsonObject> l = all("centres", c -> true);
            l.sort(Comparator.comparingDouble(c -> distance(c, r.d("latitude"), r.d("longitude"))));
            return with(ok(a), "recommend", l.isEmpty() ? new JsonArray() : arr(Collections.singletonList(o("cityId", l.get(0).get("cityId"), "name", l.get(0).get("city")))));
        });
        on("teamApp/getSubject", r -> find("centres", "cityId", r.s("cityId")) == null ? fail("该城市暂无团报科目")
                : with(ok(""), "message", arr(leaves().stream().filter(s -> !s.has("eduction")).map(s -> o("subjectId", s.get("subjectId"), "name", s.get("subjectName"),
                "image", s.get("cover"), "price", o("classType", s.getAsJsonArray("classTypes").get(0).getAsJsonObject().get("classType")))).collect(Collectors.toList()))));
        on("teamApp/teamAmount", r -> {
            int n = r.i("person", 0);
            double off = 0;
            for (JsonObject d : t("groupDiscounts")) if (n >= num(d, "min")) off = Math.max(off, num(d, "amount") * n);
            return with(ok(money(off)), "message", off == 0 ? "人数不足，暂无团报优惠" : "成功");
        });
        on("teamApp/applyTeamList", r -> {
            if (user(r.s("userId")) == null) return fail("请先登录");
            JsonObject t = add("teams", o("id", id(), "userId", r.s("userId"), "phone", r.s("phone"), "cityId", r.s("cityId"), "subjects", r.s("subjectId"),
                    "applyList", r.s("applyList"), "totalNum", r.i("totalNum", 0), "money", r.s("money"), "createTime", now()));
            return with(ok(g(t, "id")), "applyId", g(t, "id"), "price", r.s("money"));
        });
        on("teamApp/teamAppDetails", r -> ok(arr(all("teams", t -> g(t, "userId").equals(r.s("userId"))).stream().map(t -> {
            JsonObject c = find("centres", "cityId", g(t, "cityId"));
            int n = (int) num(t, "totalNum");
            JsonArray members = t.has("applyList") && t.get("applyList").isJsonArray() ? t.getAsJsonArray("applyList") : new JsonArray();
            return o("applyList", members, "createTime", t.get("createTime"), "discountMoney", 0, "examCenterName", g(c, "examCenterName"),
                    "noApplyNum", n - members.size(), "okApplyNum", members.size(), "originalPrice", (int) num(t, "money"), "phone", t.get("phone"), "sourPlumSoup", new JsonArray(), "totalNum", n);
        }).collect(Collectors.toList()))));

        // messages
        on("apply/getPushType", r -> {
            String me = r.s("userId");
            List<JsonObject> l = all("pushes", p -> g(p, "push_user_id").equals("0") || g(p, "push_user_id").equals(me)).stream()
                    .map(p -> copy(p, "push_read", find("reads", "key", g(p, "push_id") + ":" + me) == null ? 0 : 1)).collect(Collectors.toList());
            JsonObject push = null, sys = null;
            for (JsonObject p : l) if (g(p, "push_type").equals("3")) push = p; else sys = p;
            return with(ok(""), "push", o("pushMsg", push, "sysPush", sys, "sysCount", l.stream().filter(p -> num(p, "push_read") == 0).count()));
        });
        on("apply/getPushListByType", r -> with(ok(""), "appPushes", arr(all("pushes", p -> g(p, "push_type").equals(r.s("type"))
                && (g(p, "push_user_id").equals("0") || g(p, "push_user_id").equals(r.s("userId")))).stream()
                .map(p -> copy(p, "push_read", find("reads", "key", g(p, "push_id") + ":" + r.s("userId")) == null ? 0 : 1)).collect(Collectors.toList()))));
        on("apply/updateReadById", r -> {
            for (JsonObject u : t("users")) if (find("reads", "key", r.s("pushId") + ":" + g(u, "user_id")) == null)
                add("reads", o("key", r.s("pushId") + ":" + g(u, "user_id"), "time", now()));
            return ok("");
        });

        // comments, replies, likes, ratings
        on("appComment/appCommentList", r -> ok(page(r, comments(r.s("subjectObject")).stream().map(c -> comment(c, r.s("userId"))).collect(Collectors.toList()))));
        on("details/like", r -> likeToggle("appComments", "comment_id", "comment_praise_count", r.s("userId"), r.s("commentId")));
        on("appComment/commentReplyLike", r -> likeToggle("replies", "id", "commentPraiseCount", r.s("userId"), r.s("cmrId")));
        on("appComment/commentReply", r -> {
            if (find("appComments", "comment_id", r.s("commentId")) == null) return fail("评论不存在");
            add("replies", o("id", id(), "commentId", r.s("commentId"), "userId", r.s("replyUserId"), "replyUserId", r.s("userId"),
                    "content", r.s("content"), "releaseTime", now(), "commentPraiseCount", 0, "commentRevertId", 0,
                    "data1", String.join(",", keep(r).stream().map(Api::url).collect(Collectors.toList()))));
            return with(ok(""), "msg", "回复成功", "message", "回复成功");
        });
        on("details/evaluation", r -> {
            if (user(r.s("userId")) == null) return fail("请先登录");
            JsonObject edu = find("eduOrders", "id", r.s("payRecordOrderId"));
            JsonObject c = newComment(r, edu == null ? r.s("subjectId") : g(edu, "educationId"), r.s("type"));
            if (edu != null) edu.add("commentId", c.get("comment_id"));
            evaluated(r.s("payRecordOrderId"));
            return with(ok(""), "msg", "评价成功", "message", "评价成功");
        });
        on("comment/list", r -> ok(str(page(r, all("cardComments", c -> r.s("subjectId").isEmpty() || g(c, "comment_object").equals(r.s("subjectId")))).get("list"))));
        on("comment/publish", r -> {
            JsonObject u = user(r.s("comment_user_id"));
            if (u == null) return fail("请先登录");
            add("cardComments", o("comment_id", id(), "comment_user_image", u.get("user_head"), "comment_user_nick", u.get("user_nick"),
                    "comment_user_phone", u.get("user_phone"), "comment_user_province", g(u, "user_province"), "comment_user_city", g(u, "user_city"),
                    "comment_object", r.s("comment_object"), "comment_object_name", r.s("comment_object_name"), "comment_type", r.s("comment_type"),
                    "comment_content", r.s("comment_content"), "comment_star", r.d("comment_star"), "comment_praise_count", 0, "comment_check_time", now()));
            return with(ok(""), "message", "评价成功");
        });
        on("wx/comment/release", r -> {
            add("wxComments", o("id", id(), "appId", r.s("userComment.appId"), "userId", r.s("userComment.userId"),
                    "productId", r.s("userComment.productId"), "content", r.s("userComment.content"), "time", now()));
            return with(ok(""), "message", "发布成功", "msg", "发布成功");
        });
        on("wx/reply/release", r -> {
            add("wxReplies", o("id", id(), "appId", r.s("userReply.appId"), "userId", r.s("userReply.userId"), "commentId", r.s("userReply.commentId"),
                    "replyUserId", r.s("userReply.replyUserId"), "content", r.s("userReply.content"), "time", now()));
            return with(ok(""), "message", "回复成功", "msg", "回复成功");
        });

        // courses
        on("course/popularAndFeaturedCourses", r -> ok(page(r, all("courses", c -> c.getAsJsonArray("type").contains(j(r.i("type", 1)))).stream().map(Api::courseInfo).collect(Collectors.toList()))));
        on("course/courseSearch", r -> ok(page(r, all("courses", c -> g(c, "name").contains(r.s("courseName"))).stream().map(Api::courseInfo).collect(Collectors.toList()))));
        on("course/browsingRecords", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : all("browsing", b -> g(b, "userId").equals(r.s("userId")))) if (course(g(b, "courseId")) != null) l.add(0, courseInfo(course(g(b, "courseId"))));
            return ok(page(r, l));
        });
        on("course/homePage", r -> {
            JsonObject c = course(r.s("courseId"));
            if (c == null) return fail("课程不存在");
            c.addProperty("playNum", String.valueOf((int) num(c, "playNum") + 1));
            if (!r.s("userId").isEmpty()) {
                t("browsing").removeIf(b -> g(b, "userId").equals(r.s("userId")) && g(b, "courseId").equals(r.s("courseId")));
                add("browsing", o("userId", r.s("userId"), "courseId", r.s("courseId"), "time", now()));
            }
            return ok(copy(courseInfo(c), "validity", c.get("validity"), "teacher", c.get("teacher"), "totalPeriod", String.valueOf(sections(c).size()),
                    "url", c.get("url"), "userIsPay", paid(r.s("userId"), r.s("courseId")) ? 1 : 0,
                    "commentNum", all("appComments", x -> g(x, "courseId").equals(r.s("courseId"))).size()));
        });
        on("course/courseChapters", r -> {
            JsonObject c = course(r.s("courseId"));
            return c == null ? fail("课程不存在") : ok(c.get("chapters"));
        });
        on("course/submitCourseOrder", r -> {
            JsonObject c = course(r.s("courseId"));
            if (c == null || user(r.s("userId")) == null) return fail("课程不存在");
            JsonObject m = find("myCourses", "key", r.s("userId") + ":" + r.s("courseId"));
            if (m == null) m = add("myCourses", o("key", r.s("userId") + ":" + r.s("courseId"), "id", id(), "courseId", c.get("id"), "name", c.get("name"),
                    "cover", c.get("cover"), "totalPeriod", String.valueOf(sections(c).size()), "isEvaluate", 0, "isPay", 0, "payTime", "",
                    "expirationTime", "", "crateTime", now(), "subjectId", c.get("subjectId"), "userId", Long.parseLong(r.s("userId")), "type", 1));
            return ok(g(m, "id"));
        });
        on("course/myCourse", r -> ok(page(r, all("myCourses", m -> g(m, "userId").equals(r.s("userId"))))));
        on("course/getVideo", r -> {
            // the player sends the lesson (section) id as courseId
            JsonObject c = t("courses").stream().filter(x -> sections(x).stream().anyMatch(y -> g(y, "id").equals(r.s("courseId")))).findFirst().orElse(null);
            if (c == null) return fail("课程不存在");
            JsonObject s = sections(c).stream().filter(y -> g(y, "id").equals(r.s("courseId"))).findFirst().get();
            if (!paid(r.s("userId"), g(c, "id")) && num(c, "isFree") != 1 && num(s, "isFree") != 1) return fail("请先购买课程");
            JsonObject p = find("playTimes", "key", r.s("userId") + ":" + r.s("courseId"));
            String video = g(s, "video"), last = p == null ? "0" : g(p, "lastPlayTime");
            return with(ok(video), "ykVideo", video, "lastPlayTime", last);
        });
        on("course/updateCourseTime", r -> {
            JsonObject p = find("playTimes", "key", r.s("userId") + ":" + r.s("courseId"));
            if (p == null) p = add("playTimes", o("key", r.s("userId") + ":" + r.s("courseId")));
            p.addProperty("lastPlayTime", r.s("lastPlayTime"));
            return ok("");
        });
        on("mixAdmin/course/aLiYunVideoUrl", r -> {
            for (JsonObject c : t("courses")) for (JsonObject s : sections(c))
                if (g(s, "video").equals(r.s("aLiVideoId"))) return with(ok(""), "url", HOST + "/files/video/" + r.s("aLiVideoId") + ".m3u8");
            return fail("视频不存在");
        });
        on("course/courseComment", r -> ok(page(r, all("appComments", c -> g(c, "courseId").equals(r.s("courseId"))).stream()
                .map(c -> comment(c, r.s("userId"))).collect(Collectors.toList()))));
        on("course/courseEvaluation", r -> {
            if (user(r.s("userId")) == null) return fail("请先登录");
            newComment(r, "", "course", "courseId", r.s("courseId"));
            evaluated(r.s("payRecordOrderId"));
            JsonObject m = find("myCourses", "key", r.s("userId") + ":" + r.s("courseId"));
            if (m != null) m.addProperty("isEvaluate", 1);
            return with(ok(""), "msg", "评价成功", "message", "评价成功");
        });
        on("wx/function/testDoVideo", r -> {
            JsonObject s = subject(r.s("sId"));
            return s != null && s.has("video") ? with(ok(""), "message", enc("https://www.admin.example/images/video/" + r.s("sId") + ".html"))
                    : with(ok(""), "message", "");
        });

        // news, community
        on("details/advisoryView", r -> ok(page(r, all("news", n -> g(n, "type").equals(r.s("data"))))));
        on("admin/community/list", r -> page(r, t("community")));
        on("admin/community/issue", r -> {
            JsonObject c = find("community", "id", r.s("id"));
            if (c == null) return "<html><body>文章不存在</body></html>";
            c.addProperty("browseNum", (int) num(c, "browseNum") + 1);
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + g(c, "title") + "</title></head><body><h3>" + g(c, "title") + "</h3>" + g(c, "content") + "</body></html>";
        });

        // education
        on("eduction/educationalDetails", r -> {
            JsonObject e = find("educations", "id", r.s("id"));
            if (e == null) return fail("项目不存在");
            List<JsonObject> cs = comments(r.s("id"));
            return with(ok(copy(e, "applyNum", (int) num(e, "applyNum") + all("eduOrders", x -> g(x, "educationId").equals(r.s("id"))).size())),
                    "comment", o("totalRow", cs.size(), "list", arr(cs.stream().map(c -> comment(c, "")).map(c -> o("userNick", c.get("user_nick"),
                            "userHead", c.get("user_head"), "userCity", c.get("user_city"), "commentContent", c.get("comment_content"))).collect(Collectors.toList()))));
        });
        on("eduction/educationSubmitOrders", r -> {
            if (user(r.s("userId")) == null) return fail("请先登录");
            JsonObject e = null;
            for (JsonObject x : t("educations")) for (JsonElement p : x.getAsJsonArray("educationPromotesRecords"))
                if (g(p.getAsJsonObject(), "id").equals(r.s("educationPromoteId"))) e = x;
            JsonObject o = add("eduOrders", o("id", id(), "userId", r.s("userId"), "educationId", g(e, "id"), "educationPromoteId", r.s("educationPromoteId"),
                    "schoolName", r.s("schoolName"), "majorName", r.s("majorName"), "payMoney", r.s("payMoney"), "type", r.s("type"), "commentId", "", "createTime", now()));
            return ok(g(o, "id"));
        });
        on("eduction/educationSignUp", r -> ok(page(r, all("eduOrders", o -> g(o, "userId").equals(r.s("userId"))))));

        // wallet, promotion, red packets, coupons
        on("promotionWithdrawal/addAccount", r -> {
            JsonObject u = user(r.s("userId"));
            if (u == null) return fail("用户不存在");
            u.addProperty("aliPayName", r.s("name"));
            u.addProperty("aliPayPhone", r.s("account"));
            u.addProperty("aliPayContact", r.s("phone"));
            return with(ok(""), "message", "账户已保存");
        });
        on("promotionWithdrawal/promoteWithdraw user/withdraw", r -> {
            JsonObject u = user(r.any("userId", "key1"));
            double m = r.d(r.s("money").isEmpty() ? "key2" : "money");
            String balance = r.s("key1").isEmpty() ? "mayWithdrawDepositMoney" : "user_integral"; // the wallet's balance is the integral
            if (u == null) return fail("用户不存在");
            if (m <= 0 || m > num(u, balance)) return fail("可提现金额不足");
            u.addProperty(balance, money(num(u, balance) - m));
            add("withdrawals", o("userId", g(u, "user_id"), "withdrawMoney", money(m), "account", r.any("key3", "account"), "name", r.s("key4"),
                    "createTime", now(), "state", 0, "errorMsg", ""));
            if (balance.equals("user_integral")) add("integrals", o("userId", g(u, "user_id"), "summary", "提现", "integral", -m, "time", now()));
            return with(ok(""), "message", "提现申请已提交");
        });
        on("promotionWithdrawal/withdrawalList", r -> ok(page(r, all("withdrawals", w -> g(w, "userId").equals(r.s("userId"))))));
        on("promotionWithdrawal/myWithdraw", r -> {
            JsonObject u = user(r.s("userId"));
            if (u == null) return fail("用户不存在");
            List<JsonObject> ws = all("withdrawals", w -> g(w, "userId").equals(r.s("userId")));
            List<JsonObject> all = all("earnings", e -> g(e, "userId").equals(r.s("userId")));
            String state = new String[]{"", "", "1", "-1", "0"}[Math.max(0, Math.min(4, r.i("type", 1)))];
            List<JsonObject> es = all.stream().filter(e -> state.isEmpty() || g(e, "state").equals(state)).collect(Collectors.toList());
            return with(ok(o("withDrawable", num(u, "mayWithdrawDepositMoney"), "aliPayName", g(u, "aliPayName"), "aliPayPhone", g(u, "aliPayPhone"),
                    "totalAmount", all.stream().filter(e -> g(e, "state").equals("1")).mapToDouble(e -> num(e, "money")).sum(), "invite", invited(u).size(),
                    "fail", all.stream().filter(e -> g(e, "state").equals("-1")).count(), "inProgress", all.stream().filter(e -> g(e, "state").equals("0")).count())),
                    "successful", page(r, es.stream().map(e -> o("userName", e.get("user_nick"), "userPhone", e.get("user_phone"), "action", e.get("action"),
                            "state", e.get("state"), "money", e.get("money"))).collect(Collectors.toList())));
        });
        on("jianzhi/recordList", r -> ok(str(page(r, all("earnings", e -> g(e, "userId").equals(r.s("userId")) && (r.s("state").equals("-2") || g(e, "state").equals(r.s("state"))))).get("list"))));
        on("integral/list", r -> ok(str(page(r, all("integrals", i -> g(i, "userId").equals(r.s("key1")))).get("list"))));
        on("redBagUser/earnList", r -> ok(str(page(r, all("earnings", e -> g(e, "userId").equals(r.s("key1")) && (r.s("key2").isEmpty() || g(e, "earningsType").equals(r.s("key2"))))).get("list"))));
        on("redBagUser/getEarn", r -> {
            JsonObject e = find("earnings", "correlationId", r.s("key2")), u = user(r.s("key1"));
            if (e == null || u == null || !g(e, "userId").equals(r.s("key1"))) return fail("收益不存在");
            if (g(e, "earningsType").equals("1")) return fail("收益已领取");
            e.addProperty("earningsType", "1");
            u.addProperty("mayWithdrawDepositMoney", money(num(u, "mayWithdrawDepositMoney") + num(e, "returnMoney")));
            return with(ok(""), "message", "领取成功");
        });
        on("redBag/get", r -> {
            JsonObject a = find("redBagActivities", "id", r.s("key2"));
            if (a == null || user(r.s("key1")) == null) return fail("活动不存在");
            if (find("redPackets", "key", r.s("key1") + ":" + r.s("key2")) != null) return fail("您已领取过该红包");
            add("redPackets", o("key", r.s("key1") + ":" + r.s("key2"), "id", id(), "userId", r.s("key1"), "money", a.get("money"), "usableMoney", a.get("money"),
                    "title", a.get("describe"), "purpose", a.get("purpose"), "describe", a.get("describe"), "getTime", now(), "validTime", a.get("validTime"), "isMutex", 0, "correlationId", a.get("id")));
            return with(ok(""), "message", "领取成功");
        });
        on("redBag/search", r -> {
            List<JsonObject> l = all("redPackets", p -> g(p, "userId").equals(r.s("key3")) && num(p, "usableMoney") > 0);
            double price = r.d("key4"), off = Math.min(price, l.stream().mapToDouble(p -> num(p, "usableMoney")).sum());
            return with(ok(str(l)), "message", money(off), "data1", l.stream().map(p -> g(p, "id")).collect(Collectors.joining(",")));
        });
        on("coupon/redBagAndCoupon", r -> with(ok(str(all("redPackets", p -> g(p, "userId").equals(r.s("key1"))))), "message",
                str(all("coupons", c -> g(c, "userId").equals(r.s("key1"))))));
        on("coupon/list", r -> ok(str(page(r, all("coupons", c -> g(c, "userId").equals(r.s("key1")))).get("list"))));
        on("coupon/use", r -> {
            JsonObject c = find("coupons", "cu_connect_id", r.s("key1"));
            if (c == null) return fail("优惠券不存在");
            if (num(c, "cu_isUsed") == 1) return fail("优惠券已使用");
            c.addProperty("cu_isUsed", 1);
            return with(ok(""), "message", "使用成功");
        });

        // institution applications, talents, areas (mixAdmin)
        on("wx/institution/apply/singleApply", r -> {
            JsonObject a = o("id", id(), "create_time", now());
            r.p.forEach((k, v) -> { if (k.startsWith("institutionApply.")) a.addProperty(k.substring(17), v); });
            if (user(g(a, "userId")) == null) return fail("请先登录");
            add("institutionApplies", a);
            return ok(g(a, "id"));
        });
        on("mixAdmin/institution/apply/userApplyList", r -> ok(str(page(r, all("institutionApplies", a -> g(a, "userId").equals(r.s("userId"))).stream()
                .map(a -> o("id", a.get("id"), "user_name", a.get("userName"), "user_sex", a.get("userSex"), "user_phone", a.get("userPhone"),
                        "user_img", a.get("userImg"), "card_id", a.get("cardId"), "subject_name", a.get("subjectName"), "exam_type", a.get("examType"),
                        "create_time", a.get("create_time"), "exam_site", a.get("examSite"), "isVip", a.get("isVip"), "user_unit", a.get("userUnit"))).collect(Collectors.toList())).get("list"))));
        on("mixAdmin/talent/typeList", r -> arr(all("applySubjects", s -> g(s, "p_id").equals(r.s("pId").isEmpty() ? "0" : r.s("pId")))));
        on("mixAdmin/talent/enterTalent", r -> {
            JsonObject a = o("id", id(), "time", now());
            r.p.forEach((k, v) -> { if (k.startsWith("talentLibrary.")) a.addProperty(k.substring(14), v); });
            add("talents", a);
            return with(ok(""), "message", "提交成功，请等待审核");
        });
        on("mixAdmin/examCenter/list", r -> ok(str(t("institutionCenters"))));
        on("mixAdmin/school/list", r -> ok(str(all("schools", s -> r.s("eduOrigin").isEmpty() || g(s, "eduOrigin").equals(r.s("eduOrigin"))))));
        on("mixAdmin/common/areaList", r -> with(ok(""), "message", str(all("areas", a -> g(a, "pId").equals(r.s("pId").isEmpty() ? "0" : r.s("pId"))))));

        // exam records
        on("testRecord/add", r -> {
            JsonObject a = o("id", id());
            r.p.forEach((k, v) -> { if (k.startsWith("testRecordUser.")) a.addProperty(k.substring(15), v); });
            add("testRecords", a);
            return ok("");
        });
        on("testRecord/recordList", r -> {
            JsonObject u = find("users", "user_phone", r.s("key1"));
            List<JsonObject> l = all("testRecords", x -> u != null && g(x, "userId").equals(g(u, "user_id")) && g(x, "subjectId").equals(r.s("key2")))
                    .stream().map(x -> copy(x, "test_time", x.get("testTime"), "total_time", x.get("totalTime"))).collect(Collectors.toList());
            return ok(enc(str(page(r, l).get("list"))));
        });
        on("testRecord/rank", r -> ok(enc(str(page(r, all("testRecords", x -> g(x, "subjectId").equals(r.s("key2")) && g(x, "data7").equals(r.s("key3"))).stream()
                .sorted(Comparator.comparingDouble((JsonObject x) -> -num(x, "score")).thenComparingDouble(x -> num(x, "totalTime"))).collect(Collectors.toList())).get("list")))));
        on("mixAdmin/testRecord/bdRecordList", r -> {
            JsonObject u = find("users", "user_phone", r.s("userPhone")), s = subject(r.s("subjectId"));
            List<JsonObject> l = all("testRecords", x -> u != null && g(x, "userId").equals(g(u, "user_id")) && g(x, "subjectId").equals(r.s("subjectId")));
            long[] n = new long[4];
            for (JsonObject x : l) {
                boolean theory = !g(x, "data7").equals("2");
                n[theory ? 0 : 2]++;
                if (num(x, "score") >= num(s, theory ? "data13" : "data14")) n[theory ? 1 : 3]++;
            }
            return o("state", "ok", "isOk", true, "isFail", false, "data", page(r, l.stream().map(x -> o("score", (int) num(x, "score"), "test_time", x.get("testTime"),
                    "total_time", (int) num(x, "totalTime"), "subject_name", g(s, "subjectName"), "data4", x.get("data4"), "data7", g(x, "data7"), "data8", g(x, "data8"))).collect(Collectors.toList())),
                    "liLun", o("liLunTotal", n[0], "liLunPass", n[1]), "shiCao", o("shiCaoTotal", n[2], "shiCaoPass", n[3]));
        });

        // pages the app opens in web views
        on("mixOrder/progress", r -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>报名进度</title></head><body>"
                + all("applies", a -> g(a, "userId").equals(r.s("data1"))).stream().map(a -> "<p>" + g(a, "subjectName") + "：" + (num(a, "isPay") == 1 ? "已付款" : "待付款") + "</p>").collect(Collectors.joining()) + "</body></html>");
        on("mixAdmin/talent/enterSummary", r -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>人才入库</title></head><body>"
                + all("talents", a -> g(a, "userId").equals(r.s("uId"))).stream().map(a -> "<p>" + g(a, "userName") + " " + g(a, "sName") + "：审核中</p>").collect(Collectors.joining()) + "</body></html>");
        on("wx/institution/apply/applyKzbdApp", r -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>报名</title></head><body><h3>报名须知</h3></body></html>");
    }

    static List<JsonObject> invited(JsonObject u) {
        return u == null ? new ArrayList<>() : all("users", x -> !g(x, "user_inviter").isEmpty()
                && (g(x, "user_inviter").equals(g(u, "user_invite_code")) || g(x, "user_inviter").equals(g(u, "user_phone"))));
    }

    static boolean paid(String userId, String courseId) {
        JsonObject m = find("myCourses", "key", userId + ":" + courseId);
        return m != null && num(m, "isPay") == 1;
    }
}
