/*
 * Parcelable record for the teenage-mode prompt, holding the alert text, a jump scheme and a show
 * flag. writeToParcel writes the three fields in a fixed order, and the Parcel constructor reads
 * them back in that same order. The static CREATOR builds instances from a Parcel through that
 * constructor.
 */
package com.elralix.model.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.bx.soraka.trace.core.AppMethodBeat;

public class TeenageModel implements Parcelable {

    public String alertText;

    public String scheme;

    public boolean show;

    public TeenageModel() {
        AppMethodBeat.i(31126);
        AppMethodBeat.o(31126);
    }

    /**
     * Reads must mirror writeToParcel exactly: two strings, then one byte. Reordering either side
     * would swap or corrupt the fields.
     */
    protected TeenageModel(Parcel in) {
        AppMethodBeat.i(31125);
        alertText = in.readString();
        scheme = in.readString();
        // The boolean travels as a byte, so any nonzero value reads back as true.
        show = in.readByte() != 0;
        AppMethodBeat.o(31125);
    }

    /**
     * Parcelable unpacking looks up this public static field; it is assigned once in the static
     * block below.
     */
    public static final Creator<TeenageModel> CREATOR;

    static {
        AppMethodBeat.i(31126);
        CREATOR = new Creator<TeenageModel>() {

            @Override
            public TeenageModel createFromParcel(Parcel in) {
                AppMethodBeat.i(31123);
                TeenageModel teenageModel = createTeenageModel(in);
                AppMethodBeat.o(31123);
                return teenageModel;
            }

            @Override
            public TeenageModel[] newArray(int size) {
                AppMethodBeat.i(31122);
                TeenageModel[] teenageModels = createTeenageModelArray(size);
                AppMethodBeat.o(31122);
                return teenageModels;
            }

            public TeenageModel createTeenageModel(Parcel in) {
                AppMethodBeat.i(31121);
                TeenageModel teenageModel = new TeenageModel(in);
                AppMethodBeat.o(31121);
                return teenageModel;
            }

            public TeenageModel[] createTeenageModelArray(int size) {
                // Returns an array of nulls for the framework to fill.
                return new TeenageModel[size];
            }
        };
        AppMethodBeat.o(31126);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(31124);
        dest.writeString(alertText);
        dest.writeString(scheme);
        dest.writeByte((byte) (show ? 1 : 0));
        AppMethodBeat.o(31124);
    }
}
