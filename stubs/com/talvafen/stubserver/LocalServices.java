// Stand-in for the three HTTPS services the app calls (the content API of TroveAPI, the identity
// service of IdentityAPI and the event service of EventService), which can't be had here: one small
// HTTPS server on localhost that keeps their state in memory, for the calls the app makes only.
package com.talvafen.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.talvafen.identity.models.IdentityAttribute;
import com.talvafen.identity.models.IdentityAttributesResponse;
import com.talvafen.identity.models.IdentitySuccessResponse;
import com.talvafen.identity.models.LoginAttributeValue;
import com.talvafen.troveapi.models.Edge;
import com.talvafen.troveapi.models.Item;
import com.talvafen.troveapi.models.Source;
import com.talvafen.troveapi.models.Stream;
import com.talvafen.troveapi.models.User;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves /items, /streams, /subscriptions (content API, caller from the Trove-User-ID header),
 * /identity (caller from the wapo_login_id cookie) and /events. Writes without a caller get 401.
 * The key store is read from the system property localservices.keystore (default
 * target/localhost.p12, password changeit). Tests read the state through the public accessors.
 */
public class LocalServices implements HttpHandler {
    private static final Type COLLECTION = new TypeToken<Map<String, Map<String, String>>>() {}.getType();

    /** A pick edge with the comment (display_text) it was made with. */
    public static class Pick extends Edge {
        public String displayText;
    }

    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final int port;
    private HttpsServer server;
    private int nextId = 1;
    private final Map<String, Item> itemsByUrl = new LinkedHashMap<>();
    private final Map<String, Item> itemsById = new HashMap<>();
    private final List<Pick> picks = new ArrayList<>();
    private final List<Edge> stars = new ArrayList<>();
    // user id -> stream id -> privacy
    private final Map<String, Map<String, String>> subscriptions = new HashMap<>();
    // login id -> attribute id -> attribute
    private final Map<String, Map<String, LoginAttributeValue>> attributes = new HashMap<>();
    private final List<Map<String, String>> events = new ArrayList<>();

    public LocalServices() {
        this(443);
    }

    public LocalServices(int port) {
        this.port = port;
    }

    /** Runs the server until the process is killed; an optional argument is the port. */
    public static void main(String[] args) throws Exception {
        new LocalServices(args.length > 0 ? Integer.parseInt(args[0]) : 443).start();
        System.out.println("Serving https://localhost" + (args.length > 0 ? ":" + args[0] : "") + "/");
    }

