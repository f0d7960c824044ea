/*
 * Uploads one local file to the image host with a multipart form POST: the policy and signature go
 * first as text fields, then the file bytes, then the closing boundary. On status 200 it returns
 * the url field of the JSON reply. Any other status becomes an UpYunException carrying that status
 * and the reply's message. I/O or JSON failures become an UpYunException with code -1.
 */
package com.velnora.lekuaisong.upload;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 又拍云表单上传：multipart/form-data POST 到 http://v0.api.upyun.com/<bucket>
 */
public class FormUploader {
	private static final String API_HOST = "http://v0.api.upyun.com/";
	/**
	 * Separates the parts of the body, so it must not occur inside any field value or the file
	 * bytes.
	 */
	private static final String BOUNDARY = "----UpYunFormBoundary7d4a6d158c9";

	/**
	 * @return 成功时为服务器返回的 url（即保存路径）
	 */
	public static String upload(String policy, String signature, String bucket,
			String filePath) throws UpYunException {
		File file = new File(filePath);
		HttpURLConnection conn = null;
		try {
			// The bucket name is appended directly to the host, so it forms the request path.
			conn = (HttpURLConnection) new URL(API_HOST + bucket).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);

			// Parts go on the wire as policy, then signature, then file; each part opens with "--"
			// plus the boundary.
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			writeField(out, "policy", policy);
			writeField(out, "signature", signature);
			out.write(("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				// Copies the file in 8 KB chunks until read reports -1.
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			// The extra "--" after the boundary marks the end of the multipart body.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			// On an error status getInputStream throws, so the body is read from the error stream
			// instead; readAll turns a null stream into "".
			String body = readAll(code == HttpURLConnection.HTTP_OK
					? conn.getInputStream() : conn.getErrorStream());
			if (code == HttpURLConnection.HTTP_OK) {
				return new JSONObject(body).getString("url");
			}
			// Falls back to the raw body, for example an HTML gateway page, when the error reply
			// is not JSON or has no "message".
			String message = body;
			try {
				message = new JSONObject(body).getString("message");
			} catch (JSONException e) {
				// 不是 JSON 时直接用原文
			}
			throw new UpYunException(code, message);
		} catch (IOException e) {
			throw new UpYunException(-1, "上传失败：" + e.getMessage());
		} catch (JSONException e) {
			throw new UpYunException(-1, "解析上传结果失败：" + e.getMessage());
		} finally {
			// Disconnect runs on every exit path, including thrown exceptions.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void writeField(DataOutputStream out, String name, String value)
			throws IOException {
		out.write(("--" + BOUNDARY + "\r\n"
				+ "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ value + "\r\n").getBytes("UTF-8"));
	}

	/**
	 * Closes the stream when done and decodes the collected bytes as UTF-8 in one go, so
	 * multi-byte characters are never split across buffers.
	 */
	private static String readAll(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return bytes.toString("UTF-8");
	}
}
