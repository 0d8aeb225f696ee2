/*
 * Integer view-type keys: 101 marks title rows and 102 marks video rows.
 */
package com.ixrovio.usercenter.livevideo

interface LiveVideoType {
    companion object {
        val SCALE :Int = 101
        val DATA : Int = 102
    }
}
