// View accessors for layout live_view_link_decor_common_audio (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_view_link_decor_common_audio.view

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.ixrovio.livecommon.link.widget.LinkPKPunishFaceView
import com.opensource.svgaplayer.SVGAImageView

/**
 * Has the same name and id as btnFollow for live_panel_anchor, so either import finds the same
 * view in a given tree. The two cannot both be imported by name in one file.
 */
val View.btnFollow: Button
    get() = requireViewById(R.id.btnFollow)

/**
 * Each left and right accessor is a separate lookup by its own id, and reading one side never
 * touches the other. A layout missing one side fails only when that side is read.
 */
val View.ivLeftAnimView: YppImageView
    get() = requireViewById(R.id.ivLeftAnimView)

val View.ivLeftAvatar: YppImageView
    get() = requireViewById(R.id.ivLeftAvatar)

val View.ivLeftAvatarFrame: YppImageView
    get() = requireViewById(R.id.ivLeftAvatarFrame)

val View.ivRightAnimView: YppImageView
    get() = requireViewById(R.id.ivRightAnimView)

val View.ivRightAvatar: YppImageView
    get() = requireViewById(R.id.ivRightAvatar)

val View.ivRightAvatarFrame: YppImageView
    get() = requireViewById(R.id.ivRightAvatarFrame)

/**
 * Typed as SVGAImageView. A view of another class under pkAnimation makes this getter throw
 * ClassCastException.
 */
val View.pkAnimation: SVGAImageView
    get() = requireViewById(R.id.pkAnimation)

val View.rlLeftAnchorInfo: RelativeLayout
    get() = requireViewById(R.id.rlLeftAnchorInfo)

val View.rlRightAnchorInfo: RelativeLayout
    get() = requireViewById(R.id.rlRightAnchorInfo)

val View.tvAudioMicState: TextView
    get() = requireViewById(R.id.tvAudioMicState)

val View.tvLeftName: TextView
    get() = requireViewById(R.id.tvLeftName)

val View.tvRightName: TextView
    get() = requireViewById(R.id.tvRightName)

val View.vBackground: View
    get() = requireViewById(R.id.vBackground)

val View.viewPunishFace: LinkPKPunishFaceView
    get() = requireViewById(R.id.viewPunishFace)
