// Stand-in for the game's server, which is not rebuilt here: a small JDK HttpServer on the loopback
// address and port of config.json's url, started by the example and the tests. It answers the
// bridges' login checks (Success when the login data holds a uid or sid) and creates orders (Fail
// for a price that is not a positive number).
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {

	private static HttpServer server;
	private static final AtomicLong orders = new AtomicLong();

	/** Starts the server at url's host, port and path, unless it runs already. */
	public static synchronized void start(final String url) throws IOException {
		if (server != null) {
			return;
		}
		URI uri = URI.create(url);
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				byte[] answer = answer(body, url).getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static String answer(String body, String url) {
		try {
			JSONObject request = new JSONObject(body);
			String action = request.optString("action");
			if (action.equals("login")) {
				JSONObject data = new JSONObject(request.optString("data", "{}"));
				String account = data.optString("uid", data.optString("sid"));
				if (account.isEmpty()) {
					return fail("no uid or sid");
				}
				return new JSONObject().put("state", "Success").put("accountId", account)
						.put("channel", request.optString("channel")).put("gameName", request.optString("gameName"))
						.toString();
			}
			if (action.equals("order")) {
				double price;
				try {
					price = Double.parseDouble(request.optString("price"));
				} catch (NumberFormatException e) {
					price = 0;
				}
				if (!(price > 0)) {
					return fail("price must be a positive number");
				}
				String orderId = "SO" + System.currentTimeMillis() + orders.incrementAndGet();
				JSONObject order = new JSONObject().put("orderId", orderId)
						.put("amount", String.format(Locale.US, "%.2f", price)).put("cpOrderId", orderId)
						.put("accountId", request.optString("uid")).put("callbackInfo", request.optString("cpOrder"))
						.put("notifyUrl", url + "/notify").put("signType", "MD5");
				String signed = "accountId=" + order.getString("accountId") + "&amount=" + order.getString("amount")
						+ "&callbackInfo=" + order.getString("callbackInfo") + "&cpOrderId=" + orderId
						+ "&notifyUrl=" + order.getString("notifyUrl");
				return order.put("sign", md5(signed)).put("state", "Success").toString();
			}
			return fail("unknown action");
		} catch (JSONException e) {
			return fail("bad request");
		}
	}

	private static String fail(String msg) {
		try {
			return new JSONObject().put("state", "Fail").put("msg", msg).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
