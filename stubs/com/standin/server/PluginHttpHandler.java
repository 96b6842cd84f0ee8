/*
 * Stand-in for the servers the news plugin reaches through the host's http service
 * (IHttpDelegator): the path /plugin/echo takes any request, keeps the last one, and answers with
 * what it received (method, query parameters, form parameters, request headers) as JSON.
 */
package com.standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class PluginHttpHandler implements HttpHandler {
    public static final String PATH = "/plugin/echo";
    private static volatile String lastRequest;

    /** The last request received, as the JSON it was answered with. */
    public static String lastRequest() {
        return lastRequest;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            JSONObject json = new JSONObject();
            json.put("method", exchange.getRequestMethod());
            json.put("query", new JSONObject(StandInServer.parseForm(exchange.getRequestURI().getRawQuery())));
            json.put("form", new JSONObject(StandInServer.parseForm(
                    new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8))));
            JSONObject headers = new JSONObject();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            json.put("headers", headers);
            lastRequest = json.toString();
            StandInServer.reply(exchange, 200, lastRequest);
        } catch (Exception e) {
            StandInServer.reply(exchange, 500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }
}
