/*
 * Common interface for tracked threads and pools, giving keys, counts, liveness and report text.
 */
package com.velvatra.threadmonitor.poly

interface IPolyModel {

    fun keyCode(): Int

    fun callTime(): Long

    fun isAlive(): Boolean

    fun getRemainSize(): Int

    fun key(): String

    fun asChildValue(): String

    fun asChildCount(): Int

    fun string(scene: String): String
}
