/*
 * Holds a push stream outcome: a success flag and an optional message.
 */
package com.velvatra.sona.plugin.entity;

import androidx.annotation.Nullable;

public class PushStreamResult {
    public boolean success;
    @Nullable
    public String message;

    public PushStreamResult() {
    }
}
