/*
 * Opens an audio source through the platform MediaExtractor, picks its first audio track and reads
 * that track's samples one at a time. open must succeed before readSample, because open creates
 * the extractor and fills the format, rate, channel and duration fields. It also stores the source
 * Uri and track index that readSample reuses when it reopens the source. The raw bytes given to
 * open are used only to estimate the duration in milliseconds when the track format carries none,
 * by walking MP4-style boxes. The state field, where 2 means stopped, is shared by stop, release
 * and isActive, and a DecoderListener hears about each sample read and each stop.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.txcopyrightedmedia.ErrorCode;
import com.tencent.txcopyrightedmedia.TXCopyrightedMedia;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Objects;

public class AudioExtractor {
    private int bitrate;
    public volatile long bufferedTimeUs;
    public int channelCount;
    /**
     * Track length in milliseconds, set by open from durationUs or from an estimate; readSample
     * multiplies it by 1000 to compare it with sampleTimeUs, which is in microseconds.
     */
    public int duration;
    public MediaExtractor extractor;
    public MediaFormat format;
    public boolean isLastSampleRead;
    public DecoderListener listener;
    public String mimeType;
    public volatile long positionUs;
    public boolean released;
    /**
     * Target presentation time in microseconds; readSample seeks to it on every call and reads
     * forward until it is reached.
     */
    public long sampleTimeUs;
    public int sampleRate;
    /**
     * 2 marks the stopped state; isActive treats every other value as active, and stop returns
     * early when the state already holds 2.
     */
    public int state = 2;
    private Uri sourceUri;
    private int trackIndex = 0;

    /**
     * Seeks to the sync sample at or before sampleTimeUs (mode 0), then reads samples into
     * byteBuffer, each read replacing the last, until the extractor's next sample time reaches
     * sampleTimeUs. For example, with 20 ms samples, a sync at 0 and a target of 50,000 us, it
     * reads the samples at 0, 20,000 and 40,000 us and stops because the next one starts at 60,000
     * us. It returns that last sample's size, or a negative value, and onSampleRead fires either
     * way.
     */
    public final int readSample(ByteBuffer byteBuffer) {
        System.currentTimeMillis();
        this.extractor.seekTo(this.sampleTimeUs, 0);
        int retries = 0;
        int sampleSize;
        while (true) {
            sampleSize = this.extractor.readSampleData(byteBuffer, 0);
            this.extractor.getSampleTime();
            if (sampleSize < 0) {
                // nothing read before the end of the track: reopen the source once and seek again
                if (retries <= 0 && this.sampleTimeUs < this.duration * 1000L) {
                    try {
                        this.extractor.release();
                        // The track chosen in open is selected again on the fresh instance, and
                        // the seek to 0 comes before the seek to the target.
                        this.extractor = new MediaExtractor();
                        this.extractor.setDataSource(TXCopyrightedMedia.instance().getApplicationContext(), this.sourceUri, null);
                        this.extractor.selectTrack(this.trackIndex);
                        this.extractor.seekTo(0L, 0);
                        this.extractor.seekTo(this.sampleTimeUs, 0);
                        ++retries;
                        continue;
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        Log.getStackTraceString((Throwable)e);
                    }
                }
            } else {
                this.extractor.advance();
                // When advancing lands at or past the target the loop stops, and the buffer still
                // holds the sample read just before the advance.
                if (this.extractor.getSampleTime() < this.sampleTimeUs) continue;
            }
            break;
        }
        DecoderListener listener = this.listener;
        if (listener != null) {
            listener.onSampleRead();
        }
        System.currentTimeMillis();
        return sampleSize;
    }

    public final void release() {
        this.released = true;
        // The extractor is released here only when the state already equals 2; stop runs
        // afterwards and notifies the listener only if the state held another value.
        if (this.state == 2 && this.extractor != null) {
            this.extractor.release();
        }
        this.stop();
    }

    public final boolean isActive() {
        if (this.state != 2) {
            return true;
        }
        return false;
    }

    public final long getPositionMs() {
        return this.positionUs / 1000L;
    }

    /**
     * Maps the signed byte to 0 to 255, then doubles it shift times, which equals a left shift;
     * for example -1 with shift 8 becomes 255 * 256 = 65,280.
     */
    private static long readShiftedByte(byte by, int shift) {
        int value = by;
        long l = value < 0 ? value + 256 : value;
        for (int i = 0; i < shift; ++i) {
            l *= 2L;
        }
        return l;
    }

    // reads a big-endian unsigned 32-bit value
    private static long readUInt32(byte[] data, int offset) {
        // The four bytes are shifted by 24, 16, 8 and 0 bits in turn, so bytes 00 00 01 00 give
        // 256; offset + 3 must lie inside data.
        long l = 0L;
        for (int i = 0; i < 4; ++i) {
            l += AudioExtractor.readShiftedByte(data[i + offset], (3 - i) * 8);
        }
        return l;
    }

    /**
     * Returns code 0 on success, -1 for null data or for no audio track, and -5 with the exception
     * message when setting the source or reading a format throws; null data returns before any
     * state changes.
     */
    public final ErrorCode open(byte[] data, Uri uri) {
        if (data == null) {
            return new ErrorCode(-1, "Raw data null.");
        }
        // Stopping and releasing the previous extractor first lets the same object be reopened for
        // a new source.
        this.stop();
        this.released = false;
        if (this.extractor != null) {
            this.extractor.release();
        }
        MediaExtractor mediaExtractor = this.extractor = new MediaExtractor();
        this.format = null;
        this.sourceUri = uri;
        try {
            mediaExtractor.setDataSource(TXCopyrightedMedia.instance().getApplicationContext(), uri, null);
            this.trackIndex = 0;
            // trackIndex stops at the first track whose mime type starts with "audio" in any
            // letter case; if none matches, it ends equal to the track count, which the check
            // after the loop turns into an error.
            while (this.trackIndex < this.extractor.getTrackCount()) {
                this.format = this.extractor.getTrackFormat(this.trackIndex);
                this.mimeType = this.format.getString("mime");
                if (this.mimeType == null || !this.mimeType.toLowerCase(Locale.ROOT).startsWith("audio")) {
                    ++this.trackIndex;
                    continue;
                }
                try {
                    // Each key is read on its own, so a missing key only leaves its field with the
                    // value it held before.
                    this.sampleRate = this.format.getInteger("sample-rate");
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    this.channelCount = this.format.getInteger("channel-count");
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    this.bitrate = this.format.getInteger("bitrate");
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    this.duration = (int)(this.format.getLong("durationUs") / 1000L);
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Only reached when durationUs is missing or below 1 ms; with fewer than 68 bytes
                // of data the estimate stays 0.
                if (this.duration == 0) {
                    // estimate from the MP4 movie header, else from the bitrate
                    int bitrate = this.bitrate;
                    int estimated = 0;
                    if (data.length >= 68) {
                        Atom mvhd = null;
                        // The root range spans the whole array from offset 0; moving past moov's
                        // 8-byte header makes the next search start at moov's first child box.
                        Atom moov = AudioExtractor.findBox(data, "moov", new Atom(data.length, null, 0));
                        if (moov != null) {
                            moov.offset += 8;
                            mvhd = AudioExtractor.findBox(data, "mvhd", moov);
                        }
                        if (mvhd != null) {
                            // Divides the 32-bit value at offset 24 of mvhd by the one at offset
                            // 20 and scales the result to milliseconds; for example, 441,000 over
                            // 44,100 gives 10,000 ms.
                            estimated = (int)((float)AudioExtractor.readUInt32(data, mvhd.offset + 24) * 1000.0f / (float)AudioExtractor.readUInt32(data, mvhd.offset + 20));
                        } else if (bitrate != 0) {
                            // Bytes times 8 over bits per second, expressed in milliseconds:
                            // 1,000,000 bytes at 128,000 gives 62,500 ms.
                            estimated = (int)((float)data.length * 1.0f / (float)bitrate * 8000.0f);
                        }
                    }
                    this.duration = estimated;
                }
                Objects.toString(this.format);
                this.extractor.selectTrack(this.trackIndex);
                break;
            }
            if (this.trackIndex >= this.extractor.getTrackCount()) {
                return new ErrorCode(-1, "No audio track");
            }
        }
        catch (Exception exception) {
            return new ErrorCode(-5, "Decoder init fail. " + exception.getMessage());
        }
        return new ErrorCode(0, null);
    }

    // walks the boxes inside parent and returns the first one of the given type
    private static Atom findBox(byte[] data, String type, Atom parent) {
        int offset = parent.offset;
        while (true) {
            long position = offset;
            // Stops when the offset leaves the parent's range or fewer than nine bytes remain, so
            // reading the 8-byte header stays inside the array.
            if (position >= parent.offset + parent.size || offset + 8 >= data.length) {
                return null;
            }
            long boxSize = AudioExtractor.readUInt32(data, offset);
            String boxType = new String(data, offset + 4, 4);
            if (TextUtils.equals(type, boxType)) {
                return new Atom(boxSize, boxType, offset);
            }
            // a zero size would never move past this box
            if (boxSize == 0L) {
                return null;
            }
            // A box's size includes its header, so adding it jumps to the next sibling: a 32-byte
            // box at offset 0 puts the next box at 32.
            offset = (int)(position + boxSize);
        }
    }

    public final void stop() {
        if (this.state == 2) {
            return;
        }
        this.state = 2;
        DecoderListener listener = this.listener;
        if (listener != null) {
            listener.onStop();
        }
    }

    /**
     * Box record holding the size read from its header, its type and the byte offset of its header
     * within data.
     */
    public static final class Atom {
        long size;
        private String type;
        int offset;

        public Atom(long size, String type, int offset) {
            this.size = size;
            this.type = type;
            this.offset = offset;
        }
    }

}
