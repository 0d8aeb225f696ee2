package com.amap.api.maps;

/**
 * Forwards map readiness to the wrapped listener, if one is set.
 */
final class AMapWrapper$1 implements AMap.OnMapReadyListener {
    public AMap.OnMapReadyListener a;
    public AMapWrapper b;

    @Override
    public final void a(AMap aMap) {
        AMap.OnMapReadyListener listener = this.a;
        if (listener != null) {
            // Passes the wrapper's own map, not the instance received as the argument.
            listener.a(AMapWrapper.a(b));
        }
    }
}
