// View accessors for layout screen_panel_anchor (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.screen_panel_anchor.view

import android.view.View
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

/**
 * Each accessor here searches the receiver and its descendants. Call it on the inflated
 * screen_panel_anchor root or on an ancestor of it. requireViewById throws
 * IllegalArgumentException when no view in that subtree has the id.
 */
val View.ivAnchorAvatar: YppImageView
    get() = requireViewById(R.id.ivAnchorAvatar)

val View.ivAnchorFansFlag: YppImageView
    get() = requireViewById(R.id.ivAnchorFansFlag)

val View.ivDynamicSticker: YppImageView
    get() = requireViewById(R.id.ivDynamicSticker)

val View.ivStaticSticker: YppImageView
    get() = requireViewById(R.id.ivStaticSticker)

/**
 * The element under this id must be a TextView or a subclass of it; otherwise reading the property
 * fails with ClassCastException.
 */
val View.tvAnchorID: TextView
    get() = requireViewById(R.id.tvAnchorID)

val View.tvAnchorName: TextView
    get() = requireViewById(R.id.tvAnchorName)
