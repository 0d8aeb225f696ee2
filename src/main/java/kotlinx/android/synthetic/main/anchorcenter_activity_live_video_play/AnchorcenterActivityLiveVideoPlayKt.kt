// View accessors for layout anchorcenter_activity_live_video_play, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.anchorcenter_activity_live_video_play

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R
import com.velvatra.lux.widget.toolbar.LuxToolbar

val Activity.clRoot: ConstraintLayout
    get() = requireViewById(R.id.clRoot)

/**
 * The found view is cast to TextView, so the layout's element under this ID must be a TextView or
 * a subclass.
 */
val Activity.imgBtnPlay: TextView
    get() = requireViewById(R.id.imgBtnPlay)

val Activity.ivAudioLive: ImageView
    get() = requireViewById(R.id.ivAudioLive)

/**
 * The album_activity_album package declares a toolbar property on Activity with the same ID but
 * typed android.widget.Toolbar. Importing both by name is ambiguous, and this one casts to
 * LuxToolbar.
 */
val Activity.toolbar: LuxToolbar
    get() = requireViewById(R.id.toolbar)

val Activity.tvFull: TextView
    get() = requireViewById(R.id.tvFull)

val Activity.viewLoading: YppImageView
    get() = requireViewById(R.id.viewLoading)
