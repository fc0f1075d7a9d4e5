/*
 * Stand-in for the app's API server, the one HTTP/JSON host behind http/api/*. It runs on the
 * JDK's com.sun.net.httpserver on a loopback port: from the command line
 * (`server.ApiServer <port>`, see README) or in-process from tests (ApiServer.start(0)).
 * Answers use the envelope {code, message, data} that http/ResponseHandler reads; state and rules
 * are in Store, detail pages and images in Pages, SMS codes go to SmsGateway.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class ApiServer {

	private final HttpServer http;
	private final SmsGateway sms = new SmsGateway();
	private final Store store = new Store(sms);
	private final OlderApi older = new OlderApi(store);
	boolean log;

	/** Starts the server on 127.0.0.1 at the given port (default 8080) and keeps it running. */
	public static void main(String[] args) throws IOException {
		ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.log = true;
		System.out.println("API server on " + server.url());
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free port. */
	public static ApiServer start(int port) throws IOException {
		return new ApiServer(port);
	}

	private ApiServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		// exchanges run side by side, so one client slow to send its body holds up no other
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	/** The base url, e.g. http://127.0.0.1:8080, for HostManager.setApiHost. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The stand-in SMS gateway: the codes the server sent. */
	public SmsGateway sms() {
		return sms;
	}

	/** The server's state, for assertions. */
	public Store store() {
		return store;
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Req r = new Req(ex);
			synchronized (store) {
				reply = older.serve(r, ex.getRequestHeaders().getFirst("user-md5"));
				reply = reply != null ? reply : Pages.serve(store, r);
				if (reply == null) {
					reply = envelope(200, 200, "成功", store.api(r));
				}
			}
		} catch (Store.Fail f) {
			reply = envelope(f.code == 404 ? 404 : 200, f.code, f.getMessage(), null);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = envelope(500, 500, "系统内部异常", null);
		}
		// a byte range of a whole answer, as downloads in parts ask for it
		Matcher range = reply.status() != 200 || ex.getRequestHeaders().getFirst("Range") == null ? null
				: Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(ex.getRequestHeaders().getFirst("Range"));
		if (range != null && range.matches() && Integer.parseInt(range.group(1)) < reply.body().length) {
			int from = Integer.parseInt(range.group(1)), length = reply.body().length;
			int to = range.group(2).isEmpty() ? length - 1 : Math.min(length - 1, Integer.parseInt(range.group(2)));
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
			reply = new Reply(206, reply.type(), java.util.Arrays.copyOfRange(reply.body(), from, to + 1));
		}
		if (log) {
			System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status());
		}
		ex.getResponseHeaders().set("Content-Type", reply.type());
		// no kept-alive connections: a later server of a run may take the same port
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body());
		}
	}

	private static Reply envelope(int status, int code, String message, Object data) {
		JSONObject json = new JSONObject(true);
		json.put("code", code);
		json.put("message", message);
		json.put("data", data);
		return new Reply(status, "application/json;charset=UTF-8", JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8));
	}

	/** One answer: HTTP status, content type, body. */
	record Reply(int status, String type, byte[] body) {
	}

	/** A file part of a multipart body. */
	record Part(String filename, String type, byte[] bytes) {
	}

	/**
	 * One request: path segments, query, the JSON body (numbers may arrive as strings, an
	 * `_elapsed` field is ignored) or multipart fields, the X-Access-Token header.
	 */
	static final class Req {
		final String method;
		final String path;
		final String[] seg;
		final String token;
		final String base;
		final Map<String, String> query = new HashMap<>();
		final Map<String, Part> files = new HashMap<>();
		JSONObject body = new JSONObject();

		Req(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getPath();
			seg = path.replaceAll("^/+|/+$", "").split("/+");
			token = ex.getRequestHeaders().getFirst("X-Access-Token");
			String host = ex.getRequestHeaders().getFirst("Host");
			base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
			String raw = ex.getRequestURI().getRawQuery();
			if (raw != null) {
				for (String pair : raw.split("&")) {
					String[] kv = pair.split("=", 2);
					query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
							kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
				}
			}
			InputStream in = ex.getRequestBody();
			if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
				in = new GZIPInputStream(in);
			}
			byte[] bytes = in.readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data")) {
				multipart(bytes, type);
			} else if (type.startsWith("application/x-www-form-urlencoded")) {
				for (String pair : new String(bytes, StandardCharsets.UTF_8).split("&")) {
					String[] kv = pair.split("=", 2);
					body.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
				}
			} else if (bytes.length > 0) {
				try {
					body = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
				} catch (RuntimeException e) {
					throw new Store.Fail(303, "请求数据格式错误");
				}
				if (body == null) {
					body = new JSONObject();
				}
			}
		}

		private void multipart(byte[] bytes, String type) {
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (!b.find()) {
				return;
			}
			String all = new String(bytes, StandardCharsets.ISO_8859_1);
			for (String part : all.split("--" + Pattern.quote(b.group(1)))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) {
					continue;
				}
				String headers = part.substring(0, head);
				String content = part.substring(head + 4).replaceAll("\r\n$", "");
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
				if (!name.find()) {
					continue;
				}
				Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
				Matcher ctype = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(headers);
				byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
				if (file.find()) {
					files.put(name.group(1), new Part(file.group(1), ctype.find() ? ctype.group(1) : "application/octet-stream", data));
				} else {
					body.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
		}

		/** True for "METHOD /a/b/*" patterns, where * stands for one path segment. */
		boolean is(String pattern) {
			String[] p = pattern.split(" ");
			String[] ps = p[1].substring(1).split("/");
			if (!method.equals(p[0]) || ps.length != seg.length) {
				return false;
			}
			for (int i = 0; i < ps.length; i++) {
				if (!ps[i].equals("*") && !ps[i].equals(seg[i])) {
					return false;
				}
			}
			return true;
		}

		long segNum(int i) {
			return number(seg[i], "路径");
		}

		String str(String key) {
			Object v = body.get(key);
			return v == null ? null : v.toString().trim();
		}

		/** A required text field. */
		String need(String key) {
			String v = str(key);
			if (v == null || v.isEmpty()) {
				throw new Store.Fail(303, "缺少参数：" + key);
			}
			return v;
		}

		/** A number field, sent as a number or as a string; def when absent. */
		long num(String key, long def) {
			String v = str(key);
			return v == null || v.isEmpty() ? def : number(v, key);
		}

		private static long number(String v, String what) {
			try {
				return new BigDecimal(v).longValue();
			} catch (NumberFormatException e) {
				throw new Store.Fail(303, "参数格式错误：" + what);
			}
		}

		/** The absolute url of a server path, on the host the client used. */
		String abs(String url) {
			return url == null || url.startsWith("http") ? url : base + url;
		}
	}
}
