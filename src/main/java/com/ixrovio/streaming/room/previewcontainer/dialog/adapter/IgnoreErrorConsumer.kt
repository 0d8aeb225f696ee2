/*
 * Rx error consumer that accepts any Throwable and does nothing with it, so those subscription
 * errors are dropped.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog.adapter

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        ignoreError(throwable)
    }
    fun ignoreError(throwable: Throwable){
        // 解压失败时不做处理
    }
}
