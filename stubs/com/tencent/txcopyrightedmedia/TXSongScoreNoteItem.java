// Stand-in for the Tencent copyrighted media SDK's TXSongScoreNoteItem: one note of a song's pitch line, in milliseconds.
package com.tencent.txcopyrightedmedia;

public class TXSongScoreNoteItem {
    public int startTime;
    public int duration;
    public int endTime;
    public int noteHeight;
}
