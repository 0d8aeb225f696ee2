// View accessors for layout view_audio_card_and_text_sing (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.view_audio_card_and_text_sing.view

import android.view.View
import com.elralix.zedui.widget.homecard.AudioCardAmwayView
import com.elralix.zedui.widget.homecard.MySpannableTextView
import com.ixrovio.app.R

val View.audioCardSingView: AudioCardAmwayView
    get() = requireViewById(R.id.audioCardSingView)

val View.tvFold: MySpannableTextView
    get() = requireViewById(R.id.tvFold)
