/*
 * Declares an empty singleton object that holds no state or members.
 */
package com.velvatra.sona.report

object SorakaIMReportEvent
