/*
 * Tests bit flags: hasFlag(6, 2) is true, while hasFlag(4, 2) is false.
 */
package com.velvatra.hermes.adapter.utils

object QuickHandleStatus {

    fun hasFlag(currentFuture: Int, future: Int): Boolean {

        return currentFuture and future != 0
    }


}
