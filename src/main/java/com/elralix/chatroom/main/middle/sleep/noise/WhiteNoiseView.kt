/*
 * Draws one white noise choice: its name, an icon and, when selected, an animated playing overlay.
 * The layout is inflated once in the constructor. After that, setData may be called again and
 * again as the same view is rebound to other entities. For that reason every path through setData
 * sets the overlay's visibility itself instead of relying on earlier state. The animated drawable
 * is built the first time it is needed and kept for the view's lifetime.
 */
package com.elralix.chatroom.main.middle.sleep.noise

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.WhiteNoiseEntity
import com.elralix.chatroom.kotlin.loadAvatar
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.environment.EnvironmentService

class WhiteNoiseView : RelativeLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(12970)
        initView()
        AppMethodBeat.o(12970)
    }

    /**
     * Holds what inflate returns with attachToRoot true, which is this view itself, so the lookups
     * in setData search its own children.
     */
    private lateinit var mRootView: View

    private var playingDrawable: APNGDrawable? = null

    private fun initView() {
        AppMethodBeat.i(12968)
        mRootView = LayoutInflater.from(context).inflate(R.layout.chatroom_white_noise_view, this, true)
        AppMethodBeat.o(12968)
    }

    fun setData(entity: WhiteNoiseEntity) {
        AppMethodBeat.i(12969)
        val tvWhiteNoiseViewName = mRootView.findViewById<TextView>(R.id.tvWhiteNoiseViewName)
        tvWhiteNoiseViewName.text = entity.name

        // The else branch runs, and loads entity.icon, only when resId and resIdSelect are both 0;
        // otherwise a local drawable chosen by select is shown and the overlay is hidden.
        if (entity.resId == null || entity.resId != 0 || entity.resIdSelect != 0) {
            mRootView.findViewById<ConstraintLayout>(R.id.clWhiteNoiseViewPlaying).visibility = View.GONE
            if (entity.select) {
                mRootView.findViewById<ImageView>(R.id.ivWhiteNoiseViewResIcon).setImageResource(entity.resIdSelect!!)
            } else {
                mRootView.findViewById<ImageView>(R.id.ivWhiteNoiseViewResIcon).setImageResource(entity.resId!!)
            }
        } else {
            val ivWhiteNoiseViewResIcon = mRootView.findViewById<ImageView>(R.id.ivWhiteNoiseViewResIcon)
            ivWhiteNoiseViewResIcon.loadAvatar(entity.icon)
            if (entity.select) {
                // Reused on later binds so that selecting again does not decode the animation
                // anew.
                if (playingDrawable == null) {
                    playingDrawable = APNGDrawable.fromResource(EnvironmentService.getInstance().context, R.raw.chatroom_white_noise_playing)
                }
                mRootView.findViewById<ImageView>(R.id.ivWhiteNoiseViewPlayingIcon).setImageDrawable(playingDrawable)
                mRootView.findViewById<ConstraintLayout>(R.id.clWhiteNoiseViewPlaying).visibility = View.VISIBLE
            } else {
                mRootView.findViewById<ConstraintLayout>(R.id.clWhiteNoiseViewPlaying).visibility = View.GONE
            }
        }
        AppMethodBeat.o(12969)
    }

}
