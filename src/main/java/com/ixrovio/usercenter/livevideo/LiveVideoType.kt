package com.ixrovio.usercenter.livevideo

/**
 * Item view type codes. The two values must stay distinct.
 */
interface LiveVideoType {
    companion object {
        val first :Int = 101
        val second : Int = 102
    }
}
