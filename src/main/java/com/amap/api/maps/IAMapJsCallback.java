/*
 * Empty interface; the SuppressLint annotation keeps Android lint's JavascriptInterface check
 * quiet for it.
 */
package com.amap.api.maps;

import android.annotation.SuppressLint;

@SuppressLint("JavascriptInterface")
public interface IAMapJsCallback {
}
