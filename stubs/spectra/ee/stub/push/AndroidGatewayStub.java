package spectra.ee.stub.push;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the Android push gateway, which is not part of this module. Serves /push over HTTP
 * on the port of args[0] (default 8095), prints the Authorization header and the body of each
 * request PushAndroidService posts, and answers 200 (success).
 */
public class AndroidGatewayStub {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/push", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println(exchange.getRequestMethod() + " Authorization: " + exchange.getRequestHeaders().getFirst("Authorization"));
			System.out.println("body " + body);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.out.println("Android gateway stand-in listening on http://localhost:" + port + "/push");
	}
}
