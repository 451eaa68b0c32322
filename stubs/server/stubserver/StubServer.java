/*
 * Replacement for the app's backend (which can't be had here): a small HTTP server on 127.0.0.1
 * that computes each reply from the seed data in stubs/server/data/*.json and the request.
 * Routing is on the path alone (any host), parameter names match case-insensitively.
 * See stubs/README.md.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

    /** Every seed collection by name; requests that create or change things change it. */
    public final JsonObject data = new JsonObject();
    /** Issued bearer tokens: token to civil id. */
    public final Map<String, String> tokens = new HashMap<>();
    /** The path of every request answered, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final Map<String, Route> routes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final HttpServer http;

    public interface Route {
        Reply handle(Request request);
    }

    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        /** The parameter's value from the query or the form body, or null when it was not sent. */
        public String param(String name) {
            return params.get(name);
        }

        /** "ar" when the request asks for Arabic, else "en". */
        public boolean arabic() {
            String culture = param("Culture") != null ? param("Culture") : param("localization");
            return "ar".equalsIgnoreCase(culture);
        }
    }

    public static class Reply {
        final int status;
        final byte[] body;
        final String contentType;

        public Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public Reply(int status, JsonObject json) {
            this(status, json.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    private StubServer() throws IOException {
        File[] seeds = new File("stubs/server/data").listFiles((dir, name) -> name.endsWith(".json"));
        Arrays.sort(seeds);
        for (File seed : seeds) {
            JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : part.entrySet()) {
                data.add(entry.getKey(), entry.getValue());
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        Lookups.register(this);
        Members.register(this);
        Login.register(this);
        Locations.register(this);
        Registration.register(this);
        Benefits.register(this);
        Search.register(this);
        Requests.register(this);
        Coverage.register(this);
        Travel.register(this);
        Sms.register(this);
    }

    /** Starts a server on a free port of 127.0.0.1 with fresh seed data. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The origin to give the app as its api.base, e.g. http://127.0.0.1:40123. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** The first object of a seed list whose field equals the value (ignoring case), or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement element : list(list)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && !object.get(field).isJsonNull() && object.get(field).getAsString().equalsIgnoreCase(value)) {
                return object;
            }
        }
        return null;
    }

    /** Issues a new bearer token for the civil id. */
    public String issueToken(String civilId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, civilId);
        return token;
    }

    /** The civil id of the request's "bearer" token, or null when it has none or an unknown one. */
    public String bearer(Request request) {
        String header = request.headers.get("Authorization");
        if (header == null || !header.toLowerCase().startsWith("bearer ")) {
            return null;
        }
        return tokens.get(header.substring(7).trim());
    }

    /** The reply for a missing or unknown token on a protected path. */
    public static Reply denied() {
        JsonObject body = new JsonObject();
        body.addProperty("message", "Authorization has been denied for this request.");
        return new Reply(401, body);
    }

    /** The envelope every path but /token answers with. */
    public static Reply envelope(String code, String description, String descriptionArabic, JsonElement data) {
        return new Reply(200, envelopeBody(code, description, descriptionArabic, data));
    }

    private static JsonObject envelopeBody(String code, String description, String descriptionArabic, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("type", code.equals("CD-04") ? "Error" : "Success");
        body.addProperty("description", description);
        body.addProperty("descriptionArabic", descriptionArabic);
        body.add("data", data);
        body.add("result", null);
        return body;
    }

    /** A validation error every caller shows: HTTP 400 whose body holds "Code". */
    public static Reply error(String description, String descriptionArabic) {
        JsonObject body = envelopeBody("CD-04", description, descriptionArabic, null);
        body.addProperty("Code", "CD-04");
        body.addProperty("message", description);
        return new Reply(400, body);
    }

    public static JsonElement json(Object value) {
        return new Gson().toJsonTree(value);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey(), header.getValue().get(0));
        }
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), request.params);
        Route route = routes.get(request.path);
        Reply reply;
        if (route == null) {
            JsonObject notFound = new JsonObject();
            notFound.addProperty("message", "No HTTP resource was found that matches the request URI.");
            reply = new Reply(404, notFound);
        } else {
            synchronized (this) {
                reply = route.handle(request);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
        requests.add(request.path);
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
