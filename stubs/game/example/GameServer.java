// Stand-in for the game server at game.example, on 127.0.0.1 port 80: getTime, the position report and new order ids.
package game.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class GameServer implements HttpHandler {
	private static HttpServer server = null;
	private LocalDate timeAskedOn = null;
	private int lastOrderId = 0;

	public static synchronized void start() throws IOException {
		if (server != null) {
			server.stop(0);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", new GameServer());
		server.start();
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> params = new HashMap<String, String>();
		for (String param : (query == null ? "" : query).split("&")) {
			String[] pair = param.split("=", 2);
			params.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
		String answer;
		if ("report".equals(params.get("c")) && "getTime".equals(params.get("a"))) {
			LocalDate today = LocalDate.now();
			answer = today.equals(timeAskedOn) ? "1" : "0";
			timeAskedOn = today;
		} else if ("report".equals(params.get("c"))) {
			answer = "report state=" + params.get("state") + " deviceId=" + params.get("deviceId") + " UID=" + params.get("UID");
		} else {
			answer = "" + (++lastOrderId);
		}
		System.out.println("GameServer " + exchange.getRequestURI() + " -> " + answer);
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
