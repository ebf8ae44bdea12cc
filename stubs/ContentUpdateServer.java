// Stub: a stand-in for the rules content update server (download.content-updates.example), which
// this project cannot reach. It serves the files of one folder (stubs/update: manifest.json and the
// release 2 package that content/build.py builds) under /rules-data/stable/ over HTTPS, with the
// self-signed certificate in stubs/stub-keystore.p12 (password changeit), made by:
//   keytool -genkeypair -alias stub -keyalg RSA -validity 36500 -dname CN=download.content-updates.example
//     -ext SAN=dns:download.content-updates.example,dns:localhost -keystore stubs/stub-keystore.p12 -storepass changeit
// The manifest's package URL is answered with the host and port the manifest was asked at, as the
// app requires. Run from the repository root: java stubs/ContentUpdateServer.java [port] [folder]
package com.brinelix.judgecall.stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class ContentUpdateServer implements AutoCloseable {
    private static final String ORIGIN = "https://download.content-updates.example/";
    private final HttpsServer server;

    public ContentUpdateServer(InetSocketAddress address, Path folder) throws Exception {
        server = HttpsServer.create(address, 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/rules-data/stable/", exchange -> {
            try {
                Path file = folder.resolve(Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
                if (!Files.isRegularFile(file)) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] body = Files.readAllBytes(file);
                if (file.getFileName().toString().equals("manifest.json")) {
                    String host = exchange.getRequestHeaders().getFirst("Host");
                    body = new String(body, StandardCharsets.UTF_8).replace(ORIGIN, "https://" + host + "/").getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Serves with, and trusts, the stub's self-signed certificate. */
    public static SSLContext sslContext() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream input = new FileInputStream("stubs/stub-keystore.p12")) {
            store.load(input, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        ContentUpdateServer server = new ContentUpdateServer(new InetSocketAddress(port), Path.of(args.length > 1 ? args[1] : "stubs/update"));
        System.out.println("Content update stub serving https://download.content-updates.example:" + server.port() + "/rules-data/stable/manifest.json");
    }
}
