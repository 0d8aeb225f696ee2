/*
 * Declares a song scorer fed audio byte buffers with timestamps, reporting through a settable
 * callback.
 */
package com.tencent.txcopyrightedmedia;

public interface ITXSongScore {
    void prepare();
    void process(byte[] pcm, int size, float pts);
    TXSongScoreNoteItem[] getAllGrove();
    void seek(float pts);
    void finish() throws InterruptedException;
    void destroy();
    void setSongScoreCallback(ITXSongScoreCallback songScoreCallback);
    void setKeyShift(int keyShift);
}
