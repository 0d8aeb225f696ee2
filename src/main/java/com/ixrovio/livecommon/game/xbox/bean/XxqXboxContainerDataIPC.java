/*
 * Mirrors the eighteen fields of XxqXboxContainerData in a Parcelable so they can travel through
 * an Android Parcel, and converts to and from that class with transferXxqXboxContainerData and
 * transferToXxqXboxContainerData. On the sending side writeToParcel flattens the fields; on the
 * receiving side CREATOR.createFromParcel calls the Parcel constructor, which must read the same
 * fields in the same order. The conversion, writing and CREATOR methods first call
 * PatchDispatcher.dispatch and, when the returned PatchResult is supported, return its result
 * instead of running their own body. AppMethodBeat.i and AppMethodBeat.o bracket those bodies with
 * a matching id.
 */
package com.ixrovio.livecommon.game.xbox.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * Adding a field means updating four places in step: both transfer methods, writeToParcel and the
 * Parcel constructor. If one is missed, the value is dropped or every later field is read from the
 * wrong position.
 */
public class XxqXboxContainerDataIPC implements Parcelable {
    /**
     * The Parcelable contract requires this static field, which the framework reads to rebuild
     * instances; the static block below assigns it.
     */
    public static final Creator<XxqXboxContainerDataIPC> CREATOR;
    /**
     * String fields start as "" only through the no-argument constructor. The Parcel constructor
     * and the setters can store null, since readString gives back null for a null that was
     * written.
     */
    private String anchorAvatar = "";
    private boolean isFollowAnchor;
    private boolean isFans;
    private String gameId = "";
    private String gameName = "";
    private String liveRoomId = "";
    private String joinUid = "";
    private String anchorUid = "";
    private boolean isAnchor;
    private boolean isStreaming;
    private boolean isReloadGame;
    private boolean isGameRoom;
    private boolean autoJoin;
    private String scene = "";
    private int gameType = 0;
    private String gameSupplier = "";
    private String sugUrl = "";
    private int refreshButton;

