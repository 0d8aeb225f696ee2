/*
 * Fades the activity's messageView out and back in, and does nothing when the context, activity or
 * view is missing.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import android.content.Context
import android.view.View
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.ixrovio.baselive.extension.toActivity
import com.ixrovio.streaming.R

class LiveChatMsgMultiLinkAnim(@JvmField val context: Context? = null) {

    fun fadeOutMessageInActivity() {
        if(context != null){
            val activity = context.toActivity()
            if(activity != null){
                val messageView = activity.findViewById<View>(R.id.messageView)
                if(messageView != null){
                    fadeOut(messageView)
                }
            }
        }
    }

    // Fades the view out, then back in after a short delay.
    fun fadeOut(messageView: View) {
        messageView.animate().alpha(0F).withEndAction {
            // This runs only after the fade-out's 400 ms ends, so the view stays at zero alpha
            // through the 200 delay before its own 400 ms fade-in.
            delayOnUiThreadFunction(200){
                messageView.animate().alpha(1F).setDuration(400).start()
            }
        }.setDuration(400).start()
    }

}
