// Stand-in for the JS engine's object value: named properties.
package com.github.pengfeizhou.jscore;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JSObject extends JSValue {
    private final Map<String, JSValue> properties = new LinkedHashMap<>();

    @Override
    public JSType getJSType() {
        return JSType.Object;
    }

    @Override
    public Map<String, JSValue> value() {
        return properties;
    }

    /** The named property, or a JSNull when it is missing. */
    public JSValue getProperty(String name) {
        JSValue value = properties.get(name);
        return value != null ? value : new JSNull();
    }

    public JSObject setProperty(String name, JSValue value) {
        properties.put(name, value != null ? value : new JSNull());
        return this;
    }

    public Set<String> propertySet() {
        return properties.keySet();
    }

    @Override
    public String toString() {
        return JSONBuilder.toJSON(this).toString();
    }
}
