/*
 * Gives AccountListener empty default bodies for login, logout and update, so an implementer
 * overrides only the events it needs.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType

interface SimpleAccountListener : AccountListener {
    override fun onLogin(sender: IAccountService?, type: LoginType?) {
    }

    override fun onLogout(sender: IAccountService?) {
    }

    override fun onUpdated(sender: IAccountService?) {
    }
}
