/*
 * Bean for the logged-in user. updateUserInfo merges a partial JSON update into an existing
 * instance: the instance becomes a Gson tree, each key of the update overwrites the same key, and
 * the merged tree is parsed back. The result is copied field by field into the same object, so
 * references held elsewhere see the change.
 */
package com.ixrovio.userinfo.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 当前登录用户信息，服务端下发并以 JSON 形式保存在 GeneralPreference 中
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1;

    private String uid;
    private String userId;
    private String universeNo;
    private String username;
    private String avatar;
    private String levelIcon;
    private int anchorLevel;
    private String anchorLevelIcon;
    /**
     * Gson names this key isAnchor after the field, not after the getter.
     */
    private boolean isAnchor;
    private boolean isFollow;
    private List<String> medal;

    /**
     * Merges the keys of json into userInfo; keys that json lacks keep their current values.
     */
    public static void updateUserInfo(UserInfo userInfo, JSONObject json) {
        // A null on either side makes the merge a no-op.
        if (userInfo == null || json == null) {
            return;
        }
        Gson gson = new Gson();
        // Tree keys are field names such as isAnchor, so update keys must use field names to take
        // effect.
        JsonObject merged = gson.toJsonTree(userInfo).getAsJsonObject();
        // The org.json object is reparsed as text because it and Gson's JsonObject are unrelated
        // types.
        JsonObject update = JsonParser.parseString(json.toString()).getAsJsonObject();
        for (String key : update.keySet()) {
            JsonElement value = update.get(key);
            // add replaces an existing key, and keys with no matching field are ignored by
            // fromJson. Example: {"username":"a"} over a user with uid "7" gives uid "7" and
            // username "a". A JSON null clears a String or list field and leaves a number or flag
            // at 0 or false.
            merged.add(key, value);
        }
        // If fromJson throws, for example on a type mismatch, copyFrom never runs and userInfo
        // stays untouched.
        userInfo.copyFrom(gson.fromJson(merged, UserInfo.class));
    }

    /**
     * Every field must be copied here, or an update to it would be parsed and then lost.
     */
    private void copyFrom(UserInfo other) {
        uid = other.uid;
        userId = other.userId;
        universeNo = other.universeNo;
        username = other.username;
        avatar = other.avatar;
        levelIcon = other.levelIcon;
        anchorLevel = other.anchorLevel;
        anchorLevelIcon = other.anchorLevelIcon;
        isAnchor = other.isAnchor;
        isFollow = other.isFollow;
        // The list reference is shared with the parsed object, not copied.
        medal = other.medal;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUniverseNo() {
        return universeNo;
    }

    public void setUniverseNo(String universeNo) {
        this.universeNo = universeNo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public String getAnchorLevelIcon() {
        return anchorLevelIcon;
    }

    public void setAnchorLevelIcon(String anchorLevelIcon) {
        this.anchorLevelIcon = anchorLevelIcon;
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public List<String> getMedal() {
        return medal;
    }

    public void setMedal(List<String> medal) {
        this.medal = medal;
    }
}
