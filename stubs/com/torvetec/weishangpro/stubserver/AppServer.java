/*
 * Stand-in for the app's own server, which can't be had here. A small HTTP server on this
 * machine's loopback address (com.sun.net.httpserver) that answers every ApiService call from real
 * state kept in memory (users, their membership due time, orders, behaviour reports, click logs)
 * and from the data file appserver.json beside it (membership plans, banners, the promotion icon,
 * the home layout switch). The images it serves are plain placeholder PNGs beside it.
 * Sign-in is a plain stand-in: a phone number is enough, and binding WeChat takes the code as
 * WeChat's answer and names the user after it. Billing is a plain stand-in too: orders
 * are created and never paid, so only a test can make a member (by setting dueTime).
 * Run alone: java -cp <classes>:<gson.jar> com.torvetec.weishangpro.stubserver.AppServer [port]
 * and point the app at it with -Dweishangpro.baseurl=<the printed address>.
 */
package com.torvetec.weishangpro.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AppServer {
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static class User {
        public String id, phone, nickname;
        public long regTime, dueTime;
        public int vtype;
    }

    /** Users by id. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Orders: the request's fields plus orderid, way ("alipay" or "wxpay") and amount; none is ever paid. */
    public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Reports of addAPPBehavior from known users: userid, activity, button, device. */
    public final List<Map<String, String>> behaviours = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Click logs: userid (may be absent) and clickid. */
    public final List<Map<String, String>> clicks = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final AtomicInteger nextid = new AtomicInteger(10000);
    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer server;

    private AppServer(int port) throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("appserver.json")) {
            data = gson.fromJson(new InputStreamReader(in, "UTF-8"), JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** Starts on the loopback address; port 0 takes a free port. */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AppServer appServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(appServer.baseUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/img/")) {
            InputStream in = AppServer.class.getResourceAsStream(path.substring(5));
            if (in != null) {
                body = read(in);
                type = "image/png";
            }
        } else if (path.startsWith("/api/")) {
            Map<String, String> form = form(exchange.getRequestURI().getRawQuery());
            form.putAll(form(new String(read(exchange.getRequestBody()), "UTF-8")));
            Object reply = answer(path.substring(5), form);
            if (reply != null) {
                body = gson.toJson(reply).getBytes("UTF-8");
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Object answer(String call, Map<String, String> f) {
        long now = System.currentTimeMillis();
        User user = f.get("userid") == null ? null : users.get(f.get("userid"));
        switch (call) {
            case "login":
                String phone = f.get("phone") == null ? "" : f.get("phone").trim();
                if (phone.isEmpty()) {
                    return map("code", -1, "msg", "手机号不能为空");
                }
                return map("code", 1, "info", info(signin(phone, now)));
            case "bindWechat":
                // WeChat sign-in is a plain stand-in: the code is taken as WeChat's answer.
                if (user == null) {
                    return map("code", -2);
                }
                if (f.get("code") == null || f.get("code").isEmpty()) {
                    return map("code", -1);
                }
                user.nickname = "微信用户" + md5(f.get("code")).substring(0, 6);
                return map("code", 1);
            case "clickLog":
                clicks.add(f);
                return map("code", 1);
            case "groupon":
                List<Object> banners = new ArrayList<>();
                for (JsonElement banner : data.getAsJsonArray("banners")) {
                    banners.add(map("link", baseUrl() + "img/" + text(banner, "image"), "approute", text(banner, "approute")));
                }
                return map("code", 1, "data", banners);
            case "getIcon":
                JsonObject icon = data.getAsJsonObject("icon");
                return map("status", text(icon, "status"), "data", map("icon", baseUrl() + "img/" + text(icon, "image"), "jumpUrl", text(icon, "jumpUrl")));
            case "getAbstatus":
                return map("status", text(data, "abstatus"));
            case "addAPPBehavior":
                if (user == null) {
                    return map("code", -2);
                }
                behaviours.add(f);
                return map("code", user.dueTime > now ? 1 : -3);
            case "getUserInfo":
                return user == null ? map("code", -2) : map("code", 1, "info", info(user));
            case "Cancellation":
                if (user == null) {
                    return map("code", -2);
                }
                users.remove(user.id);
                return map("code", 1);
            case "getMemberInfo":
                JsonArray plans = data.getAsJsonArray("plans");
                return map("code", 1, "threeuseType", user != null && now < user.regTime + DAY ? 1 : 0, "info", plans);
            case "alipay":
                if (user == null) {
                    return map("code", -2);
                }
                Map<String, String> order = order(f, "alipay", f.get("money"));
                return map("code", 1, "orderString", "out_trade_no=" + order.get("orderid") + "&total_amount=" + f.get("money")
                        + "&vtype=" + f.get("vtype") + "&sign=" + md5(order.toString()));
            case "addPreTradingRecord":
                if (user == null) {
                    return map("msg", "用户不存在", "info", map("errorMsg", "fail"));
                }
                Map<String, String> wxorder = order(f, "wxpay", f.get("totalFee"));
                JsonObject wxpay = data.getAsJsonObject("wxpay");
                Map<String, Object> app = map("appid", text(wxpay, "appid"), "partnerid", text(wxpay, "partnerid"),
                        "prepayid", wxorder.get("orderid"), "noncestr", md5(wxorder.get("orderid") + now).substring(0, 16), "timestamp", now / 1000);
                app.put("sign", md5(app.toString()));
                return map("msg", "success", "info", map("errorMsg", "success", "responseData", map("app_response", app)));
        }
        return null;
    }

    /** Finds the user of this phone number, or registers a new one with no membership time. */
    public synchronized User signin(String phone, long now) {
        for (User user : users.values()) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        User user = new User();
        user.id = String.valueOf(nextid.incrementAndGet());
        user.phone = phone;
        user.nickname = "普通用户" + phone.substring(Math.max(0, phone.length() - 4));
        user.regTime = now;
        user.dueTime = now;
        users.put(user.id, user);
        return user;
    }

    private Map<String, Object> info(User user) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> info = map("userid", user.id, "nickname", user.nickname, "headTmg", baseUrl() + "img/head.png",
                "invitationUrl", text(data, "invitation") + user.id, "account", user.id);
        info.putAll(map("phone", Base64.getEncoder().encodeToString(user.phone.getBytes()), "regTime", format.format(new Date(user.regTime)),
                "accountstatus", "1", "vtype", user.vtype, "dueTime", format.format(new Date(user.dueTime))));
        return info;
    }

    private Map<String, String> order(Map<String, String> f, String way, String amount) {
        Map<String, String> order = new LinkedHashMap<>(f);
        order.put("orderid", way + System.nanoTime());
        order.put("way", way);
        order.put("amount", amount);
        orders.add(order);
        return order;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static String text(JsonElement object, String name) {
        return object.getAsJsonObject().get(name).getAsString();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
