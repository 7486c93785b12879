// Stand-in for the studio's promo-code server (a game's server, not rebuilt): answers
// /android/promo-codes/promo-code.php from stubs/promo-codes.txt, one line a code: "code helps scores".
// It listens on a free port of 127.0.0.1 and becomes the JVM's HTTP proxy, so the URL that the app
// asks for reaches it unchanged.
package com.bridetia.guessthewords;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class PromoCodeServer {

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/android/promo-codes/promo-code.php", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
            }
            String answer = "wrong code";
            for (String line : Files.readAllLines(Paths.get("stubs/promo-codes.txt"))) {
                String[] code = line.trim().split("\\s+");
                if (code[0].equals(query.get("code"))) {
                    answer = "code is ok:v=" + query.get("v") + ",helps=" + code[1] + ",scores=" + code[2] + ".";
                }
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
        return server;
    }
}
