/*
 * Gives a growing reconnect delay from a fixed table: getDelay reads the current step, advance
 * moves on one step, and reset returns to the first.
 */
package com.velvatra.mercury.library.tunnel.policy

import java.util.concurrent.atomic.AtomicInteger

class ReconnectPolicy {

    val backoffSeconds = arrayOf(0, 1, 1, 2, 3, 5, 8, 13, 21)

    var attemptIndex = AtomicInteger(0)

    private val lock = Any()

    // Delay in milliseconds for the current attempt.
    fun getDelay() = synchronized(lock){
        backoffSeconds[attemptIndex.get()] * 1000L
    }

    fun advance(){
        synchronized(lock){
            // The index stops at 8, so after eight advances every delay stays at 21000 ms.
            if(attemptIndex.get() < backoffSeconds.size - 1){
                attemptIndex.incrementAndGet()
            }
        }
    }

    fun reset(){
        synchronized(lock){
            attemptIndex.set(0)
        }
    }
}
