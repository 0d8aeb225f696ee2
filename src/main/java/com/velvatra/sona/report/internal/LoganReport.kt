/*
 * Writes the message through Logan, but only when the given filter accepts the code.
 */
package com.velvatra.sona.report.internal

import com.dianping.logan.Logan

internal class  LoganReport internal constructor(codeFilter: ICodeFilter) : BizReport(codeFilter) {


    fun report(code: Int, message: String) {
        if(codeFilter != null && codeFilter.filter(code)){
            Logan.w(message, 3)
        }
    }
}
