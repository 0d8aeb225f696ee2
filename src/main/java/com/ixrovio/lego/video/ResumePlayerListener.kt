/*
 * Single-method callback; as a fun interface, callers can pass a Kotlin lambda.
 */
package com.ixrovio.lego.video

/**
 * 继续播放接口监听
 */
fun interface ResumePlayerListener {
    fun onResumePlay()
}
