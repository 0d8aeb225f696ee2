/*
 * Abstraction of a web view that loads URLs and evaluates JavaScript, delivering the result string
 * to a ValueCallback.
 */
package com.amap.api.maps;

import android.webkit.ValueCallback;

public interface IAMapWebView {
    void evaluateJavascript(String script, ValueCallback<String> callback);
    void loadUrl(String url);
}
