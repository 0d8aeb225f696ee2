// View accessors for layout live_first_recharge, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.live_first_recharge

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixrovio.app.R

/**
 * Maps the live_first_recharge layout's views to Fragment extension properties. Each read resolves
 * the fragment root with requireView() and then the id with requireViewById, and throws if the
 * view is not created or the id is not in that layout.
 */
val Fragment.bntLeft: CompoundButton
    get() = requireView().requireViewById(R.id.bntLeft)

val Fragment.bntMiddle: CompoundButton
    get() = requireView().requireViewById(R.id.bntMiddle)

val Fragment.bntRight: CompoundButton
    get() = requireView().requireViewById(R.id.bntRight)

/**
 * cancel is typed as plain View, so callers that need a subclass method must cast it themselves.
 */
val Fragment.cancel: View
    get() = requireView().requireViewById(R.id.cancel)

val Fragment.lineLeft: View
    get() = requireView().requireViewById(R.id.lineLeft)

val Fragment.lineRight: View
    get() = requireView().requireViewById(R.id.lineRight)

val Fragment.rechargeLeftBnt: View
    get() = requireView().requireViewById(R.id.rechargeLeftBnt)

val Fragment.rechargeRightBnt: View
    get() = requireView().requireViewById(R.id.rechargeRightBnt)

val Fragment.remainTime: TextView
    get() = requireView().requireViewById(R.id.remainTime)

val Fragment.viewPager: ViewPager
    get() = requireView().requireViewById(R.id.viewPager)
