/*
 * Performs blocking HTTP or HTTPS calls that post a byte body when one is given and return the
 * response body, plus an AsyncTask overload that reports through Callback. HTTPS connections share
 * one lazily built SSLContext whose key and trust managers are the platform defaults.
 */
package com.evvinix.common;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class ServletUtil {

	/**
	 * Volatile so the double-checked build in getSSLContext publishes a fully initialised context
	 * to other threads.
	 */
	private static volatile SSLContext sslContext;

	private ServletUtil() {
	}

	private static SSLContext getSSLContext() throws NoSuchAlgorithmException, KeyManagementException {
		if (sslContext == null) {
			synchronized (ServletUtil.class) {
				if (sslContext == null) {
					SSLContext context = SSLContext.getInstance("SSL");
					// 使用系统默认的证书校验
					context.init(null, null, new SecureRandom());
					sslContext = context;
				}
			}
		}

		return sslContext;
	}

	public static void request(String url, Callback callback) {
		request(url, null, callback);
	}

	public static void request(String url, byte[] requestBuffer, Callback callback) {
		if (url == null) {
			// A null url returns without starting a task, so the callback is never called.
			return;
		}

		new AsyncTask<Object, Object, Object>() {

			private Callback listener;

			@Override
			protected Object doInBackground(Object... params) {
				String url = (String) params[0];
				byte[] requestBuffer = (byte[]) params[1];
				this.listener = (Callback) params[2];

				try {
					return request(url, requestBuffer);
				} catch (IOException e) {
					// Only IOException is caught; it is returned so onPostExecute can send it to
					// error.
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if (this.listener == null) {
					return;
				}

				if (result instanceof Exception) {
					this.listener.error((Exception) result);
				} else {
					this.listener.success(new Response((byte[]) result));
				}
			}

		}.execute(url, requestBuffer, callback);
	}

	public static byte[] request(String url) throws IOException {
		// The cast selects the byte[] overload, since a bare null would also match the Callback
		// one.
		return request(url, (byte[]) null);
	}

	/**
	 * Without a body it sends a GET; a body turns on output, which HttpURLConnection sends as a
	 * POST.
	 */
	public static byte[] request(String url, byte[] requestBuffer) throws IOException {
		if (url == null) {
			return null;
		}

		URL u = new URL(url);
		HttpURLConnection urlConnection = (HttpURLConnection) u.openConnection();
		urlConnection.setConnectTimeout(ConfigManager.getDefault().getConnectTimeout());
		urlConnection.setUseCaches(false);

		if (urlConnection instanceof HttpsURLConnection) {
			SSLContext sslContext;
			try {
				sslContext = getSSLContext();
			} catch (Exception e) {
				// Wrapped so callers handle a single IOException type.
				throw new IOException(e);
			}

			((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslContext.getSocketFactory());
		}

		urlConnection.setDoInput(true);
		OutputStream os = null;
		InputStream is = null;
		try {
			if (requestBuffer == null) {
				urlConnection.setDoOutput(false);
			} else {
				urlConnection.setDoOutput(true);
				os = urlConnection.getOutputStream();
				os.write(requestBuffer);
				os.flush();
			}
			is = urlConnection.getInputStream();

			// getInputStream throws IOException for HTTP error statuses, so only successful
			// replies are read, up to end of stream.
			return StreamUtil.readBytes(is);
		} finally {
			if (is != null) {
				is.close();
			}

			if (os != null) {
				os.close();
			}
		}
	}

	public static interface Callback {
		public void success(Response response);

		public void error(Exception e);
	}

	/**
	 * Wraps the raw body handed to the async callback; getString decodes it as UTF-8 and returns
	 * null when there is no data.
	 */
	public static class Response {
		private byte[] data;

		Response(byte[] data) {
			this.data = data;
		}

		public byte[] getData() {
			return data;
		}

		public String getString() {
			if (this.data == null) {
				return null;
			}

			try {
				return new String(this.data, "UTF-8");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
