// View accessors for layout view_audio_card_amway_with_stroke (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.view_audio_card_amway_with_stroke.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

/**
 * Matches view_audio_card_amway name for name and type for type, and adds ivBlurMask. Swapping the
 * import between the two works only for the properties both declare.
 */
val View.clCard: ConstraintLayout
    get() = requireViewById(R.id.clCard)

/**
 * The inflated view must contain this id, or the read throws IllegalArgumentException rather than
 * returning null.
 */
val View.ivBlurMask: ImageView
    get() = requireViewById(R.id.ivBlurMask)

val View.ivCover: ImageView
    get() = requireViewById(R.id.ivCover)

val View.tvMovieAuthor: TextView
    get() = requireViewById(R.id.tvMovieAuthor)

val View.tvMoviePublishTime: TextView
    get() = requireViewById(R.id.tvMoviePublishTime)

val View.tvMovieTitle: TextView
    get() = requireViewById(R.id.tvMovieTitle)

val View.tvMusicPlayCount: TextView
    get() = requireViewById(R.id.tvMusicPlayCount)

val View.voicePlayView: YppImageView
    get() = requireViewById(R.id.voicePlayView)
