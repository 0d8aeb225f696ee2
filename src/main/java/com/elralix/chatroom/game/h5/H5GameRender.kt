/*
 * Shows an H5 game in a given ViewGroup by adding an H5GameFragment wired to a new
 * GamePluginCallback, and the one-argument render removes it again. isReady polls the callback's
 * start flag. Sound broadcast messages become uid/volume JSON for the page.
 */
package com.elralix.chatroom.game.h5

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.elralix.chatroom.game.NativeGameRender
import com.elralix.chatroom.im.attachment.SoundBroadcastAttachment
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.sona.component.game.GameRender

class H5GameRender : NativeGameRender() {
    private var fragment: H5GameFragment? = null
    private var callback: GamePluginCallback? = null

    override fun render(surface: ViewGroup, renderContext: GameRender.RenderContext) {
        fragment = H5GameFragment()
        fragment?.apply {
            setArguments(Bundle().apply {
                putString("url", renderContext.url)
            })
            callback = GamePluginCallback()
            // Each render creates a new callback, so readiness starts over as false.
            pluginFactory = GamePluginFactory(callback!!)
            if (surface.context is FragmentActivity) {
                val ft = (surface.context as FragmentActivity).supportFragmentManager.beginTransaction()
                // Adds the fragment only when the surface context is a FragmentActivity and isAdded() is
                // false.
                if (!isAdded()) {
                    ft.add(surface.id, this)
                    ft.commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Tears the game down; the fragment is removed only if its activity is a FragmentActivity.
     */
    override fun render(surface: ViewGroup) {
        fragment?.apply {
            // The fragment is removed only while isAdded() is true; the reference is cleared either way.
            if(isAdded()) {
                val activity = getActivity()
                if (activity is FragmentActivity) {
                    activity.supportFragmentManager.beginTransaction().also {
                        it.remove(this)
                        it.commitAllowingStateLoss()
                    }
                }
            }
        }
        fragment = null
    }

    /**
     * Once the page has reported start, every call also sends the exit command (0) before
     * returning true.
     */
    override fun isReady(): Boolean {
        return when(callback?.getDone()) {
            true -> {
                fragment?.dispatchCommand(0, null)
                true
            }
            else -> {
                false
            }
        }
    }

    override fun canHandle(msg: MsgAttachment): Boolean {
        return msg is SoundBroadcastAttachment
    }

    override fun handle(msg: MsgAttachment) {
        if(msg is SoundBroadcastAttachment) {
            // The fragment is read inside the posted block, so a message handled after teardown is
            // dropped.
            post {
                val obj = JSONObject()
                obj["uid"] = msg.uid
                obj["volume"] = msg.sound
                fragment?.dispatchCommand(1, obj)
            }
        }
    }

}
