// Stand-in for the JS engine's null/undefined value.
package com.github.pengfeizhou.jscore;

public class JSNull extends JSValue {

    @Override
    public JSType getJSType() {
        return JSType.Null;
    }

    @Override
    public Object value() {
        return null;
    }

    @Override
    public String toString() {
        return "null";
    }
}
