/*
 * Stand-in for the app's API server: a small HTTP server (the JDK's HttpServer and Gson) that answers
 * ApiService from api_data.json. Users are found by token (none, or an unknown one: code 4001), by
 * account and password at login; history is per user (a guest has none); a frozen account answers
 * code 0 with its reason; error-log posts are kept in errors. Tests and
 * the README's start run it on 127.0.0.1 at the port of the api_base_url setting.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    public final JsonObject data = new Gson().fromJson(new InputStreamReader(
            ApiServer.class.getResourceAsStream("/api_data.json"), UTF_8), JsonObject.class);
    public final List<String> errors = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
        JsonObject caller = findUser(exchange.getRequestHeaders().getFirst("token"), null);
        JsonObject answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/api/user/info":
                answer = userAnswer(findUser(params.get("token"), null), 4001, "请重新登录");
                break;
            case "/api/user/login":
                answer = userAnswer(findUser(params.get("account"), params.get("password")), 0, "账号或密码错误");
                break;
            case "/api/user/history":
                JsonObject history = new JsonObject();
                history.add("data", caller == null ? new JsonArray() : caller.get("history"));
                answer = caller != null && caller.has("frozen") ? reply(0, caller.get("frozen").getAsString(), null)
                        : reply(1, "ok", history);
                break;
            case "/api/category":
                answer = data.has("categories") ? reply(1, "ok", data.get("categories")) : reply(0, "暂无分类", null);
                break;
            case "/api/error/record":
                errors.add(params.get("msg"));
                answer = reply(1, "ok", null);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = answer.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** With a password: the user of that account and password; without: the user of that token. */
    private JsonObject findUser(String key, String password) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            String token = user.getAsJsonObject("userinfo").get("token").getAsString();
            boolean match = password == null ? token.equals(key)
                    : user.get("account").getAsString().equals(key) && user.get("password").getAsString().equals(password);
            if (key != null && !key.isEmpty() && match) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject userAnswer(JsonObject user, int failCode, String failMsg) {
        if (user == null) {
            return reply(failCode, failMsg, null);
        }
        if (user.has("frozen")) {
            return reply(0, user.get("frozen").getAsString(), null);
        }
        JsonObject login = new JsonObject();
        login.add("userinfo", user.get("userinfo"));
        return reply(1, "ok", login);
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return params;
    }
}
