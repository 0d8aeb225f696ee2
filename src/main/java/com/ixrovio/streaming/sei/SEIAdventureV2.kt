/*
 * Keeps the last saved progress as a read-only map of state, point and forwardIndex.
 */
package com.ixrovio.streaming.sei

object SEIAdventureV2 {

    private var progressMap: Map<String, Any>? = null

    val progress: Map<String, Any>?
        get() = progressMap

    /**
     * Each call replaces the whole map, and clear sets it back to null.
     */
    fun saveProgress(state: Int, point: Int, forwardIndex: Int) {
        progressMap = mapOf(
            "state" to state,
            "point" to point,
            "forwardIndex" to forwardIndex
        )
    }

    fun clear(){
        progressMap = null
    }



}
