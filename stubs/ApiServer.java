package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's OAuth API server, which cannot be had here: one HTTP server on 127.0.0.1
 * for its admin, booking and wellness-portal hosts, told apart by path. It issues random tokens,
 * keeps the live ones, refreshes them (a used refresh token is revoked), registers fids and card
 * numbers, and answers the API's JSON errors. Known fids are given when it starts.
 * Run by hand: java stubs/ApiServer.java PORT FID...
 */
public class ApiServer {

    private static final long EXPIRES_IN = 3600;
    private static final String ADMIN = "/api/oauth/token/";
    private static final String BOOKING = "/api/oauth/v2/token/";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> fids = ConcurrentHashMap.newKeySet();
    private final Set<String> cardNumbers = ConcurrentHashMap.newKeySet();
    /** Live access tokens and when they expire, in milliseconds. */
    private final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    /** Refresh tokens, as the token path + the token, and the fid they were issued for. */
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> calls = new ConcurrentHashMap<>();

    public ApiServer(int port, String... knownFids) throws IOException {
        fids.addAll(Arrays.asList(knownFids));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** How many requests came to this path. */
    public int getCalls(String path) {
        AtomicInteger count = calls.get(path);
        return count == null ? 0 : count.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        calls.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        String tokenPath = path.substring(0, path.lastIndexOf('/') + 1);
        Map<String, String> form = readForm(exchange);
        switch (path) {
            case ADMIN + "new":
            case BOOKING + "new":
                String fid = form.get("fid_number");
                if (fid != null && fids.contains(fid)) {
                    issue(exchange, tokenPath, fid);
                } else {
                    error(exchange, 400, "invalid_grant", "Unknown fid");
                }
                break;
            case ADMIN + "refresh":
            case BOOKING + "refresh":
                String grantedFid = refreshTokens.remove(tokenPath + form.get("refresh_token"));
                if (grantedFid != null) {
                    issue(exchange, tokenPath, grantedFid);
                } else {
                    error(exchange, 400, "invalid_grant", "Invalid refresh token");
                }
                break;
            case BOOKING + "register":
                register(exchange, fids, form.get("pharmacy_fid_number"));
                break;
            case BOOKING + "register/crm-example-tenant":
                register(exchange, cardNumbers, form.get("card_number"));
                break;
            default:
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                Long expiry = authorization == null ? null : accessTokens.get(authorization.replaceFirst("^Bearer ", ""));
                if (!path.startsWith("/api/")) {
                    error(exchange, 404, "not_found", "No such path");
                } else if (expiry == null || expiry < System.currentTimeMillis()) {
                    error(exchange, 401, "invalid_grant", "The access token is not valid");
                } else {
                    send(exchange, 200, "{\"status\":\"ok\"}");
                }
        }
    }

    private void issue(HttpExchange exchange, String tokenPath, String fid) throws IOException {
        String accessToken = newToken();
        String refreshToken = newToken();
        accessTokens.put(accessToken, System.currentTimeMillis() + EXPIRES_IN * 1000);
        refreshTokens.put(tokenPath + refreshToken, fid);
        send(exchange, 200, "{\"access_token\":\"" + accessToken + "\",\"refresh_token\":\"" + refreshToken
                + "\",\"expires_in\":" + EXPIRES_IN + ",\"token_type\":\"bearer\"}");
    }

    private void register(HttpExchange exchange, Set<String> registered, String number) throws IOException {
        if (number == null || number.isEmpty()) {
            error(exchange, 400, "invalid_request", "The number is missing");
        } else {
            registered.add(number);
            send(exchange, 200, "{\"registered\":\"" + number + "\"}");
        }
    }

    private String newToken() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void error(HttpExchange exchange, int status, String code, String description) throws IOException {
        send(exchange, status, "{\"error\":\"" + code + "\",\"error_description\":\"" + description + "\"}");
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        String[] knownFids = Arrays.copyOfRange(args, 1, args.length);
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), knownFids);
        System.out.println("Stand-in API server on http://127.0.0.1:" + server.getPort() + ", known fids: " + String.join(" ", knownFids));
    }
}
