package com.prirazo.almoshaf_mo3lem_full_english;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An HTTP proxy on this machine for the tests: every http URL that the app opens comes here, is
 * recorded, and is answered with SIZE zero bytes, so no test reaches the real servers.
 */
class LocalServer {
	static final int SIZE = 200 * 1024;
	static final List<String> requests = new CopyOnWriteArrayList<String>();
	private static HttpServer server;

	static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			server.createContext("/", exchange -> {
				requests.add(exchange.getRequestURI().toString());
				exchange.sendResponseHeaders(200, SIZE);
				exchange.getResponseBody().write(new byte[SIZE]);
				exchange.close();
			});
			server.start();
		}
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}
}
