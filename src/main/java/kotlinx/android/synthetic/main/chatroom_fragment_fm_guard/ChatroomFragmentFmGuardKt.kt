// View accessors for layout chatroom_fragment_fm_guard, standing in for the Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.chatroom_fragment_fm_guard

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.app.R

/**
 * These accessors go through requireView, so reading any of them outside the fragment's view
 * lifecycle throws IllegalStateException. A missing ID throws IllegalArgumentException instead.
 */
val Fragment.bottomDivider: View
    get() = requireView().requireViewById(R.id.bottomDivider)

/**
 * groupTask is a FrameLayout and llCompleteTask a LinearLayout. Changing either element's class in
 * the layout means changing the declared type here too, or reads throw ClassCastException.
 */
val Fragment.groupTask: FrameLayout
    get() = requireView().requireViewById(R.id.groupTask)

val Fragment.llCompleteTask: LinearLayout
    get() = requireView().requireViewById(R.id.llCompleteTask)

/**
 * nestedScrollView is typed as plain View, so scrolling calls need a cast to the class the layout
 * actually uses.
 */
val Fragment.nestedScrollView: View
    get() = requireView().requireViewById(R.id.nestedScrollView)

val Fragment.rvGuard: RecyclerView
    get() = requireView().requireViewById(R.id.rvGuard)

val Fragment.tvArrowRight: TextView
    get() = requireView().requireViewById(R.id.tvArrowRight)

val Fragment.tvBottomAction: TextView
    get() = requireView().requireViewById(R.id.tvBottomAction)

val Fragment.tvFollow: TextView
    get() = requireView().requireViewById(R.id.tvFollow)

val Fragment.tvListenCountdown: TextView
    get() = requireView().requireViewById(R.id.tvListenCountdown)

val Fragment.tvRestTime: TextView
    get() = requireView().requireViewById(R.id.tvRestTime)

val Fragment.tvReward: TextView
    get() = requireView().requireViewById(R.id.tvReward)
