// View accessors for layout stm_select_up_score_gift_view (View receivers), standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_select_up_score_gift_view.view

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.app.R

/**
 * Each property is found by a fresh requireViewById on the receiver, so the layout must already be
 * inflated under it. An absent id throws IllegalArgumentException.
 */
val View.clEmptyGift: ConstraintLayout
    get() = requireViewById(R.id.clEmptyGift)

val View.clUpScoreGift: ConstraintLayout
    get() = requireViewById(R.id.clUpScoreGift)

val View.clUpScoreLayout: ConstraintLayout
    get() = requireViewById(R.id.clUpScoreLayout)

/**
 * Looked up as a TextView, so the view under this id must be a TextView or a subclass, or the read
 * throws ClassCastException.
 */
val View.ivAddGift: TextView
    get() = requireViewById(R.id.ivAddGift)

val View.ivGiftImg: YppImageView
    get() = requireViewById(R.id.ivGiftImg)

val View.tvDurationDesc: TextView
    get() = requireViewById(R.id.tvDurationDesc)

val View.tvMustFillIn: TextView
    get() = requireViewById(R.id.tvMustFillIn)

val View.tvUpScoreGiftPrice: TextView
    get() = requireViewById(R.id.tvUpScoreGiftPrice)
