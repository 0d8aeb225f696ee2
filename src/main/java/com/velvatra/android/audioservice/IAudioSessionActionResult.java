/*
 * Describes one session action and receives its numeric and text status.
 */
package com.velvatra.android.audioservice;

public interface IAudioSessionActionResult {
    ActionType getActionType();

    String getActionName();

    void onResult(int statusCode, String statusText);
}
