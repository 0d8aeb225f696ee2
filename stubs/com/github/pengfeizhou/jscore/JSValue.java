// Stand-in for the JS engine's value type (values passed from JS to Java).
package com.github.pengfeizhou.jscore;

public abstract class JSValue {

    public enum JSType {
        Null, Number, Boolean, String, Object, Array
    }

    public abstract JSType getJSType();

    /** The plain Java form: null, Double, Boolean, String, Map or JSValue[]. */
    public abstract Object value();

    public boolean isNull() {
        return getJSType() == JSType.Null;
    }

    public boolean isNumber() {
        return getJSType() == JSType.Number;
    }

    public boolean isBoolean() {
        return getJSType() == JSType.Boolean;
    }

    public boolean isString() {
        return getJSType() == JSType.String;
    }

    public boolean isObject() {
        return getJSType() == JSType.Object;
    }

    public boolean isArray() {
        return getJSType() == JSType.Array;
    }

    public JSNumber asNumber() {
        return (JSNumber) this;
    }

    public JSBoolean asBoolean() {
        return (JSBoolean) this;
    }

    public JSString asString() {
        return (JSString) this;
    }

    public JSObject asObject() {
        return (JSObject) this;
    }

    public JSArray asArray() {
        return (JSArray) this;
    }
}
