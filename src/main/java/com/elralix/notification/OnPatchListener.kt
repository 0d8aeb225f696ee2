/*
 * Lets a host answer, per integer channel id, whether that channel is enabled.
 */
package com.elralix.notification

interface OnPatchListener {
    fun isChannelEnabled(channelId: Int): Boolean

}
