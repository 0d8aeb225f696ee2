/*
 * Attaching a row's view to the window plays the room-card sound APNG in its ivSound image, and
 * detaching the view clears that image again.
 */
package com.elralix.chatroom.home.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.setApngImage
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

abstract class ChatRoomHomeBaseAdapter(layout: Int) : BaseQuickAdapter<Any, BaseViewHolder>(layout) {

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        setSoundImage(holder)
    }


    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        clearSoundImage(holder)
    }


    /**
     * Both hooks are open so a subclass can change the badge, and a layout without ivSound is
     * skipped by the null check.
     */
    open fun setSoundImage(holder: BaseViewHolder) {
        val imageView = holder.getView<ImageView?>(R.id.ivSound)
        imageView?.let {
            it.setApngImage(R.raw.chatroom_apng_room_card_sound)
        }
    }

    open fun clearSoundImage(holder: BaseViewHolder) {
        val imageView = holder.getView<ImageView?>(R.id.ivSound)
        // Clearing on detach means only rows on screen hold the animation.
        imageView?.setImageDrawable(null)
    }
}
