// Stand-in for the JS engine's number value.
package com.github.pengfeizhou.jscore;

public class JSNumber extends JSValue {
    private final double value;

    public JSNumber(double value) {
        this.value = value;
    }

    @Override
    public JSType getJSType() {
        return JSType.Number;
    }

    @Override
    public Double value() {
        return value;
    }

    public int toInt() {
        return (int) (long) value;
    }

    public long toLong() {
        return (long) value;
    }

    public float toFloat() {
        return (float) value;
    }

    public double toDouble() {
        return value;
    }

    /**
     * Short name kept for the chat room's GradientTextViewNode, which passes the result on as a float (opacity,
     * text size, dp sizes) although it is toLong() here, so neither real name fits that use.
     */
    public long d() {
        return toLong();
    }

    @Override
    public String toString() {
        return value == Math.rint(value) && !Double.isInfinite(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
