// Stand-in for the JS engine's Java-to-JS value: keeps the value in its JSON form.
package com.github.pengfeizhou.jscore;

import org.json.JSONArray;
import org.json.JSONObject;

public class JavaValue {
    private final Object value;

    public JavaValue() {
        this.value = JSONObject.NULL;
    }

    public JavaValue(String value) {
        this.value = value != null ? value : JSONObject.NULL;
    }

    public JavaValue(boolean value) {
        this.value = value;
    }

    public JavaValue(int value) {
        this.value = value;
    }

    public JavaValue(long value) {
        this.value = value;
    }

    public JavaValue(float value) {
        this.value = (double) value;
    }

    public JavaValue(double value) {
        this.value = value;
    }

    public JavaValue(JSONObject value) {
        this.value = value != null ? value : JSONObject.NULL;
    }

    public JavaValue(JSONArray value) {
        this.value = value != null ? value : JSONObject.NULL;
    }

    /** The value as it would be handed to JS: JSONObject.NULL, Boolean, Number, String, JSONObject or JSONArray. */
    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
