/*
 * Stand-in for the app's own server (com.zalritra.appfleet) under /appfleet/: the user
 * and fortune API (requests and answers encrypted with SecJob as the app's request stack does)
 * and the plain H5 pages the app opens, which call the app's JS bridge "constellation".
 */
package com.standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.zalritra.encrypt.SecJob;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppFleetHandler implements HttpHandler {
    public static final String CONTEXT = "/appfleet/";
    private static final String[] SIGNS = {"aries", "taurus", "gemini", "cancer", "leo", "virgo",
            "libra", "scorpio", "sagittarius", "capricorn", "aquarius", "pisces"};
    private static final String[] SUMMARIES = {"适合主动出击，把握新机会。", "稳扎稳打，收获踏实。",
            "沟通顺畅，灵感不断。", "多陪伴家人，心情温暖。", "表现欲强，容易获得认可。",
            "注重细节，工作效率高。", "人缘不错，适合社交。"};
    private static final Gson GSON = new Gson();
    private final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
        try {
            switch (path) {
                case "api/user/info":
                    answer(exchange, users.get(query(exchange).get("userId")));
                    break;
                case "api/user/save":
                    saveUser(exchange);
                    break;
                case "api/fortune/data":
                    answer(exchange, fortune(LocalDate.parse(query(exchange).get("date"))));
                    break;
                case "h5/fortune.html":
                    page(exchange, "今日运势", "<div id='user'></div><div id='fortune'></div>"
                            + "<script>function setUserInfo(u){document.getElementById('user').innerText=u?u.nickName:'';}"
                            + "function setFortuneData(d){document.getElementById('fortune').innerText=d?d.summary:'';}"
                            + "setFortuneData(JSON.parse(constellation.getConstellationDataForWeb()||'null'));</script>");
                    break;
                case "h5/pair.html":
                    page(exchange, "星座配对", "<p id='me'></p><a href='#' onclick=\"constellation.startWebViewActivity(1,"
                            + "location.origin+'/appfleet/calendar/agreement.html','用户服务协议')\">协议</a>"
                            + "<script>var u=JSON.parse(constellation.getUserInfo()||'null');"
                            + "document.getElementById('me').innerText=u&&u.nickName?u.nickName:'未设置';"
                            + "if(!u||!u.nickName)constellation.showSettingDialog();</script>");
                    break;
                case "calendar/privacy.html":
                    page(exchange, "隐私保护政策", "<p>我们仅在提供服务所需的范围内使用您的信息。</p>");
                    break;
                case "calendar/agreement.html":
                    page(exchange, "用户服务协议", "<p>使用本应用即表示您同意本协议。</p>");
                    break;
                default:
                    StandInServer.reply(exchange, 404, "{}");
            }
        } catch (RuntimeException e) {
            StandInServer.reply(exchange, 400, "{}");
        }
    }

    /** The GET parameters the client encrypted into ?param=. */
    private static Map<String, String> query(HttpExchange exchange) {
        String param = StandInServer.parseForm(exchange.getRequestURI().getRawQuery()).get("param");
        return StandInServer.parseForm(SecJob.decryptString(null, param));
    }

    private void saveUser(HttpExchange exchange) throws IOException {
        JsonObject envelope = GSON.fromJson(new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8), JsonObject.class);
        Map<String, String> user = GSON.fromJson(SecJob.decryptString(null, envelope.get("data").getAsString()),
                new TypeToken<LinkedHashMap<String, String>>() { }.getType());
        String nick = user.get("nickName");
        if (nick == null || nick.isEmpty()) {
            StandInServer.reply(exchange, 200, "application/json",
                    SecJob.encryptString(null, "{\"code\":400,\"msg\":\"昵称不能为空\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String userId = user.get("userId");
        if (userId == null || userId.isEmpty() || !users.containsKey(userId)) {
            userId = "u" + nextId.getAndIncrement();
        }
        user.put("userId", userId);
        users.put(userId, user);
        answer(exchange, user);
    }

    private static Map<String, Object> fortune(LocalDate date) {
        Map<String, Object> signs = new LinkedHashMap<>();
        for (int i = 0; i < SIGNS.length; i++) {
            int seed = date.getDayOfYear() + i * 5;
            Map<String, Object> sign = new LinkedHashMap<>();
            sign.put("key", SIGNS[i]);
            sign.put("score", 60 + seed * 7 % 40);
            sign.put("summary", SUMMARIES[seed % SUMMARIES.length]);
            signs.put(SIGNS[i], sign);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("serverDate", date.toString());
        data.put("week", "本周宜：学习、出行");
        data.put("calculate", "幸运数字 " + (date.getDayOfMonth() % 9 + 1));
        data.put("tips", "保持好心情");
        data.put("signs", signs);
        return data;
    }

    private static void answer(HttpExchange exchange, Object data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 200);
        body.put("msg", "ok");
        body.put("data", data);
        StandInServer.reply(exchange, 200, "application/json",
                SecJob.encryptString(null, GSON.toJson(body)).getBytes(StandardCharsets.UTF_8));
    }

    private static void page(HttpExchange exchange, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        StandInServer.reply(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
