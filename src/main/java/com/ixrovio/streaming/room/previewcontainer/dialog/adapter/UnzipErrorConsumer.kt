/*
 * Logs the stack trace of errors from GiftStrickerLoadTool's delayed sticker clear.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog.adapter

import io.reactivex.functions.Consumer

object UnzipErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
