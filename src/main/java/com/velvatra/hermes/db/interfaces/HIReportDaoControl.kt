/*
 * Report storage: the generic writes for HReportInfoEntity plus a lookup of reports by string key.
 */
package com.velvatra.hermes.db.interfaces

import com.velvatra.hermes.db.entity.HReportInfoEntity

interface HIReportDaoControl : HIBaseControl<HReportInfoEntity> {
    fun queryReportsByKey(key: String): List<HReportInfoEntity>?

}
