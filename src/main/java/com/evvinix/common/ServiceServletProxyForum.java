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

/**
 * 服务端点代理
 *
 */
public class ServiceServletProxyForum {

    /**
     * 获取默认实例
     *
     * @return 实例
     */
    public static ServiceServletProxyForum getDefault() {
        // The default instance is stored under "". Null and blank keys map to it.
        return getInstance(null);
    }

    /**
     * 获取实例
     *
     * @param key 关键字
     * @return 实例
     */
    public static ServiceServletProxyForum getInstance(String key) {
        if (CommonUtil.isNullOrWhiteSpace(key)) {
            key = "";
        }
        // On a miss, a proxy with the single forum endpoint is built and cached under the key for
        // later calls.
        ServiceServletProxyForum proxy = map.get(key);
        if (proxy == null) {
            synchronized (ServiceServletProxyForum.class) {
                proxy = map.get(key);
                if (proxy == null) {
                    ServiceServletEndpoint endPoint = new ServiceServletEndpoint();
                    endPoint.value = "https://app.portal.example/forum/service";
                    proxy = new ServiceServletProxyForum(new ServiceServletEndpoint[]{endPoint});
                    map.put(key, proxy);
                }
            }
        }
        return proxy;
    }

    /**
     * ConcurrentHashMap lets getInstance read the cache without holding the class lock.
     */
    private static final Map<String, ServiceServletProxyForum> map = new ConcurrentHashMap<String, ServiceServletProxyForum>();

    // region 域

    private final PollingSelector pollingSelector;

    /**
     * 构造方法
     *
     * @param endpoints 端点数组
     */
    public ServiceServletProxyForum(ServiceServletEndpoint[] endpoints) {
        // Each request takes the next endpoint in turn. An empty array makes every request use the
        // fallback URL.
        pollingSelector = new PollingSelector(endpoints);
    }

    /**
     * 请求服务
     *
     * @param <T>        类型
     * @param query      查询字符串
     * @param resultClass 返回数据
     * @param privateKey 私钥
     * @return 数据
     * @throws SystemException
     */
    public <T> T request(String query, Class<T> resultClass, String privateKey) throws SystemException {
        return request(query, null, resultClass, privateKey);
    }

    /**
     * 请求服务
     *
     * @param <T>        类型
     * @param query      查询字符串
     * @param data       请求数据
     * @param resultClass 返回数据
     * @param privateKey 私钥
     * @return 数据
     * @throws SystemException
     */
    public <T> T request(String query, Object data, Class<T> resultClass, String privateKey) throws SystemException {
        // A null resultClass returns null before any request is sent.
        if (resultClass == null) {
            return null;
        }
        ServiceMessage serviceMessage = requestServiceMessage(query, data, privateKey);
        if (serviceMessage == null) {
            return null;
        }
        return serviceMessage.getData(resultClass);
    }

    /**
     * 异步请求服务
     *
     * @param <T>        类型
     * @param query      查询字符串
     * @param privateKey 私钥
     * @param callback   回调
     */
    public <T> void request(String query, String privateKey, Callback<T> callback) {
        request(query, null, privateKey, callback);
    }

