/*
 * Exposes two item view-type codes, 101 and 102, through companion getters.
 */
package com.ixrovio.anchorcenter.livevideo

interface LiveVideoType {
    companion object {
        private var firstType = 101
        private var secondType = 102

        fun getFirstType() = firstType
        fun getSecondType() = secondType
    }
}
