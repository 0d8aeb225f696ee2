/*
 * Overrides only the start, headers and response callbacks of RequestListener. Any other callbacks
 * that RequestListener defines keep the behaviour the base class gives them.
 */
package app.listener;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import lib.net.transfer.RequestInfo;
import lib.net.transfer.listener.base.RequestListener;

/**
 * 空实现请求监听器
 *
 * 覆盖的回调方法均为空实现，不进行任何操作
 */
public class NoOpRequestListener extends RequestListener {

    @Override
    public void onStart(@NonNull RequestInfo requestInfo) {}

    @Override
    public void onHeaders(@NonNull RequestInfo requestInfo, int contentLength, @NonNull Map<String, List<String>> responseHeaders) {}

    @Override
    public void onResponse(@NonNull RequestInfo requestInfo, int totalBytes, int httpCode, @NonNull Map<String, List<String>> responseHeaders) {}
}
