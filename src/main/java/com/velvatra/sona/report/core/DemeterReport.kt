package com.velvatra.sona.report.core

import com.velvatra.demeter.YppDemeter
import com.velvatra.demeter.entity.DemeterLevel
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.report.SonaReportEvent.ReportType

class DemeterReport : IReport {
    override fun report(event: SonaReportEvent) {
        // With category empty and subject "join", the tag becomes "_join". Level is always NORMAL,
        // whatever event.level holds.
        YppDemeter.upload(
            YppDemeter.create(event.reason)
                .category(event.category)
                .tag(event.category+"_"+event.subject)
                .level(DemeterLevel.NORMAL)
                .content(event.content)
        )
    }

    override fun filter(type: Int): Boolean {
        // True whenever the DEMETER bit (8) is set.
        return (type and ReportType.DEMETER) == 8
    }
}
