package com.evvinix.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 序列化对象常量
 *
 */
public final class MessageJSONObjectKey {

    /**
     * id
     */
    public static final MessageJSONObjectKey ID = new MessageJSONObjectKey("id");

    /**
     * 创建时间
     */
    public static final MessageJSONObjectKey CREATE_TIME = new MessageJSONObjectKey("createTime");

    /**
     * 错误码
     */
    public static final MessageJSONObjectKey ERROR_CODE = new MessageJSONObjectKey("errorCode");

    /**
     * 错误信息
     */
    public static final MessageJSONObjectKey ERROR_MESSAGE = new MessageJSONObjectKey("errorMessage");

    /**
     * 是否加密
     */
    public static final MessageJSONObjectKey ENCRYPTED = new MessageJSONObjectKey("encrypted");

    /**
     * 内容数据
     */
    public static final MessageJSONObjectKey BODY = new MessageJSONObjectKey("body");

    /**
     * 数据
     */
    public static final MessageJSONObjectKey DATA = new MessageJSONObjectKey("data");

    // region 静态

    private static final MessageJSONObjectKey[] VALUES = {ID, CREATE_TIME, ERROR_CODE, ERROR_MESSAGE, ENCRYPTED,
            BODY, DATA};

    /**
     * 获得所有键的副本
     *
     * @return 键数组
     */
    public static MessageJSONObjectKey[] values() {
        // Returns a new array on each call, so callers can overwrite or reorder entries without
        // touching VALUES. A new constant must also be added to VALUES, or values() will not
        // return it.
        MessageJSONObjectKey[] keys = new MessageJSONObjectKey[VALUES.length];
        System.arraycopy(VALUES, 0, keys, 0, VALUES.length);
        return keys;
    }

    /**
     * 按名称查找键（不支持，始终返回null）
     *
     * @param name 名称
     * @return null
     */
    public static MessageJSONObjectKey valueOf(String name) {
        // Lookup by name must go through values() and compare getKey(), since this method ignores
        // its argument.
        return null;
    }

    // endregion

    // region 域

    private final String key;

    // endregion

    // region 构造方法

    /**
     * 构造方法
     *
     * @param key 键
     */
    private MessageJSONObjectKey(String key) {
        // The constructor is private, so the seven constants are the only instances and keys can
        // be compared by identity.
        this.key = key;
    }

    // endregion

    // region 属性

    /**
     * 获得键
     *
     * @return 键
     */
    public String getKey() {
        return key;
    }

    // endregion

    // region 方法

    /**
     * 获得JSONObject是否包含关键字
     *
     * @param jsonObject JSONObject对象
     * @return 是否包含关键字
     */
    public boolean containsKey(JSONObject jsonObject) {
        // Every accessor treats a null object as absent: containsKey gives false, the getters give
        // null and put does nothing. The result of a failed parse can therefore be passed straight
        // in.
        if (jsonObject == null) {
            return false;
        }
        return jsonObject.containsKey(key);
    }

    /**
     * 获得JSONObject的布尔值
     *
     * @param jsonObject JSONObject对象
     * @return 布尔值
     */
    public Boolean getBoolean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.getBoolean(key);
    }

    /**
     * 获得JSONObject的整数值
     *
     * @param jsonObject JSONObject对象
     * @return 整数值
     */
    public Integer getInteger(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.getInteger(key);
    }

    /**
     * 获得JSONObject的数组
     *
     * @param jsonObject JSONObject对象
     * @return 数组
     */
    public JSONArray getJSONArray(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.getJSONArray(key);
    }

    /**
     * 获得JSONObject的对象
     *
     * @param jsonObject JSONObject对象
     * @return 对象
     */
    public JSONObject getJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.getJSONObject(key);
    }

    /**
     * 获得JSONObject的值
     *
     * @param jsonObject JSONObject对象
     * @param type       类型
     * @return 值
     */
    public Object getObject(JSONObject jsonObject, Class<?> type) {
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.getObject(key, type);
    }

    /**
     * 获得JSONObject的字符串值
     *
     * @param jsonObject JSONObject对象
     * @return 字符串值
     */
    public String getString(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.getString(key);
    }

    /**
     * 设置JSONObject
     *
     * @param jsonObject JSONObject对象
     * @param value      值
     */
    public void put(JSONObject jsonObject, Object value) {
        // With a null target the value is dropped without any error.
        if (jsonObject == null) {
            return;
        }
        jsonObject.put(key, value);
    }

    // endregion
}
