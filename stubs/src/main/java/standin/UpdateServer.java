// Stand-in for the plug-in's update server (not the real one): answers GET /pluginsversionen/?id=N
// with the version text it is given. A JVM reaches it for any host through the standard settings
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
// Start: java -cp stubs/target/stubs.jar standin.UpdateServer <port> <version>
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class UpdateServer {

    private UpdateServer() {
    }

    public static HttpServer start(int port, String version) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/pluginsversionen/", exchange -> {
            byte[] body = version.getBytes(StandardCharsets.UTF_8);
            boolean found = "GET".equals(exchange.getRequestMethod())
                    && String.valueOf(exchange.getRequestURI().getQuery()).matches("id=\\d+");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Update server on 127.0.0.1:" + server.getAddress().getPort() + " answers " + args[1]);
    }
}
