/*
 * A value holder that pairs the request code and result code with the returned Intent, which may
 * be null. Instances are emitted by the result observable.
 */
package com.velvatra.util.base.activityresult;

import android.content.Intent;

public class ActivityResultInfo {
    public Intent data;
    public int requestCode;
    public int resultCode;

    public ActivityResultInfo(final int requestCode, final int resultCode, final Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public Intent getData() {
        return data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
