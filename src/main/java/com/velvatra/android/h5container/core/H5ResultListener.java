/*
 * Receives a request code, a result code and an Intent, as in activity results.
 */
package com.velvatra.android.h5container.core;

import android.content.Intent;

public interface H5ResultListener {
    void onResult(int requestCode, int resultCode, Intent data);
}
