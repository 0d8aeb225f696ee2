// Stand-in for Huawei Scan Kit's scan result.
package com.huawei.hms.ml.scan;

public class HmsScan {
    /** Every supported code format. */
    public static final int ALL_SCAN_TYPE = 0;

    private final String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
