// View accessors for layout view_audio_card_and_text_amway (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.view_audio_card_and_text_amway.view

import android.view.View
import android.widget.TextView
import com.elralix.zedui.widget.homecard.AudioCardAmwayView
import com.ixrovio.app.R

val View.audioCardAmwayView: AudioCardAmwayView
    get() = requireViewById(R.id.audioCardAmwayView)

val View.tvFold: TextView
    get() = requireViewById(R.id.tvFold)
