/*
 * Stand-in for the statistics server of the com.pelvivia SDK (its host in the code is a
 * placeholder). Served under /wlb/index.php?action=...; the SDK is pointed here by the system
 * property pelvivia.server = StandInServer.url() + "/wlb".
 * It decodes the form data the way the SDK encodes it (url-encoded twice, Base64 of the json plus
 * the project name XOR-ed with md5(appKey), md5 sign), keeps what it gets, and answers guid,
 * config and hot-app requests from the data it holds.
 */
package com.standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class WlbStatsHandler implements HttpHandler {
    /** Projects registered with the server and their app keys: the app's own and the SDK's. */
    private static final Map<String, String> APP_KEYS = new ConcurrentHashMap<>();
    /** Decoded request bodies per action, each with its "project". */
    private static final Map<String, List<JSONObject>> RECEIVED = new ConcurrentHashMap<>();
    /** Devices by guid: their gsign and last identifiers. */
    private static final Map<String, JSONObject> DEVICES = new ConcurrentHashMap<>();
    private static final List<String> HOT_APPS = new ArrayList<>();
    private static volatile boolean sScreenAngle;

    static {
        registerProject("constellation", "placeholder_appkey");
        registerProject("mbangsdk", "YOUR_APP_KEY");
        HOT_APPS.add("com.android.chrome");
        HOT_APPS.add("com.runji.constellation");
    }

    public static void registerProject(String project, String appKey) {
        APP_KEYS.put(project, appKey);
    }

    /** What the server took for an action, oldest first. */
    public static List<JSONObject> received(String action) {
        List<JSONObject> list = RECEIVED.get(action);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list);
    }

    /** The events a project uploaded (action sendData), oldest first. */
    public static List<JSONObject> events(String project) {
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject body : received("sendData")) {
            JSONArray array = body.optJSONArray("events");
            for (int i = 0; array != null && project.equals(body.optString("project")) && i < array.length(); i++) {
                events.add(array.optJSONObject(i));
            }
        }
        return events;
    }

    public static void setScreenAngle(boolean screenAngle) {
        sScreenAngle = screenAngle;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String action = StandInServer.parseForm(exchange.getRequestURI().getRawQuery()).get("action");
        Map<String, String> form = StandInServer.parseForm(
                new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8));
        String project = form.get("project");
        JSONObject reply = new JSONObject();
        try {
            if ("cheatAppList".equals(action)) {
                reply.put("code", 0).put("data", new JSONArray(HOT_APPS));
                record(action, new JSONObject(form));
            } else if (project == null || !APP_KEYS.containsKey(project)) {
                reply.put("code", 401).put("msg", "unknown project");
            } else if ("serverConf".equals(action)) {
                reply.put("code", 0).put("data", new JSONObject().put("screenAngle", sScreenAngle));
                record(action, new JSONObject(form));
            } else {
                JSONObject body = decode(form, project, !action.startsWith("guid"));
                if (body == null) {
                    reply.put("code", 400).put("msg", "bad data or sign");
                } else {
                    body.put("project", project);
                    answer(action, body, reply);
                }
            }
        } catch (Exception e) {
            StandInServer.reply(exchange, 500, "{\"code\":500}");
            return;
        }
        StandInServer.reply(exchange, 200, reply.toString());
    }

    private static void answer(String action, JSONObject body, JSONObject reply) throws Exception {
        if ("guidCreate".equals(action)) {
            String guid = UUID.randomUUID().toString().replace("-", "");
            DEVICES.put(guid, body.put("gsign", md5(guid + body.optString("uid"))));
            reply.put("code", 0).put("data", new JSONObject().put("guid", guid)
                    .put("gsign", body.getString("gsign")).put("channel", body.optString("channel")));
        } else if ("guidUpdate".equals(action)) {
            JSONObject device = DEVICES.get(body.optString("guid"));
            if (device == null || !device.optString("gsign").equals(body.optString("gsign"))) {
                reply.put("code", 404).put("msg", "unknown guid");
                return;
            }
            DEVICES.put(body.getString("guid"), body.put("channel", device.optString("channel")));
            reply.put("code", 0).put("data", new JSONObject().put("guid", body.getString("guid"))
                    .put("gsign", body.getString("gsign")).put("channel", device.optString("channel")));
        } else {
            reply.put("code", 0).put("msg", "ok");
            if ("sendData".equals(action) && body.has("active_type")) {
                reply.put("activeConfig", new JSONObject().put("newlyThrottleSeconds", 10)
                        .put("activeThrottleSeconds", 30).put("newlyActiveIntervalSeconds", 2 * 24 * 3600));
            }
        }
        record(action, body);
    }

    private static void record(String action, JSONObject body) {
        List<JSONObject> list = RECEIVED.get(action);
        if (list == null) {
            RECEIVED.put(action, list = new java.util.concurrent.CopyOnWriteArrayList<>());
        }
        list.add(body);
    }

    /** The json the SDK packed, or null when the sign or the key does not fit. */
    private static JSONObject decode(Map<String, String> form, String project, boolean signed) throws Exception {
        String data = form.get("data");
        if (data == null) return null;
        data = URLDecoder.decode(data, "UTF-8");
        if (signed && !md5(data).equals(form.get("sign"))) return null;
        byte[] bytes = Base64.getMimeDecoder().decode(data);
        String key = md5(APP_KEYS.get(project));
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ key.charAt(i % key.length()));
        }
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (!text.endsWith(project)) return null;
        return new JSONObject(text.substring(0, text.length() - project.length()));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
