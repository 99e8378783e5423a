/*
 * Stand-in for the app's backend (the gateway server of the larger product). One small HTTP
 * server on 127.0.0.1 at a free port serves every path the app calls from in-memory state seeded
 * by the run's data: NFC card orders and their status, TSM signatures, pay ways, module info,
 * ads, user info and account. The app reaches it through its config (the base URL of the
 * strategy key), set by the run.
 */
package com.torderix.metro.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    /** card_status after a sync of operate_type + operate_status. */
    private static final Map<String, Integer> SYNC_STATUS = new HashMap<>();

    static {
        SYNC_STATUS.put("1-2", 4);
        SYNC_STATUS.put("2-1", 5);
        SYNC_STATUS.put("2-2", 6);
        SYNC_STATUS.put("2-3", 3);
        SYNC_STATUS.put("3-1", 7);
        SYNC_STATUS.put("6-1", 10);
        SYNC_STATUS.put("6-2", 9);
    }

    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final HttpServer server;
    private final byte[] signKey;
    /** Cards by order number, in order of opening. */
    private final Map<String, Map<String, Object>> cards = new LinkedHashMap<>();
    /** Paths that answer HTTP 500 until removed. */
    public final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());
    /** Every request as "path body", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private int orderSeq;

    /**
     * seedJson: {"user":{...}, "account":{...}, "pay_ways":[...], "modules":{page:[groups]},
     * "adverts":[{"ad_space_id":..,"advert_list":[..]}], "sign_key":"..."}.
     */
    public BackendServer(String seedJson) throws IOException {
        seed = new JsonParser().parse(seedJson).getAsJsonObject();
        signKey = (seed.has("sign_key") ? seed.get("sign_key").getAsString() : "tsm").getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized Map<String, Object> getCard(String orderNo) {
        return cards.get(orderNo);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = read(exchange.getRequestBody());
        requests.add(path + " " + body);
        JsonObject params = body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
        if (failing.contains(path)) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        Map<String, Object> answer;
        synchronized (this) {
            answer = answer(path, params, exchange.getRequestHeaders().getFirst("token"));
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> answer(String path, JsonObject params, String token) {
        switch (path) {
            case "bas/trip/v1/nfc/getCardInfo":
                return ok(findCard(str(params, "order_no"), str(params, "device_unique_identifier")));
            case "bas/trip/v1/nfc/openCard":
                return openCard(params);
            case "bas/trip/v1/nfc/syncCardInfo":
                return syncCard(params);
            case "bas/trip/v1/nfc/deleteCard": {
                Map<String, Object> card = cards.get(str(params, "order_no"));
                if (card == null) {
                    return error("404", "订单不存在");
                }
                card.put("card_status", 7);
                card.put("update_time", String.valueOf(System.currentTimeMillis()));
                return ok(null);
            }
            case "bas/trip/v1/getSignature": {
                Map<String, Object> result = new HashMap<>();
                result.put("signature", sign(str(params, "sign_msg")));
                return ok(result);
            }
            case "bmp/user-payment/v1/payment/all-user-payment":
                return ok(seed.get("pay_ways"));
            case "bmp/module/v3/getModuleInfo": {
                JsonObject modules = seed.getAsJsonObject("modules");
                String page = str(params, "page_url");
                return ok(modules != null && modules.has(page) ? modules.get(page) : new ArrayList<>());
            }
            case "bmp/advert/v1/getAdvertInfo":
                return adverts(str(params, "ad_space_ids"));
            case "bmp/user/v1/getUserInfo":
            case "bmp/user/v1/getAccount": {
                JsonObject user = seed.getAsJsonObject("user");
                if (token == null || user == null || !token.equals(str(user, "token"))) {
                    return error("401", "登录已失效");
                }
                return ok(path.endsWith("getUserInfo") ? user : seed.get("account"));
            }
            default:
                return null;
        }
    }

    private Map<String, Object> findCard(String orderNo, String device) {
        if (orderNo != null && !orderNo.isEmpty()) {
            return cards.get(orderNo);
        }
        Map<String, Object> found = null;
        for (Map<String, Object> card : cards.values()) {
            if (device != null && device.equals(card.get("device_unique_identifier"))) {
                found = card;
            }
        }
        return found;
    }

    private Map<String, Object> openCard(JsonObject params) {
        String orderNo = String.format("NFC%08d", ++orderSeq);
        Map<String, Object> card = new HashMap<>();
        for (String key : new String[]{"wallet_id", "terminal_unique_identifier", "package_name", "device_model",
                "device_unique_identifier"}) {
            card.put(key, str(params, key));
        }
        card.put("wallet_type", Integer.parseInt(str(params, "wallet_type")));
        card.put("order_no", orderNo);
        card.put("card_status", 1);
        card.put("creat_time", String.valueOf(System.currentTimeMillis()));
        card.put("update_time", card.get("creat_time"));
        cards.put(orderNo, card);
        Map<String, Object> result = new HashMap<>();
        result.put("order_no", orderNo);
        return ok(result);
    }

    private Map<String, Object> syncCard(JsonObject params) {
        Map<String, Object> card = cards.get(str(params, "order_no"));
        Integer status = SYNC_STATUS.get(str(params, "operate_type") + "-" + str(params, "operate_status"));
        if (card == null || status == null) {
            return error("400", "无效的同步");
        }
        card.put("card_status", status);
        String cardNo = str(params, "card_no");
        if (cardNo != null && !cardNo.isEmpty()) {
            card.put("card_no", cardNo);
        }
        card.put("update_time", String.valueOf(System.currentTimeMillis()));
        return ok(null);
    }

    private Map<String, Object> adverts(String ids) {
        List<JsonElement> result = new ArrayList<>();
        List<String> wanted = ids == null ? new ArrayList<String>() : java.util.Arrays.asList(ids.split(","));
        if (seed.has("adverts")) {
            for (JsonElement space : seed.getAsJsonArray("adverts")) {
                if (wanted.contains(str(space.getAsJsonObject(), "ad_space_id"))) {
                    result.add(space);
                }
            }
        }
        return ok(result);
    }

    /** HMAC-SHA256 of the message with the server's key, Base64. */
    private String sign(String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("errcode", "0");
        answer.put("errmsg", "success");
        answer.put("result", result);
        return answer;
    }

    private static Map<String, Object> error(String code, String msg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("errcode", code);
        answer.put("errmsg", msg);
        return answer;
    }

    private static String str(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
