// View accessors for layout view_audio_card_sing (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.view_audio_card_sing.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elralix.zedui.widget.homecard.AudioCardAmwayView
import com.ixrovio.app.R

/**
 * Uses the same names as the amway card for clCard, ivCover and tvMusicPlayCount, but the title
 * and author use tvMusic ids instead of tvMovie ones.
 */
val View.clCard: ConstraintLayout
    get() = requireViewById(R.id.clCard)

val View.ivCover: ImageView
    get() = requireViewById(R.id.ivCover)

val View.tvMusicAuthor: TextView
    get() = requireViewById(R.id.tvMusicAuthor)

val View.tvMusicPlayCount: TextView
    get() = requireViewById(R.id.tvMusicPlayCount)

val View.tvMusicTitle: TextView
    get() = requireViewById(R.id.tvMusicTitle)

/**
 * Typed as AudioCardAmwayView here, not YppImageView as in view_audio_card_amway. The declared
 * type is the cast target, so it must match this layout.
 */
val View.voicePlayView: AudioCardAmwayView
    get() = requireViewById(R.id.voicePlayView)
