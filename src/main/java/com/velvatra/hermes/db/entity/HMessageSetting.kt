/*
 * Groups three per-message flags: sync to the server, counting toward unread, and local
 * persistence, all true by default. It has no Entity annotation; HMessageEntity embeds it, so the
 * flags become columns of messages, where the column default 1 is read as true.
 */
package com.velvatra.hermes.db.entity

import androidx.room.ColumnInfo
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.io.Serializable

/**
 * 消息设置信息
 *
 */
open class HMessageSetting : Serializable {

    /**
     * 是否需要同步到服务器
     */
    @ColumnInfo(defaultValue = "1")
    var syncEnabled = true

    /**
     * 是否需要计入未读数
     */
    @ColumnInfo(defaultValue = "1")
    var shouldBeCounted = true

    /**
     * 是否需要本地持久化
     */
    @ColumnInfo(defaultValue = "1")
    var persistEnable = true

    /**
     * Returns the dispatched String when PatchDispatcher supports the call, otherwise lists the
     * three flags.
     */
    override fun toString(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 15453, 0)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(70876);
        val string =
            "HMessageSetting:{" +
                    ", syncEnabled: " + syncEnabled +
                    ", shouldBeCounted: " + shouldBeCounted +
                    ", persistEnable: " + persistEnable + "}";
        AppMethodBeat.o(70876);
        return string
    }

}
