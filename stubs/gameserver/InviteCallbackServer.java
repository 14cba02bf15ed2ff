/*
 * Stand-in for the game server's invite callback: an HTTP server on loopback that records the
 * SDK's callbacks per inviter.
 */
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InviteCallbackServer {
    private final Map<String, List<JsonObject>> mCallbacks = new ConcurrentHashMap<>();
    private final HttpServer mServer;

    /** Listens on loopback at the port and path of callbackUrl. */
    public InviteCallbackServer(String callbackUrl) throws IOException {
        URI uri = URI.create(callbackUrl);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        mServer.createContext(uri.getPath(), exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                JsonObject callback = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
                String inviter = callback.has("inviter_uid") ? callback.get("inviter_uid").getAsString() : "";
                mCallbacks.computeIfAbsent(inviter, k -> new ArrayList<>()).add(callback);
                System.out.println("InviteCallbackServer: inviter " + inviter + " <- " + callback);
                exchange.sendResponseHeaders(200, -1);
            }
            exchange.close();
        });
        mServer.start();
    }

    /** The callbacks received for an inviter, oldest first. */
    public List<JsonObject> getCallbacks(String inviterUid) {
        return mCallbacks.getOrDefault(inviterUid, new ArrayList<>());
    }

    public void stop() {
        mServer.stop(0);
    }
}
