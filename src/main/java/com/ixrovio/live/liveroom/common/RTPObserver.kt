/*
 * Declares eight callbacks, one per RTP message type. They cover warnings, user and anchor
 * requests, join success, user cancel, user and anchor ignores, and hangup. Every parameter is
 * non-null.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.RTPHangupMessage
import com.ixrovio.baselive.im.msg.RTPJoinSuccessMessage
import com.ixrovio.baselive.im.msg.RTPRequestAnchorMessage
import com.ixrovio.baselive.im.msg.RTPRequestCancelUserMessage
import com.ixrovio.baselive.im.msg.RTPRequestIgnoreAnchorMessage
import com.ixrovio.baselive.im.msg.RTPRequestIgnoreUserMessage
import com.ixrovio.baselive.im.msg.RTPRequestUserMessage
import com.ixrovio.baselive.im.msg.RTPWarningMessage

interface RTPObserver {

    fun onWarning(warningMessage: RTPWarningMessage)

    /**
     * Requests have separate user and anchor callbacks, each with its own message type, so the two
     * sides are handled independently.
     */
    fun onUserRequest(requestMessage: RTPRequestUserMessage)

    fun onAnchorRequest(requestMessage: RTPRequestAnchorMessage)

    fun onJoinSuccess(successMessage: RTPJoinSuccessMessage)

    fun onUserCancel(cancelMessage: RTPRequestCancelUserMessage)

    fun onUserIgnore(ignoreMessage: RTPRequestIgnoreUserMessage)

    /**
     * Ignore mirrors request: the anchor side has its own callback and type, distinct from the
     * user ignore above.
     */
    fun onAnchorIgnore(ignoreMessage: RTPRequestIgnoreAnchorMessage)

    fun onHangup(hangupMessage: RTPHangupMessage)

}
