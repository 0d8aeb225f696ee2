package com.velvatra.mercury.library.tunnel.util

import java.util.concurrent.atomic.AtomicInteger

object MessageId {
    private val counter = AtomicInteger(0);

    // Returns negative ids; the counter wraps back to 0 at 8000000
    fun nextId(): Int {
        if (counter.get() >= 8000000) {
            counter.set(0);
        }
        // Increments before negating, so 0 is never returned; the first id is -1.
        return -counter.incrementAndGet();
    }
}
