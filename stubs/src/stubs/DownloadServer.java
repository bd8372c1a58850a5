package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the download server (count.example): GET /api.php?op=download_lite&package_name=P
 * answers with the file P.apk from the folder it is given, with its Content-Length, or 404 with
 * no body when there is none. Listens on 127.0.0.1, port 80 unless told otherwise.
 * Run: java stubs/src/stubs/DownloadServer.java DIR [PORT]
 */
public final class DownloadServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80);
        System.out.println("download stand-in on 127.0.0.1:" + server.getAddress().getPort() + " serving " + args[0]);
    }

    /** Starts serving dir on 127.0.0.1:port (0 picks a free port); stop it with server.stop(0). */
    public static HttpServer start(File dir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api.php", exchange -> {
            String name = packageName(exchange);
            File file = new File(dir, name + ".apk");
            if (name == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    // package_name of an op=download_lite query, null for any other
    private static String packageName(HttpExchange exchange) {
        String query = exchange.getRequestURI().getQuery();
        String name = null;
        boolean lite = false;
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.equals("op=download_lite")) {
                lite = true;
            } else if (pair.startsWith("package_name=")) {
                name = pair.substring("package_name=".length());
            }
        }
        return lite ? name : null;
    }
}
