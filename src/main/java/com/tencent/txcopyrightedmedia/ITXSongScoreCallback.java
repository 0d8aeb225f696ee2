/*
 * Receives score updates, note and hint data, readiness, errors and a final result array from a
 * song scorer.
 */
package com.tencent.txcopyrightedmedia;

public interface ITXSongScoreCallback {
    void onMIDISCoreUpdate(int currentTotalScore, int hitSentences, int totalSentences);

    void onMIDIGroveAndHint(boolean isHint, float[][] baseNotes, int totalNoteCount);

    void onMIDIScorePrepared();

    void onMIDIScoreError(int errorCode, String errorDescription);

    void onMIDIScoreFinish(int[] result, int lyricSize);
}
