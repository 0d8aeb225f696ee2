/*
 * Serializable profile of the live user, made of plain getters and setters over identity,
 * appearance and noble-related fields. LiveUserManager fills it from account JSON and changes it
 * through its noble and JSON update methods. Only getNameColor adds logic: it substitutes a
 * level-based color from LiveColorHelper when no explicit name color is set. It is also the one
 * accessor that checks PatchDispatcher first.
 */
package com.ixrovio.baselive.user.model;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.im.utils.LiveColorHelper;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class LiveUserInfo implements Serializable {
    /**
     * Fixed value; changing it makes copies serialized with the old value fail to deserialize
     * under Java serialization.
     */
    private static final long serialVersionUID = 1L;
    private String uid;
    private String userId;
    private String username;
    private String avatar;
    /**
     * Filled with optInt, so a missing gender key leaves 0.
     */
    private int gender;
    /**
     * user common level
     */
    private int level;
    /**
     * May be null or empty, in which case getNameColor falls back to the level color, so the
     * getter can return a value this field does not hold.
     */
    private String nameColor;
    private String enterSpecial;
    /**
     * Set from the universeNo key in the universe app and from yppNo otherwise.
     */
    private String universeNo;
    private String anchorLevelIcon;
    private String avatarFrame;
    private boolean nobleHiding;
    private String nobleCenterScheme;
    /**
     * Only the universe-app branch of LiveUserManager.loadUserInfo sets this; otherwise it keeps
     * its prior value, false for a new record.
     */
    private boolean isNewUser;
    private boolean isHighRiskUser;

    public String getAnchorLevelIcon() {
        return anchorLevelIcon;
    }

    public void setAnchorLevelIcon(String anchorLevelIcon) {
        this.anchorLevelIcon = anchorLevelIcon;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public boolean isNobleHiding() {
        return nobleHiding;
    }

    public void setNobleHiding(boolean nobleHiding) {
        this.nobleHiding = nobleHiding;
    }

    public String getNobleCenterScheme() {
        return nobleCenterScheme;
    }

    public void setNobleCenterScheme(String nobleCenterScheme) {
        this.nobleCenterScheme = nobleCenterScheme;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public String getEnterSpecial() {
        return enterSpecial;
    }

    public void setEnterSpecial(String enterSpecial) {
        this.enterSpecial = enterSpecial;
    }

    public boolean isHighRiskUser() {
        return isHighRiskUser;
    }

    public void setHighRiskUser(boolean highRiskUser) {
        isHighRiskUser = highRiskUser;
    }

    public String getUniverseNo() {
        return universeNo;
    }

    public void setUniverseNo(String universeNo) {
        this.universeNo = universeNo;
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNameColor() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12574, 0);
        if (result.isSupported) {
            return (String) result.result;
        }

        AppMethodBeat.i(23561);
        // TextUtils.isEmpty treats null and "" alike, so either one yields the level color. For
        // example, nameColor "" with level 5 returns whatever getVipLevelColorHex(5) gives.
        if (TextUtils.isEmpty(nameColor)) {
            // fall back to the color of the user's level
            String color = LiveColorHelper.INSTANCE.getVipLevelColorHex(level);
            AppMethodBeat.o(23561);
            return color;
        }
        // A non-empty explicit color takes precedence, whatever the level is.
        String nameColor = this.nameColor;
        AppMethodBeat.o(23561);
        return nameColor;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

}
