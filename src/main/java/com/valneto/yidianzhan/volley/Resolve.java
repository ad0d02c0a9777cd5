package com.valneto.yidianzhan.volley;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns JSON text into plain collections: an object becomes a HashMap&lt;String,Object&gt;, an
 * array an ArrayList, every scalar its text as a String ("0", "12.5", "true") and JSON null the
 * String "null".
 */
public class Resolve {

	private static final Resolve instance = new Resolve();

	public static Resolve getInstance() {
		return instance;
	}

	public Object json(String jsonText) {
		return convert(JsonParser.parseString(jsonText));
	}

	private Object convert(JsonElement element) {
		if (element == null || element.isJsonNull()) {
			return "null";
		}
		if (element.isJsonObject()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				map.put(entry.getKey(), convert(entry.getValue()));
			}
			return map;
		}
		if (element.isJsonArray()) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (JsonElement item : element.getAsJsonArray()) {
				list.add(convert(item));
			}
			return list;
		}
		// A number keeps the text it had in the JSON.
		return element.getAsString();
	}
}
