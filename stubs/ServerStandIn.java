/*
 * A stand-in for the app's server, for the README's start and the tests: a small HTTP server on
 * the JDK alone that computes each answer from the regions, accounts and integrator members in
 * stubs/data.tsv. Start it with: java stubs/ServerStandIn.java [port, 8080] [data file]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ServerStandIn {
    private final List<String[]> rows;
    private final HttpServer server;

    public ServerStandIn(int port, String dataFile) throws IOException {
        rows = Files.readAllLines(Paths.get(dataFile)).stream().filter(line -> !line.isBlank() && !line.startsWith("#"))
                .map(line -> line.split("\t")).collect(Collectors.toList());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ServerStandIn standIn = new ServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/data.tsv");
        System.out.println("Server stand-in at http://localhost:" + standIn.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String call = exchange.getRequestMethod() + " " + (path.length > 1 ? path[1] : path[0]);
        String[] region = find("region", path[0], 1, path[0]);
        String[] account = account(path[0], field(body, "USERNAME"));
        int code = 200;
        String reply;
        if (call.equals("GET app-ids")) {
            reply = rows.stream().filter(row -> row[0].equals("region")).map(row -> "{\"AppId\":" + quote(row[1])
                    + ",\"LocationName\":" + quote(row[2]) + ",\"COUNTRY\":" + quote(row[3]) + "}").collect(Collectors.joining(",", "[", "]"));
        } else if (call.equals("GET configurations") && region != null) {
            reply = "{\"SHOWREGISTERBUTTON\":" + region[5] + ",\"SCHEDULINGSYSTEM\":" + quote(region[4]) + ",\"THEMECOLOR\":" + quote(region[6]) + "}";
        } else if (call.equals("POST login") && account != null && account[4].equals(field(body, "PASSWORD"))) {
            reply = "{\"ProfileId\":" + quote(account[5]) + ",\"message\":" + quote("Welcome back, " + account[2] + "!") + "}";
        } else if (call.equals("POST login")) {
            code = 401;
            reply = message("The user name or password is incorrect.");
        } else if (call.equals("POST is-email-in-integrator")) {
            String email = URLDecoder.decode(exchange.getRequestURI().getRawQuery().replaceFirst("^Email=", ""), StandardCharsets.UTF_8);
            reply = "{\"IsExists\":" + (account(path[0], email) != null ? 2 : find("member", path[0], 2, email) != null ? 1 : 3) + "}";
        } else {
            code = 404;
            reply = message(region == null ? "Unknown app id " + path[0] : "Not found");
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String[] find(String kind, String appId, int column, String value) {
        return rows.stream().filter(row -> row[0].equals(kind) && row[1].equals(appId) && row[column].equalsIgnoreCase(value)).findFirst().orElse(null);
    }

    private String[] account(String appId, String userNameOrEmail) {
        String[] account = find("account", appId, 2, userNameOrEmail);
        return account != null ? account : find("account", appId, 3, userNameOrEmail);
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : "";
    }

    private static String message(String text) {
        return "{\"message\":" + quote(text) + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
