// View accessors for layout view_audio_card_mood (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.view_audio_card_mood.view

import android.view.View
import android.widget.ImageView
import com.elralix.zedui.widget.homecard.AudioCardAmwayView
import com.ixrovio.app.R

val View.contentListImage: ImageView
    get() = requireViewById(R.id.contentListImage)

val View.iv_cover: ImageView
    get() = requireViewById(R.id.iv_cover)

val View.view_cover_shadow: View
    get() = requireViewById(R.id.view_cover_shadow)

val View.voicePlayView: AudioCardAmwayView
    get() = requireViewById(R.id.voicePlayView)
