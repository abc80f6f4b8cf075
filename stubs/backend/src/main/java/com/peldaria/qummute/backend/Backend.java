// Stand-in for the app's backend server: the HTTP server, routing, sign-in tokens (JWT) and JSON helpers.
package com.peldaria.qummute.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves every route under {@value #API}. Answers are {"status":{"code":200},"data":...}; an
 * application error is {"status":{"code":C,"message":M},"data":C}, sent with HTTP 200 (the sign-in
 * parser reads status.code only from a 200 body). A "/member" path without a valid, unexpired
 * token is refused with HTTP 401 and the same error body.
 */
public class Backend {

    public static final String API = "/nuride-api/api";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer mServer;
    private final Store mStore;
    private final List<Route> mRoutes = new ArrayList<>();
    private final byte[] mSecret = new byte[32];
    private final Set<String> mRevokedTokens = Collections.synchronizedSet(new HashSet<>());
    private volatile long mTokenSeconds = 3600;

    private Backend(int port, Store store) throws IOException {
        new SecureRandom().nextBytes(mSecret);
        mStore = store;
        AccountRoutes.register(this);
        MemberRoutes.register(this);
        BrandRoutes.register(this);
        OrgRoutes.register(this);
        UspsRoutes.register(this);
        MatchRoutes.register(this);
        DashboardRoutes.register(this);
        MessageRoutes.register(this);
        HelpRoutes.register(this);
        EventRoutes.register(this);
        RewardRoutes.register(this);
        TripRoutes.register(this);
        Trip2Routes.register(this);
        mServer = HttpServer.create(new InetSocketAddress(port), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        mServer.start();
    }

    /** Starts a server seeded from seed.json on the port (0 = any free port). */
    public static Backend start(int port) throws IOException {
        return new Backend(port, Store.fromSeed());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Backend backend = start(port);
        System.out.println("Backend stand-in listening on http://localhost:" + backend.port() + API);
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public Store store() {
        return mStore;
    }

    /** Lifetime of the tokens issued from now on ("exp" has whole seconds, so keep it above 1). */
    public void setTokenSeconds(long seconds) {
        mTokenSeconds = seconds;
    }

    // ---- routing ----

    interface Handler {
        Object handle(Request request) throws ApiException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{[a-zA-Z]+\\}", "([^/]+)"));
            this.handler = handler;
        }
    }

    /** Adds a route; "{name}" in the path matches one segment, read with Request.pathInt(i). */
    void route(String method, String path, Handler handler) {
        mRoutes.add(new Route(method, path, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String fullPath = exchange.getRequestURI().getPath();
            // The trip planner's own path (/otp/...) is served beside the API.
            if (!fullPath.startsWith(API) && !fullPath.startsWith("/otp/")) {
                throw new ApiException(404, "Not found", 404);
            }
            String path = fullPath.startsWith(API) ? fullPath.substring(API.length()) : fullPath;
            Route found = null;
            Matcher matcher = null;
            boolean pathKnown = false;
            for (Route route : mRoutes) {
                Matcher m = route.pattern.matcher(path);
                if (m.matches()) {
                    pathKnown = true;
                    if (route.method.equalsIgnoreCase(exchange.getRequestMethod())) {
                        found = route;
                        matcher = m;
                        break;
                    }
                }
            }
            if (found == null) {
                throw pathKnown ? new ApiException(405, "Method not allowed", 405) : new ApiException(404, "Not found", 404);
            }
            Request request = new Request(exchange, path, matcher);
            request.member = memberForToken(request.bearerToken(), false);
            if (path.toLowerCase().startsWith("/member") && request.member == null) {
                throw new ApiException(401, "A valid sign-in token is required", 401);
            }
            Object result;
            synchronized (mStore) {
                result = found.handler.handle(request);
            }
            if (result instanceof Raw) {
                send(exchange, 200, ((Raw) result).contentType, ((Raw) result).bytes);
            }
            else if (result instanceof Envelope) {
                sendJson(exchange, 200, ((Envelope) result).body);
            }
            else {
                JsonObject body = new JsonObject();
                body.add("status", obj("code", 200));
                body.add("data", GSON.toJsonTree(result));
                sendJson(exchange, 200, body);
            }
        }
        catch (ApiException e) {
            sendJson(exchange, e.httpStatus, errorBody(e.code, e.getMessage()));
        }
        catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, errorBody(500, String.valueOf(e)));
        }
        finally {
            exchange.close();
        }
    }

    static JsonObject errorBody(int code, String message) {
        JsonObject body = new JsonObject();
        body.add("status", obj("code", code, "message", message));
        body.addProperty("data", code);
        return body;
    }

    private static void sendJson(HttpExchange exchange, int httpStatus, JsonObject body) throws IOException {
        send(exchange, httpStatus, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int httpStatus, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(httpStatus, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    // ---- tokens ----

    /** A three-part JWT (HS256) carrying the member id, the member's token version and "exp" in seconds. */
    String issueToken(Store.Member member) {
        long now = System.currentTimeMillis() / 1000;
        String header = b64(GSON.toJson(obj("alg", "HS256", "typ", "JWT")).getBytes(StandardCharsets.UTF_8));
        JsonObject claims = obj("sub", String.valueOf(member.id), "member_id", member.id, "email", member.email,
                "ver", member.tokenVersion, "iat", now, "exp", now + mTokenSeconds, "jti", UUID.randomUUID().toString());
        String payload = b64(GSON.toJson(claims).getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + "." + b64(sign(header + "." + payload));
    }

    /**
     * The member a token belongs to, or null when the token is missing, forged, revoked, of an old
     * token version (password changed), of a deleted member or - unless allowExpired - expired.
     */
    Store.Member memberForToken(String token, boolean allowExpired) {
        JsonObject claims = claims(token);
        if (claims == null || mRevokedTokens.contains(claims.get("jti").getAsString())) {
            return null;
        }
        if (!allowExpired && System.currentTimeMillis() / 1000 >= claims.get("exp").getAsLong()) {
            return null;
        }
        synchronized (mStore) {
            Store.Member member = mStore.member(claims.get("member_id").getAsInt());
            return member != null && member.tokenVersion == claims.get("ver").getAsInt() ? member : null;
        }
    }

    /** Makes the token unusable (sign-out). */
    void revokeToken(String token) {
        JsonObject claims = claims(token);
        if (claims != null) {
            mRevokedTokens.add(claims.get("jti").getAsString());
        }
    }

    private JsonObject claims(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] expected = sign(parts[0] + "." + parts[1]);
            if (!java.security.MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) {
                return null;
            }
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        catch (RuntimeException e) {
            return null;
        }
    }

    private byte[] sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(mSecret, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        }
        catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    // ---- JSON helpers ----

    /** {k1: v1, k2: v2, ...}; values go through gson (JsonElement, String, Number, Boolean, List, Map, null). */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            object.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return object;
    }

    /** A whole response body in place of the usual envelope. */
    static final class Envelope {
        final JsonObject body;

        Envelope(JsonObject body) {
            this.body = body;
        }
    }

    /** A non-JSON answer (e.g. a photo). */
    static final class Raw {
        final String contentType;
        final byte[] bytes;

        Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** An application error: its code goes into status.code and data. */
    static final class ApiException extends Exception {
        final int code;
        final int httpStatus;

        ApiException(int code, String message) {
            this(code, message, 200);
        }

        ApiException(int code, String message, int httpStatus) {
            super(message);
            this.code = code;
            this.httpStatus = httpStatus;
        }
    }

    // ---- requests ----

    /** One request: query and form fields together (a repeated key keeps every value), files, the signed-in member. */
    static final class Request {
        final String method;
        final String path;
        final String baseUrl;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        private final List<String> mPathValues = new ArrayList<>();
        private final HttpExchange mExchange;
        Store.Member member;

        Request(HttpExchange exchange, String path, Matcher matcher) throws IOException {
            mExchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            String host = exchange.getRequestHeaders().getFirst("Host");
            this.baseUrl = "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort()) + API;
            for (int i = 1; i <= matcher.groupCount(); i++) {
                mPathValues.add(matcher.group(i));
            }
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0) {
                if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                    parseMultipart(body, type);
                }
                else {
                    parseForm(new String(body, StandardCharsets.UTF_8));
                }
            }
        }

        String header(String name) {
            return mExchange.getRequestHeaders().getFirst(name);
        }

        String bearerToken() {
            String authorization = header("Authorization");
            if (authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
                return authorization.substring(7).trim();
            }
            return null;
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        /** The first value of the field, trimmed; "" when absent. */
        String str(String key) {
            List<String> values = params.get(key);
            return values == null || values.isEmpty() ? "" : values.get(0).trim();
        }

        int integer(String key, int fallback) {
            try {
                return Integer.parseInt(str(key));
            }
            catch (NumberFormatException e) {
                return fallback;
            }
        }

        double decimal(String key, double fallback) {
            try {
                return Double.parseDouble(str(key));
            }
            catch (NumberFormatException e) {
                return fallback;
            }
        }

        boolean bool(String key) {
            return "true".equalsIgnoreCase(str(key)) || "1".equals(str(key));
        }

        List<String> list(String key) {
            List<String> values = params.get(key);
            return values == null ? new ArrayList<>() : values;
        }

        /** The i-th "{name}" segment of the route as an int (-1 if not a number). */
        int pathInt(int i) {
            try {
                return Integer.parseInt(mPathValues.get(i));
            }
            catch (NumberFormatException e) {
                return -1;
            }
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }

        private void parseMultipart(byte[] body, String contentType) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (!m.find()) {
                return;
            }
            byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int partStart = start + delimiter.length;
                if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                    break;
                }
                partStart += 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, partStart);
                if (next < 0) {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
                if (headersEnd < 0 || headersEnd > next) {
                    break;
                }
                String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
                int contentEnd = next - 2; // CRLF before the next delimiter
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, contentEnd));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    if (headers.contains("filename=")) {
                        files.put(name.group(1), content);
                    }
                    else {
                        params.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
                    }
                }
                start = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
