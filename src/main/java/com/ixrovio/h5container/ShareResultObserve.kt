/*
 * A process-wide singleton keeps a set of share listeners. notifyListeners turns an integer
 * channel code into a name and passes the result and that name to each registered listener.
 * Listeners stay registered until removeListener is called.
 */
package com.ixrovio.h5container

import com.bx.soraka.trace.core.AppMethodBeat

object ShareResultObserve {

    //观察者对象 使用集合管理
    private val listeners = HashSet<ShareObserveListener>()

    //观察者添加方法
    fun addListener(shareObserveListener: ShareObserveListener) {
        AppMethodBeat.i(38623)
        // Because the store is a HashSet, adding a listener that is already equal to one in the
        // set keeps only a single entry.
        listeners.add(shareObserveListener)
        AppMethodBeat.o(38623)
    }

    //观察者删除方法
    fun removeListener(shareObserveListener: ShareObserveListener) {
        AppMethodBeat.i(38624)
        listeners.remove(shareObserveListener)
        AppMethodBeat.o(38624)
    }

    //通知观察者方法
    fun notifyListeners(isSuccess: Boolean,channel:Int) {

        AppMethodBeat.i(38626)
        val get = getChannelName(channel)
        // HashSet iteration order is not defined, so listeners must not depend on being called in
        // the order they were added.
        for (listener in listeners) {
            listener.onShareResult(isSuccess, get)
        }
        AppMethodBeat.o(38626)
    }

    /**
     * Maps codes 1 to 4 to names, so 3 becomes "qqFriends". Any other code, such as 0 or 5,
     * becomes an empty string.
     */
    private fun getChannelName(channel:Int):String{
        return when (channel) {
            1 -> "wechatFriends"
            2 -> "wechatMoment"
            3 -> "qqFriends"
            4 -> "qqZone"
            else -> ""
        }
    }
}
