/*
 * Supplies the chat room home loading view and drives its animation. For XXQ it shows a frame
 * AnimationDrawable in loading_image; for other app types it shows an APNG drawable in image.
 * onBindView creates and stores the drawable. onStart and onStop then start or stop the one
 * matching the current app type, so onBindView must run first; otherwise those calls find null
 * fields and do nothing.
 */
package com.elralix.chatroom.home.state

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.home.R
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.base.state.BaseLoadingState
import com.velvatra.util.base.ResourceUtils

class ChatRoomHomeLoadingState : BaseLoadingState<BaseLoadingState.BaseLoadingMo>() {

    companion object {
        const val TAG = "ChatRoomHomeLoadingState"
    }

    /**
     * Only one of these drawables is assigned per bind, depending on app type; the other stays
     * null.
     */
    var apngDrawable: APNGDrawable? = null
    var imageView: ImageView? = null
    var animationDrawable: AnimationDrawable? = null

    override fun getStateName(): String {
        return TAG
    }

    override fun getLayoutId(): Int {
        AppMethodBeat.i(9076)
        val layoutId = if (ChatRoomModule.getAppType() == ChatRoomModule.AppType.XXQ) {
            R.layout.chatroom_home_xxq_loading_view
        } else {
            R.layout.chatroom_home_loading_view
        }
        AppMethodBeat.o(9076)
        return layoutId
    }

    override fun onBindView(loadingView: View?) {
        AppMethodBeat.i(9077)
        if (ChatRoomModule.getAppType() == ChatRoomModule.AppType.XXQ) {
            // The cast throws if this drawable resource is not an AnimationDrawable.
            animationDrawable = ResourceUtils.getDrawable(R.drawable.chatroom_home_xxq_loading_anim) as AnimationDrawable
            loadingView?.findViewById<ImageView>(R.id.loading_image)?.setImageDrawable(animationDrawable)
        } else {
            // The ?.apply tolerates a null result, leaving apngDrawable null and the image without
            // a drawable.
            apngDrawable = APNGDrawable.fromResource(loadingView?.context, R.raw.zedui_nono_loading)?.apply {
                setLoopLimit(-1)
            }
            imageView = loadingView?.findViewById(R.id.image)
            imageView?.setImageDrawable(apngDrawable)
        }
        AppMethodBeat.o(9077)
    }

    override fun onStart() {
        AppMethodBeat.i(9078)
        super.onStart()
        if (ChatRoomModule.getAppType() == ChatRoomModule.AppType.XXQ) {
            animationDrawable?.start()
        } else {
            apngDrawable?.start()
        }
        AppMethodBeat.o(9078)
    }

    override fun onStop() {
        AppMethodBeat.i(9078)
        super.onStop()
        // Uses the same app-type check as onStart, so the drawable stopped is the one that was
        // started.
        if (ChatRoomModule.getAppType() == ChatRoomModule.AppType.XXQ) {
            animationDrawable?.stop()
        } else {
            apngDrawable?.stop()
        }
        AppMethodBeat.o(9078)
    }
}
