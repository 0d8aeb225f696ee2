/*
 * Keeps the chat room's view of the signed-in account in one process-wide object: a single
 * nullable UserInfo that account events and refreshUserInfo fill from the account service's JSON,
 * and that the getters read. Being logged in means that object exists and has a non-empty accId.
 * Most string getters check this through isLoggedIn, which may open the login page or reload the
 * account as a side effect. The Kotlin properties near the end only forward to the getters.
 */
package com.elralix.chatroom.usermanage

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.kotlin.isStringEmpty
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.ui.room.ChatRoomActivity
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.ToastUtil
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.locationservice.ILocationService
import com.velvatra.locationservice.LocationService
import com.velvatra.util.app.AppLifecycleManager
import org.json.JSONObject

class ChatRoomUserManager private constructor() {
    /**
     * Null until the first refresh or setUserInfo, and null again after logout; every reader below
     * handles the null case.
     */
    private var userInfo: UserInfo? = null
    private val accountListener = object : AccountListener {
        override fun onLogin(sender: IAccountService, type: LoginType) {
            AppMethodBeat.i(14859)
            refreshUserInfo()
            AppMethodBeat.o(14859)
        }

        override fun onLogout(sender: IAccountService) {
            AppMethodBeat.i(14860)
            // Leaves any room first and then drops the data, so the getters return empty values
            // until the next login or refresh.
            ChatRoomDriver.getInstance()?.exitRoom()
            userInfo = null
            AppMethodBeat.o(14860)
        }

        override fun onUpdated(sender: IAccountService) {
            AppMethodBeat.i(14860)
            refreshUserInfo()
            AppMethodBeat.o(14860)
        }
    }

    fun getUserId(): String? {
        AppMethodBeat.i(14861)

        // Calls isLoggedIn, so a read while logged out can trigger its login navigation or reload.
        // Returns "" rather than null when logged out or when the field is empty, so callers never
        // get null.
        val userId = if (isLoggedIn() && !TextUtils.isEmpty(userInfo!!.userId)) userInfo!!.userId
        else ""
        AppMethodBeat.o(14861)
        return userId
    }

    fun getNickname(): String? {
        AppMethodBeat.i(14861)
        val nickname = if (isLoggedIn() && !TextUtils.isEmpty(userInfo!!.nickname)) userInfo!!.nickname
        else ""
        AppMethodBeat.o(14861)
        return nickname
    }

    fun getAvatar(): String? {
        AppMethodBeat.i(14861)
        val avatar = if (isLoggedIn() && !TextUtils.isEmpty(userInfo!!.avatar)) userInfo!!.avatar
        else ""
        AppMethodBeat.o(14861)
        return avatar
    }

    fun getAccId(): String? {
        AppMethodBeat.i(14861)
        // Login is judged by accId, so this returns a non-empty value exactly when isLoggedIn is
        // true.
        val accId = if (isLoggedIn() && !TextUtils.isEmpty(userInfo!!.accId)) userInfo!!.accId
        else ""
        AppMethodBeat.o(14861)
        return accId
    }

    fun getUid(): String? {
        AppMethodBeat.i(14861)
        val uid = if (isLoggedIn() && !TextUtils.isEmpty(userInfo!!.uid)) userInfo!!.uid
        else ""
        AppMethodBeat.o(14861)
        return uid
    }

    fun getDiamondAmount(): Long {
        AppMethodBeat.i(14862)
        // Unlike the string getters, this does not check login, so a balance kept by
        // setDiamondAmount is still returned while accId is empty. It gives 0 only when no object
        // exists.
        val diamondAmount = if (userInfo == null) 0L
        else userInfo!!.diamondAmount
        AppMethodBeat.o(14862)
        return diamondAmount
    }

    fun isNobleman(): Boolean {
        AppMethodBeat.i(14863)
        // Only the value 1 counts; 0, 2 or a missing noble object all give false.
        val nobleman = if (userInfo?.nobleInfoVO?.isNobleman == 1) true
        else false
        AppMethodBeat.o(14863)
        return nobleman
    }

