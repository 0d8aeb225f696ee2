// View accessors for layout live_panel_anchor (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_panel_anchor.view

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

/**
 * Each getter runs a new requireViewById lookup on the receiver and its descendants every time it
 * is read. Nothing is cached, so keep the result in a local when one bind pass uses it several
 * times.
 */
val View.btnFollow: Button
    get() = requireViewById(R.id.btnFollow)

val View.btnFollowLayout: Button
    get() = requireViewById(R.id.btnFollowLayout)

val View.btnJoinFanClub: YppImageView
    get() = requireViewById(R.id.btnJoinFanClub)

val View.ivAnchorAvatar: YppImageView
    get() = requireViewById(R.id.ivAnchorAvatar)

val View.ivDynamicSticker: YppImageView
    get() = requireViewById(R.id.ivDynamicSticker)

val View.ivStaticSticker: YppImageView
    get() = requireViewById(R.id.ivStaticSticker)

val View.tvAnchorID: TextView
    get() = requireViewById(R.id.tvAnchorID)

val View.tvAnchorName: TextView
    get() = requireViewById(R.id.tvAnchorName)

val View.vDefault: View
    get() = requireViewById(R.id.vDefault)

/**
 * Throws IllegalArgumentException when neither the receiver nor any descendant has this id. Throws
 * ClassCastException when the view found is not a YppImageView.
 */
val View.voice_playing: YppImageView
    get() = requireViewById(R.id.voice_playing)