    static {
        AppMethodBeat.i(28739);
        CREATOR = new Creator<XxqXboxContainerDataIPC>() {
            @Override
            public XxqXboxContainerDataIPC createFromParcel(Parcel in) {
                // When a patch handles the call, its result replaces the normal construction from
                // the parcel.
                PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{in}, this, false, 7530, 0);
                if (patchResult.isSupported) {
                    return (XxqXboxContainerDataIPC) patchResult.result;
                }
                AppMethodBeat.i(28704);
                // All reading happens in the Parcel constructor, so the parcel's read position
                // must be at the start of this object's data.
                XxqXboxContainerDataIPC xxqXboxContainerDataIPC = new XxqXboxContainerDataIPC(in);
                AppMethodBeat.o(28704);
                return xxqXboxContainerDataIPC;
            }

            @Override
            public XxqXboxContainerDataIPC[] newArray(int size) {
                // Returns an array filled with nulls, as the Parcelable contract expects from
                // newArray.
                return new XxqXboxContainerDataIPC[size];
            }
        };
        AppMethodBeat.o(28739);
    }

    /**
     * Copies every field one to one from data with no checks. A null data throws
     * NullPointerException at the first getter, and null strings in data are copied as null.
     */
    public static XxqXboxContainerDataIPC transferXxqXboxContainerData(XxqXboxContainerData data) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{data}, null, true, 7531, 1);
        if (patchResult.isSupported) {
            return (XxqXboxContainerDataIPC) patchResult.result;
        }
        AppMethodBeat.i(28717);
        // Starts from the no-argument defaults, but all eighteen fields are overwritten below, so
        // none of the defaults survives.
        XxqXboxContainerDataIPC xxqXboxContainerDataIPC = new XxqXboxContainerDataIPC();
        xxqXboxContainerDataIPC.anchorAvatar = data.getAnchorAvatar();
        xxqXboxContainerDataIPC.isFollowAnchor = data.isFollowAnchor();
        xxqXboxContainerDataIPC.isFans = data.isFans();
        xxqXboxContainerDataIPC.gameId = data.getGameId();
        xxqXboxContainerDataIPC.gameName = data.getGameName();
        xxqXboxContainerDataIPC.liveRoomId = data.getLiveRoomId();
        xxqXboxContainerDataIPC.joinUid = data.getJoinUid();
        xxqXboxContainerDataIPC.anchorUid = data.getAnchorUid();
        xxqXboxContainerDataIPC.isAnchor = data.isAnchor();
        xxqXboxContainerDataIPC.isStreaming = data.isStreaming();
        xxqXboxContainerDataIPC.isReloadGame = data.isReloadGame();
        xxqXboxContainerDataIPC.isGameRoom = data.isGameRoom();
        xxqXboxContainerDataIPC.scene = data.getScene();
        xxqXboxContainerDataIPC.autoJoin = data.getAutoJoin();
        xxqXboxContainerDataIPC.gameSupplier = data.getGameSupplier();
        xxqXboxContainerDataIPC.sugUrl = data.getSugUrl();
        xxqXboxContainerDataIPC.gameType = data.getGameType();
        xxqXboxContainerDataIPC.refreshButton = data.getRefreshButton();
        AppMethodBeat.o(28717);
        return xxqXboxContainerDataIPC;
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened form holds no special objects such as file descriptors.
        return 0;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public String getAnchorUid() {
        return anchorUid;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameSupplier() {
        return gameSupplier;
    }

    public int getGameType() {
        return gameType;
    }

    public String getJoinUid() {
        return joinUid;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public int getRefreshButton() {
        return refreshButton;
    }

    public String getScene() {
        return scene;
    }

    public String getSugUrl() {
        return sugUrl;
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public boolean isAutoJoin() {
        return autoJoin;
    }

    public boolean isFans() {
        return isFans;
    }

    public boolean isFollowAnchor() {
        return isFollowAnchor;
    }

    public boolean isGameRoom() {
        return isGameRoom;
    }

    public boolean isReloadGame() {
        return isReloadGame;
    }

    public boolean isStreaming() {
        return isStreaming;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public void setAnchorUid(String anchorUid) {
        this.anchorUid = anchorUid;
    }

    public void setAutoJoin(boolean autoJoin) {
        this.autoJoin = autoJoin;
    }

    public void setFans(boolean fans) {
        isFans = fans;
    }

    public void setFollowAnchor(boolean followAnchor) {
        isFollowAnchor = followAnchor;
    }

    public void setGameRoom(boolean gameRoom) {
        isGameRoom = gameRoom;
    }

    public void setGameSupplier(String gameSupplier) {
        this.gameSupplier = gameSupplier;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setJoinUid(String joinUid) {
        this.joinUid = joinUid;
    }

    public void setRefreshButton(int refreshButton) {
        this.refreshButton = refreshButton;
    }

    public void setReloadGame(boolean reloadGame) {
        isReloadGame = reloadGame;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setStreaming(boolean streaming) {
        isStreaming = streaming;
    }

    public void setSugUrl(String sugUrl) {
        this.sugUrl = sugUrl;
    }

    /**
     * Builds a new XxqXboxContainerData through its setters, the reverse of
     * transferXxqXboxContainerData, and copies the same eighteen values.
     */
    public XxqXboxContainerData transferToXxqXboxContainerData() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 7531, 2);
        if (patchResult.isSupported) {
            return (XxqXboxContainerData) patchResult.result;
        }
        AppMethodBeat.i(28718);
        XxqXboxContainerData xxqXboxContainerData = new XxqXboxContainerData();
        xxqXboxContainerData.setAnchorAvatar(getAnchorAvatar());
        xxqXboxContainerData.setFollowAnchor(isFollowAnchor());
        xxqXboxContainerData.setFans(isFans());
        xxqXboxContainerData.setGameId(getGameId());
        xxqXboxContainerData.setGameName(getGameName());
        xxqXboxContainerData.setLiveRoomId(getLiveRoomId());
        xxqXboxContainerData.setJoinUid(getJoinUid());
        xxqXboxContainerData.setAnchorUid(getAnchorUid());
        xxqXboxContainerData.setAnchor(isAnchor());
        xxqXboxContainerData.setStreaming(isStreaming());
        xxqXboxContainerData.setReloadGame(isReloadGame());
        xxqXboxContainerData.setGameRoom(isGameRoom());
        xxqXboxContainerData.setScene(getScene());
        xxqXboxContainerData.setAutoJoin(isAutoJoin());
        xxqXboxContainerData.setGameSupplier(getGameSupplier());
        xxqXboxContainerData.setSugUrl(getSugUrl());
        xxqXboxContainerData.setGameType(getGameType());
        xxqXboxContainerData.setRefreshButton(getRefreshButton());
        AppMethodBeat.o(28718);
        return xxqXboxContainerData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags value is boxed into the dispatch arguments; if the patch is supported, this
        // method writes nothing and leaves the parcel to the patch.
        if (PatchDispatcher.dispatch(new Object[]{dest, new Integer(flags)}, this, false, 7531, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(28714);
        // Parcel data is positional and carries no field tags, so this sequence of bytes, strings
        // and ints is exactly what the Parcel constructor must read back, with the same type at
        // each position.
        dest.writeString(this.anchorAvatar);
        // Each boolean goes out as one byte, 1 for true and 0 for false, and is read back as byte
        // != 0.
        dest.writeByte((byte) (this.isFollowAnchor ? 1 : 0));
        dest.writeByte((byte) (this.isFans ? 1 : 0));
        dest.writeString(this.gameId);
        dest.writeString(this.gameName);
        dest.writeString(this.liveRoomId);
        dest.writeString(this.joinUid);
        dest.writeString(this.anchorUid);
        dest.writeByte((byte) (this.isAnchor ? 1 : 0));
        dest.writeByte((byte) (this.isStreaming ? 1 : 0));
        dest.writeByte((byte) (this.isReloadGame ? 1 : 0));
        dest.writeByte((byte) (this.isGameRoom ? 1 : 0));
        dest.writeByte((byte) (this.autoJoin ? 1 : 0));
        dest.writeString(this.scene);
        // gameType and refreshButton are the only int fields; each is written with writeInt and
        // must be read with readInt at the matching position.
        dest.writeInt(this.gameType);
        dest.writeString(this.gameSupplier);
        dest.writeString(this.sugUrl);
        dest.writeInt(this.refreshButton);
        AppMethodBeat.o(28714);
    }

    /**
     * Leaves strings as "", booleans false and ints 0 until setters or
     * transferXxqXboxContainerData fill them.
     */
    public XxqXboxContainerDataIPC() {
    }

    /**
     * Reads in exactly writeToParcel's order. Swapping two reads of the same type would silently
     * swap their values, and a read of the wrong type would misalign every field after it.
     */
    public XxqXboxContainerDataIPC(Parcel in) {
        AppMethodBeat.i(28712);
        this.anchorAvatar = in.readString();
        // Any nonzero byte counts as true, so only 0 reads back as false.
        this.isFollowAnchor = in.readByte() != 0;
        this.isFans = in.readByte() != 0;
        this.gameId = in.readString();
        this.gameName = in.readString();
        this.liveRoomId = in.readString();
        this.joinUid = in.readString();
        this.anchorUid = in.readString();
        this.isAnchor = in.readByte() != 0;
        this.isStreaming = in.readByte() != 0;
        this.isReloadGame = in.readByte() != 0;
        this.isGameRoom = in.readByte() != 0;
        this.autoJoin = in.readByte() != 0;
        this.scene = in.readString();
        this.gameType = in.readInt();
        this.gameSupplier = in.readString();
        this.sugUrl = in.readString();
        this.refreshButton = in.readInt();
        AppMethodBeat.o(28712);
    }
}
