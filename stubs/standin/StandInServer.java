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
        // SDK: initiate/config, ip look-up, ad server
        // (handlers registered here)
        // Event library: events collector
        // (handlers registered here)
        // App: proxy ping check
        // (handlers registered here)
        server.start();
    }

    /** Starts the server and points every setting at it. */
    public static StandInServer start(File configFile, File adHtmlFile) throws IOException {
        StandInServer standIn = new StandInServer(configFile, adHtmlFile);
        String base = standIn.baseUrl();
        System.setProperty("garrevo.rootUrl", base);
        System.setProperty("garrevo.ipHost", base.substring(0, base.length() - 1));
        System.setProperty("garrevo.adServerUrl", base);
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
