/*
 * Stand-in for the big-data report server of the report SDK (com.seltarel...bigdatasdk): takes the form
 * posts of /bigdata/index.php?action=clickData, decrypts "data" with the SDK's scheme (SecService), keeps each
 * accepted upload and answers with the SDK's business code ("111" = accepted).
 */
package com.standin.server;

import com.seltarel.light2345.bigdatasdk.SecService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import org.json.JSONObject;

public final class ReportHandler implements HttpHandler {
    /** One accepted upload: its module and the decoded body (header + data). */
    public static final class Upload {
        public final String project;
        public final String module;
        public final JSONObject body;

        Upload(String project, String module, JSONObject body) {
            this.project = project;
            this.module = module;
            this.body = body;
        }
    }

    private static final Map<String, String> APP_KEYS = new ConcurrentHashMap<>();
    private static final List<Upload> UPLOADS = new ArrayList<>();

    /** Makes a project known to the server with its app key; uploads of unknown projects are refused. */
    public static void register(String project, String appKey) {
        APP_KEYS.put(project, appKey);
    }

    public static List<Upload> uploads() {
        synchronized (UPLOADS) {
            return new ArrayList<>(UPLOADS);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInServer.parseForm(
                new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8));
        String project = form.get("project");
        if (!"clickData".equals(StandInServer.parseForm(exchange.getRequestURI().getRawQuery()).get("action"))) {
            StandInServer.reply(exchange, 404, "{\"code\":\"404\",\"msg\":\"unknown action\"}");
            return;
        }
        if (project == null || !form.get("key").equals(APP_KEYS.get(project))) {
            StandInServer.reply(exchange, 200, "{\"code\":\"403\",\"msg\":\"unknown project or key\"}");
            return;
        }
        try {
            String data = form.get("data");
            if ("1".equals(form.get("encrypt"))) {
                // the SDK URL-encodes the cipher text before the form encodes it again
                byte[] sealed = Base64.getDecoder().decode(URLDecoder.decode(data, "UTF-8"));
                data = new String(SecService.cipher(Cipher.DECRYPT_MODE, form.get("key"), project).doFinal(sealed),
                        StandardCharsets.UTF_8);
            }
            Upload upload = new Upload(project, form.get("module"), new JSONObject(data));
            synchronized (UPLOADS) {
                UPLOADS.add(upload);
            }
            StandInServer.reply(exchange, 200, "{\"code\":\"111\",\"msg\":\"ok\"}");
        } catch (Exception e) {
            StandInServer.reply(exchange, 200, "{\"code\":\"400\",\"msg\":\"bad data\"}");
        }
    }
}
