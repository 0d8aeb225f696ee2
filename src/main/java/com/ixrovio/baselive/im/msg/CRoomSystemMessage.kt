/*
 * Open base class for room system notices. On top of AbsCRoomMessage's fields, parseData adds the
 * target user's identity, admin flag and name colour, plus the operator's uid, name and roles.
 * operatorMsg is not parsed here; subclasses such as CRoomSetAdminMessage set it themselves.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

open class CRoomSystemMessage constructor(type: Int) : AbsCRoomMessage(type) {

    var operatorUid: String? = null
    var operatorName: String? = null
    var operatorMsg: String? = ""
    var operatorIsAdmin = false
    var operatorIsAnchor = false

    /**
     * Messages of this family are drawn without the barrage border.
     */
    override fun needBarrageBorder(): Boolean {
        return false
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 12850, 0).isSupported) return
        AppMethodBeat.i(32925)
        super.parseData(data)
        uid = data.getString("uid")
        userId = data.getString("userId")
        username = data.getString("username")
        isAdmin = data.getBooleanValue("isAdmin")
        nameColor = data.getString("nameColor")
        operatorUid = data.getString("operatorUid")
        operatorName = data.getString("operatorName")
        // getBooleanValue turns a missing flag into false.
        operatorIsAdmin = data.getBooleanValue("operatorIsAdmin")
        operatorIsAnchor = data.getBooleanValue("operatorIsAnchor")

        AppMethodBeat.o(32925)
    }

}
