// Stand-in for the remote config server that SmartUtils.getConfig asks: serves GET /app/index.php
// on 127.0.0.1 with the contents of a JSON file, read at each request. Usage: ConfigServer <port> <file>
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ConfigServer {
    public static HttpServer start(int port, String file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/index.php", exchange -> {
            byte[] body = Files.readAllBytes(Paths.get(file));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
    }
}
