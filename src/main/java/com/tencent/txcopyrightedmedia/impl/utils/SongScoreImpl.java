/*
 * Adapts a pitch-scoring engine from the karaoke audio library to the ITXSongScore interface. The
 * constructor builds the engine from the configured sample rate and channel count. prepare checks
 * the license, then on a background thread loads note and lyric timing files, initializes the
 * engine with them and marks the object prepared. Every other operation goes through checkReady,
 * which reports an error and does nothing unless the engine exists and preparation has succeeded.
 * Results and errors reach the caller only through the callback given to setSongScoreCallback,
 * which also wires the engine's update, hint and finish events to it.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.karaoke.audiobasesdk.IMIDIGroveAndHitCallback;
import com.tencent.karaoke.audiobasesdk.IMIDIScore;
import com.tencent.karaoke.audiobasesdk.IMIDIScoreFinishCallback;
import com.tencent.karaoke.audiobasesdk.IMIDIScoreUpdateCallback;
import com.tencent.karaoke.audiobasesdk.NoteItem;
import com.tencent.karaoke.audiobasesdk.scorer.MIDIScoreConfig;
import com.tencent.karaoke.audiobasesdk.scorer.MIDIScoreFacade;
import com.tencent.txcopyrightedmedia.ErrorCode;
import com.tencent.txcopyrightedmedia.ITXSongScore;
import com.tencent.txcopyrightedmedia.ITXSongScoreCallback;
import com.tencent.txcopyrightedmedia.TXCopyrightedMedia;
import com.tencent.txcopyrightedmedia.TXSongScoreConfig;
import com.tencent.txcopyrightedmedia.TXSongScoreNoteItem;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SongScoreImpl
implements ITXSongScore {
    private ITXSongScoreCallback callback;
    private TXSongScoreConfig config;
    /**
     * Set only by the background task in prepare after the engine's init returns 0, and cleared by
     * destroy.
     */
    private boolean prepared;
    private IMIDIScore score;

    public SongScoreImpl(TXSongScoreConfig config) {
        // With a null config the score stays null, so every later call reports error -1 through
        // the callback.
        if (config == null) {
            return;
        }
        this.config = config;
        MIDIScoreConfig.Builder builder = new MIDIScoreConfig.Builder();
        builder.setSample(this.config.sampleRate);
        builder.setChannel(this.config.channel);
        builder.setBitDepth(2);
        MIDIScoreConfig scoreConfig = builder.build();
        this.score = MIDIScoreFacade.Companion.createMIDIScore(scoreConfig);
    }

    /**
     * Static accessors like this one let the anonymous task in prepare reach private fields.
     */
    public static IMIDIScore getScore(SongScoreImpl songScoreImpl) {
        return songScoreImpl.score;
    }

    public static boolean setPrepared(SongScoreImpl songScoreImpl) {
        songScoreImpl.prepared = true;
        return true;
    }

    public static TXSongScoreConfig getConfig(SongScoreImpl songScoreImpl) {
        return songScoreImpl.config;
    }

    public static ITXSongScoreCallback getCallback(SongScoreImpl songScoreImpl) {
        return songScoreImpl.callback;
    }

    /**
     * Copies each engine NoteItem into a TXSongScoreNoteItem, mapping height to noteHeight, and
     * stores the new array in result[0]. It then releases the latch that getAllGrove waits on, and
     * returns null in place of a Unit value.
     */
    private static Unit fillNoteItems(TXSongScoreNoteItem[][] result, CountDownLatch countDownLatch, NoteItem[] noteItems) {
        result[0] = new TXSongScoreNoteItem[noteItems.length];
        for (int i = 0; i < noteItems.length; ++i) {
            result[0][i] = new TXSongScoreNoteItem();
            result[0][i].startTime = noteItems[i].startTime;
            result[0][i].duration = noteItems[i].duration;
            result[0][i].endTime = noteItems[i].endTime;
            result[0][i].noteHeight = noteItems[i].height;
        }
        countDownLatch.countDown();
        return null;
    }

    /**
     * The order matters: a missing engine reports -1 even when prepared is set; otherwise an
     * unprepared object reports -9. Errors reach the callback only when one is registered.
     */
    private boolean checkReady() {
        if (this.score == null) {
            if (this.callback != null) {
                this.callback.onMIDIScoreError(-1, "SongScore init fail.");
            }
            return false;
        }
        if (!this.prepared) {
            if (this.callback != null) {
                this.callback.onMIDIScoreError(-9, "SongScore not prepared.");
            }
            return false;
        }
        return true;
    }

    /**
     * Does nothing and returns null when errorCode is null or already holds an error, so a failure
     * in the note file leaves the lyric file unread. The result alternates start and end times in
     * ms, one pair per cue. For example, a cue line of 00:01.000 --> 00:02.500 adds 1000 and 2500.
     * A read failure sets -6 with the exception text.
     */
    private static int[] parseLyricFile(String path, ErrorCode errorCode) {
        if (errorCode == null || errorCode.code != 0) {
            return null;
        }
        if (TextUtils.isEmpty((CharSequence)path)) {
            errorCode.code = -1;
            errorCode.msg = "Lyric file path is empty.";
            return null;
        }
        List<Integer> arrayList = new ArrayList<Integer>();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(path));
            int cueCount = 0;
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                int arrowIndex = line.indexOf("-->");
                // every line holding "start --> end" adds both times; the first such line is skipped
                if (arrowIndex != -1 && ++cueCount != 1) {
                    String start = line.substring(0, arrowIndex).trim();
                    String end = line.substring(arrowIndex + 3).trim();
                    arrayList.add(parseTimestamp(start));
                    arrayList.add(parseTimestamp(end));
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            errorCode.code = -6;
            errorCode.msg = e.toString();
            return null;
        }
        finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        int[] times = new int[arrayList.size()];
        for (int i = 0; i < arrayList.size(); ++i) {
            times[i] = arrayList.get(i);
        }
        return times;
    }

    // parses "[hh:]mm:ss.mmm" into milliseconds
    private static int parseTimestamp(String time) {
        if (time == null) {
            return 0;
        }
        // The digits after the last dot are parsed as a plain integer, so ".250" gives 250; text
        // that does not parse counts as 0.
        int dotIndex = time.lastIndexOf(".");
        int millis;
        if (dotIndex != -1) {
            try {
                millis = Integer.parseInt(time.substring(dotIndex + 1));
            }
            catch (Exception exception) {
                exception.printStackTrace();
                millis = 0;
            }
            time = time.substring(0, dotIndex);
        } else {
            millis = 0;
        }
        String[] parts = time.split(":");
        int seconds = 0;
        int power = 0;
        // Fields are weighted from right to left by powers of 60: 01:02:03.250 is 3 + 2*60 +
        // 1*3600 = 3723 s, which gives 3,723,250 ms. Any field that fails to parse adds 0.
        for (int i = parts.length - 1; i >= 0; --i) {
            int value;
            try {
                value = Integer.parseInt(parts[i]);
            }
            catch (Exception exception) {
                exception.printStackTrace();
                value = 0;
            }
            seconds = (int)(seconds + Math.round(Math.pow(60.0, power)) * value);
            ++power;
        }
        return seconds * 1000 + millis;
    }

    // converts the JSON note file into "start\tduration\tpitch" lines
    private static byte[] readMidiNotes(String path, ErrorCode errorCode) {
        // Unlike parseLyricFile, it ignores whatever errorCode already holds; prepare calls it
        // first.
        if (TextUtils.isEmpty((CharSequence)path)) {
            errorCode.code = -1;
            errorCode.msg = "MIDI file path is empty.";
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            errorCode.code = -6;
            errorCode.msg = e.toString();
            return null;
        }
        finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        StringBuilder notes = new StringBuilder();
        try {
            JSONArray midiNotes = new JSONObject(stringBuilder.toString()).getJSONArray("midi_notes");
            for (int i = 0; i < midiNotes.length(); ++i) {
                JSONObject jSONObject = midiNotes.getJSONObject(i);
                long start = (long)(jSONObject.getDouble("start") * 1000.0);
                long duration = (long)(jSONObject.getDouble("end") * 1000.0) - start;
                int pitch = jSONObject.getInt("pitch");
                notes.append(start);
                notes.append("\t");
                notes.append(duration);
                notes.append("\t");
                notes.append(pitch);
                notes.append("\n");
            }
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
            errorCode.code = -6;
            errorCode.msg = jSONException.toString();
            return null;
        }
        // getBytes uses the platform default charset, and the text holds only digits, minus signs,
        // tabs and newlines.
        return notes.toString().getBytes();
    }

    @Override
    public final void destroy() {
        // Clearing prepared means every later call other than prepare reports -9 until prepare
        // succeeds again.
        if (!this.checkReady()) {
            return;
        }
        this.prepared = false;
        this.score.unInit();
    }

    @Override
    public final void finish() throws InterruptedException {
        if (!this.checkReady()) {
            return;
        }
        this.score.finish();
    }

    @Override
    public final TXSongScoreNoteItem[] getAllGrove() {
        if (!this.checkReady()) {
            return null;
        }
        TXSongScoreNoteItem[][] result = new TXSongScoreNoteItem[][]{null};
        CountDownLatch countDownLatch = new CountDownLatch(1);
        this.score.getAllGrove(noteItems -> fillNoteItems(result, countDownLatch, noteItems));
        try {
            countDownLatch.await();
        }
        catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
        return result[0];
    }

    public static int[] loadLyricTimes(String path, ErrorCode errorCode) {
        return SongScoreImpl.parseLyricFile(path, errorCode);
    }

    public static byte[] loadMidiNotes(String path, ErrorCode errorCode) {
        return SongScoreImpl.readMidiNotes(path, errorCode);
    }

    @Override
    public final void prepare() {
        int licenseCode = 0;
        Context context = TXCopyrightedMedia.instance().getApplicationContext();
        if (context != null) {
            licenseCode = LicenseChecker.getInstance().check(context);
            if (licenseCode == 0) {
                if (this.score == null) {
                    if (this.callback != null) {
                        this.callback.onMIDIScoreError(-1, "SongScore init fail.");
                    }
                    return;
                }
                TaskExecutor executor = (TaskExecutor)ServiceRegistry.getInstance().get(ServiceRegistry.TASK_EXECUTOR);
                if (executor == null) {
                    return;
                }
                executor.submit(new Runnable(){

                    @Override
                    public final void run() {
                        ErrorCode errorCode = new ErrorCode(0, null);
                        // Both loaders write into one errorCode, and the lyric loader skips its
                        // work once the note loader has set an error, so only the first failure is
                        // reported.
                        byte[] notes = SongScoreImpl.loadMidiNotes(SongScoreImpl.getConfig(SongScoreImpl.this).noteFilePath, errorCode);
                        int[] lyricTimes = SongScoreImpl.loadLyricTimes(SongScoreImpl.getConfig(SongScoreImpl.this).lyricFilePath, errorCode);
                        if (errorCode.code != 0) {
                            if (SongScoreImpl.getCallback(SongScoreImpl.this) != null) {
                                SongScoreImpl.getCallback(SongScoreImpl.this).onMIDIScoreError(errorCode.code, errorCode.msg);
                            }
                            return;
                        }
                        // The checks run in order: note data, then lyric times, then engine init;
                        // each failure is reported once and ends the task.
                        if (notes != null && notes.length != 0) {
                            if (lyricTimes == null || lyricTimes.length == 0) {
                                if (SongScoreImpl.getCallback(SongScoreImpl.this) != null) {
                                    SongScoreImpl.getCallback(SongScoreImpl.this).onMIDIScoreError(-1, "No lyric valid data");
                                }
                                return;
                            }
                            int result = SongScoreImpl.getScore(SongScoreImpl.this).init(notes, lyricTimes);
                            if (result != 0) {
                                if (SongScoreImpl.getCallback(SongScoreImpl.this) != null) {
                                    // An init result of -1024 is reported as license failure -8;
                                    // any other non-zero value is reported as -1 with the raw
                                    // value in the message.
                                    if (result == -1024) {
                                        SongScoreImpl.getCallback(SongScoreImpl.this).onMIDIScoreError(-8, "SongScore License fail.");
                                        return;
                                    }
                                    SongScoreImpl.getCallback(SongScoreImpl.this).onMIDIScoreError(-1, "SongScore init fail. err: " + String.valueOf(result));
                                }
                                return;
                            }
                            SongScoreImpl.setPrepared(SongScoreImpl.this);
                            if (SongScoreImpl.getCallback(SongScoreImpl.this) != null) {
                                SongScoreImpl.getCallback(SongScoreImpl.this).onMIDIScorePrepared();
                            }
                            return;
                        }
                        if (SongScoreImpl.getCallback(SongScoreImpl.this) != null) {
                            SongScoreImpl.getCallback(SongScoreImpl.this).onMIDIScoreError(-1, "No MIDI note valid data");
                        }
                    }
                }, 1);
                return;
            }
        }
        if (this.callback != null) {
            this.callback.onMIDIScoreError(-8, "License fail. " + String.valueOf(licenseCode));
        }
    }

    @Override
    public final void process(byte[] data, int n, float f) {
        if (!this.checkReady()) {
            return;
        }
        this.score.process(data, n, f);
    }

    @Override
    public final void seek(float f) {
        if (!this.checkReady()) {
            return;
        }
        this.score.seek(f);
    }

    @Override
    public final void setKeyShift(int n) {
        if (!this.checkReady()) {
            return;
        }
        this.score.setKeyShift(n);
    }

    @Override
    public final void setSongScoreCallback(ITXSongScoreCallback songScoreCallback) {
        this.callback = songScoreCallback;
        // A null callback is stored, but nothing is registered on the engine.
        if (songScoreCallback == null) {
            return;
        }
        if (this.score == null) {
            songScoreCallback.onMIDIScoreError(-1, "SongScore init fail.");
            return;
        }
        // The three adapters pass the engine's events on unchanged to this argument; calling again
        // with a new callback registers new adapters.
        this.score.setUpdateScoreCallback(new IMIDIScoreUpdateCallback(){

            @Override
            public final void onScoreUpdate(int score, int index, int total) {
                songScoreCallback.onMIDISCoreUpdate(score, index, total);
            }
        });
        this.score.setMIDIGroveAndHintCallback(new IMIDIGroveAndHitCallback(){

            @Override
            public final void onGroveAndHint(boolean isHit, float[][] groveData, int index) {
                songScoreCallback.onMIDIGroveAndHint(isHit, groveData, index);
            }
        });
        this.score.setFinishScoreCallback(new IMIDIScoreFinishCallback(){

            @Override
            public final void onScoreFinish(int[] scores, int total) {
                songScoreCallback.onMIDIScoreFinish(scores, total);
            }
        });
    }

}
