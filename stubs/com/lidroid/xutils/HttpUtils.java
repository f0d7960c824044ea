// Stand-in for xUtils 2 (com.lidroid.xutils): HTTP POST and file download with HttpURLConnection on a
// background thread, results delivered to the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	private static final int TIMEOUT_MILLIS = 15000;

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Sends the params as a form-urlencoded UTF-8 body (no body when params is null). */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		// Nothing is returned, so a request cannot be cancelled, and onStart is never called;
		// xUtils returns an HttpHandler and calls onStart before it sends.
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = open(url, method.name());
					byte[] body = params == null ? new byte[0]
							: params.toFormBody().getBytes(StandardCharsets.UTF_8);
					if (method != HttpRequest.HttpMethod.GET) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded; charset=UTF-8");
						connection.setFixedLengthStreamingMode(body.length);
						OutputStream out = connection.getOutputStream();
						out.write(body);
						out.close();
					}
					int code = connection.getResponseCode();
					if (code >= 200 && code < 300) {
						String text = readText(connection.getInputStream(), connection.getContentType());
						deliverSuccess(callBack, text);
					} else {
						String text = readText(connection.getErrorStream(), connection.getContentType());
						String message = text.length() > 0 ? text : code + " " + connection.getResponseMessage();
						deliverFailure(callBack, new HttpException(code, message), message);
					}
				} catch (IOException e) {
					deliverFailure(callBack, new HttpException(e.toString(), e), e.toString());
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		});
	}

	/** Streams the URL to targetPath (parent folders created); a partial file is left for the caller. */
	public void download(final String url, final String targetPath, final RequestCallBack<File> callBack) {
		// As with send, there is no handle to cancel the download and no onStart call, unlike
		// xUtils.
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = open(url, "GET");
					int code = connection.getResponseCode();
					if (code < 200 || code >= 300) {
						String message = code + " " + connection.getResponseMessage();
						deliverFailure(callBack, new HttpException(code, message), message);
						return;
					}
					final long total = connection.getContentLengthLong();
					final File file = new File(targetPath);
					File parent = file.getAbsoluteFile().getParentFile();
					if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
						throw new IOException("cannot create " + parent);
					}
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file);
					long current = 0;
					long lastReport = 0;
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
							current += n;
							long now = System.currentTimeMillis();
							if (now - lastReport >= 200) {
								lastReport = now;
								deliverLoading(callBack, total, current);
							}
						}
					} finally {
						out.close();
						in.close();
					}
					deliverLoading(callBack, total, current);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (IOException e) {
					deliverFailure(callBack, new HttpException(e.toString(), e), e.toString());
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		});
	}

	private static HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		connection.setUseCaches(false);
		return connection;
	}

	private static String readText(InputStream in, String contentType) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return new String(bytes.toByteArray(), charsetOf(contentType));
	}

	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					try {
						return Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (IllegalArgumentException ignored) {
						// unknown charset: fall back to UTF-8
					}
				}
			}
		}
		return StandardCharsets.UTF_8;
	}

	private void deliverSuccess(final RequestCallBack<String> callBack, final String text) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new ResponseInfo<String>(text));
			}
		});
	}

	private <T> void deliverFailure(final RequestCallBack<T> callBack, final HttpException error, final String message) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, message);
			}
		});
	}

	private <T> void deliverLoading(final RequestCallBack<T> callBack, final long total, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}
}
