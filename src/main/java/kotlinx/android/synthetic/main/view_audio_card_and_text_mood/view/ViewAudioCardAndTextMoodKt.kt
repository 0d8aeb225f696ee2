// View accessors for layout view_audio_card_and_text_mood (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.view_audio_card_and_text_mood.view

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.elralix.zedui.widget.homecard.AudioCardMoodView
import com.elralix.zedui.widget.homecard.MySpannableTextView
import com.ixrovio.app.R

val View.audioCardMoodView: AudioCardMoodView
    get() = requireViewById(R.id.audioCardMoodView)

val View.flType: FrameLayout
    get() = requireViewById(R.id.flType)

val View.rvSingleLineBanner: RecyclerView
    get() = requireViewById(R.id.rvSingleLineBanner)

val View.tvFold: MySpannableTextView
    get() = requireViewById(R.id.tvFold)
