package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the weather service the whiteboard widget asks (weather.example:8080, which the
 * hosts file maps to 127.0.0.1). GET /service/weatherInfo.do?cityName=C answers from a data file
 * of lines "city,current,high,low,conditions" (# starts a comment):
 * {@code <weather city="" current="3℃" high="" low="" state="" time="millis"/>} with 200, or
 * {@code <error>unknown city: C</error>} with 404 for a city the file lacks.
 * Run: java stubs/src/stubs/WeatherServer.java stubs/weather_cities.csv [port]
 */
public final class WeatherServer {

    public static HttpServer start(String dataFile, int port) throws IOException {
        final Map<String, String[]> cities = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                String[] f = line.split(",");
                cities.put(f[0].trim(), f);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/service/weatherInfo.do", exchange -> {
            String city = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("cityName=")) {
                    city = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
                }
            }
            String[] f = city == null ? null : cities.get(city);
            String body = f == null ? "<error>unknown city: " + city + "</error>"
                    : String.format("<weather city=\"%s\" current=\"%s℃\" high=\"%s℃\" low=\"%s℃\" state=\"%s\" time=\"%d\"/>",
                            f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim(), f[4].trim(), System.currentTimeMillis());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(f == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        start(args[0], port);
        System.out.println("weather stand-in on 127.0.0.1:" + port);
    }
}
