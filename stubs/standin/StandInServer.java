/*
 * Stand-in for the servers the app and the SDK talk to (the SDK's initiate/config and ip look-up,
 * the ad server, the events collector and the proxy ping checker). None of them can be had here,
 * so this small JDK HttpServer on 127.0.0.1 answers in their place. Each base URL in the code keeps
 * its default; the system properties that start() sets point each one at this server.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInServer {

    public final HttpServer server;
    public final File configFile;
    public final File adHtmlFile;
    /** Every body posted to the events collector, in the order received. */
    public final List<String> receivedEvents = new CopyOnWriteArrayList<>();

    private StandInServer(File configFile, File adHtmlFile) throws IOException {
        this.configFile = configFile;
        this.adHtmlFile = adHtmlFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // SDK: initiate answers the config file; ip answers country and ISP (IspInfoListener);
        // ad/in and ad/bn answer the house ad page as {"webviewContent": html} (AdWebView's form).
        server.createContext("/initiate", exchange -> {
            readBody(exchange);
            reply(exchange, 200, "application/json", readFile(configFile));
        });
        // ip looks the caller's address up in ip-table.tsv beside the config file: the longest
        // matching address or prefix gives country and ISP; an address it lacks answers 404.
        server.createContext("/ip", exchange -> {
            String address = exchange.getRemoteAddress().getAddress().getHostAddress();
            String[] found = null;
            for (String line : readFile(new File(configFile.getParentFile(), "ip-table.tsv")).split("\n")) {
                String[] row = line.split("\t");
                if (row.length == 3 && !line.startsWith("#") && address.startsWith(row[0]) && (found == null || row[0].length() > found[0].length())) found = row;
            }
            if (found == null) reply(exchange, 404, "application/json", "{\"error\":\"unknown address\"}");
            else reply(exchange, 200, "application/json", "{\"country\":" + new com.google.gson.JsonPrimitive(found[1]) + ",\"isp\":" + new com.google.gson.JsonPrimitive(found[2]) + "}");
        });
        com.sun.net.httpserver.HttpHandler adHandler = exchange -> {
            readBody(exchange);
            reply(exchange, 200, "application/json", "{\"webviewContent\":" + new com.google.gson.JsonPrimitive(readFile(adHtmlFile)) + "}");
        };
        server.createContext("/ads/ad/in", adHandler);
        server.createContext("/ads/ad/bn", adHandler);
        // Event library: events collector. Records each posted JSON array and answers success
        // (SendEventsTask posts to base + "events"; SendEventsCallback needs a 200 with a body).
        server.createContext("/events", exchange -> {
            receivedEvents.add(readBody(exchange));
            reply(exchange, 200, "application/json", "{\"isSuccess\":true,\"messages\":[],\"results\":[]}");
        });
        // App: proxy ping check. The form field address is "server:port" (from the proxy link);
        // the reply is the TCP connect time, {"status":"available","pingTime":ms}, or
        // {"status":"not_available"} when the connect fails.
        server.createContext("/check-ping/check", exchange -> {
            String address = "";
            for (String field : readBody(exchange).split("&")) {
                if (field.startsWith("address=")) address = java.net.URLDecoder.decode(field.substring(8), StandardCharsets.UTF_8);
            }
            String body = "{\"status\":\"not_available\"}";
            int colon = address.lastIndexOf(':');
            try (java.net.Socket socket = new java.net.Socket()) {
                long start = System.nanoTime();
                socket.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 2000);
                body = "{\"status\":\"available\",\"pingTime\":" + (System.nanoTime() - start) / 1000000 + "}";
            } catch (Exception e) {
                // no connection, or no "server:port" to try
            }
            reply(exchange, 200, "application/json", body);
        });
        server.start();
    }

    /** Starts the server and points every setting at it. */
    public static StandInServer start(File configFile, File adHtmlFile) throws IOException {
        StandInServer standIn = new StandInServer(configFile, adHtmlFile);
        String base = standIn.baseUrl();
        System.setProperty("garrevo.rootUrl", base);
        System.setProperty("garrevo.ipHost", base.substring(0, base.length() - 1));
        // The ad server has a root of its own, as its real one has another host.
        System.setProperty("garrevo.adServerUrl", base + "ads/");
        System.setProperty("garrevo.eventsUrl", base);
        return standIn;
    }

    /** The root of every path, ending with a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    static void reply(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String readFile(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