    public synchronized LocalServices start() throws IOException, GeneralSecurityException {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("localservices.keystore", "target/localhost.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", this);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    // State, for tests and for making items the app only looks up.

    /** Finds or makes the item of a URL, as POST /items does. */
    public synchronized Item addItem(String url) {
        Item item = itemsByUrl.get(url);
        if (item == null) {
            item = new Item();
            item.id = String.valueOf(nextId++);
            item.url = url;
            item.displayName = url;
            item.source = new Source();
            item.source.displayName = URI.create(url).getHost();
            itemsByUrl.put(url, item);
            itemsById.put(item.id, item);
        }
        return item;
    }

    public synchronized Item item(String url) {
        return itemsByUrl.get(url);
    }

    public synchronized List<Pick> picks() {
        return new ArrayList<>(picks);
    }

    public synchronized List<Edge> stars() {
        return new ArrayList<>(stars);
    }

    /** Stream id to privacy of each trove the user follows. */
    public synchronized Map<String, String> subscriptions(String userId) {
        return new HashMap<>(subscriptions.getOrDefault(userId, Collections.emptyMap()));
    }

    /** What GET .../attributes.json answers for the login. */
    public synchronized IdentityAttributesResponse attributes(String loginId) {
        IdentityAttributesResponse response = new IdentityAttributesResponse();
        response.attributes = new ArrayList<>(attributes.getOrDefault(loginId, Collections.emptyMap()).values());
        response.loginId = loginId;
        response.isActive = true;
        return response;
    }

    /** The query parameters of each GET /events, in order. */
    public synchronized List<Map<String, String>> events() {
        return new ArrayList<>(events);
    }

    public synchronized void clear() {
        itemsByUrl.clear();
        itemsById.clear();
        picks.clear();
        stars.clear();
        subscriptions.clear();
        attributes.clear();
        events.clear();
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        try {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path[0].equals("events") && path.length == 1 && method.equals("GET")) {
                events.add(query);
                answer = Collections.singletonMap("status", status(200, "OK"));
            } else if (path[0].equals("identity")) {
                answer = identity(method, path, body, cookie(exchange, "wapo_login_id"));
            } else {
                String user = exchange.getRequestHeaders().getFirst("Trove-User-ID");
                answer = api(method, path, method.equals("GET") ? query : parse(body), user == null || user.isEmpty() ? null : user);
            }
        } catch (Refused refused) {
            code = refused.code;
            answer = Collections.singletonMap("status", status(code, refused.getMessage()));
        } catch (JsonParseException | IllegalStateException | NullPointerException | IllegalArgumentException e) {
            code = 400;
            answer = Collections.singletonMap("status", status(code, String.valueOf(e)));
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        // No kept-alive connections: a client must not reuse one after this server is restarted.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object api(String method, String[] p, Map<String, String> params, String user) {
        if (!method.equals("GET") && user == null) throw new Refused(401, "No Trove-User-ID");
        if (p[0].equals("items") && p.length == 1) {
            Item item = method.equals("GET") ? itemsByUrl.get(params.get("url"))
                    : method.equals("POST") ? addItem(params.get("url")) : null;
            if (item == null && !method.equals("GET")) throw new Refused(404, "Not found");
            return Collections.singletonMap("items", item == null ? Collections.emptyList() : Collections.singletonList(item));
        }
        if (p[0].equals("items") && p.length == 3 && p[2].equals("picks") && method.equals("GET")) {
            boolean userOnly = Boolean.parseBoolean(params.get("user_only"));
            List<Edge> found = new ArrayList<>();
            for (Pick pick : picks) {
                if (pick.object.id.equals(p[1]) && (!userOnly || pick.actor.id.equals(user))) found.add(pick);
            }
            return page("picks", found, params.get("offset"));
        }
        if (p[0].equals("streams") && p.length == 3 && p[2].equals("picks") && method.equals("POST")) {
            Item item = knownItem(params.get("item_id"));
            Pick pick = (Pick) find(picks, p[1], item.id, user);
            if (pick != null && !Boolean.parseBoolean(params.get("_overwrite"))) throw new Refused(409, "Already picked");
            if (pick == null) picks.add(pick = edge(new Pick(), p[1], item, user));
            pick.displayText = params.get("display_text");
            return response("pick", pick);
        }
        if (p[0].equals("streams") && p.length >= 5 && p[2].equals("items") && p[4].equals("stars")) {
            Item item = knownItem(p[3]);
            if (p.length == 5 && method.equals("GET")) {
                List<Edge> found = new ArrayList<>();
                for (Edge star : stars) {
                    if (star.context.id.equals(p[1]) && star.object.id.equals(item.id)) found.add(star);
                }
                return page("stars", found, params.get("offset"));
            }
            if (p.length == 5 && method.equals("POST")) {
                if (find(stars, p[1], item.id, user) != null) throw new Refused(409, "Already starred");
                Edge star = edge(new Edge(), p[1], item, user);
                stars.add(star);
                return response("star", star);
            }
            if (p.length == 6 && method.equals("DELETE")) {
                for (Edge star : stars) {
                    if (star.id.equals(p[5]) && star.context.id.equals(p[1]) && star.object.id.equals(item.id)) {
                        if (!star.actor.id.equals(user)) throw new Refused(403, "Not your star");
                        stars.remove(star);
                        return response("star", star);
                    }
                }
            }
        }
        if (p[0].equals("subscriptions") && p.length == 1 && method.equals("POST")) {
            if (params.get("stream_id") == null) throw new Refused(400, "No stream_id");
            subscriptions.computeIfAbsent(user, k -> new LinkedHashMap<>()).put(params.get("stream_id"), params.get("privacy"));
            return Collections.singletonMap("status", status(200, "OK"));
        }
        throw new Refused(404, "Not found");
    }

    private Object identity(String method, String[] p, String body, String login) {
        if (login == null) throw new Refused(401, "Not signed in");
        if (p.length == 4 && p[1].equals("login") && p[3].equals("attributes.json")
                && (method.equals("GET") || method.equals("PUT"))) {
            if (!p[2].equals(login)) throw new Refused(403, "Not your login");
            if (method.equals("PUT")) {
                Map<String, LoginAttributeValue> stored = attributes.computeIfAbsent(login, k -> new LinkedHashMap<>());
                // Each attribute sent replaces the stored one with the same id; the others stay.
                for (JsonElement element : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("attributes")) {
                    JsonObject sent = element.getAsJsonObject();
                    LoginAttributeValue value = new LoginAttributeValue();
                    value.id = sent.get("id").getAsString();
                    value.key = value.id;
                    for (IdentityAttribute attribute : IdentityAttribute.values()) {
                        if (attribute.registrationAttributeId.equals(value.id)) value.key = attribute.uiKey;
                    }
                    value.externalCollection = gson.fromJson(sent.get("value"), COLLECTION);
                    stored.put(value.id, value);
                }
            }
            return attributes(login);
        }
        if (p.length == 3 && p[1].equals("invitation") && p[2].equals("removeAndroidDeviceId") && method.equals("POST")) {
            String deviceId = JsonParser.parseString(body).getAsJsonObject().get("deviceIdAndroid").getAsString();
            IdentitySuccessResponse response = new IdentitySuccessResponse();
            for (LoginAttributeValue value : attributes.getOrDefault(login, Collections.emptyMap()).values()) {
                // Collection keys may carry a "=..." suffix after the id.
                if (value.externalCollection != null && value.externalCollection.keySet()
                        .removeIf(key -> key.equals(deviceId) || key.startsWith(deviceId + "="))) {
                    response.success = true;
                }
            }
            return response;
        }
        throw new Refused(404, "Not found");
    }

    private Item knownItem(String id) {
        Item item = id == null ? null : itemsById.get(id);
        if (item == null) throw new Refused(404, "No item " + id);
        return item;
    }

    private static Edge find(List<? extends Edge> edges, String streamId, String itemId, String user) {
        for (Edge edge : edges) {
            if (edge.context.id.equals(streamId) && edge.object.id.equals(itemId) && edge.actor.id.equals(user)) return edge;
        }
        return null;
    }

    private <E extends Edge> E edge(E edge, String streamId, Item item, String user) {
        edge.id = String.valueOf(nextId++);
        edge.object = item;
        edge.context = new Stream();
        edge.context.id = streamId;
        edge.actor = new User();
        edge.actor.id = user;
        return edge;
    }

    private static Map<String, Object> page(String name, List<Edge> edges, String offset) {
        int from = Math.min(offset == null ? 0 : Integer.parseInt(offset), edges.size());
        Map<String, Object> page = response(name, edges.subList(from, edges.size()));
        page.put("totalCount", edges.size());
        return page;
    }

    private static Map<String, Object> response(String name, Object value) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("status", status(200, "OK"));
        response.put(name, value);
        return response;
    }

    private static Map<String, Object> status(int code, String message) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("code", code);
        status.put("message", message);
        return status;
    }

    /** Query or form parameters; the first value of a name counts. */
    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return params;
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            params.putIfAbsent(name, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String cookie(HttpExchange exchange, String name) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header == null) return null;
        for (String part : header.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(name) && !pair[1].isEmpty()) return pair[1];
        }
        return null;
    }
}
