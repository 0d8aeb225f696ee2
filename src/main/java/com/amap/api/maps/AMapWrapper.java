/*
 * Holds an AMap in field a. The nested forwarder ignores the map it receives and instead gives its
 * listener, when non-null, the wrapper's stored map.
 */
package com.amap.api.maps;

public class AMapWrapper {
    public AMap a;

    public static AMap a(AMapWrapper wrapper) {
        return wrapper.a;
    }

    static final class OnMapReadyForwarder implements AMap.OnMapReadyListener {
        public AMap.OnMapReadyListener a;
        public AMapWrapper b;

        @Override
        public final void a(AMap aMap) {
            AMap.OnMapReadyListener listener = this.a;
            if (listener != null) {
                listener.a(AMapWrapper.a(b));
            }
        }
    }
}
