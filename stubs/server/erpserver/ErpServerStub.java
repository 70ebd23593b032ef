/*
 * Stand-in for the ERP server, for tests and the README's start: a small HTTP server on the port
 * given. It answers noneuser/androidversion, noneuser/findWechatres and noneuser/mainh5version
 * from stubs/server/erp-data.json (read from the project's root) by the request's parameters,
 * wrapped as ResultJson, and serves the files of a folder under files/. "${server}" in the data
 * file stands for this server's own URL.
 */
package erpserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ErpServerStub {
    private final HttpServer server;
    private final JSONObject data;
    private final Path files;

    public ErpServerStub(int port, Path files) throws IOException {
        this.files = files;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        String text = Files.readString(Path.of("stubs/server/erp-data.json"));
        data = JSON.parseObject(text.replace("${server}", url()));
        server.createContext("/noneuser/androidversion", exchange ->
                answer(exchange, data.getJSONObject("androidversion").get(query(exchange).get("softwareversion"))));
        server.createContext("/noneuser/findWechatres", exchange ->
                answer(exchange, data.getJSONObject("findWechatres").get(query(exchange).get("versioncode"))));
        server.createContext("/noneuser/mainh5version", exchange -> answer(exchange, data.get("mainh5version")));
        server.createContext("/files/", this::serveFile);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> parameters = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            parameters.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        return parameters;
    }

    /** code 0 with the data, or code 1 when the data file holds nothing for the parameters. */
    private static void answer(HttpExchange exchange, Object payload) throws IOException {
        JSONObject result = new JSONObject();
        result.put("code", payload == null ? 1 : 0);
        result.put("msg", payload == null ? "not found: " + exchange.getRequestURI() : "");
        result.put("data", payload);
        send(exchange, 200, "application/json; charset=utf-8", result.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        Path file = files.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
        if (!file.startsWith(files) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
