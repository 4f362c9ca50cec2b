/*
 * Stand-in for the ad and statistics server, which is not part of this project. It listens on
 * 127.0.0.1:80 (stubs/hosts points the app's host names there). A GET of get_notify_id.php answers
 * the ad file <pid>.xml of its data folder, or <err/> when it holds none; any other GET answers the
 * data folder's file of that name. Every POST is recorded in uploads and answered
 * <respond>success</respond>.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer implements HttpHandler {

	/** Bodies of the POST requests received, oldest first. */
	public static final List<String> uploads = new CopyOnWriteArrayList<String>();

	private static HttpServer server;
	private static volatile File dataDir;

	/** Serves the ads and images of the folder, starting the server when it is not running. */
	public static synchronized void serve(File folder) throws IOException {
		dataDir = folder;
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", new AdServer());
			server.start();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		int status = 200;
		if ("POST".equals(exchange.getRequestMethod())) {
			uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			body = "<respond>success</respond>".getBytes(StandardCharsets.UTF_8);
		} else {
			String path = exchange.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (name.equals("get_notify_id.php")) {
				name = param(exchange.getRequestURI().getQuery(), "pid") + ".xml";
			}
			File file = new File(dataDir, name);
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else if (name.endsWith(".xml")) {
				body = "<err/>".getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
				body = new byte[0];
			}
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String param(String query, String key) {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(key + "=")) {
				return pair.substring(key.length() + 1);
			}
		}
		return "";
	}
}
