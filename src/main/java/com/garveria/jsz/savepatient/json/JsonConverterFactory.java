package com.garveria.jsz.savepatient.json;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

/**
 * Retrofit 的 JSON 转换：请求和响应体由 fastjson 读写
 */
public class JsonConverterFactory extends Retrofit2ConverterFactory {
}
