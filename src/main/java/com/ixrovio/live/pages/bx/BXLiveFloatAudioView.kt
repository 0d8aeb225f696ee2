/*
 * A floating audio view for a live room that shows the anchor avatar turning without end. Its
 * constructor inflates the layout into this FrameLayout, and every findViewById call here depends
 * on that layout. bindRoomInfo stores the room first. For a live room it then loads the avatar,
 * starts the spin and makes the close button call onDestroy. onDestroy stops the spin and takes
 * the view off its parent.
 */
package com.ixrovio.live.pages.bx

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.RoomInfo
import com.elralix.ui.widget.yppmageview.YppImageView

class BXLiveFloatAudioView : FrameLayout, IBXFloatView {

    private var roomInfo: RoomInfo? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        inflate(context, R.layout.live_layout_float_audio_player_bx_user_detail, this)
    }

    override fun bindRoomInfo(roomInfo: RoomInfo) {
        this.roomInfo = roomInfo

        // A room whose isLiving is false or null is still stored, but it gets no avatar, no
        // animation and no close handler.
        if (!roomInfo.isLiving.booleanOrFalse()) {
            return
        }
        refreshAvatar()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onDestroy()
        }
    }

    /**
     * Builds a new animation each time it runs, so calling it again reloads the avatar from the
     * stored roomInfo and starts the spin over.
     */
    fun refreshAvatar() {
        findViewById<YppImageView>(R.id.audioView).loadString(roomInfo?.anchorAvatar.stringOrEmpty())
        findViewById<YppImageView>(R.id.audioView)?.startAnimation(getRotateAnimation())
    }

    override fun onDestroy() {
        findViewById<YppImageView>(R.id.audioView)?.clearAnimation()
        CommonUtils.removeFromParent(this)
    }

    private fun getRotateAnimation(): Animation {
        // The pivot sits at half the width and half the height, so the image turns about its
        // centre. The linear interpolator and a repeatCount of -1 give one even turn every 5000
        // ms, and the spin only ends when clearAnimation is called.
        val mRotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        mRotateAnimation.apply {
            interpolator = LinearInterpolator()
            fillAfter = true
            repeatCount = -1
            duration = 5000
        }
        return mRotateAnimation
    }

}
