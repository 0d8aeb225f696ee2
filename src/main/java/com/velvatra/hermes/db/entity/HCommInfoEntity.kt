/*
 * Holds session-list sync state in comm_info, one row per id: the last sync and load-more
 * timestamps and the config strings saved at login and at sync. The JvmOverloads constructor also
 * gives Java callers a no-argument form that leaves id as the empty string.
 */
package com.velvatra.hermes.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.io.Serializable

/**
 * 存放公共数据
 * <p>
 *
 */
@Entity(tableName = "comm_info")
open class HCommInfoEntity @JvmOverloads constructor(id: String = "") : Serializable {

    /**
     * 主键
     */
    @PrimaryKey
    var id: String = id

        set(value) {
            // The setter first passes the new value to PatchDispatcher; if the result is supported
            // it returns without storing, otherwise the value is stored between matching
            // AppMethodBeat.i and .o calls.
            if (PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 15451, 1).isSupported) {
                return
            }
            AppMethodBeat.i(70776);
            field = value;
            AppMethodBeat.o(70776);
        }

    /**
     * 登录时获取到的其他云信配置
     */
    var loginNimConfigInfo: String? = null

    /**
     * 会话列表最近一次更新时间
     */
    var sessionLastSyncTime: Long = 0

    /**
     * 会话列表分页接口loadMore最近一次更新时间
     */
    var sessionLastLoaMoreTime: Long = 0

    /**
     * 会话列表接口sync到最近一次配置信息
     */
    var sessionConfigInfo: String? = null

    /**
     * Returns the dispatched String when supported; the text it builds leaves out
     * loginNimConfigInfo.
     */
    override fun toString(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 15451, 0)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(70770);
        val string = "HCommInfo:{" +
                ", id: " + id +
                ", sessionLastSyncTime: " + sessionLastSyncTime +
                ", sessionLastLoaMoreTime: " + sessionLastLoaMoreTime +
                ", sessionConfigInfo: " + sessionConfigInfo + "}"
        AppMethodBeat.o(70770);
        return string
    }

}
