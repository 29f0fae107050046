/*
 * A stand-in for the app's server, for the README's start and the tests: a small HTTP server on
 * the JDK alone that computes each answer from the regions, accounts and integrator members in
 * stubs/data.tsv. Start it with: java stubs/ServerStandIn.java [port, 8080] [data file]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerStandIn {
    private final List<String[]> rows = new ArrayList<>();
    private final HttpServer server;

    public ServerStandIn(int port, String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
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
        boolean get = exchange.getRequestMethod().equals("GET");
        int code = 200;
        String reply;
        if (get && path[0].equals("app-ids")) {
            StringBuilder list = new StringBuilder();
            for (String[] row : rows) {
                if (row[0].equals("region")) {
                    list.append(list.length() == 0 ? "[" : ",").append("{\"AppId\":").append(quote(row[1]))
                            .append(",\"LocationName\":").append(quote(row[2])).append(",\"COUNTRY\":").append(quote(row[3])).append("}");
                }
            }
            reply = list.length() == 0 ? "[]" : list + "]";
        } else if (get && path.length == 2 && path[1].equals("configurations")) {
            String[] region = find("region", path[0], 1, path[0]);
            code = region == null ? 404 : 200;
            reply = region == null ? message("Unknown app id " + path[0]) : "{\"SHOWREGISTERBUTTON\":" + region[5]
                    + ",\"SCHEDULINGSYSTEM\":" + quote(region[4]) + ",\"THEMECOLOR\":" + quote(region[6]) + "}";
        } else if (!get && path.length == 3 && path[1].equals("login")) {
            String[] account = account(path[0], field(body, "USERNAME"));
            boolean match = account != null && account[4].equals(field(body, "PASSWORD"));
            code = match ? 200 : 401;
            reply = match ? "{\"ProfileId\":" + quote(account[5]) + ",\"message\":" + quote("Welcome back, " + account[2] + "!") + "}"
                    : message("The user name or password is incorrect.");
        } else if (!get && path.length == 2 && path[1].equals("is-email-in-integrator")) {
            String query = exchange.getRequestURI().getRawQuery();
            String email = URLDecoder.decode(query == null ? "" : query.replaceFirst("^Email=", ""), StandardCharsets.UTF_8);
            reply = "{\"IsExists\":" + (account(path[0], email) != null ? 2 : find("member", path[0], 2, email) != null ? 1 : 3) + "}";
        } else {
            code = 404;
            reply = message("Not found");
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The first row of this kind and app id whose given column equals the value, ignoring case. */
    private String[] find(String kind, String appId, int column, String value) {
        for (String[] row : rows) {
            if (row[0].equals(kind) && row[1].equals(appId) && row[column].equalsIgnoreCase(value)) {
                return row;
            }
        }
        return null;
    }

    /** The region's account whose user name or email is the given one. */
    private String[] account(String appId, String userNameOrEmail) {
        String[] account = find("account", appId, 2, userNameOrEmail);
        return account != null ? account : find("account", appId, 3, userNameOrEmail);
    }

    /** A string field of a flat JSON body, or "" when there is none. */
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
