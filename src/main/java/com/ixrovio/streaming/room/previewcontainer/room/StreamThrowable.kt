/*
 * Throwable carrying an integer code alongside the optional message and cause.
 */
package com.ixrovio.streaming.room.previewcontainer.room

class StreamThrowable(
    val code: Int,
    message: String? = null,
    cause: Throwable? = null
) : Throwable(message, cause)
