/*
 * Gives the report-info table one query on top of HBaseControl: queryReportsByKey first offers its
 * key to PatchDispatcher.dispatch and returns the supported result if there is one. Otherwise it
 * fetches rows through HReportInfoDao.getReportInfos inside a matching AppMethodBeat i/o pair.
 */
package com.velvatra.hermes.db.control

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.hermes.db.dao.HReportInfoDao
import com.velvatra.hermes.db.entity.HReportInfoEntity
import com.velvatra.hermes.db.interfaces.HIReportDaoControl

/**
 * HReportInfoControl: HReportInfo表-DB操作
 *
 */
class HReportInfoControl constructor(private val reportDao: HReportInfoDao) : HBaseControl<HReportInfoEntity>(reportDao),
    HIReportDaoControl {
    init {
        AppMethodBeat.i(69571)
        AppMethodBeat.o(69571)
    }

    override fun queryReportsByKey(reportKey: String): List<HReportInfoEntity>? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(reportKey), this, false, 15444, 0)
        if (result.isSupported) {
            return result.result as List<HReportInfoEntity>?
        }
        AppMethodBeat.i(69568)
        val reportInfos = reportDao.getReportInfos(reportKey)
        AppMethodBeat.o(69568)
        return reportInfos
    }
}
