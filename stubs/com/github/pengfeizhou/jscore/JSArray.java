// Stand-in for the JS engine's array value.
package com.github.pengfeizhou.jscore;

import java.util.ArrayList;
import java.util.List;

public class JSArray extends JSValue {
    private final List<JSValue> items = new ArrayList<>();

    @Override
    public JSType getJSType() {
        return JSType.Array;
    }

    @Override
    public JSValue[] value() {
        return items.toArray(new JSValue[0]);
    }

    public int size() {
        return items.size();
    }

    public JSValue get(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : new JSNull();
    }

    public JSValue[] toArray() {
        return value();
    }

    /** The items as ints (numbers only, others 0). */
    public int[] toIntArray() {
        int[] result = new int[items.size()];
        for (int i = 0; i < result.length; i++) {
            JSValue item = items.get(i);
            result[i] = item.isNumber() ? item.asNumber().toInt() : 0;
        }
        return result;
    }

    /** The items as text. */
    public String[] toStringArray() {
        String[] result = new String[items.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = items.get(i).toString();
        }
        return result;
    }

    public JSArray add(JSValue value) {
        items.add(value != null ? value : new JSNull());
        return this;
    }

    @Override
    public String toString() {
        return JSONBuilder.toJSON(this).toString();
    }
}
