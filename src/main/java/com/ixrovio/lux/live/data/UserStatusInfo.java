package com.ixrovio.lux.live.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A user's live state: whether the user is living, linking or playing back, and the scheme that
 * opens the room. Java getters, since Kotlin callers read isLiving both as a property and a call.
 */
public class UserStatusInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    private boolean living;
    private boolean linking;
    private boolean backPlaying;
    private String scheme;

    public UserStatusInfo() {
    }

    protected UserStatusInfo(Parcel in) {
        living = in.readByte() != 0;
        linking = in.readByte() != 0;
        backPlaying = in.readByte() != 0;
        scheme = in.readString();
    }

    public boolean isLiving() {
        return living;
    }

    public void setLiving(boolean living) {
        this.living = living;
    }

    public boolean isLinking() {
        return linking;
    }

    public void setLinking(boolean linking) {
        this.linking = linking;
    }

    public boolean isBackPlaying() {
        return backPlaying;
    }

    public void setBackPlaying(boolean backPlaying) {
        this.backPlaying = backPlaying;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public boolean isLivingOrLinking() {
        return living || linking;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (living ? 1 : 0));
        dest.writeByte((byte) (linking ? 1 : 0));
        dest.writeByte((byte) (backPlaying ? 1 : 0));
        dest.writeString(scheme);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserStatusInfo> CREATOR = new Creator<UserStatusInfo>() {
        @Override
        public UserStatusInfo createFromParcel(Parcel in) {
            return new UserStatusInfo(in);
        }

        @Override
        public UserStatusInfo[] newArray(int size) {
            return new UserStatusInfo[size];
        }
    };
}
