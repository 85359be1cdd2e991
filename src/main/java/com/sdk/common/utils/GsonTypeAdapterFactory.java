/*
 * Gson factory that supplies SerializableEnumTypeAdapter for enums marked with
 * SerializableEnumMarker or SerialNumEnum, and StringTypeAdapter for String. Returning null leaves
 * every other type to the adapters Gson would otherwise use.
 */
package com.sdk.common.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import serialenum.SerialNumEnum;
import serialenum.SerializableEnumMarker;

class GsonTypeAdapterFactory implements TypeAdapterFactory {
	
	@Override
	public TypeAdapter create(final Gson gson, final TypeToken typeToken) {
		final Class raw = typeToken.getRawType();
		if (raw.isEnum()) {
			// 仅处理实现了具名接口的枚举
			Class markerType = null;
			// getInterfaces lists only the interfaces the enum declares directly, and the first
			// marker found decides how it is encoded.
			Class[] interfaces = raw.getInterfaces();
			if (interfaces != null) {
				for (Class candidate : interfaces) {
					if (candidate == SerializableEnumMarker.class || candidate == SerialNumEnum.class) {
						markerType = candidate;
						break;
					}
				}
			}
			if (markerType == null) {
				return null;
			}
			return new SerializableEnumTypeAdapter<>(typeToken, markerType);
		} else {
			boolean mark = String.class.equals(raw);
			if (mark) {
				return new StringTypeAdapter();
			}
		}
		return null;
	}
	
}
