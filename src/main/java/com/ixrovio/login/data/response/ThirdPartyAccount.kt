/*
 * Serializable third-party account record; unionType values 1 and 2 have the constants below.
 */
package com.ixrovio.login.data.response

import java.io.Serializable

data class ThirdPartyAccount(
        val unionType: Int?,
        val unionIcon: String?,
        var unionName: String?,
        val userName: String?,
        val bind: Boolean?
) : Serializable {
    companion object {
        const val TYPE_WEIXIN = 1
        const val TYPE_QQ = 2
    }

    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it; it starts true.
     */
    var showBottomLine:Boolean = true
}
