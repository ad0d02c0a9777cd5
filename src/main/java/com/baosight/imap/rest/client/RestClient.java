/*
 * Runs each doService call on its own thread: the input is serialised with Gson, post() sends it
 * and returns the raw reply, and the parsed result or an error string goes back through the
 * Handler. The static timeout is read once per call, so changing it affects only later calls.
 * Every failure ends in onException and never reaches the caller as an exception: a transport
 * error, a status outside 2xx, a parse error or a null parse result.
 */
package com.baosight.imap.rest.client;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls a JSON service: the input object is POSTed as JSON to
 * app.getServiceURL() + serviceName on a worker thread, the JSON reply is parsed into the
 * result class, and the callback runs on the thread of the Handler given here.
 */
public class RestClient {

	private static final String TAG = "RestClient";

	private static final String CHARSET = "UTF-8";

	/**
	 * Connect and read timeout in milliseconds, shared by all clients.
	 */
	private static volatile int timeout = 15000;

	private final RestApp app;

	private final Handler handler;

	private final Gson gson = new Gson();

	public RestClient(RestApp app, Handler handler) {
		this.app = app;
		this.handler = handler;
	}

	public static void setTimeout(int timeout) {
		RestClient.timeout = timeout;
	}

	public <T> void doService(final String serviceName, final Object input, final Class<T> resultClass,
			final RestCallback<T> callback, final Object userData) {
		// The timeout in force when the call is made applies to it.
		final int callTimeout = timeout;
		// Each call gets its own thread named after the service, so calls run concurrently and
		// finish in no fixed order.
		new Thread("RestClient-" + serviceName) {
			@Override
			public void run() {
				T result = null;
				String error = null;
				try {
					// No separator is added, so the service URL must already end with whatever the
					// server expects before a service name.
					String url = app.getServiceURL() + serviceName;
					String reply = post(url, gson.toJson(input), callTimeout);
					result = gson.fromJson(reply, resultClass);
					// Gson gives null for an empty reply body, and that is reported as an error,
					// so onServiceDone never receives a null result.
					if (result == null) {
						error = "empty response from " + serviceName;
					}
				} catch (Exception e) {
					Log.w(TAG, "call " + serviceName + " failed", e);
					// Exceptions without a message, such as some NullPointerExceptions, are
					// reported by class name, so the error passed on is never null.
					error = e.getMessage() != null ? e.getMessage() : e.getClass().getName();
				}
				// The anonymous Runnable can only capture final locals, hence these copies.
				final T doneResult = result;
				final String doneError = error;
				// The callback runs on the Handler's looper thread; with a main-thread Handler it
				// may update the UI.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (doneError == null) {
							callback.onServiceDone(doneResult, userData);
						} else {
							callback.onException(doneError, userData);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Sends the body as UTF-8 and returns the whole reply decoded as UTF-8; throws IOException on
	 * connection failure, timeout or any status outside 200 to 299.
	 */
	private String post(String url, String body, int callTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(callTimeout);
			conn.setReadTimeout(callTimeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=" + CHARSET);
			conn.setRequestProperty("Accept", "application/json");
			byte[] data = body.getBytes(CHARSET);
			// A fixed length streams the body with a Content-Length header instead of buffering
			// it; the bytes written must match data.length exactly.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(data);
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			// For example, 204 passes with an empty body, which doService then reports as an empty
			// response; 404 throws here with code and message.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int n;
				// Reads to end of stream in 4 KB chunks; the whole reply is held in memory before
				// decoding.
				while ((n = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, n);
				}
				return new String(buffer.toByteArray(), CHARSET);
			} finally {
				in.close();
			}
		} finally {
			// Runs even when writing or reading throws, so the connection is always released.
			conn.disconnect();
		}
	}
}
