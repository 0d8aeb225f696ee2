/*
 * Accepts only negative codes, so only those reach the API report.
 */
package com.velvatra.sona.report.internal

internal class ApiCodeFilter internal constructor() : ICodeFilter {

    override fun filter(code: Int): Boolean {
        return code < 0
    }

}
