/*
 * Process-wide holder of a shared playing flag and a list of IUpdateVoice listeners. setPlaying
 * stores the flag and calls onVoiceUpdate on each registered listener whose isVoiceEnabled is
 * true, but only when the value actually changes. notifyVoice calls a single listener directly,
 * regardless of the flag or the list.
 */
package com.elralix.zedui.widget.dub;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class DubHomeVoiceManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile DubHomeVoiceManager instance = null;

    private ArrayList<IUpdateVoice> voices;
    private boolean playing;

    private DubHomeVoiceManager() {
        AppMethodBeat.i(23246);
        voices = new ArrayList<>();
        playing = false;
        AppMethodBeat.o(23246);
    }

    public static DubHomeVoiceManager getInstance() {
        AppMethodBeat.i(23247);
        if (instance == null) {
            synchronized (DubHomeVoiceManager.class) {
                if (instance == null) {
                    instance = new DubHomeVoiceManager();
                }
            }
        }
        DubHomeVoiceManager dubHomeVoiceManager = instance;
        AppMethodBeat.o(23247);
        return dubHomeVoiceManager;
    }

    public void setPlaying(boolean playing) {
        AppMethodBeat.i(23248);
        // The two tests pass together only when the new value differs from the stored one.
        // true→true fails the first test and false→false fails the second, so repeated calls do
        // not notify anyone again.
        if (!this.playing || !playing) {
            if (this.playing || playing) {
                this.playing = playing;
                if (voices != null && voices.size() > 0) {
                    // Listeners must not add or remove voices inside onVoiceUpdate: changing the
                    // ArrayList during this loop makes its iterator throw
                    // ConcurrentModificationException.
                    for (IUpdateVoice iUpdateVoice: voices) {
                        if (iUpdateVoice.isVoiceEnabled()) {
                            iUpdateVoice.onVoiceUpdate();
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(23248);
    }

    public void notifyVoice(IUpdateVoice iUpdateVoice, boolean voice) {
        AppMethodBeat.i(23249);
        if (iUpdateVoice != null && voice) {
            iUpdateVoice.onVoiceUpdate();
        }
        AppMethodBeat.o(23249);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Duplicates are allowed and each copy is notified; removeVoice drops only the first match.
     */
    public void addVoice(IUpdateVoice iUpdateVoice) {
        AppMethodBeat.i(23250);
        voices.add(iUpdateVoice);
        AppMethodBeat.o(23250);
    }

    public void removeVoice(IUpdateVoice iUpdateVoice) {
        AppMethodBeat.i(23250);
        voices.remove(iUpdateVoice);
        AppMethodBeat.o(23250);
    }

    public void clearVoices() {
        AppMethodBeat.i(23246);
        voices.clear();
        AppMethodBeat.o(23246);
    }

}
