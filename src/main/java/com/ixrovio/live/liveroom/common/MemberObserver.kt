/*
 * Signals member enter or exit without saying which one occurred.
 */
package com.ixrovio.live.liveroom.common

interface MemberObserver {
    fun onMemberEnterOrExit()
}
