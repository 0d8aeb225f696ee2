/*
 * Uploads an event to Demeter when its type carries the DEMETER bit (8).
 */
package com.velvatra.sona.report.core

import com.velvatra.demeter.YppDemeter
import com.velvatra.demeter.entity.DemeterLevel
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.report.SonaReportEvent.ReportType

class DemeterReport : IReport {
    override fun report(event: SonaReportEvent) {
        // Level is always NORMAL regardless of event.level; category "room" with subject "join"
        // gives sub id "room_join", and an empty category gives "_join".
        YppDemeter.upload(
            YppDemeter.create(event.reason)
                .withBizId(event.category)
                .withSubBizId(event.category+"_"+event.subject)
                .withLevel(DemeterLevel.NORMAL)
                .withContent(event.content)
        )
    }

    override fun filter(type: Int): Boolean {
        return (type and ReportType.DEMETER) == 8
    }
}
