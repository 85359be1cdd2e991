package com.sdk.common.utils;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

/**
 * JavaBean、JSON、JSONArray互转工具类
 */
public abstract class GsonUtils {
	//@formatter:off
	
	/**
	 * 可序列化空值.
	 */
	public static final Gson gson;
	
	/**
	 * 未开启空值序列化的 Gson.
	 */
	public static final Gson gsonWithNulls;
	
	/**
	 * The default object mapper. <br />
	 */
	public static final ObjectMapper objectMapper;
	
	static {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Only this instance writes null fields; gsonWithNulls below leaves them out. Both use the
		// same String and enum adapters.
		gsonBuilder.serializeNulls();
		gsonBuilder.registerTypeAdapterFactory(new GsonTypeAdapterFactory());
		gson = gsonBuilder.create();
		
		GsonBuilder nullGsonBuilder = new GsonBuilder();
		nullGsonBuilder.registerTypeAdapterFactory(new GsonTypeAdapterFactory());
		gsonWithNulls = nullGsonBuilder.create();
		
		objectMapper = new ObjectMapper();
	}
	//@formatter:on
	
	/**
	 * json字符串转成对象, 解析失败返回 null
	 *
	 * @param <T>     对象
	 * @param json    json串
	 * @param classOf 类型
	 * @return T
	 */
	public static <T> T fromJson(final String json, final Class<T> classOf) {
		try {
			// Only JsonSyntaxException is caught; any other exception reaches the caller.
			return gson.fromJson(json, classOf);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 使用 ObjectMapper 解析 json, 失败返回 null.
	 *
	 * @param json json串
	 * @return 解析结果
	 */
	public static Object parseWithMapper(final String json) {
		try {
			return objectMapper.readValue(json, java.util.HashMap.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * json字符串转成对象数组, 解析失败时返回已解析的部分
	 *
	 * @param <T>     对象
	 * @param classOf 类型
	 * @param json    json串
	 * @return ArrayList<T>
	 */
	public static <T> ArrayList<T> fromJsonArray(final Class<T> classOf, final String json) {
		ArrayList<T> mList = new ArrayList<>();
		// Null or empty input gives an empty list, never null.
		if (json == null || TextUtils.isEmpty(json)) return mList;
		try {
			// A top-level value that is not an array throws here and gives an empty list.
			JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
			for (final JsonElement jsonElement : jsonArray) {
				// Elements parsed before a failing one stay in the list and later ones are
				// dropped, e.g. [a, b, bad, d] returns [a, b].
				T model = gson.fromJson(jsonElement, classOf);
				mList.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}
	/**
	 * 使用 ObjectMapper 序列化, 失败返回 null.
	 *
	 * @param object o
	 * @return String
	 */
	public static String toJsonWithMapper(final Object object) {
		try {
			return objectMapper.writeValueAsString(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
