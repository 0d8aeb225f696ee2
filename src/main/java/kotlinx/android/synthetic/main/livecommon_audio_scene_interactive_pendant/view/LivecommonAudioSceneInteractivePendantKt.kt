// View accessors for layout livecommon_audio_scene_interactive_pendant (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.livecommon_audio_scene_interactive_pendant.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

/**
 * Lookups run on whatever receiver is given. A parent or sibling subtree finds the id only if the
 * view lies within that receiver's own tree.
 */
val View.ivArrow: YppImageView
    get() = requireViewById(R.id.ivArrow)

val View.ivAvatar: YppImageView
    get() = requireViewById(R.id.ivAvatar)

val View.ivMyCenter: ImageView
    get() = requireViewById(R.id.ivMyCenter)

val View.ivSceneBg: YppImageView
    get() = requireViewById(R.id.ivSceneBg)

val View.tvNumber: TextView
    get() = requireViewById(R.id.tvNumber)

/**
 * Typed as plain View, so no narrower cast is made and any view class under this id is accepted.
 */
val View.upGroup: View
    get() = requireViewById(R.id.upGroup)
