/*
 * Rx error consumer that prints the stack trace of the Throwable and ignores null.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog.adapter

import io.reactivex.functions.Consumer

internal object PrintErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        throwable?.printStackTrace()
    }
}