    /**
     * 异步请求服务
     *
     * @param <T>        类型
     * @param query      查询字符串
     * @param data       请求数据
     * @param privateKey 私钥
     * @param callback   回调
     */
    public <T> void request(final String query, Object data, String privateKey, Callback<T> callback) {
        // Device and client fields are added only on this asynchronous path, and only when data is
        // of type e. userID and patientUserId are added only when a non-empty user id is stored.
        // The caller's object is modified in place.
        String userId = SharedPreferencesUtil.getInstance(Constants.getContext()).getString(Constants.UserId, null);
        if (data instanceof JSONObject) {
            JSONObject object = (JSONObject) data;
            object.put("deviceId", Constants.getDeviceId());   //设备ID
            object.put("clientIp", Constants.getIp());
            object.put("clientType", "1");
            if (!TextUtils.isEmpty(userId)) {
                object.put("userID", userId);
                object.put("patientUserId", userId);
            }
        }

        // THREAD_POOL_EXECUTOR lets requests run in parallel. The argument array order must stay
        // query, data, privateKey, callback to match indexes 0–3.
        new AsyncTask<Object, Void, Object>() {
            private Callback<T> listener;

            @Override
            protected Object doInBackground(Object[] objects) {
                listener = (Callback<T>) objects[3];
                ServiceMessage serviceMessage = null;
                try {
                    serviceMessage = requestServiceMessage((String) objects[0], objects[1], (String) objects[2]);
                } catch (SystemException e) {
                    // Returned as the result rather than thrown, so onPostExecute can pass it to
                    // error() on the main thread.
                    return e;
                }
                if (serviceMessage == null) {
                    return null;
                }
                // The type argument of the callback's first interface gives the result class. For
                // example, new Callback<Post[]>() {} resolves to Post[].class. A null or raw
                // callback converts to Object, i.e. the JSON value as parsed.
                Class resultClass = null;
                if (listener == null || !(listener.getClass().getGenericInterfaces()[0] instanceof ParameterizedType)) {
                    resultClass = Object.class;
                } else {
                    // 从回调实现的泛型参数推断结果类型
                    Type genericInterfaceType = listener.getClass().getGenericInterfaces()[0];
                    Type resultType = ((ParameterizedType) genericInterfaceType).getActualTypeArguments()[0];
                    if (resultType instanceof GenericArrayType) {
                        Type resultComponentType = ((GenericArrayType) resultType).getGenericComponentType();
                        resultClass = Array.newInstance((Class<?>) resultComponentType, 0).getClass();
                    } else if (resultType instanceof Class) {
                        resultClass = (Class) resultType;
                    } else {
                        return new SystemException(1001, "数据异常！");
                    }
                }
                Object result = serviceMessage.getData(resultClass);
                return result;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Without a callback the result is discarded. A null result, from a blank query or
                // an empty response, is delivered as success(null).
                if (listener == null) {
                    return;
                }
                if (o != null && o instanceof SystemException) {
                    listener.error((SystemException) o);
                } else {
                    listener.success((T) o);
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{query, data, privateKey, callback});
    }

    /**
     * 请求字符串
     *
     * @param query      查询字符串
     * @param data       请求数据
     * @param privateKey 私钥
     * @return 字符串
     * @throws SystemException
     */
    public String request(String query, Object data, String privateKey) throws SystemException {
        return request(query, data, String.class, privateKey);
    }

    /**
     * 请求字符串
     *
     * @param query      查询字符串
     * @param privateKey 私钥
     * @return 字符串
     * @throws SystemException
     */
    public String request(String query, String privateKey) throws SystemException {
        return request(query, null, String.class, privateKey);
    }

    /**
     * 请求服务消息
     *
     * @param query      查询字符串
     * @param data       请求数据
     * @param privateKey 私钥
     * @return 服务消息
     * @throws SystemException
     */
    private ServiceMessage requestServiceMessage(String query, Object data, String privateKey) throws SystemException {
        // A blank query returns null without touching the network.
        if (CommonUtil.isNullOrWhiteSpace(query)) {
            return null;
        }
        // A null selection falls back to a fixed service URL.
        ServiceServletEndpoint endpoint = (ServiceServletEndpoint) pollingSelector.select();
        if (endpoint == null) {
            endpoint = new ServiceServletEndpoint();
            endpoint.value = "https://app.portal.example/web/service";
        }

        // The query string is appended after "?" unchanged. For example, "a=1" becomes "...?a=1".
        String url = endpoint.getValue() + "?" + query;
        ServiceMessage serviceMessage = new ServiceMessage(IDGenerator.generateUUID(), System.currentTimeMillis(), data);
        // One key both encrypts the outgoing body and decrypts the reply body. A null key means
        // plain bodies in both directions.
        String requestData = serviceMessage.toJSONString(privateKey);

        byte[] requestBuffer = Encoding.UTF_8.getBytes(requestData);
        byte[] responseBuffer = null;
        try {
            responseBuffer = ServletUtil.request(url, requestBuffer);
        } catch (Exception e) {
            // Network failures become code 1001 with the cause message appended. Parse failures
            // use the same code.
            throw new SystemException(1001, "网络连接失败！\n" + e.getMessage());
        }
        // An empty response returns null rather than throwing.
        if (responseBuffer == null || responseBuffer.length == 0) {
            return null;
        }

        // region 解析响应数据

        String responseData = Encoding.UTF_8.getString(responseBuffer);
        try {
            serviceMessage = ServiceMessage.parse(responseData, privateKey);
        } catch (Exception e) {
            throw new SystemException(1001, "数据异常！\n" + e.getMessage());
        }
        if (serviceMessage == null) {
            return null;
        }
        // A nonzero errorCode is raised as SystemException with the server's code and message. An
        // absent errorCode counts as 0.
        if (serviceMessage.getErrorCode() != 0) { // 抛出异常
            throw new SystemException(serviceMessage.getErrorCode(), serviceMessage.getErrorMessage());
        }

        // endregion

        return serviceMessage;
    }

    // endregion

    // region 内部类

    /**
     * 回调接口
     *
     * @param <T> 类型
     */
    public interface Callback<T> {

        /**
         * 发生异常时回调方法
         *
         * @param e 异常
         */
        public void error(SystemException e);

        /**
         * 成功时回调方法
         *
         * @param value 响应值
         */
        public void success(T value);
    }

    // endregion
}
