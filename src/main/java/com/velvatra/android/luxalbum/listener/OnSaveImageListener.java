/*
 * Reports an image save outcome: the failure exception, or the output Uri with its scale.
 */
package com.velvatra.android.luxalbum.listener;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface OnSaveImageListener {
    void onSaveError(@NonNull Exception e);

    void onImageSaved(@NonNull Uri outputUri, float currentScale);
}
