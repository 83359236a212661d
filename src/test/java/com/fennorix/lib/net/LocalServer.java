/*
 * Test HTTP server on the loopback address at a port the system picks; each request records its
 * raw query and answers with the bytes stored under its path, or 404 with no body. files and
 * lastQuery are read by the server's handler and set by tests, hence the concurrent map and
 * volatile field.
 */
package com.fennorix.lib.net;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Test helper: an HTTP server on 127.0.0.1 serving the bytes put in files by path, 404 otherwise.
 */
public final class LocalServer implements AutoCloseable {
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	public volatile String lastQuery;
	private final HttpServer server;

	public LocalServer() throws IOException {
		// Port 0 lets the system choose a free port; url() reads it back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			lastQuery = exchange.getRequestURI().getRawQuery();
			byte[] body = files.get(exchange.getRequestURI().getPath());
			// A length of -1 means no body follows.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** A PNG picture of the given size. */
	public static byte[] png(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank RGB image, so decoders only learn its size.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Override
	public void close() {
		// stop(0) closes without waiting for open exchanges.
		server.stop(0);
	}
}
