/*
 * Keeps two string collections, each with its own lock so one never waits on the other: pending
 * grows until cleared, while recent holds at most 50 entries.
 */
package com.velvatra.mercury.library.tunnel.policy

import org.apache.commons.collections4.queue.CircularFifoQueue

class AckPolicy {

    private val pending: ArrayList<String> = arrayListOf()
    /**
     * Once 50 items are held, each further add evicts the oldest one.
     */
    private val recent = CircularFifoQueue<String>(50)

    private val pendingLock = Any()
    private val recentLock = Any()

    fun addRecent(string : String){
        synchronized(recentLock){
            recent.add(string)
        }
    }

    fun addPending(string:String){
        synchronized(pendingLock){
            pending.add(string)
        }
    }


    fun clearRecent(){
        synchronized(recentLock){
            recent.clear()
        }
    }

    fun clearPending(){
        synchronized(pendingLock){
            pending.clear()
        }
    }

    fun getRecent() = recent
    fun getPending() = pending

    companion object

}
