/*
 * Gson adapter for String that never writes or returns null: a null value is written as an empty
 * string, and a JSON null is read back as one.
 */
package com.sdk.common.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

class StringTypeAdapter extends TypeAdapter<Object> {
	
	
	// 重写后，空对象、空值返回空字符串 ""
	@Override
	public void write(JsonWriter jsonWriter, final Object value) throws IOException {
		if (value == null) {
			jsonWriter.value("");
			return;
		}
		jsonWriter.value((String) value);
	}
	
	@Override
	public Object read(final JsonReader jsonReader) throws IOException {
		JsonToken token = jsonReader.peek();
		if (token.equals(JsonToken.NULL)) {
			jsonReader.nextNull();
			return "";
		}
		String result = "";
		// A value that cannot be read as a string is logged and skipped, and gives "".
		try {
			// Numbers are accepted as well, so a JSON 42 becomes the string "42".
			result = jsonReader.nextString();
		} catch (Exception e) {
			e.printStackTrace();
			jsonReader.skipValue();
		}
		if (result == null) {
			return "";
		}
		return result;
	}
}
