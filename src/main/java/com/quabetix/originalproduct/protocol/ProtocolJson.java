package com.quabetix.originalproduct.protocol;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's JSON keys are the protocol classes' field names: read copies the keys that are
 * present into the public int, long, double, boolean and String fields (the others keep their
 * defaults), and write gives those fields back as JSON. Nested objects and lists are left to each
 * class's fromJson; items gives the objects of a list.
 */
public final class ProtocolJson {

	private ProtocolJson() {
	}

	public static <T> T read(JSONObject jo, T target) {
		// getFields gives public fields only, inherited ones included; private fields are never
		// read or written.
		for (Field field : target.getClass().getFields()) {
			String key = field.getName();
			// A missing or JSON-null key keeps the field's initial value, so a field set to "" (as
			// in USER) stays "".
			if (Modifier.isStatic(field.getModifiers()) || !jo.has(key) || jo.isNull(key)) {
				continue;
			}
			try {
				Class<?> type = field.getType();
				if (type == int.class) {
					// optInt also takes numeric text: "12" gives 12, while text that is not a
					// number gives 0.
					field.setInt(target, jo.optInt(key));
				} else if (type == long.class) {
					field.setLong(target, jo.optLong(key));
				} else if (type == double.class) {
					field.setDouble(target, jo.optDouble(key, 0));
				} else if (type == boolean.class) {
					// true, "true", 1 and "1" all give true; anything else gives false.
					field.setBoolean(target, jo.optBoolean(key) || jo.optInt(key) == 1);
				} else if (type == String.class) {
					// optString gives a number as its text, e.g. 5 becomes "5".
					field.set(target, jo.optString(key));
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return target;
	}

	public static JSONObject write(Object source) {
		JSONObject jo = new JSONObject();
		for (Field field : source.getClass().getFields()) {
			Class<?> type = field.getType();
			// Lists and nested objects are left out, so an object written and read back has them
			// empty.
			if (Modifier.isStatic(field.getModifiers())
					|| !(type.isPrimitive() || type == String.class)) {
				continue;
			}
			try {
				// putOpt skips null values, so a null String gets no key and reads back as its
				// initial value.
				jo.putOpt(field.getName(), field.get(source));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return jo;
	}

	/** The objects of the array at key (none when it is missing). */
	public static List<JSONObject> items(JSONObject jo, String key) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		JSONArray array = jo.optJSONArray(key);
		// optJSONObject gives null for an entry that is not an object; the fromJson methods here
		// return null for it.
		for (int i = 0; array != null && i < array.length(); i++) {
			items.add(array.optJSONObject(i));
		}
		return items;
	}
}
