/*
 * Room entity for the local_music table that is also Parcelable and Serializable, so one object
 * can be stored in the database, passed between Android components and serialized. Room keeps the
 * fields not marked @Ignore; position, selectStatus and duration exist only in memory. The Parcel
 * constructor and writeToParcel must use the same field order, and identity rests on id alone.
 */
package com.elralix.chatroom.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

@Entity(tableName = "local_music")
public class MusicEntity implements Parcelable, Serializable {
    @PrimaryKey
    public int id;// 文件id
    public int pid;// 本地已下载音乐id，用于排列顺序，id和pid一样即可
    public String title;// 本地已下载音乐的标题
    public String artist;// 本地已下载音乐文件的艺术家
    public String album;// 本地已下载音乐文件的专辑
    public String url;// 本地已下载音乐的路径，或者web资源的地址
    public int status;// 是否已下载

    @Ignore
    public int position;// 歌曲在播放列表中的位置

    @Ignore
    public int selectStatus;// 是否被选中

    /**
     * Android rebuilds instances from a Parcel through the protected Parcel constructor; newArray
     * only allocates an empty array.
     */
    public static final Creator<MusicEntity> CREATOR;

    static {
        AppMethodBeat.i(9269);
        CREATOR = new Creator<MusicEntity>() {
            @Override
            public MusicEntity createFromParcel(Parcel in) {
                AppMethodBeat.i(9264);
                MusicEntity personEntity = new MusicEntity(in);
                AppMethodBeat.o(9264);
                return personEntity;
            }

            @Override
            public MusicEntity[] newArray(int size) {
                return new MusicEntity[size];
            }
        };
        AppMethodBeat.o(9269);
    }

    @Ignore
    public long duration;

    @Ignore
    public MusicEntity() {
        AppMethodBeat.i(9269);
        AppMethodBeat.o(9269);
    }

    /**
     * status, position, selectStatus and duration stay 0 here; Room assigns status from its column
     * through the public field after construction.
     */
    public MusicEntity(int id, String title, String artist, String album, String url) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.url = url;
        this.pid = id;
    }

    /**
     * Reads in the same order that writeToParcel writes, where album comes before artist, unlike
     * the constructor arguments. position is not parceled, so an unparceled copy has position 0.
     */
    protected MusicEntity(Parcel in) {
        AppMethodBeat.i(9267);
        id = in.readInt();
        pid = in.readInt();
        title = in.readString();
        album = in.readString();
        artist = in.readString();
        url = in.readString();
        status = in.readInt();
        selectStatus = in.readInt();
        duration = in.readLong();
        AppMethodBeat.o(9267);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        AppMethodBeat.i(9268);
        out.writeInt(id);
        out.writeInt(pid);
        out.writeString(title);
        out.writeString(album);
        out.writeString(artist);
        out.writeString(url);
        out.writeInt(status);
        out.writeInt(selectStatus);
        out.writeLong(duration);
        AppMethodBeat.o(9268);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * hashCode and equals both use only id, so entries with the same id but different titles are
     * equal and collapse into one entry in a HashSet.
     */
    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof MusicEntity) {
            MusicEntity musicEntity = (MusicEntity) obj;
            return musicEntity.id == id;
        }
        return false;
    }
}
