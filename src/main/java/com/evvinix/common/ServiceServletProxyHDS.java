/*
 * Sends named service requests to an HTTP endpoint and returns the reply's data converted to the
 * caller's type. Proxies are cached per name in a static map, and getInstance builds each one with
 * a single endpoint from Constants.HEMODIALYSIS_URL_WEB. Every synchronous overload goes through
 * requestServiceMessage, which wraps the data in a ServiceMessage, posts it as UTF-8 JSON through
 * ServletUtil, parses the reply and raises SystemException for transport, parse or server errors.
 * The callback overloads add device and user fields to JSONObject data, run the same path on
 * AsyncTask's thread pool and take the conversion type from the callback's generic argument.
 */
package com.evvinix.common;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceServletProxyHDS {

	private final PollingSelector pollingSelector;

	/**
	 * Keyed by proxy name, with a null or blank name stored as the empty string, so getDefault()
	 * and getInstance("  ") share one proxy.
	 */
	private static final Map<String, ServiceServletProxyHDS> map = new ConcurrentHashMap<String, ServiceServletProxyHDS>();

	public ServiceServletProxyHDS(ServiceServletEndpoint[] endpoints) {
		pollingSelector = new PollingSelector(endpoints);
	}

	public static ServiceServletProxyHDS getDefault() {
		return getInstance(null);
	}

	public static ServiceServletProxyHDS getInstance(String name) {
		if (CommonUtil.isNullOrWhiteSpace(name)) {
			name = "";
		}

		ServiceServletProxyHDS instance = map.get(name);
		// Checked again under the class lock so two threads racing on the same new name build only
		// one proxy; the name picks the cache slot, not the endpoint.
		if (instance == null) {
			synchronized (ServiceServletProxyHDS.class) {
				instance = map.get(name);
				if (instance == null) {
					ServiceServletEndpoint endpoint = new ServiceServletEndpoint();
					endpoint.value = Constants.HEMODIALYSIS_URL_WEB;
					instance = new ServiceServletProxyHDS(new ServiceServletEndpoint[]{endpoint});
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
	 * JSONObject data is changed in place, so the caller's object keeps the added fields; any
	 * other data is sent untouched, and userID is read from shared preferences at call time.
	 */
	public <T> void request(String requestName, Object requestData, String describe, Callback<T> callback) {
		//附加 deviceId、clientIp、clientType，已登录时附加 userID、patientUserId
		String userID = SharedPreferencesUtil.getInstance(Constants.getContext()).getString(Constants.UserId,null);
		if(requestData instanceof JSONObject){
			JSONObject obj = (JSONObject) requestData;
			obj.put("deviceId",Constants.getDeviceId());
			obj.put("clientIp",Constants.getIp());
			obj.put("clientType","1");
			if(!(TextUtils.isEmpty(userID))){
				obj.put("userID", userID);
				obj.put("patientUserId", userID);
			}
		}

		new AsyncTask<Object, Object, Object>() {

			private Callback<T> listener;

			@Override
			protected Object doInBackground(Object... params) {
				String requestName = (String) params[0];
				Object requestData = params[1];
				String describe = (String) params[2];
				// Kept in a field because onPostExecute only receives the result, and AsyncTask
				// runs it after this method has set the field.
				this.listener = (Callback<T>) params[3];

				ServiceMessage responseServiceMessage;
				try {
					responseServiceMessage = requestServiceMessage(requestName, requestData, describe);

				} catch (SystemException e) {
					// Returned, not thrown, so onPostExecute can route it to error instead of
					// success.
					return e;
				}

				// An empty reply or a blank requestName reaches the callback as success(null).
				if (responseServiceMessage == null) {
					return null;
				}

				// 由回调接口的泛型参数推断返回数据的类型
				Class<?> responseType;
				Type callbackArgument = this.listener == null ? null : findCallbackTypeArgument(this.listener.getClass());
				// A null or raw callback (new Callback() {}) gets the JSON value as parsed.
				if (callbackArgument == null) {
					responseType = Object.class;
				} else {
					// T is read from the Callback interface of the callback's class or a superclass.
					Type genericSuperType = callbackArgument;
					if (genericSuperType instanceof GenericArrayType) {
						// Builds a zero-length array only to get its class, e.g. a component type
						// Foo yields Foo[].class; the cast needs the component to be a plain
						// class.
						responseType = Array.newInstance((Class<?>) (((GenericArrayType) genericSuperType).getGenericComponentType()), 0).getClass();
					} else if (genericSuperType instanceof Class) {
						responseType = (Class<?>) genericSuperType;
					} else {
						// Parameterized or variable types such as List<Foo> end up here and are
						// reported through error.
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
	 * Returns null without any network call for a blank requestName, and null for an empty body or
	 * a reply that parses to null.
	 */
	private ServiceMessage requestServiceMessage(String requestName, Object requestData, String describe) throws SystemException {
		if (CommonUtil.isNullOrWhiteSpace(requestName)) {
			return null;
		}

		ServiceServletEndpoint servletEndpoint = (ServiceServletEndpoint) pollingSelector.select();
		if (servletEndpoint == null) {
			servletEndpoint = new ServiceServletEndpoint();
			servletEndpoint.value = "https://app.service-host.example/api-web/service";
		}
		// requestName becomes the whole query string: endpoint .../service with name getUser gives
		// .../service?getUser.
		String requestUrl = servletEndpoint.getValue() + "?" + requestName;

		ServiceMessage requestServiceMessage = new ServiceMessage(IDGenerator.generateUUID(), System.currentTimeMillis(), requestData);
		String requestJSON = requestServiceMessage.toJSONString(describe);

		byte[] requestBuffer = Encoding.UTF_8.getBytes(requestJSON);

		byte[] responseBuffer;
		try {
			responseBuffer = ServletUtil.request(requestUrl, requestBuffer);
		} catch (Exception e) {
			// Any failure from the transport, unchecked ones included, becomes code 1001 with the
			// cause's message after a newline.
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

		// A nonzero server error code is rethrown with the server's own code and message, so
		// callers only receive messages whose code is 0.
		if (responseServiceMessage.getErrorCode() != 0) {
			throw new SystemException(responseServiceMessage.getErrorCode(), responseServiceMessage.getErrorMessage());
		}

		return responseServiceMessage;
	}

	/**
	 * Walks from the class up through its superclasses, checking only the interfaces each class
	 * declares directly, in order. Example: B extends A, A implements Callback<Foo>; B declares
	 * none, so A yields Foo. A raw Callback found first, or reaching Callback only through another
	 * interface, gives null.
	 */
	private static Type findCallbackTypeArgument(Class<?> clazz) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			for (Type t : c.getGenericInterfaces()) {
				if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == Callback.class) {
					return ((ParameterizedType) t).getActualTypeArguments()[0];
				}
				if (t == Callback.class) {
					return null;
				}
			}
		}
		return null;
	}

	public interface Callback<T> {
		public void success(T result);

		public void error(SystemException e);
	}
}
