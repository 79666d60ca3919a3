// Stand-in for the CyteNia SDK's server and the game's save-data server, which can't be reached from here:
// a small HTTP server on 127.0.0.1 that answers the paths the project calls, from the data it holds,
// in the shape ResponseCallback reads: {"code":1,"msg":...,"data":...}, another code for a failure.
// GET parameters come in the query, POST parameters as a JSON body (see CommonRequest).
// Run: mvn -q compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java -Dexec.mainClass=standin.server.StandInServer -Dexec.args=8080
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    /** Google ad ids registered as test devices. */
    public final Set<String> testDevices = ConcurrentHashMap.newKeySet();
    /** Feedback received, as sent. */
    public final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<>());
    /** Google Play orders by order id: productId (platform sku), purchaseStatus (PURCHASED, CANCELED, PENDING),
     *  subscribeStartTime for a subscription. Verify and subscription query answer from these. */
    public final Map<String, JSONObject> orders = Collections.synchronizedMap(new HashMap<>());
    /** Redemption codes and the platform sku each gives, each used once. */
    public final Map<String, String> redemptionCodes = Collections.synchronizedMap(new HashMap<>());
    /** The game's save data, by the SDK's user id. */
    public final Map<String, String> gameData = Collections.synchronizedMap(new HashMap<>());

    private final HttpServer server;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the given port of 127.0.0.1 (0: a free one). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** The address to give RequestProxy (system property cytenia.server.host). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject params = query(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!body.isEmpty()) {
                params.putAll(JSON.parseObject(body));
            }
        }
        JSONObject answer;
        switch (path) {
            case "/api/client/v1/dataconfig/testdevice/verify":
                JSONObject data = new JSONObject();
                data.put("testDevice", testDevices.contains(params.getString("gps_adid")));
                answer = ok(data);
                break;
            case "/api/client/v1/gamefeedback/feedback":
                feedback.add(params);
                answer = ok("feedback received");
                break;
            case "/api/client/v1/gamedata/upload":
                gameData.put(params.getString("userId"), params.getString("data"));
                answer = ok("game data saved");
                break;
            case "/api/client/v1/gamedata/download":
                String saved = gameData.get(params.getString("userId"));
                answer = saved != null ? ok(saved) : fail(404, "no game data saved");
                break;
            case "/api/client/v1/iap/verify":
            case "/api/client/v1/iap/query":
                answer = order(params.getString("orderId"));
                break;
            case "/api/client/v1/redemption/check":
                String sku = redemptionCodes.remove(params.getString("cdkey"));
                answer = sku == null ? fail(20005, "unknown redemption code") : ok(sku);
                break;
            default:
                answer = fail(404, "unknown path " + path);
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject order(String orderId) {
        JSONObject order = orders.get(orderId);
        if (order == null) {
            return fail(20004, "unknown order " + orderId);
        }
        JSONObject data = (JSONObject) order.clone();
        data.put("tradeOrderId", orderId);
        return ok(data);
    }

    private static JSONObject query(String rawQuery) {
        JSONObject params = new JSONObject();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("code", 1);
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer;
    }

    private static JSONObject fail(int code, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on " + server.url());
    }
}
