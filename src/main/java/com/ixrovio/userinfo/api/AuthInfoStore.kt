/*
 * Keeps the current user's identity-authentication info in one process-wide object, loading it
 * lazily from AccountPreference and writing every update back there. fetchAuthInfo requests fresh
 * data through UserApi and passes a successful result to setAuthInfo, so the in-memory copy and
 * the stored copy stay in step. On logout only the in-memory copy is cleared, and the next
 * getAuthInfo call reads preferences again.
 */
package com.ixrovio.userinfo.api

import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.ixrovio.userinfo.preference.AccountPreference
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType

object AuthInfoStore : AccountListener {

    var statusNone = "0"
    var statusVerified = "2"
    var statusPending = "1"
    val statusFailed = "3"

    private var cachedAuthInfo: IdentityAuthInfo? = null

    /**
     * Runs on first access to the object, so logout events are only heard once something has
     * touched AuthInfoStore.
     */
    init {
        AccountService.getInstance().addListener(this)
    }

    fun fetchAuthInfo() {
        UserApi.fetchIdentityAuthInfo().subscribe(object : XxqResultSubscriber<IdentityAuthInfo>() {
            override fun onSuccesses(t: IdentityAuthInfo?) {
                super.onSuccesses(t)
                setAuthInfo(t)
            }
        })
    }

    fun getAuthInfo(): IdentityAuthInfo? {
        // A null cache also covers the case where nothing is saved, so each call then reads
        // preferences again.
        if (cachedAuthInfo == null) {
            cachedAuthInfo = AccountPreference.getInstance().getAuthInfo()
        }
        return cachedAuthInfo
    }

    fun setAuthInfo(authInfo: IdentityAuthInfo?) {
        AuthInfoStore.cachedAuthInfo = authInfo
        // A null argument is passed on to saveAuthInfo as well.
        AccountPreference.getInstance().saveAuthInfo(AuthInfoStore.cachedAuthInfo)
    }

    override fun onLogin(sender: IAccountService?, type: LoginType?) {
    }

    override fun onLogout(sender: IAccountService?) {
        cachedAuthInfo = null
    }

    override fun onUpdated(sender: IAccountService?) {
    }

}
