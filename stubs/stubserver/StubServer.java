// Stand-in for the quotes server and the app server, which cannot be had here: one small HTTP
// server on 127.0.0.1 whose answers are computed from data.json beside this file.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers the app's requests: quotes.php (the quotes of the category asked for) and
 * categories.php (the listed category names) of the quotes server, and RIA/grid.php (the premium
 * product ids and onboarding flags) and RIA/journal.php (the home image keys) of the app server.
 */
public final class StubServer {
    /**
     * Reads data.json once in the constructor, then serves every path on the loopback address
     * through one handler that picks a reply by request path and sends it as UTF-8 JSON, or 404
     * with "{}" for any other path. Quote lookups match the trimmed category parameter against
     * category names without regard to case. Category listings skip entries whose listed flag is
     * false, and grid replies copy just those of their four keys that the data holds.
     */
    public static final Path DATA = Paths.get("stubs", "stubserver", "data.json");
    private final HttpServer server;
    private final JsonObject data;

    public StubServer(Path dataFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give ServerSettings, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject reply;
        switch (exchange.getRequestURI().getPath()) {
            case "/quotes.php":
                reply = quotes(query.getOrDefault("category", ""));
                break;
            case "/categories.php":
                reply = categoryNames();
                break;
            case "/RIA/grid.php":
                reply = premiumIds();
                break;
            case "/RIA/journal.php":
                reply = new JsonObject();
                reply.add("homeImages", data.get("homeImages"));
                break;
            default:
                send(exchange, 404, "{}");
                return;
        }
        send(exchange, 200, reply.toString());
    }

    private JsonObject quotes(String category) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("name").getAsString().equalsIgnoreCase(category.trim())) {
                JsonObject found = new JsonObject();
                found.add("name", entry.get("name"));
                found.add("quotes", entry.get("quotes"));
                categories.add(found);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("categories", categories);
        return reply;
    }

    private JsonObject categoryNames() {
        JsonArray categories = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject entry = element.getAsJsonObject();
            if (!entry.has("listed") || entry.get("listed").getAsBoolean()) {
                JsonObject name = new JsonObject();
                name.add("name", entry.get("name"));
                categories.add(name);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("categories", categories);
        return reply;
    }

    private JsonObject premiumIds() {
        JsonObject reply = new JsonObject();
        for (String key : new String[]{"premiumIds", "premiumIdsIntroductory", "onboarding", "indtroductory"}) {
            if (data.has(key)) {
                reply.add(key, data.get(key));
            }
        }
        return reply;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server on the port given (default 8089) until the process ends. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(DATA, args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server at " + server.url());
    }
}
