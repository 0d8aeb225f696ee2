/*
 * Mutable holder for the values a game container reads, with plain getters and setters over
 * private fields. The supplier string decides the engine: isSugGame checks for exactly "SUG",
 * isSUDGame is its opposite, and isSugGameH5 also needs a non-empty sugUrl. updateDataByConfig
 * replaces only the game fields from a SudGameConfig and leaves the room, user and state flags as
 * they were. One instance can therefore move to another game without being rebuilt.
 */
package com.ixrovio.livecommon.game.xbox.bean;

import android.text.TextUtils;

import com.ixrovio.baselive.data.bean.SudGameConfig;

/**
 * What a game container needs to load an xbox game: the room, the anchor, the joining user and
 * the game. XxqXboxContainerDataIPC carries the same fields across processes.
 */
public class XxqXboxContainerData {
    /**
     * String fields start as empty strings, so reading one before its setter gives "" rather than
     * null; a setter may still store null.
     */
    private String anchorAvatar = "";
    /**
     * Booleans start false and the int fields start at 0 until set.
     */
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
    private int mixStream = 0;
    private int gameType = 0;
    private String gameSupplier = "";
    private String sugUrl = "";
    private int refreshButton;
    private boolean isGhostDorm;

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public boolean isFollowAnchor() {
        return isFollowAnchor;
    }

    public void setFollowAnchor(boolean followAnchor) {
        isFollowAnchor = followAnchor;
    }

    public boolean isFans() {
        return isFans;
    }

    public void setFans(boolean fans) {
        isFans = fans;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getJoinUid() {
        return joinUid;
    }

    public void setJoinUid(String joinUid) {
        this.joinUid = joinUid;
    }

    public String getAnchorUid() {
        return anchorUid;
    }

    public void setAnchorUid(String anchorUid) {
        this.anchorUid = anchorUid;
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    public boolean isStreaming() {
        return isStreaming;
    }

    public void setStreaming(boolean streaming) {
        isStreaming = streaming;
    }

    public boolean isReloadGame() {
        return isReloadGame;
    }

    public void setReloadGame(boolean reloadGame) {
        isReloadGame = reloadGame;
    }

    public boolean isGameRoom() {
        return isGameRoom;
    }

    public void setGameRoom(boolean gameRoom) {
        isGameRoom = gameRoom;
    }

    public boolean getAutoJoin() {
        return autoJoin;
    }

    public void setAutoJoin(boolean autoJoin) {
        this.autoJoin = autoJoin;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public String getGameSupplier() {
        return gameSupplier;
    }

    public void setGameSupplier(String gameSupplier) {
        this.gameSupplier = gameSupplier;
    }

    public String getSugUrl() {
        return sugUrl;
    }

    public void setSugUrl(String sugUrl) {
        this.sugUrl = sugUrl;
    }

    public int getRefreshButton() {
        return refreshButton;
    }

    public void setRefreshButton(int refreshButton) {
        this.refreshButton = refreshButton;
    }

    public boolean isGhostDorm() {
        return isGhostDorm;
    }

    public void setGhostDorm(boolean ghostDorm) {
        isGhostDorm = ghostDorm;
    }

    /**
     * A case-sensitive match on the constant, so a null supplier or "sug" is not a SUG game.
     */
    public boolean isSugGame() {
        return "SUG".equals(gameSupplier);
    }

    /**
     * A sug game with a direct H5 url loads in a web view instead of the xbox game process.
     */
    /**
     * Games not supplied by SUG run on the SUD engine.
     */
    public int getMixStream() {
        return mixStream;
    }

    /**
     * 1 when the game picture is mixed into the stream.
     */
    public void setMixStream(int mixStream) {
        this.mixStream = mixStream;
    }

    /**
     * Any supplier other than exactly "SUG", including an empty one, counts as SUD.
     */
    public boolean isSUDGame() {
        return !isSugGame();
    }

    /**
     * Switching game takes the id, name, scene, type, supplier and url of the new config.
     */
    public void updateDataByConfig(SudGameConfig config) {
        // A null config changes nothing.
        if (config == null) {
            return;
        }
        // Values are stored exactly as the config returns them, so a null from the config replaces
        // the empty-string default.
        gameId = config.getSudGameId();
        gameName = config.getName();
        scene = config.getScene();
        gameType = config.getGameType();
        gameSupplier = config.getGameSupplier();
        sugUrl = config.getSugUrl();
    }

    /**
     * Both parts are needed. Supplier "SUG" with sugUrl "" gives false here while isSugGame stays
     * true, and a non-SUG supplier with a url also gives false.
     */
    public boolean isSugGameH5() {
        return isSugGame() && !TextUtils.isEmpty(sugUrl);
    }
}
