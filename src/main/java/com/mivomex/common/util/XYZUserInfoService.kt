/*
 * Caches the signed-in account's user info as a JSONObject taken from the AccountService provider,
 * and serves each profile field with a caller-supplied fallback. The singleton registers itself as
 * an account listener in its initializer. It reloads the cache on login and on update, and clears
 * it on logout. Every getter first calls ensureUserInfo, so it fetches lazily if the cache is
 * empty, and then reads a single key.
 */
package com.mivomex.common.util

import com.mivomex.common.service.IXYZUserInfoService
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import org.json.JSONObject

object XYZUserInfoService : IXYZUserInfoService,
    AccountListener {

    /**
     * Registration happens when the object is first touched, so login, logout and update events
     * only reach this cache after some code has used it.
     */
    init {
        AccountService.getInstance().addListener(this)
    }

    @JvmField
    val instance: XYZUserInfoService = this

    @JvmStatic
    fun getInstance(): XYZUserInfoService = this

    /**
     * A null value means the info has not been loaded yet or the user has logged out.
     */
    var userInfo: JSONObject? = null

    /**
     * If the provider returns null, the cache stays null and the next getter call asks again.
     */
    fun ensureUserInfo() {
        if (userInfo == null) {
            userInfo = AccountService.getInstance().getProvider(JSONObject::class.java)
        }
    }

    override fun getUniverseNo(default: String): String {
        ensureUserInfo()
        // The default is used only when the cache is null; optString gives an empty string for a
        // missing key, not the default.
        return userInfo?.optString("universeNo") ?: default
    }

    override fun getLevel(default: Int): Int {
        ensureUserInfo()
        // optInt gives 0 for a missing key, so the default covers only a null cache.
        return userInfo?.optInt("level") ?: default
    }

    override fun getName(default: String): String {
        ensureUserInfo()
        return userInfo?.optString("name") ?: default
    }

    fun getGender(default: Int): Int {
        ensureUserInfo()
        return userInfo?.optInt("gender") ?: default
    }

    override fun getUid(default: String): String {
        ensureUserInfo()
        return userInfo?.optString("uid") ?: default
    }

    override fun getDisplayName(default: String): String {
        ensureUserInfo()
        // The two app checks decide the key: those apps read "nickname", and every other app reads
        // "username".
        return if (MatrixPackageUtils.isGaigaiApp() || MatrixPackageUtils.isZaixinApp()) {
            userInfo?.optString("nickname") ?: default
        } else {
            userInfo?.optString("username") ?: default
        }

    }

    override fun getUserId(default: String): String {
        ensureUserInfo()
        return userInfo?.optString("userId") ?: default
    }

    override fun getAvatar(default: String): String {
        ensureUserInfo()
        return userInfo?.optString("avatar") ?: default
    }

    override fun onLogin(accountService: IAccountService?, loginType: LoginType?) {
        userInfo = AccountService.getInstance().getProvider(JSONObject::class.java)
    }

    override fun onLogout(accountService: IAccountService?) {
        userInfo = null
    }

    override fun onUpdated(accountService: IAccountService?) {
        userInfo = AccountService.getInstance().getProvider(JSONObject::class.java)
    }

    override fun getAccId(default: String): String {
        ensureUserInfo()
        return userInfo?.optString("accId") ?: default
    }

    fun isNameAuthed(default: Boolean): Boolean {
        ensureUserInfo()
        // Unlike the other getters, the default also covers a missing or non-boolean key, because
        // it is passed to optBoolean.
        return userInfo?.optBoolean("nameAuthed", default) ?: default
    }

    override fun getAvatarFrame(default: String): String {
        ensureUserInfo()
        return userInfo?.optString("avatarFrame") ?: default
    }

    fun getVideoAutoPlayStatus(default: String): String {
        ensureUserInfo()
        return userInfo?.optString("videoAutoPlayStatus") ?: default
    }

    override fun getNameColor(default: String): String {
        ensureUserInfo()
        return userInfo?.optString("nameColor") ?: default
    }
}
