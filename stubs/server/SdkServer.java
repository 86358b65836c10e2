// Stand-in for the SDK's passport and pay servers, run on this machine by the example and the tests.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Answers every path the SDK posts to, from users, tokens and orders kept in memory. Both hosts
 * (wd6.passport and wd6.pay) point at the same base URL.
 */
public class SdkServer {

    private static class User {
        String id;
        String name;
        String passwd;
        String autoToken;
        String token;
    }

    private final String appKey;
    private final HttpServer http;
    private final String base;
    private final String rsaPrivate;
    private final Random random = new Random();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, String> answers = new HashMap<>();
    private final Map<String, Integer> coupons = new HashMap<>();
    private final Map<String, String> orders = new HashMap<>();
    private final Map<String, String> roles = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> mailCodes = new HashMap<>();
    private int nextUserId = 100001;
    private int nextOrder = 1;
    private int nextSession = 1;

    private SdkServer(String appKey) throws Exception {
        this.appKey = appKey;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        rsaPrivate = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static SdkServer start(String appKey) {
        try {
            SdkServer server = new SdkServer(appKey);
            server.http.start();
            System.setProperty("wd6.passport", server.base);
            System.setProperty("wd6.pay", server.base);
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The answer the password recovery page must give for this user. */
    public synchronized void setQuestionAnswer(String userName, String answer) {
        answers.put(userName, answer);
    }

    /** Adds fen to the user's coupon balance, which pays an order it covers. */
    public synchronized void grantCoupon(String userName, int fen) {
        coupons.put(userName, coupons.getOrDefault(userName, 0) + fen);
    }

    /** Replaces the user's token, so the one the client holds gets 206. */
    public synchronized void expireToken(String userName) {
        User user = users.get(userName);
        if (user != null && user.token != null) {
            user.token = newId("t");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new TreeMap<>();
        Object reply;
        if (path.equals("sdk/sdkHelp")) {
            reply = page("帮助", "<p>支付遇到问题请联系客服</p>");
        } else if (!parse(body, params)) {
            reply = result(400, "未知错误,接收参数失败(120)", null);
        } else if (!sign(params).equals(params.remove("sn"))) {
            reply = result(400, "签名错误", null);
        } else {
            reply = answer(path, params);
        }
        String text = reply.toString();
        System.out.println("[server] " + path + " " + params + " -> " + text);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (reply instanceof String ? "text/html" : "application/json") + "; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Object answer(String path, Map<String, String> p) {
        String un = p.getOrDefault("un", "");
        String pw = p.getOrDefault("pw", "");
        User user = users.get(un);
        User owner = usersById.get(p.get("ui"));
        if (owner != null && (owner.token == null || !owner.token.equals(p.get("t")))) {
            owner = null;
        }
        switch (path) {
            case "sdk/init":
                return ok("1".equals(p.get("ra")) ? obj("username", freeName()) : obj());
            case "stat/deviceActive":
                return empty(p.get("dn")) ? fail("设备号不能为空") : ok(obj());
            case "register/fastReg":
                return ok(obj("username", freeName()));
            case "register/normalReg":
                if (un.length() < 5 || un.length() > 12) {
                    return fail("用户名需要输入5-12位");
                }
                if (pw.isEmpty()) {
                    return fail("密码不能为空");
                }
                if (user != null) {
                    return fail("用户名已存在");
                }
                user = new User();
                user.id = String.valueOf(nextUserId++);
                user.name = un;
                user.passwd = pw;
                users.put(un, user);
                usersById.put(user.id, user);
                return ok(login(user));
            case "login/normalLogin":
                if (user == null || !user.passwd.equals(pw)) {
                    return fail("用户名或密码错误");
                }
                return ok(login(user));
            case "login/autoLogin":
                if (user == null || !same(user.autoToken, p.get("at"))) {
                    return fail("自动登录已失效,请重新登录");
                }
                return ok(login(user));
            case "sdk/refreshToken":
                if (user == null || !(same(user.passwd, pw) || same(user.autoToken, p.get("at")))) {
                    return fail("令牌刷新失败,请重新登录");
                }
                user.token = newId("t");
                return ok(obj("token", user.token));
            case "login/userLogout":
                if (owner == null) {
                    return stale();
                }
                owner.token = null;
                return ok(obj());
            case "game/enterGame":
                if (owner == null) {
                    return stale();
                }
                String roleKey = owner.id + "|" + p.getOrDefault("cr", "");
                String roleId = roles.computeIfAbsent(roleKey, k -> String.valueOf(roles.size() + 1));
                return ok(obj("server_id", "s" + p.getOrDefault("ps", ""), "role_id", roleId,
                        "session_id", "ss" + nextSession++, "pay_sort", new JSONArray().put(2).put(25).put(23),
                        "pay_identity_type", "0"));
            case "game/roleLevel":
            case "stat/gameHeart":
                return owner == null ? stale() : ok(obj());
            case "pay/orderInfo":
                if (owner == null) {
                    return stale();
                }
                return order(owner, number(p.get("pt")), number(p.get("oa")), p.get("g"));
            case "chb/payment":
            case "silver/payment":
                if (owner == null) {
                    return stale();
                }
                return owner.name.equals(orders.get(p.get("so"))) ? ok(obj()) : fail("订单不存在");
            case "passwd/verifyQuestion":
                if (user == null || answers.get(un) == null || !answers.get(un).equals(p.get("qa"))) {
                    return fail("密保答案错误");
                }
                if (pw.isEmpty()) {
                    return fail("密码不能为空");
                }
                user.passwd = md5(pw);
                return ok(obj());
            case "passwd/mbEmailCode":
                if (user == null) {
                    return fail("用户不存在");
                }
                if (!p.getOrDefault("e", "").contains("@")) {
                    return fail("邮箱格式错误");
                }
                mailCodes.put(un, digits(6));
                return ok(obj());
            case "passwd/mbVerifyMcode":
                if (user == null || !same(mailCodes.get(un), p.get("ac"))) {
                    return fail("验证码错误");
                }
                if (pw.isEmpty()) {
                    return fail("密码不能为空");
                }
                mailCodes.remove(un);
                user.passwd = md5(pw);
                return ok(obj());
            case "passwd/gateWay":
                if (user == null) {
                    return page("找回密码", "<p>用户不存在</p>");
                }
                return page("找回密码", "<p>账号：" + un + "</p><p>密保问题："
                        + (answers.containsKey(un) ? "已设置" : "未设置") + "</p>");
            case "sms/sendCode":
                String phone = p.getOrDefault("bm", "");
                if (!phone.matches("1\\d{10}") || empty(p.get("type"))) {
                    return fail("手机号码格式错误");
                }
                smsCodes.put(phone, digits(6));
                return ok(obj());
            default:
                return result(404, "接口不存在", null);
        }
    }

    private JSONObject order(User owner, int pt, int oa, String appId) {
        if (pt != 2 && pt != 23 && pt != 25) {
            return fail("不支持的支付方式");
        }
        if (oa <= 0) {
            return fail("订单金额错误");
        }
        String sdkOrder = "SO" + nextOrder++;
        orders.put(sdkOrder, owner.name);
        int balance = coupons.getOrDefault(owner.name, 0);
        boolean paid = balance >= oa;
        if (paid) {
            coupons.put(owner.name, balance - oa);
        }
        JSONObject data = obj("sdk_orderno", sdkOrder, "pay_status", paid ? "1" : "0",
                "pay_amt", String.valueOf(paid ? oa : 0));
        if (pt == 2) {
            put(data, "partner", String.format("2088%12s", appId).replace(' ', '0'));
            put(data, "seller", "seller" + appId);
            put(data, "rsa_private", rsaPrivate);
            put(data, "notify_url", base + "pay/notify");
        } else {
            put(data, "token_id", newId("tk"));
        }
        return ok(data);
    }

    private JSONObject login(User user) {
        user.token = newId("t");
        user.autoToken = newId("at");
        return obj("userid", user.id, "token", user.token, "auto_token", user.autoToken,
                "nickname", user.name, "is_bind_mobile", "0", "user_flag", "0", "accountface", "",
                "auth_identity", "1", "identity_type", "0");
    }

    private String freeName() {
        String name;
        do {
            name = "wd" + digits(7);
        } while (users.containsKey(name));
        return name;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String newId(String prefix) {
        return prefix + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private boolean parse(String body, Map<String, String> params) {
        for (String pair : body.split("&")) {
            if (pair.startsWith("data=")) {
                try {
                    JSONObject json = new JSONObject(URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8));
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        params.put(key, json.optString(key));
                    }
                    return true;
                } catch (JSONException | IllegalArgumentException e) {
                    return false;
                }
            }
        }
        return false;
    }

    private String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("sn")) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(sb + appKey);
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean same(String known, String sent) {
        return !empty(known) && known.equals(sent);
    }

    private static String page(String title, String content) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + content
                + "</body></html>";
    }

    private static JSONObject ok(JSONObject data) {
        return result(200, "成功", data);
    }

    private static JSONObject fail(String msg) {
        return result(400, msg, null);
    }

    private static JSONObject stale() {
        return result(206, "[206]令牌已失效", null);
    }

    private static JSONObject result(int code, String msg, JSONObject data) {
        JSONObject reply = obj("code", code, "msg", msg);
        if (data != null) {
            put(reply, "data", data);
        }
        return reply;
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(json, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