    fun getBulletNum(): Int {
        AppMethodBeat.i(14864)
        // Gives 0 when there is no user or noble object; the count comes only from setBulletNum,
        // since refreshUserInfo never writes it.
        val bulletNum = if (userInfo == null || userInfo?.nobleInfoVO == null) 0
        else userInfo?.nobleInfoVO!!.bulletNum
        AppMethodBeat.o(14864)
        return bulletNum
    }

    fun setBulletNum(num: Int) {
        AppMethodBeat.i(14865)
        // Does nothing when the user or noble object is missing; the value survives later
        // refreshes because the same NobleInfoVO is reused.
        userInfo?.nobleInfoVO?.bulletNum = num
        AppMethodBeat.o(14865)
    }

    fun getNobleType(): Int {
        AppMethodBeat.i(14864)
        val nobleType = if (userInfo == null || userInfo?.nobleInfoVO == null) 0
        else userInfo?.nobleInfoVO!!.nobleType
        AppMethodBeat.o(14864)
        return nobleType
    }

    fun refreshUserInfo() {
        AppMethodBeat.i(14866)
        val userJson = AccountService.getInstance().getProvider(JSONObject::class.java)
        // Reuses an existing object, so fields the JSON does not carry, such as diamondAmount,
        // keep their values.
        if (userInfo == null) {
            userInfo = UserInfo()
        }
        userInfo!!.let { userInfo ->
            runCatching {
                // Id-like fields are only overwritten with non-empty values, so a JSON without
                // them keeps the previous ids.
                if (!TextUtils.isEmpty(userJson.optString("userId"))) {
                    userInfo.userId = userJson.optString("userId")
                }
                // The account's IM id is its universeNo (IMUtil logs the IM in with it) where it has no accId.
                val accId = firstNonEmpty(userJson.optString("accId"), userJson.optString("universeNo"))
                if (!TextUtils.isEmpty(accId)) {
                    userInfo.accId = accId
                }
                if (!TextUtils.isEmpty(userJson.optString("uid"))) {
                    userInfo.uid = userJson.optString("uid")
                }
                if (!TextUtils.isEmpty(userJson.optString("diamondVipLevel"))) {
                    userInfo.diamondVipLevel = userJson.optString("diamondVipLevel")
                }
                if (!TextUtils.isEmpty(userJson.optString("isAuth"))) {
                    userInfo.isAuth = userJson.optString("isAuth")
                }
                // These profile fields are always overwritten: nickname falls back to username and
                // becomes "" when both are empty, replacing any older name.
                userInfo.nickname = firstNonEmpty(
                    userJson.optString("nickname"),
                    userJson.optString("username")
                )
                userInfo.yppNo = firstNonEmpty(
                    userJson.optString("yppNo"),
                    userJson.optString("universeNo")
                )
                userInfo.sign = firstNonEmpty(
                    userJson.optString("sign"),
                    userJson.optString("signature")
                )
                userInfo.avatar = userJson.optString("avatar")
                userInfo.gender = userJson.optString("gender")
                userInfo.birthday = userJson.optString("birthday")

                // Creates the noble object once and then updates it in place, which keeps
                // bulletNum across refreshes.
                if (userInfo.nobleInfoVO == null)
                    userInfo.nobleInfoVO = NobleInfoVO()
                userInfo.nobleInfoVO?.apply {
                    isNobleman = userJson.optInt("isNobleman", 0)
                    nobleType = userJson.optInt("nobleType", 0)
                    nobleDiamond = userJson.optLong("nobleDiamond", 0L)
                    nobleIcon = userJson.optString("nobleIcon")
                    // Read from the key nobleExpiredTime; a missing key gives 0 here, not null.
                    nobleExpireTime = userJson.optLong("nobleExpiredTime", 0L)
                    isSuperNoble = userJson.optInt("isSuperNoble", 0)
                    superNobleNo = userJson.optInt("superNobleNo", 0)
                    nobleStatus = userJson.optInt("nobleStatus", 0)
                }
            }
        }
        AppMethodBeat.o(14866)
    }

    /**
     * Registers the same listener object that removeAccountListener unregisters; the lazy instance
     * already calls this once.
     */
    fun addAccountListener() {
        AppMethodBeat.i(14866)
        AccountService.getInstance().addListener(accountListener)
        AppMethodBeat.o(14866)
    }

    fun removeAccountListener() {
        AppMethodBeat.i(14866)
        AccountService.getInstance().removeListener(accountListener)
        AppMethodBeat.o(14866)
    }


