/*
 * Serves a fixed master file and icon over HTTP on a loopback port the OS picks, and points
 * recommended.prefix at it until close restores the earlier value. Each answered request adds to
 * requests, so tests can count fetches.
 */
package com.obvatra;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/** A plain file server on this machine with the recommended app's master file and icon; recommended.prefix points at it. */
public final class MasterFile implements AutoCloseable {
    private final HttpServer server;
    /**
     * Read at construction, before the constructor overwrites the property, so close can put it
     * back.
     */
    private final String previous = System.getProperty("recommended.prefix");
    public final AtomicInteger requests = new AtomicInteger();

    public MasterFile(String... lines) throws IOException {
        // Port 0 lets the OS choose a free port, which is read back for the prefix.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // A trailing newline is appended, so the last line also ends in one.
        serve("/master_recommended", (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        serve("/icon_recommended", Files.readAllBytes(Paths.get("src/main/res/drawable/alg_backgr_3.png")));
        server.start();
        System.setProperty("recommended.prefix", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // Counted only after the body is sent and the exchange closed.
            requests.incrementAndGet();
        });
    }

    @Override
    public void close() {
        server.stop(0);
        System.setProperty("recommended.prefix", previous);
    }
}
