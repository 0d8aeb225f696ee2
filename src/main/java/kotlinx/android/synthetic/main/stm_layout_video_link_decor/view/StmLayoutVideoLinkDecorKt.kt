// View accessors for layout stm_layout_video_link_decor (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_layout_video_link_decor.view

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.qmuiteam.qmui.layout.QMUIFrameLayout

/**
 * Typed as plain View, so any view class under this id satisfies the cast.
 */
val View.bottomMargin: View
    get() = requireViewById(R.id.bottomMargin)

val View.btnFollow: Button
    get() = requireViewById(R.id.btnFollow)

/**
 * The layout must declare QMUIFrameLayout or a subclass under this id, because the declared type
 * is the cast target of requireViewById.
 */
val View.flContent: QMUIFrameLayout
    get() = requireViewById(R.id.flContent)

val View.flPkAnimation: FrameLayout
    get() = requireViewById(R.id.flPkAnimation)

/**
 * stm_link_push_view declares ivAvatar as QMUIRadiusImageView. The import decides which getter and
 * cast run, and using the wrong one on this layout fails with ClassCastException.
 */
val View.ivAvatar: YppImageView
    get() = requireViewById(R.id.ivAvatar)

val View.ivLeftAvatar: YppImageView
    get() = requireViewById(R.id.ivLeftAvatar)

val View.ivLeftEmoticon: YppImageView
    get() = requireViewById(R.id.ivLeftEmoticon)

val View.ivRightAvatar: YppImageView
    get() = requireViewById(R.id.ivRightAvatar)

val View.ivRightEmoticon: YppImageView
    get() = requireViewById(R.id.ivRightEmoticon)

val View.llLinkInfo: LinearLayout
    get() = requireViewById(R.id.llLinkInfo)

/**
 * This type is fully qualified because it is not imported. Each read repeats the search of the
 * receiver's subtree.
 */
val View.pkAnimation: com.opensource.svgaplayer.SVGAImageView
    get() = requireViewById(R.id.pkAnimation)

val View.rlLeftAnchorInfo: RelativeLayout
    get() = requireViewById(R.id.rlLeftAnchorInfo)

val View.rlRightAnchorInfo: RelativeLayout
    get() = requireViewById(R.id.rlRightAnchorInfo)

val View.tvLeftName: TextView
    get() = requireViewById(R.id.tvLeftName)

val View.tvName: TextView
    get() = requireViewById(R.id.tvName)

val View.tvRightName: TextView
    get() = requireViewById(R.id.tvRightName)

val View.tvVideoMicState: TextView
    get() = requireViewById(R.id.tvVideoMicState)
