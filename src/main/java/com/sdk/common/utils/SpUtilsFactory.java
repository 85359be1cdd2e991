/*
 * Builder that SpUtils.getInstance passes to computeIfAbsent: given a file name, it wraps that
 * file's private SharedPreferences in a new SpUtils.
 */
package com.sdk.common.utils;

import android.content.Context;

import java.util.function.Function;

public final class SpUtilsFactory implements Function {
	
	public final Context context;
	
	public SpUtilsFactory(Context context) {
		this.context = context;
	}
	
	@Override
	public Object apply(final Object name) {
		SpUtils spUtils = new SpUtils();
		spUtils.preferences = context.getSharedPreferences((String) name, Context.MODE_PRIVATE);
		return spUtils;
	}
}
