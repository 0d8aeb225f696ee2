// View accessors for layout stm_barrage_game_rule_dialog, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.stm_barrage_game_rule_dialog

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.app.R

/**
 * These Fragment accessors work only while the fragment has a view, from the moment onCreateView
 * returns a non-null view until onDestroyView. Outside that window requireView() throws
 * IllegalStateException.
 */
val Fragment.btnCancel: Button
    get() = requireView().requireViewById(R.id.btnCancel)

val Fragment.btnContinue: Button
    get() = requireView().requireViewById(R.id.btnContinue)

/**
 * containerView is declared on Fragment in five other packages here, typed LinearLayout,
 * LuxTabLayout or FrameLayout. Wildcard-importing any two of them into one file is an ambiguity
 * error.
 */
val Fragment.containerView: LinearLayout
    get() = requireView().requireViewById(R.id.containerView)

val Fragment.ivSelect: ImageView
    get() = requireView().requireViewById(R.id.ivSelect)

val Fragment.llRuleTip: LinearLayout
    get() = requireView().requireViewById(R.id.llRuleTip)

val Fragment.tvGainSharing: TextView
    get() = requireView().requireViewById(R.id.tvGainSharing)

val Fragment.tvMoreRule: TextView
    get() = requireView().requireViewById(R.id.tvMoreRule)

val Fragment.tvService: TextView
    get() = requireView().requireViewById(R.id.tvService)
