/*
 * Empty interface that declares no codes or other members.
 */
package com.velvatra.sona.report;

public interface ReportCode {
}
