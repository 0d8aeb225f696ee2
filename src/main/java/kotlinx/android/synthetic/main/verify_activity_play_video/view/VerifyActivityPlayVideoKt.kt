// View accessors for layout verify_activity_play_video (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.verify_activity_play_video.view

import android.slkmedia.mediaplayer.VideoTextureView
import android.view.View
import android.widget.ImageView
import com.ixrovio.app.R
import com.velvatra.lux.widget.toolbar.LuxToolbar

val View.playIcon: ImageView
    get() = requireViewById(R.id.playIcon)

val View.toolbar: LuxToolbar
    get() = requireViewById(R.id.toolbar)

val View.videoView: VideoTextureView
    get() = requireViewById(R.id.videoView)
