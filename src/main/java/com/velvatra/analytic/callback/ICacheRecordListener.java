/*
 * Callback that receives one cached record of type T per call.
 */
package com.velvatra.analytic.callback;

public interface ICacheRecordListener<T> {

    void record(T bean);
}
