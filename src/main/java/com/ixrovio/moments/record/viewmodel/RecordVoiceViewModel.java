/*
 * Holds the voice subtitles fetched from MomentsApi and exposes one at a time through the
 * currentSubtitle LiveData. loadSubtitles subscribes to the fetch through register. On success the
 * results are appended to voiceSubtitles and pickNextSubtitle chooses the first one to show; on
 * error currentSubtitle is set to null. Later calls to pickNextSubtitle choose at random from the
 * stored list. With two or more entries, the entry just shown is excluded from the next pick,
 * unless a load has appended entries in between.
 */
package com.ixrovio.moments.record.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.moments.data.api.MomentsApi;
import com.ixrovio.moments.data.response.VoiceSubtitleResponseDo;
import com.ixrovio.network.XxqResultSubscriber;
import com.elralix.ui.viewmodel.RxViewModel;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.ArrayList;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class RecordVoiceViewModel extends RxViewModel {
    /**
     * Observed by the UI; it has no value until the first successful load and is null after a
     * failed one.
     */
    public MutableLiveData<VoiceSubtitleResponseDo> currentSubtitle;
    /**
     * Grows on every successful load because results are appended, not replaced.
     */
    public ArrayList<VoiceSubtitleResponseDo> voiceSubtitles;

    public RecordVoiceViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(3015);
        this.voiceSubtitles = new ArrayList<>();
        this.currentSubtitle = new MutableLiveData<>();
        AppMethodBeat.o(3015);
    }

    /**
     * These static accessors let the anonymous subscriber in loadSubtitles reach the two fields.
     */
    public static MutableLiveData currentSubtitleOf(RecordVoiceViewModel recordVoiceViewModel) {
        return recordVoiceViewModel.currentSubtitle;
    }

    public static ArrayList subtitlesOf(RecordVoiceViewModel recordVoiceViewModel) {
        return recordVoiceViewModel.voiceSubtitles;
    }

    public void pickNextSubtitle() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9276, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(3024);
        // An empty list leaves currentSubtitle unchanged; a single entry is shown on every call
        // since there is nothing to rotate to.
        if (this.voiceSubtitles.size() == 0) {
            AppMethodBeat.o(3024);
        } else if (this.voiceSubtitles.size() == 1) {
            this.currentSubtitle.setValue(this.voiceSubtitles.get(0));
            AppMethodBeat.o(3024);
        } else {
            // Pick among all but the last entry, then move the pick to the end so it is skipped next time.
            int size = this.voiceSubtitles.size() - 1;
            // Example with three entries [a, b, c]: nextInt(2) yields 0 or 1. For 1, b is shown
            // and swapped with c, giving [a, c, b], so the next call chooses between a and c.
            int nextInt = new Random().nextInt(this.voiceSubtitles.size() - 1);
            VoiceSubtitleResponseDo voiceSubtitleResponseDo = this.voiceSubtitles.get(nextInt);
            this.currentSubtitle.setValue(voiceSubtitleResponseDo);
            VoiceSubtitleResponseDo voiceSubtitleResponseDo2 = this.voiceSubtitles.get(size);
            this.voiceSubtitles.set(size, voiceSubtitleResponseDo);
            this.voiceSubtitles.set(nextInt, voiceSubtitleResponseDo2);
            AppMethodBeat.o(3024);
        }
    }

    public MutableLiveData<VoiceSubtitleResponseDo> getCurrentSubtitle() {
        return this.currentSubtitle;
    }

    public void loadSubtitles() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9276, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(3018);
        // The subscription returned by subscribeWith is handed to register, the RxViewModel method
        // that receives it.
        register(MomentsApi.INSTANCE.fetchVoiceSubtitle().subscribeWith(new XxqResultSubscriber() {
            @Override
            public void reportError(@NotNull String str) {
                if (PatchDispatcher.dispatch(new Object[]{str}, this, false, 9275, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(3010);
                super.reportError(str);
                // Setting null tells observers that no subtitle is available after the error.
                RecordVoiceViewModel.currentSubtitleOf(RecordVoiceViewModel.this).setValue(null);
                AppMethodBeat.o(3010);
            }

            public void onSubtitlesLoaded(ArrayList<VoiceSubtitleResponseDo> arrayList) {
                if (PatchDispatcher.dispatch(new Object[]{arrayList}, this, false, 9275, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(3009);
                // Base success handling runs first, then the entries are appended and a subtitle
                // is picked right away, so observers get a value as soon as loading completes.
                super.onSuccesses(arrayList);
                RecordVoiceViewModel.subtitlesOf(RecordVoiceViewModel.this).addAll(arrayList);
                RecordVoiceViewModel.this.pickNextSubtitle();
                AppMethodBeat.o(3009);
            }

            @Override
            public void onSuccesses(Object obj) {
                AppMethodBeat.i(3011);
                // The untyped success callback casts its result to a list here; any other result
                // type fails with a ClassCastException.
                onSubtitlesLoaded((ArrayList) obj);
                AppMethodBeat.o(3011);
            }
        }));
        AppMethodBeat.o(3018);
    }
}
