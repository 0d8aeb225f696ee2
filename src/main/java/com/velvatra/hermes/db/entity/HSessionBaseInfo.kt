/*
 * Holds the name, avatar, ext string and version shared by session records, with version
 * defaulting to 0 both in Kotlin and in the column definition. It has no Entity annotation, so its
 * columns reach a table only through a class that embeds or extends it.
 */
package com.velvatra.hermes.db.entity

import androidx.room.ColumnInfo
import androidx.room.Ignore
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.io.Serializable

open class HSessionBaseInfo : Serializable {
    /**
     * 会话名称
     */
    var name: String? = null

    /**
     * 会话头像
     */
    var avatar: String? = null

    /**
     * 额外信息
     */
    var ext: String? = null

    /**
     * Because of Ignore, Room never stores or loads extObj, so it is null on any object read from
     * a query.
     */
    @Ignore
    var extObj: Any? = null

    /**
     * 信息版本
     */
    @ColumnInfo(defaultValue = "0")
    var version: Long = 0


    override fun toString(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 15456, 0)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(70931);
        val string =
            "HSessionBaseInfo:{" +
                    ", sessionName: " + name +
                    ", avatar: " + avatar +
                    ", version: " + version +
                    ", ext: " + ext + "}"
        AppMethodBeat.o(70931);
        return string
    }
}
