/*
 * Stand-in for the app's backend and for the Foursquare venue API, which can't be reached here:
 * a small HTTP server on loopback, written for this app. Under /appdata/ it serves the backend's
 * feeds and pictures from stubs/data/backend; under /v2/ it answers venues/search (the venues
 * whose name holds the query, nearest to ll first) and venues/{id} from stubs/data/venues.json.
 * Anything else is a 404.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StubServer {
    private static final Path DATA = Paths.get("stubs", "data");
    private static String url;
    /** While set, each request whose path starts with it is dropped unanswered, as when the connection fails. */
    public static volatile String offline;

    private StubServer() {
    }

    /**
     * Starts the server once per JVM and points the app's settings, bristolguide.backend,
     * bristolguide.pictures and bristolguide.foursquare, at it. Returns its base URL.
     */
    public static synchronized String start() throws IOException {
        if (url == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StubServer::handle);
            server.start();
            url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
            System.setProperty("bristolguide.backend", url + "appdata/");
            System.setProperty("bristolguide.pictures", url + "appdata/");
            System.setProperty("bristolguide.foursquare", url + "v2/");
        }
        return url;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (offline != null && path.startsWith(offline)) {
            exchange.close();
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/appdata/")) {
            Path root = DATA.resolve("backend").normalize();
            Path file = root.resolve(path.substring("/appdata/".length())).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                type = file.toString().endsWith(".png") ? "image/png" : "text/xml; charset=utf-8";
            }
        } else if (path.equals("/v2/venues/search")) {
            body = response("venues", search(query.get("query"), query.get("ll")));
        } else if (path.startsWith("/v2/venues/")) {
            JsonObject venue = venue(path.substring("/v2/venues/".length()));
            body = venue == null ? null : response("venue", venue);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static List<JsonObject> venues() throws IOException {
        List<JsonObject> venues = new ArrayList<>();
        try (Reader reader = Files.newBufferedReader(DATA.resolve("venues.json"), StandardCharsets.UTF_8)) {
            for (JsonElement venue : new JsonParser().parse(reader).getAsJsonArray()) {
                venues.add(venue.getAsJsonObject());
            }
        }
        return venues;
    }

    private static JsonArray search(String name, String ll) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject venue : venues()) {
            // A missing query matches no venue here, unlike Foursquare's venues/search, where
            // query is optional and venues near ll are returned without it.
            if (name != null && venue.get("name").getAsString().toLowerCase(Locale.UK).contains(name.toLowerCase(Locale.UK))) {
                found.add(venue);
            }
        }
        if (ll != null && ll.contains(",")) {
            String[] at = ll.split(",");
            double lat = Double.parseDouble(at[0]);
            double lng = Double.parseDouble(at[1]);
            found.sort(Comparator.comparingDouble(venue -> {
                JsonObject location = venue.getAsJsonObject("location");
                double dLat = location.get("lat").getAsDouble() - lat;
                double dLng = (location.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
                return dLat * dLat + dLng * dLng;
            }));
        }
        JsonArray venues = new JsonArray();
        for (JsonObject venue : found) {
            venues.add(venue);
        }
        return venues;
    }

    private static JsonObject venue(String id) throws IOException {
        for (JsonObject venue : venues()) {
            if (venue.get("id").getAsString().equals(id)) {
                return venue;
            }
        }
        return null;
    }

    /** Wraps a result as Foursquare does: {"meta":{"code":200},"response":{key: value}}. */
    private static byte[] response(String key, JsonElement value) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", 200);
        JsonObject response = new JsonObject();
        response.add(key, value);
        JsonObject envelope = new JsonObject();
        envelope.add("meta", meta);
        envelope.add("response", response);
        return envelope.toString().getBytes(StandardCharsets.UTF_8);
    }
}
