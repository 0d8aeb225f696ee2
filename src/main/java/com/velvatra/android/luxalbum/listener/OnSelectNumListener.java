/*
 * Delivers a selected count; the method is annotated to run on the UI thread.
 */
package com.velvatra.android.luxalbum.listener;

import androidx.annotation.UiThread;

public interface OnSelectNumListener {
    @UiThread
    void onNumberSelected(int num);
}
