/*
 * A session that can also run an action and report its result.
 */
package com.velvatra.android.audioservice;

public interface IAudioSessionV2 extends IAudioSession {
    void doAction(IAudioSessionActionResult actionResult);
}
