// Stand-in for the JS engine's string value.
package com.github.pengfeizhou.jscore;

public class JSString extends JSValue {
    private final String value;

    public JSString(String value) {
        this.value = value;
    }

    @Override
    public JSType getJSType() {
        return JSType.String;
    }

    @Override
    public String value() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
