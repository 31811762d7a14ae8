// Stand-in for the chat app's own server, which can't be had here: it takes the profile screen's
// block, unblock, remove and report requests, keeps in memory what they changed, and answers
// 200 when the action succeeds, 400 when it is refused. Run: java stubs/server/chatserver/StubServer.java PORT
package chatserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

    // Pairs "myUserId:friendUserId", and reports "myUserId:friendUserId:text".
    public static final Set<String> blocked = ConcurrentHashMap.newKeySet();
    public static final Set<String> removed = ConcurrentHashMap.newKeySet();
    public static final List<String> reports = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> params = new HashMap<>();
            for (String param : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] nameValue = param.split("=", 2);
                if (nameValue.length == 2) {
                    params.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
                }
            }
            String path = exchange.getRequestURI().getPath();
            String pair = params.get("myUserId") + ":" + params.get("friendUserId");
            boolean ok = !isEmpty(params.get("myUserId")) && !isEmpty(params.get("friendUserId"));
            if (!ok) {
                // A request without both user ids is refused.
            } else if (path.equals("/blockUnblockFriend") && "true".equals(params.get("block"))) {
                blocked.add(pair);
            } else if (path.equals("/blockUnblockFriend")) {
                ok = blocked.remove(pair);
            } else if (path.equals("/removeFriend")) {
                ok = removed.add(pair);
            } else if (path.equals("/reportFriend") && params.containsKey("reportText")) {
                reports.add(pair + ":" + params.get("reportText"));
            } else {
                ok = false;
            }
            System.out.println(path + " " + params + " -> " + (ok ? "ok" : "refused"));
            exchange.sendResponseHeaders(ok ? 200 : 400, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
