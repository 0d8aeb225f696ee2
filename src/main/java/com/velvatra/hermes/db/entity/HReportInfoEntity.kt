package com.velvatra.hermes.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.io.Serializable

/**
 * 需要上报的数据对象
 * <p>
 *
 */
@Entity(tableName = "report_info")
open class HReportInfoEntity : Serializable {

    /**
     * 主键，需要唯一
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    /**
     * 上报的key
     */
    var reportKey: String = ""
        set(value) {
            // Stores the key only when PatchDispatcher does not report the call as supported.
            if (PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 15455, 0).isSupported) {
                return
            }
            AppMethodBeat.i(70909);
            field = value;
            AppMethodBeat.o(70909);
        };

    /**
     * 上报的type
     */
    var reportType: String? = null

    /**
     * 上报的data
     */
    var reportData: String? = null


    /**
     * The text includes only reportType and reportData, not id or reportKey.
     */
    override fun toString(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 15455, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(70917);
        val string =
            "HReportInfo:{" +
                    ", reportType: " + reportType +
                    ", reportData: " + reportData + "}";
        AppMethodBeat.o(70917);
        return string;
    }

}
