/*
 * Acts as a () -> HIMessageControl supplier; each invoke fetches the control from HDBHelper again,
 * with no caching here.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.interfaces.HIMessageControl

/**
 * Description: 提供消息数据库操作对象
 */
object MessageControlProvider : () -> HIMessageControl {
    override fun invoke(): HIMessageControl {
        AppMethodBeat.i(57642)
        val messageControl = HDBHelper.getMessageControl()
        AppMethodBeat.o(57642)
        return messageControl
    }
}
