/*
 * Accepts every code, so LoganReport writes every message it gets.
 */
package com.velvatra.sona.report.internal

internal class LoganCodeFilter internal constructor() : ICodeFilter {

    override fun filter(code: Int): Boolean {
        return true
    }

}
