/*
 * Stand-in for the app-list server (outside this repo, not to be had here); see README.md.
 * It serves GET /share/applist on 127.0.0.1: the JSON file of apps as it stands at each request
 * ({"app_list": [...]}), encrypted the way the app's DesCipher reads it (DESede, Base64).
 * Any other path answers 404.
 */
package applistserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class AppListServer {

    /** The app's DesCipher key: the server's answers must decrypt with it. */
    private static final String KEY = "REPLACE_WITH_24_BYTE_KEY";

    private final HttpServer server;

    /** Starts serving on 127.0.0.1:port (0 picks a free port). */
    public AppListServer(int port, final Path appsFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = new byte[0];
            int status = 404;
            if ("GET".equals(exchange.getRequestMethod())
                    && "/share/applist".equals(exchange.getRequestURI().getPath())) {
                body = encrypt(Files.readAllBytes(appsFile));
                status = 200;
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static byte[] encrypt(byte[] plain) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
            return Base64.getEncoder().encode(cipher.doFinal(plain));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Usage: AppListServer PORT APPS_JSON_FILE */
    public static void main(String[] args) throws IOException {
        AppListServer server = new AppListServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("App-list server on http://127.0.0.1:" + server.getPort() + "/");
    }
}
