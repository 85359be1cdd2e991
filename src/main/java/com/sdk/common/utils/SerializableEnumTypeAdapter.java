/*
 * Gson adapter for marked enums. SerializableEnumMarker constants are written and read by name,
 * and SerialNumEnum constants by the int their own methods produce and resolve. Read failures are
 * logged and give null instead of an exception.
 */
package com.sdk.common.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Method;

import serialenum.SerialNumEnum;
import serialenum.SerializableEnumMarker;

/**
 * 支持枚举具名对象的序列化和反序列化. <br />
 * 项目内的枚举具名对象应实现 serialenum.SerializableEnumMarker 或者 serialenum.SerialNumEnum 接口完成.
 */
class SerializableEnumTypeAdapter<T> extends TypeAdapter<T> {
	/**
	 * Holds the matched marker interface rather than the enum class, and it selects the encoding
	 * in both read and write.
	 */
	public final Class enumType;
	public final TypeToken typeToken;
	
	public SerializableEnumTypeAdapter(TypeToken typeToken, Class enumType) {
		this.typeToken = typeToken;
		this.enumType = enumType;
	}
	
	@Override
	public T read(JsonReader jsonReader) throws IOException {
		if (jsonReader.peek() == JsonToken.NULL) {
			jsonReader.nextNull();
			return null;
		}
		try {
			// The constants are fetched reflectively through values(), since only the raw class is
			// known here.
			final Method method = typeToken.getRawType().getMethod("values", null);
			Object[] enums = (Object[]) method.invoke(null, null);
			if (enums.length == 0) {
				return null;
			}
			Object firstEnum = enums[0];
			if (enumType == SerializableEnumMarker.class) {
				// Read back by name; a name that no constant has makes valueOf throw, and the catch
				// below turns that into null.
				return (T) Enum.valueOf(typeToken.getRawType(), jsonReader.nextString());
			}
			if (enumType == SerialNumEnum.class) {
				int key;
				try {
					key = jsonReader.nextInt();
				} catch (NumberFormatException e) {
					// The unreadable token is skipped so the reader moves past it before the
					// exception reaches the outer catch, which returns null.
					jsonReader.skipValue();
					throw e;
				}
				// Any constant can resolve a key, so the first one is used; for a JSON value of 2
				// this returns firstEnum.deserializenum(2).
				return (T) ((SerialNumEnum) firstEnum).deserializenum(key);
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public void write(JsonWriter jsonWriter, T t) throws IOException {
		if (t == null) {
			jsonWriter.nullValue();
			return;
		}
		if (enumType == SerializableEnumMarker.class) {
			jsonWriter.value(((Enum) t).name());
			return;
		}
		if (enumType == SerialNumEnum.class) {
			jsonWriter.value(((SerialNumEnum) t).serializenum());
		} else {
			jsonWriter.nullValue();
		}
	}
}
