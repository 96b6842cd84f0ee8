/*
 * Stand-in for the upgrade SDK's update server (host update.example in the code): answers the
 * update request (authkey + data = URL-safe Base64 JSON, see EncodeUtil) from the version it was
 * given by release(), and serves that version's full APK and patch under /upgrade/files/.
 * The patch is offered only to clients whose old_md5 (installed APK as built) is the patch's base.
 */
package com.standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaltetor.commonlib.utils.EncodeUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class UpgradeHandler {
    private static final Gson GSON = new Gson();
    private static Map<String, Object> release;
    private static final Map<String, byte[]> files = new HashMap<>();
    private static String patchBaseMd5;

    private UpgradeHandler() {
    }

    static void register(HttpServer server) {
        server.createContext("/upgrade/api/index", UpgradeHandler::check);
        server.createContext("/upgrade/files/", UpgradeHandler::file);
    }

    /**
     * Publishes a version: its code, name, level (1 normal, 2 forced), change log, full APK and,
     * when patch is not null, the patch from the APK patchBase to it.
     */
    public static synchronized void release(int version, String userVersion, int updateLevel, String updatelog,
                                            byte[] apk, byte[] patch, byte[] patchBase) {
        String base = StandInServer.url() + "/upgrade/files/";
        Map<String, Object> data = new HashMap<>();
        data.put("updatetype", "update");
        data.put("version", String.valueOf(version));
        data.put("user_version", userVersion);
        data.put("update_level", updateLevel);
        data.put("updatelog", updatelog);
        data.put("filename", "app-" + version + ".apk");
        data.put("downurl", base + data.get("filename"));
        data.put("md5", md5(apk));
        data.put("filesize", String.valueOf(apk.length));
        files.clear();
        files.put((String) data.get("filename"), apk);
        patchBaseMd5 = patch == null ? null : md5(patchBase);
        if (patch != null) {
            data.put("diff_filename", "app-" + version + ".patch");
            data.put("diff_downurl", base + data.get("diff_filename"));
            data.put("diff_file_md5", md5(patch));
            data.put("diff_check_merge_md5", md5(apk));
            data.put("diff_filesize", patch.length);
            files.put((String) data.get("diff_filename"), patch);
        }
        release = data;
    }

    private static synchronized void check(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInServer.parseForm(
                new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8));
        if (!EncodeUtil.AUTH_KEY.equals(form.get("authkey")) || form.get("data") == null) {
            StandInServer.reply(exchange, 200, "{\"code\":403,\"msg\":\"bad authkey or data\"}");
            return;
        }
        JsonObject request = GSON.fromJson(new String(Base64.getUrlDecoder().decode(form.get("data")),
                StandardCharsets.UTF_8), JsonObject.class);
        if (release == null || Integer.parseInt((String) release.get("version")) <= request.get("version").getAsInt()) {
            StandInServer.reply(exchange, 200, "{\"code\":304,\"msg\":\"already the newest version\"}");
            return;
        }
        Map<String, Object> data = new HashMap<>(release);
        if (patchBaseMd5 == null || !patchBaseMd5.equals(request.get("old_md5").getAsString())) {
            data.keySet().removeIf(key -> key.startsWith("diff_"));
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", 200);
        answer.put("msg", "ok");
        answer.put("data", data);
        StandInServer.reply(exchange, 200, GSON.toJson(answer));
    }

    private static synchronized void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = files.get(path.substring(path.lastIndexOf('/') + 1));
        if (body == null) {
            StandInServer.reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            StandInServer.reply(exchange, 200, "application/vnd.android.package-archive", body);
        }
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
