package com.mivomex.common.toastview;

import android.widget.Toast;

import androidx.annotation.NonNull;

/**
 * Callback for a toast whose window token turned out to be invalid, so the caller can react
 * instead of crashing.
 */
public interface BadTokenListener {
    /**
     * Called when the toast could not be shown because of a bad window token.
     */
    void onBadToken(@NonNull Toast toast);
}
