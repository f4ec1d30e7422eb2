/*
 * Converts objects to JSON and back by reflection. ToJsonString hands the value to toJson, which
 * recurses through collections, arrays, maps and the fields of beans. FromJson parses the text and
 * hands it to fromJson, which builds the instance and fills each field through convert; convert
 * recurses back into fromJson for nested objects. Both directions choose fields through skip and
 * walk from the class up to, but not including, Object. A fault in the whole document gives null,
 * while a fault in one field leaves that field out or unchanged.
 */
package com.sy.app.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Turns the app's plain beans into JSON text and back, field by field (the fields of the class and
 * its superclasses, by name; static and transient ones are left out, and so are null values). The
 * text travels in Bundle extras; reading fills the fields the target class shares with the JSON.
 */
public class JSONUtils {

	/**
	 * A null object gives the text "null", because toJson maps it to JSONObject.NULL.
	 */
	public static String ToJsonString(Object object) {
		try {
			return String.valueOf(toJson(object));
		} catch (JSONException e) {
			return null;
		}
	}

	/** Null when the text is empty or is not an object of the class. */
	public static Object FromJson(String json, Class clazz) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			// Text that is not a JSON object (such as "[1]") fails here. So does a class without a
			// no-argument constructor. Both end in the catch and give null.
			return fromJson(new JSONObject(json), clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/** The value under key as text, or defaultValue when it is absent or null. */
	public static String getString(JSONObject json, String key, String defaultValue) {
		// isNull is checked as well, so a key that holds JSON null also yields defaultValue.
		if (json == null || !json.has(key) || json.isNull(key)) {
			return defaultValue;
		}
		try {
			return json.getString(key);
		} catch (JSONException e) {
			return defaultValue;
		}
	}

	private static Object toJson(Object value) throws JSONException {
		if (value == null) {
			return JSONObject.NULL;
		}
		if (value instanceof String || value instanceof Boolean) {
			return value;
		}
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			// JSON has no NaN or infinity, so such numbers are written as null; a Double field
			// holding 0.0/0 comes out as null.
			return (Double.isNaN(d) || Double.isInfinite(d)) ? JSONObject.NULL : value;
		}
		// Enums are written with toString and read back with Enum.valueOf, which matches the
		// constant's name.
		if (value instanceof Character || value instanceof Enum) {
			return value.toString();
		}
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object item : (Collection) value) {
				array.put(toJson(item));
			}
			return array;
		}
		if (value.getClass().isArray()) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < Array.getLength(value); i++) {
				array.put(toJson(Array.get(value, i)));
			}
			return array;
		}
		if (value instanceof Map) {
			JSONObject object = new JSONObject();
			for (Object entry : ((Map) value).entrySet()) {
				Map.Entry e = (Map.Entry) entry;
				// Keys are turned into text, so the keys 1 and "1" land on the same name and only
				// one of them survives.
				object.put(String.valueOf(e.getKey()), toJson(e.getValue()));
			}
			return object;
		}
		JSONObject object = new JSONObject();
		// Subclass fields are visited first, and the has check below lets a subclass field hide a
		// superclass field of the same name.
		for (Class c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (skip(field) || object.has(field.getName())) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object fieldValue = field.get(value);
					// Null fields are left out rather than written as JSON null.
					if (fieldValue != null) {
						object.put(field.getName(), toJson(fieldValue));
					}
				} catch (IllegalAccessException e) {
					// left out
				} catch (RuntimeException e) {
					// left out (no access to this field)
				}
			}
		}
		return object;
	}

	private static boolean skip(Field field) {
		int modifiers = field.getModifiers();
		// Skipping synthetic fields also skips an inner class's link to its enclosing instance,
		// which stops recursion into the outer object.
		return Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
				|| field.isSynthetic();
	}

	private static Object fromJson(JSONObject json, Class clazz) throws Exception {
		// A no-argument constructor of any visibility is required.
		Constructor constructor = clazz.getDeclaredConstructor();
		constructor.setAccessible(true);
		Object object = constructor.newInstance();
		for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Final fields are never written. Absent keys and keys holding null leave the
				// value the constructor set.
				if (skip(field) || Modifier.isFinal(field.getModifiers())
						|| !json.has(field.getName()) || json.isNull(field.getName())) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = convert(json.get(field.getName()), field.getType(),
							field.getGenericType());
					// A null cannot be set into a primitive field, so the primitive keeps its
					// default; for example, a char field read from "" stays '\0'.
					if (value != null || !field.getType().isPrimitive()) {
						field.set(object, value);
					}
				} catch (Exception e) {
					// a value of another type leaves the field as it was
				}
			}
		}
		return object;
	}

	private static Object convert(Object value, Class type, Type genericType) throws Exception {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		if (type == String.class) {
			return value.toString();
		}
		if (type == int.class || type == Integer.class) {
			// Text is parsed as a double and then narrowed, so "3.7" read into an int field gives
			// 3.
			return value instanceof Number ? ((Number) value).intValue()
					: (int) Double.parseDouble(value.toString());
		}
		if (type == long.class || type == Long.class) {
			return value instanceof Number ? ((Number) value).longValue()
					: (long) Double.parseDouble(value.toString());
		}
		if (type == double.class || type == Double.class) {
			return value instanceof Number ? ((Number) value).doubleValue()
					: Double.parseDouble(value.toString());
		}
		if (type == float.class || type == Float.class) {
			return value instanceof Number ? ((Number) value).floatValue()
					: Float.parseFloat(value.toString());
		}
		if (type == short.class || type == Short.class) {
			return value instanceof Number ? ((Number) value).shortValue()
					: (short) Double.parseDouble(value.toString());
		}
		if (type == byte.class || type == Byte.class) {
			return value instanceof Number ? ((Number) value).byteValue()
					: (byte) Double.parseDouble(value.toString());
		}
		if (type == boolean.class || type == Boolean.class) {
			// Only text equal to "true", ignoring case, gives true; "1" gives false.
			return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
		}
		if (type == char.class || type == Character.class) {
			String s = value.toString();
			return s.length() > 0 ? s.charAt(0) : null;
		}
		if (type.isEnum()) {
			// An unknown name throws here, and the field-level catch in fromJson leaves the field
			// unchanged.
			return Enum.valueOf(type, value.toString());
		}
		if (type.isArray()) {
			JSONArray array = (JSONArray) value;
			Class itemType = type.getComponentType();
			Object result = Array.newInstance(itemType, array.length());
			for (int i = 0; i < array.length(); i++) {
				// A null element of a primitive array keeps the default 0.
				Object item = convert(array.opt(i), itemType, itemType);
				if (item != null || !itemType.isPrimitive()) {
					Array.set(result, i, item);
				}
			}
			return result;
		}
		if (Collection.class.isAssignableFrom(type)) {
			JSONArray array = (JSONArray) value;
			Class itemType = Object.class;
			// A raw type or a wildcard argument leaves Object, and the elements are then kept as
			// raw JSON values.
			if (genericType instanceof ParameterizedType) {
				Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
				if (arg instanceof Class) {
					itemType = (Class) arg;
				}
			}
			// An interface type gets an ArrayList; a concrete type must have a no-argument
			// constructor.
			Collection result = type.isInterface() ? new ArrayList()
					: (Collection) type.getDeclaredConstructor().newInstance();
			for (int i = 0; i < array.length(); i++) {
				Object item = array.opt(i);
				result.add(itemType == Object.class ? item : convert(item, itemType, itemType));
			}
			return result;
		}
		// Interfaces and Object cannot be instantiated, so only concrete types recurse into
		// fromJson.
		if (value instanceof JSONObject && !type.isInterface() && type != Object.class) {
			return fromJson((JSONObject) value, type);
		}
		return type.isInstance(value) ? value : null;
	}
}
