// Stand-in for the JS engine's boolean value.
package com.github.pengfeizhou.jscore;

public class JSBoolean extends JSValue {
    private final boolean value;

    public JSBoolean(boolean value) {
        this.value = value;
    }

    @Override
    public JSType getJSType() {
        return JSType.Boolean;
    }

    @Override
    public Boolean value() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
