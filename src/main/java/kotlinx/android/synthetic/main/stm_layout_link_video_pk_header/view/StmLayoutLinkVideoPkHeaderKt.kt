// View accessors for layout stm_layout_link_video_pk_header (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_layout_link_video_pk_header.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKProgressContainer

/**
 * Each getter here calls requireViewById on the receiver at every read and keeps nothing. A
 * missing id throws IllegalArgumentException instead of returning null.
 */
val View.headerPKLayout: FrameLayout
    get() = requireViewById(R.id.headerPKLayout)

val View.ivFailure: YppImageView
    get() = requireViewById(R.id.ivFailure)

val View.ivVictory: YppImageView
    get() = requireViewById(R.id.ivVictory)

val View.pkProgressContainer: PKProgressContainer
    get() = requireViewById(R.id.pkProgressContainer)

/**
 * This type is fully qualified because it is not imported. The declared property type is the cast
 * target, so a different class under this id throws ClassCastException.
 */
val View.pkVictoryAnimation: com.opensource.svgaplayer.SVGAImageView
    get() = requireViewById(R.id.pkVictoryAnimation)

val View.tvLinkTime: TextView
    get() = requireViewById(R.id.tvLinkTime)
