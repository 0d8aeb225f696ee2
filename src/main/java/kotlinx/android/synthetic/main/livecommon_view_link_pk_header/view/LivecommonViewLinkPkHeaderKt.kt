// View accessors for layout livecommon_view_link_pk_header (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.livecommon_view_link_pk_header.view

import android.view.View
import android.widget.TextView
import com.ixrovio.app.R
import com.ixrovio.livecommon.link.widget.LinkPKBonusChallengeView
import com.ixrovio.livecommon.link.widget.LiveLinkPKProgressContainerView

/**
 * Throws ClassCastException if the pkProgressContainer id is on a view that is not a
 * LiveLinkPKProgressContainerView.
 */
val View.pkProgressContainer: LiveLinkPKProgressContainerView
    get() = requireViewById(R.id.pkProgressContainer)

val View.taskChallengeView: LinkPKBonusChallengeView
    get() = requireViewById(R.id.taskChallengeView)

val View.tvLeftAddition: TextView
    get() = requireViewById(R.id.tvLeftAddition)

/**
 * Has the same name and id as tvLinkTime for live_view_link_decor. Explicit imports of both in one
 * file conflict, so import one and qualify the other.
 */
val View.tvLinkTime: TextView
    get() = requireViewById(R.id.tvLinkTime)

val View.tvRightAddition: TextView
    get() = requireViewById(R.id.tvRightAddition)
