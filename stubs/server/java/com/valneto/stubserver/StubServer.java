/*
 * Stand-in for the app's backend (<url>/EvreadyAPI/... and <url>/chargeManApp?service=<name>), not
 * the real one: stakes and parking locks are only values in memory, seeded from
 * stub-server-data.json at each start. Binds 127.0.0.1; SMS codes are printed, not sent.
 */
package com.valneto.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class StubServer {

    public static final int DEFAULT_PORT = 8089;
    private static final String DATA_FILE = "/stub-server-data.json";
    private static final int PAGE_SIZE = 10;
    private static final int MAX_OPEN_ORDERS = 3;
    // a charging order without a planned end keeps its carport busy this long past now
    private static final long CHARGING_HOLD_MS = 60 * 60 * 1000L;

    // order states as the screens show them
    static final int CANCELLED = 0, BOOKING = 1, BOOKED = 2, CHARGING = 3, UNPAID = 4, UNPAID2 = 5, FINISHED = 6;
    // stake states (stake/info chargeStatus); 6 = lock lowered, car may drive in
    static final int STAKE_IDLE = 0, STAKE_CHARGING = 1, STAKE_FAULT = 2, STAKE_ARRIVED = 6;

    private static final Object LOCK = new Object();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static HttpServer server;
    private static Data data;
    private static final Map<String, User> tokens = new HashMap<String, User>();
    private static final Map<String, String> smsCodes = new HashMap<String, String>();
    private static final List<Order> orders = new ArrayList<Order>();
    private static long nextOrderId;
    private static final Random random = new Random();

    // ---- seed data (field names as in stub-server-data.json) ----
    static class Data {
        boolean askForUpdate;
        boolean forceUpdate;
        Version version;
        List<User> users;
        List<Station> stations;
        List<Brand> brands;
    }

    static class Version {
        String verMajor, verMinor, verFix, appFilename;
    }

    static class User {
        int userSeq;
        String phone, password, userName, email, vehicleNo;
        int gender, point, sincerity, modelSeq;
        double amount;
    }

    static class Station {
        int stationSeq;
        String strStationNO, strStationName, strStationAddress, areaCode, strPerson, strPhone, updatetime;
        double latitude, longitude, electricRates, serviceCost, parkCost;
        int needReservation;
        List<Stake> stakes;
    }

    static class Stake {
        int stakeSeq;
        String strStakeNO, strStakeName, qrcode, strStartDate;
        int chargeType, hubType;
        double power;
        boolean fault;
        transient Station station;
    }

    static class Brand {
        int breandId;
        String breandName;
        List<Model> models;
    }

    static class Model {
        int modelSeq;
        String modelName;
        int chargeType, hubType;
    }

    static class Order {
        long orderId;
        String orderSeq;
        User user;
        Stake stake;
        int orderStatus, actionStatus, payType = -1, costTime;
        long planStart, planEnd, realStart, realEnd; // ms, 0 = not set
        double chargeTotal, chargePrice, servicePrice, parkPrice, amount;
        long updated;
        String comment;
        int score = -1;
    }

    // ---- start / stop ----

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("stub.server.port", String.valueOf(DEFAULT_PORT)));
        start(port);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + port + " (stand-in backend, not the real one)");
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            stop();
        }
        synchronized (LOCK) {
            load();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** Not under LOCK: a request in flight may need it to finish. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last SMS code made for a phone (also printed on the console); for tests. */
    public static String lastSmsCode(String phone) {
        synchronized (LOCK) {
            return smsCodes.get(phone);
        }
    }

    private static void load() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream(DATA_FILE);
        if (in == null) {
            throw new IOException(DATA_FILE + " not on the class path");
        }
        try {
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } finally {
            in.close();
        }
        for (Station s : data.stations) {
            for (Stake k : s.stakes) {
                k.station = s;
            }
        }
        tokens.clear();
        smsCodes.clear();
        orders.clear();
        nextOrderId = 1001;
    }

    // ---- HTTP ----

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            JsonObject body = readBody(ex);
            String token = ex.getRequestHeaders().getFirst("Token");
            Object reply;
            synchronized (LOCK) {
                if (path.startsWith("/EvreadyAPI/")) {
                    reply = api(path.substring("/EvreadyAPI/".length()), body, token);
                } else if (path.equals("/chargeManApp")) {
                    String service = query(ex.getRequestURI().getRawQuery(), "service");
                    String bodyToken = str(body, "token");
                    reply = service(service, body, bodyToken != null ? bodyToken : token);
                } else {
                    reply = null;
                }
            }
            if (reply == null) {
                send(ex, 404, fail("-1", "no such endpoint: " + path));
            } else {
                send(ex, 200, reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, fail("-1", "stub server error: " + e));
        } finally {
            ex.close();
        }
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                // unreadable body: treated as empty
            }
        }
        return new JsonObject();
    }

    private static void send(HttpExchange ex, int code, Object reply) throws IOException {
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static String query(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                try {
                    return URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8");
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    // ---- EvreadyAPI (Volley screens; status as text) ----

    private static Map<String, Object> api(String p, JsonObject b, String token) {
        User user = tokens.get(token);
        if (p.equals("sys/version/1") || p.startsWith("sys/version/1/")) {
            return version();
        } else if (p.equals("user/login")) {
            return login(b);
        } else if (p.equals("sms/verify")) {
            return smsVerify(b);
        } else if (p.equals("user/regist")) {
            return regist(b);
        } else if (p.equals("user/findPass")) {
            return findPass(b);
        } else if (p.equals("user/info")) {
            return user == null ? fail("20007", "请先登录") : userInfo(user);
        } else if (p.equals("user/logout")) {
            tokens.remove(token);
            return ok("注销成功");
        } else if (p.equals("user/modify")) {
            return user == null ? fail("1", "请先登录") : modify(user, b);
        } else if (p.equals("user/modify/pwd")) {
            return user == null ? fail("1", "请先登录") : modifyPwd(user, b);
        } else if (p.equals("vehicle/brand")) {
            return brands();
        } else if (p.equals("vehicle/model")) {
            return models(b);
        } else if (p.equals("station/list")) {
            return stationList(b);
        } else if (p.equals("station/info")) {
            return stationInfo(b);
        } else if (p.equals("stake/list")) {
            return stakeList(b);
        } else if (p.equals("stake/info")) {
            return stakeInfo(b);
        } else if (p.startsWith("carport/recommend/")) {
            return recommend(p.substring("carport/recommend/".length()));
        } else if (p.startsWith("carport/free/")) {
            return free(p.substring("carport/free/".length()), b);
        } else if (p.equals("order/list")) {
            return user == null ? fail("20007", "请先登录") : orderList(user, b);
        }
        if (!p.equals("stake/scanCharging") && !p.startsWith("order/") && !p.startsWith("carport/")
                && !p.equals("wallet/innerPay")) {
            return null;
        }
        // the rest act on the logged-in user's orders
        if (user == null) {
            return fail("1", "请先登录");
        }
        if (p.equals("stake/scanCharging")) {
            return scanCharging(user, b);
        } else if (p.equals("order/subscribe")) {
            return subscribe(user, b);
        } else if (p.equals("wallet/innerPay")) {
            return innerPay(user, b);
        }
        Order o = findOrder(user, str(b, "orderSeq"));
        if (o == null) {
            return fail("-1", "订单不存在");
        }
        if (p.equals("carport/lockdown")) {
            if (!isBooked(o)) {
                return fail("-1", "当前订单不能降地锁");
            }
            o.actionStatus = 30;
            touch(o);
            return fail("200", "操作成功");
        } else if (p.equals("carport/arrival")) {
            if (!isBooked(o)) {
                return fail("-1", "当前订单不能确认到达");
            }
            o.actionStatus = 35;
            touch(o);
            return ok("操作成功");
        } else if (p.equals("order/start")) {
            return done(startCharging(o), "开始充电");
        } else if (p.equals("order/end")) {
            return done(endCharging(o), "结束充电成功");
        } else if (p.equals("order/cancel")) {
            if (!isBooked(o)) {
                return fail("-1", "当前订单不能取消");
            }
            o.orderStatus = CANCELLED;
            o.actionStatus = 0;
            touch(o);
            return ok("取消成功");
        } else if (p.equals("order/pay")) {
            // paid through an outside channel (payType); the wallet is not touched
            return done(pay(o, intOr(b, "payType", -1), false), "支付成功");
        }
        return null;
    }

    private static Map<String, Object> version() {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("verMajor", data.version.verMajor);
        d.put("verMinor", data.version.verMinor);
        d.put("verFix", data.version.verFix);
        d.put("appFilename", data.version.appFilename);
        // 0 optional update, 1 forced update, 2 no update
        d.put("upgraderFlag", data.askForUpdate ? (data.forceUpdate ? 1 : 0) : 2);
        return withData("", d);
    }

    private static Map<String, Object> login(JsonObject b) {
        User u = userByPhone(str(b, "loginName"));
        String password = str(b, "password");
        if (u == null || password == null || !password.equals(u.password)) {
            return fail("20001", "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("displayName", u.userName);
        d.put("userSeq", u.userSeq);
        d.put("token", token);
        return withData("登录成功", d);
    }

    private static Map<String, Object> smsVerify(JsonObject b) {
        String phone = trim(str(b, "mobilePhone"));
        int type = intOr(b, "type", 0); // 1 find password, 2 register
        if (phone == null || phone.length() == 0) {
            return fail("-1", "请输入手机号");
        }
        if (type == 1 && userByPhone(phone) == null) {
            return fail("-1", "该手机号未注册");
        }
        if (type == 2 && userByPhone(phone) != null) {
            return fail("-1", "该手机号已注册");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
        return ok("验证码已发送");
    }

    private static Map<String, Object> regist(JsonObject b) {
        String phone = trim(str(b, "mobilePhone"));
        String password = str(b, "password");
        if (phone == null || password == null || !codeMatches(phone, str(b, "verifyCode"))) {
            return fail("-1", "验证码错误");
        }
        if (userByPhone(phone) != null) {
            return fail("-2", "该手机号已注册");
        }
        User u = new User();
        int max = 0;
        for (User x : data.users) {
            max = Math.max(max, x.userSeq);
        }
        u.userSeq = max + 1;
        u.phone = phone;
        u.password = password;
        u.userName = phone;
        u.email = "";
        u.vehicleNo = "";
        data.users.add(u);
        smsCodes.remove(phone);
        return ok("注册成功");
    }

    private static Map<String, Object> findPass(JsonObject b) {
        String phone = trim(str(b, "mobilePhone"));
        User u = userByPhone(phone);
        String newPassword = str(b, "newPassword");
        if (u == null) {
            return fail("-1", "该手机号未注册");
        }
        if (newPassword == null || newPassword.length() == 0 || !codeMatches(phone, str(b, "verifyCode"))) {
            return fail("-1", "验证码错误");
        }
        u.password = newPassword;
        smsCodes.remove(phone);
        return ok("密码已重置");
    }

    private static Map<String, Object> userInfo(User u) {
        double kwh = 0, spent = 0;
        for (Order o : orders) {
            if (o.user == u && o.orderStatus >= UNPAID) {
                kwh += o.chargeTotal / 1000.0;
                spent += o.amount;
            }
        }
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("userName", u.userName);
        d.put("email", u.email);
        d.put("gender", u.gender);
        d.put("point", u.point);
        d.put("sincerity", u.sincerity);
        d.put("chargeTotal", round2(kwh));
        d.put("chargeAmount", round2(spent));
        d.put("amount", round2(u.amount));
        d.put("modelSeq", u.modelSeq);
        d.put("modelName", modelName(u.modelSeq));
        d.put("vehicleNo", u.vehicleNo);
        return withData("", d);
    }

    private static Map<String, Object> modify(User u, JsonObject b) {
        if (b.has("gender")) {
            u.gender = intOr(b, "gender", u.gender);
        }
        if (b.has("userName")) {
            u.userName = str(b, "userName");
        }
        if (b.has("email")) {
            u.email = str(b, "email");
        }
        if (b.has("vehicleNo")) {
            u.vehicleNo = str(b, "vehicleNo");
        }
        if (b.has("modelSeq")) {
            int seq = intOr(b, "modelSeq", 0);
            if (modelName(seq).length() == 0) {
                return fail("-1", "车型不存在");
            }
            u.modelSeq = seq;
        }
        return ok("修改成功");
    }

    private static Map<String, Object> modifyPwd(User u, JsonObject b) {
        String oldPassword = str(b, "oldPassword");
        String newPassword = str(b, "newPassword");
        if (oldPassword == null || !oldPassword.equals(u.password)) {
            return fail("-1", "原密码错误");
        }
        if (newPassword == null || newPassword.length() == 0) {
            return fail("-1", "请输入新密码");
        }
        u.password = newPassword;
        return ok("修改成功");
    }

    private static Map<String, Object> brands() {
        List<Object> list = new ArrayList<Object>();
        for (Brand br : data.brands) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("breandId", br.breandId);
            m.put("breandName", br.breandName);
            list.add(m);
        }
        return list(list);
    }

    private static Map<String, Object> models(JsonObject b) {
        int id = intOr(b, "breandId", -1);
        List<Object> list = new ArrayList<Object>();
        for (Brand br : data.brands) {
            if (br.breandId == id) {
                list.addAll(br.models);
            }
        }
        return list(list);
    }

    private static Map<String, Object> stationList(JsonObject b) {
        // an updatetime not older than every station means the app's copy is current
        String since = str(b, "updatetime");
        String newest = "";
        for (Station s : data.stations) {
            if (s.updatetime.compareTo(newest) > 0) {
                newest = s.updatetime;
            }
        }
        List<Object> list = new ArrayList<Object>();
        if (since == null || since.length() == 0 || since.compareTo(newest) < 0) {
            for (Station s : data.stations) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("stationSeq", String.valueOf(s.stationSeq));
                m.put("strStationNO", s.strStationNO);
                m.put("strStationName", s.strStationName);
                m.put("strStationAddress", s.strStationAddress);
                m.put("serviceCost", s.serviceCost);
                m.put("electricRates", s.electricRates);
                m.put("parkCost", s.parkCost);
                m.put("longitude", s.longitude);
                m.put("latitude", s.latitude);
                m.put("areaCode", s.areaCode);
                m.put("updatetime", s.updatetime);
                m.put("originTypeID", "1");
                m.put("originTypeName", "自营");
                m.put("strStationImgUrl", "");
                m.put("strPerson", s.strPerson);
                m.put("strPhone", s.strPhone);
                m.put("remark", "");
                m.put("position", s.strStationAddress);
                m.put("deleteFlag", 0);
                m.put("needReservation", s.needReservation);
                m.put("stakeCount", s.stakes.size());
                m.put("onLine", "1");
                m.put("parkPriceWay", "1");
                m.put("orgId", "");
                m.put("stationType", "1");
                list.add(m);
            }
        }
        return list(list);
    }

    private static Map<String, Object> stationInfo(JsonObject b) {
        Station s = station(intOr(b, "stationSeq", -1));
        if (s == null) {
            return fail("-1", "充电站不存在");
        }
        int idle = 0, idleAC = 0, idleDC = 0, using = 0, fault = 0;
        for (Stake k : s.stakes) {
            int st = stakeStatus(k);
            if (st == STAKE_IDLE) {
                idle++;
                if (k.chargeType == 2) {
                    idleDC++;
                } else {
                    idleAC++;
                }
            } else if (st == STAKE_FAULT) {
                fault++;
            } else {
                using++;
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("stationSeq", String.valueOf(s.stationSeq));
        m.put("stackNum", s.stakes.size());
        m.put("idleStackNum", idle);
        m.put("idleACStackNum", idleAC);
        m.put("idleDCStackNum", idleDC);
        m.put("usingStackNum", using);
        m.put("faultStackNum", fault);
        m.put("onlineStatus", 1);
        m.put("point", 0);
        m.put("updatetime", fmt(now()));
        return list(Collections.singletonList(m));
    }

    private static Map<String, Object> stakeList(JsonObject b) {
        Station s = station(intOr(b, "stationSeq", -1));
        List<Object> list = new ArrayList<Object>();
        if (s != null) {
            for (Stake k : s.stakes) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("stakeSeq", String.valueOf(k.stakeSeq));
                m.put("stationSeq", s.stationSeq);
                m.put("strStakeNO", k.strStakeNO);
                m.put("strStakeName", k.strStakeName);
                m.put("chargeType", k.chargeType);
                m.put("hubType", k.hubType);
                m.put("deleteFlag", 0);
                m.put("remark", "");
                m.put("strStartDate", k.strStartDate);
                m.put("updatetime", s.updatetime);
                list.add(m);
            }
        }
        return list(list);
    }

    private static Map<String, Object> stakeInfo(JsonObject b) {
        Station s = station(intOr(b, "stationSeq", -1));
        int only = intOr(b, "stakeSeq", 0);
        List<Object> list = new ArrayList<Object>();
        if (s != null) {
            for (Stake k : s.stakes) {
                if (only != 0 && k.stakeSeq != only) {
                    continue;
                }
                int st = stakeStatus(k);
                Order charging = activeOrder(k, CHARGING);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("stakeSeq", String.valueOf(k.stakeSeq));
                m.put("chargeStatus", st);
                // 0 lock down, 1 lock up
                m.put("lockedStatus", st == STAKE_ARRIVED || st == STAKE_CHARGING ? 0 : 1);
                m.put("strStartDate", charging == null ? "" : fmt(charging.realStart));
                m.put("chargedHours", charging == null ? "0.00"
                        : String.format("%.2f", (now() - charging.realStart) / 3600000.0));
                m.put("point", 0);
                list.add(m);
            }
        }
        return list(list);
    }

    private static Map<String, Object> recommend(String stationId) {
        Station s = station(parseInt(stationId, -1));
        if (s == null) {
            return fail("-1", "充电站不存在");
        }
        long now = now();
        String today = dayOf(now());
        Stake best = null;
        long[] bestSlot = null;
        for (Stake k : s.stakes) {
            for (long[] slot : freeSlots(k, today)) {
                if (best == null || slot[0] < bestSlot[0]) {
                    best = k;
                    bestSlot = slot;
                }
                break;
            }
        }
        if (best == null) {
            return ok(""); // no data: nothing free today
        }
        Map<String, Object> rec = new LinkedHashMap<String, Object>();
        rec.put("startTime", fmt(bestSlot[0]));
        rec.put("endTime", fmt(Math.min(bestSlot[1], bestSlot[0] + 2 * 3600000L)));
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("carportNo", best.strStakeName);
        d.put("recommend", rec);
        return withData("", d);
    }

    private static Map<String, Object> free(String stationId, JsonObject b) {
        Station s = station(parseInt(stationId, -1));
        if (s == null) {
            return fail("-1", "充电站不存在");
        }
        String day = str(b, "time");
        if (day == null || day.length() < 8) {
            day = dayOf(now());
        }
        day = day.substring(0, 8);
        List<Object> list = new ArrayList<Object>();
        for (Stake k : s.stakes) {
            List<Object> times = new ArrayList<Object>();
            for (long[] slot : freeSlots(k, day)) {
                Map<String, Object> t = new LinkedHashMap<String, Object>();
                t.put("startTime", fmt(slot[0]));
                t.put("endTime", fmt(slot[1]));
                times.add(t);
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            // one carport per stake: carportSeq is the stake's number
            m.put("carportSeq", String.valueOf(k.stakeSeq));
            m.put("stakeSeq", String.valueOf(k.stakeSeq));
            m.put("freeTime", times);
            list.add(m);
        }
        return list(list);
    }

    private static Map<String, Object> orderList(User u, JsonObject b) {
        int page = Math.max(1, intOr(b, "page", 1));
        List<Order> mine = new ArrayList<Order>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).user == u) {
                mine.add(orders.get(i));
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (int i = (page - 1) * PAGE_SIZE; i < mine.size() && i < page * PAGE_SIZE; i++) {
            list.add(orderJson(mine.get(i)));
        }
        return list(list);
    }

    private static Map<String, Object> scanCharging(User u, JsonObject b) {
        Stake k = stake(-1, trim(str(b, "qrcode")));
        if (k == null) {
            return fail("-1", "无效的二维码");
        }
        if (k.fault) {
            return fail("-1", "充电桩故障，请选择其他充电桩");
        }
        // a booking of this user on this stake is started by the scan
        Order o = findOrder(u, str(b, "orderSeq"));
        if (o == null || o.stake != k || !isBooked(o)) {
            o = null;
            for (Order x : orders) {
                if (x.user == u && x.stake == k && isBooked(x)) {
                    o = x;
                }
            }
        }
        if (o != null) {
            return done(startCharging(o), "操作成功");
        }
        long now = now();
        if (activeOrder(k, CHARGING) != null) {
            return fail("-1", "该充电桩正在使用中");
        }
        for (Order x : orders) {
            if (x.stake == k && isBooked(x) && x.planStart <= now + 30 * 60000L && x.planEnd > now) {
                return fail("-1", "该车位已被预约");
            }
        }
        if (openOrders(u) >= MAX_OPEN_ORDERS) {
            return fail("-1", "您已有" + MAX_OPEN_ORDERS + "个进行中的订单");
        }
        o = newOrder(u, k);
        o.planStart = now;
        begin(o);
        return ok("操作成功");
    }

    private static Map<String, Object> subscribe(User u, JsonObject b) {
        Stake k = stake(intOr(b, "carportSeq", -1), null);
        if (k == null) {
            return fail("-1", "车位不存在");
        }
        if (k.station.needReservation != 1) {
            return fail("-1", "该充电站无需预约，请扫码充电");
        }
        if (k.fault) {
            return fail("-1", "充电桩故障，请选择其他车位");
        }
        long start = parseTime(str(b, "planStartTime"));
        long end = parseTime(str(b, "planEndTime"));
        long now = now();
        if (start <= 0 || end <= start || end <= now) {
            return fail("-1", "预约时间不正确");
        }
        for (long[] busy : busy(k)) {
            if (start < busy[1] && end > busy[0]) {
                return fail("-1", "该时段已被预约，请选择其他时间");
            }
        }
        if (openOrders(u) >= MAX_OPEN_ORDERS) {
            return fail("-1", "您已有" + MAX_OPEN_ORDERS + "个进行中的订单");
        }
        Order o = newOrder(u, k);
        o.planStart = start;
        o.planEnd = end;
        o.orderStatus = BOOKED;
        o.actionStatus = 0;
        return withData("预约成功", orderJson(o));
    }

    private static Map<String, Object> innerPay(User u, JsonObject b) {
        long id = longOr(b, "orderId", -1);
        Order o = null;
        for (Order x : orders) {
            if (x.orderId == id && x.user == u) {
                o = x;
            }
        }
        if (o == null) {
            return fail("-1", "订单不存在");
        }
        return done(pay(o, 0, true), "支付成功");
    }

    // ---- service endpoint chargeManApp?service=<name> (beans; status as a number) ----

    private static Object service(String name, JsonObject b, String token) {
        User user = tokens.get(token);
        if ("list".equals(name) || "getGroupList".equals(name)) {
            // "list" is fetched only for its Date header
            return bean(0, "");
        } else if ("orderComment".equals(name) || "endOrder".equals(name)) {
            if (user == null) {
                return bean(1, "请先登录");
            }
            Order o = findOrder(user, str(b, "orderSeq"));
            if (o == null) {
                return bean(-1, "订单不存在");
            }
            if ("endOrder".equals(name)) {
                String err = endCharging(o);
                return err == null ? bean(0, "结束充电成功") : bean(-1, err);
            }
            o.comment = str(b, "content");
            o.score = intOr(b, "score", -1);
            return bean(0, "评价成功");
        }
        return bean(-1, "unknown service: " + name);
    }

    // ---- orders ----

    private static Order newOrder(User u, Stake k) {
        Order o = new Order();
        o.orderId = nextOrderId++;
        o.orderSeq = "YD" + dayOf(now()) + o.orderId;
        o.user = u;
        o.stake = k;
        orders.add(o);
        touch(o);
        return o;
    }

    private static String startCharging(Order o) {
        if (o.orderStatus == CHARGING) {
            return "正在充电中";
        }
        if (!isBooked(o)) {
            return "当前订单不能开始充电";
        }
        if (o.stake.fault) {
            return "充电桩故障";
        }
        if (activeOrder(o.stake, CHARGING) != null) {
            return "该充电桩正在使用中";
        }
        begin(o);
        return null;
    }

    private static void begin(Order o) {
        o.orderStatus = CHARGING;
        o.actionStatus = 40;
        o.realStart = now();
        touch(o);
    }

    private static String endCharging(Order o) {
        if (o.orderStatus != CHARGING) {
            return "当前订单不在充电中";
        }
        o.realEnd = now();
        cost(o, o.realEnd);
        o.orderStatus = UNPAID;
        o.actionStatus = 60;
        touch(o);
        return null;
    }

    /** Returns null when paid, "30006" when there is no amount yet, else a message. */
    private static String pay(Order o, int payType, boolean fromWallet) {
        if (isBooked(o) || o.orderStatus == CHARGING) {
            return "30006";
        }
        if (o.orderStatus != UNPAID && o.orderStatus != UNPAID2) {
            return "该订单无需支付";
        }
        if (fromWallet) {
            if (o.user.amount + 1e-9 < o.amount) {
                return "余额不足，请先充值";
            }
            o.user.amount = round2(o.user.amount - o.amount);
        }
        o.payType = payType;
        o.orderStatus = FINISHED;
        o.actionStatus = 99;
        touch(o);
        return null;
    }

    /** Cost from the time charged and the station's rates (per kWh, parking per hour). */
    private static void cost(Order o, long until) {
        long ms = Math.max(0, until - o.realStart);
        o.costTime = (int) (ms / 1000);
        double hours = ms / 3600000.0;
        // There is no stake to read a meter from, so energy is rated power times elapsed time,
        // where a real backend takes it from the charger: a 7 kW stake charging for 30 minutes
        // gives 3.5 kWh, which is stored below as 3500 Wh.
        double kwh = o.stake.power * hours;
        Station s = o.stake.station;
        o.chargeTotal = Math.round(kwh * 1000); // Wh; the screens divide by 1000
        o.chargePrice = round2(kwh * s.electricRates);
        o.servicePrice = round2(kwh * s.serviceCost);
        o.parkPrice = round2(hours * s.parkCost);
        o.amount = round2(o.chargePrice + o.servicePrice + o.parkPrice);
    }

    private static Map<String, Object> orderJson(Order o) {
        if (o.orderStatus == CHARGING) {
            cost(o, now());
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("orderId", o.orderId);
        m.put("orderSeq", o.orderSeq);
        m.put("orderStatus", o.orderStatus);
        m.put("actionStatus", o.actionStatus);
        m.put("payType", o.payType);
        m.put("planStartTime", fmt(o.planStart));
        m.put("planEndTime", fmt(o.planEnd));
        m.put("realStartTime", fmt(o.realStart));
        m.put("realEndTime", fmt(o.realEnd));
        m.put("costTime", o.costTime);
        m.put("chargeTotal", o.chargeTotal);
        m.put("chargePrice", o.chargePrice);
        m.put("servicePrice", o.servicePrice);
        m.put("parkPrice", o.parkPrice);
        m.put("amount", o.amount);
        m.put("realAmount", o.amount);
        m.put("carportSeq", String.valueOf(o.stake.stakeSeq));
        m.put("stakeSeq", String.valueOf(o.stake.stakeSeq));
        m.put("carportNo", o.stake.strStakeName);
        m.put("stationName", o.stake.station.strStationName);
        m.put("appTip", appTip(o));
        m.put("appButton", appButton(o));
        m.put("updatetime", fmt(o.updated));
        return m;
    }

    private static String appTip(Order o) {
        switch (o.orderStatus) {
            case BOOKING:
            case BOOKED:
                return "请于" + new SimpleDateFormat("HH:mm").format(new Date(o.planStart)) + "前到达车位";
            case CHARGING:
                return "正在充电";
            case UNPAID:
            case UNPAID2:
                return "充电完成，请支付";
            case FINISHED:
                return "订单已完成";
            default:
                return "订单已取消";
        }
    }

    private static String appButton(Order o) {
        switch (o.orderStatus) {
            case BOOKING:
            case BOOKED:
                return "降地锁";
            case CHARGING:
                return "结束充电";
            case UNPAID:
            case UNPAID2:
                return "支付";
            default:
                return "";
        }
    }

    private static boolean isBooked(Order o) {
        return o.orderStatus == BOOKING || o.orderStatus == BOOKED;
    }

    private static int openOrders(User u) {
        int n = 0;
        for (Order o : orders) {
            if (o.user == u && o.orderStatus >= BOOKING && o.orderStatus <= UNPAID2) {
                n++;
            }
        }
        return n;
    }

    private static Order findOrder(User u, String orderSeq) {
        if (orderSeq == null) {
            return null;
        }
        for (Order o : orders) {
            if (o.user == u && o.orderSeq.equals(orderSeq)) {
                return o;
            }
        }
        return null;
    }

    private static Order activeOrder(Stake k, int status) {
        for (Order o : orders) {
            if (o.stake == k && o.orderStatus == status) {
                return o;
            }
        }
        return null;
    }

    private static void touch(Order o) {
        o.updated = now();
    }

    // ---- stakes and free time ----

    private static int stakeStatus(Stake k) {
        if (k.fault) {
            return STAKE_FAULT;
        }
        if (activeOrder(k, CHARGING) != null) {
            return STAKE_CHARGING;
        }
        for (Order o : orders) {
            if (o.stake == k && isBooked(o) && o.actionStatus >= 30) {
                return STAKE_ARRIVED;
            }
        }
        return STAKE_IDLE;
    }

    /** Times the carport is taken: bookings, and charging up to its planned end or an hour past now. */
    private static List<long[]> busy(Stake k) {
        long now = now();
        List<long[]> list = new ArrayList<long[]>();
        for (Order o : orders) {
            if (o.stake != k) {
                continue;
            }
            if (isBooked(o)) {
                list.add(new long[] {o.planStart, o.planEnd});
            } else if (o.orderStatus == CHARGING) {
                list.add(new long[] {o.realStart, Math.max(o.planEnd, now + CHARGING_HOLD_MS)});
            }
        }
        return list;
    }

    /** Free slots of one carport on a day (yyyyMMdd), from now on, in time order. */
    private static List<long[]> freeSlots(Stake k, String day) {
        List<long[]> free = new ArrayList<long[]>();
        if (k.fault) {
            return free;
        }
        long dayStart = parseTime(day + "000000");
        if (dayStart <= 0) {
            return free;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart);
        c.add(Calendar.DAY_OF_MONTH, 1);
        long dayEnd = c.getTimeInMillis();
        long now = now();
        long from = Math.max(dayStart, (now / 60000 + 1) * 60000);
        if (from >= dayEnd) {
            return free;
        }
        free.add(new long[] {from, dayEnd});
        for (long[] b : busy(k)) {
            List<long[]> next = new ArrayList<long[]>();
            for (long[] f : free) {
                if (b[1] <= f[0] || b[0] >= f[1]) {
                    next.add(f);
                    continue;
                }
                if (b[0] - f[0] >= 60000) {
                    next.add(new long[] {f[0], b[0]});
                }
                if (f[1] - b[1] >= 60000) {
                    next.add(new long[] {b[1], f[1]});
                }
            }
            free = next;
        }
        return free;
    }

    // ---- look-ups ----

    private static User userByPhone(String phone) {
        if (phone == null) {
            return null;
        }
        for (User u : data.users) {
            if (u.phone.equals(phone.trim())) {
                return u;
            }
        }
        return null;
    }

    private static boolean codeMatches(String phone, String code) {
        String sent = smsCodes.get(phone);
        return sent != null && code != null && sent.equals(code.trim());
    }

    private static String modelName(int modelSeq) {
        for (Brand br : data.brands) {
            for (Model md : br.models) {
                if (md.modelSeq == modelSeq) {
                    return br.breandName + " " + md.modelName;
                }
            }
        }
        return "";
    }

    private static Station station(int seq) {
        for (Station s : data.stations) {
            if (s.stationSeq == seq) {
                return s;
            }
        }
        return null;
    }

    /** The stake with this number or this QR code. */
    private static Stake stake(int seq, String qr) {
        for (Station s : data.stations) {
            for (Stake k : s.stakes) {
                if (k.stakeSeq == seq || k.qrcode.equals(qr)) {
                    return k;
                }
            }
        }
        return null;
    }

    // ---- replies and values ----

    private static Map<String, Object> ok(String message) {
        return fail("0", message);
    }

    /** An EvreadyAPI reply with the given status text. */
    private static Map<String, Object> fail(String status, String message) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("status", status);
        r.put("message", message);
        r.put("systime", fmt(now()));
        return r;
    }

    /** ok(message) when err is null, else a failure with err ("30006": no amount yet). */
    private static Map<String, Object> done(String err, String message) {
        if (err == null) {
            return ok(message);
        }
        return err.equals("30006") ? fail("30006", "金额未计算") : fail("-1", err);
    }

    private static Map<String, Object> withData(String message, Object d) {
        Map<String, Object> r = ok(message);
        r.put("data", d);
        return r;
    }

    private static Map<String, Object> list(List<?> rows) {
        Map<String, Object> r = ok("");
        r.put("listSize", String.valueOf(rows.size()));
        r.put("dataList", rows);
        return r;
    }

    private static Map<String, Object> bean(int status, String message) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("status", status);
        r.put("message", message);
        return r;
    }

    private static String str(JsonObject b, String name) {
        JsonElement e = b.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static int intOr(JsonObject b, String name, int dflt) {
        return (int) longOr(b, name, dflt);
    }

    private static long longOr(JsonObject b, String name, long dflt) {
        String s = str(b, name);
        if (s == null) {
            return dflt;
        }
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /**
     * The machine's clock. Read through Date because Robolectric redirects direct
     * System.currentTimeMillis() calls of classes it loads (tests may start the server there).
     */
    private static long now() {
        return new Date().getTime();
    }

    /** yyyyMMddHHmmss; null for 0 (not set). */
    private static String fmt(long ms) {
        return ms == 0 ? null : new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(ms));
    }

    private static String dayOf(long ms) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(ms));
    }

    private static long parseTime(String s) {
        if (s == null || s.length() < 14) {
            return -1;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
            f.setLenient(false);
            return f.parse(s.substring(0, 14)).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
