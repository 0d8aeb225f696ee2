// View accessors for layout stm_view_link (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_view_link.view

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.ixrovio.streaming.room.gamecontainer.link.view.StmLinkTimeView

/**
 * Reads search the receiver's own subtree, so call them on the view inflated from stm_view_link or
 * an ancestor. Each read repeats the search.
 */
val View.btnEndLink: Button
    get() = requireViewById(R.id.btnEndLink)

val View.flBusinessFooter: FrameLayout
    get() = requireViewById(R.id.flBusinessFooter)

val View.flBusinessHeader: FrameLayout
    get() = requireViewById(R.id.flBusinessHeader)

val View.flLinkDecor: FrameLayout
    get() = requireViewById(R.id.flLinkDecor)

val View.ivChoiceGame: YppImageView
    get() = requireViewById(R.id.ivChoiceGame)

/**
 * Returns StmLinkTimeView directly, so callers can use its own methods without a cast.
 */
val View.tvStmLinkTime: StmLinkTimeView
    get() = requireViewById(R.id.tvStmLinkTime)
