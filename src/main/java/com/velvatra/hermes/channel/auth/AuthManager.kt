/*
 * Holds the process-wide login state (the current account and last AuthStatus) and pushes each
 * change to every observer in the list. login stores the account before notifying, and logout
 * notifies with the outgoing account before clearing it.
 */
package com.velvatra.hermes.channel.auth

import com.velvatra.hermes.sdk.HermesSDK
import java.util.concurrent.CopyOnWriteArrayList

object AuthManager {
    @Volatile
    private var status: AuthStatus = AuthStatusInvalid

    private val observers = CopyOnWriteArrayList<AuthStatusObserver>()

    private var currentAccount: IAccountInfo? = null

    fun hasLoggedInAccount(): Boolean {
        return currentAccount?.isLoggedIn() ?: false
    }

    fun login(account: IAccountInfo) {
        currentAccount = account
        updateStatus(account, AuthStatusLoggedIn)
    }

    fun logout() {
        // Notifying first lets observers still see which account is leaving; afterwards
        // hasLoggedInAccount returns false.
        updateStatus(currentAccount, AuthStatusUnLogin)
        currentAccount = null
    }

    fun getAppId(): String {
        return HermesSDK.config?.getAppId() ?: "10"
    }

    fun updateStatus(account: IAccountInfo?, status: AuthStatus) {
        this.status = status

        synchronized(observers) {
            observers.forEach {
                it.onAuthStatusChanged(account, status)
            }
        }
    }

    interface AuthStatusObserver {
        fun onAuthStatusChanged(account: IAccountInfo?, status: AuthStatus)
    }
}
