package com.ixrovio.livecommon.link.widget

import io.reactivex.functions.Function

/** Adds a fixed offset to each emitted time value. */
class TimerOffsetFunction(private val offset: Long) : Function<Long, Long> {
    /**
     * With offset 5, an emitted 0 becomes 5.
     */
    override fun apply(t: Long): Long {
        return addOffset(t)
    }

    fun addOffset(t: Long): Long {
        return t + offset
    }
}
