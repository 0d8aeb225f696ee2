// View accessors for layout stm_link_flag_pk_header (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_link_flag_pk_header.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.app.R
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKProgressContainer
import com.ixrovio.livecommon.link.widget.LinkFlagGameResultView
import com.ixrovio.livecommon.link.widget.LinkFlagRoundView
import com.ixrovio.livecommon.link.widget.LiveLinkFlagPkBarView

/**
 * These follow the same pattern as the other accessor files. Each read calls requireViewById on
 * the receiver, repeats the search and throws when the id is absent.
 */
val View.clContainer: ConstraintLayout
    get() = requireViewById(R.id.clContainer)

val View.flagBarView: LiveLinkFlagPkBarView
    get() = requireViewById(R.id.flagBarView)

val View.ivRoundIcon: ImageView
    get() = requireViewById(R.id.ivRoundIcon)

/**
 * This is the same PKProgressContainer class as pkProgressContainer in
 * stm_layout_link_video_pk_header, but it is bound to the id pkScore. Each layout therefore
 * reaches it through its own property name.
 */
val View.pkScore: PKProgressContainer
    get() = requireViewById(R.id.pkScore)

val View.resultView: LinkFlagGameResultView
    get() = requireViewById(R.id.resultView)

val View.roundView: LinkFlagRoundView
    get() = requireViewById(R.id.roundView)

val View.tvPkTime: TextView
    get() = requireViewById(R.id.tvPkTime)
