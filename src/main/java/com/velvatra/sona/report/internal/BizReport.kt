/*
 * Base reporter that holds an optional code filter for subclasses.
 */
package com.velvatra.sona.report.internal

abstract internal class BizReport(codeFilter: ICodeFilter?):IReporter{

     val codeFilter:ICodeFilter?

    init {
        this.codeFilter= codeFilter
    }
}
