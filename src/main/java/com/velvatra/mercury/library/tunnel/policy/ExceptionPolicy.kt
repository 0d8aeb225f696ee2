/*
 * Collects Long, String and Throwable triples under one lock and tells the caller when the count
 * reaches 50.
 */
package com.velvatra.mercury.library.tunnel.policy

class ExceptionPolicy {

    private val entries = arrayListOf<Triple<Long, String, Throwable>>()
    private val lock = Any()

    // Returns true when the list has just reached 50 entries.
    fun addEntry(tripple: Triple<Long, String, Throwable>) : Boolean {
        synchronized(lock){
            entries.add(tripple)
            // Equality, not >=, so only the 50th add returns true; the 51st returns false, and
            // none returns true again until clear().
            return entries.size == 50
        }
    }

    fun clear(){
        synchronized(lock){
            entries.clear()
        }
    }

    fun getEntries() : ArrayList<Triple<Long, String, Throwable>> {
        var arr : ArrayList<Triple<Long, String, Throwable>> = arrayListOf()
        synchronized(lock){
            arr = entries
        }
        return arr
    }

    companion object
}
