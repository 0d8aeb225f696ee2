/*
 * Static helpers around stored auth data and the current user's identity. saveAuthInfo and
 * clearAuthInfo write the auth record through GeneralPreference, while the getters read tokens and
 * ids from XYZUserInfoService and AccountService. The is* checks compare a given string against
 * those getters with TextUtils.equals. clearAuthInfo acts only when GeneralPreference's clear flag
 * is set, and resets that flag afterward. Most methods first ask PatchDispatcher and return its
 * result when the call is marked as supported.
 */
package com.ixrovio.userinfo.provider;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.userinfo.bean.AuthInfo;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.util.XYZUserInfoService;
import com.velvatra.accountservice.AccountService;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 存储用户信息的工具方法
 */
public class UserManager {

    /**
     * 存储鉴权信息
     */
    public static void saveAuthInfo(AuthInfo authInfo) {
        // A supported dispatch replaces the save entirely, so nothing is written to
        // GeneralPreference.
        if (PatchDispatcher.dispatch(new Object[]{authInfo}, null, true, 13690, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(12846);
        GeneralPreference.getInstance().setAuthInfo(authInfo);
        AppMethodBeat.o(12846);
    }

    /**
     * 标记需要清除时，清除鉴权信息并重置标记
     */
    public static void clearAuthInfo() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 13690, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(12859);
        if (GeneralPreference.getInstance().shouldClearAuthInfo()) {
            // Stores null as the auth record. The flag is then set back to false, so later calls
            // skip this block until something sets the flag again.
            saveAuthInfo(null);
            GeneralPreference.getInstance().setShouldClearAuthInfo(false);
        }
        AppMethodBeat.o(12859);
    }

    /**
     * 获取access token
     */
    public static String getAccessToken() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 13690, 3);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(12850);
        String accessToken = XYZUserInfoService.instance.getAccId("");
        AppMethodBeat.o(12850);
        return accessToken;
    }

    /**
     * 获取userId
     */
    public static String getUserId2() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 13690, 2);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(12849);
        String userId = AccountService.getInstance().getUserId();
        AppMethodBeat.o(12849);
        return userId;
    }

    /**
     * 获取当前用户的 uid
     */
    public static String getUid() {
        return XYZUserInfoService.INSTANCE.getUid("");
    }

    /**
     * 获取refresh token
     */
    public static String getRefreshToken() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 13690, 4);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(12851);
        String refreshToken = XYZUserInfoService.instance.getUid("");
        AppMethodBeat.o(12851);
        return refreshToken;
    }

    /**
     * 是否是accessToken
     */
    public static boolean isAccessToken(String accessToken) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{accessToken}, null, true, 13690, 6);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(12855);
        // TextUtils.equals treats two nulls as equal, so a null argument matches when the stored
        // token is also null.
        boolean result = TextUtils.equals(accessToken, getAccessToken());
        AppMethodBeat.o(12855);
        return result;
    }

    /**
     * 是否是refreshToken
     */
    public static boolean isRefreshToken(String accessToken) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{accessToken}, null, true, 13690, 5);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(12853);
        boolean result = TextUtils.equals(accessToken, getRefreshToken());
        AppMethodBeat.o(12853);
        return result;
    }

    /**
     * True when uid is the logged-in user's uid.
     */
    public static boolean isCurrentUser(String uid) {
        // Unlike the other checks, this method does not go through PatchDispatcher. The comparison
        // is with getUid, and null still equals null here.
        return TextUtils.equals(uid, getUid());
    }

    public static boolean isUserId(String userId) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{userId}, null, true, 13690, 7);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(12857);
        // Compares against AccountService's user id through getUserId2, not against getUid, so the
        // two checks read from different sources.
        boolean result = TextUtils.equals(userId, getUserId2());
        AppMethodBeat.o(12857);
        return result;
    }
}
