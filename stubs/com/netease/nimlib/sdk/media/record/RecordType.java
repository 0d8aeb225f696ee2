// Stand-in for the NIM SDK's audio recording format.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AMR,
    AAC
}
