// Stand-in for the JS engine's decoder of a value returned from JS.
package com.github.pengfeizhou.jscore;

public class JSDecoder {
    private final JSValue value;

    public JSDecoder(JSValue value) {
        this.value = value != null ? value : new JSNull();
    }

    public JSValue decode() {
        return value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
