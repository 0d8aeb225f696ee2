/*
 * Holds the outcome of one blind-date round through getters and setters: a status code and type
 * that stay -1 until set, nickname, avatar, description and subtitle texts, and a title/url pair
 * that getUid and getSelectUid also expose as user ids. The message string has no getter; callers
 * only see it through hasMessage.
 */
package com.elralix.chatroom.entity.local;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.util.CommonUtils;

public class BlindDateResult {

    /**
     * -1 is the value for a result whose code was never set.
     */
    private int code = -1;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private String nickname;
    private String avatar;

    // IMMessageHandler.buildBlindDateResult stores the chooser's uid in title and the chosen
    // user's uid in url (unset when nobody was chosen)
    public String getUid() {
        return title;
    }

    public String getSelectUid() {
        return url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Defaults to -1 like code, so an unset type can be told apart from 0.
     */
    private int type = -1;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private String desc;

    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Delegates the test to CommonUtils.isFlagOn on the raw message string; the result is not
     * cached, so a later setMessage changes it.
     */
    public boolean hasMessage() {
        AppMethodBeat.i(9301);
        boolean hasMessage = CommonUtils.isFlagOn(message);
        AppMethodBeat.o(9301);
        return hasMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String message;

    /**
     * Also returned by getUid.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Also returned by getSelectUid.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
