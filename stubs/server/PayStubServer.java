/*
 * Stand-in for the app's pay API server (not the real billing service). It serves countries,
 * pay modes, pay channels and member plans from a JSON data file (pay-data.json), and records
 * the orders the app creates in memory. It never takes payment: every order stays unpaid.
 * The paths and fields are written from the app's own calls (VipCenterService, MorePayments,
 * MoreCountry, CreditCardPay and VipCenter screens).
 *
 * Run: java -cp gson-2.10.1.jar:<classes> payserver.PayStubServer [port=8089] [dataFile]
 */
package payserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PayStubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final HttpServer httpServer;
    /** Each path's own handler, so a test that replaced the path's context can put it back. */
    public final Map<String, HttpHandler> handlers = new HashMap<>();
    private final JsonObject data;
    /** Orders in creation order, keyed by orderNo. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** deviceId -> the pay mode it last created an order with. */
    private final Map<String, JsonObject> lastUsedMode = new HashMap<>();
    private long orderCounter = 0;

    private PayStubServer(int port, String dataPath) throws IOException {
        data = JsonParser.parseString(Files.readString(Path.of(dataPath), StandardCharsets.UTF_8)).getAsJsonObject();
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.createContext("/", ex -> sendError(ex, 404, "not found"));
        route("/api/pay/v1/country/list", this::countryList);
        route("/api/pay/v1/channel-pay-mode/list", this::channelPayModeList);
        route("/api/pay/v1/pay-channel/list", this::payChannelList);
        route("/api/pay/v1/pay-order/create", this::createOrder);
        route("/api/pay/v1/pay-order/query", this::queryOrder);
        route("/api/pay/v1/pay-order/history", this::orderHistory);
        route("/api/pay/v1/member/info", this::memberInfo);
        route("/api/pay/v1/member-user/info", this::memberUserInfo);
        handlers.put("/pay/page", httpServer.createContext("/pay/page", this::payPage).getHandler());
    }

    public static PayStubServer start(int port, String dataPath) throws IOException {
        PayStubServer server = new PayStubServer(port, dataPath);
        server.httpServer.start();
        return server;
    }

    public void stop() {
        httpServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String dataPath = args.length > 1 ? args[1] : "stubs/server/pay-data.json";
        PayStubServer server = start(port, dataPath);
        System.out.println("pay stand-in server on http://127.0.0.1:" + server.httpServer.getAddress().getPort() + "/");
    }

    // --- API handlers: each takes the request params and returns the envelope's data ---

    /** Thrown by a handler to answer with an error envelope. */
    private static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private interface Api {
        JsonElement handle(Map<String, String> params, HttpExchange ex);
    }

    /** One context per path, so a test can replace a single one. Sub-paths answer 404. */
    private void route(String path, Api api) {
        handlers.put(path, httpServer.createContext(path, ex -> {
            if (!ex.getRequestURI().getPath().equals(path)) {
                sendError(ex, 404, "not found");
                return;
            }
            JsonElement result;
            try {
                result = api.handle(readParams(ex), ex);
            } catch (ApiError e) {
                // HTTP 200, so the app's client reads the envelope and sees the error code.
                sendEnvelope(ex, 200, e.code, e.getMessage(), JsonNull.INSTANCE);
                return;
            }
            sendEnvelope(ex, 200, 200, "success", result);
        }).getHandler());
    }

    private JsonElement countryList(Map<String, String> params, HttpExchange ex) {
        return data.getAsJsonArray("countries");
    }

    private JsonElement channelPayModeList(Map<String, String> params, HttpExchange ex) {
        String code = params.get("countryCode");
        JsonElement country = JsonNull.INSTANCE;
        JsonArray modes = new JsonArray();
        if ("ALL".equals(code)) {
            modes = data.getAsJsonArray("channelPayModes");
        } else {
            JsonObject found = null;
            for (JsonElement c : data.getAsJsonArray("countries")) {
                if (code == null || code.isEmpty() || code.equals(str(c.getAsJsonObject(), "code"))) {
                    found = c.getAsJsonObject();
                    break;
                }
            }
            if (found == null) {
                throw new ApiError(404, "unknown country: " + code);
            }
            country = found;
            for (JsonElement m : data.getAsJsonArray("channelPayModes")) {
                if (Objects.equals(str(found, "code"), str(m.getAsJsonObject(), "countryCode"))) {
                    modes.add(m);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("country", country);
        JsonObject last = lastUsedMode.get(params.get("deviceId"));
        result.add("lastUsePayMode", last == null ? JsonNull.INSTANCE : last);
        // The app puts the last used mode first itself, so it is left out here to be listed once.
        JsonArray listed = new JsonArray();
        for (JsonElement m : modes) {
            if (last == null || !Objects.equals(str(last, "id"), str(m.getAsJsonObject(), "id"))) {
                listed.add(m);
            }
        }
        result.add("channelPayModes", listed);
        return result;
    }

    private JsonElement payChannelList(Map<String, String> params, HttpExchange ex) {
        return data.getAsJsonArray("payChannels");
    }

    private JsonElement createOrder(Map<String, String> params, HttpExchange ex) {
        long totalAmount;
        try {
            totalAmount = Long.parseLong(params.getOrDefault("totalAmount", ""));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "missing or invalid totalAmount");
        }
        String deviceId = params.get("deviceId");
        String memberId = params.get("memberId");
        String channelModeId = params.get("channelModeId");

        String memberName = null;
        for (JsonElement m : data.getAsJsonArray("members")) {
            if (memberId != null && memberId.equals(str(m.getAsJsonObject(), "id"))) {
                memberName = str(m.getAsJsonObject(), "name");
            }
        }
        if (channelModeId != null) {
            for (JsonElement m : data.getAsJsonArray("channelPayModes")) {
                if (channelModeId.equals(str(m.getAsJsonObject(), "id"))) {
                    lastUsedMode.put(deviceId, m.getAsJsonObject());
                }
            }
        }

        String orderNo = String.format("PO%d%04d", System.currentTimeMillis(), ++orderCounter);
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("deviceId", deviceId);
        order.addProperty("type", params.get("type"));
        order.addProperty("channelId", params.get("channelId"));
        order.addProperty("channelModeId", channelModeId);
        order.addProperty("totalAmount", totalAmount);
        order.addProperty("memberId", memberId);
        order.addProperty("memberName", memberName);
        order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.addProperty("payStatus", 0);
        orders.put(orderNo, order);

        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + httpServer.getAddress().getPort();
        }
        JsonObject result = new JsonObject();
        result.addProperty("orderNo", orderNo);
        result.addProperty("payUrl", "http://" + host + "/pay/page?orderNo=" + orderNo);
        return result;
    }

    private JsonElement queryOrder(Map<String, String> params, HttpExchange ex) {
        JsonObject order = orders.get(params.get("orderNo"));
        if (order == null) {
            throw new ApiError(404, "unknown order: " + params.get("orderNo"));
        }
        JsonObject result = new JsonObject();
        result.add("payStatus", order.get("payStatus"));
        result.add("payTime", JsonNull.INSTANCE);
        return result;
    }

    private JsonElement orderHistory(Map<String, String> params, HttpExchange ex) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (Objects.equals(params.get("deviceId"), str(order, "deviceId"))) {
                mine.add(0, order);
            }
        }
        JsonArray result = new JsonArray();
        for (JsonObject order : mine) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"orderNo", "memberName", "totalAmount", "createTime", "payStatus"}) {
                item.add(key, order.get(key));
            }
            result.add(item);
        }
        return result;
    }

    private JsonElement memberInfo(Map<String, String> params, HttpExchange ex) {
        JsonObject result = new JsonObject();
        result.add("members", data.getAsJsonArray("members"));
        return result;
    }

    private JsonElement memberUserInfo(Map<String, String> params, HttpExchange ex) {
        JsonObject result = new JsonObject();
        result.addProperty("type", 0);
        result.add("standardValidEndTime", JsonNull.INSTANCE);
        result.add("premiumValidEndTime", JsonNull.INSTANCE);
        return result;
    }

    /** The page a "more payments" payUrl opens. */
    private void payPage(HttpExchange ex) throws IOException {
        JsonObject order = ex.getRequestURI().getPath().equals("/pay/page")
                ? orders.get(readParams(ex).get("orderNo")) : null;
        if (order == null) {
            send(ex, 404, "text/html; charset=utf-8",
                    "<html><body><h1>Order not found</h1></body></html>");
            return;
        }
        long cents = order.get("totalAmount").getAsLong();
        String memberName = str(order, "memberName");
        String html = "<html><head><meta charset=\"utf-8\"><title>Pay stand-in</title></head><body>"
                + "<h1>Order " + str(order, "orderNo") + "</h1>"
                + "<p>Amount: " + String.format("%d.%02d", cents / 100, Math.abs(cents % 100)) + "</p>"
                + (memberName != null ? "<p>Plan: " + memberName + "</p>" : "")
                + "<p>This is a stand-in pay server: it takes no payment, so the order stays unpaid.</p>"
                + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html);
    }

    // --- helpers ---

    /** Query parameters plus, for a form-urlencoded body, its fields. */
    private static Map<String, String> readParams(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A member as a string (numbers as written, e.g. 3 -> "3"), or null when absent or null. */
    private static String str(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Unknown paths: HTTP 404 with an error envelope. */
    private static void sendError(HttpExchange ex, int code, String msg) throws IOException {
        sendEnvelope(ex, code, code, msg, JsonNull.INSTANCE);
    }

    private static void sendEnvelope(HttpExchange ex, int status, int code, String msg, JsonElement data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data);
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(envelope));
    }

    private static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
