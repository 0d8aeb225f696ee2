/*
 * Decides, from a code, whether a reporter should act on it.
 */
package com.velvatra.sona.report.internal

internal interface ICodeFilter{

    fun filter(code:Int):Boolean

}
