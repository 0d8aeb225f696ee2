/*
 * Reads single fields of the signed-in account from the JSONObject provider registered with
 * AccountService. Every getter fetches the provider anew and reads one key. When anything fails,
 * such as a missing provider or a missing key, it logs the error and returns an empty string
 * instead of throwing. MessageUtil relies on getAccId to tell the user's own messages apart.
 */
package com.elralix.imdb.util;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.accountservice.AccountService;

import org.json.JSONObject;

public class AccountUtil {

    public static String getUid() {
        AppMethodBeat.i(29675);
        String uid = "";
        try {
            JSONObject  userInfo = AccountService.getInstance().getProvider(JSONObject.class);
            // org.json's getString throws for an absent key, so a profile without the field lands
            // in the catch and keeps the empty default.
            uid = userInfo.getString("uid");
        } catch (Exception e) {
            IMDBLogUtil.log("AccountUtil : getUid ",e.getMessage());
        }
        AppMethodBeat.o(29675);
        return uid;
    }

    /**
     * The result is compared with senderAccId in MessageUtil.isSelfMessage. An empty value here
     * makes messages count as not sent by the user, unless their senderAccId is also empty.
     */
    public static String getAccId() {
        AppMethodBeat.i(29675);
        String accId = "";
        try {
            JSONObject  userInfo = AccountService.getInstance().getProvider(JSONObject.class);
            accId = userInfo.getString("accId");
        } catch (Exception e) {
            IMDBLogUtil.log("AccountUtil : getAccId",e.getMessage());
        }
        AppMethodBeat.o(29675);
        return accId;
    }

    public static String getNickname() {
        AppMethodBeat.i(29675);
        String nickname = "";
        try {
            JSONObject  userInfo = AccountService.getInstance().getProvider(JSONObject.class);
            nickname = userInfo.getString("nickname");
        } catch (Exception e) {
            IMDBLogUtil.log("AccountUtil : getNickname",e.getMessage());
        }
        AppMethodBeat.o(29675);
        return nickname;

    }

    public static String getAvatar() {
        AppMethodBeat.i(29675);
        String avatar = "";
        try {
            JSONObject  userInfo = AccountService.getInstance().getProvider(JSONObject.class);
            avatar = userInfo.getString("avatar");
        } catch (Exception e) {
            IMDBLogUtil.log("AccountUtil : avatar",e.getMessage());
        }
        AppMethodBeat.o(29675);
        return avatar;

    }

    /**
     * avatarFrame, diamondVipLevel and diamondVipName are read the same way. The log tag names the
     * field, so a failure shows which getter failed.
     */
    public static String getAvatarFrame() {
        AppMethodBeat.i(29675);
        String avatarFrame = "";
        try {
            JSONObject userInfo = AccountService.getInstance().getProvider(JSONObject.class);
            avatarFrame = userInfo.getString("avatarFrame");
        } catch (Exception e) {
            IMDBLogUtil.log("AccountUtil : avatarFrame",e.getMessage());
        }
        AppMethodBeat.o(29675);
        return avatarFrame;

    }

    public static String getDiamondVipLevel() {
        AppMethodBeat.i(29675);
        String diamondVipLevel = "";
        try {
            JSONObject userInfo = AccountService.getInstance().getProvider(JSONObject.class);
            diamondVipLevel = userInfo.getString("diamondVipLevel");
        } catch (Exception e) {
            IMDBLogUtil.log("AccountUtil : diamondVipLevel",e.getMessage());
        }
        AppMethodBeat.o(29675);
        return diamondVipLevel;

    }

    public static String getDiamondVipName() {
        AppMethodBeat.i(29675);
        String diamondVipName = "";
        try {
            JSONObject userInfo = AccountService.getInstance().getProvider(JSONObject.class);
            diamondVipName = userInfo.getString("diamondVipName");
        } catch (Exception e) {
            IMDBLogUtil.log("AccountUtil : diamondVipName",e.getMessage());
        }
        AppMethodBeat.o(29675);
        return diamondVipName;
    }

    /**
     * userId is a separate key from uid and is read on its own; neither falls back to the other.
     */
    public static String getUserId() {
        AppMethodBeat.i(29675);
        String userId = "";
        try {
            JSONObject userInfo = AccountService.getInstance().getProvider(JSONObject.class);
            userId = userInfo.getString("userId");
        } catch (Exception e) {
            IMDBLogUtil.log("AccountUtil : userId",e.getMessage());
        }
        AppMethodBeat.o(29675);
        return userId;
    }
}
