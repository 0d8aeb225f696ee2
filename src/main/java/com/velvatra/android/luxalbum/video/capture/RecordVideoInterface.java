/*
 * Callbacks a host activity implements to receive the record fragment's results; the fragment
 * calls `onCancel` and `onCropRequested`.
 */
package com.velvatra.android.luxalbum.video.capture;

import androidx.annotation.Nullable;

public interface RecordVideoInterface {
  void onRecordSaved(@Nullable String videoPath);

  void onRecordFailed(@Nullable String videoPath, int what);

  void onCancel();

  void onCropRequested(@Nullable CropParam param, boolean completeRecord);
}
