package com.fennorix.lib.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * <h1>HttpUtils Class</h1>
 * <p>
 * Blocking HTTP GET calls; run them off the main thread.
 */
public final class HttpUtils {
	private HttpUtils() {}

	/**
	 * Sends params as the URL-encoded query of a GET and hands the result to callback: mask 1 with
	 * the body on HTTP 200, mask 0 with null on any other status or error.
	 *
	 * @param async true to make the call on a thread of its own.
	 */
	public static void request(final String url, final HashMap<String, String> params, final HttpCallback callback, boolean async) {
		// The same call then runs on a new thread, so the callback runs there and not on the
		// caller's thread.
		if (async) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					request(url, params, callback, false);
				}
			}).start();
			return;
		}

		int mask = 0;
		String content = null;
		try {
			StringBuilder query = new StringBuilder();
			// A null params map throws here and ends in mask 0. A null key or value is sent as
			// "null". Example: {packageName: "com.game x"} gives "packageName=com.game+x".
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (query.length() > 0) query.append('&');
				query.append(URLEncoder.encode(String.valueOf(param.getKey()), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}

			HttpURLConnection conn = open(query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query);
			if (conn.getResponseCode() == 200) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				copy(conn.getInputStream(), body);
				content = body.toString("UTF-8");
				mask = 1;
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached after every failure inside the try too, so the callback runs once per call.
		callback.onResult(mask, content);
	}

	/**
	 * Get the last path segment of url.
	 *
	 * @return The file name, without query or fragment.
	 */
	public static String getFileName(String url) {
		String path = url.split("[?#]", 2)[0];
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Writes the body of a GET of url into file, only when the server answers 200.
	 *
	 * @return true if the file was written.
	 */
	public static boolean download(File file, String url) {
		try {
			HttpURLConnection conn = open(url);
			try {
				// On any status but 200 no file is created.
				if (conn.getResponseCode() != 200) return false;

				OutputStream output = new FileOutputStream(file);
				try {
					copy(conn.getInputStream(), output);
				} finally {
					// If the copy fails midway, the partly written file stays and false is
					// returned.
					output.close();
				}
				return true;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and each read each give up after 10 s.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod("GET");
		return conn;
	}

	private static void copy(InputStream input, OutputStream output) throws Exception {
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = input.read(buffer)) != -1) output.write(buffer, 0, len);
		} finally {
			// Only the input is closed here; the caller closes output.
			input.close();
		}
	}
}
