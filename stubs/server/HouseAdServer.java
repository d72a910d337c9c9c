// Stand-in for the house-ad server that KolaAppView fetches from. Run from the project's root:
//   java stubs/server/HouseAdServer.java PORT
// It listens on 127.0.0.1. POST /banner.php answers, as a JSON object, the house ad that
// stubs/server/ads.tsv lists for the request's name and domain form values (404 when none); the
// icon and banner URLs point at the placeholder images beside this file, which it serves itself.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class HouseAdServer {
    static final Path DIR = Path.of("stubs", "server");

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/banner.php", HouseAdServer::banner);
        server.createContext("/icon.png", exchange -> image(exchange, "icon.png"));
        server.createContext("/banner.png", exchange -> image(exchange, "banner.png"));
        server.start();
        System.out.println("House-ad server on http://127.0.0.1:" + server.getAddress().getPort() + "/banner.php");
    }

    static void banner(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        for (String line : Files.readAllLines(DIR.resolve("ads.tsv"), StandardCharsets.UTF_8)) {
            String[] ad = line.split("\t");
            if (!line.startsWith("#") && ad.length == 5 && ad[0].equals(form.get("name")) && ad[1].equals(form.get("domain"))) {
                String json = "{\"title\":" + quote(ad[2]) + ",\"description\":" + quote(ad[3])
                        + ",\"packagename\":" + quote(ad[4]) + ",\"thumb\":" + quote(base + "banner.png")
                        + ",\"icon\":" + quote(base + "icon.png") + "}";
                send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(exchange, 404, "text/plain", "no house ad".getBytes(StandardCharsets.UTF_8));
    }

    static void image(HttpExchange exchange, String name) throws IOException {
        send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve(name)));
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
