package com.evrolor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the broker's trading service, the quote feed and the ad service. It serves canned
 * files per endpoint; it is not the real servers. Every request is answered by the file named by
 * the last segment of its path (/Mobile_App_API_v1_2_2/Futures/Logon.aspx?actionq=... gives
 * Logon.aspx) from a data folder, or 404. The encrypted parameters are never read, so one file
 * answers every request to its endpoint.
 */
public class StubServer {

	/** Serves dataDir on 127.0.0.1:port (0 picks a free port, see getAddress().getPort()). */
	public static HttpServer start(int port, File dataDir) throws IOException {
		if (!dataDir.isDirectory())
			throw new IllegalArgumentException("no data folder: " + dataDir.getAbsolutePath());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> answer(exchange, dataDir));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, File dataDir) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		File file = new File(dataDir, name);
		int code = 200;
		byte[] body;
		if (!name.isEmpty() && file.isFile()) {
			body = Files.readAllBytes(file.toPath());
			exchange.getResponseHeaders().set("Content-Type",
					name.endsWith(".png") ? "image/png" : "text/plain; charset=utf-8");
		} else {
			code = 404;
			body = ("no stand-in file for " + path).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		}
		boolean head = "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(code, head ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (!head)
				out.write(body);
		}
	}

	/** Arguments: [port, default 8089] [data folder, default stubs/data]. Runs until killed. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
		HttpServer server = start(port, dataDir);
		System.out.println("Stand-in servers on http://127.0.0.1:" + server.getAddress().getPort()
				+ " serving " + dataDir.getAbsolutePath());
	}
}
