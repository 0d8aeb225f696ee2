/*
 * Reports a progress value for one file of a music id.
 */
package com.tencent.txcopyrightedmedia;

public interface ProgressCallback {
    void onProgress(String musicId, String fileName, float progress);
}
