package com.youzu.su.platform.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK server, on 127.0.0.1 and a free port. POST /order answers code 1, a new
 * order_id and msg {"rel_pid":…} from the product map ({} for a product not in it); a negative code
 * when pid is empty or money <= 0.
 */
public class SdkServer {

	/** Starts the server and gives its URL. */
	public static String start(final Map<String, String> products) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/order", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = new HashMap<>();
				for (String field : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
					String[] pair = field.split("=", 2);
					form.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
				}
				String pid = form.getOrDefault("pid", "");
				String money = form.getOrDefault("money", "0");
				Map<String, Object> answer = new HashMap<>();
				if (pid.isEmpty() || Float.parseFloat(money) <= 0) {
					answer.put("code", -1);
					answer.put("msg", "invalid order: pid " + pid + ", money " + money);
				} else {
					answer.put("code", 1);
					answer.put("order_id", UUID.randomUUID().toString());
					answer.put("msg", products.containsKey(pid)
							? new JSONObject(Collections.singletonMap("rel_pid", products.get(pid))).toString() : "{}");
				}
				byte[] body = new JSONObject(answer).toString().getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
