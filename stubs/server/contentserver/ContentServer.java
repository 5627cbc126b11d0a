/*
 * Stand-in for the app's content server (its hosts can't be reached here): serves the files of a
 * folder (stubs/content) by request path over HTTP on this machine. The app's fixed host names
 * reach it through the JVM's http.proxyHost / http.proxyPort settings, so a proxied request
 * carries the whole URL and only its path is used. A missing file answers 404.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentServer {

	private final HttpServer server;

	/** Starts serving root on the loopback address; port 0 takes a free one. */
	public ContentServer(File root, int port) throws IOException {
		final File base = root.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> serve(exchange, base));
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static void serve(HttpExchange exchange, File base) throws IOException {
		File file = new File(base, exchange.getRequestURI().getPath()).getCanonicalFile();
		boolean found = file.isFile();
		byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
