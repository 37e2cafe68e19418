// Stand-in for the app's remote config server (not the real one): serves GET /cfg/test_cfg.json
// on 127.0.0.1 as Base64 of the AES/ECB/PKCS5Padding encryption, under AESUtils' key, of the JSON given.
// Run: java stubs/CfgServer.java PORT JSON
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CfgServer {
    public static void main(String[] args) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("sybevik-cfg-key!".getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] body = Base64.getEncoder().encode(cipher.doFinal(args[1].getBytes(StandardCharsets.UTF_8)));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/cfg/test_cfg.json", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
