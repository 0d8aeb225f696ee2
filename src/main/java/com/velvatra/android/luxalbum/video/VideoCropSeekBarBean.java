/*
 * Holds three float offsets for the crop range seek bar and carries them between screens as a
 * Parcelable. VideoEditActivity receives it under the crop_seekbar_offset extra and passes it on
 * to VideoCropActivity. The static CREATOR rebuilds instances through the Parcel constructor, and
 * writeToParcel writes the floats in exactly the order that constructor reads them.
 */
package com.velvatra.android.luxalbum.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class VideoCropSeekBarBean implements Parcelable {
    public static final Parcelable.Creator<VideoCropSeekBarBean> CREATOR;
    public float positionOffsetPx;
    public float seekBarEndOffset;
    public float seekBarStartOffset;

    static {
        AppMethodBeat.i(8588);
        // createFromParcel delegates to createBean, where a supported dispatch result replaces
        // normal construction with whatever object the dispatcher returns.
        CREATOR = new Parcelable.Creator<VideoCropSeekBarBean>() {
            @Override
            public VideoCropSeekBarBean[] newArray(int i) {
                AppMethodBeat.i(8567);
                VideoCropSeekBarBean[] beanArray = newBeanArray(i);
                AppMethodBeat.o(8567);
                return beanArray;
            }

            @Override
            public VideoCropSeekBarBean createFromParcel(Parcel parcel) {
                AppMethodBeat.i(8569);
                VideoCropSeekBarBean createBean = createBean(parcel);
                AppMethodBeat.o(8569);
                return createBean;
            }

            // Only allocates the array; every slot starts null.
            public VideoCropSeekBarBean[] newBeanArray(int i) {
                return new VideoCropSeekBarBean[i];
            }

            public VideoCropSeekBarBean createBean(Parcel parcel) {
                PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{parcel}, this, false, 14698, 0);
                if (patchResult.isSupported) {
                    return (VideoCropSeekBarBean) patchResult.result;
                }
                AppMethodBeat.i(8564);
                VideoCropSeekBarBean videoCropSeekBarBean = new VideoCropSeekBarBean(parcel);
                AppMethodBeat.o(8564);
                return videoCropSeekBarBean;
            }
        };
        AppMethodBeat.o(8588);
    }

    /**
     * Returning 0 reports no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public float getPositionOffsetPx() {
        return this.positionOffsetPx;
    }

    public float getSeekBarEndOffset() {
        return this.seekBarEndOffset;
    }

    public float getSeekBarStartOffset() {
        return this.seekBarStartOffset;
    }

    public void setPositionOffsetPx(float f) {
        this.positionOffsetPx = f;
    }

    public void setSeekBarEndOffset(float f) {
        this.seekBarEndOffset = f;
    }

    public void setSeekBarStartOffset(float f) {
        this.seekBarStartOffset = f;
    }

    /**
     * Writes in the order position, start, end, which differs from the field declaration order.
     * The Parcel constructor must read the same sequence, or start and end would swap silently,
     * since all three are floats.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchDispatcher.dispatch(new Object[]{parcel, new Integer(i)}, this, false, 14699, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(8585);
        parcel.writeFloat(this.positionOffsetPx);
        parcel.writeFloat(this.seekBarStartOffset);
        parcel.writeFloat(this.seekBarEndOffset);
        AppMethodBeat.o(8585);
    }

    /**
     * Leaves all three offsets at 0.0f until the setters run.
     */
    public VideoCropSeekBarBean() {
    }

    public VideoCropSeekBarBean(Parcel parcel) {
        AppMethodBeat.i(8573);
        this.positionOffsetPx = parcel.readFloat();
        this.seekBarStartOffset = parcel.readFloat();
        this.seekBarEndOffset = parcel.readFloat();
        AppMethodBeat.o(8573);
    }
}
