package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app's config server: on a loopback port it answers
 * api/queryConfigByKey?key=K with dataDir/queryConfigByKey/K.json and api/getPolicy with
 * dataDir/getPolicy.json; a missing file answers 404.
 */
public class ConfigServer {

    private final File dataDir;
    private HttpServer server;

    public ConfigServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Binds 127.0.0.1 on a free port and returns the base URL for api.baseUrl.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/m/api/queryConfigByKey",
                exchange -> send(exchange, new File(dataDir, "queryConfigByKey/" + param(exchange, "key") + ".json")));
        server.createContext("/m/api/getPolicy", exchange -> send(exchange, new File(dataDir, "getPolicy.json")));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/m/";
    }

    public void stop() {
        server.stop(0);
    }

    private static String param(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && URLDecoder.decode(parts[0], StandardCharsets.UTF_8).equals(name)) {
                    return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
