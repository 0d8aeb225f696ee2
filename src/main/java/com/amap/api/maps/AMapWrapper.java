package com.amap.api.maps;

public class AMapWrapper {
    public AMap a;

    /**
     * Static accessor so nested listener classes can read the field without touching it directly.
     */
    public static AMap a(AMapWrapper wrapper) {
        return wrapper.a;
    }
}
