package com.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

/**
 * SharedPreferences 工具类, 按文件名缓存实例.
 */
public final class SpUtils {
	
	public SharedPreferences preferences;
	
	public final static ConcurrentHashMap<String, SpUtils> instances = new ConcurrentHashMap<>();
	
	/**
	 * 缓存 SPUtils 实例
	 *
	 * @param context  上下文
	 * @param spName   文件名（空白则指定默认值 "spUtils"）
	 * @return SPUtils
	 */
	public static SpUtils getInstance(final Context context, final String spName) {
		
		// mark stays true for null, empty or all-whitespace names, and all of these map to the
		// default file.
		boolean mark = true;
		if (spName != null) {
			for (int i = 0; i < spName.length(); i++) {
				if (!Character.isWhitespace(spName.charAt(i))) {
					mark = false;
					break;
				}
			}
		}
		
		String fileName = "spUtils";
		
		if (!mark){
			// Non-blank names are used unchanged, surrounding spaces included, so " a" and "a" are
			// different files.
			fileName = spName;
		}
		
		// One instance per file name is kept for the whole process; the context passed on later
		// calls for the same name is ignored.
		return instances.computeIfAbsent(fileName, new SpUtilsFactory(context));
	}
	
	/**
	 * 获取String
	 *
	 * @param key key
	 * @return 存在返回结果，不存在返回默认值 ""
	 */
	public String getString(final String key) {
		return preferences.getString(key, "");
	}
	
	/**
	 * 保存String
	 *
	 * @param key   key
	 * @param value 值
	 */
	public void putString(final String key, final String value) {
		// apply() writes to disk asynchronously, but a getString right after it already sees the
		// new value.
		preferences.edit().putString(key, value).apply();
	}
}