    /**
     * Returns the first non-empty argument, else ""; for example, ("", "abc") gives "abc" and ("",
     * "") gives "".
     */
    private fun firstNonEmpty(vararg all: String): String {
        AppMethodBeat.i(14867)
        for (item in all) {
            if (!TextUtils.isEmpty(item)) {
                AppMethodBeat.o(14867)
                return item
            }
        }
        AppMethodBeat.o(14867)
        return ""
    }

    fun isLoggedIn(): Boolean {
        AppMethodBeat.i(14863)
        // A non-empty accId is the only test; a userId or uid alone does not count.
        if (userInfo != null && !TextUtils.isEmpty(userInfo!!.accId)) {
            AppMethodBeat.o(14863)
            return true
        }
        // Not logged in: while the app is in front, open the login page or reload the account data
        if (AppLifecycleManager.getInstance().isAppForeground() &&
            (!ChatRoomModule.isEmbedded() || CommonUtils.isActivityNamed(
                ChatRoomModule.getTopActivity(),
                ChatRoomActivity::class.java.simpleName
            ))
        ) {
            // The actions below run only when ToastUtil.tryAcquireThrottle returns true, not on
            // every call.
            if (ToastUtil.tryAcquireThrottle()) {
                // The XXQ app type opens the login route; other types reload from the account
                // service instead.
                if (ChatRoomModule.AppType.XXQ === ChatRoomModule.getAppType())
                    ARouter.getInstance().build("/login/entry").navigation()
                else
                    refreshUserInfo()
            }
        }
        // Returns false even when the reload above has just filled accId, so callers must ask
        // again to see the new state.
        AppMethodBeat.o(14863)
        return false
    }

    fun getOrCreateUserInfo(): UserInfo {
        AppMethodBeat.i(14868)
        // When logged out, this replaces any existing object, dropping its diamondAmount and noble
        // data, and isLoggedIn may run its login side effects. The result is never null.
        if (!isLoggedIn()) {
            userInfo = UserInfo()
        }
        AppMethodBeat.o(14868)
        return userInfo!!
    }

    fun setUserInfo(userInfo: UserInfo) {
        AppMethodBeat.i(14869)
        this.userInfo = userInfo
        AppMethodBeat.o(14869)
    }

    fun setDiamondAmount(diamondAmount: Long) {
        AppMethodBeat.i(14870)
        if (userInfo != null) {
            userInfo!!.diamondAmount = diamondAmount
        }
        // The module's copy is updated even when no user object exists to hold the value.
        ChatRoomModule.setDiamondAmount(diamondAmount)
        AppMethodBeat.o(14870)
    }

    fun getCity(): String {
        AppMethodBeat.i(14861)
        val locationService: ILocationService = LocationService.obtain()
        val locationInfo = locationService.lastLocation
        // Falls back to a fixed text when the last location has no city name.
        val city = if (locationInfo?.city.isStringEmpty()) "全国" else locationInfo!!.city
        AppMethodBeat.o(14861)
        return city
    }

    // Property forms of the getters above, as the Kotlin callers read them.
    val uid: String? @JvmName("uidValue") get() = getUid()
    val accId: String? @JvmName("accIdValue") get() = getAccId()
    val userId: String? @JvmName("userIdValue") get() = getUserId()
    val nickname: String? @JvmName("nicknameValue") get() = getNickname()
    val avatar: String? @JvmName("avatarValue") get() = getAvatar()
    val nobleType: Int @JvmName("nobleTypeValue") get() = getNobleType()
    val diamondAmount: Long @JvmName("diamondAmountValue") get() = getDiamondAmount()
    val isNobleman: Boolean @JvmName("isNoblemanValue") get() = isNobleman()
    /**
     * Reading this has the same side effect as getOrCreateUserInfo: it may replace userInfo when
     * logged out.
     */
    val orCreateUserInfo: UserInfo @JvmName("orCreateUserInfoValue") get() = getOrCreateUserInfo()

    companion object {
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(14855)
            // Follows the account from the start: the user already logged in, and each later login, logout and update.
            ChatRoomUserManager().also { it.addAccountListener(); it.refreshUserInfo(); AppMethodBeat.o(14855) }
        }
    }

}
