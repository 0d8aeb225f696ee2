/*
 * Converts a JSON tree into plain Java values for Map<String, Object> fields. Objects become
 * insertion-ordered LinkedHashMaps, arrays become ArrayLists, and primitives become Boolean,
 * String or a number narrowed to Integer or Long when it is whole. read recurses, so nested maps
 * and lists get the same number handling.
 */
package com.elralix.net.retrofit;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads Map<String, Object> keeping whole numbers as Integer or Long instead of Gson's Double.
 */
public class MapDeserializerDoubleAsIntFix implements JsonDeserializer<Map<String, Object>> {

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return (Map<String, Object>) read(json);
    }

    /**
     * A JSON null and a null element both give null, which the enclosing map or list stores as a
     * null entry.
     */
    public Object read(JsonElement in) {
        if (in == null || in.isJsonNull()) {
            return null;
        }
        if (in.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            JsonArray array = in.getAsJsonArray();
            for (JsonElement element : array) {
                list.add(read(element));
            }
            return list;
        }
        if (in.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            JsonObject object = in.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                map.put(entry.getKey(), read(entry.getValue()));
            }
            return map;
        }
        JsonPrimitive primitive = in.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            // Quoted digits stay strings; only JSON number tokens are narrowed.
            return primitive.getAsString();
        }
        Number number = primitive.getAsNumber();
        double value = number.doubleValue();
        // Whole numbers become Integer when they fit, else Long; others stay Double.
        if (Math.ceil(value) == value && !Double.isInfinite(value)) {
            // Examples: 7 and 7.0 give Integer 7, 3000000000 is outside int range and gives Long,
            // and 2.5 fails the whole-number test and stays Double.
            long longValue = number.longValue();
            if (longValue >= Integer.MIN_VALUE && longValue <= Integer.MAX_VALUE) {
                return (int) longValue;
            }
            return longValue;
        }
        return value;
    }
}
