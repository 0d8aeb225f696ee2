/*
 * Holds the request code, result code and result Intent that ActivityResultFragment emits for one
 * finished activity; the fields are public and also exposed through getters.
 */
package com.mivomex.common.util.activityresult;

import android.content.Intent;

public class ActivityResultInfo {
    public int requestCode;
    public int resultCode;
    public Intent data;

    public ActivityResultInfo(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
