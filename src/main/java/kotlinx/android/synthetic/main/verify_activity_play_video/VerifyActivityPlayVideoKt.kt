// View accessors for layout verify_activity_play_video, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.verify_activity_play_video

import android.app.Activity
import android.slkmedia.mediaplayer.VideoTextureView
import android.widget.ImageView
import com.ixrovio.app.R
import com.velvatra.lux.widget.toolbar.LuxToolbar

val Activity.playIcon: ImageView
    get() = requireViewById(R.id.playIcon)

val Activity.toolbar: LuxToolbar
    get() = requireViewById(R.id.toolbar)

val Activity.videoView: VideoTextureView
    get() = requireViewById(R.id.videoView)
