/*
 * Logging contract that LogUtil forwards to. It has one method per level, an error variant
 * carrying a Throwable, and flush.
 */
package com.tencent.karaoke.audiobasesdk.util

interface ILog {
    fun d(tag: String?, msg: String?)
    fun i(tag: String?, msg: String?)
    fun w(tag: String?, msg: String?)
    fun e(tag: String?, msg: String?)
    fun e(tag: String?, msg: String?, t: Throwable?)
    fun v(tag: String?, msg: String?)
    fun flush()
}
