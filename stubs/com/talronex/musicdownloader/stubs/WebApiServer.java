/*
 * Stand-in for the SoundCloud and Jamendo web APIs, which this machine cannot reach: a small HTTP
 * server on loopback that answers GET requests from the data files in stubs/. A request's first
 * path segment picks the API ("/soundcloud/...", "/jamendo/..."); "/files/NAME" serves the file
 * stubs/files/NAME (artwork, audio). A plain socket server, because the clients send raw "[" and
 * "]" in their queries.
 */
package com.talronex.musicdownloader.stubs;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class WebApiServer {

	/** One API: the answer to a path below its segment, or null for 404. */
	public interface Api {
		String answer(String path, Map<String, String> params) throws Exception;
	}

	private final ServerSocket mSocket;
	private final Map<String, Api> mApis = new HashMap<String, Api>();

	/**
	 * Starts the server on a free loopback port and points the app's settings at it: the system
	 * properties "soundcloud.url" and "jamendo.url".
	 */
	public static WebApiServer start() throws IOException {
		WebApiServer server = new WebApiServer();
		String base = server.getBase();
		server.mApis.put("soundcloud", new SoundCloudStub(base));
		server.mApis.put("jamendo", new JamendoStub(base));
		System.setProperty("soundcloud.url", base + "/soundcloud");
		System.setProperty("jamendo.url", base + "/jamendo/v3.0");
		return server;
	}

	private WebApiServer() throws IOException {
		mSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!mSocket.isClosed()) {
					try (Socket socket = mSocket.accept()) {
						serve(socket);
					} catch (IOException e) {
						// closed, or the client went away
					}
				}
			}
		}, "WebApiServer");
		thread.setDaemon(true);
		thread.start();
	}

	public String getBase() {
		return "http://127.0.0.1:" + mSocket.getLocalPort();
	}

	public void stop() throws IOException {
		mSocket.close();
	}

	private void serve(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		String line = in.readLine();
		for (String header = line; header != null && !header.isEmpty(); header = in.readLine()) {
			// the request's headers are not needed
		}
		OutputStream out = socket.getOutputStream();
		if (line == null) {
			return;
		}
		String target = line.split(" ")[1];
		String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
		Map<String, String> params = parseQuery(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");
		String[] parts = path.split("/", 3);
		byte[] body = null;
		String type = "application/json";
		try {
			if (parts.length == 3 && parts[1].equals("files")) {
				File file = new File("stubs/files", parts[2]);
				if (file.isFile() && !parts[2].contains("..")) {
					body = Files.readAllBytes(file.toPath());
					type = parts[2].endsWith(".png") ? "image/png" : "audio/mpeg";
				}
			} else if (parts.length == 3 && mApis.containsKey(parts[1])) {
				String json = mApis.get(parts[1]).answer(parts[2], params);
				body = json == null ? null : json.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String status = body == null ? "404 Not Found" : "200 OK";
		if (body == null) {
			body = new byte[0];
		}
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	private static Map<String, String> parseQuery(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	/**
	 * A JSON array from a data file in stubs/, with "{base}" in its text replaced by the server's
	 * address.
	 */
	public static JSONArray load(String file, String base) throws Exception {
		String text = new String(Files.readAllBytes(new File("stubs", file).toPath()), StandardCharsets.UTF_8);
		return new JSONArray(text.replace("{base}", base));
	}

	/**
	 * The page of items that the "offset" and "limit" parameters ask for.
	 */
	public static JSONArray page(JSONArray items, Map<String, String> params) {
		int offset = params.containsKey("offset") ? Integer.parseInt(params.get("offset")) : 0;
		int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : items.length();
		JSONArray out = new JSONArray();
		for (int i = offset; i < items.length() && out.length() < limit; i++) {
			out.put(items.opt(i));
		}
		return out;
	}
}
