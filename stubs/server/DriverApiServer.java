// Replacement of the driver API server, which can't be had here: a small working server on
// 127.0.0.1 that serves the five endpoints the app calls (driver_signin, openOrders, acceptOrder,
// driverOrders, changeOrderStatus) on the drivers and orders of driver-api.json, kept in memory.
// Settings: stub.port (8080), stub.data (stubs/server/driver-api.json).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverApiServer {
    private final JSONArray drivers;
    private final JSONArray orders;
    /** api_token given at sign-in -> the driver it belongs to. */
    private final Map<String, JSONObject> tokens = new HashMap<>();

    public DriverApiServer(JSONObject data) throws JSONException {
        drivers = data.getJSONArray("drivers");
        orders = data.getJSONArray("orders");
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("stub.port", "8080"));
        String file = System.getProperty("stub.data", "stubs/server/driver-api.json");
        DriverApiServer api = new DriverApiServer(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", api::handle);
        server.start();
        System.out.println("Driver API stub on http://127.0.0.1:" + port + "/api");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        String reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = answer(endpoint, new JSONObject(body.isEmpty() ? "{}" : body)).toString();
        } catch (JSONException e) {
            reply = "{\"status\":false,\"message\":\"Bad request\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply to one call of endpoint with the request's JSON body. */
    public synchronized JSONObject answer(String endpoint, JSONObject request) throws JSONException {
        boolean ar = !"en".equals(request.optString("lang"));
        if (endpoint.equals("driver_signin")) {
            for (int i = 0; i < drivers.length(); i++) {
                JSONObject driver = drivers.getJSONObject(i);
                if (driver.getString("email").equals(request.optString("email"))
                        && driver.getString("password").equals(request.optString("password"))) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, driver);
                    JSONObject data = new JSONObject().put("id", driver.getString("id"))
                            .put("username", driver.getString("username")).put("api_token", token);
                    return reply(true, ar ? "تم تسجيل الدخول بنجاح" : "Logged in successfully").put("data", data);
                }
            }
            return reply(false, ar ? "البريد الإلكتروني أو كلمة المرور غير صحيحة" : "Wrong email or password");
        }
        JSONObject driver = tokens.get(request.optString("api_token"));
        if (driver == null) {
            return reply(false, ar ? "يرجى تسجيل الدخول" : "Please log in");
        }
        String driverId = driver.getString("id");
        JSONObject order = find(request.optString("order_id"));
        switch (endpoint) {
            case "openOrders":
                return list(ar, "open_orders", "1", "");
            case "driverOrders":
                return list(ar, "driver_orders", null, driverId);
            case "acceptOrder":
                if (order == null || !order.getString("status").equals("1") || !order.getString("driver_id").isEmpty()) {
                    return reply(false, ar ? "الطلب غير متاح" : "This order is not available");
                }
                order.put("status", "2").put("driver_id", driverId);
                return reply(true, ar ? "تم قبول الطلب" : "Order accepted");
            case "changeOrderStatus":
                int status = request.optInt("status", -1);
                if (order == null || !order.getString("driver_id").equals(driverId) || status < 2 || status > 5) {
                    return reply(false, ar ? "لا يمكن تغيير حالة هذا الطلب" : "This order's status can't be changed");
                }
                order.put("status", String.valueOf(status));
                return reply(true, ar ? "تم تغيير حالة الطلب" : "Order status changed");
            default:
                return reply(false, "Unknown endpoint: " + endpoint);
        }
    }

    private JSONObject find(String id) throws JSONException {
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("id").equals(id)) {
                return orders.getJSONObject(i);
            }
        }
        return null;
    }

    /** The orders with the given status (any when null) and driver, under key in data. */
    private JSONObject list(boolean ar, String key, String status, String driverId) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if ((status == null || order.getString("status").equals(status)) && order.getString("driver_id").equals(driverId)) {
                found.put(order);
            }
        }
        return reply(true, ar ? "تم" : "Done").put("data", new JSONObject().put(key, found));
    }

    private static JSONObject reply(boolean status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }
}
