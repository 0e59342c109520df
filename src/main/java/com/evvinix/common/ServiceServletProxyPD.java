/*
 * Sends named service requests to a fixed service URL and returns the reply's data converted to
 * the caller's type. One proxy per name is cached in a static map, and getInstance builds each
 * with a single endpoint. The synchronous overloads all go through requestServiceMessage, which
 * wraps the data in a ServiceMessage, posts it as UTF-8 JSON via ServletUtil, parses the reply and
 * turns transport, parse or server errors into SystemException. The callback overloads run that
 * path on AsyncTask's thread pool, take the conversion type from the callback class's first
 * generic interface and report in onPostExecute.
 */
package com.evvinix.common;

import android.os.AsyncTask;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceServletProxyPD {

	private final PollingSelector pollingSelector;

	/**
	 * Keyed by proxy name; a null or blank name is stored as the empty string, which is the slot
	 * getDefault uses.
	 */
	private static final Map<String, ServiceServletProxyPD> map = new ConcurrentHashMap<String, ServiceServletProxyPD>();

	public ServiceServletProxyPD(ServiceServletEndpoint[] endpoints) {
		pollingSelector = new PollingSelector(endpoints);
	}

	public static ServiceServletProxyPD getDefault() {
		return getInstance(null);
	}

	public static ServiceServletProxyPD getInstance(String name) {
		if (CommonUtil.isNullOrWhiteSpace(name)) {
			name = "";
		}

		ServiceServletProxyPD instance = map.get(name);
		if (instance == null) {
			// Checked again under the class lock so threads racing on the same new name create
			// just one proxy.
			synchronized (ServiceServletProxyPD.class) {
				instance = map.get(name);
				if (instance == null) {
					ServiceServletEndpoint endpoint = new ServiceServletEndpoint();
					endpoint.value = "https://app.service-host.example/api-pds/service";
					instance = new ServiceServletProxyPD(new ServiceServletEndpoint[]{endpoint});
					map.put(name, instance);
				}
			}
		}

		return instance;
	}

	public <T> T request(String requestName, Class<T> responseType, String describe) throws SystemException {
		return this.request(requestName, null, responseType, describe);
	}

	public <T> T request(String requestName, Object requestData, Class<T> responseType, String describe) throws SystemException {
		if (responseType == null) {
			return null;
		}

		ServiceMessage responseServiceMessage = this.requestServiceMessage(requestName, requestData, describe);
		if (responseServiceMessage == null) {
			return null;
		}

		return responseServiceMessage.getData(responseType);
	}

	public <T> void request(String requestName, String describe, Callback<T> callback) {
		this.request(requestName, null, describe, callback);
	}

	/**
	 * requestData is passed through unchanged; the request starts on the thread pool and this
	 * method returns at once.
	 */
	public <T> void request(String requestName, Object requestData, String describe, Callback<T> callback) {
		new AsyncTask<Object, Object, Object>() {

			private Callback<T> listener;

			@Override
			protected Object doInBackground(Object... params) {
				String requestName = (String) params[0];
				Object requestData = params[1];
				String describe = (String) params[2];
				this.listener = (Callback<T>) params[3];

				ServiceMessage responseServiceMessage;
				try {
					responseServiceMessage = requestServiceMessage(requestName, requestData, describe);

				} catch (SystemException e) {
					// Returned, not thrown, so onPostExecute can send it to error.
					return e;
				}

				if (responseServiceMessage == null) {
					return null;
				}

				// 由回调接口的泛型参数推断返回数据的类型
				Class<?> responseType;
				// A null or raw callback (new Callback() {}) gets the JSON value as parsed.
				if (this.listener == null || !(this.listener.getClass().getGenericInterfaces()[0] instanceof ParameterizedType)) {
					responseType = Object.class;
				} else {
					// T comes from the first generic interface of the callback's class.
					Type genericSuperType = ((ParameterizedType) this.listener.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
					// For an anonymous new Callback<Foo>() {} the argument read is Foo and is used
					// as is; an array argument becomes its array class.
					if (genericSuperType instanceof GenericArrayType) {
						responseType = Array.newInstance((Class<?>) (((GenericArrayType) genericSuperType).getGenericComponentType()), 0).getClass();
					} else if (genericSuperType instanceof Class) {
						responseType = (Class<?>) genericSuperType;
					} else {
						// Parameterized or variable arguments such as List<Foo> are reported
						// through error.
						return new SystemException(1001, "数据异常！");
					}
				}

				return responseServiceMessage.getData(responseType);
			}

			@Override
			protected void onPostExecute(Object result) {
				if (this.listener == null) {
					return;
				}

				// Anything other than a SystemException, including null, goes to success.
				if (result != null && result instanceof SystemException) {
					this.listener.error((SystemException) result);
				} else {
					this.listener.success((T) result);
				}
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestName, requestData, describe, callback);
	}

	public String request(String requestName, Object requestData, String describe) throws SystemException {
		return this.request(requestName, requestData, String.class, describe);
	}

	public String request(String requestName, String describe) throws SystemException {
		return this.request(requestName, null, String.class, describe);
	}

	/**
	 * Returns null with no network call for a blank requestName, and null for an empty body or a
	 * reply that parses to null.
	 */
	private ServiceMessage requestServiceMessage(String requestName, Object requestData, String describe) throws SystemException {
		if (CommonUtil.isNullOrWhiteSpace(requestName)) {
			return null;
		}

		ServiceServletEndpoint servletEndpoint = (ServiceServletEndpoint) pollingSelector.select();
		// When the selector yields no endpoint, a fixed web-service URL is used instead.
		if (servletEndpoint == null) {
			servletEndpoint = new ServiceServletEndpoint();
			servletEndpoint.value = "https://app.service-host.example/api-web/service";
		}
		// requestName becomes the query string: endpoint .../service and name getUser give
		// .../service?getUser.
		String requestUrl = servletEndpoint.getValue() + "?" + requestName;

		ServiceMessage requestServiceMessage = new ServiceMessage(IDGenerator.generateUUID(), System.currentTimeMillis(), requestData);
		String requestJSON = requestServiceMessage.toJSONString(describe);

		byte[] requestBuffer = Encoding.UTF_8.getBytes(requestJSON);

		byte[] responseBuffer;
		try {
			responseBuffer = ServletUtil.request(requestUrl, requestBuffer);
		} catch (Exception e) {
			// Any transport failure, unchecked ones included, becomes code 1001 with the cause's
			// message appended.
			throw new SystemException(1001, "网络连接失败！\n" + e.getMessage());
		}

		if (responseBuffer == null || responseBuffer.length == 0) {
			return null;
		}

		String responseJSON = Encoding.UTF_8.getString(responseBuffer);
		ServiceMessage responseServiceMessage;
		try {
			responseServiceMessage = ServiceMessage.parse(responseJSON, describe);
		} catch (Exception e) {
			throw new SystemException(1001, "数据异常！\n" + e.getMessage());
		}

		if (responseServiceMessage == null) {
			return null;
		}

		// A nonzero server error code is rethrown with the server's code and message, so callers
		// only get messages whose code is 0.
		if (responseServiceMessage.getErrorCode() != 0) {
			throw new SystemException(responseServiceMessage.getErrorCode(), responseServiceMessage.getErrorMessage());
		}

		return responseServiceMessage;
	}

	public interface Callback<T> {
		public void success(T result);

		public void error(SystemException e);
	}
}
