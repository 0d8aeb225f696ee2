/*
 * Marker type shared by all reporters; it declares no members.
 */
package com.velvatra.sona.report.internal

internal interface IReporter{
}
