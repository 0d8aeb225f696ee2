/*
 * Holds one UserData for the whole process. The instance is created lazily on first access, and
 * each setUserData call replaces the stored value.
 */
package com.velvatra.sona.driver

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.data.entity.UserData

class UserDataInstance {

    private var userData: UserData? = null

    companion object {
        /**
         * Synchronized lazy initialization builds exactly one UserDataInstance, even on a
         * concurrent first access.
         */
        val instance : UserDataInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserDataInstance() }
    }

    fun setUserData(userData: UserData) {
        AppMethodBeat.i(92873);
        this.userData = userData
        AppMethodBeat.o(92873);
    }
}
