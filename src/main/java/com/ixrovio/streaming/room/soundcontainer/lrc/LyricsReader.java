/*
 * Loads a lyrics file through a reader that LyricsIOUtil picks for that file, then keeps the
 * parsed LyricsInfo, its type, its sorted line map and a time offset taken from the offset tag.
 * getTotalOffset adds the separately set userOffset to that tag offset.
 */
package com.ixrovio.streaming.room.soundcontainer.lrc;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.streaming.room.soundcontainer.lrc.model.LyricsInfo;
import com.ixrovio.streaming.room.soundcontainer.lrc.model.LyricsLineInfo;
import com.ixrovio.streaming.room.soundcontainer.lrc.model.LyricsTagKt;
import com.ixrovio.streaming.room.soundcontainer.lrc.utils.LyricsIOUtil;
import com.velvatra.avenger.base.PatchDispatcher;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class LyricsReader {
    public String path;
    public LyricsInfo lyricsInfo;
    public TreeMap<Integer, LyricsLineInfo> lyricsLines;
    /**
     * Comes only from the offset tag and is reset on every applyLyricsInfo call. For example, a
     * tag of "500" with a userOffset of -200 gives a total offset of 300.
     */
    public long timeOffset = 0;
    public long userOffset = 0;
    public int lyricsType = 1;

    public TreeMap<Integer, LyricsLineInfo> getLyricsLines() {
        return lyricsLines;
    }

    public long getTotalOffset() {
        return timeOffset + userOffset;
    }

    public void loadFile(File file) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{file}, this, false, 655, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(49120);
        // A missing or zero-length file returns without touching any field, so the previously
        // loaded lyrics stay in place.
        if (!file.exists() || file.length() == 0) {
            AppMethodBeat.o(49120);
            return;
        }
        path = file.getPath();
        applyLyricsInfo(LyricsIOUtil.Companion.getLyricsFileReader(file).readLyricsFile(file));
        AppMethodBeat.o(49120);
    }

    public final void applyLyricsInfo(LyricsInfo info) {
        if (PatchDispatcher.dispatch(new Object[]{info}, this, false, 655, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(49121);
        lyricsInfo = info;
        lyricsType = info.getLyricsType();
        Map<String, String> tags = info.getLyricsTags();
        // the offset tag, if present, holds the lyrics time offset
        if (tags.containsKey(LyricsTagKt.getOffsetTag())) {
            // It is reset before parsing, so a value that cannot be parsed leaves 0 rather than
            // the previous file's offset. For example, "abc" throws NumberFormatException, which
            // is caught, and timeOffset stays 0.
            timeOffset = 0;
            try {
                timeOffset = Long.parseLong(tags.get(LyricsTagKt.getOffsetTag()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            timeOffset = 0;
        }
        lyricsLines = info.getLyricsLineInfoTreeMap();
        AppMethodBeat.o(49121);
    }
}
