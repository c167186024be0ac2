/*
 * Stand-in for the feed sites and the session server that the app calls, which can't be had here.
 * It serves the files under stubs/www on loopback port 8146, the port the shipped config.json
 * names, answers the session call with a status it is given (200 unless told), and keeps the
 * query of each session call. A path it is told to drop once loses its connection halfway
 * through the body. Used by RunApp and the tests only.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class StubServer {

	public static final int PORT = 8146;
	public static final String SESSION_PATH = "/analytics/log_application_download";

	private static final File ROOT = new File("stubs/www");

	private static final List<String> sessionQueries = new CopyOnWriteArrayList<String>();
	private static final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
	private static final Set<String> drops = ConcurrentHashMap.newKeySet();
	private static volatile int sessionStatus = 200;
	private static HttpServer server;

	/**
	 * Starts the server if it is not running, with no calls counted yet.
	 */
	public static synchronized void start() throws IOException {
		sessionQueries.clear();
		hits.clear();
		drops.clear();
		sessionStatus = 200;
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
			server.createContext("/", StubServer::serve);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** @return the query of each session call, in order */
	public static List<String> sessionQueries() {
		return sessionQueries;
	}

	/** @return how many requests the path got */
	public static int hits(String path) {
		return hits.getOrDefault(path, 0);
	}

	/** Sets the status the session call is answered with. */
	public static void setSessionStatus(int status) {
		sessionStatus = status;
	}

	/** The next answer for the path breaks off halfway through its body. */
	public static void dropOnce(String path) {
		drops.add(path);
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		hits.merge(path, 1, Integer::sum);

		int status;
		byte[] body = new byte[0];
		File file = new File(ROOT, path);
		if (path.equals(SESSION_PATH)) {
			sessionQueries.add(exchange.getRequestURI().getRawQuery());
			status = sessionStatus;
		} else if (!path.contains("..") && file.isFile()) {
			body = Files.readAllBytes(file.toPath());
			status = 200;
		} else {
			status = 404;
		}

		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		if (drops.remove(path)) {
			out.write(body, 0, body.length / 2);
			out.flush();
			exchange.close();
			return;
		}
		out.write(body);
		out.close();
	}
}
