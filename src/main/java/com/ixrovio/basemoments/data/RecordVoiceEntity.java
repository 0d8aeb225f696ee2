/*
 * Mutable holder for a topic id, a voice duration and a voice file path that can travel through an
 * Android Parcel. A Parcel stores values by position, so writeToParcel and the Parcel constructor
 * must handle the three fields in the same order. CREATOR rebuilds instances by calling that
 * constructor through createEntity, and newArray supplies typed arrays.
 */
package com.ixrovio.basemoments.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class RecordVoiceEntity implements Parcelable {

    /**
     * topicId : 0
     * voiceDuration : 9000
     * voiceFilePath : /sdcard/MUSIC/recordAB1572247894132.aac
     */

    private long topicId;
    private long voiceDuration;
    private String voiceFilePath;

    public RecordVoiceEntity() {
    }

    public long getTopicId() {
        return topicId;
    }

    public long getVoiceDuration() {
        return voiceDuration;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setVoiceDuration(long voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public void setVoiceFilePath(String voiceFilePath) {
        this.voiceFilePath = voiceFilePath;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled form holds no special contents such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the dispatch result isSupported, nothing is written. Otherwise the fields are
        // written as path, then duration, then topic id. The Parcel constructor reads them back in
        // exactly this order; swapping the two longs on one side alone would exchange their
        // values.
        if (PatchDispatcher.dispatch(new Object[]{dest, flags}, this, false, 10028, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(13208);
        dest.writeString(this.voiceFilePath);
        dest.writeLong(this.voiceDuration);
        dest.writeLong(this.topicId);
        AppMethodBeat.o(13208);
    }

    /**
     * Reads path, duration and topic id in the order writeToParcel wrote them; a path written as
     * null comes back as null.
     */
    public RecordVoiceEntity(Parcel in) {
        AppMethodBeat.i(12841);
        this.voiceFilePath = in.readString();
        this.voiceDuration = in.readLong();
        this.topicId = in.readLong();
        AppMethodBeat.o(12841);
    }

    /**
     * Assigned once in the static block below; Android finds this field by the name CREATOR when
     * unparcelling.
     */
    public static final Creator<RecordVoiceEntity> CREATOR;

    static {
        AppMethodBeat.i(13211);
        CREATOR = new Creator<RecordVoiceEntity>() {
            public RecordVoiceEntity createEntity(Parcel source) {
                // A supported dispatch result is returned in place of a new entity; otherwise a
                // new entity is read from source.
                PatchResult result = PatchDispatcher.dispatch(new Object[]{source}, this, false, 10027, 0);
                if (result.isSupported) {
                    return (RecordVoiceEntity) result.result;
                }
                AppMethodBeat.i(12834);
                RecordVoiceEntity recordVoiceEntity = new RecordVoiceEntity(source);
                AppMethodBeat.o(12834);
                return recordVoiceEntity;
            }

            @Override
            public RecordVoiceEntity createFromParcel(Parcel source) {
                AppMethodBeat.i(12838);
                RecordVoiceEntity recordVoiceEntity = createEntity(source);
                AppMethodBeat.o(12838);
                return recordVoiceEntity;
            }

            @Override
            public RecordVoiceEntity[] newArray(int size) {
                AppMethodBeat.i(12836);
                RecordVoiceEntity[] recordVoiceEntities = createEntityArray(size);
                AppMethodBeat.o(12836);
                return recordVoiceEntities;
            }

            public RecordVoiceEntity[] createEntityArray(int size) {
                return new RecordVoiceEntity[size];
            }
        };
        AppMethodBeat.o(13211);
    }
}
