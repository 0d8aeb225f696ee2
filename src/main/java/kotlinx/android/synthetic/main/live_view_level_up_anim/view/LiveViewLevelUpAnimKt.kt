// View accessors for layout live_view_level_up_anim (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_view_level_up_anim.view

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.ixrovio.live.liveroom.dialogcontainer.levelup.widget.LevelUpVideoView

/**
 * The search starts at the receiver itself, so calling this on a view that has the ivLevel id
 * returns that view. Otherwise it goes depth-first through the children and returns the first
 * match if the id repeats.
 */
val View.ivLevel: YppImageView
    get() = requireViewById(R.id.ivLevel)

val View.ivLevelText: YppImageView
    get() = requireViewById(R.id.ivLevelText)

val View.ivTop: YppImageView
    get() = requireViewById(R.id.ivTop)

val View.llLevelTv: LinearLayout
    get() = requireViewById(R.id.llLevelTv)

val View.rlLevelTv: RelativeLayout
    get() = requireViewById(R.id.rlLevelTv)

val View.tvLv: TextView
    get() = requireViewById(R.id.tvLv)

val View.tvLvName: TextView
    get() = requireViewById(R.id.tvLvName)

/**
 * The declared type fixes the cast: a view with this id that is not a LevelUpVideoView makes the
 * getter throw ClassCastException rather than return null.
 */
val View.videoView: LevelUpVideoView
    get() = requireViewById(R.id.videoView)
