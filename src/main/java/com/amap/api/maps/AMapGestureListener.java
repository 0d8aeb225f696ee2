/*
 * Listener contract of seven callbacks, each receiving one x, y coordinate pair as floats.
 */
package com.amap.api.maps;

public interface AMapGestureListener {
    void a(float x, float y);
    void b(float x, float y);
    void c(float x, float y);
    void d(float x, float y);
    void e(float x, float y);
    void f(float x, float y);
    void g(float x, float y);
}
