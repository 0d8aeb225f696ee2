// Stand-in for the JS engine's JSON helper: builds a JSONObject step by step.
package com.github.pengfeizhou.jscore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class JSONBuilder {
    private final JSONObject jsonObject = new JSONObject();

    public JSONBuilder put(String key, Object value) {
        try {
            jsonObject.put(key, value instanceof JSValue ? toJSON((JSValue) value)
                    : value instanceof JavaValue ? ((JavaValue) value).getValue() : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JSONObject toJSONObject() {
        return jsonObject;
    }

    public JavaValue toValue() {
        return new JavaValue(jsonObject);
    }

    @Override
    public String toString() {
        return jsonObject.toString();
    }

    /** The JSON form of a JS value: JSONObject.NULL, Double, Boolean, String, JSONObject or JSONArray. */
    static Object toJSON(JSValue value) {
        switch (value.getJSType()) {
            case Object: {
                JSONObject object = new JSONObject();
                for (Map.Entry<String, JSValue> entry : value.asObject().value().entrySet()) {
                    try {
                        object.put(entry.getKey(), toJSON(entry.getValue()));
                    } catch (JSONException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
                return object;
            }
            case Array: {
                JSONArray array = new JSONArray();
                for (JSValue item : value.asArray().value()) {
                    array.put(toJSON(item));
                }
                return array;
            }
            case Null:
                return JSONObject.NULL;
            default:
                return value.value();
        }
    }
}
