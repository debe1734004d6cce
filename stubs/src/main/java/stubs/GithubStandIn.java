// Stand-in for GitHub's REST API and the map server, serving a folder as the README says.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.stream.Collectors;

public class GithubStandIn {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
    }

    public static HttpServer start(int port, Path root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                handle(exchange, root);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path root) throws Exception {
        String path = exchange.getRequestURI().getPath().substring(1);
        String[] parts = path.split("/", 5); // repos, owner, repo, contents or releases, path
        if (!parts[0].equals("repos")) {
            reply(exchange, read(root.resolve(path)));
        } else if (parts[3].equals("releases")) {
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + parts[1] + "/" + parts[2] + "/release/";
            String[] files = root.resolve(parts[1] + "/" + parts[2] + "/release").toFile().list();
            reply(exchange, files == null ? null : "{\"assets\": [" + Arrays.stream(files)
                    .map(name -> "{\"name\": \"" + name + "\", \"url\": \"" + url + name + "\"}").collect(Collectors.joining(", ")) + "]}");
        } else {
            Path file = root.resolve(parts[1] + "/" + parts[2] + "/" + parts[4]);
            byte[] body = read(file);
            if (exchange.getRequestMethod().equals("PUT")) {
                String request = new String(exchange.getRequestBody().readAllBytes());
                // Any sha in the request is ignored here, while GitHub rejects an update of an
                // existing file whose current sha is missing or wrong.
                body = Base64.getDecoder().decode(request.replaceAll("(?s).*\"content\"\\s*:\\s*\"([^\"]*)\".*", "$1"));
                Files.write(file, body);
            }
            // The sha is Arrays.hashCode of the bytes, unlike the Git blob SHA-1 that GitHub
            // returns.
            reply(exchange, body == null ? null : "{\"sha\": \"" + Arrays.hashCode(body) + "\", \"content\": \"" + Base64.getEncoder().encodeToString(body) + "\"}");
        }
    }

    private static byte[] read(Path file) throws IOException {
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    private static void reply(HttpExchange exchange, Object body) throws IOException {
        byte[] bytes = body instanceof String text ? text.getBytes() : (byte[]) body;
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        if (bytes != null) exchange.getResponseBody().write(bytes);
    }
}
