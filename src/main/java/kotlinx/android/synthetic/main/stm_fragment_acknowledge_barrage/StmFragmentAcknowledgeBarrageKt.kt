// View accessors for layout stm_fragment_acknowledge_barrage, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_fragment_acknowledge_barrage

import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

/**
 * acknowledgeBarrageSwitch and followSwitch are typed CompoundButton, so any checkable widget
 * class under these ids works. Reading isChecked through them reflects the live view state, since
 * nothing is cached.
 */
val Fragment.acknowledgeBarrageSwitch: CompoundButton
    get() = requireView().requireViewById(R.id.acknowledgeBarrageSwitch)

val Fragment.clBarrageInterval: ConstraintLayout
    get() = requireView().requireViewById(R.id.clBarrageInterval)

/**
 * containerView is a FrameLayout here but a LinearLayout in stm_dialog_barrage_record and others.
 * Wildcard-importing two of those packages makes this name ambiguous at compile time.
 */
val Fragment.containerView: FrameLayout
    get() = requireView().requireViewById(R.id.containerView)

/**
 * This returns the EditText itself, not its text. Any parsing of the interval, including handling
 * of empty or non-numeric input, happens in the caller.
 */
val Fragment.edtBarrageInterval: EditText
    get() = requireView().requireViewById(R.id.edtBarrageInterval)

val Fragment.followSwitch: CompoundButton
    get() = requireView().requireViewById(R.id.followSwitch)

val Fragment.rlDesc: RelativeLayout
    get() = requireView().requireViewById(R.id.rlDesc)

val Fragment.rlThreshold: RelativeLayout
    get() = requireView().requireViewById(R.id.rlThreshold)

/**
 * thanksContent and the arrow TextViews are plain lookups that hold no state of their own.
 */
val Fragment.thanksContent: TextView
    get() = requireView().requireViewById(R.id.thanksContent)

val Fragment.tvAcknowledgeArrow: TextView
    get() = requireView().requireViewById(R.id.tvAcknowledgeArrow)

val Fragment.tvAcknowledgeDesc: TextView
    get() = requireView().requireViewById(R.id.tvAcknowledgeDesc)

val Fragment.tvAcknowledgeThreshold: TextView
    get() = requireView().requireViewById(R.id.tvAcknowledgeThreshold)

val Fragment.tvDescArrow: TextView
    get() = requireView().requireViewById(R.id.tvDescArrow)

val Fragment.tvFollowThanksDesc: TextView
    get() = requireView().requireViewById(R.id.tvFollowThanksDesc)

val Fragment.tvIntervalArrow: TextView
    get() = requireView().requireViewById(R.id.tvIntervalArrow)
