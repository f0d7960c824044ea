// Stand-in for the app's backend (and the UpYun form API): HTTP plumbing, routing, sign check, file hosting and uploads.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One HTTP server for every host the app names. The app reaches it through the JVM proxy settings, so request
 * URIs arrive absolute (http://api.example/index.php?r=site/login); requests are routed by path and query only.
 * <ul>
 * <li>{@code ...?r=<route>}: the API, POST with form field {@code param} = JSON; replies {code, message, data}.</li>
 * <li>multipart POST elsewhere: the UpYun form API (fields policy, signature, file).</li>
 * <li>GET elsewhere: uploaded and seeded files (images, voice clips, the update APK).</li>
 * </ul>
 */
public final class BackendServer {

	/** A route: answers the reply's data (Map, List or null) or throws {@link Store.Refusal}. */
	interface Route {
		Object handle(Call call);
	}

	/** One API request: its JSON parameters and, for signed routes, the courier the sign names. */
	static final class Call {
		final Store store;
		final JsonObject param;
		final Store.Courier me;

		Call(Store store, JsonObject param, Store.Courier me) {
			this.store = store;
			this.param = param;
			this.me = me;
		}

		/** The value of a top-level key as text ("" when absent or null). */
		String text(String key) {
			return Store.text(param, key).trim();
		}

		/** A nested object such as post_fields or config (empty when absent). */
		JsonObject object(String key) {
			JsonElement e = param.get(key);
			return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		}

		/** A paging cursor: "", "0" and "-1" mean the first page. */
		long cursor(String key) {
			return number(key, "参数错误");
		}

		long number(String key, String message) {
			String v = text(key);
			if (v.isEmpty()) {
				return 0;
			}
			try {
				return Long.parseLong(v);
			} catch (NumberFormatException e) {
				throw new Store.Refusal(400, message);
			}
		}
	}

	/** Routes that carry no sign (raw forms and the version check). */
	private static final Set<String> UNSIGNED = Set.of("site/captcha", "site/foundcaptcha", "site/register", "site/found",
			"site/getVersion");

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final Store store;
	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Route> routes = new HashMap<>();
	private final boolean log = Boolean.getBoolean("server.log");

	private BackendServer(int port) throws IOException {
		store = Store.load();
		new AccountRoutes(store).register(routes);
		new OrderRoutes(store).register(routes);
		new MoneyRoutes(store).register(routes);
		new ShopRoutes(store).register(routes);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server with a fresh store from the seed; port 0 picks a free port. */
	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public Store store() {
		return store;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		if (System.getProperty("server.log") == null) {
			System.setProperty("server.log", "true");
		}
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(server.port());
	}

	static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put((String) keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	// ---- HTTP plumbing ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String target = ex.getRequestURI().toString();
			if (target.matches("(?s)^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
				int slash = target.indexOf('/', target.indexOf("://") + 3);
				target = slash < 0 ? "/" : target.substring(slash);
			}
			int q = target.indexOf('?');
			String path = URLDecoder.decode(q < 0 ? target : target.substring(0, q), StandardCharsets.UTF_8);
			Map<String, String> query = form(q < 0 ? "" : target.substring(q + 1));
			String method = ex.getRequestMethod();
			String route = query.get("r");
			if (log) {
				System.err.println("[server] " + method + " " + ex.getRequestURI());
			}
			if (route != null) {
				Route r = routes.get(route);
				if (r == null) {
					send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "no such route".getBytes(StandardCharsets.UTF_8));
				} else {
					api(ex, route, r, query);
				}
			} else if ("POST".equals(method) && contentType(ex).startsWith("multipart/form-data")) {
				upyun(ex, path);
			} else if ("GET".equals(method) || "HEAD".equals(method)) {
				byte[] body = store.file(path);
				if (body == null) {
					send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, HttpURLConnection.HTTP_OK, mimeType(path), body);
				}
			} else {
				send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void api(HttpExchange ex, String route, Route r, Map<String, String> query) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String param = form(new String(body, StandardCharsets.UTF_8)).getOrDefault("param", query.get("param"));
		Map<String, Object> reply;
		try {
			JsonObject json = parse(param);
			Object data;
			synchronized (store) {
				Store.Courier me = UNSIGNED.contains(route) ? null : store.checkSign(json.get("sign"));
				data = r.handle(new Call(store, json, me));
			}
			reply = map("code", 200, "message", "成功", "data", data == null ? map() : data);
		} catch (Store.Refusal refusal) {
			reply = map("code", refusal.code, "message", refusal.getMessage());
		}
		String text = GSON.toJson(reply);
		if (log) {
			System.err.println("[server]   param " + param + "\n[server]   reply " + text);
		}
		send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject parse(String param) {
		if (param == null || param.trim().isEmpty()) {
			return new JsonObject();
		}
		try {
			JsonElement e = JsonParser.parseString(param);
			if (e.isJsonObject()) {
				return e.getAsJsonObject();
			}
		} catch (RuntimeException ignored) {
			// refused below
		}
		throw new Store.Refusal(400, "请求参数格式错误");
	}

	/** Parses an application/x-www-form-urlencoded string. */
	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	private static String contentType(HttpExchange ex) {
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		return ct == null ? "" : ct.toLowerCase();
	}

	private static String mimeType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (p.endsWith(".png")) {
			return "image/png";
		} else if (p.endsWith(".wav")) {
			return "audio/wav";
		} else if (p.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : body.length);
		if (!head) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	// ---- UpYun form API ----

	/** POST multipart to /<bucket> with policy, signature and file; stores the file under the policy's save-key. */
	private void upyun(HttpExchange ex, String path) throws IOException {
		Map<String, byte[]> parts = multipart(ex.getRequestBody().readAllBytes(),
				ex.getRequestHeaders().getFirst("Content-Type"));
		String policy = parts.containsKey("policy") ? new String(parts.get("policy"), StandardCharsets.UTF_8).trim() : "";
		String signature = parts.containsKey("signature")
				? new String(parts.get("signature"), StandardCharsets.UTF_8).trim() : "";
		byte[] file = parts.get("file");
		int status;
		Map<String, Object> reply;
		synchronized (store) {
			String bucket = path.replaceAll("^/+|/+$", "");
			JsonObject p = null;
			try {
				p = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(policy), StandardCharsets.UTF_8))
						.getAsJsonObject();
			} catch (RuntimeException e) {
				// refused below
			}
			String saveKey = p == null ? "" : Store.text(p, "save-key");
			long expiration = 0;
			try {
				expiration = p == null ? 0 : Long.parseLong(Store.text(p, "expiration"));
			} catch (NumberFormatException ignored) {
				// refused below
			}
			// Of the policy keys, only bucket, save-key and expiration are checked; the UpYun form
			// API also enforces keys such as content-length-range and allow-file-type, which this
			// code ignores.
			if (policy.isEmpty() || file == null || p == null || saveKey.isEmpty()) {
				status = HttpURLConnection.HTTP_BAD_REQUEST;
				reply = map("code", 400, "message", "policy, signature and file are required");
			} else if (!signature.equalsIgnoreCase(Store.md5(policy + "&" + store.upyun.form_api_key))) {
				status = HttpURLConnection.HTTP_FORBIDDEN;
				reply = map("code", 403, "message", "form signature error");
			} else if (!bucket.equals(Store.text(p, "bucket")) || !bucket.equals(store.upyun.bucket_name)) {
				status = HttpURLConnection.HTTP_BAD_REQUEST;
				reply = map("code", 400, "message", "bucket not match");
			} else if (expiration <= System.currentTimeMillis() / 1000) {
				status = HttpURLConnection.HTTP_FORBIDDEN;
				reply = map("code", 403, "message", "policy expired");
			} else {
				String key = Store.normalisePath(saveKey);
				store.files.put(key, file);
				status = HttpURLConnection.HTTP_OK;
				reply = map("code", 200, "message", "ok", "url", key, "time", System.currentTimeMillis() / 1000);
			}
		}
		send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static final Pattern PART_NAME = Pattern.compile("(?i)content-disposition:[^\r\n]*?[; ]name=\"([^\"]*)\"");

	/** Splits a multipart/form-data body into its named parts. */
	static Map<String, byte[]> multipart(byte[] body, String contentType) {
		Map<String, byte[]> parts = new HashMap<>();
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			return parts;
		}
		String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
			if (headersEnd < 0 || next < 0 || headersEnd > next) {
				break;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			Matcher name = PART_NAME.matcher(headers);
			if (name.find()) {
				parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next));
			}
			pos = next + 2;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
