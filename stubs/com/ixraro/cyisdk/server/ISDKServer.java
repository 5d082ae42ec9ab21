/*
 * Stand-in for the SDK's backend: the account server (guest, Facebook/Google sign-in, e-mail accounts and the
 * mail they receive, takeover codes), the pay server with its Play-store check, the BI log, the agreement text
 * and push registration. One HTTP server on loopback, all state in memory; the protocol is the one the SDK
 * speaks: POST <path> with a JSON body, a JSON reply with code (0 = done), msg and the path's fields.
 */
package com.ixraro.cyisdk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ISDKServer {
    /** The catalogue: goods_id, goods_register_id, goods_name, goods_describe, goods_price, goods_number, type. */
    private static final String[][] GOODS = {
        {"g1001", "1001", "Gem Pouch", "10 gems", "1100", "10", "4001"},
        {"g1002", "1002", "Gem Chest", "30 gems", "3300", "30", "4001"},
        {"g1003", "1003", "Monthly Card", "10 gems a day for 30 days", "5500", "1", "4002"},
        {"g1004", "1004", "Star Pack", "100 gems and a rare jersey", "11000", "1", "4002"},
    };
    private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static final class Account {
        final String cyid;
        String email = "", fbOid = "", googleOid = "", password = "", takeoverCode, takeoverPassword;

        Account(String cyid) {
            this.cyid = cyid;
        }
    }

    private static final class Order {
        final String id, goodsId, price;
        final Account account;
        boolean paid, delivered;

        Order(String id, Account account, String goodsId, String price) {
            this.id = id;
            this.account = account;
            this.goodsId = goodsId;
            this.price = price;
        }
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final int port;
    private final SecureRandom random = new SecureRandom();
    private final List<String> lines = new ArrayList<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, Account> guests = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> mailCodes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<JsonObject> biLog = new ArrayList<>();
    private int nextAccount = 10000001, nextDevice = 1, nextOrder = 100001, nextPost = 1, nextRequest = 1;
    private volatile boolean paid;
    private volatile String lastCode;
    private HttpServer http;

    public ISDKServer(int port) {
        this.port = port;
    }

    public void start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("backend stand-in cannot listen on 127.0.0.1:" + port, e);
        }
        http.createContext("/", this::exchange);
        http.start();
        log("listening on http://127.0.0.1:" + port + "/");
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** What the Play-store stand-in answers when a payment is checked. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String lastMailedCode() {
        return lastCode;
    }

    public List<String> lines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = handle(path, body).toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject handle(String path, String body) {
        JsonObject reply;
        try {
            JsonElement parsed = JsonParser.parseString(body);
            reply = parsed.isJsonObject() ? route(path, parsed.getAsJsonObject()) : reply(400, "invalid JSON body");
        } catch (JsonParseException e) {
            reply = reply(400, "invalid JSON body");
        } catch (Fail f) {
            reply = reply(f.code, f.getMessage());
        } catch (IllegalArgumentException e) {
            reply = reply(400, "bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            reply = reply(500, "server error: " + e);
        }
        log(path + " " + body.trim() + " -> " + reply);
        return reply;
    }

    private JsonObject route(String path, JsonObject b) {
        switch (path) {
            case "device/init" -> {
                return with(ok(), "deviceid", devices.computeIfAbsent(str(b, "device"), k -> "D" + nextDevice++));
            }
            case "login/guest" -> {
                return newSession(guests.computeIfAbsent(str(b, "deviceid"), k -> newAccount()));
            }
            case "login/third" -> {
                String oid = oid(str(b, "type"), str(b, "deviceid"));
                Account a = byOid(oid);
                if (a == null) link(a = newAccount(), oid);
                return newSession(a);
            }
            case "login/token" -> {
                return accountReply(session(b), str(b, "cysid"));
            }
            case "bind/third" -> {
                Account a = session(b);
                String oid = oid(str(b, "type"), str(b, "deviceid"));
                Account owner = byOid(oid);
                if (owner != null && owner != a) return reply(203, "this account is already bound to another user");
                link(a, oid);
                return with(accountReply(a, str(b, "cysid")), "oid", oid);
            }
            case "email/code" -> {
                String email = email(b), type = str(b, "sendtype");
                if (type.equals("3") && byEmail(email) != null) return reply(201, "email already registered");
                if (type.equals("4") && byEmail(email) == null) return reply(101, "email not registered");
                String code = String.format("%06d", random.nextInt(1_000_000));
                mailCodes.put(email, code);
                lastCode = code;
                log("mail to " + email + ": your verification code is " + code);
                return reply(0, "code sent");
            }
            case "email/register" -> {
                String email = email(b), cysid = str(b, "cysid");
                if (!codeMatches(email, str(b, "verifycode"))) return reply(102, "wrong verification code");
                if (byEmail(email) != null) return reply(201, "email already registered");
                Account a = cysid.isEmpty() ? newAccount() : session(b);
                a.email = email;
                a.password = str(b, "password");
                mailCodes.remove(email);
                return cysid.isEmpty() ? newSession(a) : accountReply(a, cysid);
            }
            case "email/login" -> {
                Account a = byEmail(str(b, "email"));
                if (a == null) return reply(101, "email not registered");
                if (!a.password.equals(str(b, "password"))) return reply(103, "wrong password");
                String cysid = str(b, "cysid");
                if (cysid.isEmpty()) return newSession(a);
                if (session(b) != a) return reply(202, "email is bound to another account");
                return accountReply(a, cysid);
            }
            case "email/password" -> {
                String email = str(b, "email");
                Account a = byEmail(email);
                if (a == null) return reply(101, "email not registered");
                if (!codeMatches(email, str(b, "verifycode"))) return reply(102, "wrong verification code");
                a.password = str(b, "password");
                mailCodes.remove(email);
                return reply(0, "Password changed, please log in again");
            }
            case "account/bindinfo" -> {
                Account a = session(b);
                return with(ok(), "info", with(new JsonObject(), "email", a.email, "facebook", a.fbOid, "google", a.googleOid));
            }
            case "takeover/create" -> {
                Account a = session(b);
                a.takeoverCode = newTakeoverCode();
                a.takeoverPassword = str(b, "password");
                log("takeover code for " + a.cyid + ": " + a.takeoverCode);
                return with(ok(), "takeover_code", a.takeoverCode);
            }
            case "takeover/password" -> {
                Account a = session(b);
                if (a.takeoverCode == null) return reply(105, "no takeover code");
                a.takeoverPassword = str(b, "password");
                return ok();
            }
            case "takeover/login" -> {
                String code = str(b, "takeover_code");
                Account a = find(x -> code.equals(x.takeoverCode));
                if (a == null || !a.takeoverPassword.equals(str(b, "password")))
                    return reply(106, "wrong takeover code or password");
                return newSession(a);
            }
            case "goods/list" -> {
                JsonArray goods = new JsonArray();
                for (String[] g : GOODS)
                    goods.add(with(new JsonObject(), "goods_id", g[0], "goods_register_id", Integer.parseInt(g[1]),
                            "goods_name", g[2], "goods_describe", g[3], "goods_price", g[4], "goods_number", g[5],
                            "type", Integer.parseInt(g[6])));
                return with(ok(), "goods", goods);
            }
            case "pay" -> {
                Account a = session(b);
                String[] g = null;
                for (String[] x : GOODS) if (x[0].equals(str(b, "goodsId"))) g = x;
                if (g == null || !sameNumber(g[1], str(b, "goodsRegistId")) || !sameNumber(g[4], str(b, "goodsPrice")))
                    return reply(3002, "goods not found or wrong price");
                Order o = new Order("O" + nextOrder++, a, g[0], g[4]);
                orders.add(o);
                if (!paid) return with(reply(3001, "payment not completed"), "order_id", o.id);
                o.paid = true;
                deliver(o);
                return with(ok(), "order_id", o.id);
            }
            case "pay/patch" -> {
                Account a = session(b);
                JsonArray done = new JsonArray();
                for (Order o : orders) {
                    if (o.account != a) continue;
                    if (!o.paid && paid) o.paid = true;
                    if (o.paid && !o.delivered) {
                        deliver(o);
                        done.add(with(new JsonObject(), "order_id", o.id, "goods_id", o.goodsId, "price", o.price));
                    }
                }
                return with(ok(), "orders", done);
            }
            case "agreement" -> {
                String game = str(b, "gameid");
                return with(ok(), "xieyi", "Terms of Service for game " + game + ". By playing game " + game
                        + " you agree to these terms and to our handling of your account data. Purchases are final"
                        + " once the items are delivered. Accounts used for cheating or fraud may be suspended.");
            }
            case "push/register" -> {
                return with(ok(), "token", "push-" + sha1("push:" + str(b, "deviceid")));
            }
            case "facebook/share" -> {
                session(b);
                String image = str(b, "image");
                int size = image.isEmpty() ? 0 : Base64.getMimeDecoder().decode(image).length;
                String id = "post_" + nextPost++;
                log("facebook share \"" + str(b, "title") + "\" with image of " + size + " bytes: " + id);
                return with(ok(), "post_id", id);
            }
            case "facebook/invite" -> {
                session(b);
                return with(ok(), "request_id", "req_" + nextRequest++);
            }
            case "facebook/friends" -> {
                Account a = session(b);
                if (a.fbOid.isEmpty()) return reply(90003, "{\"status\":-1003,\"msg\":\"no facebook account\"}");
                JsonArray friends = new JsonArray();
                for (Account x : accounts)
                    if (x != a && !x.fbOid.isEmpty()) friends.add(with(new JsonObject(), "cyid", x.cyid, "fb_oid", x.fbOid));
                return with(ok(), "friends", friends);
            }
            case "mbi/log" -> {
                biLog.add(b);
                return ok();
            }
            default -> {
                return reply(404, "unknown path " + path);
            }
        }
    }

    private Account newAccount() {
        Account a = new Account(String.valueOf(nextAccount++));
        accounts.add(a);
        return a;
    }

    private JsonObject newSession(Account a) {
        byte[] id = new byte[16];
        random.nextBytes(id);
        String cysid = HexFormat.of().formatHex(id);
        sessions.put(cysid, a);
        return accountReply(a, cysid);
    }

    private static JsonObject accountReply(Account a, String cysid) {
        return with(ok(), "cyid", a.cyid, "cysid", cysid, "email", a.email, "fb_oid", a.fbOid, "google_oid", a.googleOid);
    }

    private Account session(JsonObject b) {
        Account a = sessions.get(str(b, "cysid"));
        if (a == null) throw new Fail(104, "session expired");
        return a;
    }

    private Account find(Predicate<Account> test) {
        for (Account a : accounts) if (test.test(a)) return a;
        return null;
    }

    private Account byEmail(String email) {
        return email.isEmpty() ? null : find(a -> email.equals(a.email));
    }

    private Account byOid(String oid) {
        return find(a -> oid.equals(a.fbOid) || oid.equals(a.googleOid));
    }

    /** The stand-in's Facebook/Google identity of this device. */
    private static String oid(String type, String deviceid) {
        if (!type.equals("facebook") && !type.equals("google")) throw new Fail(400, "unknown type " + type);
        return type + "_" + sha1(type + deviceid).substring(0, 16);
    }

    private static void link(Account a, String oid) {
        if (oid.startsWith("facebook_")) a.fbOid = oid;
        else a.googleOid = oid;
    }

    private static String email(JsonObject b) {
        String email = str(b, "email");
        if (email.isEmpty()) throw new Fail(400, "email required");
        return email;
    }

    private boolean codeMatches(String email, String code) {
        return code.equals(mailCodes.get(email));
    }

    private String newTakeoverCode() {
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 10; i++) sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            String code = sb.toString();
            if (find(a -> code.equals(a.takeoverCode)) == null) return code;
        }
    }

    private void deliver(Order o) {
        o.delivered = true;
        log("order " + o.id + " delivered");
    }

    private void log(String s) {
        String line = "[backend] " + s;
        synchronized (lines) {
            lines.add(line);
            System.out.println(line);
        }
    }

    private static JsonObject ok() {
        return reply(0, "ok");
    }

    private static JsonObject reply(int code, String msg) {
        return with(new JsonObject(), "code", code, "msg", msg);
    }

    private static JsonObject with(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) o.add(k, e);
            else if (v instanceof Number n) o.addProperty(k, n);
            else o.addProperty(k, String.valueOf(v));
        }
        return o;
    }

    private static String str(JsonObject b, String k) {
        JsonElement e = b.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean sameNumber(String a, String b) {
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b.trim())) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String sha1(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
