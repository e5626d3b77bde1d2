// Stand-in for the app's API server, which can't be had here. Serves GET /index.php?appname=A&dataindex=D
// [&size=S&page=P] from the list A.D of lists.properties beside this file, one page of it when size and
// page are given, as {"data":[url,...],"settings":{...}}, and the media files the lists name.
// Run from the project's root: java stubs/server/ApiServer.java [port, 8080 by default]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ApiServer {
    static final Path DIR = Paths.get("stubs", "server");

    public static void main(String[] args) throws IOException {
        Properties lists = new Properties();
        try (Reader in = Files.newBufferedReader(DIR.resolve("lists.properties"))) {
            lists.load(in);
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/index.php", exchange -> answer(exchange, 200, "application/json",
                page(lists, query(exchange), "http://" + exchange.getRequestHeaders().getFirst("Host") + "/")
                        .getBytes(StandardCharsets.UTF_8)));
        server.createContext("/media/", exchange -> {
            Path file = DIR.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(DIR.resolve("media")) && Files.isRegularFile(file)) {
                answer(exchange, 200, Files.probeContentType(file), Files.readAllBytes(file));
            } else {
                answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("API stand-in server on http://localhost:" + port + "/");
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return query;
    }

    /** The page asked for, or the whole list when size or page is missing; an unknown list is empty. */
    static String page(Properties lists, Map<String, String> query, String base) {
        String value = lists.getProperty(query.get("appname") + "." + query.get("dataindex"), "").trim();
        List<String> all = value.isEmpty() ? Arrays.asList() : Arrays.asList(value.split("\\s+"));
        boolean paged = query.containsKey("size") && query.containsKey("page");
        int size = paged ? Integer.parseInt(query.get("size")) : Math.max(all.size(), 1);
        int page = paged ? Integer.parseInt(query.get("page")) : 1;
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        StringBuilder data = new StringBuilder();
        for (String entry : all.subList(from, Math.min(all.size(), from + size))) {
            data.append(data.length() == 0 ? "\"" : ",\"").append(base).append(entry).append('"');
        }
        return "{\"data\":[" + data + "],\"settings\":{\"record_per_page\":\"" + size + "\",\"number_of_records\":"
                + all.size() + ",\"current_page\":\"" + page + "\",\"total_page\":" + (all.size() + size - 1) / size + "}}";
    }

    static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
